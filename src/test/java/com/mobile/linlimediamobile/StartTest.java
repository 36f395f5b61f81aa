/*
 * Runs the app's start path from the logo screen. In the first test a first run leads to the
 * two-page guide, which clears the guide flag and shows its button only on the last page. In the
 * second test, with the flag already cleared and no saved account, the app goes straight to login.
 */
package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.linlimediamobile.activity.BeginningActivity;
import com.mobile.linlimediamobile.activity.InitialActivity;
import com.mobile.linlimediamobile.activity.LoginActivity;
import com.mobile.linlimediamobile.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: logo, the guide on the first run, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        Robolectric.buildActivity(InitialActivity.class).setup();
        // Moves the main looper's clock on, so that the logo screen's delayed hand-off to the next
        // screen runs.
        TestSupport.idleFor(1200);
        BeginningActivity guide = TestSupport.follow(BeginningActivity.class);
        // Opening the guide clears the flag, so later runs skip it.
        assertFalse((Boolean) SPUtils.get(guide, "isneedguid", true));

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide_bg);
        View button = guide.findViewById(R.id.bt_guide_exp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) guide.findViewById(R.id.ll_guide_graypoints)).getChildCount());
        // The enter button stays hidden until the last page is reached.
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertTrue(guide.isFinishing());
        TestSupport.follow(LoginActivity.class);
    }

    @Test
    public void laterRunWithoutSavedAccountGoesToLogin() {
        // Setting the flag ahead of time makes this a later run, so no guide is shown.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isneedguid", false);
        Robolectric.buildActivity(InitialActivity.class).setup();
        TestSupport.idleFor(1200);
        TestSupport.follow(LoginActivity.class);
    }
}
