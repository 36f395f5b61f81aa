/*
 * Loads the visitor record list from the server and shows it in a pull-to-refresh list. onCreate
 * builds the views with a loading animation, then initData sends the request. onSuccess or
 * onFailure hides the animation. A successful result is stored in aceesList and signalled to the
 * handler, which builds a fresh adapter on the main thread. Pulling down repeats the request,
 * while pulling up only reports that there is no more data.
 */
package com.mobile.linlimediamobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.adapter.AccessRecordAdapter;
import com.mobile.linlimediamobile.bean.AceessRecord;
import com.mobile.linlimediamobile.net.data.AceessRecordNetData;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.engine.AccessRecordNetEngine;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.List;
import java.util.Map;

public class AccessRecordActivity extends BaseActivity implements BaseNetEngine.OnNetTaskListener, AdapterView.OnItemLongClickListener {
    private String TAG = AccessRecordActivity.class.getName();
    private TitleBar titleBar;
    private PullToRefreshListView lv_record;
    private List<AceessRecord> aceesList;
    private AccessRecordAdapter adapter;

    /**
     * Message code that tells the handler a new aceesList is ready to be shown.
     */
    private static final int MESSAGE_CODE = 0x001;

    private ImageView image_null;
    //加载对应的view和动画
    private Loading mLoading;
    private RelativeLayout mLoadingContainer;

    /**
     * Created on the main thread, so both the adapter rebuild and the delayed pull actions posted
     * through it run there. Each MESSAGE_CODE replaces the adapter with one over the current
     * aceesList rather than updating the old one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE:
                    adapter = new AccessRecordAdapter(AccessRecordActivity.this, aceesList);
                    lv_record.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Each call builds a new engine tagged with ACCESS_RECORD_FLAG. The listener is set before
     * sending so that the reply reaches onSuccess or onFailure, where the flag selects the branch.
     */
    private void initData() {
        Map<String, String> map = new RequestParamsUtils().accessRecord();
        AccessRecordNetEngine accessRecord = new AccessRecordNetEngine(this, map, HttpFlag.ACCESS_RECORD_FLAG);
        accessRecord.setOnNetTaskListener(this);
        accessRecord.sendStringNetRequest();
    }


    private void initView() {
        setContentView(R.layout.activity_accessrecord);
        image_null = (ImageView) findViewById(R.id.access_null);
        //判断是否要加载对应的view/动画
        mLoadingContainer = (RelativeLayout) findViewById(R.id.rl_access_loading);
        // The loading overlay stays visible until the first reply or failure hides it.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoading = (Loading) findViewById(R.id.access_view_loading);
        mLoading.showLoading();

        lv_record = (PullToRefreshListView) findViewById(R.id.lv_record);
        setPullToRefreshLable();
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("来访纪录", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // After a 1500 ms delay the request is sent again and the refresh indicator is
                // closed at once, without waiting for the reply. The new data arrives later
                // through onSuccess.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        initData();
                        lv_record.onRefreshComplete();
                    }
                }, 1500);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // No paging exists, so pulling up only shows a toast after the same delay and
                // closes the footer.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showToast("没有更多数据了");
                        lv_record.onRefreshComplete();
                    }
                }, 1500);

            }
        });
    }


    /**
     * 根据pulltorefresh控件的特性重定义上拉加载下拉刷新的状态
     */
    private void setPullToRefreshLable() {
        // The proxy flags pick which end to relabel: (true, false) is the pull-down header and
        // (false, true) is the pull-up footer.
        ILoadingLayout startLabels = lv_record
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新中...");// 刷新时
        startLabels.setReleaseLabel("释放即可刷新");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv_record
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("拼命加载中...");// 加载时
        endLabels.setReleaseLabel("释放即可加载更多");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void onSuccess(BaseNetData result, int request) {
        //成功就影藏对应的加载view和动画
        if (result != null && mLoading != null) {
            mLoading.hideLoading();
            mLoadingContainer.setVisibility(View.GONE);
        }
        switch (request) {
            case HttpFlag.ACCESS_RECORD_FLAG:
                AceessRecordNetData aceeRecordNetData = (AceessRecordNetData) result;
                // Code 0 carries the list and code 1 carries a message to show. Any other code
                // changes nothing on screen.
                if (aceeRecordNetData.responseCode == 0) {
                    aceesList = aceeRecordNetData.getAceeList();
                    // For an empty list the list view is hidden and the empty-state image is
                    // shown. The handler message is still sent, so the adapter is built over zero
                    // rows.
                    if (aceesList.size() == 0) {
                        lv_record.setVisibility(View.GONE);
                        image_null.setVisibility(View.VISIBLE);
                    }
                    handler.sendEmptyMessage(MESSAGE_CODE);
                } else if (aceeRecordNetData.responseCode == 1) {
                    ToastUtils.showToast(aceeRecordNetData.responseDesc);
                }

                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, int request) {
        //失败就影藏对应的加载view和动画
        if (mLoading != null) {
            mLoading.hideLoading();
            mLoadingContainer.setVisibility(View.GONE);
        }
        Log.d(TAG, error.toString());

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
