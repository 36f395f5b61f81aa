/*
 * Shows the about screen: a white title bar whose back icon closes the activity, the app name
 * followed by the installed version, and a tappable view that opens the user agreement page.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.util.CommonUtils;
import com.mobile.linlimediamobile.view.TitleBar;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity {

	private TitleBar titleBar;
	private TextView tv_versionName;
	private TextView tv_AppName ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	private void initEvent() {
		//用户协议点击
		tv_versionName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutUsActivity.this,UserAgreementActivity.class);
				// The page address is HttpUtills.BASE_LOG with the agreement path appended, handed
				// over under the "url" extra.
				intent.putExtra("url",HttpUtills.BASE_LOG + "/PostPavilion/pages/agreement.jsp");
				startActivity(intent);
			}
		});
	}

	//添加布局
	private void initView() {
		setContentView(R.layout.activity_aboutus);
		titleBar=(TitleBar) findViewById(R.id.titleBar);
		tv_versionName=(TextView)findViewById(R.id.tv_versionName);
		tv_AppName=(TextView)findViewById(R.id.tv_AppName);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeft("关于我们", getResources().getDrawable(R.drawable.return_selector),new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  finish();
			}
		});
		
		String versionName=CommonUtils.getVersionName(AboutUsActivity.this);
		// When no version name comes back, the label keeps whatever text the layout gives it.
		if(!TextUtils.isEmpty(versionName)){
			tv_AppName.setText("示例应用"+versionName);
		}
	}
}
