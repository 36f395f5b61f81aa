/*
 * A FrameLayout that sizes itself from one exact dimension and a width-to-height ratio. When the
 * referenced side is EXACTLY, onMeasure derives the other side with rounding and sets its own
 * size. It then measures every child exactly to that size minus padding. Otherwise it measures as
 * a plain FrameLayout. The ratio and reference side come from XML attributes or the setters.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.linlimediamobile.R;

/**
 * 按比例确定宽高的FrameLayout
 * 比例和参照方向可通过自定义属性或set方法设置
 * 
 */
public class RatioLayout extends FrameLayout {
    public static final int RELATIVE_WIDTH=0;
	public static final int RELATIVE_HEIGHT=1;
	/**
	 * Width divided by height; read on each onMeasure.
	 */
	private float mPicRatio=0;
    /**
     * RELATIVE_WIDTH or RELATIVE_HEIGHT; any other value always falls through to normal
     * FrameLayout measuring.
     */
    private int relative=RELATIVE_WIDTH;
	public void setPicRatio(float mPicRatio) {
		this.mPicRatio = mPicRatio;
	}

	public void setRelative(int relative) {
		this.relative = relative;
	}
	/**
     * 该方法是通过代码会使用到
     * @param context
     */
	public RatioLayout(Context context) {
		this(context, null);
	}
	
	/**
     * 该方法是在布局文件中使用时会调用
     * @param context
     */
	public RatioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		//解析自定义的属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
		// Missing attributes give ratio 0 and width-based sizing.
		mPicRatio = typedArray.getFloat(R.styleable.RatioLayout_picRatio, 0.0f);
		 relative = typedArray.getInt(R.styleable.RatioLayout_relative, RELATIVE_WIDTH);
		
		typedArray.recycle();
	}
	
	/**
	 * 测量RatioLayout的大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//获取RatioLayout的测量模式
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		// Example: width 300 EXACTLY, ratio 1.5 and padding 10 on every side give a height of
		// (int)(200 + 0.5) = 200, and children are measured at exactly 280 by 180.
		if (widthMode == View.MeasureSpec.EXACTLY&&relative==RELATIVE_WIDTH) {//宽度是精确值且以宽度为参照
			//获取RatioLayout的宽度，根据宽度和比例确定出高度
			int parentWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
			//宽度取整数后，高度有可能出现误差，采用四舍五入的方法取整
			int parentHeightSize = (int) (parentWidthSize / mPicRatio + 0.5f);
			//根据比例，确定出子控件的布局的大小
			int picWidthSize = parentWidthSize - getPaddingLeft() - getPaddingRight();
			int picHeightSize = parentHeightSize - getPaddingBottom() - getPaddingTop();
			
			//设置自己的大小
			setMeasuredDimension(parentWidthSize, parentHeightSize);
			
			//引发子控件的重新测绘，子控件会以此方法来设置子控件的宽度和高度
			int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(picWidthSize, View.MeasureSpec.EXACTLY);
			int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(picHeightSize, View.MeasureSpec.EXACTLY);
			// Children get the same exact spec regardless of their own layout params;
			// measureChildren skips GONE children.
			measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
	    }else if(heightMode == View.MeasureSpec.EXACTLY&&relative==RELATIVE_HEIGHT){//高度是精确值且以高度为参照，根据高度和比例确定出宽度
	    	int parentHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);
	    	int parentWidthSize = (int) (parentHeightSize*mPicRatio + 0.5f);
	    //根据比例，确定出子控件的布局的大小
			int picWidthSize = parentWidthSize - getPaddingLeft() - getPaddingRight();
			int picHeightSize = parentHeightSize - getPaddingBottom() - getPaddingTop();
			
			//设置自己的大小
			setMeasuredDimension(parentWidthSize, parentHeightSize);
			
			//引发子控件的重新测绘，子控件会以此方法来设置子控件的宽度和高度
			int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(picWidthSize, View.MeasureSpec.EXACTLY);
			int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(picHeightSize, View.MeasureSpec.EXACTLY);
			measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
	    	
		}else {
			// AT_MOST or UNSPECIFIED on the referenced side lands here, so wrap_content ignores
			// the ratio.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
				
	}
}
