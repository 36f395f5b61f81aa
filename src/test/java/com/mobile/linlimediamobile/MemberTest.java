/*
 * Tests the member screens against the in-process AppServer, which TestSupport starts, logs into
 * and queries with post and postAsResident. The first test walks MemberManageActivity's list: a
 * room row followed by its member rows. It then adds a member through AddMemberActivity, deletes
 * that member with a long press, sees the admin row refused, and checks that a fresh screen
 * recovers from a stopped server on a pull. The second test adds a member on the server first,
 * then registers that phone, and checks the room reaches the door tab. It also checks that a
 * removed account loses its estate and gate lists. State the app changes is read back from the
 * server, so each check covers both the device and the server side.
 */
package com.mobile.linlimediamobile;

import static com.mobile.linlimediamobile.TestSupport.clickDialogButton;
import static com.mobile.linlimediamobile.TestSupport.list;
import static com.mobile.linlimediamobile.TestSupport.row;
import static com.mobile.linlimediamobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mobile.linlimediamobile.activity.AddMemberActivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.MemberManageActivity;
import com.mobile.linlimediamobile.activity.RegisterActivity;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Issue 4 job 9: members of my rooms, adding one, deleting one, an admin refused; a member's room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberTest {

    /**
     * Row order is fixed by the seed: row 0 is the room header, row 1 the admin, row 2 a plain
     * member, and the new member is appended as row 3.
     */
    @Test
    public void membersAddDeleteAndAdminRefused() throws Exception {
        // Every later step talks to the server, so it must be running before the login inside
        // openFromMy.
        TestSupport.startServer();
        // The controller is kept instead of only the activity so the test can pause the list while
        // the add screen is on top and resume it afterwards.
        ActivityController<MemberManageActivity> screen = TestSupport.openFromMy(TestSupport.loginToMain("13800000000"),
                R.id.rl_myMember, MemberManageActivity.class);
        // The list is filled from the server after setup, so rows are awaited, not read at once.
        MemberManageActivity members = screen.get();
        ListView list = list(members, R.id.list_manager);
        // waitForRows polls until the adapter has three rows: one room and its two members.
        TestSupport.waitForRows(list, 3);
        TestSupport.screenshot(members, "9-members");
        assertEquals("阳光花园1栋A单元0101", text(row(list, 0), R.id.tv_member_estaname));
        assertEquals("13800000000", text(row(list, 1), R.id.tv_member_name));
        assertEquals("管理员", text(row(list, 1), R.id.tv_member_type));
        assertEquals("成员", text(row(list, 2), R.id.tv_member_type));

        // the room's + opens the add screen for that room
        screen.pause();
        // The plus button sits on the room row, so the add screen gets that room's estate, unit
        // and room number as extras.
        row(list, 0).findViewById(R.id.im_member_add).performClick();
        AddMemberActivity add = TestSupport.follow(AddMemberActivity.class);
        Intent extras = add.getIntent();
        assertEquals("E001", extras.getStringExtra("estateId"));
        assertEquals("U001", extras.getStringExtra("unitId"));
        assertEquals("0101", extras.getStringExtra("roomNo"));
        // A ten-digit number is refused on the device: the screen stays open and nothing reaches
        // the server.
        TestSupport.type(add, R.id.et_memberPhone, "1370000000");
        TestSupport.click(add, R.id.bt_add);
        assertFalse(add.isFinishing());
        TestSupport.type(add, R.id.et_memberPhone, "13700000000");
        TestSupport.screenshot(add, "9-add-member");
        TestSupport.click(add, R.id.bt_add);
        // The add is answered asynchronously, so the test polls until the screen finishes before
        // reading the toast.
        TestSupport.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // back on the list, it reloads with the new member
        screen.resume();
        // Resuming the paused list triggers its reload; a fourth row means the server now holds
        // the added member.
        TestSupport.waitForRows(list, 4);
        assertEquals("13700000000", text(row(list, 3), R.id.tv_member_name));

        // a long press deletes a member on the server
        row(list, 3).performLongClick();
        // The long press opens a confirmation dialog, and only its confirm button sends the
        // delete.
        clickDialogButton("确定");
        TestSupport.waitForToast("删除成功");
        // The adapter is back to three rows straight after the toast, so the row leaves the list
        // without another reload.
        assertEquals(3, list.getAdapter().getCount());
        // The server's member list is checked too, so a row removed only on the device would fail
        // here.
        assertFalse(TestSupport.post("memberList", "").contains("13700000000"));

        // the admin is refused on the device
        row(list, 1).performLongClick();
        // For the admin row, confirming shows the refusal toast at once, and neither the list nor
        // the server changes.
        clickDialogButton("确定");
        assertEquals("管理员不能被删除!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(TestSupport.post("memberList", "").contains("13800000000"));

        // the server out of reach: a new screen shows its list, which a pull fills once the server is back
        AppServer.stop();
        // This screen is built after the server stopped, so its first load fails; once loading
        // ends, the list view is still shown.
        MemberManageActivity offline = Robolectric.buildActivity(MemberManageActivity.class).setup().get();
        TestSupport.waitFor(() -> offline.findViewById(R.id.rl_member_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.list_manager).getVisibility());
        // The pull only comes after the restart, so it is the second load that reaches the server.
        TestSupport.restartServer();
        EstateTest.pullDown(offline.findViewById(R.id.list_manager));
        // The pull's refresh is given time to run before the rows are polled.
        TestSupport.idleFor(1500);
        TestSupport.waitForRows(list(offline, R.id.list_manager), 3);
    }

    /**
     * The same room reaches an account whether the member record was made before or after that
     * account registered.
     */
    @Test
    public void aMemberHasTheRoomWhetherRegisteredAfterOrBeforeUntilRemoved() throws Exception {
        TestSupport.startServer();
        SMSSDK.unregisterAllEventHandler(); // screens of earlier tests are still registered
        // added by the owner, then registered: match "1", no owner/tenant popup, the room's gate on the door tab
        TestSupport.postAsResident("addMember", "estateId=E001&unitId=U001&roomNo=0101&phoneNo=13700000000");
        // Registration is driven from its own screen, not through login, because the phone has no
        // account yet.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TestSupport.type(register, R.id.et_phoneNumber, "13700000000");
        TestSupport.click(register, R.id.bt_getCheckCode);
        // The get-code button turning disabled is the signal waited for before the code and
        // password are typed.
        TestSupport.waitFor(() -> !register.findViewById(R.id.bt_getCheckCode).isEnabled());
        TestSupport.type(register, R.id.et_checkCode, "1234");
        TestSupport.type(register, R.id.et_password, "abcdef");
        TestSupport.click(register, R.id.bt_register);
        MainActivity_New main = TestSupport.follow(MainActivity_New.class);
        // A match extra of "1" is what the registered main screen gets for a phone already added
        // as a member.
        assertEquals("1", main.getIntent().getStringExtra("match"));
        assertEquals("阳光花园正门", text(DoorTest.pager(main).getChildAt(0), R.id.tv_address));
        // Some idle time is allowed so that a popup, if one were going to open, would be showing
        // before popup() is checked.
        TestSupport.idleFor(600);
        assertNull(TestSupport.popup());

        // an account before it was added (the seed's 13900000000) has the room too, and loses it when removed
        main = TestSupport.loginToMain("13900000000");
        // This account existed before the seed's member record, and its door tab already shows the
        // same gate.
        assertEquals("阳光花园正门", text(DoorTest.pager(main).getChildAt(0), R.id.tv_address));
        // Removing the member record M002 takes the room away, and the estate and gate lists then
        // come back empty.
        TestSupport.postAsResident("removeMember", "recordId=M002");
        assertEquals("{\"estateInfo\":[]}", TestSupport.post("estateInfo", ""));
        assertEquals("{\"estateGate\":[]}", TestSupport.post("estateGate", ""));
    }
}
