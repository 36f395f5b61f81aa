/*
 * Shows the account security screen: the bound phone number, an entry that opens
 * UserConfirmActivity to change the binding, and an entry that opens UpdatePasswordActivity. Views
 * are found in initView, their clicks are routed through this activity's onClick, and the number
 * is reloaded from SPUtils under the "phone" key every time the screen starts.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.StringUtils;
import com.mobile.linlimediamobile.view.TitleBar;

/**
 * 账号安全界面
 * 
 *
 */
public class AccountsafeActivity extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private TextView tv_bind;
	private TextView tv_phoneNumber;
	private TextView tv_updatePassword;
	private String bindPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		initEvent();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		setContentView(R.layout.activity_accountsafe);
		tv_bind = (TextView) findViewById(R.id.tv_bind);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		tv_updatePassword = (TextView) findViewById(R.id.tv_updatePassword);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeft("账号安全",getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onStart() {
		
		// The phone number is read in onStart, not onCreate, so it refreshes after returning from
		// UserConfirmActivity. An absent key falls back to the empty default.
		bindPhone = SPUtils.get(this, "phone", "").toString().trim();
		// The trimmed stored number is shown only after passing through StringUtils.subMobile.
		tv_phoneNumber.setText(StringUtils.subMobile(bindPhone));
		super.onStart();
	}

	/**
	 * 初始化点击事件
	 */
	private void initEvent() {
		// Both entries share this activity as their listener, and onClick tells them apart by view
		// id.
		tv_bind.setOnClickListener(this);
		tv_updatePassword.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {

		// Only the two registered ids have cases, and each one just starts its screen without
		// waiting for a result.
		switch (v.getId()) {
		case R.id.tv_bind:
			Intent intentreplace = new Intent(this,
					UserConfirmActivity.class);
			startActivity(intentreplace);
			break;
		case R.id.tv_updatePassword:
			Intent intentupdate = new Intent(this,UpdatePasswordActivity.class);
			startActivity(intentupdate);
			break;
		}
	}

}
