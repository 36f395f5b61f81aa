/*
 * Template for tab fragments: onCreateView calls initView for the root view, then initEvent, then
 * initData, and returns that view. Listeners and data loading can therefore use the views that
 * initView built.
 */
package com.mobile.linlimediamobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主页面各个标签页的基类
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView();
        initEvent();
        initData();
        return view;
    }

    /** 创建界面 */
    protected abstract View initView();

    /** 设置监听 */
    protected abstract void initEvent();

    /** 加载数据 */
    protected abstract void initData();
}
