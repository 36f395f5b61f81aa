/*
 * A loading indicator that inflates its layout into itself and plays a frame animation while
 * shown. showLoading makes the panel visible and starts the animation, and hideLoading stops it
 * and collapses the panel.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;

public class Loading extends LinearLayout {

	private LayoutInflater layoutInflater;
	private View loading;
	private ImageView iv_loading;
	private LinearLayout ll_loading;
	private TextView tv_desc;
	private AnimationDrawable loadingAnimation;

	public Loading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitLoadView(context);
	}

	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitLoadView(context);
	}

	public Loading(Context context) {
		super(context);
		InitLoadView(context);
	}

	public void InitLoadView(Context context) {
		layoutInflater = LayoutInflater.from(context);
		loading = layoutInflater.inflate(R.layout.loading, this);
		ll_loading = (LinearLayout) loading.findViewById(R.id.ll_loading);
		iv_loading = (ImageView) loading.findViewById(R.id.iv_loading);
		tv_desc = (TextView) loading.findViewById(R.id.tv_desc);
	}

	public void showLoading() {
		ll_loading.setVisibility(View.VISIBLE);
		// The animation resource is set as the background and then read back as an
		// AnimationDrawable; the cast holds only while that resource is a frame animation.
		iv_loading.setBackgroundResource(R.anim.loading);
		loadingAnimation = (AnimationDrawable) iv_loading.getBackground();
		loadingAnimation.start();
	}

	public void setDesc(String desc) {
		tv_desc.setText(desc);
	}

	/**
	 * Must follow a showLoading call, since loadingAnimation is assigned only there.
	 */
	public void hideLoading() {
		loadingAnimation.stop();
		// GONE rather than INVISIBLE, so the hidden panel takes no layout space.
		ll_loading.setVisibility(View.GONE);
	}
}
