package com.mobile.linlimediamobile;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.mobile.linlimediamobile.activity.BeginningActivity;
import com.mobile.linlimediamobile.activity.InitialActivity;
import com.mobile.linlimediamobile.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the launcher, InitialActivity, against the server replacement
 * as a new install does, through the guide to the login screen, saving a screenshot of each screen
 * in target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity logo = Robolectric.buildActivity(InitialActivity.class).setup().get();
        System.out.println("screen: " + TestSupport.screenshot(logo, "1-initial"));
        TestSupport.idleFor(1200);
        BeginningActivity guide = TestSupport.follow(BeginningActivity.class);
        System.out.println("screen: " + TestSupport.screenshot(guide, "2-guide-page1"));
        ((ViewPager) guide.findViewById(R.id.vp_guide_bg)).setCurrentItem(1);
        System.out.println("screen: " + TestSupport.screenshot(guide, "3-guide-page2"));
        TestSupport.click(guide, R.id.bt_guide_exp);
        LoginActivity login = TestSupport.follow(LoginActivity.class);
        System.out.println("screen: " + TestSupport.screenshot(login, "4-login"));
    }
}
