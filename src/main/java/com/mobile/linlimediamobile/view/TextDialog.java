/*
 * A full-screen message popup with a title, content and two text buttons over a semi-transparent
 * backdrop. The caller's listener is attached to both buttons, and the title and content views are
 * exposed for the caller to fill. It plays no entry animation.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.UIUtils;

/**
 * 自定义控件popupwindow
 */
public class TextDialog extends PopupWindow {
	private View mMenue;
	private RelativeLayout container;
	private TextView title;
	private TextView content;
	private TextView confirm;
	private TextView cancel;
	
	/**
	 * Confirm and cancel share one listener, so the caller tells them apart by id; neither button
	 * dismisses on its own.
	 */
	public TextDialog(View.OnClickListener onclick) {
		LayoutInflater inflater = (LayoutInflater) UIUtils.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenue = inflater.inflate(R.layout.dialog_text, null);
		container = (RelativeLayout) mMenue.findViewById(R.id.view_container);
		title = (TextView) mMenue.findViewById(R.id.view_title);
		content = (TextView) mMenue.findViewById(R.id.view_content);
		confirm = (TextView) mMenue.findViewById(R.id.view_confirm);
		cancel = (TextView) mMenue.findViewById(R.id.view_cancel);
		
		confirm.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenue);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//使除了PopupWindow以外的地方点击可以取消弹出框
		this.setOutsideTouchable(true);
		// mMenue添加OnTouchListener监听，手指抬起时销毁弹出框
		mMenue.setOnTouchListener(new View.OnTouchListener() {

			// Fires only for touches that no clickable child consumed, so a release anywhere else,
			// including over the title or content, closes the popup.
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}
	public View getRootView() {
		return container;
	}
	public TextView getTitle(){
		return title;
	}
	public TextView getContent(){
		return content;
	}
}
