/*
 * Lets the user change their password. On confirm, the typed current password is MD5-hashed and
 * compared with the hash saved in preferences under "psw". The new password must then pass
 * StringUtils.checkPassword and match its confirmation before its MD5 is sent through
 * ChangePswNetEngine. onSuccess handles the reply. Tapping the background hides the keyboard, and
 * the forgot-password link opens its own screen.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.ChangePswNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.ChangePswNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.MD5;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.StringUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener, BaseNetEngine.OnNetTaskListener {

    private EditextWithDelete et_currentPassword, et_newPassword, et_define;
    private Button bt_define;
    private TextView tv_forgetPassword;
    /**
     * sp_psw is read once in initView. md5psw keeps the new password's hash between sending the
     * request and receiving the reply, so onSuccess can store it.
     */
    private String currentPsw, newPsw, definePsw, sp_psw, md5psw;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_updatepassword);
        et_currentPassword = (EditextWithDelete) findViewById(R.id.et_currentPassword);
        et_newPassword = (EditextWithDelete) findViewById(R.id.et_newPassword);
        et_define = (EditextWithDelete) findViewById(R.id.et_define);
        bt_define = (Button) findViewById(R.id.bt_define);
        tv_forgetPassword = (TextView) findViewById(R.id.tv_forgetPassword);

        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        // The saved value is already in MD5 form and is compared directly with the hashed input in
        // onClick.
        sp_psw = (String) SPUtils.get(UpdatePasswordActivity.this, "psw", "");
        titleBar.showLeft("修改密码", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    private void initEvent() {
        bt_define.setOnClickListener(this);
        tv_forgetPassword.setOnClickListener(this);
        // Tapping the area outside the fields routes to onClick, which dismisses the soft
        // keyboard.
        findViewById(R.id.rl_backgound).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_backgound:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

            case R.id.tv_forgetPassword:
                Intent intent = new Intent(UpdatePasswordActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_define:
                // Only the current password is hashed here. The new password and its confirmation
                // stay as typed, so the rule check and the equality check run on the plain text.
                currentPsw = MD5.getMD5(et_currentPassword.getText().toString().trim());
                newPsw = et_newPassword.getText().toString().trim();
                definePsw = et_define.getText().toString().trim();
                // The checks run in order, and the first failure shows a toast and stops. For
                // example, a new password that fails checkPassword is reported even when the
                // current password is also wrong.
                if (!StringUtils.checkPassword(newPsw)) {
                    ToastUtils.showToast("密码请输入6~20位");
                } else if (!sp_psw.equals(currentPsw)) {
                    ToastUtils.showToast("当前密码输入有误");

                } else if (!newPsw.equals(definePsw)) {
                    ToastUtils.showToast("两次密码输入不一致");
                } else {
                    md5psw = MD5.getMD5(newPsw);
                    define(md5psw);
                }
                break;
        }
    }

    /**
     * The newPsw parameter is the MD5 hash passed in from onClick and hides the field of the same
     * name.
     */
    private void define(String newPsw) {
        Map<String, String> map = new RequestParamsUtils().changePassword(newPsw);
        ChangePswNetEngine changePswNetEngine = new ChangePswNetEngine(UpdatePasswordActivity.this, map, HttpFlag.CHANGEPSW_FLAG);
        changePswNetEngine.setOnNetTaskListener(UpdatePasswordActivity.this);
        changePswNetEngine.sendStringNetRequest();
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        switch (flag) {
            case HttpFlag.CHANGEPSW_FLAG:
                ChangePswNetData changePswNetData = (ChangePswNetData) data;
                // A responseCode of 0 saves the new hash, asks the user to log in again and opens
                // the login screen; 1 shows the server's description; any other code gives no
                // feedback.
                if (changePswNetData.responseCode == 0) {
                    SPUtils.put(UpdatePasswordActivity.this, "psw", md5psw);
                    ToastUtils.showToast("密码修改成功，请重新登录");
                    Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (1 == changePswNetData.responseCode) {
                    ToastUtils.showToast(changePswNetData.responseDesc);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // Every network failure shows the same retry toast, whatever the flag.
        ToastUtils.showToast("网络请求失败，请稍后重试");
    }
}
