package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.linlimediamobile.activity.AccessRecordActivity;
import com.mobile.linlimediamobile.activity.LoginActivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.MainAnnouncementDetailsGuideAcivity;
import com.mobile.linlimediamobile.activity.MainAnnouncementGuideAcivity;
import com.mobile.linlimediamobile.activity.MainOpenGuideAcivity;
import com.mobile.linlimediamobile.activity.MemberManageActivity;
import com.mobile.linlimediamobile.activity.MyVillageActivity;
import com.mobile.linlimediamobile.activity.PaymentActivity;
import com.mobile.linlimediamobile.activity.SettingActivity;
import com.mobile.linlimediamobile.activity.UserFeedbackActivity;
import com.mobile.linlimediamobile.activity.UserInfoActivity;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The "My" tab, feedback, the main guide after the first login and the payment tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Logs the seeded resident in through the login screen. */
    static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        TestSupport.click(login, R.id.bt_login);
    }

    /** Logs in past the main guide and opens the main screen. */
    static MainActivity_New loginToMain() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "isneedguidmain", false);
        login();
        return TestSupport.follow(MainActivity_New.class);
    }

    /** Saves the screen with a popup window drawn at the bottom over it. */
    static void screenshotWithPopup(Activity activity, PopupWindow popup, String name) throws Exception {
        TestSupport.idleFor(500);
        View root = activity.getWindow().getDecorView();
        View pop = popup.getContentView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        canvas.translate(0, root.getHeight() - pop.getHeight());
        pop.draw(canvas);
        File file = new File(System.getProperty("screenshots"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent nextStartedOf(Class<?> type) {
        Intent intent = TestSupport.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void myTabShowsPhoneTintsStatusBarAndOpensItsRows() throws Exception {
        MainActivity_New main = loginToMain();
        TestSupport.click(main, R.id.button_my);
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        boolean tinted = false;
        for (int i = 0; i < decor.getChildCount(); i++) {
            tinted |= decor.getChildAt(i).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) decor.getChildAt(i).getBackground()).getColor() == 0xffe3f0fa;
        }
        assertTrue(tinted);
        TestSupport.screenshot(main, "my-tab");
        while (TestSupport.nextStarted() != null) { }

        TestSupport.click(main, R.id.rl_userInfo);
        TestSupport.screenshot(Robolectric.buildActivity(UserInfoActivity.class,
                nextStartedOf(UserInfoActivity.class)).setup().get(), "my-userinfo");
        TestSupport.click(main, R.id.rl_my_Village);
        assertEquals(1, nextStartedOf(MyVillageActivity.class).getIntExtra("tag", 0));
        TestSupport.click(main, R.id.rl_myMember);
        nextStartedOf(MemberManageActivity.class);
        TestSupport.click(main, R.id.rl_myVisitRecord);
        nextStartedOf(AccessRecordActivity.class);
        TestSupport.click(main, R.id.rl_my_userFeedback);
        nextStartedOf(UserFeedbackActivity.class);
        TestSupport.click(main, R.id.rl_mySetting);
        nextStartedOf(SettingActivity.class);
    }

    @Test
    public void feedbackRefusesEmptyThenSendsAndGoesBackToMain() throws Exception {
        MainActivity_New main = loginToMain();
        TestSupport.click(main, R.id.button_my);
        TestSupport.click(main, R.id.rl_my_userFeedback);
        UserFeedbackActivity feedback = TestSupport.follow(UserFeedbackActivity.class);
        TestSupport.click(feedback, R.id.bt_submit);
        assertEquals("请输入你的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_suggest)).setText("电梯太慢了");
        TestSupport.screenshot(feedback, "feedback");
        TestSupport.click(feedback, R.id.bt_submit);
        TestSupport.follow(MainActivity_New.class);
        assertEquals("发表意见成功！！！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void firstLoginShowsMainGuideNextLoginGoesStraightToMain() throws Exception {
        login();
        Activity guide = TestSupport.follow(MainAnnouncementDetailsGuideAcivity.class);
        TestSupport.screenshot(guide, "guide-1-announcement-details");
        TestSupport.click(guide, R.id.iv_guide_ikonw);
        guide = TestSupport.follow(MainOpenGuideAcivity.class);
        TestSupport.screenshot(guide, "guide-2-open");
        TestSupport.click(guide, R.id.iv_guide_ikonw);
        guide = TestSupport.follow(MainAnnouncementGuideAcivity.class);
        TestSupport.screenshot(guide, "guide-3-announcement");
        TestSupport.click(guide, R.id.iv_guide_ikonw);
        TestSupport.follow(MainActivity_New.class);
        assertFalse((Boolean) SPUtils.get(guide, "isneedguidmain", true));

        login();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        nextStartedOf(MainActivity_New.class);
    }

    @Test
    public void paymentTabPicksAddressAndPaymentSaysUnpaid() throws Exception {
        MainActivity_New main = loginToMain();
        TestSupport.click(main, R.id.button_payment);
        assertTrue(main.findViewById(R.id.button_payment).isSelected());
        assertTrue(main.findViewById(R.id.bt_search).isShown());

        TestSupport.click(main, R.id.rl_search_input);
        PopupWindow wheelPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView wheel = (WheelView) wheelPopup.getContentView().findViewById(R.id.popup_wv);
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(2 + 3).performClick();
        screenshotWithPopup(main, wheelPopup, "payment-tab-wheel");
        wheelPopup.getContentView().findViewById(R.id.pop_rightbtn).performClick();
        assertEquals("安居花园3单元", ((TextView) main.findViewById(R.id.tv_dtail_address)).getText().toString());
        TestSupport.screenshot(main, "payment-tab");

        while (TestSupport.nextStarted() != null) { }
        TestSupport.click(main, R.id.bt_search);
        PaymentActivity payment = TestSupport.follow(PaymentActivity.class);
        TestSupport.click(payment, R.id.bt_pay);
        PopupWindow payPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        payPopup.getContentView().findViewById(R.id.rl_alipay).performClick();
        screenshotWithPopup(payment, payPopup, "payment-pay-popup");
        payPopup.getContentView().findViewById(R.id.sure_pay).performClick();
        assertFalse(payPopup.isShowing());
        assertEquals("支付未完成", ((TextView) payment.findViewById(R.id.tv_pay_state)).getText().toString());
        TestSupport.screenshot(payment, "payment-unpaid");
    }
}
