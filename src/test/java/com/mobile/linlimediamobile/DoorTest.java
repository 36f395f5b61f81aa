package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.activity.AddVillageActivity;
import com.mobile.linlimediamobile.activity.AddVillageGuideAcivity;
import com.mobile.linlimediamobile.activity.AuthenticationProprietorGuideAcivity;
import com.mobile.linlimediamobile.activity.AuthenticationUnProprietorGuideAcivity;
import com.mobile.linlimediamobile.activity.LoginActivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.activity.MyVillageActivity;
import com.mobile.linlimediamobile.util.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The door tab: frequently used gates, opening one, switching estate, the first-run guide and popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorTest {

    @Test
    public void doorTabShowsTheFrequentGatesAndATapOpensOne() throws Exception {
        TestSupport.startServer();
        MainActivity_New main = login();
        ViewPager pager = pager(main);
        assertEquals(2, pager.getAdapter().getCount()); // the seed's two frequent gates, one card a page
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_opendoor_gridepoint)).getChildCount());
        TestSupport.screenshot(main, "door_tab_2_gates");
        View card = pager.getChildAt(0);
        assertEquals("阳光花园正门", ((TextView) card.findViewById(R.id.tv_address)).getText().toString());
        card.findViewById(R.id.bt_open_door).performClick();
        TestSupport.waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject visit = new JSONObject(server("visit", "")).getJSONArray("visitRecord").getJSONObject(0);
        assertEquals("正门", visit.getString("gatelocation"));
        assertEquals(4, visit.getInt("state"));

        // Four frequent gates (a second room brings 2栋B单元门) make one grid of four.
        server("addEstate", "estateId=E001&unitId=U002&roomNo=0202&householder=a&idCard=1&phoneNo=13800000000",
                "setFrequentlyUsedGate", "gateId=G001,G002,G003,G004&type=1");
        main = Robolectric.buildActivity(MainActivity_New.class).setup().get();
        pager = pager(main);
        ViewGroup grid = (ViewGroup) pager.getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(4, grid.getChildCount());
        TestSupport.screenshot(main, "door_tab_4_gates");
        View cell = grid.getChildAt(3);
        assertEquals("2栋B单元门", ((TextView) cell.findViewById(R.id.tv_address)).getText().toString());
        ShadowToast.reset();
        cell.performClick();
        TestSupport.waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        visit = new JSONObject(server("visit", "")).getJSONArray("visitRecord").getJSONObject(0);
        assertEquals("2栋B单元门", visit.getString("gatelocation"));
    }

    @Test
    public void titleSwitchesToAnotherApprovedEstate() throws Exception {
        TestSupport.startServer();
        server("addEstate", "estateId=E002&unitId=U003&roomNo=0303&householder=a&idCard=1&phoneNo=13800000000",
                "setFrequentlyUsedGate", "gateId=G005&type=1");
        MainActivity_New main = login();
        pager(main);
        TestSupport.click(main, R.id.title);
        Intent asked = nextStarted(MyVillageActivity.class);
        MyVillageActivity villages = Robolectric.buildActivity(MyVillageActivity.class, asked).setup().get();
        ListView list = ((PullToRefreshListView) villages.findViewById(R.id.lv_myvillage)).getRefreshableView();
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertTrue(villages.isFinishing());
        shadowOf(main).receiveResult(asked, shadowOf(villages).getResultCode(), shadowOf(villages).getResultIntent());
        TestSupport.idleFor(100);

        ViewPager pager = pager(main);
        assertEquals("翠湖山庄", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("翠湖山庄正门", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void firstRunShowsTheVillageGuideOnceThenTheBarePopup() throws Exception {
        TestSupport.startServer();
        login();
        // While "isneedguidvillage" is true: the guide chain.
        Activity main = firstRun();
        AuthenticationProprietorGuideAcivity first = TestSupport.follow(AuthenticationProprietorGuideAcivity.class);
        TestSupport.screenshot(first, "guide_proprietor");
        TestSupport.click(first, R.id.iv_guide_ikonw);
        AuthenticationUnProprietorGuideAcivity second = TestSupport.follow(AuthenticationUnProprietorGuideAcivity.class);
        TestSupport.click(second, R.id.iv_guide_ikonw);
        PopupWindow popup = popup();
        screenshot(second, popup.getContentView(), "guide_popup");
        popup.getContentView().findViewById(R.id.rl_main_rent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        screenshot(second, dialog.getWindow().getDecorView(), "guide_tenant_dialog");
        dialog.dismiss();
        TestSupport.click(second, R.id.iv_guide_ikonw);
        popup().getContentView().findViewById(R.id.rl_main_host).performClick();
        AddVillageGuideAcivity add = TestSupport.follow(AddVillageGuideAcivity.class);
        TestSupport.screenshot(add, "guide_add_village");
        TestSupport.click(add, R.id.iv_guide_ikonw);
        assertFalse((Boolean) SPUtils.get(add, "isneedguidvillage", true));
        assertEquals("main", nextStarted(AddVillageActivity.class).getStringExtra("AddTag"));

        // Afterwards: the bare popup. Owner: AddVillageActivity from the application context.
        main = firstRun();
        popup = popup();
        assertTrue(popup.isShowing());
        screenshot(main, popup.getContentView(), "door_first_run_popup");
        popup.getContentView().findViewById(R.id.rl_main_host).performClick();
        assertTrue((nextStarted(AddVillageActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Tenant: the TextDialog warning.
        main = firstRun();
        popup().getContentView().findViewById(R.id.rl_main_rent).performClick();
        PopupWindow warning = popup();
        assertEquals("请联系业主添加账号",
                ((TextView) warning.getContentView().findViewById(R.id.view_content)).getText().toString());
        screenshot(main, warning.getContentView(), "door_tenant_warning");
    }

    /** Logs in as the seeded resident through the login screen and follows it to the main screen. */
    static MainActivity_New login() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "isneedguidmain", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        TestSupport.click(login, R.id.bt_login);
        return TestSupport.follow(MainActivity_New.class);
    }

    /** The main screen as RegisterActivity starts it, showing its first-run step 500 ms later. */
    private static Activity firstRun() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_New.class);
        intent.putExtra("isFirst", "ok");
        intent.putExtra("match", "0");
        Activity main = Robolectric.buildActivity(MainActivity_New.class, intent).setup().get();
        TestSupport.idleFor(600);
        return main;
    }

    /** The door tab's pager once the gates have arrived. */
    private static ViewPager pager(Activity main) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ll_opendoor_gridview)).getChildAt(0);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        return pager;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Intent nextStarted(Class<?> type) {
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            Intent intent;
            while ((intent = TestSupport.nextStarted()) != null) {
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Posts to the server as the seeded resident (logged in first); returns the last reply. */
    static String server(String... pathsAndForms) throws Exception {
        String cookie = null;
        String reply = null;
        String[] calls = new String[pathsAndForms.length + 2];
        calls[0] = "login";
        calls[1] = "phoneNo=13800000000&password=e10adc3949ba59abbe56e057f20f883e";
        System.arraycopy(pathsAndForms, 0, calls, 2, pathsAndForms.length);
        for (int i = 0; i < calls.length; i += 2) {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server")
                    + "/PostPavilion/api/app/" + calls[i]).openConnection();
            c.setDoOutput(true);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            c.getOutputStream().write(calls[i + 1].getBytes(StandardCharsets.UTF_8));
            reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (c.getHeaderField("Set-Cookie") != null) {
                cookie = c.getHeaderField("Set-Cookie").split(";")[0];
            }
        }
        return reply;
    }

    /** Saves the screen with a popup or dialog window drawn over it, centred. */
    static void screenshot(Activity activity, View window, String name) throws Exception {
        TestSupport.idleFor(100);
        View root = activity.getWindow().getDecorView();
        View over = window.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        canvas.translate((root.getWidth() - over.getWidth()) / 2f, (root.getHeight() - over.getHeight()) / 2f);
        over.draw(canvas);
        File file = new File(System.getProperty("screenshots"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
