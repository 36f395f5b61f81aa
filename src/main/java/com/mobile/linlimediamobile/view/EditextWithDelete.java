/*
 * Edit field that shows a clear icon as its right compound drawable only while it has focus and
 * text, and clears the text when a touch is released over that icon. Text changes and focus
 * changes both call updateDeleteIcon, which keeps the other three compound drawables. onTouchEvent
 * checks that the icon is showing before hit-testing it.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mobile.linlimediamobile.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示 "x"，点击 "x" 清空内容
 */
public class EditextWithDelete extends EditText {
	private Drawable mDeleteDrawable;

	public EditextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mDeleteDrawable = getResources().getDrawable(R.drawable.close_x);
		// The icon is sized to 1.2 times the text size. setCompoundDrawables, unlike its
		// WithIntrinsicBounds variant, relies on these bounds.
		int size = (int) (getTextSize() * 1.2f);
		mDeleteDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateDeleteIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		updateDeleteIcon();
	}

	/** 根据焦点和内容显示或隐藏 "x" */
	private void updateDeleteIcon() {
		Drawable[] ds = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		setCompoundDrawables(ds[0], ds[1], show ? mDeleteDrawable : null, ds[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDeleteIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area runs from the icon's left edge to the view's right edge, including the
			// right padding. For example, width 600, padding 20 and an icon of 48 give x >= 532.
			int left = getWidth() - getPaddingRight() - mDeleteDrawable.getBounds().width();
			if (event.getX() >= left) {
				// Consuming the up event skips the default handling. The cleared text fires
				// onTextChanged, which hides the icon.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
