/*
 * Password reset in three steps. "Get code" asks the SMS SDK to text a code to an 11-character
 * number and starts a 60-second countdown on the button. "Confirm" checks the phone, code and
 * password format, then submits the code to the SDK. The SDK's afterEvent is forwarded to handler,
 * which on a successful submit sends the phone and the MD5 of the new password to the server
 * through ForgetPswNetEngine. A responseCode of 0 saves the phone and opens the login screen; 1
 * only shows the server message.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.ForgetPswNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.ForgetPswNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.MD5;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.StringUtils;
import com.mobile.linlimediamobile.util.TimeCountUtil;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.Map;

/**
 * 忘记密码：手机号收短信验证码，验证通过后用新密码（MD5）重置
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, BaseNetEngine.OnNetTaskListener {

    private TitleBar titleBar;
    private EditextWithDelete et_phoneNumber, et_newPassword;
    private EditText et_checkCode;
    private Button bt_getCheckCode, bt_define;
    private String phoneNumber, password;

    /**
     * Created on the main thread, so the SDK events forwarded here are handled on the main looper,
     * where toasts and the network request are started.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;//事件类型（获取验证码、提交验证码）
            int result = msg.arg2;//结果：成功为 SMSSDK.RESULT_COMPLETE
            // Any non-complete result, for either event, shows the code-failure toast; a
            // successful get-code event does nothing here.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码成功，重置密码
                    resetPassword(phoneNumber, MD5.getMD5(password));
                }
            } else {
                ToastUtils.showToast("验证码校验失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initSMS();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_forgetpassword);
        et_phoneNumber = (EditextWithDelete) findViewById(R.id.et_phoneNumber);
        et_checkCode = (EditText) findViewById(R.id.et_checkCode);
        et_newPassword = (EditextWithDelete) findViewById(R.id.et_newPassword);
        bt_getCheckCode = (Button) findViewById(R.id.bt_getCheckCode);
        bt_define = (Button) findViewById(R.id.bt_define);

        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("忘记密码", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSMS() {
        SMSSDK.initSDK(this, "YOUR_MOB_SMS_APPKEY", "YOUR_MOB_SMS_APPSECRET");
        // The registered handler only forwards events; onDestroy removes it.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // arg1 carries the event and arg2 the result; the data object is dropped.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                handler.sendMessage(msg);
            }
        });
    }

    private void initEvent() {
        bt_getCheckCode.setOnClickListener(this);
        bt_define.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getCheckCode:
                String phone = et_phoneNumber.getText().toString().trim();
                // Only the length is checked (11 characters, digits not verified), and the country
                // code is fixed at "86".
                if (phone.length() == 11) {
                    SMSSDK.getVerificationCode("86", phone);
                    // 60000 ms total with a 1000 ms tick gives a 60-step, one-second countdown on
                    // bt_getCheckCode.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000, 1000, bt_getCheckCode);
                    timeCountUtil.start();
                } else {
                    ToastUtils.show(this, "请输入正确的电话号码");
                }
                break;
            case R.id.bt_define:
                define();
                break;
            default:
                break;
        }
    }

    private void define() {
        // Stored in fields because handler reads them only after the asynchronous code check
        // succeeds, so they hold the values from the last confirm.
        phoneNumber = et_phoneNumber.getText().toString().trim();
        password = et_newPassword.getText().toString().trim();
        String checkCode = et_checkCode.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            ToastUtils.show(this, "请输入正确的电话号码");
        } else if (!StringUtils.checkCode(checkCode)) {
            ToastUtils.show(this, "请输入正确的验证码");
        } else if (!StringUtils.checkPassword(password)) {
            ToastUtils.show(this, "密码请输入6~20位");
        } else {
            // No reset request is sent here; it starts only when the SDK reports a successful
            // submit.
            SMSSDK.submitVerificationCode("86", phoneNumber, checkCode);
        }
    }

    private void resetPassword(String phone, String md5psw) {
        // The server receives the phone and the MD5 hash, never the plain password.
        Map<String, String> map = new RequestParamsUtils().forgetPassword(phone, md5psw);
        ForgetPswNetEngine forgetPswNetEngine = new ForgetPswNetEngine(this, map, HttpFlag.FORGETPSW_FLAG);
        forgetPswNetEngine.setOnNetTaskListener(this);
        forgetPswNetEngine.sendStringNetRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterAllEventHandler removes every registered SMS SDK handler, not only the one
        // added by this screen.
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        if (HttpFlag.FORGETPSW_FLAG == flag) {
            ForgetPswNetData forgetPswNetData = (ForgetPswNetData) data;
            // Response codes other than 0 and 1 show nothing.
            if (forgetPswNetData.responseCode == 0) {
                ToastUtils.showToast(forgetPswNetData.responseDesc);
                // Saved under "phone" before this screen finishes and the login screen opens.
                SPUtils.put(this, "phone", phoneNumber);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else if (1 == forgetPswNetData.responseCode) {
                ToastUtils.showToast(forgetPswNetData.responseDesc);
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {

    }
}
