/*
 * Shows one estate notice passed as the serializable "EstateNotice" intent extra. onCreate
 * inflates the layout, finds the views, then reads the notice, and onStart fills in the title,
 * formatted time and content.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.EstateNotice;
import com.mobile.linlimediamobile.util.DateUtil;
import com.mobile.linlimediamobile.view.TitleBar;

/**
 * 公告详情界面
 */
public class AnnouncementDetailsActivity extends BaseActivity {
	private TitleBar titleBar;//标题栏
	private TextView title,time,content;
	private EstateNotice estateNotice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_detail);
		initView();
		getIntentData();
	}
	
	
	/**
	 * Runs after initView in onCreate, so the notice is in place before onStart reads it; with no
	 * extra present, estateNotice stays null.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent!=null) {
			estateNotice = (EstateNotice) intent.getSerializableExtra("EstateNotice");
		}
	}


	/**
	 * 初始化
	 */
	private void initView(){
		titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeft("公告详情", getResources().getDrawable(R.drawable.return_selector), new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.announ_title);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
	}


	
	@Override
	protected void onStart() {
		super.onStart();
		title.setText(estateNotice.getNoticeTitle());
		// The notice time is shown through DateUtil.getTime rather than as its raw value.
		time.setText(DateUtil.getTime(estateNotice.getNoticeTime()));
		content.setText(estateNotice.getNoticeContent());
	}
}
