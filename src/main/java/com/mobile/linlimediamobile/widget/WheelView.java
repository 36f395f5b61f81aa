/*
 * Vertical picker built on ScrollView. setAdapter fills a LinearLayout with fixed-height rows from
 * the adapter, padded with empty rows above and below, and the row in the vertical middle is the
 * current item. Offset and index are tied by scrollY = currentItem * itemHeight. onScrollChanged
 * updates currentItem and the row colours while moving; after a touch ends, scrollChecker polls
 * until scrolling stops and then snaps to that row. setCurrentItem defers its scroll until the
 * next layout through pendingScroll.
 */
package com.mobile.linlimediamobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.linlimediamobile.adapter.WheelViewAdapter;

/**
 * 滚轮选择器：竖直列表一次显示 5 项，中间一项为当前项。
 * 可拖动、甩动或点击某一项，停下后自动对齐到最近的一项。
 */
public class WheelView extends ScrollView {
	/** 可见项数(奇数)，上下各留 OFFSET 个空项，使首尾两项也能停在中间 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * With 5 visible rows, OFFSET is 2 padding rows at each end, so at scrollY 0 the first real
	 * item sits in the middle slot.
	 */
	private static final int OFFSET = VISIBLE_ITEMS / 2;
	private static final int COLOR_SELECTED = 0xff333333;
	private static final int COLOR_NORMAL = 0xff999999;

	private final LinearLayout container;
	private final int itemHeight;
	private final Paint linePaint = new Paint();
	private WheelViewAdapter adapter;
	private int currentItem;
	/** 布局完成后需要滚动到 currentItem */
	private boolean pendingScroll;
	/**
	 * Scroll offset at the previous poll. Resetting it to -1 makes the first poll always see a
	 * change.
	 */
	private int lastScrollY = -1;

	/** 手指抬起后检查滚动是否停止，停止后对齐 */
	private final Runnable scrollChecker = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			// Still moving, for example during a fling: record the offset and check again in 50
			// ms.
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, 50);
				return;
			}
			lastScrollY = -1;
			// currentItem already follows the offset through onScrollChanged, so the snap targets
			// that row. For example, stopping at 170px with 120px rows rounds to item 1 and
			// scrolls to 120.
			int target = currentItem * itemHeight;
			if (y != target) {
				smoothScrollTo(0, target);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Every row is 40dp high, and all index-to-offset arithmetic uses this value.
		itemHeight = (int) (40 * density);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linePaint.setColor(0xffcccccc);
		linePaint.setStrokeWidth(Math.max(1, density));
	}

	/** 设置数据，当前项回到第一项 */
	public void setAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		container.removeAllViews();
		for (int i = 0; i < OFFSET; i++) {
			// Padding rows get index -1, so they are not clickable.
			addItem(adapter.getEmptyItem(null, container), -1);
		}
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			addItem(adapter.getItem(i, null, container), i);
		}
		for (int i = 0; i < OFFSET; i++) {
			addItem(adapter.getEmptyItem(null, container), -1);
		}
		// Resets the selection and schedules a scroll to the top once the new rows are laid out.
		setCurrentItem(0);
	}

	private void addItem(View item, final int index) {
		if (index >= 0) {
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentItem = index;
					updateItemColors();
					// Tapping a row selects it and scrolls it into the middle. During the
					// animation onScrollChanged briefly makes the rows passed current, ending at
					// index.
					smoothScrollTo(0, index * itemHeight);
				}
			});
		}
		container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
	}

	/** 设为当前项并滚动到中间，超出范围时取最近的有效项 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Clamped to the range 0 to count-1. With no adapter or no items, count-1 is -1 and the
		// clamp gives 0.
		currentItem = Math.max(0, Math.min(index, count - 1));
		updateItemColors();
		pendingScroll = true;
		// The scroll waits for onLayout because the new rows may not be measured yet, and scrollTo
		// is limited by the current content height.
		requestLayout();
	}

	/** 中间一项的下标 */
	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at exactly five rows whatever the parent offers; at density 2 that is
		// 5*80, or 400px.
		int height = itemHeight * VISIBLE_ITEMS;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingScroll) {
			pendingScroll = false;
			scrollTo(0, currentItem * itemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Takes the row nearest the offset, clamped to the real items. For example, t=130 with
		// 80px rows gives round(1.625), which is 2.
		int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), count - 1));
		if (index != currentItem) {
			currentItem = index;
			updateItemColors();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Any pending check is cancelled and lastScrollY is reset, so only one poll chain runs
			// after each touch.
			removeCallbacks(scrollChecker);
			lastScrollY = -1;
			postDelayed(scrollChecker, 50);
		}
		return handled;
	}

	/** 中间项深色，其余浅色 */
	private void updateItemColors() {
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			// Child i shows adapter item i-OFFSET, so the row in the middle slot gets the selected
			// colour; only TextView rows are coloured.
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i - OFFSET == currentItem ? COLOR_SELECTED : COLOR_NORMAL);
			}
		}
	}

	/** 在中间一项的上下各画一条分隔线 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Lines are drawn in content coordinates, so scrollY is added to keep them fixed at the
		// middle slot's edges while the content scrolls.
		float top = getScrollY() + OFFSET * itemHeight;
		float bottom = top + itemHeight;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a pending poll so it does not run after the view is detached.
		removeCallbacks(scrollChecker);
		super.onDetachedFromWindow();
	}
}
