/*
 * Builds a confirm dialog entirely in code. Builder collects the message, two button labels and
 * their listeners; create assembles a rounded white card with the message, a rule and a row of two
 * equal-width buttons, negative on the left and positive on the right. Both buttons are added
 * whether or not their text was set. A click calls the matching listener with the dialog and
 * BUTTON_NEGATIVE or BUTTON_POSITIVE, and the dialog is not dismissed automatically.
 */
package com.mobile.linlimediamobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：一条消息和"确定"、"取消"两个按钮，内容在代码中构建
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	/**
	 * Fluent builder: each setter returns this and may be called in any order before create, which
	 * reads the values current at that moment.
	 */
	public static class Builder {
		private final Context context;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context);
			// Must come before setContentView, because a window feature cannot be requested after
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			float density = context.getResources().getDisplayMetrics().density;
			// Spacing scales with screen density. At density 3, pad is 60px, so the message gets
			// 60px on the sides and 90px above and below, and each button gets 30px of vertical
			// padding.
			int pad = (int) (20 * density);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(8 * density);
			root.setBackground(bg);

			TextView tvMessage = new TextView(context);
			tvMessage.setText(message);
			tvMessage.setTextSize(16);
			tvMessage.setTextColor(0xff333333);
			tvMessage.setGravity(Gravity.CENTER);
			tvMessage.setPadding(pad, pad * 3 / 2, pad, pad * 3 / 2);
			root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			View line = new View(context);
			line.setBackgroundColor(0xffdddddd);
			// 1px-high rule separating the message from the buttons.
			root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.addView(makeButton(dialog, negativeText, 0xff666666, negativeListener,
					DialogInterface.BUTTON_NEGATIVE, pad / 2));
			View divider = new View(context);
			divider.setBackgroundColor(0xffdddddd);
			// 1px-wide vertical divider between the two buttons.
			buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
			buttons.addView(makeButton(dialog, positiveText, 0xff2a9df4, positiveListener,
					DialogInterface.BUTTON_POSITIVE, pad / 2));
			root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// The card is 80% of the screen width, so a 1080px-wide screen gives an 864px card.
			dialog.setContentView(root, new ViewGroup.LayoutParams(
					(int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The transparent window background lets the card's rounded corners show instead of
			// the default dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			return dialog;
		}

		/** 底部按钮，点击时交给监听器 */
		private TextView makeButton(final MyDialog dialog, String text, int color,
				final DialogInterface.OnClickListener listener, final int which, int pad) {
			TextView button = new TextView(context);
			button.setText(text);
			button.setTextSize(16);
			button.setTextColor(color);
			button.setGravity(Gravity.CENTER);
			button.setPadding(0, pad, 0, pad);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener for the clicked button must be set. The dialog stays open
					// unless the listener dismisses it.
					listener.onClick(dialog, which);
				}
			});
			// Width 0 with weight 1 splits the row evenly between the two buttons, apart from the
			// 1px divider.
			button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			return button;
		}
	}
}
