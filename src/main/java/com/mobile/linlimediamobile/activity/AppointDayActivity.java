/*
 * Lets the user pick a repair appointment date. onCreate sends one request for the available
 * dates. The result arrives in onSuccess, which stores the list in year_list and posts a message
 * so that the handler attaches the list adapter. Tapping a row starts AppointHourActivity with the
 * chosen date. Pulling the list in either direction only closes the spinner after 1.5 s and never
 * asks for new data. Going back, from the title bar or the back key, starts RepairsContentActivity
 * and finishes this screen.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.mobile.linlimediamobile.net.data.RepairDateNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.RepairDateNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.List;
import java.util.Map;

public class AppointDayActivity extends BaseActivity implements BaseNetEngine.OnNetTaskListener{

    /**
     * The what-code that onSuccess posts to handler once the date list has arrived.
     */
    private static final int MESSAGE_CODE=1;
    private TitleBar titleBar;
    private PullToRefreshListView lv_appointday;
    /**
     * Stays null until a response with responseCode 0 arrives; the adapter and the item click both
     * read it, and neither exists before that.
     */
    private List<String> year_list;

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity, and the adapter is set on that thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_CODE:
                // A fresh adapter is built for every message; it reads year_list directly, so it
                // shows the list that onSuccess stored last.
                AppointdayAdapter adapter = new AppointdayAdapter();
                lv_appointday.setAdapter(adapter);
                adapter.notifyDataSetChanged();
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
        setContentView(R.layout.activity_appointday);
        // The request goes out before initView; lv_appointday is only used once the handler
        // message arrives, and by then initView has run.
        getRepairDateNet();
        initView();
        initData();
        initEvent();
    }

    private void getRepairDateNet() {
        Map<String, String> map = new RequestParamsUtils().getRepairDate();
        // The flag is handed back in onSuccess. It must match the check there, or the response is
        // ignored.
        RepairDateNetEngine repairDateNetEngine = new RepairDateNetEngine(this, map, HttpFlag.REPAIRDATE_FLAG);
        repairDateNetEngine.setOnNetTaskListener(this);
       repairDateNetEngine.sendStringNetRequest();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("预约日期", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts RepairsContentActivity again rather than just finishing, the same as the
                // back key in onKeyDown.
                Intent i = new Intent(AppointDayActivity.this,RepairsContentActivity.class);
                startActivity(i);
                finish();
            }
        });
        lv_appointday  = (PullToRefreshListView) findViewById(R.id.lv_appointday);
        //设置下拉上拉刷新的文字提示
        setPullToRefreshLable();
    }

    private void initEvent() {
        lv_appointday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent i = new Intent(AppointDayActivity.this,AppointHourActivity.class);
                // The value read here comes from the same list the adapter shows, so the row and
                // the date match; AppointHourActivity reads it under the key "appointday".
                i.putExtra("appointday", year_list.get(position));
                startActivity(i);
            }
        });
        lv_appointday.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // No data is fetched; the refresh indicator is simply closed after 1500 ms.
                Handler hanlder = new Handler();
                hanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_appointday.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(
                   PullToRefreshBase<ListView> refreshView) {
                // Pull-up never loads more rows; after 1500 ms it shows a "no more data" toast and
                // closes the indicator.
                Handler hanlder = new Handler();
                hanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("没有更多数据了");
                        lv_appointday.onRefreshComplete();
                    }
                }, 1500);
            }

        });
    }

    private void setPullToRefreshLable() {
        // 下拉刷新
        ILoadingLayout startLoading = lv_appointday.getLoadingLayoutProxy(true, false);
        startLoading.setPullLabel("下拉刷新");
        startLoading.setRefreshingLabel("正在刷新中...");
        startLoading.setReleaseLabel("释放即可刷新");

        // 上拉加载
        ILoadingLayout endLoading = lv_appointday.getLoadingLayoutProxy(false, true);
        endLoading.setPullLabel("上拉加载更多");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多");
    }

    private void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Back leads to the same place as the title-bar button. Every other key is passed to the
        // superclass.
        case KeyEvent.KEYCODE_BACK:
            Intent i = new Intent(this, RepairsContentActivity.class);
            startActivity(i);
            finish();
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /** 适配器 */
    public class AppointdayAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Safe to call only because the adapter is created after year_list has been assigned.
            return year_list.size();
        }

        @Override
        public Object getItem(int i) {
            return year_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder item = null;
            // A row view is inflated only when there is none to recycle. Its child views are
            // cached in a ViewHolder on the tag, so recycled rows skip findViewById.
            if(convertView == null){
                convertView = View.inflate(AppointDayActivity.this, R.layout.item_listview_appointday, null);
                item = new ViewHolder();
                item.tv_appointday = (TextView) convertView.findViewById(R.id.tv_appointday);
                item.iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
                convertView.setTag(item);
            }else{
                item = (ViewHolder) convertView.getTag();
            }
            // Only the text changes per row; iv_next keeps whatever the layout gives it.
            item.tv_appointday.setText(year_list.get(position));
            return convertView;
        }

        public class ViewHolder{
            TextView tv_appointday;
            ImageView iv_next;
        }
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        // Only the repair date response is handled here.
        if(HttpFlag.REPAIRDATE_FLAG==flag){
            RepairDateNetData repairDateNetData = (RepairDateNetData)data;
            // Code 0 fills the list. Code 1 shows the server's responseDesc as a toast. Any other
            // code does nothing.
            if(repairDateNetData.responseCode==0){
            year_list = repairDateNetData.getRepairDateList();
            handler.sendEmptyMessage(MESSAGE_CODE);
            }else if(1==repairDateNetData.responseCode){
            ToastUtils.showToast(repairDateNetData.responseDesc);
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {

    }
}
