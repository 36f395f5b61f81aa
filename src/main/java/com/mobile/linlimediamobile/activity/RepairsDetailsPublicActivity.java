/*
 * Shows the details of a repair request: it binds the text views and a title bar whose back button
 * closes the screen, fills a grid with a fixed list of three image URLs, and opens a full-size
 * preview when a thumbnail is tapped. onCreate runs initView, initData and initEvent in that
 * order, and initData relies on the grid that initView found. mSelectPath is shared by the adapter
 * and bigPic, which both index into it by grid position.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.view.MyGridView;
import com.mobile.linlimediamobile.view.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RepairsDetailsPublicActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView tvServiceItems;
    private TextView tvrepairstime;
    private TextView tvorderState, tvrepairsDetails;
    private ImageView tvrepairsImage1, tvrepairsImage2, tvrepairsImage3;
    private MyGridView noScrollgridview;
    private TextView tvserviceAddress, serviceman, serviceskill, manphone;
    private RelativeLayout rlimage, servicemaninfo;
    /**
     * Image URLs behind the grid. Both the adapter's count and the preview lookup read this list,
     * so it must be filled before the adapter is set.
     */
    private ArrayList<String> mSelectPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_repairsdetails_public);

        //初始化
        initView();
        // initData must follow initView because it sets the adapter on noScrollgridview; in the
        // other order the grid would still be null.
        initData();
        initEvent();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeft("报修详情", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvServiceItems = (TextView) findViewById(R.id.tv_ServiceItems);
        tvrepairstime = (TextView) findViewById(R.id.tv_repairstime);
        tvorderState = (TextView) findViewById(R.id.tv_orderState);
        tvrepairsDetails = (TextView) findViewById(R.id.tv_repairsDetails);
        noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
        tvserviceAddress = (TextView) findViewById(R.id.tv_serviceAddress);
        serviceman = (TextView) findViewById(R.id.serviceman);
        serviceskill = (TextView) findViewById(R.id.service_skill);
        manphone = (TextView) findViewById(R.id.man_phone);
        servicemaninfo = (RelativeLayout) findViewById(R.id.serviceman_info);

    }


    private void initData() {
        mSelectPath = new ArrayList<>();
        mSelectPath.add("http://chuantu.biz/t5/28/1471412622x2728329136.jpg");
        mSelectPath.add("http://chuantu.biz/t5/28/1471412545x2728329136.jpg");
        mSelectPath.add("http://chuantu.biz/t5/28/1471327552x1822611392.jpg");
        //初始化Grid
        noScrollgridview.setAdapter(new GridViewAdapter());
    }

    /**
     * Every adapter answer comes from mSelectPath and the position, so an item's id equals its
     * position; for example, the third image has id 2.
     */
    public class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSelectPath.size();
        }

        @Override
        public Object getItem(int position) {
            return mSelectPath.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A view is inflated only when the grid has none to recycle. A reused view carries its
            // ViewHolder in its tag, which skips the findViewById lookup.
            if (convertView == null) {
                convertView = View.inflate(RepairsDetailsPublicActivity.this, R.layout.item_grid_repairsdetails, null);
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_gridview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Picasso loads the URL for this position, scales it to 80x80 and center-crops it. The
            // load is issued on every bind, so a recycled view always gets the image for its new
            // position.
            Picasso.with(RepairsDetailsPublicActivity.this).load(mSelectPath.get(position)).resize(80,80).centerCrop().into(viewHolder.iv);
            // The listener is replaced on every bind, so a recycled view opens the image for its
            // current position rather than the one it was first made for.
            viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    bigPic(position);
                }
            });
            return convertView;
        }

        private final class ViewHolder {
            ImageView iv;
        }
    }

    /**
     * Passes the tapped URL and a drawable resource id under the keys "url" and "indentify". These
     * key strings are used exactly as written, so any rename must also be made wherever the extras
     * are read.
     */
    private void bigPic(final int position) {
        String url = mSelectPath.get(position);
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("indentify", getIdentify());
        startActivity(intent);
    }

    /**
     * getIdentifier looks the drawable up by name at runtime and returns 0 if this package has no
     * drawable with that name.
     */
    private int getIdentify() {
        return getResources().getIdentifier("villageicon_default", "drawable", this.getPackageName());
    }

    private void initEvent() {
    }


    @Override
    public void onClick(View arg0) {

    }
}
