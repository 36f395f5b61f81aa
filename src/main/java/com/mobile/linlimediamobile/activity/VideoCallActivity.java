/*
 * Runs the video call screen for an incoming or outgoing call, and lets the user unlock a door
 * from it with an open-door network request. onCreate binds the views and registers a call state
 * listener, and on an incoming call it starts the ringtone and vibration. The answer, reject,
 * hands-free and video-switch taps and the ACCEPTED and DISCONNECTED call states then drive the
 * layout. alert and visitId label the call and identify the visit to open. They are filled from
 * SPUtils, from 'visitId#alert' text or command messages, or from a last-visit request whose
 * result comes back through onSuccess and mHandler. An image message is downloaded, blurred and
 * used as the background; a successful open-door response ends the call.
 */
package com.mobile.linlimediamobile.activity;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.LastVisitBean;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.LastVisitNetData;
import com.mobile.linlimediamobile.net.data.OPenDoorNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.LastVisitNetEngine;
import com.mobile.linlimediamobile.net.engine.OPenDoorNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.DemoHelper;
import com.mobile.linlimediamobile.util.ImageUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.shade.ShadowProperty;
import com.mobile.linlimediamobile.view.shade.ShadowViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 视频通话页面
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener, BaseNetEngine.OnNetTaskListener {

	private ImageView switchVideoImage, handsFreeImage;
	private RelativeLayout rootContainer;
	private TextView nickTextView;
	private Chronometer chronometer;
	private LinearLayout voiceContronlLayout;
	private RelativeLayout btnsContainer;
	private LinearLayout topContainer;
	private LinearLayout bottomContainer;
	private LinearLayout ll_answer,ll_noanswer;
	private TextView tv_answer,tv_noanswer;
	protected EMLocalSurfaceView localSurface;
	protected EMOppositeSurfaceView oppositeSurface;
	private EMCallManager.EMVideoCallHelper callHelper;
	private Handler uiHandler;
	private TextView tv_handsfree,tv_mianti;
	private ImageView switch_video;
	private ImageView surfaceImageView;//未接通前背景图
	private ImageView backgroundImageView;//屏幕背景图
	private ImageView small_backgroud;//卡片
	private LinearLayout first_card,second_opendoor,opendoor_card;
	private Button bt_first_openDoor;//此处的按钮其实算是文本控件，只是为了变换背景方便用的Button
	private Button toggleVideoBtn;
	/**
	 * Toggled by the video-switch tap; false means the call is showing voice mode, so the next tap
	 * resumes video transfer.
	 */
	private boolean isVideoState;
	/**
	 * Shared by both hands-free controls; true means the speaker is on, and it is set to true on
	 * answer and on ACCEPTED.
	 */
	private boolean isHandsfreeState;
	private boolean isAnswered;
	private boolean endCallTriggerByMe = false;
	/**
	 * Set once the call state reaches ACCEPTED; onUserLeaveHint and onResume pause and resume
	 * video transfer only while it is true.
	 */
	private boolean isInCalling;
	private boolean monitor=true;
	/**
	 * Checked by onDestroy and endCall before they stop video recording through callHelper.
	 */
	boolean isRecording = false;
	private String visitId;//到访记录id
	/**
	 * Label shown in nickTextView and tv_address. While it is empty, incoming 'visitId#alert'
	 * messages are parsed; once it is set, they are ignored.
	 */
	private String alert;
	private LinearLayout ll_open_sound,ll_last_open_sound,ll_switch_video;
	private ImageView iv_second_sound;
	private TextView tv_address;
	private MediaPlayer mMediaPlayer;
	private Vibrator mVibrator;

	/**
	 * The only what-value mHandler handles; onSuccess sends it after storing a last-visit result
	 * in lastBean.
	 */
	private static final int MessageCode = 0x00;

	/**
	 * Created while the activity is constructed, so it runs on the main thread. It writes the
	 * last-visit result to the views and also runs the 1200 ms delayed check from onCreate.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MessageCode:
					// Reads lastBean without a null check, so it depends on onSuccess having
					// assigned it just before sending MessageCode. A non-empty alert is also
					// stored in the field, which stops later message parsing.
					if(!TextUtils.isEmpty(lastBean.getAlert())){
						alert = lastBean.getAlert();
						nickTextView.setText(lastBean.getAlert());
						tv_address.setText(lastBean.getAlert());
					}else{
						// With no alert from the last visit, only nickTextView gets the call
						// username, and tv_address keeps its text.
						nickTextView.setText(username);
					}
					break;
			}
		};
	};
	/**
	 * Result of the last-visit request; onClick falls back to its visitId when the visitId field
	 * is empty.
	 */
	private LastVisitBean lastBean;
	private OPenDoorNetData openDoorNetData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance finishes before any view is bound, which is why onDestroy
		// null-checks the surfaces.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_video_call);

		// Flag on the DemoHelper singleton marking a video call in progress; onDestroy clears it.
		DemoHelper.getInstance().isVideoCalling = true;
		callType = 1;
		// Lets the call screen turn the screen on and show over the lock screen, and keeps the
		// screen on while it is displayed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// Main-thread handler used only for the 200 ms delay before closing after a disconnect.
		uiHandler = new Handler();

		rootContainer = (RelativeLayout) findViewById(R.id.root_layout);
		switchVideoImage = (ImageView) findViewById(R.id.iv_switch_video);
		handsFreeImage = (ImageView)findViewById(R.id.iv_handsfree);
		nickTextView = (TextView) findViewById(R.id.tv_nick);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		voiceContronlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
		btnsContainer = (RelativeLayout) findViewById(R.id.ll_btns);
		topContainer = (LinearLayout) findViewById(R.id.ll_top_container);
		bottomContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);
		tv_handsfree = (TextView) findViewById(R.id.tv_handsfree);
		tv_mianti = (TextView) findViewById(R.id.tv_mianti);
		switch_video = (ImageView) findViewById(R.id.iv_switch_video);
		ll_answer = (LinearLayout) findViewById(R.id.ll_iv_answer);
		tv_answer = (TextView) findViewById(R.id.tv_answer);
		ll_noanswer = (LinearLayout) findViewById(R.id.ll_iv_noanswer);
		tv_noanswer = (TextView) findViewById(R.id.tv_noanswer);
		bt_first_openDoor = (Button) findViewById(R.id.bt_open_door);
		ll_open_sound = (LinearLayout) findViewById(R.id.ll_phone_sound);
		ll_switch_video = (LinearLayout) findViewById(R.id.ll_video_switch);
		ll_last_open_sound = (LinearLayout) findViewById(R.id.ll_second_sound);
		iv_second_sound = (ImageView) findViewById(R.id.iv_second_mute);
		surfaceImageView = (ImageView) findViewById(R.id.im_surface);
		backgroundImageView = (ImageView) findViewById(R.id.all_background);
		// The room drawable, blurred with radius 20, serves as both the surface placeholder and
		// the full-screen background until an image message replaces them.
		Bitmap backgroud = ImageUtils.blurBitmap(ImageUtils.drawable2Bitmap(getResources().getDrawable(R.drawable.ic_room_bg)),20);
		surfaceImageView.setImageBitmap(backgroud);
		backgroundImageView.setImageBitmap(backgroud);
		second_opendoor= (LinearLayout) findViewById(R.id.ll_iv_opendoor);
		opendoor_card = (LinearLayout) findViewById(R.id.card_container);
		small_backgroud = (ImageView) findViewById(R.id.iv_small_backgroud);
		// first_card and opendoor_card are the same card_container view, so hiding opendoor_card
		// on answer also hides the shadowed card.
		first_card = (LinearLayout) findViewById(R.id.card_container);
		tv_address = (TextView) findViewById(R.id.tv_address);
		float r = UIUtils.dp2px(4);
		// Draws a shadow around the card, with each dp size converted to pixels through
		// UIUtils.dp2px.
		ShadowViewHelper.bindShadowHelper(new ShadowProperty()
				.setShadowColor(0x77000000)
				.setShadowDy(UIUtils.dp2px(1)).setShadowRadius(UIUtils.dp2px(3)),first_card ,r,r);

		// Every click registered here is handled in onClick, which switches on the view id.
		switchVideoImage.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);
		rootContainer.setOnClickListener(this);
		tv_answer.setOnClickListener(this);
		bt_first_openDoor.setOnClickListener(this);
		ll_open_sound.setOnClickListener(this);
		ll_switch_video.setOnClickListener(this);
		ll_last_open_sound.setOnClickListener(this);
		iv_second_sound.setOnClickListener(this);
		ll_noanswer.setOnClickListener(this);
		tv_noanswer.setOnClickListener(this);
		ll_answer.setOnClickListener(this);
		second_opendoor.setOnClickListener(this);

		msgid = UUID.randomUUID().toString();

		msgid = UUID.randomUUID().toString();
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		username = getIntent().getStringExtra("username");
		// Values stored earlier in SPUtils; each defaults to an empty string when the key is
		// missing.
		alert = (String) SPUtils.get(this, "alert", "");
		visitId = (String) SPUtils.get(this, "visitId", "");
		// When no alert is stored, the last-visit request is sent after 1200 ms only if alert or
		// visitId is still empty, so a 'visitId#alert' message arriving in that window makes the
		// request unnecessary.
		if(TextUtils.isEmpty(alert)){
			//显示用户名称
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(alert) || TextUtils.isEmpty(visitId)) {
						getLastVisitData();
					}
				}
			}, 1200);
		}else{
			nickTextView.setText(alert);
			tv_address.setText(alert);
		}

		localSurface = (EMLocalSurfaceView) findViewById(R.id.local_surface);
		// The local preview is layered above the remote video surface.
		localSurface.setZOrderMediaOverlay(true);
		localSurface.setZOrderOnTop(true);
		oppositeSurface = (EMOppositeSurfaceView) findViewById(R.id.opposite_surface);

		addCallStateListener();

		// An outgoing call binds only the remote surface and loads em_outgoing into a one-stream
		// SoundPool; an incoming call binds both surfaces and starts ringing.
		if (!isInComingCall) { // 拨打电话
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoing = soundPool.load(this, R.raw.em_outgoing, 1);

			getResources().getString(R.string.Are_connected_to_each_other);
			EMClient.getInstance().callManager().setSurfaceView(null,oppositeSurface);
			handler.sendEmptyMessage(0);
		} else { // 被动通话
			voiceContronlLayout.setVisibility(View.VISIBLE);
			RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

			// The audio mode and speaker are set before the ringtone and vibration start, so the
			// ring plays through the speaker.
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			initVoice();
			initVibrate();

			EMClient.getInstance().callManager().setSurfaceView(localSurface,oppositeSurface);
		}
		// Kept so that onDestroy and endCall can stop video recording.
		callHelper = EMClient.getInstance().callManager().getVideoCallHelper();
	}

	/**
	 * 初始化响铃数据
	 */
	private void initVoice() {
		// A player that cannot be prepared is released and left null, so it does not ring. The
		// ringtone loops until stop() is called on answer, reject, disconnect or endCall.
		mMediaPlayer = new MediaPlayer();
		// This local Uri shadows the alert field only inside initVoice.
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);    //默认铃声
		try {
			mMediaPlayer.setDataSource(this, alert);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		mMediaPlayer.setLooping(true);
		try {
			mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Rings only when the "call_ring" preference, which defaults to true, is set.
		if (mMediaPlayer != null && (Boolean) SPUtils.get(this, "call_ring", true)) {
			mMediaPlayer.start();     //开始响铃
		}
	}

	void addCallStateListener() {
		// The listener is stored in callStateListener and registered with the call manager below;
		// UI changes in each branch go through runOnUiThread so that views are touched on the main
		// thread.
		callStateListener = new EMCallStateChangeListener() {

			@Override
			public void onCallStateChanged(CallState callState, CallError error) {
				switch (callState) {

				case CONNECTING: // 正在连接对方
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});
					break;
				case CONNECTED: // 双方已经建立连接
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});

					break;

				case ACCEPTED: // 电话接通成功
					// Removes the pending timeoutHangup callback from handler, so an accepted call
					// is not hung up by it.
					handler.removeCallbacks(timeoutHangup);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// soundPool is created only for outgoing calls, hence the null check;
							// any error while stopping the outgoing tone is ignored.
							try {
								if (soundPool != null)
									soundPool.stop(streamID);
							} catch (Exception e) {
							}
							openSpeakerOn();
							handsFreeImage.setImageResource(R.drawable.switch_sound_pressed);
							isHandsfreeState = true;
							isInCalling = true;
							chronometer.setVisibility(View.VISIBLE);
							// Setting the base to the current elapsed time makes the chronometer
							// count from zero at the moment the call is accepted.
							chronometer.setBase(SystemClock.elapsedRealtime());
							// 开始记时
							chronometer.start();
							nickTextView.setVisibility(View.GONE);
							callingState = CallingState.NORMAL;
						}

					});
					break;
				// Stops the ring, vibration, timeout and chronometer, then after 200 ms saves the
				// call record, shows a toast and finishes the activity.
				case DISCONNECTED: // 电话断了
					if(mMediaPlayer != null && mVibrator != null){
						mMediaPlayer.stop();
					}
						if (mVibrator != null) {
							mVibrator.cancel();
						}
						handler.removeCallbacks(timeoutHangup);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								chronometer.stop();
								postDelayedCloseMsg();
							}

							private void postDelayedCloseMsg() {
								uiHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										// 挂断存储数据
										saveCallRecord();
										Animation animation = new AlphaAnimation(1.0f, 0.0f);
										animation.setDuration(800);
										rootContainer.startAnimation(animation);
										ToastUtils.show(VideoCallActivity.this,"电话已挂断！");
										finish();
									}
								}, 200);
							}
						});
					break;

				default:
					break;
				}

			}
		};
		EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
	}

	/**
	 * 初始化震动数据
	 */
	private void initVibrate() {
		//震动提示来电
		mVibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		// Vibrator pattern: wait 200 ms, vibrate 1000, pause 1000, vibrate 200, pause 200. Repeat
		// index 0 loops from the start until cancel() is called.
		long[] pattern = {200,1000,1000,200,200};
		// mVibrator is assigned even when the "call_vibrate" preference (default true) turns
		// vibration off, so later cancel() calls find it set.
		if ((Boolean) SPUtils.get(this, "call_vibrate", true)) {
			mVibrator.vibrate(pattern, 0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_open_door:
		// The visit id is picked in this order: the field, then lastBean's visitId, then SPUtils.
		// With visitId empty and lastBean null, the re-read defaults to "0" when the key is
		// missing, so a request is still sent with "0".
		case R.id.ll_iv_opendoor://点击开门
			if(!TextUtils.isEmpty(visitId)){
				getOPenDoorData(username,"2",visitId);
			}else {
				if(lastBean != null){
					if(!TextUtils.isEmpty(lastBean.getVisitId())){
						getOPenDoorData(username,"2",lastBean.getVisitId());
					}
				}else {
					visitId = (String) SPUtils.get(this, "visitId","0");
					if(!TextUtils.isEmpty(visitId)){
						getOPenDoorData(username,"2",visitId);
					}
				}
			}
			break;
			//免提点击按钮
		case R.id.ll_second_sound:
		case R.id.iv_second_mute:
			// When UIUtils.isFastClick returns true, the tap is dropped, so rapid repeats do not
			// toggle the speaker twice.
			if(!UIUtils.isFastClick()){
				// This control updates iv_second_sound and tv_mianti; the iv_handsfree case below
				// does the same for its own views, and both share isHandsfreeState.
				if (isHandsfreeState) {
					iv_second_sound.setImageResource(R.drawable.switch_sound);
					tv_mianti.setText("开启免提");
					//关闭扬声器
					closeSpeakerOn();
					isHandsfreeState = false;
				} else {
					iv_second_sound.setImageResource(R.drawable.switch_sound_pressed);
					tv_mianti.setText("关闭免提");
					//打开扬生器
					openSpeakerOn();
					isHandsfreeState = true;
				}
			}

			break;
		case R.id.ll_video_switch:
		case R.id.iv_switch_video://切换语音和视频通话
			if(!UIUtils.isFastClick()){
				// Going to voice only changes the icon and the flag. Going to video hides both
				// placeholders, resumes the transfer that answering paused, and swaps the button
				// row for the second hands-free control.
				if(isVideoState){//语音通话
					switchVideoImage.setImageResource(R.drawable.switch_voice);
					isVideoState = false;
				}else {
					findViewById(R.id.im_surface).setVisibility(View.GONE);
					findViewById(R.id.all_background).setVisibility(View.GONE);
					try {
						EMClient.getInstance().callManager().resumeVideoTransfer();
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
					ll_open_sound.setVisibility(View.GONE);
					ll_switch_video.setVisibility(View.GONE);
					ll_last_open_sound.setVisibility(View.VISIBLE);
					switchVideoImage.setImageResource(R.drawable.switch_voice_pressed);
					isVideoState = true;
				}
			}
			break;
		// Unlike the second hands-free control, this one has no fast-click guard.
		case R.id.iv_handsfree://免提按钮点击
			if (isHandsfreeState) {
				handsFreeImage.setImageResource(R.drawable.switch_sound);
				tv_handsfree.setText("开启免提");
				//关闭扬声器
				closeSpeakerOn();
				isHandsfreeState = false;
			} else {
				handsFreeImage.setImageResource(R.drawable.switch_sound_pressed);
				tv_handsfree.setText("关闭免提");
				//打开扬生器
				openSpeakerOn();
				isHandsfreeState = true;
			}
			break;
		case R.id.ll_iv_noanswer://点击拒绝接听
		// Rejecting stops the ring, vibration and chronometer, then leaves the hang-up to handler
		// message 3.
		case R.id.tv_noanswer:
			if(mMediaPlayer != null && mVibrator != null){
				mMediaPlayer.stop();
			}
				mVibrator.cancel();
				chronometer.stop();
				handler.sendEmptyMessage(3);
				break;
			case R.id.ll_iv_answer://点击接听
			case R.id.tv_answer:
				if(!UIUtils.isFastClick()){
					try {
						// Video transfer is paused first, so the answered call starts as voice
						// with the im_surface placeholder shown; isVideoState stays false, so the
						// next switch tap resumes video.
						EMClient.getInstance().callManager().pauseVideoTransfer();
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
					ll_answer.setVisibility(View.GONE);
				ll_noanswer.setVisibility(View.VISIBLE);
				// Hides the card and answer button, and shows the hang-up, hands-free,
				// video-switch and second open-door controls.
				opendoor_card.setVisibility(View.GONE);
				ll_open_sound.setVisibility(View.VISIBLE);
				ll_switch_video.setVisibility(View.VISIBLE);
				second_opendoor.setVisibility(View.VISIBLE);
				openSpeakerOn();
					if(mMediaPlayer != null && mVibrator != null){
					mMediaPlayer.stop();
				}
					mVibrator.cancel();
				handler.sendEmptyMessage(2);
				handsFreeImage.setImageResource(R.drawable.switch_sound_pressed);
				isAnswered=true;
				isHandsfreeState=true;
					findViewById(R.id.im_surface).setVisibility(View.VISIBLE);
				voiceContronlLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		DemoHelper.getInstance().isVideoCalling = false;
		if(isRecording){
			callHelper.stopVideoRecord();
			isRecording = false;
		}

		// 界面被恢复时直接关闭，此时视图未初始化
		if (localSurface != null) {
			localSurface.getRenderer().dispose();
			localSurface = null;
		}
		if (oppositeSurface != null) {
			oppositeSurface.getRenderer().dispose();
			oppositeSurface = null;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		// Pairs with addMessageListener in onResume.
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Only a connected call pauses video when the user leaves the screen; onResume resumes it.
		if (isInCalling) {
			try {
				EMClient.getInstance().callManager().pauseVideoTransfer();
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isInCalling) {
			try {
				EMClient.getInstance().callManager().resumeVideoTransfer();
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		}
		// Registered on every resume and removed in onDestroy.
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		MobclickAgent.onPageStart("VideoCallActivity");
		MobclickAgent.onResume(this);
		// The conversation keyed by the caller's username is scanned, and the first IMAGE message
		// starts a download and then returns, so the listener and analytics calls are placed
		// before the loop.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
		if(conversation != null){
			List<EMMessage> messages = conversation.getAllMessages();
			for (final EMMessage emMessage : messages) {
				switch (emMessage.getType()) {
					case VOICE:
						break;
					case TXT:
						break;

					case IMAGE:
						// 只处理第一条图片消息
						final EMImageMessageBody imgeBody = (EMImageMessageBody) emMessage.getBody();
						final String url = imgeBody.getRemoteUrl();
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									URL urlPath = new URL(url);
									HttpURLConnection conn = (HttpURLConnection) urlPath.openConnection();
									// A connection that takes over 5 s, a non-200 response or any
									// exception ends the download silently.
									conn.setConnectTimeout(5000);
									conn.setRequestMethod("GET");
									if (conn.getResponseCode() == 200) {
										InputStream inStream = conn.getInputStream();
										//将图片读取成bitmap
										BitmapFactory.decodeStream(inStream);
										UIUtils.close(inStream);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
											}
										});
									}
									conn.disconnect();
								} catch (Exception e) {
								}
							}
						}).start();
						return;
					default:
						break;
				}
			}
		}
	}
	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			//收到消息
			EMMessage emMessage = messages.get(0);
			switch (emMessage.getType()) {
				case VOICE:
					break;
				case TXT:
					EMTextMessageBody emmessageBody = (EMTextMessageBody) emMessage.getBody();
					String msg = emmessageBody.getMessage();
					if(TextUtils.isEmpty(alert) && msg.contains("#")){
						// Text messages are expected as visitId#alert: "123#Gate A" gives visitId
						// "123" and alert "Gate A". They are parsed only while alert is still
						// empty, so the first one that fills it wins; one without '#' is skipped.
						visitId = msg.substring(0,msg.indexOf("#"));
						alert = msg.substring(msg.indexOf("#") + 1);
						VideoCallActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A message ending in '#', such as "123#", leaves alert empty, so
								// the last-visit request is sent instead of setting the labels.
								if(TextUtils.isEmpty(alert)){
									getLastVisitData();
								}else{
									nickTextView.setText(alert);
									tv_address.setText(alert);
								}
							}
						});
					}
					break;

				case IMAGE:
					// The image is downloaded on a background thread, blurred with radius 20, and
					// shown in the card and in whichever background view is visible, with
					// backgroundImageView checked first.
					final EMImageMessageBody imgeBody = (EMImageMessageBody) emMessage.getBody();
					final String url = imgeBody.getRemoteUrl();
					//开启子线程去下载图片
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								//根据url创建URL对象
								URL urlPath = new URL(url);
								//1根据URL构造一个URLConnection 对象。URLConnection是一个抽象类 返回URL引用的远程对象的连接
								HttpURLConnection conn = (HttpURLConnection) urlPath.openConnection();
								//设置链接超时
								conn.setConnectTimeout(5000);
								//设置请求方式，请求必须为大写
								conn.setRequestMethod("GET");
								//得到当前连接的响应码，如果响应码为200，则表示成功
								if (conn.getResponseCode() == 200) {
									//得到连接的输入流
									InputStream inStream = conn.getInputStream();
									//将图片读取成bitmap
									final Bitmap mBitmap = ImageUtils.blurBitmap(BitmapFactory.decodeStream(inStream),20);
									UIUtils.close(inStream);
									//成功后发送通知更新ui
									VideoCallActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											//更新
											if(backgroundImageView.getVisibility() == View.VISIBLE){
												small_backgroud.setImageBitmap(mBitmap);
												backgroundImageView.setImageBitmap(mBitmap);
											}else if(surfaceImageView.getVisibility() == View.VISIBLE){
												small_backgroud.setImageBitmap(mBitmap);
												surfaceImageView.setImageBitmap(mBitmap);
											}
										}
									});
								}
								conn.disconnect();
							} catch (Exception e) {
							}
						}
					}).start();
					break;
				case VIDEO:
					break;
				case LOCATION:
					break;
				default:
					break;
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			//透传消息
			EMMessage emMessage = messages.get(0);
			// Command messages use the same 'visitId#alert' parsing as text messages, applied to
			// the action string.
			EMCmdMessageBody emmessageBody = (EMCmdMessageBody) emMessage.getBody();
			String msg = emmessageBody.action();
			if(TextUtils.isEmpty(alert) && msg.contains("#")){
				visitId = msg.substring(0,msg.indexOf("#"));
				alert = msg.substring(msg.indexOf("#") + 1);
				VideoCallActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(TextUtils.isEmpty(alert)){
							getLastVisitData();
						}else{
							nickTextView.setText(alert);
							tv_address.setText(alert);
						}
					}
				});
			}
		}

		@Override
		public void onMessageRead(List<EMMessage> messages) {
			//收到已读回执
		}

		@Override
		public void onMessageDelivered(List<EMMessage> message) {
			//收到已送达回执
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			//消息状态变动
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoCallActivity");
		MobclickAgent.onPause(this);
	}


	@Override
	public void onSuccess(BaseNetData data, int flag) {
		// A responseCode of 0 shows the server message and ends the call; any other code only
		// shows the message, so the call continues.
		if (HttpFlag.GETOPEN_DOOR_FLAG == flag) {
			openDoorNetData = (OPenDoorNetData) data;
			if (data.responseCode==0) {
				ToastUtils.showToast(openDoorNetData.responseDesc);
				endCall();
			} else {
				ToastUtils.showToast(openDoorNetData.responseDesc);
			}
		}else if (HttpFlag.LASTVISIT_FLAG == flag) {
			// The bean is stored and the labels are updated through mHandler.
			LastVisitNetData lastVisitDta = (LastVisitNetData) data;
			lastBean = lastVisitDta.getLastData();
			mHandler.sendEmptyMessage(MessageCode);
		}
	}

	@Override
	public void onFailure(VolleyError error, int flag) {
		// Only a failed open-door request is reported; a failed last-visit request leaves the
		// labels unchanged.
		if (HttpFlag.GETOPEN_DOOR_FLAG == flag) {
			ToastUtils.show(UIUtils.getContext(), "开门失败！");
		}
	}

	/**
	 * 挂断电话
	 */
	private void endCall() {
		// Stops the ring, vibration, chronometer and any recording, and marks this side as the one
		// that ended the call, before handler message 4.
		if(mMediaPlayer != null && mVibrator != null){
			mMediaPlayer.stop();
		}
		if (mVibrator != null) {
			mVibrator.cancel();
		}
		chronometer.stop();
		endCallTriggerByMe = true;
		if(isRecording){
			callHelper.stopVideoRecord();
		}
		handler.sendEmptyMessage(4);
	}

	private void getLastVisitData() {
		// The engine reports back to onSuccess or onFailure with LASTVISIT_FLAG.
		Map<String, String> map = new RequestParamsUtils().LastVist();
		LastVisitNetEngine lastVisitNetEngine = new LastVisitNetEngine(this, map, HttpFlag.LASTVISIT_FLAG);
		lastVisitNetEngine.setOnNetTaskListener(this);
		lastVisitNetEngine.sendStringNetRequest();
	}

	private void getOPenDoorData(String terminalId,String type,String visitId) {
		// onClick passes the call username as terminalId; the result returns to onSuccess with
		// GETOPEN_DOOR_FLAG.
		Map<String, String> map = new RequestParamsUtils().openDoorDataforothers(terminalId,type,visitId);
		OPenDoorNetEngine openDoorNetEngine = new OPenDoorNetEngine(this, map, HttpFlag.GETOPEN_DOOR_FLAG);
		openDoorNetEngine.setOnNetTaskListener(this);
		openDoorNetEngine.sendStringNetRequest();
	}
}
