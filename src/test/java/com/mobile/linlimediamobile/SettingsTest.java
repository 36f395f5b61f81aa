/*
 * Drives the settings screen under Robolectric against the local server replacement, after logging
 * in as resident 13800000000. One test follows about-us to the agreement page and checks that its
 * address really answers, then checks that the call switches are written to preferences and read
 * back after the screen is reopened. The other test checks the update button in two cases: first
 * it reports the latest version, then the server announces a newer one and the confirmed download
 * is run to a file. Finally a fresh login offers the same download URL through a popup.
 */
package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.mobile.linlimediamobile.activity.AboutUsActivity;
import com.mobile.linlimediamobile.activity.CallSettingActivity;
import com.mobile.linlimediamobile.activity.SettingActivity;
import com.mobile.linlimediamobile.activity.UserAgreementActivity;
import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.service.DownloadService;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.view.MyDialog;
import com.mobile.linlimediamobile.view.TextDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import server.AppServer;

/** Settings: about us with the agreement, call settings, and the update checks with the download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Resets the server's seed data and the app's static request queue and tap time, so
        // neither the earlier test's state nor its requests leak into this one.
        TestSupport.startServer();
    }

    private static SettingActivity openSettings() {
        // Only the activity is kept; its controller is not needed here.
        return TestSupport.openFromMy(TestSupport.loginToMain("13800000000"), R.id.rl_mySetting,
                SettingActivity.class).get();
    }

    @Test
    public void aboutShowsVersionAndAgreementAndCallSettingsPersist() throws Exception {
        SettingActivity settings = openSettings();
        TestSupport.screenshot(settings, "settings");
        TestSupport.click(settings, R.id.tv_about);
        AboutUsActivity about = TestSupport.follow(AboutUsActivity.class);
        assertTrue(TestSupport.text(about, R.id.tv_AppName).endsWith("1.0"));
        TestSupport.screenshot(about, "about");
        // In this app it is the version line that opens the agreement screen.
        TestSupport.click(about, R.id.tv_versionName);
        UserAgreementActivity agreement = TestSupport.follow(UserAgreementActivity.class);
        String url = shadowOf((WebView) agreement.findViewById(R.id.wv_agreementdetail)).getLastLoadedUrl();
        assertEquals(HttpUtills.BASE_LOG + "/PostPavilion/pages/agreement.jsp", url);
        // A real request to the loaded address, so the server must serve the page and not only let
        // the app build its URL.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        TestSupport.screenshot(agreement, "agreement");

        TestSupport.click(settings, R.id.tv_call);
        CallSettingActivity call = TestSupport.follow(CallSettingActivity.class);
        TestSupport.click(call, R.id.dsi_ring);
        // The default passed is true, so false can only come from a stored value written by the
        // tap.
        assertEquals(false, SPUtils.get(call, "call_ring", true));
        assertEquals(true, SPUtils.get(call, "call_vibrate", true));
        TestSupport.screenshot(call, "call-settings");
        // Finishing and reopening proves that the switches take their state from preferences
        // rather than from the old screen.
        call.finish();
        TestSupport.click(settings, R.id.tv_call);
        call = TestSupport.follow(CallSettingActivity.class);
        TestSupport.click(call, R.id.dsi_ring);    // reopened off, so one tap turns it back on
        TestSupport.click(call, R.id.dsi_vibrate);
        // Here the default is false, so true again shows a stored value.
        assertEquals(true, SPUtils.get(call, "call_ring", false));
        assertEquals(false, SPUtils.get(call, "call_vibrate", true));
    }

    @Test
    public void updateChecksSayLatestOrOfferTheDownload() throws Exception {
        SettingActivity settings = openSettings();
        TestSupport.click(settings, R.id.tv_checkUpdate);
        // The reply comes on a network thread; waitFor keeps running the main looper until the
        // label changes.
        TestSupport.waitFor(() -> "已是最新版本".equals(
                TestSupport.text(settings, R.id.version_state)));

        // The server now reports version number 2, so the next check takes the update path and
        // shows a dialog.
        AppServer.setSetting("newVersionNum", "2");
        TestSupport.click(settings, R.id.tv_checkUpdate);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Draws the dialog centred (bottom is false) over a translucent black dim.
        TestSupport.screenshot(settings, dialog.getWindow().getDecorView(), false, 0x99000000, "update-dialog");
        TestSupport.clickDialogButton("确定");
        // Confirming starts a service, not a screen; the intent is kept so that its URL can be
        // compared later.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and given one start command.
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        File file = new File(service.getExternalFilesDir(null), "app.apk");
        // The download is written off the main thread; wait until the file has bytes.
        TestSupport.waitFor(() -> file.length() > 0);
        assertEquals("PK-linli-app-update", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        // OpenDoorFragment's check at start offers the same download.
        TestSupport.loginToMain("13800000000");
        TestSupport.waitFor(() -> TestSupport.popup() instanceof TextDialog);
        PopupWindow offer = TestSupport.popup();
        assertEquals("有新版本需要更新", ((TextDialog) offer).getContent().getText().toString());
        offer.getContentView().findViewById(R.id.view_confirm).performClick();
        // getNextStartedService removes each intent it returns; the first one was taken above, so
        // this is the one the popup started.
        assertEquals(download.getStringExtra("Key_Down_Url"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("Key_Down_Url"));
    }
}
