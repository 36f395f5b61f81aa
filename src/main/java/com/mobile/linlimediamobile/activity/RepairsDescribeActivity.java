/*
 * Collects a text description of a repair fault and up to three photo paths, then passes them on
 * to RepairsContentActivity with the incoming repairsItem extra. A grid shows the chosen photos
 * followed by one "add" cell. Tapping the add cell opens the multi-image selector, starting from
 * the current selection. onActivityResult replaces mSelectPath with the selector's list, and the
 * notifyDataSetChanged in onResume then redraws the grid. Submitting a blank description shows a
 * toast and stays on this screen.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.util.Bimp;
import com.mobile.linlimediamobile.util.KeyBoardUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.MyGridView;
import com.mobile.linlimediamobile.view.TitleBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class RepairsDescribeActivity extends BaseActivity implements
		View.OnClickListener, BaseNetEngine.OnNetTaskListener {
	private EditText etsuggest;
	private Button btnext;
	private RelativeLayout rlrootView;
	private TitleBar titleBar;
	private String repairsItem;
	/**
	 * Request code that onActivityResult matches to recognise the selector's reply.
	 */
	private static final int REQUEST_IMAGE = 2;
	private MyGridView noScrollgridview;
	private GridViewAdapter adapter;
	/**
	 * Chosen photo paths; the adapter indexes straight into this field, so assigning a new list
	 * here is enough for the next refresh to show it.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	/**
	 * Appended to on every selector result, one entry for each path that decodes without an
	 * IOException.
	 */
	public List<Bitmap> selBitmap = new ArrayList<Bitmap>();

	/**
	 * Static, so it is created once from the application context and shared by every instance of
	 * this screen.
	 */
	private static RequestQueue mSingleQueue;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairsdescribe);
		if (mSingleQueue == null) {
			mSingleQueue = Volley.newRequestQueue(getApplicationContext());
		}
		// initView must run before initEvent, which attaches listeners to the views it looks up.
		initView();
		initData();
		initEvent();
	};

	private void initData() {
		repairsItem = getIntent().getStringExtra("repairsItem");
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeft("报修内容",
				getResources().getDrawable(R.drawable.return_selector),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		etsuggest = (EditText) findViewById(R.id.et_suggest);
		btnext = (Button) findViewById(R.id.bt_submit);
		rlrootView = (RelativeLayout) findViewById(R.id.rl_rootView);
		noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
		adapter = new GridViewAdapter();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Only the trailing cell, whose index equals the photo count, opens the
						// selector. With three photos getCount is 3, so index 3 never exists and
						// adding is disabled.
						if (position == mSelectPath.size()) {
							Intent intent = new Intent(
									RepairsDescribeActivity.this,
									MultiImageSelectorActivity.class);
							// 是否显示拍摄图片
							intent.putExtra("show_camera", true);
							// 最大可选择图片数量
							intent.putExtra("max_select_count", 3);
							// 选择模式
							intent.putExtra("select_count_mode", 1);
							// 默认选择
							if (mSelectPath != null && mSelectPath.size() > 0) {
								// Passing the current paths makes the selector start with them
								// ticked, so its result is a full replacement list, not an
								// addition.
								intent.putExtra("default_list", mSelectPath);

							}
							RepairsDescribeActivity.this.startActivityForResult(
									intent, REQUEST_IMAGE);
						}
					}
				});

	}

	private void initEvent() {
		btnext.setOnClickListener(this);
		rlrootView.setOnClickListener(this);
		btnext.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			Intent subInt = new Intent(RepairsDescribeActivity.this,RepairsContentActivity.class);
			String RepairsDescribe = etsuggest.getText().toString().trim();
			subInt.putExtra("gzms", RepairsDescribe);
			subInt.putExtra("repairsItem", repairsItem);
			subInt.putStringArrayListExtra("uploadPaths", mSelectPath);
			// The text is trimmed first, so a description of only spaces counts as empty.
			if (TextUtils.isEmpty(RepairsDescribe)) {
				ToastUtils.show(RepairsDescribeActivity.this,"故障报修内容描述不能为空！");
				return;
			} else {
				startActivity(subInt);
			}
			break;
		case R.id.rl_rootView:
			// Tapping the background hides the soft keyboard.
			KeyBoardUtils.closeKeyBord(rlrootView);
			break;
		}
	}

	/**
	 * Grid cells are the chosen photos, each with a delete icon, plus one add cell after them
	 * while fewer than three are chosen.
	 */
	public class GridViewAdapter extends BaseAdapter {

		private int selectedPosition = -1;

		@Override
		public int getCount() {
			// Examples: 0 photos gives 1 cell (add only), 2 photos give 3 cells, and 3 photos give
			// 3 cells with no add cell.
			return (mSelectPath.size() == 3) ? 3 : mSelectPath.size() + 1;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A fresh layout is inflated on every call and convertView is ignored, so each cell's
			// delete listener is bound to its own position.
			LinearLayout fl_item_layout = (LinearLayout) View.inflate(
					RepairsDescribeActivity.this, R.layout.item_grid_repairs,
					null);
			ImageView iv_delimage = (ImageView) fl_item_layout
					.findViewById(R.id.iv_delimage);
			ImageView iv_gridview = (ImageView) fl_item_layout
					.findViewById(R.id.iv_gridview);

			if (position == mSelectPath.size()) {
				iv_gridview.setImageDrawable(getResources().getDrawable(
						R.drawable.addimage_selector));
				iv_delimage.setVisibility(View.GONE);
				if (position == 3) {
					iv_gridview.setVisibility(View.GONE);
				}
			} else {
				iv_delimage.setVisibility(View.VISIBLE);
				// Loads the local file into a 90×90 centre-cropped image, showing the add drawable
				// until it loads.
				Picasso.with(RepairsDescribeActivity.this)
						.load(new File(mSelectPath.get(position)))
						.resize(90, 90)
						.placeholder(R.drawable.addimage_selector).centerCrop()
						.into(iv_gridview);
			}

			// Deleting removes the path at this position and refreshes, so later photos shift one
			// cell left. The add cell also gets this listener, but its delete icon is hidden.
			iv_delimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mSelectPath.remove(position);
					adapter.notifyDataSetChanged();
				}
			});
			return fl_item_layout;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selector leaves the current selection as it was.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			mSelectPath = data
					.getStringArrayListExtra("select_result");

			for (int i = 0; i < mSelectPath.size(); i++) {
				String imgPath = mSelectPath.get(i);
				Bitmap bitmap;
				try {
					// Bimp.revitionImageSize may throw IOException; that path is logged and
					// skipped, while it stays in mSelectPath.
					bitmap = Bimp.revitionImageSize(imgPath);
					selBitmap.add(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSuccess(BaseNetData data, int flag) {

	}

	@Override
	public void onFailure(VolleyError error, int flag) {

	}

}
