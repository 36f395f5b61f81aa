/*
 * Registers a new user by phone number, SMS code and password, then signs the user into the chat
 * server and opens the main screen. Tapping the code button first asks the server whether the
 * phone number may register; only a zero responseCode sends the SMS code through SMSSDK and starts
 * a 60-second countdown on the button. Tapping register checks the fields locally and submits the
 * code to SMSSDK. The SDK's result reaches the handler, and a confirmed code triggers the register
 * request with the MD5 of the password. On register success, the phone and hashed password are
 * saved to preferences and used for the EMClient login. isGetCheckCode blocks a second verify
 * request while one is pending.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.application.BaseApplication;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.RegisterNetData;
import com.mobile.linlimediamobile.net.data.VerifyPhoneNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.RegisterNetEngine;
import com.mobile.linlimediamobile.net.engine.VerifyPhoneNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.MD5;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.StringUtils;
import com.mobile.linlimediamobile.util.TimeCountUtil;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, BaseNetEngine.OnNetTaskListener {
    private TitleBar titleBar;
    private String TAG = RegisterActivity.class.getName();
    private String phoneNumber;
    private String password;
    private Button bt_getCheckCode;
    private Button bt_register;
    private String checkCode;
    /**
     * True from sending a phone-verify request until its response or failure arrives; while true,
     * the code button does nothing.
     */
    private boolean isGetCheckCode;
    private EditText et_checkCode;
    private EditextWithDelete et_phoneNumber;
    private EditextWithDelete et_password;
    /**
     * Set in the handler before registering, then reused both for the saved preferences and for
     * the chat login.
     */
    private String md5psw;
    /**
     * Taken from the register response and passed on to the main screen.
     */
    private String match;


    /**
     * Receives SMSSDK results forwarded from afterEvent, so that Toasts and the register request
     * run on this handler's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;//事件类型（获取验证码、提交验证码）
            int result = msg.arg2;//结果：成功为 SMSSDK.RESULT_COMPLETE
            Object data = msg.obj;//返回的结果数据，失败时为一个异常
            // Only a completed code submission leads to registration; a completed code-sending
            // event needs nothing here.
            if (result == SMSSDK.RESULT_COMPLETE) {
                //联网成功
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码成功，用提交时的手机号和密码
                    md5psw = MD5.getMD5(password);
                    // Uses the phoneNumber and password captured in register() when the code was
                    // submitted; the fields are not read again.
                    userRegister(phoneNumber, md5psw);

                }
            } else {
                //联网失败
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                // With no message, or a message that is not JSON, the failure is only logged.
                if (throwable.getMessage() == null) {
                    return;
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(throwable.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object == null) {
                    return;
                }
                String des = object.optString("detail");
                int status = object.optInt("status");
                // A Toast is shown only for a positive status with non-empty detail text.
                if (status > 0 && !TextUtils.isEmpty(des)) {
                    Toast.makeText(getApplicationContext(), des, Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores "1" under the SHOWDIALOG preference each time this screen opens.
        SPUtils.put(UIUtils.getContext(), "SHOWDIALOG", "1");
        initView();
        initSMS();//初始化短信验证码
        initEvent();
        initListener();
    }

    private void initSMS() {

        // The SDK is initialised before its event handler is registered below.
        SMSSDK.initSDK(this, "YOUR_MOB_SMS_APPKEY", "YOUR_MOB_SMS_APPSECRET");
        EventHandler eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                // Forwards the SDK result to handler, so handling runs on the main thread whatever
                // thread the SDK calls from.
                handler.sendMessage(msg);
            }

        };
        // Paired with unregisterAllEventHandler in onDestroy.
        SMSSDK.registerEventHandler(eh); //注册短信回调


    }

    private void initView() {
        setContentView(R.layout.activity_register);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBgColor(getResources().getColor(R.color.rl_backgound));
        titleBar.showLeft("", getResources().getDrawable(R.drawable.close_selector), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing returns to the login screen rather than only finishing.
                Intent in = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(in);
                finish();
            }
        });
        et_checkCode = (EditText) findViewById(R.id.et_checkCode);
        et_phoneNumber = (EditextWithDelete) findViewById(R.id.et_phoneNumber);
        et_password = (EditextWithDelete) findViewById(R.id.et_password);
        bt_getCheckCode = (Button) findViewById(R.id.bt_getCheckCode);
        bt_register = (Button) findViewById(R.id.bt_register);
    }

    /**
     * 在获取焦点时判断，输入手机号码是否有误，失去焦点，判断验证码是否有误
     */
    private void initListener() {
        et_checkCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only warns: focusing the code field checks that the phone has 11 characters, and
                // leaving it checks the code format.
                if (hasFocus) {
                    String phone = et_phoneNumber.getText().toString().trim();
                    if (phone.length() != 11) {
                        ToastUtils.showToast("电话号码输入有误");
                    }
                } else {
                    checkCode = et_checkCode.getText().toString().trim();
                    if (!StringUtils.checkCode(checkCode)) {
                        ToastUtils.showToast("请输入正确的验证码");
                    }

                }
            }
        });
    }

    /**
     * 点击返回，回到登陆界面
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores key repeats from holding back. Returning true stops the
        // default back handling, which would finish without opening login.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent backintent = new Intent(RegisterActivity.this, LoginActivity.class);
            startActivity(backintent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initEvent() {
        bt_getCheckCode.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        // A tap on the empty background hides the soft keyboard.
        findViewById(R.id.register_rootview).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getCheckCode:
                if (!isGetCheckCode) {
                    String phoneNo = et_phoneNumber.getText().toString().trim();
                    // Only the length is checked here; the server decides whether the number may
                    // register.
                    if (phoneNo.length() == 11) {

                        verifyPhone(phoneNo);
                        // Set right after sending, so taps before the response do nothing.
                        isGetCheckCode = true;
                    } else {
                        ToastUtils.show(this, "请输入正确的电话号码");
                    }
                }
                break;
            case R.id.bt_register:
                register();
                break;
            case R.id.register_rootview:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

            default:
                break;
        }
    }


    private void register() {
        phoneNumber = et_phoneNumber.getText().toString().trim();
        password = et_password.getText().toString().trim();
        checkCode = et_checkCode.getText().toString().trim();
        //判断手机号码
        if (phoneNumber.length() != 11) {
            ToastUtils.show(this, "请输入正确的电话号码");
        } else if (!StringUtils.checkCode(checkCode)) {
            ToastUtils.show(this, "请输入正确的验证码");
        } else if (!StringUtils.checkPassword(password)) {
            ToastUtils.show(this, "密码请输入6~20位");
        } else {
            // "86" is the country code. Registration does not happen here: it waits for the SDK to
            // confirm the code in the handler.
            SMSSDK.submitVerificationCode("86", phoneNumber, checkCode);

        }
    }

    private void userRegister(String phone, String psw) {
        // psw is already the MD5 hash; the plain password is never sent.
        Map<String, String> registerParams = new RequestParamsUtils().register(phone, psw);
        RegisterNetEngine registerNetEngine = new RegisterNetEngine(this, registerParams, HttpFlag.REGISTE_FLAG);
        registerNetEngine.setOnNetTaskListener(this);
        registerNetEngine.sendStringNetRequest();
    }

    /**
     * 手机号码验证
     *
     * @param phone
     */
    protected void verifyPhone(String phone) {
        // The result arrives in onSuccess under VERIFYPHONE_FLAG.
        Map<String, String> VerifyParam = new RequestParamsUtils().verifyPhone(phone);
        VerifyPhoneNetEngine verifyPhoneNetEngine = new VerifyPhoneNetEngine(this, VerifyParam, HttpFlag.VERIFYPHONE_FLAG);
        verifyPhoneNetEngine.setOnNetTaskListener(this);
        verifyPhoneNetEngine.sendStringNetRequest();
    }

    private void getCheckCode() {
        phoneNumber = et_phoneNumber.getText().toString().trim();
        // Sends the SMS code. TimeCountUtil runs for 60000 ms in 1000 ms ticks on the code button.
        SMSSDK.getVerificationCode("86", phoneNumber);
        TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000, 1000, bt_getCheckCode);
        timeCountUtil.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //这是不要忘了注销
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        if (flag == HttpFlag.REGISTE_FLAG) {
            RegisterNetData registerNetData = (RegisterNetData) data;
            // 0 means registered and 1 means refused with a message to show; any other code is
            // ignored.
            if (registerNetData.responseCode == 0) {
                SPUtils.put(RegisterActivity.this, "phone", phoneNumber);
                SPUtils.put(RegisterActivity.this, "psw", md5psw);
                match = registerNetData.getMatch();
                // The phone number is used as the application alias.
                BaseApplication.setAlias(phoneNumber);
                // The chat login uses the same phone number and hashed password that were just
                // saved.
                loginHuanxin(phoneNumber, md5psw);
            } else if (1 == registerNetData.responseCode) {
                String message = registerNetData.responseDesc;
                ToastUtils.show(this, message);
            }
        } else if (HttpFlag.VERIFYPHONE_FLAG == flag) {
            VerifyPhoneNetData verifyPhoneNetData = (VerifyPhoneNetData) data;
            // 0 means the number may register, so the SMS code is requested. The flag is cleared
            // in both cases so the button works again.
            if (verifyPhoneNetData.responseCode == 0) {
                getCheckCode();
                isGetCheckCode = false;
            } else if (1 == verifyPhoneNetData.responseCode) {
                isGetCheckCode = false;
                ToastUtils.showToast(verifyPhoneNetData.responseDesc);
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // Only a verify failure clears the flag; a register failure leaves it unchanged.
        if (HttpFlag.VERIFYPHONE_FLAG == flag) {
            isGetCheckCode = false;
        }
        Log.d(TAG, String.valueOf(error.getMessage()));
        ToastUtils.showToast("网络请求失败，请稍后重试");
    }

    /**
     * 登录环信服务器成功/失败
     */
    private void loginHuanxin(final String u, final String p) {
        // Guards against an empty phone or hash before calling the chat login.
        if (TextUtils.isEmpty(u) || TextUtils.isEmpty(p)) {
            Toast.makeText(getApplicationContext(), "账号或密码不能为空！", Toast.LENGTH_LONG).show();
            return;
        } else {
            EMClient.getInstance().login(u, p, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Groups and conversations are loaded on the UI thread, while the intent below
                    // starts from the callback's own thread.
                    runOnUiThread(new Runnable() {

                        public void run() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.e("TAG", "登陆聊天服务器成功！");

                        }
                    });
                    // "isFirst" set to "ok" and the match value go to the main screen, and this
                    // screen closes.
                    Intent intent = new Intent(RegisterActivity.this,
                            MainActivity_New.class);
                    intent.putExtra("isFirst", "ok");
                    intent.putExtra("match", match);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.e("TAG", "登陆聊天服务器中 progress:" + progress + " status:"
                            + status);
                }

                @Override
                public void onError(int code, String message) {
                    // On chat-login failure, the user stays on this screen even though
                    // registration on the server already succeeded.
                    Log.e("TAG", "登陆聊天服务器失败！" + code);
                    ToastUtils.showToast("注册服失败！");
                }
            });
        }

    }
}
