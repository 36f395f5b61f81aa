/*
 * Tests the My tab's visit records, frequent-gate settings, estate list and add-estate form, each
 * test starting the server, logging in and opening the screen through TestSupport.openFromMy. The
 * helpers at the end simulate a pull-to-refresh drag, taps spaced past the app's 500 ms fast-click
 * guard, picks on a wheel popup and form submissions that expect a refusal toast. One test writes
 * a temporary seed with extra estate rows and passes it through the "app.seed" property, which is
 * cleared as soon as the server has started.
 */
package com.mobile.linlimediamobile;

import static com.mobile.linlimediamobile.TestSupport.list;
import static com.mobile.linlimediamobile.TestSupport.row;
import static com.mobile.linlimediamobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.linlimediamobile.activity.AccessRecordActivity;
import com.mobile.linlimediamobile.activity.AddVillageActivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.MyVillageActivity;
import com.mobile.linlimediamobile.activity.SettingActivity;
import com.mobile.linlimediamobile.activity.VillageSetActivity;
import com.mobile.linlimediamobile.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.AppServer;

/** Issue 4 jobs 5-8: visit records, frequently used gates, my estates, adding an estate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EstateTest {

    @Test
    public void visitRecordsListReloadAndEmpty() throws Exception {
        TestSupport.startServer();
        MainActivity_New main = TestSupport.loginToMain("13800000000");
        AccessRecordActivity records = TestSupport.openFromMy(main, R.id.rl_myVisitRecord,
                AccessRecordActivity.class).get();
        ListView list = list(records, R.id.lv_record);
        // The seed gives this account five records, newest first; row 0 is an answered call and
        // row 1 a failed opening.
        TestSupport.waitForRows(list, 5);
        TestSupport.screenshot(records, "5-access-records");
        View newest = row(list, 0);
        assertEquals("13655556666", text(newest, R.id.tv_name));
        assertEquals("正门", text(newest, R.id.tv_villageDoor));
        assertFalse(text(newest, R.id.tv_openTime).isEmpty());
        assertEquals("已接通", text(newest, R.id.tv_state));
        assertEquals("开门失败", text(row(list, 1), R.id.tv_state));

        // a gate is opened meanwhile; pulling down shows the new record on top
        TestSupport.post("openDoor", "terminalId=T10003&type=1");
        pullDown(records.findViewById(R.id.lv_record));
        // 1.5 s lets the refresh request answer before the rows are counted.
        TestSupport.idleFor(1500);
        TestSupport.waitForRows(list, 6);
        assertEquals("1栋A单元门", text(row(list, 0), R.id.tv_villageDoor));
        assertEquals("开门成功", text(row(list, 0), R.id.tv_state));

        // the second account has no visits: the empty image shows
        AccessRecordActivity empty = TestSupport.openFromMy(TestSupport.loginToMain("13900000000"),
                R.id.rl_myVisitRecord, AccessRecordActivity.class).get();
        TestSupport.waitFor(() -> empty.findViewById(R.id.access_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.lv_record).getVisibility());
        TestSupport.screenshot(empty, "5-access-records-empty");
    }

    @Test
    public void frequentlyUsedGatesKeepOneAndSave() throws Exception {
        TestSupport.startServer();
        MainActivity_New main = TestSupport.loginToMain("13800000000");
        SettingActivity setting = TestSupport.openFromMy(main, R.id.rl_mySetting, SettingActivity.class).get();
        TestSupport.click(setting, R.id.tv_doorset);
        VillageSetActivity gates = TestSupport.follow(VillageSetActivity.class);
        ListView list = list(gates, R.id.lv_myproperty);
        // Four rows: the estate's header row and then three gates, which is why assertChecks
        // starts at row 1.
        TestSupport.waitForRows(list, 4);
        TestSupport.screenshot(gates, "6-frequent-gates");
        assertEquals("阳光花园", text(row(list, 0), R.id.vallageName_tv));
        assertEquals("1栋A单元门", text(row(list, 3), R.id.propertyName_tv));
        assertChecks(list, true, true, false);

        // Trace: unchecking gate 1 gives false,true,false; gate 2 is then the only one checked, so
        // its tap is refused with a toast.
        tapRow(list, 1);
        tapRow(list, 2); // the last checked gate of the estate stays checked
        assertEquals("小区门不能全关闭", ShadowToast.getTextOfLatestToast());
        assertChecks(list, false, true, false);
        // Checking gate 3 and then unchecking gate 2 gives false,false,true.
        tapRow(list, 3);
        tapRow(list, 2);
        assertChecks(list, false, false, true);

        TestSupport.click(gates, R.id.titleBarRightImage);
        Field unchecked = VillageSetActivity.class.getDeclaredField("gateIdFalseArry");
        unchecked.setAccessible(true);
        // The unchecked ids are joined with commas and only the two gates are listed.
        assertEquals("G001,G002", unchecked.get(gates)); // the estate's header row sends no id
        TestSupport.waitForToast("设置成功");
        assertTrue(gates.isFinishing());

        // the door tab now shows the one gate left
        ViewPager pager = DoorTest.pager(Robolectric.buildActivity(MainActivity_New.class).setup().get());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("阳光花园1栋A单元门", text(pager.getChildAt(0), R.id.tv_address));
        Intent started;
        // Drains every started intent; none of them may be a new SettingActivity after saving.
        while ((started = TestSupport.nextStarted()) != null) {
            assertFalse(SettingActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void myEstatesShowStatesRemoveAndOpenAdd() throws Exception {
        // the seed plus one estate under review and one refused
        File seed = File.createTempFile("seed", ".txt");
        seed.deleteOnExit();
        Files.write(seed.toPath(), (new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")), StandardCharsets.UTF_8)
                + "\nuserEstate|UE901|13800000000|E002|U003|0303|0|张三|440301199001011234"
                + "\nuserEstate|UE902|13800000000|E003|U004|0505|2|张三|440301199001011234\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("app.seed", seed.getPath());
        try {
            TestSupport.startServer();
        } finally {
            System.clearProperty("app.seed");
        }
        MyVillageActivity mine = TestSupport.openFromMy(TestSupport.loginToMain("13800000000"), R.id.rl_my_Village,
                MyVillageActivity.class).get();
        ListView list = list(mine, R.id.lv_myvillage);
        TestSupport.waitForRows(list, 3);
        TestSupport.screenshot(mine, "7-my-estates");
        assertEquals("阳光花园1栋A单元0101", text(row(list, 0), R.id.tv_villageName_second));
        assertEquals("南山区科技园路8号", text(row(list, 0), R.id.tv_villageAdreess_second));
        assertEquals("审核中", text(row(list, 1), R.id.tv_isfirst));
        assertEquals("翠湖山庄3栋0303", text(row(list, 1), R.id.tv_villageName));
        assertEquals("审核失败", text(row(list, 2), R.id.tv_isfirst));

        // Removing asks for confirmation; once it is given, the list and the server both drop
        // UE902.
        row(list, 2).findViewById(R.id.bt_removeEstate).performClick();
        TestSupport.clickDialogButton("确定");
        TestSupport.waitForRows(list, 2);
        assertFalse(TestSupport.post("estateInfo", "").contains("UE902"));

        // the server out of reach: the add screen has no cities, so its city wheel stays shut; a new
        // list screen shows its list, which a pull fills once the server is back
        AppServer.stop();
        TestSupport.click(mine, R.id.titleBarRightImage);
        AddVillageActivity add = TestSupport.follow(AddVillageActivity.class);
        // With no cities loaded the city field only shows a toast and opens no wheel.
        tap(add.findViewById(R.id.mr_city));
        assertEquals("没有相关数据", ShadowToast.getTextOfLatestToast());
        MyVillageActivity offline = Robolectric.buildActivity(MyVillageActivity.class).setup().get();
        // Offline, the loading view hides and the list is still shown; after the restart a pull
        // fills its two rows.
        TestSupport.waitFor(() -> offline.findViewById(R.id.rl_myvillage_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.lv_myvillage).getVisibility());
        TestSupport.screenshot(offline, "7-my-estates-offline");
        TestSupport.restartServer();
        pullDown(offline.findViewById(R.id.lv_myvillage));
        TestSupport.idleFor(1500);
        TestSupport.waitForRows(list(offline, R.id.lv_myvillage), 2);
    }

    @Test
    public void addEstateOnTheWheelsChecksTheFormAndListsIt() throws Exception {
        TestSupport.startServer();
        // The controller is kept so pause and resume can stand for leaving the list and coming
        // back to it.
        ActivityController<MyVillageActivity> mine = TestSupport.openFromMy(TestSupport.loginToMain("13800000000"),
                R.id.rl_my_Village, MyVillageActivity.class);
        ListView list = list(mine.get(), R.id.lv_myvillage);
        TestSupport.waitForRows(list, 1);
        // Pausing before the add screen opens means the later resume reloads the list.
        mine.pause();
        TestSupport.click(mine.get(), R.id.titleBarRightImage);
        AddVillageActivity add = TestSupport.follow(AddVillageActivity.class);

        // City item 0, village item 1 and floor item 0 fill the three fields asserted below.
        pick(add, R.id.mr_city, 0);
        pick(add, R.id.mr_village, 1, "8-add-estate-wheel");
        pick(add, R.id.mr_floor, 0);
        assertEquals("深圳", text(add, R.id.tv_city));
        assertEquals("翠湖山庄", text(add, R.id.tv_village));
        assertEquals("3栋", text(add, R.id.tv_floor));
        // The phone field is prefilled with the account's number.
        assertEquals("13800000000", text(add, R.id.et_phoneNumber));

        submit(add, "", "", "13800000000", "0303", "请输入姓名");
        // This ID differs from the seed's only in its last digit and is refused.
        submit(add, "李四", "440301199001011235", "13800000000", "0303", "请输入正确的身份证号码，不填请置空");
        // A 10-digit phone and then a 3-digit room are each refused with their own toast.
        submit(add, "李四", "440301199001011234", "1380000000", "0303", "请输入正确的电话号码");
        submit(add, "李四", "440301199001011234", "13800000000", "303", "请输入4位数房号");
        TestSupport.screenshot(add, "8-add-estate");
        // With an empty ID card the form is accepted, and the screen finishes after the success
        // toast.
        submit(add, "李四", "", "13800000000", "0303", null); // the ID card is optional
        TestSupport.waitForToast("添加小区成功");
        assertTrue(add.isFinishing());

        // back on my estates, the list reloads and shows the new estate
        mine.resume();
        TestSupport.waitForRows(list, 2);
        assertEquals("翠湖山庄3栋0303", text(row(list, 1), R.id.tv_villageName_second));
    }

    // ---- steps shared by the tests

    /** Drags the list down from its top, past the refresh threshold. */
    static void pullDown(View view) {
        // All three events share one down time; the drag runs from y=10 to y=400, and idling runs
        // the work the gesture posts.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(ListView list, int position) {
        // The row's own view and its position are passed, with the position doubling as the id.
        list.performItemClick(row(list, position), position, position);
    }

    private static void assertChecks(ListView list, boolean... checked) {
        // Row 0 is the estate header, so gate i is row i+1.
        for (int i = 0; i < checked.length; i++) {
            assertEquals("gate row " + (i + 1), checked[i],
                    ((CheckBox) row(list, i + 1).findViewById(R.id.propertyToggle_cb)).isChecked());
        }
    }

    /** A tap after the app's fast-click guard (500 ms) has passed. */
    private static void tap(View view) throws InterruptedException {
        // 550 ms is just past the 500 ms guard; idling before the tap flushes earlier work and
        // idling after it runs the tap's effects.
        Thread.sleep(550);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a wheel popup, taps the item and confirms. */
    private static void pick(Activity activity, int field, int item, String... shot) throws Exception {
        tap(activity.findViewById(field));
        PopupWindow popup = TestSupport.popup();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The wheel's first child holds the item views; real items start at index 2, so item 0 is
        // child 2.
        LinearLayout items = (LinearLayout) ((WheelView) content.findViewById(R.id.popup_wv)).getChildAt(0);
        items.getChildAt(2 + item).performClick();
        if (shot.length > 0) {
            TestSupport.screenshot(activity, content, true, 0, shot[0]);
        }
        // Confirming closes the popup; the short pause and idle let work posted after the
        // dismissal finish before the next step.
        content.findViewById(R.id.pop_rightbtn).performClick();
        TestSupport.waitFor(() -> !popup.isShowing());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form, presses add and checks the refusal toast (none expected when null). */
    private static void submit(Activity add, String name, String idCard, String phone, String room, String refusal)
            throws InterruptedException {
        TestSupport.type(add, R.id.et_name, name);
        TestSupport.type(add, R.id.et_idNumber, idCard);
        TestSupport.type(add, R.id.et_phoneNumber, phone);
        TestSupport.type(add, R.id.et_roomNo, room);
        // Clears any earlier toast so the check reads only this submission's refusal, and the
        // screen must still be open after it.
        ShadowToast.reset();
        tap(add.findViewById(R.id.bt_add));
        if (refusal != null) {
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
    }
}
