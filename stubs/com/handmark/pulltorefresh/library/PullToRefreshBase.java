// Stand-in for the handmark PullToRefresh library: a small working replacement, only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖直的 LinearLayout：顶部提示文字、可刷新的 View、底部提示文字。
 * 可刷新的 View 已在顶部时向下拖、已到底部时向上拖，拖过 {@link #PULL_THRESHOLD_DP} dp 后松手，
 * 就调用 OnRefreshListener2 并显示刷新中的提示，直到 {@link #onRefreshComplete()}。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 松手即刷新所需的拖动距离（dp） */
    private static final int PULL_THRESHOLD_DP = 48;

    public enum Mode {
        /** 只能在顶部下拉 */
        PULL_FROM_START,
        /** 两端都能拉 */
        BOTH
    }

    /**
     * 下拉和上拉两个回调
     */
    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0;
    private static final int START = 1;
    private static final int END = 2;

    private final T refreshableView;
    private final TextView startLabelView;
    private final TextView endLabelView;
    private final Labels startLabels = new Labels("下拉刷新", "正在刷新...", "松开刷新");
    private final Labels endLabels = new Labels("上拉加载", "正在加载...", "松开加载");
    private final int touchSlop;
    private final int threshold;

    /**
     * Starts as BOTH here, whereas the library defaults to PULL_FROM_START and can also take the
     * mode from the layout's ptrMode attribute, which this stub never reads.
     */
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    private float downY;
    private int pulling = NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 外边距/内边距交给内部 View，这里不再重复
        setPadding(0, 0, 0, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 48 dp drag decides release here; the library instead compares the pull, slowed
        // by friction, against the size of its loading header.
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_THRESHOLD_DP,
                getResources().getDisplayMetrics());

        startLabelView = createLabelView(context);
        endLabelView = createLabelView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(startLabelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endLabelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 创建可刷新的 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * 结束刷新，收起提示
     */
    public void onRefreshComplete() {
        // Hides the labels at once; the library scrolls its header back out of sight with an
        // animation instead.
        refreshing = false;
        pulling = NONE;
        startLabelView.setVisibility(GONE);
        endLabelView.setVisibility(GONE);
    }

    /**
     * 取得提示文字的设置入口；includeStart 对应顶部，includeEnd 对应底部
     */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) startLabels.pull = label;
                if (includeEnd) endLabels.pull = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) startLabels.refreshing = label;
                if (includeEnd) endLabels.refreshing = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) startLabels.release = label;
                if (includeEnd) endLabels.release = label;
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pulling == NONE && !refreshing) {
                    if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
                        startPull(START, ev);
                    } else if (-dy > touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
                        startPull(END, ev);
                    }
                }
                if (pulling != NONE) {
                    // Only the label text changes while dragging and the content stays put, unlike
                    // the library, which scrolls the whole layout to reveal an animated loading
                    // header.
                    showPullLabel(pastThreshold(dy));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != NONE) {
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && pastThreshold(ev.getY() - downY);
                    if (release) {
                        refresh();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                if (pulling != NONE) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startPull(int end, MotionEvent ev) {
        pulling = end;
        // 内部 View 不再收到这次拖动
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private boolean pastThreshold(float dy) {
        return pulling == START ? dy >= threshold : -dy >= threshold;
    }

    private void showPullLabel(boolean release) {
        Labels labels = pulling == START ? startLabels : endLabels;
        TextView view = pulling == START ? startLabelView : endLabelView;
        view.setText(release ? labels.release : labels.pull);
        view.setVisibility(VISIBLE);
    }

    private void refresh() {
        refreshing = true;
        boolean start = pulling == START;
        Labels labels = start ? startLabels : endLabels;
        TextView view = start ? startLabelView : endLabelView;
        view.setText(labels.refreshing);
        view.setVisibility(VISIBLE);
        if (listener != null) {
            if (start) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private static TextView createLabelView(Context context) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setVisibility(GONE);
        return view;
    }

    /** 一端的三种提示文字 */
    private static class Labels {
        CharSequence pull;
        CharSequence refreshing;
        CharSequence release;

        Labels(CharSequence pull, CharSequence refreshing, CharSequence release) {
            this.pull = pull;
            this.refreshing = refreshing;
            this.release = release;
        }
    }
}
