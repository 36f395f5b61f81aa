/*
 * Lets the user pick a time slot for the date chosen in AppointDayActivity. onCreate reads that
 * date from the intent and sends a request with it and with the estate id saved in SPUtils.
 * onSuccess stores the returned slots in hour_list and signals the handler, which sets the
 * adapter. Tapping a slot sends the date, the slot and a type of 0x01 to RepairsContentActivity,
 * then finishes this screen. Pull refresh only closes the spinner, and the title-bar button just
 * finishes.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.TimeBucketNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.TimeBucketNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.List;
import java.util.Map;

/**
 *预约时段
 */
public class AppointHourActivity extends BaseActivity implements BaseNetEngine.OnNetTaskListener{
    /**
     * The what-code that onSuccess posts once hour_list is filled.
     */
    private static final int MESSAGE_CODE=1;
    private String appointday;
    private TitleBar titleBar;
    private PullToRefreshListView lv_appointhour;
    /**
     * Null until a response with code 0 arrives; the adapter and the item click read it only after
     * that.
     */
    private List<String> hour_list;

    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_CODE:
                // A new adapter on each message, reading hour_list directly.
                lv_appointhour.setAdapter(new AppointhourAdapter());
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date must be read before getTimeBucketNet, because it is a request parameter. It
        // arrives from AppointDayActivity under "appointday".
        appointday = getIntent().getStringExtra("appointday");
        setContentView(R.layout.activity_appointhour);
        // The request is sent before the views are found. The handler touches lv_appointhour only
        // after the response, by which time initView has run.
        getTimeBucketNet();
        initView();
        initData();
        initEvent();
    }

    private void getTimeBucketNet() {
        // The estate id saved under "repairsEstateId"; if nothing was saved, null is passed to
        // getTimeBucket.
        String estateId = (String) SPUtils.get(this, "repairsEstateId", null);
        Map<String, String> map = new RequestParamsUtils().getTimeBucket(appointday,estateId);
        // The flag comes back in onSuccess and must match the check there.
        TimeBucketNetEngine timeBucketNetEngine = new TimeBucketNetEngine(this, map, HttpFlag.TIMEBUCKET_FLAG);
        timeBucketNetEngine.setOnNetTaskListener(this);
        timeBucketNetEngine.sendStringNetRequest();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBgColor(getResources().getColor(
                R.color.white));
        titleBar.showLeft("预约时间", getResources().getDrawable(
                R.drawable.return_selector), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only finishes. AppointDayActivity did not finish when it opened this screen, so
                // it is shown again.
                finish();
            }
        });
        lv_appointhour  = (PullToRefreshListView) findViewById(R.id.lv_appointhour);
        //设置下拉上拉刷新的文字提示
        setPullToRefreshLable();
    }

    private void initData() {

    }

    private void initEvent() {
        lv_appointhour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent i = new Intent(AppointHourActivity.this,RepairsContentActivity.class);
                // RepairsContentActivity receives both the date and the slot, and 0x01 under
                // "type".
                i.putExtra("appointday", appointday);
                i.putExtra("appointhour", hour_list.get(position));
                i.putExtra("type", 0x01);
                startActivity(i);
                // Finishing here drops this screen from the back stack; AppointDayActivity is left
                // as it was.
                finish();
            }
        });
        lv_appointhour.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Nothing is reloaded; the indicator closes after 1500 ms.
                Handler hanlder = new Handler();
                hanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_appointhour.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(
                   PullToRefreshBase<ListView> refreshView) {
                // Shows a "no more data" toast and closes the indicator after 1500 ms; no extra
                // rows are loaded.
                Handler hanlder = new Handler();
                hanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("没有更多数据了");
                        lv_appointhour.onRefreshComplete();
                    }
                }, 1500);
            }

        });
    }

    private void setPullToRefreshLable() {
        // 下拉刷新
        ILoadingLayout startLoading = lv_appointhour.getLoadingLayoutProxy(true, false);
        startLoading.setPullLabel("下拉刷新");
        startLoading.setRefreshingLabel("正在刷新中...");
        startLoading.setReleaseLabel("释放即可刷新");

        // 上拉加载
        ILoadingLayout endLoading = lv_appointhour.getLoadingLayoutProxy(false, true);
        endLoading.setPullLabel("上拉加载更多");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多");
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        // Only the time bucket response is handled.
        if(HttpFlag.TIMEBUCKET_FLAG==flag){
            TimeBucketNetData timeBucketNetData = (TimeBucketNetData)data;
            // Writes the response object's string form to standard output before the code is
            // checked.
            System.out.println(data);
            // Code 0 fills the list. Code 1 shows responseDesc as a toast. Other codes do nothing.
            if(timeBucketNetData.responseCode==0){
            hour_list = timeBucketNetData.getTimeBucketList();
            handler.sendEmptyMessage(MESSAGE_CODE);
            }else if(1==timeBucketNetData.responseCode){
                ToastUtils.showToast(timeBucketNetData.responseDesc);
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {

    }

    /** 适配器 */
    public class AppointhourAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Valid because the adapter is only built after hour_list has been set.
            return hour_list.size();
        }

        @Override
        public Object getItem(int i) {
            return hour_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder item = null;
            // A row is inflated once and its views are cached in a ViewHolder on the tag; recycled
            // rows reuse them.
            if(convertView == null){
                convertView = View.inflate(AppointHourActivity.this, R.layout.item_listview_appointhour, null);
                item = new ViewHolder();
                item.tv_appointhour = (TextView) convertView.findViewById(R.id.tv_appointhour);
                item.iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
                convertView.setTag(item);
            }else{
                item = (ViewHolder) convertView.getTag();
            }
            // Only the slot text is set per row.
            item.tv_appointhour.setText(hour_list.get(position));
            return convertView;
        }

        public class ViewHolder{
            TextView tv_appointhour;
            ImageView iv_next;
        }
    }

}
