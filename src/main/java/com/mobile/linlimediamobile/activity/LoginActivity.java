/*
 * Manual login screen. It checks that the phone number is 11 characters and that
 * StringUtils.checkPassword accepts the password, hashes the password with MD5, and posts both
 * through LoginNetEngine. On response code 0 it saves the phone and hash to SharedPreferences,
 * where InitialActivity reads them for auto-login, and logs into the EMClient chat server with the
 * same hash. After chat login it opens MainActivity_New or the guide chain, depending on
 * "isneedguidmain". Background taps hide the keyboard, and the register and forgot-password links
 * open their screens.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.application.BaseApplication;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.LoginNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.LoginNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.MD5;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.StringUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 登陆页面
 *
 */
@SuppressWarnings("unused")
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        BaseNetEngine.OnNetTaskListener {
    private static final String TAG = LoginActivity.class.getName();
    private EditextWithDelete et_phoneNumber;
    private EditextWithDelete et_password;
    private TextView tv_forgetPassword;
    private Button bt_login;
    private TitleBar titleBar;
    private CheckBox cb_rememberPassword;
    private TextView tv_register;

    //密码
    private String md5psw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // initView must run first because initEvent attaches listeners to the views it finds.
        initView();
        initEvent();
        


    }


    private void initEvent() {
        tv_forgetPassword.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        // Tapping the root layout hides the soft keyboard; see the rl_backgound case in onClick.
        findViewById(R.id.rl_backgound).setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }

    private void initView() {
        setContentView(R.layout.activity_login);
        et_phoneNumber = (EditextWithDelete) findViewById(R.id.et_phoneNumber);
        et_password = (EditextWithDelete) findViewById(R.id.et_password);
        tv_forgetPassword = (TextView) findViewById(R.id.tv_forgetPassword);
        bt_login = (Button) findViewById(R.id.bt_login);
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        // Pre-fills the last phone number saved after a successful login, or empty text if none
        // was saved.
        et_number = (String) SPUtils.get(this, "phone", "");
        et_phoneNumber.setText(et_number);

        titleBar.setBgColor(getResources().getColor(R.color.rl_backgound));

        tv_register = (TextView) findViewById(R.id.tv_register);

    }


    /**
     * Set from the saved phone in initView, then overwritten with the trimmed input on each login
     * tap. onSuccess uses it later, so it holds the number that was actually submitted.
     */
    private String et_number;
    private String et_psw;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_backgound:
                //隐藏虚拟键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Uses the tapped background's window token; flag 0 hides the keyboard regardless
                // of how it was shown.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  // 强制隐藏键盘
            break;
            case R.id.tv_register:
                //注册页面
                Intent register = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(register);
                break;
            case R.id.tv_forgetPassword:
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_login:
                // Input is trimmed, so surrounding spaces don't count toward the length or
                // password checks.
                et_number = et_phoneNumber.getText().toString().trim();
                et_psw = et_password.getText().toString().trim();

                // 对手机号验证
                if (et_number.length() != 11) {
                    // Only the length is checked, so any 11-character input passes; a 10-character
                    // number stops here without a request.
                    ToastUtils.show(this, "请输入正确的手机号");
                    break;
                }

                // 对密码验证
                if (!StringUtils.checkPassword(et_psw)) {
                    ToastUtils.show(this, "密码请输入6~20位");
                    break;
                }

                // 设置别名   登陆时调用
                BaseApplication.setAlias(et_number);

                // Only this hash is sent to the server and saved under "psw"; the chat login uses
                // the same hash.
                md5psw = MD5.getMD5(et_psw);
                login(et_number, md5psw);

                break;

            default:
                break;
        }

    }


    /**
     * 登陆
     *
     * @param et_psw2
     */
    private void login(String et_number2, String et_psw2) {
        //清空cookie
        BaseNetEngine.cookies = "";
        // Clears both the static cookie and the persisted copy so the login request starts without
        // a previous session.
        SPUtils.put(BaseApplication.getContext(), "cookie", "");

        Map<String, String> map = null;
        // 设置参数集合
        map = new RequestParamsUtils()
                .login(et_number2,et_psw2);
        LoginNetEngine loginNetEngine = null;
        loginNetEngine = new LoginNetEngine(this, map, HttpFlag.LOGIN_FLAG);
        loginNetEngine.setOnNetTaskListener(this);
        loginNetEngine.sendStringNetRequest();
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        // Code 0 saves credentials and moves on to the chat login. Code 1 shows a
        // wrong-credentials toast. Other codes do nothing.
        if (HttpFlag.LOGIN_FLAG == flag) {
            LoginNetData loginNetData = (LoginNetData) data;
            // 登陆成功
            if (loginNetData.responseCode == 0) {

                        // These saved values are what InitialActivity uses for auto-login on the
                        // next start.
                        SPUtils.put(this, "phone", et_number);
                        SPUtils.put(this, "psw", md5psw);
                        BaseApplication.setAlias(et_number);

                // 登陆聊天服务器
                loginHuanxin(et_number, md5psw);
            } else if (1 == loginNetData.responseCode) {
                ToastUtils.showToast("账号或者密码错误，请重新输入");
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // Unlike onSuccess, the flag is not checked here, so any failed request shows the same
        // toast.
        Log.d(TAG, error.toString());
        ToastUtils.showToast("网络请求失败，请稍后重试");
    }

    /**
     * 用户登录成功后登录聊天服务器
     *
     * @param u
     * @param p
     */
    private void loginHuanxin(final String u, final String p) {
        // The credentials come from the fields rather than from preferences, so they match the
        // request that just succeeded.
        EMClient.getInstance().login(u, p, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 登陆聊天服务器成功

                        EMClient.getInstance().groupManager().loadAllGroups();
                        // Groups and conversations are loaded on the UI thread right after the
                        // chat login succeeds.
                        EMClient.getInstance().chatManager().loadAllConversations();

                        Log.e("TAG", "登陆聊天服务器成功！"
                        );
                        // Records the sign-in with Umeng analytics under the phone number.
                        MobclickAgent.onProfileSignIn(et_number);
                    }
                });

                // Defaults to true. MainAnnouncementGuideAcivity sets it false, so every login
                // shows the guide chain until the user completes it once.
                Boolean isNeedGuid = (Boolean) SPUtils.get(LoginActivity.this,"isneedguidmain",true);
                if (!isNeedGuid){
                    Intent intent = new Intent(LoginActivity.this, MainActivity_New.class);
                    startActivity(intent);
                    finish();
                }else {
                    // Starts the guide chain: details guide, then open guide, then announcement
                    // guide, then the main screen.
                    Intent intent = new Intent(LoginActivity.this, MainAnnouncementDetailsGuideAcivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("TAG", "登陆聊天服务器中 progress:" + progress + " status:" + status);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("TAG", "登陆聊天服务器失败！" + code);
                // After a chat-server error the user stays on this screen and can try again.
                ToastUtils.showToast("登陆聊天服务器失败！");
                Log.i("TAG", "=====@@@@=====" + code + "@@@@@@@@@@@@" + message);
            }
        });

    }

    //友盟统计
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here is paired with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

}
