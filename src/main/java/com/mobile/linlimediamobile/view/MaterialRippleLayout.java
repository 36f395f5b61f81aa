/*
 * Plain FrameLayout subclass with only the XML constructor, so it can be inflated from a layout
 * but adds no drawing or touch behaviour.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 包裹一个可点击子控件的容器，只在布局中使用
 */
public class MaterialRippleLayout extends FrameLayout {

	public MaterialRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
