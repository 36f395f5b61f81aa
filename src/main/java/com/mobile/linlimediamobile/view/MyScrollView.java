/*
 * A horizontal scroller that reports whether it is idle, being dragged or coasting, and that
 * decides which ancestor may intercept touches. Drag moves report TOUCH_SCROLL and cancel polling.
 * Lifting the finger starts a runnable that samples scrollX every 50 ms on the supplied Handler,
 * reporting FLING while it changes and IDLE once two samples match. setHandler must be called
 * before any touch, since both paths post through mHandler.
 */
package com.mobile.linlimediamobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * MyScrollView，可监听滚动结束和正在滚动
 * 
 */
public class MyScrollView extends HorizontalScrollView {
    private float downX;
	private float dx;
	private LinearLayout child;
   int i=0;

private ScrollViewListener scrollViewListener;
    
    public enum ScrollType{
        //空闲状态:手指没有触碰滚动的时候
        IDLE,
        //触摸滚动:手指正在触碰滚动的时候
        TOUCH_SCROLL,
        //惯性滚动：手指没有触碰滚动，列表还在滚动
        FLING
    }
    
    
    //上次滚动的X值
    private int currentX = -9999999;
    //当前的滚动状态
    private ScrollType scrollType = ScrollType.IDLE;
    //滚动延时，这个时间内没产生滚动，认为ScrollView停止了
    private int scrollDealy = 50;
    private Handler mHandler = null;
    /**
     * 监听滚动的Runnable
     */
    private Runnable scrollRunnable = new Runnable() {

        public void run() {
            // Example: released at scrollX 300 after an earlier stop at 120; the first run sees
            // 300 against 120, reports FLING and stores 300, and 50 ms later it reads 300 again
            // and reports IDLE. currentX is never reset, so a tap with no scrolling reports IDLE
            // on the first run.
            if (getScrollX() == currentX) {
                //滚动停止，取消监听线程
            	Log.d("", "停止滚动");
                scrollType = ScrollType.IDLE;
                if(scrollViewListener != null){
                    scrollViewListener.onScrollChanged(scrollType);
                }
                mHandler.removeCallbacks(this);
                return;
            } else {
            	Log.d("", "Fling。。。。。");
                scrollType = ScrollType.FLING;
                if(scrollViewListener != null){
                    scrollViewListener.onScrollChanged(scrollType);
                }
                currentX = getScrollX();
                //滚动未停止，考察是否还在滚动
                mHandler.postDelayed(this, scrollDealy);
            }
        }
    };
    
    /**
     * 接口实例的使用者，会在滚动状态发生变化时收到回调
     */
    public static interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }


	public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
        	scrollType = ScrollType.TOUCH_SCROLL;
            if(scrollViewListener != null){
                scrollViewListener.onScrollChanged(scrollType);
            }
            // Drops any polling left from an earlier release, so FLING and IDLE are not reported
            // while the finger is down.
            mHandler.removeCallbacks(scrollRunnable);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	mHandler.post(scrollRunnable);
            break;
		default:
			break;
        }
        return super.onTouchEvent(ev);
    }
    
    public void setHandler(Handler h){
        mHandler = h;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener){
        this.scrollViewListener = listener;
    }
    /**
     * On down, the direct parent is told not to intercept. During a move, dx is the total offset
     * from the down point; at the left edge a rightward drag lets the ancestor four levels up take
     * the gesture, and any other move keeps it here.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			this.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			dx = moveX - downX;
			// 已滚动到最左端且继续向右滑动时，允许外层父控件拦截事件
			if (this.getScrollX() == 0 && dx > 0) {
				this.getParent().getParent().getParent().getParent()
				.requestDisallowInterceptTouchEvent(false);
			} else {
				this.getParent().getParent().getParent().getParent()
				.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;

		default:
			break;

		}
		return super.dispatchTouchEvent(ev);
	}
}
