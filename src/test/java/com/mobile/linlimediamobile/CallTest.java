/*
 * Tests the incoming video call screen: ring() has AppServer record a visit for a gate terminal,
 * makes EMClient's call manager receive the call, takes the VideoCallActivity intent the app
 * starts and builds that activity from it. setUp starts the server, logs in, gives every
 * MediaPlayer 30 s of media and records each created player, and fetches the Vibrator and
 * AudioManager that the tests read through shadows. The field visit links each call to the
 * server's visit records and to the gate messages the screen parses.
 */
package com.mobile.linlimediamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.mobile.linlimediamobile.activity.VideoCallActivity;
import com.mobile.linlimediamobile.util.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppServer;

/** The gate's video call: it arrives through the Hyphenate stand-in, rings, is answered, opens the gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallTest {

    /**
     * Filled by the create listener and cleared in ring(), so index 0 is the first player the call
     * screen creates, the one that rings.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private Vibrator vibrator;
    /**
     * The visit id AppServer.ring returned for the latest call; it prefixes gate messages and must
     * match the newest visit record.
     */
    private String visit;
    private AudioManager audio;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loginToMain("13800000000");
        // ShadowMediaPlayer needs media info for a data source before it can prepare and play it;
        // here every source gets a 30000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Context app = RuntimeEnvironment.getApplication();
        vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void incomingCallRingsIsAnsweredAndOpensTheGateForTheVisitor() throws Exception {
        ActivityController<VideoCallActivity> controller = ring("T10003");
        VideoCallActivity call = controller.get();
        // A ringing call plays sound and vibrates, because neither preference has been switched
        // off.
        assertTrue(players.get(0).isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        // No saved "alert"/"visitId": after 1.2 s the name comes from /latestVisit, the calling gate's visit.
        TestSupport.idleFor(1300);
        TextView nick = (TextView) call.findViewById(R.id.tv_nick);
        TestSupport.waitFor(() -> "访客 1栋A单元门".equals(nick.getText().toString()));
        TestSupport.screenshot(call, "video_call_ringing");

        // Answering stops the ring and the vibration, shows the chronometer and turns the
        // speakerphone on.
        TestSupport.click(call, R.id.tv_answer);
        assertFalse(players.get(0).isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(View.VISIBLE, call.findViewById(R.id.chronometer).getVisibility());
        assertTrue(audio.isSpeakerphoneOn());
        TextView timer = (TextView) call.findViewById(R.id.chronometer);
        String started = timer.getText().toString();
        // After 2.1 s the chronometer text must have moved on from its first value.
        TestSupport.idleFor(2100);
        assertNotEquals(started, timer.getText().toString());
        TestSupport.screenshot(call, "video_call_answered");

        // Each tap of the hands-free button toggles the speakerphone.
        TestSupport.click(call, R.id.iv_handsfree);
        assertFalse(audio.isSpeakerphoneOn());
        TestSupport.click(call, R.id.iv_handsfree);
        assertTrue(audio.isSpeakerphoneOn());
        Thread.sleep(600); // the switch drops taps closer than 500 ms to the last one
        TestSupport.click(call, R.id.iv_switch_video);
        // Switching to video hides the audio-only background and shows the second sound bar.
        assertEquals(View.GONE, call.findViewById(R.id.all_background).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_second_sound).getVisibility());
        TestSupport.screenshot(call, "video_call_video");

        // Opening the door shows its toast, then the call screen finishes after a short idle.
        TestSupport.click(call, R.id.ll_iv_opendoor);
        TestSupport.waitForToast("开门成功");
        TestSupport.idleFor(300);
        assertTrue(call.isFinishing());
        // Destroying the controller ends this screen before the visit records are read back.
        controller.destroy();
        JSONObject newest = new JSONObject(TestSupport.postAsResident("visit", "")).getJSONArray("visitRecord")
                .getJSONObject(0);
        assertEquals(visit, newest.getString("id"));
        assertEquals(4, newest.getInt("state")); // 开门成功 for the call that rang
    }

    @Test
    public void rejectingOrTheOtherSideHangingUpClosesTheCall() {
        // T10001 is used where the visitor's name does not matter.
        ActivityController<VideoCallActivity> call = ring("T10001");
        // Rejecting stops the ring and the vibration and finishes the screen.
        TestSupport.click(call.get(), R.id.tv_noanswer);
        TestSupport.idleFor(300);
        assertTrue(call.get().isFinishing());
        assertFalse(players.get(0).isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        call.destroy();

        call = ring("T10001");
        // The other side hanging up through the call manager finishes the screen too.
        EMClient.getInstance().callManager().endCall();
        TestSupport.idleFor(300);
        assertTrue(call.get().isFinishing());
        call.destroy();
    }

    @Test
    public void switchedOffRingAndVibrationAreHonoured() {
        // With both preferences off, the call arrives silently but can still be answered.
        SPUtils.put(RuntimeEnvironment.getApplication(), "call_ring", false);
        SPUtils.put(RuntimeEnvironment.getApplication(), "call_vibrate", false);
        ActivityController<VideoCallActivity> call = ring("T10001");
        assertFalse(players.get(0).isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        TestSupport.click(call.get(), R.id.tv_answer);
        assertEquals(View.VISIBLE, call.get().findViewById(R.id.chronometer).getVisibility());
        call.destroy();
    }

    @Test
    public void gateMessagesNameTheVisitor() throws Exception {
        ActivityController<VideoCallActivity> call = ring("T10001");
        // The listener is private, so reflection fetches it to feed messages straight in.
        Field field = VideoCallActivity.class.getDeclaredField("messageListener");
        field.setAccessible(true);
        EMMessageListener listener = (EMMessageListener) field.get(call.get());
        // the gate sends visitId#name as a text or a command message; one without '#' is skipped
        listener.onMessageReceived(message(EMMessage.Type.TXT, new EMTextMessageBody() {
            public String getMessage() {
                return "你好";
            }
        }));
        listener.onCmdMessageReceived(message(null, command("你好")));
        // Only this message carries "#"; the text after it becomes the visitor's name.
        listener.onCmdMessageReceived(message(null, command(visit + "#访客 正门")));
        assertEquals("访客 正门", TestSupport.text(call.get(), R.id.tv_nick));
        TestSupport.screenshot(call.get(), "video_call_named_by_message");
        call.destroy();
    }

    /**
     * A single anonymous EMMessage that only answers getType and getBody, wrapped in a list
     * because the listener methods take lists.
     */
    private static List<EMMessage> message(EMMessage.Type type, EMMessageBody body) {
        return Collections.singletonList(new EMMessage() {
            public Type getType() {
                return type;
            }

            public EMMessageBody getBody() {
                return body;
            }
        });
    }

    /**
     * A command body whose action() returns the given text.
     */
    private static EMCmdMessageBody command(String action) {
        return new EMCmdMessageBody() {
            public String action() {
                return action;
            }
        };
    }

    /** The gate's terminal rings the resident, its call arrives; the screen DemoHelper's receiver starts is brought up. */
    private ActivityController<VideoCallActivity> ring(String terminal) {
        // The visit must exist on the server before the call arrives, so the screen's later lookup
        // finds it.
        visit = AppServer.ring(terminal, "13800000000");
        EMClient.getInstance().callManager().receiveCall(RuntimeEnvironment.getApplication(), terminal);
        Intent intent = TestSupport.started(VideoCallActivity.class);
        assertEquals(terminal, intent.getStringExtra("username"));
        assertTrue(intent.getBooleanExtra("isComingCall", false));
        // Cleared after the receiver's work and before the screen is built, so index 0 belongs to
        // this call screen.
        players.clear();
        return Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
    }
}
