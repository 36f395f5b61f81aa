// Stand-in for the handmark PullToRefresh library: a small working replacement, only the members this app calls.
package com.handmark.pulltorefresh.library;

/**
 * 拉动提示文字
 */
public interface ILoadingLayout {

    /** 刚开始拉动时的提示 */
    void setPullLabel(CharSequence label);

    /** 刷新中的提示 */
    void setRefreshingLabel(CharSequence label);

    /** 拉过阈值、松手即刷新时的提示 */
    void setReleaseLabel(CharSequence label);
}
