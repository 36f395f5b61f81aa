package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.activity.LoginActivity;
import com.mobile.linlimediamobile.activity.MainActivity_New;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.UIUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Shared steps of the tests: the server replacement, the main looper, logging in, started screens, screenshots. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the server replacement on the address the build gives in app.server, with its seed data.
     * The app's request queue is static: each test gets a new one, as a new process would, and the
     * earlier test's requests are cancelled, so that none of them holds back the same request here or
     * answers into this test; likewise the last tap's time, so that a first tap is not taken for a
     * double tap.
     */
    public static void startServer() throws Exception {
        AppServer.start(URI.create(System.getProperty("app.server")).getPort());
        AppServer.reset();
        Field queue = BaseNetEngine.class.getDeclaredField("queue");
        queue.setAccessible(true);
        RequestQueue old = (RequestQueue) queue.get(null);
        if (old != null) {
            old.cancelAll(request -> true);
            old.stop();
        }
        queue.set(null, null);
        Field lastClick = UIUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    /** Starts the server replacement again after AppServer.stop(), with the state it had. */
    public static void restartServer() {
        AppServer.start(URI.create(System.getProperty("app.server")).getPort());
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, for delayed messages and animations. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the latest toast says the text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start a screen, checks it is of the given class and returns its intent. */
    public static Intent nextStarted(Class<?> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the app to start a screen of the given class (others are skipped) and returns its intent. */
    public static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = nextStarted()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the app to start a screen of the given class and brings it up, keeping its controller. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup();
    }

    /** Waits for the app to start a screen of the given class and brings it up as the system would. */
    public static <T extends Activity> T follow(Class<T> type) {
        return open(type).get();
    }

    /** Fills the login form and presses 登录; returns the login screen. */
    public static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phoneNumber, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.bt_login);
        return login;
    }

    /** Logs in with password 123456, the main guide taken as seen, and follows to the main screen. */
    public static MainActivity_New loginToMain(String phone) {
        SPUtils.put(RuntimeEnvironment.getApplication(), "isneedguidmain", false);
        login(phone, "123456");
        return follow(MainActivity_New.class);
    }

    /** Opens a row of the My tab, keeping the screen's controller. */
    public static <T extends Activity> ActivityController<T> openFromMy(MainActivity_New main, int row, Class<T> type) {
        click(main, R.id.button_my);
        click(main, row);
        return open(type);
    }

    /** Saves the screen as NAME.png in the build's screenshots folder. */
    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity, null, false, 0, name);
    }

    /** Saves the screen with a popup or dialog window drawn over it, at the bottom or centred, on a dim colour. */
    public static File screenshot(Activity activity, View window, boolean bottom, int dim, String name)
            throws Exception {
        idleFor(100);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (window != null) {
            View over = window.getRootView();
            if (dim != 0) {
                canvas.drawColor(dim);
            }
            canvas.translate(bottom ? 0 : (root.getWidth() - over.getWidth()) / 2f,
                    bottom ? root.getHeight() - over.getHeight() : (root.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        File file = new File(System.getProperty("screenshots"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps a view of the screen. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into a field of the screen. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of a view inside the parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of a view of the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list inside a pull-to-refresh list of the screen. */
    public static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The row on screen at an adapter position. */
    public static View row(AdapterView<?> list, int position) {
        idleFor(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Waits until the list has its adapter with that many rows. */
    public static void waitForRows(AdapterView<?> list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Scrolls the list to the position and returns that row. */
    public static View scrollTo(AdapterView<?> list, int position) {
        list.setSelection(position);
        return row(list, position);
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses the button with that label of the dialog on screen. */
    public static void clickDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing exactly that text, or null. */
    private static View findText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Posts a form to the server's app API in the app's session (its cookie); returns the reply. */
    public static String post(String path, String form) throws Exception {
        return read(send(path, form, BaseNetEngine.cookies));
    }

    /** Posts forms (path, form, path, form…) in a session of its own of the resident 13800000000; the last reply. */
    public static String postAsResident(String... pathsAndForms) throws Exception {
        HttpURLConnection c = send("login", "phoneNo=13800000000&password=e10adc3949ba59abbe56e057f20f883e", null);
        String reply = read(c);
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        for (int i = 0; i < pathsAndForms.length; i += 2) {
            reply = read(send(pathsAndForms[i], pathsAndForms[i + 1], cookie));
        }
        return reply;
    }

    /** Opens a POST to the app API with the cookie (none if null) and writes the form. */
    private static HttpURLConnection send(String path, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server")
                + "/PostPavilion/api/app/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    /** The reply's body. */
    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
