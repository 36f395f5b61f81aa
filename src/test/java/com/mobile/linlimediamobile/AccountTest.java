/*
 * Drives the account screens through Robolectric against a server that setUp starts fresh for each
 * test, and checks which screens open, which toasts appear, what SPUtils saves, the static
 * BaseNetEngine.cookies and the EMClient login state. Each test builds an activity directly, types
 * and clicks through TestSupport helpers, then follows the started intent to the next screen, so
 * steps must run in order. In these tests PHONE logs in with 123456, 13900000000 is already
 * registered and 13700000000 is still free. The last test calls a LoginNetEngine directly through
 * send() and records each callback in order.
 */
package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.android.volley.VolleyError;

import com.hyphenate.chat.EMClient;
import com.mobile.linlimediamobile.activity.AccessRecordActivity;
import com.mobile.linlimediamobile.activity.AccountsafeActivity;
import com.mobile.linlimediamobile.activity.ForgetPasswordActivity;
import com.mobile.linlimediamobile.activity.InitialActivity;
import com.mobile.linlimediamobile.activity.LoginActivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.NewPhoneActivity;
import com.mobile.linlimediamobile.activity.RegisterActivity;
import com.mobile.linlimediamobile.activity.SettingActivity;
import com.mobile.linlimediamobile.activity.UpdatePasswordActivity;
import com.mobile.linlimediamobile.activity.UserConfirmActivity;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.LoginNetEngine;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.MD5;
import com.mobile.linlimediamobile.util.SPUtils;

import cn.smssdk.SMSSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The account jobs against the server replacement: auto-login, login, register, passwords, phone, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * The seeded account; the 10-digit "1380000000" used below is this number with one digit
     * missing.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        SMSSDK.unregisterAllEventHandler(); // screens of earlier tests are still registered
        SPUtils.put(RuntimeEnvironment.getApplication(), "isneedguidmain", false); // guide seen
    }

    @Test
    public void autoLoginWithSavedAccountOpensMainElseLogin() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Clearing the guide flag lets the initial screen go straight to its saved-account check.
        SPUtils.put(app, "isneedguid", false);
        SPUtils.put(app, "phone", PHONE);
        // The password is saved as its MD5 hash, the same form a successful login stores (see the
        // end of the next test).
        SPUtils.put(app, "psw", MD5.getMD5("123456"));
        Robolectric.buildActivity(InitialActivity.class).setup();
        // 1.2 s lets the initial screen's delayed step run and the auto-login request answer
        // before the started intent is read.
        TestSupport.idleFor(1200);
        TestSupport.follow(MainActivity_New.class);
        // A successful auto-login also signs in to EMClient.
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        // The saved hash no longer matches, so the server refuses it and the initial screen falls
        // back to LoginActivity.
        SPUtils.put(app, "psw", MD5.getMD5("654321"));
        Robolectric.buildActivity(InitialActivity.class).setup();
        TestSupport.idleFor(1200);
        TestSupport.follow(LoginActivity.class);
    }

    @Test
    public void loginRefusesShortPhoneAndWrongPasswordThenSaves() throws Exception {
        // A sentinel value: because login() clears the cookie before sending, finding it unchanged
        // proves the short number was refused without a request.
        BaseNetEngine.cookies = "untouched";
        LoginActivity screen = TestSupport.login("1380000000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("untouched", BaseNetEngine.cookies); // login() clears it before sending
        TestSupport.screenshot(screen, "LoginActivity");

        // The right number with a wrong password reaches the server, so the refusal toast arrives
        // later and must be waited for.
        TestSupport.login(PHONE, "654321");
        TestSupport.waitForToast("账号或者密码错误，请重新输入");

        TestSupport.loginToMain(PHONE);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Only a successful login saves the number and the password hash, which auto-login reads
        // back.
        assertEquals(PHONE, SPUtils.get(app, "phone", ""));
        assertEquals(MD5.getMD5("123456"), SPUtils.get(app, "psw", ""));
    }

    @Test
    public void registerChecksNumberCountsDownAndOpensMainWithMatch() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This number is already registered, so the server refuses to send a code.
        TestSupport.type(register, R.id.et_phoneNumber, "13900000000");
        TestSupport.click(register, R.id.bt_getCheckCode);
        TestSupport.waitForToast("该手机号已注册");

        TestSupport.type(register, R.id.et_phoneNumber, "13700000000");
        TestSupport.click(register, R.id.bt_getCheckCode);
        Button code = (Button) register.findViewById(R.id.bt_getCheckCode);
        // The button turns disabled only once the number check has answered, hence the wait.
        TestSupport.waitFor(() -> !code.isEnabled());
        TestSupport.idleFor(2000);
        // After 2 s the label shows the countdown, which ends in a fixed suffix.
        assertTrue(code.getText().toString().endsWith("秒后重新获取"));
        TestSupport.type(register, R.id.et_checkCode, "1234");
        TestSupport.type(register, R.id.et_password, "abcdef");
        TestSupport.screenshot(register, "RegisterActivity");
        // performClick does not idle the looper, so the edit below lands before the code check
        // answers; the account is still made for 13700000000, as the later login proves.
        register.findViewById(R.id.bt_register).performClick();
        TestSupport.type(register, R.id.et_phoneNumber, "13600000000"); // edited before the code's result

        MainActivity_New main = TestSupport.follow(MainActivity_New.class);
        // These two extras are what DoorTest.firstRun passes to bring up the first-run step.
        assertEquals("ok", main.getIntent().getStringExtra("isFirst"));
        assertEquals("0", main.getIntent().getStringExtra("match"));
        // The new account logs in with the password typed at registration.
        TestSupport.login("13700000000", "abcdef");
        TestSupport.follow(MainActivity_New.class);
    }

    @Test
    public void forgotPasswordFromBothLinksResetsIt() throws Exception {
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        TestSupport.click(update, R.id.tv_forgetPassword);
        // nextStarted takes this intent off the queue, so the follow below sees the one started
        // from the login screen.
        TestSupport.nextStarted(ForgetPasswordActivity.class);
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(loginScreen, R.id.tv_forgetPassword);
        ForgetPasswordActivity forget = TestSupport.follow(ForgetPasswordActivity.class);

        TestSupport.type(forget, R.id.et_phoneNumber, PHONE);
        TestSupport.click(forget, R.id.bt_getCheckCode);
        // Unlike on the register screen, the button is disabled straight after the click, without
        // waiting.
        assertFalse(forget.findViewById(R.id.bt_getCheckCode).isEnabled());
        TestSupport.type(forget, R.id.et_checkCode, "1234");
        TestSupport.type(forget, R.id.et_newPassword, "654321");
        TestSupport.screenshot(forget, "ForgetPasswordActivity");
        TestSupport.click(forget, R.id.bt_define);
        // A reset password sends the user back to the login screen.
        TestSupport.follow(LoginActivity.class);
        onlyTheNewPasswordLogsIn();
    }

    @Test
    public void changePasswordChecksCurrentThenOnlyNewLogsIn() throws Exception {
        TestSupport.loginToMain(PHONE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.click(setting, R.id.tv_safe);
        AccountsafeActivity safe = TestSupport.follow(AccountsafeActivity.class);
        TestSupport.screenshot(safe, "AccountsafeActivity");
        TestSupport.click(safe, R.id.tv_updatePassword);
        UpdatePasswordActivity update = TestSupport.follow(UpdatePasswordActivity.class);

        TestSupport.type(update, R.id.et_currentPassword, "111111");
        TestSupport.type(update, R.id.et_newPassword, "654321");
        TestSupport.type(update, R.id.et_define, "654321");
        TestSupport.screenshot(update, "UpdatePasswordActivity");
        TestSupport.click(update, R.id.bt_define);
        // The toast is read right after the click, and the screen stays open.
        assertEquals("当前密码输入有误", ShadowToast.getTextOfLatestToast());

        TestSupport.type(update, R.id.et_currentPassword, "123456");
        TestSupport.click(update, R.id.bt_define);
        // With the right current password the change succeeds and the app returns to login.
        TestSupport.follow(LoginActivity.class);
        onlyTheNewPasswordLogsIn();
    }

    /** The old password 123456 is refused; the new one, 654321, opens the main screen. */
    private static void onlyTheNewPasswordLogsIn() {
        TestSupport.login(PHONE, "123456");
        TestSupport.waitForToast("账号或者密码错误，请重新输入");
        TestSupport.login(PHONE, "654321");
        TestSupport.follow(MainActivity_New.class);
    }

    /**
     * The phone change reuses the register screen's checks: a taken number is refused, a free one
     * accepted.
     */
    @Test
    public void changePhoneRefusesTakenNumberThenNewNumberLogsIn() throws Exception {
        TestSupport.loginToMain(PHONE);
        AccountsafeActivity safe = Robolectric.buildActivity(AccountsafeActivity.class).setup().get();
        TestSupport.click(safe, R.id.tv_bind);
        UserConfirmActivity confirm = TestSupport.follow(UserConfirmActivity.class);
        TestSupport.screenshot(confirm, "UserConfirmActivity");
        TestSupport.click(confirm, R.id.bt_next);
        NewPhoneActivity newPhone = TestSupport.follow(NewPhoneActivity.class);
        assertTrue(newPhone.findViewById(R.id.rl_backgound).hasOnClickListeners()); // hides the keyboard

        TestSupport.type(newPhone, R.id.et_newPhone, "13900000000");
        TestSupport.click(newPhone, R.id.bt_getCheckCode);
        TestSupport.waitForToast("该手机号已注册");
        TestSupport.type(newPhone, R.id.et_newPhone, "13700000000");
        TestSupport.click(newPhone, R.id.bt_getCheckCode);
        TestSupport.waitForToast("该手机号还未注册可以使用");
        TestSupport.type(newPhone, R.id.et_checkCode, "1234");
        TestSupport.screenshot(newPhone, "NewPhoneActivity");
        // As in registration, the click does not idle, so the edit below comes before the answer;
        // the server must still bind 13700000000.
        newPhone.findViewById(R.id.bt_modify).performClick();
        TestSupport.type(newPhone, R.id.et_newPhone, "13600000000"); // edited before the code's result

        LoginActivity again = TestSupport.follow(LoginActivity.class);
        // The login screen is prefilled with the new number, and the old number no longer logs in.
        assertEquals("13700000000", TestSupport.text(again, R.id.et_phoneNumber));
        TestSupport.login(PHONE, "123456");
        TestSupport.waitForToast("账号或者密码错误，请重新输入");
        TestSupport.loginToMain("13700000000");
    }

    @Test
    public void logoutClearsSessionAndA401ReturnsToLogin() {
        TestSupport.loginToMain(PHONE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The exit button clears the cookie and the EMClient session but keeps the number
        // prefilled.
        TestSupport.click(setting, R.id.bt_exti);
        LoginActivity again = TestSupport.follow(LoginActivity.class);
        assertEquals("", BaseNetEngine.cookies);
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertEquals(PHONE, TestSupport.text(again, R.id.et_phoneNumber));

        // Without a session the server answers 401, which logs out to the login screen.
        Robolectric.buildActivity(AccessRecordActivity.class).setup();
        // The access-record request answers 401 without a session, and that answer starts
        // LoginActivity.
        TestSupport.nextStarted(LoginActivity.class);
    }

    @Test
    public void requestAnswersOnceWithoutNetworkFailsOnAPageAndNotWhenCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        // Every callback appends one entry, so the final list shows both the order and the count
        // of answers.
        List<String> heard = new ArrayList<>();
        BaseNetEngine.OnNetTaskListener listener = new BaseNetEngine.OnNetTaskListener() {
            @Override
            public void onSuccess(BaseNetData data, int flag) {
                heard.add("code " + data.responseCode);
            }

            @Override
            public void onFailure(VolleyError error, int flag) {
                heard.add(error.getClass().getSimpleName());
            }
        };
        // Valid credentials, so only the network state, the URL or cancelling decides each
        // outcome.
        Map<String, String> right = new RequestParamsUtils().login(PHONE, MD5.getMD5("123456"));
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = net.getActiveNetworkInfo();
        // With no active network the engine reports a plain VolleyError and sends nothing; the
        // saved info is put back afterwards.
        shadowOf(net).setActiveNetworkInfo(null);
        send(new LoginNetEngine(app, right, 1), listener); // fails, and is not sent
        // The failure still arrives asynchronously, so the next request waits for it to keep the
        // order fixed.
        TestSupport.waitFor(() -> heard.size() == 1);
        shadowOf(net).setActiveNetworkInfo(on);
        send(new LoginNetEngine(app, right, 1) {
            @Override
            public String getUrl() { // a page, not JSON
                // The page answers with HTML, which cannot be parsed as JSON, so the listener
                // receives a ParseError.
                return System.getProperty("app.server") + "/PostPavilion/pages/agreement.jsp";
            }
        }, listener);
        TestSupport.waitFor(() -> heard.size() == 2);
        // cancelled as its screen leaves, a login answers nothing; the next one does
        send(new LoginNetEngine(Robolectric.buildActivity(LoginActivity.class).setup().get(), right, 1), listener)
                .cancel();
        // A wrong password gives an answer with responseCode 1, which marks this request's reply.
        send(new LoginNetEngine(app, new RequestParamsUtils().login(PHONE, MD5.getMD5("654321")), 1), listener);
        TestSupport.waitFor(() -> heard.contains("code 1"));
        // Exactly three entries: the cancelled login added nothing, and each other request
        // answered once.
        assertEquals(Arrays.asList("VolleyError", "ParseError", "code 1"), heard);
    }

    /**
     * Sets the listener before sending so no answer is lost, and returns the engine so the caller
     * can cancel it.
     */
    private static BaseNetEngine send(BaseNetEngine engine, BaseNetEngine.OnNetTaskListener listener) {
        engine.setOnNetTaskListener(listener);
        engine.sendStringNetRequest();
        return engine;
    }
}
