/*
 * A bottom payment sheet offering two payment rows and a confirm button over a semi-transparent
 * backdrop. The caller's single listener is attached to both rows and the confirm button, while
 * the cancel icon dismisses directly. The two selection-mark images are exposed so the caller can
 * update them when a row is picked.
 */
package com.mobile.linlimediamobile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.linlimediamobile.R;

public class PayPopupWindow extends PopupWindow {
	private View mMenuView;
	private Button payment;
	private ImageView cancel;
	private RelativeLayout wechat;
	private RelativeLayout alipay;
	public ImageView im_wechat;
	public ImageView im_alipay;
	
	public PayPopupWindow(Activity context,View.OnClickListener itemsOnclick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_pay, null);
		payment = (Button) mMenuView.findViewById(R.id.sure_pay);
		cancel = (ImageView) mMenuView.findViewById(R.id.im_cancel);
		wechat = (RelativeLayout) mMenuView.findViewById(R.id.rl_wechat);
		alipay = (RelativeLayout) mMenuView.findViewById(R.id.rl_alipay);
		im_wechat = (ImageView) mMenuView.findViewById(R.id.wechat_select);//微信和支付宝的选择框
		im_alipay = (ImageView) mMenuView.findViewById(R.id.alipay_select);
		// 取消按钮
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		wechat.setOnClickListener(itemsOnclick);
		alipay.setOnClickListener(itemsOnclick);
		// All three share itemsOnclick, so the caller distinguishes them by view id.
		payment.setOnClickListener(itemsOnclick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果

		mMenuView.findViewById(R.id.ll_select_pop).startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_photo_enter));
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// A release above the top edge of the sheet panel, in content-view coordinates,
				// dismisses; for example, with the panel top at 400, a release at y 250 dismisses
				// and one at y 500 does not.
				int height = mMenuView.findViewById(R.id.ll_select_pop)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consuming every event keeps the gesture here so that ACTION_UP is delivered.
				return true;
			}
		});

	}
	/**
	 * These return the same views as the public fields im_wechat and im_alipay.
	 */
	public ImageView getWechat(){
		return im_wechat;
	}
	public ImageView getAlipay(){
		return im_alipay;
	}
	

}
