/*
 * Builds the 公共区域 report form: a description field, an address label and a grid of up to three
 * attached photos. mSelectPath is the shared state. GridViewAdapter draws one cell per path plus a
 * trailing add cell, and a click on the add cell opens MultiImageSelectorActivity with the current
 * paths. onActivityResult replaces the list with the returned selection, and the delete icon on a
 * photo cell removes that path. onResume refreshes the grid so it matches the list when the
 * fragment returns. Tapping the root layout closes the keyboard.
 */
package com.mobile.linlimediamobile.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.KeyBoardUtils;
import com.mobile.linlimediamobile.view.MyGridView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 类描述：公共区域
 */
public class PublicAreaFragment extends Fragment implements View.OnClickListener {
    private ImageView ivxqmc; //小区名称
    private EditText etReportContent; //汇报描述
    private Button btsubmit; //下一页
    private LinearLayout ll_rootView; //根布局
    private TextView areaAddress; //汇报地址
    private MyGridView noScrollgridview;
    /**
     * Paths of the attached photos, in grid order. The list starts empty, so the grid first shows
     * only the add cell.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    private GridViewAdapter adapter;
    // 图片选择器的请求码
    private static final int REQUEST_IMAGE = 0x02;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publicarea, null);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View root) {
        ivxqmc = (ImageView) root.findViewById(R.id.iv_xqmc);
        etReportContent = (EditText) root.findViewById(R.id.et_ReportContent);
        btsubmit = (Button) root.findViewById(R.id.bt_next);
        ll_rootView = (LinearLayout) root.findViewById(R.id.ll_rootView);
        areaAddress = (TextView) root.findViewById(R.id.tv_areaAddress);
        noScrollgridview = (MyGridView)root.findViewById(R.id.noScrollgridview);
        adapter = new GridViewAdapter();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Only the add cell reacts, since it sits at index mSelectPath.size(); photo cells
                // are removed through their own delete icon.
                if (position == mSelectPath.size()) {
                    Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera" , true);
                    // Caps the selection at three, matching the most cells that GridViewAdapter
                    // shows.
                    intent.putExtra("max_select_count" , 3);
                    // 选择模式  设置是否多选还是单选
                    intent.putExtra("select_count_mode" , 1);
                    // Passing the current paths lets the selector open with them already chosen.
                    if(mSelectPath != null && mSelectPath.size() > 0) {
                        // 选择状态中的图片列表
                        intent.putExtra("default_list" , mSelectPath);
                    }
                    // Started through the host activity with REQUEST_IMAGE; onActivityResult below
                    // accepts only that code together with RESULT_OK.
                    getActivity().startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Redraws the grid from mSelectPath, which picks up a list replaced while the selector was
        // open.
        adapter.notifyDataSetChanged();
        super.onResume();
    }


    // 接收选择的图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回的图片列表
        if(requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // Replaces the whole list instead of appending to it; the selector was given the old
            // list as default_list.
            mSelectPath = data.getStringArrayListExtra("select_result");
        }
    }

    private void initEvent() {
        btsubmit.setOnClickListener(this);
        ll_rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next://提交
                etReportContent.getText().toString();
                break;
            case R.id.ll_rootView://根布局，点击事件
                // A tap on the root layout, outside the text field, hides the soft keyboard.
                KeyBoardUtils.closeKeyBord(ll_rootView);
                break;
        }
    }

    public class GridViewAdapter extends BaseAdapter{
        /**
         * Set and read only through the accessors below; getView does not use it.
         */
        private int selectedPosition = -1;
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            // Adds one cell for adding photos until three are chosen. Example: 0 photos give 1
            // cell, 2 give 3 cells (two photos plus the add cell), and 3 give 3 cells with no add
            // cell.
            return mSelectPath.size() != 3 ? mSelectPath.size()+1 : 3;
        }


        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // Each call inflates a fresh item view and ignores convertView, so nothing from an
            // earlier cell carries over.
            LinearLayout fl_item_layout = (LinearLayout) LayoutInflater.
                    from(getActivity()).inflate(
                    R.layout.item_grid_repairs, null);
            ImageView iv_delimage = (ImageView) fl_item_layout.
                    findViewById(R.id.iv_delimage);
            ImageView iv_gridview = (ImageView) fl_item_layout.
                    findViewById(R.id.iv_gridview);

            // The add cell shows the add image and hides the delete icon, so it cannot be removed.
            if (position == mSelectPath.size()) {
                iv_gridview.setImageDrawable(getResources().getDrawable(R.drawable.addimage_selector));
                iv_delimage.setVisibility(View.GONE);
                if (position == 3) {
                    iv_gridview.setVisibility(View.GONE);
                }
            }else{
                iv_delimage.setVisibility(View.VISIBLE);
                // Photo cells load the file at their path, scaled and center-cropped to 90×90.
                Picasso.with(getActivity()).
                        load(new File(mSelectPath.get(position))).
                        resize(90, 90).centerCrop().
                        into(iv_gridview);
            }
            iv_delimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // position is captured when the cell is drawn. notifyDataSetChanged then
                    // rebuilds every cell, so the cells after the removed one get fresh indexes
                    // after the shift.
                    mSelectPath.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            return fl_item_layout;
        }
    }
}
