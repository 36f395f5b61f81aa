package com.mobile.linlimediamobile;

import static com.mobile.linlimediamobile.TestSupport.clickDialogButton;
import static com.mobile.linlimediamobile.TestSupport.list;
import static com.mobile.linlimediamobile.TestSupport.row;
import static com.mobile.linlimediamobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.linlimediamobile.activity.AddMemberActivity;
import com.mobile.linlimediamobile.activity.MemberManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 4 job 9: members of my rooms, adding one, deleting one, an admin refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberTest {

    @Test
    public void membersAddDeleteAndAdminRefused() throws Exception {
        TestSupport.startServer();
        ActivityController<MemberManageActivity> screen = TestSupport.openFromMy(TestSupport.loginToMain("13800000000"),
                R.id.rl_myMember, MemberManageActivity.class);
        MemberManageActivity members = screen.get();
        ListView list = list(members, R.id.list_manager);
        TestSupport.waitForRows(list, 3);
        TestSupport.screenshot(members, "9-members");
        assertEquals("阳光花园1栋A单元0101", text(row(list, 0), R.id.tv_member_estaname));
        assertEquals("13800000000", text(row(list, 1), R.id.tv_member_name));
        assertEquals("管理员", text(row(list, 1), R.id.tv_member_type));
        assertEquals("成员", text(row(list, 2), R.id.tv_member_type));

        // the room's + opens the add screen for that room
        screen.pause();
        row(list, 0).findViewById(R.id.im_member_add).performClick();
        AddMemberActivity add = TestSupport.follow(AddMemberActivity.class);
        Intent extras = add.getIntent();
        assertEquals("E001", extras.getStringExtra("estateId"));
        assertEquals("U001", extras.getStringExtra("unitId"));
        assertEquals("0101", extras.getStringExtra("roomNo"));
        EditText phone = (EditText) add.findViewById(R.id.et_memberPhone);
        phone.setText("1370000000");
        TestSupport.click(add, R.id.bt_add);
        assertFalse(add.isFinishing());
        phone.setText("13700000000");
        TestSupport.screenshot(add, "9-add-member");
        TestSupport.click(add, R.id.bt_add);
        TestSupport.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // back on the list, it reloads with the new member
        screen.resume();
        TestSupport.waitForRows(list, 4);
        assertEquals("13700000000", text(row(list, 3), R.id.tv_member_name));

        // a long press deletes a member on the server
        row(list, 3).performLongClick();
        clickDialogButton("确定");
        TestSupport.waitForToast("删除成功");
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(TestSupport.post("memberList", "").contains("13700000000"));

        // the admin is refused on the device
        row(list, 1).performLongClick();
        clickDialogButton("确定");
        assertEquals("管理员不能被删除!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(TestSupport.post("memberList", "").contains("13800000000"));
    }
}
