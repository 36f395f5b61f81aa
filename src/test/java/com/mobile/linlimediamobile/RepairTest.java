/*
 * Tests the service tab's repair features against the in-process AppServer. Its static helpers are
 * also used by other test classes: login and serviceTab reach the tab, serverView picks the tab's
 * own views, and field reads private fields by reflection. get fetches uploads over HTTP, picture
 * writes small JPEG files and picassoShown detects loaded images. The main flow goes from
 * describing a fault with pictures, through address, day and hour pickers, to a submitted order
 * whose estate, item, date and uploaded bytes are checked on the server. Other tests cover the
 * records list and its cancel and confirm actions, the detail screens, an address list that
 * arrives late with a failing upload token, and screens opened directly with extras.
 */
package com.mobile.linlimediamobile;

import static com.mobile.linlimediamobile.TestSupport.list;
import static com.mobile.linlimediamobile.TestSupport.open;
import static com.mobile.linlimediamobile.TestSupport.post;
import static com.mobile.linlimediamobile.TestSupport.scrollTo;
import static com.mobile.linlimediamobile.TestSupport.started;
import static com.mobile.linlimediamobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.linlimediamobile.activity.AppointDayActivity;
import com.mobile.linlimediamobile.activity.AppointHourActivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.MessagesActivity;
import com.mobile.linlimediamobile.activity.PicturePreviewActivity;
import com.mobile.linlimediamobile.activity.RepairsActivity;
import com.mobile.linlimediamobile.activity.RepairsContentActivity;
import com.mobile.linlimediamobile.activity.RepairsDescribeActivity;
import com.mobile.linlimediamobile.activity.RepairsDetailsActivity;
import com.mobile.linlimediamobile.activity.RepairsDetailsPublicActivity;
import com.mobile.linlimediamobile.activity.RepairsRecordActivity;
import com.mobile.linlimediamobile.activity.UserRepairActivity;
import com.mobile.linlimediamobile.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The service tab: the repair phone, ordering a repair, the records and an order's details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepairTest {

    /** Logs in as the seeded resident and waits for the main screen to show the estate. */
    static MainActivity_New login() throws Exception {
        // The server is started here so every caller of login, in this class or elsewhere, gets it
        // running.
        TestSupport.startServer();
        MainActivity_New main = TestSupport.loginToMain("13800000000");
        // The switch icon becoming visible is the condition waited for, signalling that the estate
        // data has arrived.
        TestSupport.waitFor(() -> main.findViewById(R.id.iv_switch).getVisibility() == View.VISIBLE);
        return main;
    }

    /** The service tab, reached through the main screen's button. */
    static MainActivity_New serviceTab() throws Exception {
        MainActivity_New main = login();
        TestSupport.click(main, R.id.button_server);
        // By the time the service tab shows, the current estate id is already in the preferences,
        // and the service screens rely on it.
        assertEquals("E001", SPUtils.get(main, "main_estateId", ""));
        return main;
    }

    /** The service tab's own views (the hidden door tab has views with the same ids). */
    static View serverView(MainActivity_New main) {
        // Only the first ServerFragment found is returned; if there is none, the AssertionError
        // ends the test.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof com.mobile.linlimediamobile.fragment.ServerFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no service tab");
    }

    /** Picasso has put its loaded picture into the view (it batches results on a delayed message). */
    static boolean picassoShown(View view) {
        // Picasso delivers results through a delayed message, so the looper is idled before the
        // drawable is checked.
        TestSupport.idleFor(100);
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) view).getDrawable();
        // The class is matched by its simple name because Picasso's drawable class is not
        // referenced directly.
        return d != null && d.getClass().getSimpleName().equals("PicassoDrawable");
    }

    static void clickItem(AdapterView<?> view, int position) {
        // A fresh row view is built for the position and passed to the click, with the position
        // doubling as the id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        TestSupport.idleFor(50);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // For a Class the field is looked up on that class and read as static; for an object it is
        // looked up on its runtime class only, since getDeclaredField does not search
        // superclasses.
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong type shows up only where the caller uses the result.
        return (T) f.get(owner);
    }

    static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 gives null, which the polling callers treat as not uploaded
        // yet.
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            // The whole body is read, so the caller can compare it byte for byte with the local
            // file.
            return in.readAllBytes();
        }
    }

    static String picture(String name, int color) throws Exception {
        // The file goes in the app's files directory, and the same name overwrites an earlier
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // 64 by 48 pixels, filled with one color; the width 64 is what the full-size preview is
        // checked against later.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The absolute path is what the picker result and the upload list carry.
        return file.getAbsolutePath();
    }

    @Test
    public void repairPhoneIsShownAndDialled() throws Exception {
        MainActivity_New main = serviceTab();
        // The phone number comes from the server, so its text is polled for.
        TestSupport.waitFor(() -> "0755-86005678".equals(text(main, R.id.tv_phone_number)));
        TestSupport.screenshot(main, "service_tab");
        TestSupport.click(main, R.id.ll_dial);
        // Dialling only starts an ACTION_DIAL intent, and its tel: data carries the number shown.
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86005678", dial.getDataString());
    }

    @Test
    public void orderARepairFromDescriptionToRecords() throws Exception {
        MainActivity_New main = serviceTab();
        TestSupport.click(main, R.id.tv_furnitureRepairs);
        // open returns a controller, so the describe screen can later be paused and restarted
        // around the picker.
        ActivityController<RepairsDescribeActivity> describeCtl = open(RepairsDescribeActivity.class);
        RepairsDescribeActivity describe = describeCtl.get();

        // A description is required.
        TestSupport.click(describe, R.id.bt_submit);
        assertEquals("故障报修内容描述不能为空！", ShadowToast.getTextOfLatestToast());
        // A rejected submit starts no activity, so the queue of started intents is empty.
        assertNull(TestSupport.nextStarted());

        // Three pictures through the selector; then one is removed.
        AdapterView<?> grid = (AdapterView<?>) describe.findViewById(R.id.noScrollgridview);
        // With no pictures, cell 0 is the add cell; clicking it starts the picker for a result
        // with a limit of 3.
        clickItem(grid, 0);
        Intent pick = shadowOf(describe).getNextStartedActivityForResult().intent;
        assertEquals(3, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> chosen = new ArrayList<>(List.of(picture("a.jpg", Color.RED),
                picture("b.jpg", Color.GREEN), picture("c.jpg", Color.BLUE)));
        // The screen is paused and stopped before the result is delivered and restarted after, as
        // it would be when a picker covered it.
        describeCtl.pause().stop();
        // The first picture is about to be deleted, so b and c are the ones expected on the order,
        // in that order.
        List<String> kept = List.of(chosen.get(1), chosen.get(2));
        shadowOf(describe).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        describeCtl.restart().resume();
        TestSupport.idleFor(100);
        // Three pictures fill the limit, so the grid has no add cell: 3 cells. After one is
        // deleted it is two pictures plus the add cell, again 3.
        assertEquals(3, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        first.findViewById(R.id.iv_delimage).performClick();
        TestSupport.idleFor(100);
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add cell
        ((EditText) describe.findViewById(R.id.et_suggest)).setText("衣柜门合页松了");
        // Cell 1 is checked because, after the delete, it still holds a picture rather than the
        // add cell.
        View cell = scrollTo(grid, 1);
        TestSupport.waitFor(() -> picassoShown(cell.findViewById(R.id.iv_gridview)));
        TestSupport.idleFor(300); // Picasso's fade from the placeholder
        TestSupport.screenshot(describe, "repairs_describe");
        TestSupport.click(describe, R.id.bt_submit);

        // The content screen reads its address list and upload credentials from the server, so
        // both fields are polled until they are set.
        ActivityController<RepairsContentActivity> contentCtl = open(RepairsContentActivity.class);
        RepairsContentActivity content = contentCtl.get();
        assertEquals("家具维修", text(content, R.id.tv_repairsItem));
        // A lambda can't throw the checked exception from field, so it is rethrown as an
        // AssertionError.
        TestSupport.waitFor(() -> {
            try {
                return field(content, "address_list") != null && field(content, "credentialsInfo") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The address wheel dims the screen, and the estate of the address picked is kept.
        TestSupport.click(content, R.id.tv_serviceAddress);
        // root_bg is the dimming layer; it is visible while the popup shows and gone once the
        // popup is confirmed.
        PopupWindow popup = TestSupport.popup();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, content.findViewById(R.id.root_bg).getVisibility());
        TestSupport.screenshot(content, "repairs_content_address_popup");
        // Confirming without moving the wheel takes the first address, and its estate id is stored
        // for the order.
        popup.getContentView().findViewById(R.id.pop_rightbtn).performClick();
        TestSupport.idleFor(50);
        assertEquals(View.GONE, content.findViewById(R.id.root_bg).getVisibility());
        assertEquals("阳光花园1栋A单元0101", text(content, R.id.tv_addressRepair));
        assertEquals("0101号房主", text(content, R.id.tv_repairsman));
        assertEquals("E001", SPUtils.get(content, "repairsEstateId", ""));

        // Day and hour pickers; the hour returns to this same instance (singleTask).
        ActivityInfo info = content.getPackageManager().getActivityInfo(
                new ComponentName(content, RepairsContentActivity.class), 0);
        // Checking singleTask here is what makes handing the hour's intent back to the same
        // controller valid.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        TestSupport.click(content, R.id.tv_appointmenttime);
        // The content screen is stopped while the day and hour pickers cover it.
        contentCtl.pause().stop();
        AppointDayActivity day = open(AppointDayActivity.class).get();
        ListView days = list(day, R.id.lv_appointday);
        TestSupport.waitForRows(days, 7);
        TestSupport.screenshot(day, "appoint_day");
        // The day in row 1 is saved so the order's advance date can be compared with it later.
        String tomorrow = (String) days.getAdapter().getItem(1);
        clickItem(days, 1);
        AppointHourActivity hour = open(AppointHourActivity.class).get();
        ListView hours = list(hour, R.id.lv_appointhour);
        TestSupport.waitForRows(hours, 4);
        TestSupport.screenshot(hour, "appoint_hour");
        // Picking hour row 2 finishes the hour screen and starts the content screen again with the
        // choice.
        clickItem(hours, 2);
        assertTrue(hour.isFinishing());
        Intent back = started(RepairsContentActivity.class);
        // The new intent goes to the existing content instance, as singleTask does, so the earlier
        // choices stay on it.
        contentCtl.newIntent(back).restart().resume();
        assertEquals(tomorrow, text(content, R.id.tv_yeartime));
        assertEquals("14:00-16:00", text(content, R.id.tv_hourtime));
        TestSupport.screenshot(content, "repairs_content");

        TestSupport.click(content, R.id.bt_submit);
        // The record screen gets the two kept paths in order; they are the pictures still to
        // upload.
        Intent toRecord = started(RepairsRecordActivity.class);
        assertEquals(kept, toRecord.getStringArrayListExtra("localPicturePaths"));
        // The record screen is built from the captured intent, because the test runner does not
        // launch started activities by itself.
        RepairsRecordActivity record = Robolectric.buildActivity(RepairsRecordActivity.class, toRecord).setup().get();
        assertTrue(content.isFinishing());

        // The order on the server carries the estate, unit, item and both uploaded pictures.
        List<?> orders = field(server.AppServer.class, "orders");
        // The last order in the server's list is the one just submitted; repairItem 6 is what the
        // furniture item was sent as.
        Object order = orders.get(orders.size() - 1);
        assertEquals("E001", field(order, "estateId"));
        assertEquals("U001", field(order, "unitId"));
        assertEquals("6", field(order, "repairItem"));
        assertEquals(tomorrow, field(order, "advanceDate"));
        List<String> pictures = field(order, "pictures");
        assertEquals(2, pictures.size());
        // Uploads are served under the app.server base URL followed by the bucket path and the
        // stored picture name.
        String base = System.getProperty("app.server") + "/upload/linli-repair/";
        for (int i = 0; i < 2; i++) {
            String url = base + pictures.get(i);
            byte[] local = Files.readAllBytes(new File(kept.get(i)).toPath());
            // Uploads run in the background, so each URL is polled until it returns 200 before the
            // bytes are compared with the local file.
            TestSupport.waitFor(() -> {
                try {
                    return get(url) != null;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            assertTrue(java.util.Arrays.equals(local, get(url)));
        }

        // The records list shows it first, as a furniture repair waiting to be handled.
        ListView records = list(record, R.id.lv_repairsRecord);
        // Five rows: the seed's four orders and the new one, newest first.
        TestSupport.waitForRows(records, 5);
        View top = scrollTo(records, 0);
        assertEquals("个人住宅-家具维修", text(top, R.id.service_items));
        assertEquals("订单已提交", text(top, R.id.order_state));
        TestSupport.screenshot(record, "repairs_record_new_order");
    }

    @Test
    public void theAddressWaitsForItsListAndTheOrderForItsUploadToken() throws Exception {
        login();
        // With no bucket configured, the server fails the upload-token call.
        server.AppServer.setSetting("bucketName", null); // no upload space: the token call fails
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairsContentActivity.class)
                .putExtra("gzms", "水管漏水").putExtra("repairsItem", "管道疏通")
                .putStringArrayListExtra("uploadPaths", new ArrayList<>(List.of(picture("a.jpg", Color.RED))));
        ActivityController<RepairsContentActivity> ctl;
        // Holding the server's lock keeps it from answering, so the address list hasn't arrived
        // and the click opens no popup.
        synchronized (field(server.AppServer.class, "LOCK")) { // the server has not answered yet
            ctl = Robolectric.buildActivity(RepairsContentActivity.class, intent).setup();
            TestSupport.click(ctl.get(), R.id.tv_serviceAddress);
            assertNull(TestSupport.popup());
        }
        RepairsContentActivity content = ctl.get();
        // Once the lock is released the list arrives; the click is repeated until the popup
        // appears.
        TestSupport.waitFor(() -> {
            TestSupport.click(content, R.id.tv_serviceAddress);
            return TestSupport.popup() != null;
        });
        TestSupport.popup().getContentView().findViewById(R.id.pop_rightbtn).performClick();
        // A new intent with a day, an hour and type 1 stands in for coming back from the hour
        // picker, so submit has everything but a token.
        ctl.newIntent(new Intent(intent).putExtra("appointday", "2030-01-01")
                .putExtra("appointhour", "09:00-11:00").putExtra("type", 1));
        TestSupport.click(content, R.id.bt_submit);
        assertEquals("上传凭证获取失败！", ShadowToast.getTextOfLatestToast());
        // The order list still has the seed's four, so the failed token stops the order before it
        // is posted.
        assertEquals(4, ((List<?>) field(server.AppServer.class, "orders")).size());
        TestSupport.screenshot(content, "repairs_content_no_token");
    }

    @Test
    public void recordsComeFromTheServerAndCancelAndConfirmChangeIt() throws Exception {
        MainActivity_New main = serviceTab();
        // The hidden door tab has views with the same ids, so the records link is found inside the
        // service tab's own view.
        serverView(main).findViewById(R.id.titleBarRightStr).performClick();
        RepairsRecordActivity record = open(RepairsRecordActivity.class).get();
        ListView records = list(record, R.id.lv_repairsRecord);
        // The four seeded orders arrive from the server, and the loading view is gone once they
        // are shown.
        TestSupport.waitForRows(records, 4);
        assertEquals(View.GONE, record.findViewById(R.id.rl_repairsrecord_loading).getVisibility());
        TestSupport.screenshot(record, "repairs_record");
        // Newest first: 1004 cancelled, 1003 pending (public area), 1002 done, 1001 dispatched.
        assertEquals("公共区域-房屋维修", text(scrollTo(records, 1), R.id.service_items));

        // Row 1 is order 1003; cancelling it sets state 4 on the server.
        scrollTo(records, 1).findViewById(R.id.cancel_order).performClick();
        TestSupport.waitForToast("订单已取消");
        assertTrue(post("orderInfo", "orderId=1003").contains("\"orderState\":4"));

        // Row 3 is order 1001; confirming it sets state 3 on the server, and the row's text
        // updates in place.
        scrollTo(records, 3).findViewById(R.id.confirm_repair).performClick();
        TestSupport.waitForToast("已确认维修");
        assertTrue(post("orderInfo", "orderId=1001").contains("\"orderState\":3"));
        assertEquals("订单已完成", text(scrollTo(records, 3), R.id.order_state));

        scrollTo(records, 2).findViewById(R.id.ll_itemtop).performClick();
        // The extra key is used exactly as the details screen reads it.
        assertEquals("1002", started(RepairsDetailsActivity.class).getStringExtra("ordereId"));
    }

    @Test
    public void detailsShowTheOrderAndAPictureOpensFullSize() throws Exception {
        serviceTab();
        // An order with a picture, put on the server the way the app does (upload, then order).
        String token = post("getTokenForUpload", "");
        assertTrue(token.contains("linli-repair"));
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty("app.server")
                + "/upload/linli-repair/p1.jpg").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(Files.readAllBytes(new File(picture("p1.jpg", Color.YELLOW)).toPath()));
        }
        assertEquals(200, put.getResponseCode());
        // The form values are URL-encoded with enc; code 0 in the reply means the order was added.
        assertTrue(post("addRepairOrder", "repairType=0&repairItem=2&repairContent=" + enc("空调漏水")
                + "&picture=p1.jpg&repairUser=" + enc("张三") + "&userPhone=13800000000&serveAddress="
                + enc("阳光花园1栋A单元0101") + "&estateId=E001&unitId=U001&advanceDate=2030-01-01"
                + "&advanceTimeBucket=09:00-11:00").contains("\"code\":0"));

        Application app = RuntimeEnvironment.getApplication();
        // The records screen is built directly, so it loads the list fresh, with the new order
        // included.
        RepairsRecordActivity record = Robolectric.buildActivity(RepairsRecordActivity.class,
                new Intent(app, RepairsRecordActivity.class)).setup().get();
        ListView records = list(record, R.id.lv_repairsRecord);
        TestSupport.waitForRows(records, 5);
        // Meanwhile the property takes order 1003 on: the list's cancel is refused and the row shows it taken.
        Object taken = ((List<?>) field(server.AppServer.class, "orders")).get(2);
        Field state = taken.getClass().getDeclaredField("state");
        state.setAccessible(true);
        // Setting state 2 on the server object stands for the property taking the order, and the
        // cancel that follows is refused.
        state.set(taken, "2");
        scrollTo(records, 2).findViewById(R.id.cancel_order).performClick();
        TestSupport.waitForToast("该订单已受理，不能取消");
        TestSupport.waitFor(() -> "物业已接单".equals(text(scrollTo(records, 2), R.id.order_state)));
        TestSupport.screenshot(record, "repairs_record_cancel_refused");
        // Row 0 is the order just added; its check link opens the details screen for it.
        scrollTo(records, 0).findViewById(R.id.tv_check).performClick();
        ActivityController<RepairsDetailsActivity> ctl = open(RepairsDetailsActivity.class);
        RepairsDetailsActivity details = ctl.get();
        TestSupport.waitFor(() -> "订单已提交".equals(text(details, R.id.tv_orderState)));
        assertEquals("个人住宅-家电维修", text(details, R.id.tv_ServiceItems));
        assertEquals("空调漏水", text(details, R.id.tv_repairsDetails));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_button2).getVisibility());
        AdapterView<?> grid = (AdapterView<?>) details.findViewById(R.id.noScrollgridview);
        // One cell, the single uploaded picture; a submitted order shows the cancel buttons.
        assertEquals(1, grid.getAdapter().getCount());
        View thumbnail = scrollTo(grid, 0).findViewById(R.id.iv_gridview);
        TestSupport.waitFor(() -> picassoShown(thumbnail));
        TestSupport.screenshot(details, "repairs_details");
        thumbnail.performClick();
        // Clicking the thumbnail starts the preview with the picture's server URL.
        Intent preview = started(PicturePreviewActivity.class);
        assertTrue(preview.getStringArrayListExtra("picturePath").get(0).endsWith("/upload/linli-repair/p1.jpg"));
        PicturePreviewActivity full = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        android.widget.ImageView big = (android.widget.ImageView) full.findViewById(R.id.iv_preview);
        TestSupport.waitFor(() -> picassoShown(big));
        // Width 64 matches the file from picture(), so the full-size image is shown at its own
        // size.
        assertEquals(64, ((android.graphics.drawable.BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
        TestSupport.screenshot(full, "picture_preview");

        // Cancel from the details.
        TestSupport.click(details, R.id.cancle_order);
        // After cancelling, the bottom buttons are hidden.
        TestSupport.waitFor(() -> "订单已取消".equals(text(details, R.id.tv_orderState)));
        assertEquals(View.GONE, details.findViewById(R.id.ll_bottom).getVisibility());

        // Confirm a dispatched order from its details: the repairer is shown, the screen updates.
        RepairsDetailsActivity dispatched = Robolectric.buildActivity(RepairsDetailsActivity.class,
                new Intent(app, RepairsDetailsActivity.class).putExtra("ordereId", "1001")).setup().get();
        // Order 1001 is opened directly by id; its dispatched state shows the repairer and the
        // confirm button.
        TestSupport.waitFor(() -> "物业已接单".equals(text(dispatched, R.id.tv_orderState)));
        assertEquals("李师傅", text(dispatched, R.id.serviceman));
        assertEquals(View.VISIBLE, dispatched.findViewById(R.id.rl_button1).getVisibility());
        TestSupport.screenshot(dispatched, "repairs_details_dispatched");
        TestSupport.click(dispatched, R.id.confirm_order);
        TestSupport.waitFor(() -> "订单已完成".equals(text(dispatched, R.id.tv_orderState)));
        assertTrue(post("orderInfo", "orderId=1001").contains("\"orderState\":3"));
    }

    /**
     * Form values with non-ASCII text must be URL-encoded as UTF-8 before being posted.
     */
    static String enc(String s) throws Exception {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void screensNothingStartsOpenWithTheirExtras() throws Exception {
        // Each screen here is built directly with the extras it reads, not reached by navigation.
        login();
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<RepairsActivity> ctl = Robolectric.buildActivity(RepairsActivity.class,
                new Intent(app, RepairsActivity.class).putExtra("estateId", "E001")).setup();
        RepairsActivity repairs = ctl.get();
        TestSupport.waitFor(() -> "0755-86005678".equals(text(repairs, R.id.tv_phone_number)));
        TestSupport.screenshot(repairs, "repairs_private_homes");
        TestSupport.click(repairs, R.id.tv_unlocking);
        // Each repair button starts the describe screen with its item name as the repairsItem
        // extra.
        assertEquals("开锁/换锁", started(RepairsDescribeActivity.class).getStringExtra("repairsItem"));
        TestSupport.click(repairs, R.id.btn_publicArea);
        TestSupport.screenshot(repairs, "repairs_public_area");
        // The public-area tab is what comes back after the screen is recreated.
        ctl.recreate();
        TestSupport.idleFor(100);
        RepairsActivity restored = ctl.get();
        // Both the saved type and the fragments' visibility, found by their tags, are checked
        // after the restore.
        assertEquals(RepairsActivity.AREA_FRAGMENT_TYPE, restored.currentFragmentType);
        assertTrue(restored.getFragmentManager().findFragmentByTag("home").isHidden());
        assertTrue(restored.getFragmentManager().findFragmentByTag("area").isVisible());

        UserRepairActivity user = Robolectric.buildActivity(UserRepairActivity.class,
                new Intent(app, UserRepairActivity.class).putExtra("estateId", "E001")).setup().get();
        TestSupport.waitFor(() -> "0755-86005678".equals(text(user, R.id.tv_phone_number)));
        TestSupport.screenshot(user, "user_repair");

        // The messages screen needs no extras; only its title is checked.
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        assertEquals("消息中心", text(messages, R.id.title));
        TestSupport.screenshot(messages, "messages");

        // With no extras, the public details screen still fills a grid of three cells.
        RepairsDetailsPublicActivity publicDetails = Robolectric.buildActivity(RepairsDetailsPublicActivity.class).setup().get();
        assertEquals(3, ((AdapterView<?>) publicDetails.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        TestSupport.screenshot(publicDetails, "repairs_details_public");
    }
}
