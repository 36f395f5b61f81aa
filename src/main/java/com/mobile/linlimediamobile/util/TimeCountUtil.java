/*
 * Countdown for a resend button. CountDownTimer calls onTick at each interval to disable the
 * button and show the seconds left, and onFinish restores the text captured at construction and
 * re-enables the button. The caller starts it with start().
 */
package com.mobile.linlimediamobile.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时期间按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class TimeCountUtil extends CountDownTimer {
	private final Button mButton;
	private final CharSequence mOriginalText;

	/**
	 * @param activity          所在页面
	 * @param millisInFuture    总时长(毫秒)
	 * @param countDownInterval 间隔(毫秒)
	 * @param button            显示倒计时的按钮
	 */
	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.mButton = button;
		this.mOriginalText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Integer division rounds down, so 59,500 ms left shows 59.
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setText(mOriginalText);
		mButton.setEnabled(true);
	}
}
