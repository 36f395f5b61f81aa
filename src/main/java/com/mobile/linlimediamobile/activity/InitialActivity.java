/*
 * Splash screen that fades in the logo and then decides where to send the user. On first launch it
 * opens the guide. If no phone or password is saved, it opens the login screen. Otherwise it logs
 * in automatically with the saved values through LoginNetEngine, then logs into the EMClient chat
 * server on response code 0. A one-second Timer counts timeOut down in parallel; if it reaches
 * zero first, the user is sent to LoginActivity. Routes that leave for login or the main screen
 * call finish and stopTimer.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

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
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面
 */
public class InitialActivity extends BaseActivity implements
        BaseNetEngine.OnNetTaskListener {
    // 自动登陆
    /**
     * 用户名
     */
    private String et_number;
    /**
     * 用户密码
     */
    private String et_psw;

    /**
     * Created lazily by startTimer and set back to null by stopTimer, so a later startTimer builds
     * a fresh Timer and task instead of rescheduling cancelled ones.
     */
    Timer mTimer;
    TimerTask mTimerTask;
    private ImageView imageView;
    /**
     * Defaults to true, so a fresh install with no "isneedguid" entry shows the guide.
     */
    private boolean isNeedGuid = true;

    /**
     * Countdown in seconds for auto-login. The first tick runs one second after scheduling and
     * leaves 7, so the eighth tick at about 8 seconds reaches 0 and redirects to login.
     * loginHuanxin only opens the main screen while this is still positive.
     */
    int timeOut = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logo);

        //获取控件ID
        imageView = (ImageView) findViewById(R.id.imageView_logo);

        // Fades from 80% to full opacity over 1000 ms. All routing waits for onAnimationEnd, so
        // the splash is visible at least that long.
        AlphaAnimation alphaanimation = new AlphaAnimation(0.8f, 1.0f);
        alphaanimation.setDuration(1000);
        imageView.startAnimation(alphaanimation);//不要忘记启动动画！！！

        alphaanimation.setAnimationListener(new AlphaAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //判断是否是第一次开启应用
                isNeedGuid = (Boolean) SPUtils.get(InitialActivity.this, "isneedguid", true);
                //如果是第一次启动，则先进入功能引导页
                if (isNeedGuid) {
                    // 进入引导页
                    Intent intent = new Intent(InitialActivity.this, BeginningActivity.class);
                    // The flag is written false after finish, so only the first launch reaches the
                    // guide.
                    startActivity(intent);

                    finish();
                    //将标识布尔值变为false
                    SPUtils.put(InitialActivity.this, "isneedguid", false);
                }
                //如果不是第一次启动，则直接进入应用Activity
                else {
                    // Written by LoginActivity after a successful login; "psw" already holds the
                    // MD5 hash, so autoLogin sends it unchanged.
                    et_number = (String) SPUtils.get(InitialActivity.this, "phone", "");
                    et_psw = (String) SPUtils.get(InitialActivity.this, "psw", "");
                    // 如果手机号或密码为空，则去登陆页面；
                    if (TextUtils.isEmpty(et_number) || TextUtils.isEmpty(et_psw)) {
                        // With no saved credentials no timer was scheduled, so stopTimer finds
                        // null fields and does nothing.
                        Intent intent = new Intent(InitialActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        finish();
                        stopTimer();
                    } else {// 否则自动登陆；
                        // The timer starts before the request so that a stalled login or chat
                        // login still ends on the login screen once timeOut runs out.
                        startTimer();
                        autoLogin(et_number, et_psw);
                    }

                }
            }


        });
    }

    /**
     * Creates the Timer and task only if absent, then schedules the task with a 1000 ms delay and
     * a 1000 ms period.
     */
    private void startTimer() {

        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {

                    // 超时后自动跳转登陆页面
                        Log.i("TAG", "======@@@@@@@@@@@@@@=====" + timeOut);
                        // Runs on the Timer's background thread, not the UI thread, once per
                        // second until stopTimer cancels it.
                        timeOut--;
                        if (timeOut <= 0) {
                            Intent intent = new Intent(InitialActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            stopTimer();
                            ToastUtils.show(InitialActivity.this, "登录超时,请重新登录！");
                        }

                }
            };
        }


        // Both fields are non-null here after the checks above, so the task is always scheduled.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 1000, 1000);


    }

    /**
     * Cancels the Timer, which drops pending runs, and the task, then nulls both; calling it again
     * does nothing.
     */
    private void stopTimer() {

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }


    }

    /**
     * 自动登陆
     *
     * @param et_psw2
     */
    protected void autoLogin(String et_number2, String et_psw2){
        //清空cookie
        BaseNetEngine.cookies = "";
        // Clearing both the static cookie and the persisted copy makes the login request start
        // without any previous session.
        SPUtils.put(BaseApplication.getContext(), "cookie", "");

        Map<String, String> map = null;
        // 设置参数集合
        map = new RequestParamsUtils()
                .login(et_number2,et_psw2);
        LoginNetEngine loginNetEngine = null;
        // LOGIN_FLAG is passed back in onSuccess and onFailure, which ignore any other flag.
        loginNetEngine = new LoginNetEngine(this, map, HttpFlag.LOGIN_FLAG);
        loginNetEngine.setOnNetTaskListener(this);
        loginNetEngine.sendStringNetRequest();
    }

    //极光推送
    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told of each resume and pause so it can track this screen's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        // Code 0 goes on to the chat login with the same saved credentials, and code 1 goes to the
        // login screen. Any other code leaves the timer running until it redirects.
        if (HttpFlag.LOGIN_FLAG == flag) {
            LoginNetData loginNetData = (LoginNetData) data;
            // 成功
            if (loginNetData.responseCode == 0)
                loginHuanxin(et_number, et_psw);
                // 密码错误
              else if (1 == loginNetData.responseCode) {
                Intent intent = new Intent(InitialActivity.this,  LoginActivity.class);
                startActivity(intent);
                InitialActivity.this.finish();
                stopTimer();
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // A network failure goes straight to the login screen and cancels the countdown.
        if (HttpFlag.LOGIN_FLAG == flag) {
            //失败
            Intent intent = new Intent(InitialActivity.this,  LoginActivity.class);
            startActivity(intent);
            InitialActivity.this.finish();
            stopTimer();
        }
    }

    /**
     * 用户登录成功后登录聊天服务器
     *
     * @param u
     * @param p
     */
    private void loginHuanxin(final String u, final String p) {
        // On success the log line is posted to the UI thread, but the navigation below runs
        // directly in the callback.
        EMClient.getInstance().login(u, p, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 登陆聊天服务器成功
                        Log.e("TAG", "登陆聊天服务器成功！"
                        );

                    }
                });

                // If the countdown already reached zero, the timer has opened LoginActivity, so
                // the main screen is not opened as well.
                if(timeOut>0){
                    Intent intent = new Intent(InitialActivity.this, MainActivity_New.class);
                    startActivity(intent);
                    finish();
                    stopTimer();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("TAG", "登陆聊天服务器中 progress:" + progress + " status:" + status);
            }

            @Override
            public void onError(int code, String message) {
                // A chat-server failure falls back to manual login, just like a failed HTTP login.
                Log.e("TAG", "登陆聊天服务器失败！" + code);
                //登陆聊天服务器失败后跳转到手动登陆页面！

                Intent intent = new Intent(InitialActivity.this,  LoginActivity.class);
                startActivity(intent);
                InitialActivity.this.finish();
                stopTimer();
            }
        });

    }


}
