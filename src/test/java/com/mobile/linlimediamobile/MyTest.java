/*
 * Tests the My tab, sending feedback, the three-step guide after a first login, and the payment
 * tab. Each test gets a running server from setUp and a main screen from TestSupport's login
 * helpers. After that it clicks views by id, follows the activity the app starts next and saves
 * screenshots. Server-side results, such as stored feedback, are read from AppServer by reflection
 * through RepairTest.field. The guide test depends on a preference flag that the first pass
 * through the guide clears, so its two logins must run in that order.
 */
package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.MainAnnouncementDetailsGuideAcivity;
import com.mobile.linlimediamobile.activity.MainAnnouncementGuideAcivity;
import com.mobile.linlimediamobile.activity.MainOpenGuideAcivity;
import com.mobile.linlimediamobile.activity.PaymentActivity;
import com.mobile.linlimediamobile.activity.UserFeedbackActivity;
import com.mobile.linlimediamobile.activity.UserInfoActivity;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.AppServer;

/** The "My" tab, feedback, the main guide after the first login and the payment tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTest {

    /**
     * Runs before every test, so each test starts with the server up.
     */
    @Before
    public void setUp() throws Exception {
        // Logging in and every later screen load depend on the server being reachable.
        TestSupport.startServer();
    }

    @Test
    public void myTabShowsPhoneTintsStatusBarAndOpensItsRows() throws Exception {
        // loginToMain returns once the main screen is up, so the My tab can be clicked straight
        // away.
        MainActivity_New main = TestSupport.loginToMain("13800000000");
        TestSupport.click(main, R.id.button_my);
        assertEquals("13800000000", TestSupport.text(main, R.id.user_name));
        // The status-bar tint is looked for among the decor view's direct children, not in the
        // content layout.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The flag starts false and is OR-ed per child, so a single child with that exact color is
        // enough; children without a ColorDrawable leave it unchanged.
        boolean tinted = false;
        for (int i = 0; i < decor.getChildCount(); i++) {
            tinted |= decor.getChildAt(i).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) decor.getChildAt(i).getBackground()).getColor() == 0xffe3f0fa;
        }
        assertTrue(tinted);
        TestSupport.screenshot(main, "my-tab");
        // recreated (turned), it takes back the restored tabs rather than adding a door tab over them
        ActivityController<MainActivity_New> turned = Robolectric.buildActivity(MainActivity_New.class).setup();
        // My is selected before the recreate so the saved state holds both the door tab and the My
        // tab.
        TestSupport.click(turned.get(), R.id.button_my);
        turned.recreate();
        // Two children means the restored fragments were taken back; a door tab added on top of
        // them would make three.
        assertEquals(2, ((ViewGroup) turned.get().findViewById(R.id.fm_container)).getChildCount());
        TestSupport.screenshot(turned.get(), "main-turned");

        // This is the first main screen, not the recreated one, so the user-info row is clicked on
        // a screen whose My tab is still open.
        TestSupport.click(main, R.id.rl_userInfo);
        TestSupport.screenshot(TestSupport.follow(UserInfoActivity.class), "my-userinfo");
    }

    @Test
    public void feedbackRefusesEmptyThenSendsAndGoesBackToMain() throws Exception {
        MainActivity_New main = TestSupport.loginToMain("13800000000");
        UserFeedbackActivity feedback = TestSupport.openFromMy(main, R.id.rl_my_userFeedback,
                UserFeedbackActivity.class).get();
        // Submitting with an empty text field only shows the toast; the feedback map still has no
        // entry for the phone.
        TestSupport.click(feedback, R.id.bt_submit);
        assertEquals("请输入你的意见", ShadowToast.getTextOfLatestToast());
        // feedbacks() maps a phone to the list of texts it sent, so null means nothing was stored.
        assertNull(feedbacks().get("13800000000"));
        TestSupport.type(feedback, R.id.et_suggest, "电梯太慢了");
        TestSupport.screenshot(feedback, "feedback");
        // A successful submit closes this screen and starts the main screen.
        TestSupport.click(feedback, R.id.bt_submit);
        // singleTask: the main screen below comes back rather than a second one on top of it
        ComponentName started = TestSupport.follow(MainActivity_New.class).getComponentName();
        // The launch mode is read from the package manager for the component actually started, so
        // the manifest setting is what gets checked.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(started, 0).launchMode);
        assertEquals("发表意见成功！！！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // Exactly one entry, the text typed, is stored under the logged-in phone.
        assertEquals(Arrays.asList("电梯太慢了"), feedbacks().get("13800000000"));
    }

    /**
     * Passing the Class makes field() read the static feedbacks map of the server.
     */
    private static Map<String, List<String>> feedbacks() throws Exception {
        return RepairTest.field(AppServer.class, "feedbacks");
    }

    @Test
    public void firstLoginShowsMainGuideNextLoginGoesStraightToMain() throws Exception {
        // login, unlike loginToMain, stops at whatever screen comes first, so the guide chain can
        // be followed.
        TestSupport.login("13800000000", "123456");
        // The guides come in a fixed order (announcement details, open, announcement), each
        // dismissed by the same button id, and the last leads to the main screen.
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
        // The flag is read with a default of true, so false means the guide stored it as shown
        // rather than the key being absent.
        assertFalse((Boolean) SPUtils.get(guide, "isneedguidmain", true));

        TestSupport.login("13800000000", "123456");
        // With the flag cleared, the next screen started after login is the main screen itself.
        TestSupport.nextStarted(MainActivity_New.class);
    }

    @Test
    public void paymentTabPicksAddressAndPaymentSaysUnpaid() throws Exception {
        MainActivity_New main = TestSupport.loginToMain("13800000000");
        // The payment tab must show as selected and show its search button before its address row
        // is used.
        TestSupport.click(main, R.id.button_payment);
        assertTrue(main.findViewById(R.id.button_payment).isSelected());
        assertTrue(main.findViewById(R.id.bt_search).isShown());

        TestSupport.click(main, R.id.rl_search_input);
        // The address row opens a wheel popup; its first child holds the wheel's items.
        PopupWindow wheelPopup = TestSupport.popup();
        WheelView wheel = (WheelView) wheelPopup.getContentView().findViewById(R.id.popup_wv);
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(2 + 3).performClick();
        TestSupport.idleFor(400); // 500 ms in all with the shot's own 100
        TestSupport.screenshot(main, wheelPopup.getContentView(), true, 0, "payment-tab-wheel");
        // The right button confirms the wheel's choice, which is written into the address text.
        wheelPopup.getContentView().findViewById(R.id.pop_rightbtn).performClick();
        assertEquals("安居花园3单元", TestSupport.text(main, R.id.tv_dtail_address));
        TestSupport.screenshot(main, "payment-tab");

        TestSupport.click(main, R.id.bt_search);
        PaymentActivity payment = TestSupport.follow(PaymentActivity.class);
        // Pay opens a popup to choose a payment method.
        TestSupport.click(payment, R.id.bt_pay);
        PopupWindow payPopup = TestSupport.popup();
        payPopup.getContentView().findViewById(R.id.rl_alipay).performClick();
        TestSupport.idleFor(400); // 500 ms in all with the shot's own 100
        TestSupport.screenshot(payment, payPopup.getContentView(), true, 0, "payment-pay-popup");
        // Confirming closes the popup, and with no payment completed the state text shows unpaid.
        payPopup.getContentView().findViewById(R.id.sure_pay).performClick();
        assertFalse(payPopup.isShowing());
        assertEquals("支付未完成", TestSupport.text(payment, R.id.tv_pay_state));
        TestSupport.screenshot(payment, "payment-unpaid");
    }
}
