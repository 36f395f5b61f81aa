/*
 * Tests the door tab of MainActivity_New: the pager of frequent gates loaded from the server,
 * opening a gate and checking the visit it records, switching estate through MyVillageActivity's
 * result, and the first-run guide chain and popup. Each test starts its own server and logs in;
 * pager() waits until the gates have arrived, and firstRun() rebuilds the main screen with the
 * extras registration passes. The saved "isneedguidvillage" flag decides whether firstRun leads to
 * the guide chain or straight to the bare popup.
 */
package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.linlimediamobile.activity.AddVillageActivity;
import com.mobile.linlimediamobile.activity.AddVillageGuideAcivity;
import com.mobile.linlimediamobile.activity.AuthenticationProprietorGuideAcivity;
import com.mobile.linlimediamobile.activity.AuthenticationUnProprietorGuideAcivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.MyVillageActivity;
import com.mobile.linlimediamobile.util.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The door tab: frequently used gates, opening one, switching estate, the first-run guide and popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorTest {

    @Test
    public void doorTabShowsTheFrequentGatesAndATapOpensOne() throws Exception {
        TestSupport.startServer();
        MainActivity_New main = TestSupport.loginToMain("13800000000");
        ViewPager pager = pager(main);
        // One card per page, so two gates give two pages and two children in the row below the
        // pager.
        assertEquals(2, pager.getAdapter().getCount()); // the seed's two frequent gates, one card a page
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_opendoor_gridepoint)).getChildCount());
        TestSupport.screenshot(main, "door_tab_2_gates");
        View card = pager.getChildAt(0);
        assertEquals("阳光花园正门", TestSupport.text(card, R.id.tv_address));
        // The card's own button opens its gate; the newest visit then names the gate and has state
        // 4, the same state an opened call records.
        card.findViewById(R.id.bt_open_door).performClick();
        TestSupport.waitForToast("开门成功");
        JSONObject visit = new JSONObject(TestSupport.postAsResident("visit", ""))
                .getJSONArray("visitRecord").getJSONObject(0);
        assertEquals("正门", visit.getString("gatelocation"));
        assertEquals(4, visit.getInt("state"));

        // Four frequent gates (a second room brings 2栋B单元门) make one grid of four.
        TestSupport.postAsResident("addEstate",
                "estateId=E001&unitId=U002&roomNo=0202&householder=a&idCard=1&phoneNo=13800000000",
                "setFrequentlyUsedGate", "gateId=G001,G002,G003,G004&type=1");
        // A new main screen reloads the gates; four of them fit one grid page, so the adapter
        // holds one page of four cells.
        main = Robolectric.buildActivity(MainActivity_New.class).setup().get();
        pager = pager(main);
        ViewGroup grid = (ViewGroup) pager.getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(4, grid.getChildCount());
        TestSupport.screenshot(main, "door_tab_4_gates");
        View cell = grid.getChildAt(3);
        assertEquals("2栋B单元门", TestSupport.text(cell, R.id.tv_address));
        // Resets the toast from the first opening so the wait below only accepts the new one.
        ShadowToast.reset();
        cell.performClick();
        TestSupport.waitForToast("开门成功");
        visit = new JSONObject(TestSupport.postAsResident("visit", "")).getJSONArray("visitRecord").getJSONObject(0);
        assertEquals("2栋B单元门", visit.getString("gatelocation"));
    }

    @Test
    public void titleSwitchesToAnotherApprovedEstate() throws Exception {
        TestSupport.startServer();
        // an estate added later, with no gate chosen: its first gate is the default
        TestSupport.postAsResident("addEstate",
                "estateId=E002&unitId=U003&roomNo=0303&householder=a&idCard=1&phoneNo=13800000000");
        MainActivity_New main = TestSupport.loginToMain("13800000000");
        pager(main);
        TestSupport.click(main, R.id.title);
        Intent asked = TestSupport.started(MyVillageActivity.class);
        MyVillageActivity villages = Robolectric.buildActivity(MyVillageActivity.class, asked).setup().get();
        ListView list = TestSupport.list(villages, R.id.lv_myvillage);
        TestSupport.waitForRows(list, 2);
        // Row 1 is the second estate; picking it sets the result and finishes the picker.
        list.performItemClick(null, 1, 1);
        assertTrue(villages.isFinishing());
        // Screens built separately are not linked, so the picker's result is delivered to the main
        // screen by hand.
        shadowOf(main).receiveResult(asked, shadowOf(villages).getResultCode(), shadowOf(villages).getResultIntent());
        TestSupport.idleFor(100);

        // After the switch the pager holds only the picked estate's default gate.
        ViewPager pager = pager(main);
        assertEquals("翠湖山庄", TestSupport.text(main, R.id.title));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("翠湖山庄正门", TestSupport.text(pager.getChildAt(0), R.id.tv_address));

        // Back from the picker to a main screen made anew, before its gates came: they come for the pick.
        ActivityController<MainActivity_New> back = Robolectric.buildActivity(MainActivity_New.class).create().start();
        back.get().getFragmentManager().findFragmentById(R.id.fm_container)
                .onActivityResult(1, shadowOf(villages).getResultCode(), shadowOf(villages).getResultIntent());
        // Resuming after the result must load the picked estate, not the default one.
        main = back.resume().visible().get();
        pager(main);
        assertEquals("翠湖山庄", TestSupport.text(main, R.id.title));
    }

    @Test
    public void firstRunShowsTheVillageGuideOnceThenTheBarePopup() throws Exception {
        TestSupport.startServer();
        TestSupport.loginToMain("13800000000");
        // While "isneedguidvillage" is true: the guide chain.
        Activity main = firstRun();
        AuthenticationProprietorGuideAcivity first = TestSupport.follow(AuthenticationProprietorGuideAcivity.class);
        TestSupport.screenshot(first, "guide_proprietor");
        TestSupport.click(first, R.id.iv_guide_ikonw);
        AuthenticationUnProprietorGuideAcivity second = TestSupport.follow(AuthenticationUnProprietorGuideAcivity.class);
        TestSupport.click(second, R.id.iv_guide_ikonw);
        PopupWindow popup = TestSupport.popup();
        TestSupport.screenshot(second, popup.getContentView(), false, 0, "guide_popup");
        // The tenant option opens a dialog, and after it is dismissed another tap reopens the
        // popup.
        popup.getContentView().findViewById(R.id.rl_main_rent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.screenshot(second, dialog.getWindow().getDecorView(), false, 0, "guide_tenant_dialog");
        dialog.dismiss();
        TestSupport.click(second, R.id.iv_guide_ikonw);
        // The owner option leads to the add-estate guide.
        TestSupport.popup().getContentView().findViewById(R.id.rl_main_host).performClick();
        AddVillageGuideAcivity add = TestSupport.follow(AddVillageGuideAcivity.class);
        TestSupport.screenshot(add, "guide_add_village");
        // Finishing that guide clears the flag and starts the add screen with AddTag "main".
        TestSupport.click(add, R.id.iv_guide_ikonw);
        assertFalse((Boolean) SPUtils.get(add, "isneedguidvillage", true));
        assertEquals("main", TestSupport.started(AddVillageActivity.class).getStringExtra("AddTag"));

        // Afterwards: the bare popup. Owner: AddVillageActivity from the application context.
        main = firstRun();
        popup = TestSupport.popup();
        assertTrue(popup.isShowing());
        TestSupport.screenshot(main, popup.getContentView(), false, 0, "door_first_run_popup");
        popup.getContentView().findViewById(R.id.rl_main_host).performClick();
        assertTrue((TestSupport.started(AddVillageActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Tenant: the TextDialog warning.
        main = firstRun();
        // The tenant option now shows a warning popup instead of a dialog.
        TestSupport.popup().getContentView().findViewById(R.id.rl_main_rent).performClick();
        PopupWindow warning = TestSupport.popup();
        assertEquals("请联系业主添加账号", TestSupport.text(warning.getContentView(), R.id.view_content));
        TestSupport.screenshot(main, warning.getContentView(), false, 0, "door_tenant_warning");
    }

    /** The main screen as RegisterActivity starts it, showing its first-run step 500 ms later. */
    private static Activity firstRun() {
        // The same extras that RegisterActivity sends, which make the main screen run its
        // first-run step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_New.class);
        intent.putExtra("isFirst", "ok");
        intent.putExtra("match", "0");
        Activity main = Robolectric.buildActivity(MainActivity_New.class, intent).setup().get();
        // 600 ms covers the screen's 500 ms delay before that step.
        TestSupport.idleFor(600);
        return main;
    }

    /** The door tab's pager once the gates have arrived. */
    static ViewPager pager(Activity main) {
        // The pager is the first child of the grid container; it is only usable once an adapter is
        // set and a page exists, because the gates arrive asynchronously.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ll_opendoor_gridview)).getChildAt(0);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return pager;
    }
}
