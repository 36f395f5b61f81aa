/*
 * Shows a paged list of property notices for the estate whose id arrives in the launching intent,
 * and opens a detail screen for a tapped notice. onCreate builds the views, reads the estate id
 * and requests the first 10 notices through EstateNoticeNetEngine, which reports back to onSuccess
 * or onFailure. onSuccess replaces the list and posts ANNOUNCE_CODE to mHandler, which rebuilds
 * the adapter and picks a scroll position from tag. Pulling down resets to one page; pulling up
 * adds a page. Because fromItem stays 1, each request fetches every notice from the start, growing
 * by 10 per page, rather than only the new page.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.adapter.ProperrtyAnnounceAdapter;
import com.mobile.linlimediamobile.bean.EstateNotice;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.EstateNoticeNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.EstateNoticeNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PropertyAnnounceActivity extends BaseActivity implements
        BaseNetEngine.OnNetTaskListener {

    private String TAG = PropertyAnnounceActivity.class.getName();
    private TitleBar titleBar;
    private PullToRefreshListView lv_announce_list;
    private ProperrtyAnnounceAdapter adapter;
    /**
     * The list currently shown. Each response replaces it whole, and item clicks index straight
     * into it.
     */
    private List<EstateNotice> estateNoticelist;
    private List<EstateNotice> mEstateNoticelist = new ArrayList<EstateNotice>();
    String estateId;
    private Loading mLoading;
    private ImageView image_show;
    private RelativeLayout mContainer;
    /**
     * Stays 1 in this class, so every request starts from the first notice.
     */
    private int fromItem = 1;
    private int itemSize = 10;
    /**
     * Number of 10-notice pages asked for so far. Pull-up adds one and pull-down resets it to 1,
     * so after two pull-ups the request asks for 30 notices.
     */
    private int countPage = 1;
    private static final int ANNOUNCE_CODE = 0;
    /**
     * 0 for the first load, 1 after a pull-down, 2 after a pull-up; the handler uses it to choose
     * where the list scrolls.
     */
    private int tag = 0;
    /**
     * Created while the activity is constructed, so it runs on that thread's looper. It also runs
     * the delayed reloads posted from the refresh listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ANNOUNCE_CODE:
                    // A response without a list leaves the current adapter and scroll position
                    // untouched.
                    if (estateNoticelist != null) {
                        adapter = new ProperrtyAnnounceAdapter(PropertyAnnounceActivity.this, estateNoticelist);
                        lv_announce_list.setAdapter(adapter);
                        // Receiving fewer notices than pages times 10 means the server has none
                        // left. For example, countPage 2 expects 20, and 14 received shows the "no
                        // more data" toast.
                        if (countPage != 0 && estateNoticelist.size() < countPage * 10) {
                            Toast.makeText(PropertyAnnounceActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                        // After a pull-down, the list jumps back to the top.
                        if (tag == 1) {
                            lv_announce_list.getRefreshableView().setSelection(0);
                        } else {
                            if (tag == 2) {
                                // After a pull-up, a short result selects the position at its end.
                                // A full result scrolls to the first notice of the newest page:
                                // with 30 notices, the selection is 20.
                                if (estateNoticelist.size() < countPage * 10) {
                                    lv_announce_list.getRefreshableView().setSelection(estateNoticelist.size());
                                } else {
                                    lv_announce_list.getRefreshableView().setSelection(estateNoticelist.size() - 10);
                                }


                            }
                        }

                    }
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // estateId must be set before getAnnouce, because the request parameters are built from
        // it.
        estateId = getIntent().getStringExtra("estateId");
        getAnnouce(10);
        initEvent();
    }

    /**
     * Fills the list from a "Data" list passed in the intent instead of from the network, and sets
     * the refresh modes and the empty-state image from its size.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        estateId = intent.getStringExtra("estateId");
        estateNoticelist = (List<EstateNotice>) intent.getSerializableExtra("Data");
        // With fewer than 10 notices there is no further page, so only pull-down is enabled.
        if (estateNoticelist == null || estateNoticelist.size() < 10) {
            lv_announce_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lv_announce_list.setMode(PullToRefreshBase.Mode.BOTH);
            lv_announce_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
            lv_announce_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载中..."); // 刷新时
            lv_announce_list.getLoadingLayoutProxy(false, true).setReleaseLabel("释放即可加载更多");
        }
        // An empty or null list hides the list and shows the placeholder image instead.
        if (estateNoticelist != null && estateNoticelist.size() > 0) {
            lv_announce_list.setVisibility(View.VISIBLE);
            image_show.setVisibility(View.GONE);
        } else {
            lv_announce_list.setVisibility(View.GONE);
            image_show.setVisibility(View.VISIBLE);

        }
        adapter = new ProperrtyAnnounceAdapter(this, estateNoticelist);
        lv_announce_list.setAdapter(adapter);
    }

    private void getAnnouce(int itemSize) {
        // The count parameter, not the itemSize field, sets how many notices the server returns,
        // counted from fromItem.
        Map<String, String> mParamsMap = new RequestParamsUtils().estateNotice(estateId, fromItem, itemSize);
        // The flag lets onSuccess recognise this response.
        EstateNoticeNetEngine esNoticeNetEngine = new EstateNoticeNetEngine(this, mParamsMap, HttpFlag.ESTATE_NOTICE_FLAGE);
        esNoticeNetEngine.setOnNetTaskListener(this);
        esNoticeNetEngine.sendStringNetRequest();
    }

    private void initEvent() {
        lv_announce_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped notice goes to AnnouncementDetailsActivity as the "EstateNotice"
                // extra.
                EstateNotice estateNotice = estateNoticelist.get(position);
                Intent intent = new Intent(PropertyAnnounceActivity.this, AnnouncementDetailsActivity.class);
                intent.putExtra("EstateNotice", estateNotice);
                startActivity(intent);
            }
        });
        lv_announce_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads just the first 10 notices.
                countPage = 1;
                tag = 1;
                mEstateNoticelist.clear();
                // The reload runs 1500 ms later on mHandler's thread, and onSuccess later ends the
                // refresh spinner.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAnnouce(10);
                    }
                }, 1500);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                tag = 2;
                mEstateNoticelist.clear();
                // countPage is increased before the delayed request reads it. For example, 2
                // becomes 3, which asks for 30 notices from item 1.
                countPage += 1;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getAnnouce(countPage * 10);

                    }
                }, 1500);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_village_announcement);
        mLoading = (Loading) findViewById(R.id.announce_view_loading);
        mContainer = (RelativeLayout) findViewById(R.id.rl_announce_loading);
        // The loading overlay stays up until the first response or failure hides it.
        mLoading.showLoading();
        mContainer.setVisibility(View.VISIBLE);

        image_show = (ImageView) findViewById(R.id.annouce_null);
        lv_announce_list = (PullToRefreshListView) findViewById(R.id.lv_announce_list);
        lv_announce_list.setMode(PullToRefreshBase.Mode.BOTH);
        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("物业公告", getResources().getDrawable(R.drawable.return_selector),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        // The overlay is hidden only when data arrived. A null response leaves it showing.
        if (data != null && mLoading != null) {
            mLoading.hideLoading();
            mContainer.setVisibility(View.GONE);
        }
        if (HttpFlag.ESTATE_NOTICE_FLAGE == flag) {
            EstateNoticeNetData esNetData = (EstateNoticeNetData) data;
            if (data != null) {
                // Ends the pull-to-refresh animation that began in the refresh listener.
                lv_announce_list.onRefreshComplete();
            }
            // Replaces rather than appends. The list still grows because each pull-up asks for
            // more notices from the start.
            estateNoticelist = esNetData.getEstateNoticelist();
            // The adapter and scroll position are updated in mHandler's handleMessage, not here.
            mHandler.sendEmptyMessage(ANNOUNCE_CODE);

        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        if (mLoading != null) {
            mLoading.hideLoading();
            mContainer.setVisibility(View.GONE);
        }
        // The spinner is stopped on failure too, and the current list stays as it was.
        lv_announce_list.onRefreshComplete();
    }


}
