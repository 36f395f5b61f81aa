/*
 * A settings row with a description and an on/off toggle image, where tapping the row flips the
 * state and reports it. Every constructor inflates the layout into this view and then attaches the
 * click handler. The XML constructors also read the description and hide-toggle attributes in
 * between. The click handler and setToggleOn share isOpen and both pick the image from it.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;

public class DoorSetItem extends RelativeLayout {
	private View rootView;
	private TextView tv_desc;
	private ImageView iv_toggle;
	/**
	 * Starts true, yet no image is set from it here; until setToggleOn or a click, the image is
	 * whatever the layout gives.
	 */
	private boolean isOpen = true;
	private OnToggleChangedListener mOnToggleChangedListener;
	AttributeSet attrs;

	/**
	 * Skips initData, so a row built in code has no description or background selector until set.
	 */
	public DoorSetItem(Context context) {
		super(context);
		initView();
		initEvent();
	}

	public DoorSetItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		initView();
		initData(attrs);
		initEvent();
	}

	public DoorSetItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.attrs = attrs;
		initView();
		initData(attrs);
		initEvent();
	}

	public void setText(String desc){
		tv_desc.setText(desc);
	}
	
	public void setOnToggleChangedListener(
			OnToggleChangedListener mOnToggleChangedListener) {
		this.mOnToggleChangedListener = mOnToggleChangedListener;
	}
	
	/**
	 * Updates the state and image without calling the listener; only a tap reports a change.
	 */
	public void setToggleOn(boolean isOpen) {
		this.isOpen = isOpen;
		if(isOpen){
			iv_toggle.setImageResource(R.drawable.open);
		}else{
			iv_toggle.setImageResource(R.drawable.close_x);
		}
	}
	private void initEvent() {
		rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state flips before the image and the callback, so a row showing open reports
				// false to the listener.
				isOpen = !isOpen;

				if (isOpen) {
					iv_toggle.setImageResource(R.drawable.open);
				} else {
					iv_toggle.setImageResource(R.drawable.close_x);
				}
				if (mOnToggleChangedListener != null) {
					mOnToggleChangedListener.onToggleChange(DoorSetItem.this, isOpen);
				}
			}
		});
	}
	/**
	 * Both attributes are read from the app's own resource namespace; a missing desc sets null
	 * text and a missing flag keeps the toggle visible.
	 */
	private void initData(AttributeSet attrs) {
		String desc = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/com.mobile.linlimediamobile",
				"desc");
		//判断是否设置了isdisabletoggle属性
		boolean isDisableToggle = attrs.getAttributeBooleanValue(
				"http://schemas.android.com/apk/res/com.mobile.linlimediamobile",
				"isdisabletoggle", false);
		if (isDisableToggle) {// true,隐藏开关
			iv_toggle.setVisibility(GONE);
		}

		tv_desc.setText(desc);

		rootView.setBackgroundResource(R.drawable.doorswitch_setting_selector);
	}

	private void initView() {
		rootView = View.inflate(getContext(), R.layout.door_setting_item_view, this);
		tv_desc = (TextView) rootView
				.findViewById(R.id.tv_view_settingview_item_desc);
		iv_toggle = (ImageView) rootView
				.findViewById(R.id.iv_view_settingview_item_toggle);

	}

	/**
	 * toggle改变监听
	 * 
	 */
	public interface OnToggleChangedListener {
		void onToggleChange(View view, boolean isOpen);
	}
}
