/*
 * A full-screen popup menu with two option rows and a close button over a semi-transparent
 * backdrop. The constructor inflates the layout, wires the caller's listener to both rows, sets up
 * the window and starts the entry animation on the inner panel. A release that reaches the content
 * view's own touch listener dismisses the popup.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.UIUtils;

/**
 * 自定义控件popupwindow
 */
public class MainActivityPopup extends PopupWindow {
	private View mMenue;
	private ImageButton bt_close;
	private RelativeLayout mHost;
	private RelativeLayout mRent;
	private RelativeLayout container;
	
	/**
	 * The one listener serves both rows, so the caller tells them apart by the clicked view's id.
	 */
	public MainActivityPopup(View.OnClickListener onclick) {
		LayoutInflater inflater = (LayoutInflater) UIUtils.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenue = inflater.inflate(R.layout.popup_main, null);
		bt_close = (ImageButton) mMenue.findViewById(R.id.im_main_close);
		container = (RelativeLayout) mMenue.findViewById(R.id.rl_main_container);
		mHost = (RelativeLayout) mMenue.findViewById(R.id.rl_main_host);//房屋出租类型
		mRent = (RelativeLayout) mMenue.findViewById(R.id.rl_main_rent);
		// 取消按钮
		bt_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		mHost.setOnClickListener(onclick);
		mRent.setOnClickListener(onclick);

		
		// 设置弹出窗体的View
		this.setContentView(mMenue);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果

		mMenue.findViewById(R.id.ll_mian_pop).startAnimation(AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.popup_photo_enter));
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//使除了PopupWindow以外的地方点击可以取消弹出框
		this.setOutsideTouchable(true);
		// mMenue添加OnTouchListener监听，手指抬起时销毁弹出框
		mMenue.setOnTouchListener(new View.OnTouchListener() {

			// Returning true claims the gesture at its down event, which lets ACTION_UP arrive
			// here; rows with click listeners take their own touches first, so only taps outside
			// them dismiss.
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}
	/**
	 * Returns the inner container view rather than the whole inflated content.
	 */
	public View getRootView() {
		return container;
	}
	

}
