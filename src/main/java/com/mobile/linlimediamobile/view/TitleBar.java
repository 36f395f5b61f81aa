/*
 * A title bar that inflates its layout into itself and offers setup methods that fill the centre
 * title and show left and right image or text buttons. Each show method sets text, colour and
 * click listeners and makes the chosen views VISIBLE. None of them hides a view, so calling
 * several in turn leaves visible every view that any of them showed. Every constructor runs
 * InitTitleBarView, which finds all the views once, before any setter runs.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;

public class TitleBar extends RelativeLayout {

	private LayoutInflater layoutInflater;
	private View titleBarView;
	private TextView rightStr;
	private ImageView leftImage;
	private ImageView rightImage;
	private TextView centerTitle;
	private RelativeLayout allView;

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitTitleBarView(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitTitleBarView(context);
	}

	public TitleBar(Context context) {
		super(context);
		InitTitleBarView(context);
	}

	/**
	 * Inflates with this as the parent so the layout's views become children; the fields then hold
	 * those children for every later call.
	 */
	public void InitTitleBarView(Context context) {
		layoutInflater = LayoutInflater.from(context);
		titleBarView = layoutInflater.inflate(R.layout.titlebar, this);
		leftImage = (ImageView) titleBarView
				.findViewById(R.id.titleBarLeftImage);
		rightImage = (ImageView) titleBarView
				.findViewById(R.id.titleBarRightImage);
		centerTitle = (TextView) titleBarView.findViewById(R.id.title);

		allView = (RelativeLayout) titleBarView.findViewById(R.id.titleBarView);

		rightStr = (TextView) titleBarView.findViewById(R.id.titleBarRightStr);
	}

	/**
	 * 显示左边标题栏按钮
	 * 
	 * @param title
	 *            title Bar名称
	 * @param leftImages
	 *            left按钮图片
	 * @param onclick
	 *            点击事件
	 */
	public void showLeft(String title, Drawable leftImages,
			OnClickListener onclick) {

		// Shows only the title and the left image; the right views keep their current visibility.
		centerTitle.setText(title);
		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		leftImage.setImageDrawable(leftImages);
		leftImage.setVisibility(View.VISIBLE);
		// Replaces any listener an earlier show call attached to the left image.
		leftImage.setOnClickListener(onclick);
	}

	/**
	 * 显示右边标题栏按钮
	 * 
	 * @param title
	 *            title Bar名称
	 * @param rightImages
	 *            right按钮图片资源id
	 * @param onclick
	 *            点击事件
	 */
	public void showReft(String title, int rightImages, OnClickListener onclick) {

		// Performs the same steps as showRightImage.
		centerTitle.setText(title);
		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		// Takes a drawable resource id, while showLeftAndRight takes Drawable objects for both
		// sides.
		rightImage.setImageResource(rightImages);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(onclick);
	}

	/**
	 * 显示右边标题栏按钮
	 * 
	 * @param title
	 *            title Bar名称
	 * @param rightImages
	 *            right按钮图片资源id
	 * @param onclick
	 *            点击事件
	 */
	public void showRightImage(String title, int rightImages,
			OnClickListener onclick) {

		centerTitle.setText(title);
		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		rightImage.setImageResource(rightImages);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(onclick);
	}

	/**
	 * 显示左边标题栏和右边按钮
	 * 
	 * @param title
	 *            title Bar名称
	 * @param leftImages
	 *            left按钮图片
	 * @param rightImages
	 *            right按钮图片
	 * @param leftClicki
	 *            ,左边点击事件
	 * @param rightClick
	 *            ,右边点击事件
	 */
	public void showLeftAndRight(String title, Drawable leftImages,
			Drawable rightImages, OnClickListener leftClicki,
			OnClickListener rightClick) {
		// Sets both images from Drawables and attaches a separate listener to each side.
		centerTitle.setText(title);
		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		leftImage.setImageDrawable(leftImages);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setOnClickListener(leftClicki);
		rightImage.setImageDrawable(rightImages);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(rightClick);
	}

	/**
	 * Changes the text and colour but leaves visibility as it is.
	 */
	public void setTitle(String title) {
		centerTitle.setText(title);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		postInvalidate();
	}

	/**
	 * 显示左边图片按钮和右边字符按钮
	 * 
	 * @param title
	 *            title Bar名称
	 * @param rightStrs
	 *            ,右边文字
	 * @param leftImages
	 *            left按钮图片
	 * @param leftClick
	 *            ,左边点击事件
	 * @param rightClick
	 *            ,右边点击事件
	 */
	public void showLeftImageAndRightStr(String title, String rightStrs,
			Drawable leftImages, OnClickListener leftClick,
			OnClickListener rightClick) {

		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setText(title);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		leftImage.setImageDrawable(leftImages);
		leftImage.setVisibility(View.VISIBLE);
		rightStr.setText(rightStrs);
		rightStr.setVisibility(View.VISIBLE);
		rightStr.setTextColor(Color.parseColor("#798494"));
		leftImage.setOnClickListener(leftClick);
		rightStr.setOnClickListener(rightClick);
		// setTextSize with a bare float uses scaled pixels, so 18 follows the user's font scale.
		rightStr.setTextSize(18.0f);

	}

	/**
	 * 显示标题和右边字符按钮
	 * 
	 * @param title
	 *            title Bar名称
	 * @param rightStrs
	 *            ,右边文字
	 * @param rightClick
	 *            ,右边点击事件
	 */
	public void showRightStr(String title, String rightStrs,
			OnClickListener rightClick) {

		// Shows the title and the right text only; the left image keeps whatever state earlier
		// calls gave it.
		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setText(title);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		rightStr.setText(rightStrs);
		rightStr.setVisibility(View.VISIBLE);
		rightStr.setOnClickListener(rightClick);
		rightStr.setTextSize(18.0f);
		rightStr.setTextColor(Color.parseColor("#798494"));

	}

	/**
	 * 显示bar右边标题栏为右边字符按钮和右边字体颜色
	 * 
	 * @param rightStrs
	 *            ,右边文字
	 * @param rightClick
	 *            ,右边点击事件
	 */
	public void showRightStr(String rightStrs, OnClickListener rightClick) {
		// Leaves the title text unchanged but still resets its colour, and colours the right text
		// from a selector so it can change with the view's state, such as pressed.
		rightStr.setText(rightStrs);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		rightStr.setVisibility(View.VISIBLE);
		rightStr.setOnClickListener(rightClick);
		rightStr.setTextSize(18.0f);
		rightStr.setTextColor(this.getResources().getColorStateList(
				R.color.login_textcolor_selector));

	}

	/**
	 * 设置标题栏背景颜色
	 * 
	 * @param color
	 *            背景颜色
	 */
	public void setBgColor(int color) {

		// Colours the inner titleBarView, not this outer layout.
		allView.setBackgroundColor(color);
	}

	/**
	 * Same effect as showTitle; the two differ only in call order.
	 */
	public void showCenterTitle(String title) {
		centerTitle.setText(title);
		centerTitle.setTextColor(Color.parseColor("#798494"));
		centerTitle.setVisibility(View.VISIBLE);
	}

	public void showTitle(String title) {
		centerTitle.setText(title);
		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setTextColor(Color.parseColor("#798494"));
	}
}
