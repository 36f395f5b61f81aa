/*
 * Rebinds the account to a new phone number in three steps. The server first confirms the number
 * is unregistered, then SMSSDK sends a verification code, and finally the submitted code is
 * checked by SMSSDK before the server changes the number. The get-code button goes through
 * verifyPhone, and a code-0 VERIFYPHONE_FLAG reply calls getCheckCode. The modify button stores
 * newPhone and submits the code. SMSSDK results are forwarded through handler, which calls
 * changePhoneNo only after a completed code submission. A successful change saves the number under
 * "phone" and opens LoginActivity.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.ChangePhoneNoNetData;
import com.mobile.linlimediamobile.net.data.VerifyPhoneNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.ChangePhoneNoNetEngine;
import com.mobile.linlimediamobile.net.engine.VerifyPhoneNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.StringUtils;
import com.mobile.linlimediamobile.util.TimeCountUtil;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: NewPhoneActivity
 * @Description: 新手机界面
 * @Function: 输入新的手机号码
 */
public class NewPhoneActivity extends BaseActivity implements View.OnClickListener,
		BaseNetEngine.OnNetTaskListener {
	private EditText et_checkCode;
	private Button bt_modify, bt_getCheckCode;
	private EditextWithDelete et_newPhone;
	/**
	 * Shared by modify, getCheckCode, the SMS handler and onSuccess; it holds the last number read
	 * from the input.
	 */
	private String newPhone;
	private String checkCode;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initSMS();
		initEvent();
	}

	private void initSMS() {
		 // The SDK is initialised before the event handler is registered.
		 SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
		 "YOUR_SMSSDK_APP_SECRET");
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// Only completed code submissions lead to changePhoneNo; other completed events, such
			// as sending the code, are ignored.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { 
					// Uses the number captured at submit time, the one the code was verified for.
					 changePhoneNo(newPhone);
				} 
				
			} else { 
				((Throwable) data).printStackTrace();
				if (((Throwable) data).getMessage() == null) {
					return;
				}
				JSONObject object = null;  
				try {
					// On failure, data is a Throwable whose message is JSON with "status" and
					// "detail". A missing or unparsable message ends handling silently.
					object = new JSONObject(((Throwable) data).getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				if (object == null) {
					return;
				}
				final String des = object.optString("detail"); 
				final int status = object.optInt("status");  
				// A toast appears only when status is positive and the detail text is non-empty.
				if(status>0 && !TextUtils.isEmpty(des) ){
					Toast.makeText(getApplicationContext(), des, 
							Toast.LENGTH_SHORT).show();    
				}   
			} 
		};
	};
	
	/**
	 * The reply arrives in onSuccess under CHANGEPHONENO_FLAG.
	 */
	protected void changePhoneNo(String newPhone) { 
		Map<String, String> changePhoneParam = new RequestParamsUtils()
				.changePhoneNo(newPhone);
		ChangePhoneNoNetEngine changePhoneNoNetEngine = new ChangePhoneNoNetEngine(
				this, changePhoneParam, HttpFlag.CHANGEPHONENO_FLAG);
		changePhoneNoNetEngine.setOnNetTaskListener(this);
		changePhoneNoNetEngine.sendStringNetRequest();
	}

	/**
	 * Asks the server whether the number is free; the reply is handled under VERIFYPHONE_FLAG in
	 * onSuccess.
	 */
	private void verifyPhone(String phone) { 
		Map<String, String> verifyPhoneParam = new RequestParamsUtils()
				.verifyPhone(phone);
		VerifyPhoneNetEngine verifyPhone = new VerifyPhoneNetEngine(this,
				verifyPhoneParam, HttpFlag.VERIFYPHONE_FLAG);
		verifyPhone.setOnNetTaskListener(this);
		verifyPhone.sendStringNetRequest();
	}

	private void initView() {
		setContentView(R.layout.activity_newphone);
		findViewById(R.id.rl_backgound);
		et_checkCode = (EditText) findViewById(R.id.et_checkCode);
		bt_modify = (Button) findViewById(R.id.bt_modify);
		bt_getCheckCode = (Button) findViewById(R.id.bt_getCheckCode);
		et_newPhone = (EditextWithDelete) findViewById(R.id.et_newPhone);
		titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeft("修改手机绑定",
				getResources().getDrawable(R.drawable.return_selector),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * The background layout is also clickable, so tapping outside the fields hides the keyboard.
	 */
	private void initEvent() {
		bt_modify.setOnClickListener(this);
		bt_getCheckCode.setOnClickListener(this);
		findViewById(R.id.rl_backgound).setOnClickListener(this);
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy(); 
		// Removes every registered SMSSDK handler so no callbacks reach handler after the screen
		// is gone.
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_modify:
			modify();
			// falls through: hide the soft keyboard after submitting
		case R.id.rl_backgound:
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
			break;
		case R.id.bt_getCheckCode:
			String phone = et_newPhone.getText().toString().trim();
			// Only the length is checked here: 11 characters, with no digit check.
			if (phone.length() == 11) { 
				verifyPhone(phone);
			} else {
				ToastUtils.show(this, "请输入正确的电话号码");
			}
			break;
		default:
			break;
		} 
	}

	/**
	 * Checks run in order (number length, then code format) and show only the first error. Both
	 * values are written to fields before checking.
	 */
	private void modify() {
		newPhone = et_newPhone.getText().toString().trim();
		checkCode = et_checkCode.getText().toString().trim(); 
		if (newPhone.length() != 11) {
			ToastUtils.show(this, "请输入正确的电话号码");
		} else if (!StringUtils.checkCode(checkCode)) {
			ToastUtils.show(this, "请输入正确的验证码");
		} else { 
			// The result comes back asynchronously through the registered EventHandler. The number
			// is sent with the "86" country code.
			SMSSDK.submitVerificationCode("86", newPhone, checkCode);
		}
	}

	/**
	 * Re-reads the number, starts a 60000 ms countdown ticking every 1000 ms on the get-code
	 * button, then asks SMSSDK to send the code.
	 */
	private void getCheckCode() { 
		newPhone = et_newPhone.getText().toString().trim();
		TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000, 1000,
				bt_getCheckCode);
		timeCountUtil.start();  
		SMSSDK.getVerificationCode("86", newPhone);
	} 
	@Override
	public void onSuccess(BaseNetData respData, int requestCode) {
		if (HttpFlag.CHANGEPHONENO_FLAG == requestCode) {
			ChangePhoneNoNetData changePhoneNoNetData = (ChangePhoneNoNetData) respData;
			if (changePhoneNoNetData.responseCode == 0) {
				// The new number is stored locally only after the server accepts the change.
				SPUtils.put(this, "phone", newPhone);
				ToastUtils.showToast("号码修改成功");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else if (1 == changePhoneNoNetData.responseCode) {
				ToastUtils.showToast(changePhoneNoNetData.responseDesc);
			}
		} else if (HttpFlag.VERIFYPHONE_FLAG == requestCode) {
			VerifyPhoneNetData verifyPhoneNetData = (VerifyPhoneNetData) respData;
			// Code 0 means the number is not yet registered; only then is an SMS code requested.
			if (verifyPhoneNetData.responseCode == 0) {
				ToastUtils.showToast("该手机号还未注册可以使用");
				getCheckCode();
			} else if (1 == verifyPhoneNetData.responseCode) {
				ToastUtils.showToast(verifyPhoneNetData.responseDesc);
			}
		}
	}

	/**
	 * Network failures are shown with a toast.
	 */
	@Override
	public void onFailure(VolleyError error, int requestCode) {
		ToastUtils.showToast("网络请求失败，请稍后重试");
	}
}
