/*
 * Tests the estate notice list, opened from the main screen's title-bar image. It loads a first
 * page of 10 rows, and a pull-up brings the total to 13 with a toast that no more are left. The
 * last notice then opens in its detail screen. The pull-up is fired by calling PullToRefreshBase's
 * private listener directly, and the pull-down goes through EstateTest.pullDown. The last part
 * stops the server to check that a failed pull-down ends its refresh, so that a later pull-down
 * can still reload the first page.
 */
package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.activity.AnnouncementDetailsActivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.PropertyAnnounceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.AppServer;

/** The estate's notices: the list from the door tab, paging by pull-up, and one notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {

    @Test
    @SuppressWarnings("unchecked")
    public void noticesPageToTheEndAndOneOpens() throws Exception {
        // RepairTest.login starts the server and waits until the main screen has loaded the
        // estate.
        MainActivity_New main = RepairTest.login();
        TestSupport.click(main, R.id.titleBarRightImage);
        PropertyAnnounceActivity notices = TestSupport.follow(PropertyAnnounceActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) notices.findViewById(R.id.lv_announce_list);
        // The pull-to-refresh view wraps an inner ListView, and the adapter rows are counted on
        // that inner list.
        ListView list = pull.getRefreshableView();
        TestSupport.waitForRows(list, 10);
        View first = TestSupport.scrollTo(list, 0);
        assertEquals("停水通知", TestSupport.text(first, R.id.tv_notify));
        TestSupport.screenshot(notices, "property_announce");

        // Pulling up at the end asks for the next notices: 13 in all, then no more.
        Field listener = PullToRefreshBase.class.getDeclaredField("listener");
        // The listener field is private in the library's base class, so reflection is the way to
        // reach the pull-up callback.
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(pull)).onPullUpToRefresh(pull);
        // The callback's load runs asynchronously, so time is allowed before polling: 10 rows plus
        // 3 more makes 13.
        TestSupport.idleFor(1500);
        TestSupport.waitForRows(list, 13);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // Row 12 is the last of the 13; scrolling to it gives a real row view to pass to the
        // click.
        View last = TestSupport.scrollTo(list, 12);
        TestSupport.screenshot(notices, "property_announce_end");
        // Position and id are both 12, so the detail screen gets the last notice.
        list.performItemClick(last, 12, 12);
        AnnouncementDetailsActivity detail = TestSupport.follow(AnnouncementDetailsActivity.class);
        assertEquals("门禁升级", TestSupport.text(detail, R.id.announ_title));
        assertEquals("小区门禁系统已升级，可在 app 中开门。", TestSupport.text(detail, R.id.content));
        TestSupport.screenshot(detail, "announcement_detail");

        // a pull-down that fails ends its refresh (its label goes), so the next one loads the first 10 again
        TestSupport.scrollTo(list, 0);
        // With the server stopped, the first pull-down fails.
        AppServer.stop();
        EstateTest.pullDown(pull);
        TestSupport.idleFor(1500);
        // The refresh label is the pull view's first child; it going GONE shows the failed refresh
        // has ended.
        TestSupport.waitFor(() -> pull.getChildAt(0).getVisibility() == View.GONE);
        TestSupport.restartServer();
        EstateTest.pullDown(pull);
        TestSupport.idleFor(1500);
        // The second pull-down reloads from the start, so the list returns to the first 10 rows.
        TestSupport.waitForRows(list, 10);
    }
}
