/*
 * Settings screen that sends row taps to other screens, checks for a newer app version over the
 * network, and logs the user out. The version request answers asynchronously in onSuccess, which
 * compares the server's version number with the installed one and posts a message to the handler.
 * The handler either marks the app as up to date or shows a dialog that starts a download service.
 * Logout clears the stored session and password, ends the chat session and opens the login screen.
 * Analytics page tracking runs from onResume to onPause.
 */
package com.mobile.linlimediamobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.application.BaseApplication;
import com.mobile.linlimediamobile.bean.UpdateVersion;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.UpdateVersionNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.UpdateVersionNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.service.DownloadService;
import com.mobile.linlimediamobile.util.CommonUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.view.MyDialog;
import com.mobile.linlimediamobile.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener, BaseNetEngine.OnNetTaskListener {

    /**
     * Message codes that onSuccess sends and handleMessage switches on, so the two values must
     * stay distinct.
     */
    private static final int UPDATE_VERSION_CODE = 1;
    private static final int IS_NEW_VERSION = 0;
    private TextView tv_about, tv_doorset, tv_checkUpdate, tv_call, tv_safe, version_state;
    private String TAG = SettingActivity.class.getName();
    private Button bt_exti;
    private TitleBar titleBar;

    /**
     * A Handler built without a Looper binds to the thread that constructs it, here the main
     * thread. That lets handleMessage touch views whatever thread delivered the network result.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_NEW_VERSION:
                    version_state.setText("已是最新版本");
                    break;
                case UPDATE_VERSION_CODE:
                    // msg.obj is the UpdateVersion that onSuccess attached; if it is null, no
                    // dialog is shown.
                    UpdateVersion updaVersion = (UpdateVersion) msg.obj;
                    if (updaVersion != null) {
                        showUpdateVersionDialog(updaVersion.getDownloadUrl());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView is called inside initView, so initView must run before initEvent attaches
        // listeners to the views it found.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_setting);
        tv_about = (TextView) findViewById(R.id.tv_about);
        tv_doorset = (TextView) findViewById(R.id.tv_doorset);
        tv_checkUpdate = (TextView) findViewById(R.id.tv_checkUpdate);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_safe = (TextView) findViewById(R.id.tv_safe);
        bt_exti = (Button) findViewById(R.id.bt_exti);
        version_state = (TextView) findViewById(R.id.version_state);

        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("设置", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {

    }

    private void initEvent() {
        tv_safe.setOnClickListener(this);
        tv_doorset.setOnClickListener(this);
        tv_checkUpdate.setOnClickListener(this);
        bt_exti.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_call.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one action; any other id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.tv_safe:
                Intent intent = new Intent(this, AccountsafeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_doorset:
                Intent in = new Intent(this, VillageSetActivity.class);
                startActivity(in);
                break;

            case R.id.tv_call: //拨号设置
                Intent callIntent = new Intent(this, CallSettingActivity.class);
                startActivity(callIntent);
                break;
            case R.id.tv_about: //关于我们
                Intent aboutIntent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutIntent);

                break;
            case R.id.tv_checkUpdate: //检查更新
                checkUpdateVersion();
                break;

            case R.id.bt_exti: //退出登录

                // Session state is cleared before the login screen opens. The in-memory cookie and
                // the saved cookie are both emptied so later requests carry no session, the alias
                // is reset, and the saved "psw" is wiped, which is the same value
                // UpdatePasswordActivity compares against.
                BaseNetEngine.cookies = "";
                SPUtils.put(BaseApplication.getContext(), "cookie", "");
                BaseApplication.setAlias("");
                finishAll(this);
                logout();
                MobclickAgent.onProfileSignOff();
                SPUtils.put(this, "psw", "");
                Intent extiIntent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(extiIntent);
                finish();
                break;
        }
    }

    private void logout() {
        // The callbacks are not assumed to run on the main thread. onSuccess posts its toast
        // through runOnUiThread, while progress and error only write to the log.
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("TAG", "退出聊天服务器成功！");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SettingActivity.this, "退出登录成功", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", "退出聊天服务器成功！");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("TAG", "退出聊天服务器中  progress:" + progress + " status:" + status);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("TAG", "退出聊天服务器失败！ code:" + code + " message:" + message);
            }
        });
    }

    /**
     * 检查更新代码
     */
    private void checkUpdateVersion() {
        // Builds the request parameters and sends them. The reply comes back asynchronously to
        // onSuccess or onFailure with UPDATE_VERISON_FLAG, which is how this screen routes it.
        Map<String, String> map = new RequestParamsUtils().checkUpdateVersion();
        UpdateVersionNetEngine updateVersionNetEngine = new UpdateVersionNetEngine(this, map, HttpFlag.UPDATE_VERISON_FLAG);
        updateVersionNetEngine.setOnNetTaskListener(this);
        updateVersionNetEngine.sendStringNetRequest();
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        switch (flag) {
            case HttpFlag.UPDATE_VERISON_FLAG:
                UpdateVersionNetData updaVersionNetData = (UpdateVersionNetData) data;
                UpdateVersion updaVersion = updaVersionNetData.getUpdaVersion();
                // Compares integer version codes. For example, a server value of 12 against an
                // installed 11 posts UPDATE_VERSION_CODE and shows the dialog; a server value of
                // 11 or lower posts IS_NEW_VERSION.
                int newVersionCode = updaVersion.getNewVersionNum();
                int currentVersionCode = CommonUtils.getVersionCode(BaseApplication.getContext());
                if (newVersionCode > currentVersionCode) {
                    Message msg = new Message();
                    msg.obj = updaVersion;
                    msg.what = UPDATE_VERSION_CODE;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(IS_NEW_VERSION);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // A failed check is only logged, and version_state keeps whatever text it already had.
        Log.d(TAG, error.toString());
    }

    /**
     * 显示更新版本信息对话框
     */
    protected void showUpdateVersionDialog(final String downloadUrl) {
        // Confirm starts DownloadService with the URL under "Key_Down_Url" and then dismisses the
        // dialog; cancel only dismisses it.
        new MyDialog.Builder(this).setMessage("有新版本需要更新")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent it = new Intent(SettingActivity.this, DownloadService.class);
                        it.putExtra("Key_Down_Url", downloadUrl);
                        startService(it);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the time this screen is visible, so
        // the two calls must stay paired under the same page name.
        MobclickAgent.onPageStart("SettingActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }
}
