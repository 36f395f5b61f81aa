/*
 * Adds a household member to a room. The user picks the relative or tenant role and enters a phone
 * number. The estate, unit and room ids come from the launching intent. initView must run before
 * initEvent, because setSelect needs mView filled and the click handlers need the views. A submit
 * with a valid number sends the request. onSuccess shows the server's message and, on code 0,
 * returns RESULT_OK to the caller and closes.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.engine.AddMemberEngine;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.ArrayList;
import java.util.Map;

public class AddMemberActivity extends BaseActivity implements BaseNetEngine.OnNetTaskListener, View.OnClickListener{
	private TitleBar titleBar;
	private LinearLayout relatives;
	private LinearLayout rent;
	private ArrayList<View> mView;
	private Button add_data;
	private EditextWithDelete et_phone ;
	/**
	 * These initial values do not last, because initView calls setSelect(relatives), which leaves
	 * isRelatives true and isRent false.
	 */
	private boolean isRent = true;
	private boolean isRelatives = false;
	private Intent intent;
	private String estateId;
	private String unitId;
	private String roomNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		relatives.setOnClickListener(this);
		rent.setOnClickListener(this);
		add_data.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The ids are read from the launching intent at each tap. An extra that was never
				// put comes back null and is passed on as is.
				intent  = getIntent();
				 estateId=intent.getStringExtra("estateId");
				 unitId=intent.getStringExtra("unitId");
				 roomNo=intent.getStringExtra("roomNo");
				
				String phoneNo = et_phone.getText().toString().trim();
				
				// The trimmed number must be exactly 11 characters. For example, "1380013800" has
				// 10 and only shows a toast naming the selected role. The role is not part of the
				// request made below.
				if(phoneNo.length()!=11){
					if(isRelatives){
						ToastUtils.showToast("亲友");
					}
					else if(isRent){
						ToastUtils.showToast("租客");
					}
				}else{
					addMemberDataFromNet(estateId,unitId,roomNo,phoneNo);
				}
				
			} 
		});
	}
	/**
	 * 切换
	 * @param view
	 */
	private void setSelect(View view){
		// The view's position in mView decides the role: index 0 (relatives) sets the relative
		// flag, and index 1 (rent) sets the tenant flag. Every other view is deselected, so
		// exactly one stays selected.
		for(int j = 0 ; j < mView.size() ; j++){
			if(mView.get(j)==view){
				view.setSelected(true);
				if(j==0){
					isRelatives = true;
				    isRent = false;
				}else{
					isRelatives = false;
					isRent = true;
				}
			}else{
				mView.get(j).setSelected(false);
			}
		}
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		// The list order set here is what setSelect relies on: relatives first, then rent.
		mView = new ArrayList<View>();
		setContentView(R.layout.activity_addmember);
		relatives=(LinearLayout)findViewById(R.id.ll_relatives);
		rent = (LinearLayout)findViewById(R.id.ll_myrent);
		mView.add(relatives);
		mView.add(rent);
		titleBar=(TitleBar) findViewById(R.id.titleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeft("添加成员", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		add_data = (Button)findViewById(R.id.bt_add);
		et_phone = (EditextWithDelete)findViewById(R.id.et_memberPhone);
		// The relative role is selected by default when the screen opens.
		setSelect(relatives);
	}
	/**
	  * 添加成员
	  */
	private void addMemberDataFromNet(String estateId, String unitId, String roomNo, String phoneNo) {
		Map<String, String> map = new RequestParamsUtils().addMember(estateId,unitId,roomNo,phoneNo);
		// The argument order here is the flag first and then the map.
		AddMemberEngine addMember = new AddMemberEngine(this,HttpFlag.ADDMEMBER_FLAG,map);
		addMember.setOnNetTaskListener(this);
		addMember.sendStringNetRequest();
	}
	@Override
	public void onSuccess(BaseNetData result, int request) {
		// The server's description is shown for every reply. Only code 0 returns RESULT_OK and
		// closes, so the caller can react in onActivityResult.
		if(request == HttpFlag.ADDMEMBER_FLAG){
			ToastUtils.showToast(result.getResponseDesc());
			
			if(result.getResponseCode()==0){
				Intent i = new Intent(this , MemberManageActivity.class);
				this.setResult(RESULT_OK, i);
				finish();
			}
		}
	}
	@Override
	public void onFailure(VolleyError result, int request) {
		
	}
	/**
	 * Tapping either role row moves the selection to it through setSelect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_relatives:
			setSelect(relatives);
			break;
		case R.id.ll_myrent:
			setSelect(rent);
			break;
		}
	}
}
