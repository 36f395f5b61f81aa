/*
 * Shows each estate's gates as a pull-to-refresh list of checkboxes and saves which gates are
 * frequently used. onCreate builds the views, requests the gate list and wires row clicks.
 * onSuccess flattens the reply into allVillageDoorList, one header row per estate followed by its
 * gate rows, then posts to handler, which installs a new MyPropertyAdapter that reads that list.
 * Row clicks edit frequentlyUsed in place and refuse to leave an estate with no checked gate. The
 * title bar's right button sends two save requests, checked ids with type 1 and unchecked ids with
 * type 0, and a successful save reply closes the screen.
 */
package com.mobile.linlimediamobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.GatesBean;
import com.mobile.linlimediamobile.bean.ItemGatesBean;
import com.mobile.linlimediamobile.bean.VillageDoor;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.VillageDoorData;
import com.mobile.linlimediamobile.net.data.VillageDoorSetNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.SetVillageDoorNetEngin;
import com.mobile.linlimediamobile.net.engine.VillageDoorNetEngin;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VillageSetActivity extends BaseActivity implements BaseNetEngine.OnNetTaskListener {
	private TitleBar titleBar;
	private Loading mLoading;
	private RelativeLayout mLoadingContainer;
	private PullToRefreshListView lv_myproperty;
	/**
	 * Estates from the last successful load; null until then, which keeps getCount at zero.
	 */
	private List<VillageDoor> villageDoorList;
	private OnDataChangeListener mOnDataChangeListener;
	private String TAG = VillageSetActivity.class.getName();
	private static final int MESSAGE_CODE = 1;
	private MyPropertyAdapter adapter;
	private Handler mHandler = new Handler();
	private ItemGatesBean bean;
	/**
	 * Flattened rows that the list shows and the clicks edit: for each estate, a row with only the
	 * estate name and no gateId, then one row per gate. Example: estate X with gates G1 and G2
	 * gives positions 0 = X, 1 = G1, 2 = G2.
	 */
	private List<ItemGatesBean> allVillageDoorList = new ArrayList<ItemGatesBean>();
	/**
	 * Estate names in reply order, one per entry of villageDoorList; scanned by the row-click
	 * check.
	 */
	private String[] estateNames;
	/**
	 * Accumulator for the click check; it is reset to false after each use, so the next click
	 * starts from false.
	 */
	boolean hasCheckedGate = false;
	/**
	 * Each press of the save button sends two requests, so this limits the success toast to the
	 * first successful reply.
	 */
	boolean isfirstrequest = true;
    /**
     * Holder of the row being bound; getView overwrites it on every call.
     */
    private VillageDoorItem item=null;
	public void setOnDataChangeListener(
			OnDataChangeListener onDataChangeListener) {
		mOnDataChangeListener = onDataChangeListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getAllDDatafromNet();
		initEvent();

	}

	private void initEvent() {
		lv_myproperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private CheckBox propertyToggle_cb;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("########################"+position);
				propertyToggle_cb = (CheckBox) view
						.findViewById(R.id.propertyToggle_cb);
				// Unchecking clears the flag first, then looks for another checked gate in the
				// same estate; if none is left, the change is undone with a toast.
				if (propertyToggle_cb.isChecked()) {
					propertyToggle_cb.setChecked(false);
					allVillageDoorList.get(position).frequentlyUsed = false;
					// Estate names are matched by reference. On a match, every row with an equal
					// name is ORed in, including the row just cleared, so hasCheckedGate ends true
					// only if some other row of that estate is still checked.
					for (int i = 0; i < estateNames.length; i++) {
						//判断是否存在相同小区名字
						if ((estateNames[i] == allVillageDoorList.get(position).vallageName)) {
							for (int j = 0; j < allVillageDoorList.size(); j++) {
								if (allVillageDoorList.get(position).vallageName
										.equals(allVillageDoorList.get(j).vallageName)) {
									hasCheckedGate = hasCheckedGate
											|| allVillageDoorList.get(j).frequentlyUsed;
								}
							}
						} 
					}
					if (!hasCheckedGate) {
						//如果小区下的所有门都未勾选
						ToastUtils.show(VillageSetActivity.this, "小区门不能全关闭");
						// Restores the check on the view and writes the restored state back to the
						// row.
						propertyToggle_cb.setChecked(true);
						allVillageDoorList.get(position).frequentlyUsed = propertyToggle_cb.isChecked();		
					}
					hasCheckedGate = false;
				} else {
					// Checking needs no test, because it can only add a checked gate.
					propertyToggle_cb.setChecked(true);
					allVillageDoorList.get(position).frequentlyUsed = true;
				}

			}
		});

	}

	/**
	 * Requests the estate and gate list; the reply arrives in onSuccess under
	 * GETVILLAGE_DOOR_FLAG. Runs on create and on each pull-down refresh.
	 */
	private void getAllDDatafromNet() {
		RequestParamsUtils mRequestParamsUtils = new RequestParamsUtils();
		Map<String, String> map = mRequestParamsUtils.doorData();
		VillageDoorNetEngin villageNetEngine = new VillageDoorNetEngin(this,
				HttpFlag.GETVILLAGE_DOOR_FLAG, map);
		villageNetEngine.setOnNetTaskListener(this);
		villageNetEngine.sendStringNetRequest();
	}

	/*
	 * 设置常用门
	 */
	private void setVallageDoor(String gateId, String type) {
		// Sends one save for a comma-joined id string and a type, 1 for frequently used and 0 for
		// not; the reply comes back under SETINGDOOR_FLAG.
		RequestParamsUtils mRequestParamsUtils = new RequestParamsUtils();
		Map<String, String> map = mRequestParamsUtils.setOftenDoorData(gateId,
				type);
		SetVillageDoorNetEngin setVillageNetEngine = new SetVillageDoorNetEngin(
				this, map, HttpFlag.SETINGDOOR_FLAG);
		setVillageNetEngine.setOnNetTaskListener(this);
		setVillageNetEngine.sendStringNetRequest();

	}

	/**
	 * Comma-joined gate ids built by the save button, unchecked here and checked below; both are
	 * reset on each press.
	 */
	private String gateIdFalseArry = "";
	private String gateIdTrueArry = "";

	private void initView() {

		setContentView(R.layout.activity_myproperty);
		titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		lv_myproperty = (PullToRefreshListView) findViewById(R.id.lv_myproperty);
		setPullToRefreshLable();
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeftAndRight("设置常用门",
				getResources().getDrawable(R.drawable.return_selector),
				getResources().getDrawable(R.drawable.end_selector),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						/*
						 * 0取消选中的 1选中的 0的数组 gateIdFalseArry 1的数组 gateIdTrueArry
						 */
						gateIdFalseArry = "";
						gateIdTrueArry = "";
						if (allVillageDoorList != null) {
							for (int i = 0; i < allVillageDoorList.size(); i++) {
								// Estate header rows have no gateId and are skipped.
								if (!allVillageDoorList.get(i).frequentlyUsed && allVillageDoorList.get(i).gateId != null) {
									// Ids are joined with commas: each id after the first one
									// in this group is preceded by a comma.
									if (gateIdFalseArry.length() > 0) {
										gateIdFalseArry += "," + allVillageDoorList
												.get(i).gateId;
									} else {
										gateIdFalseArry += allVillageDoorList
												.get(i).gateId;
									}
								}
							}
						}
						// Checked ids are collected the same way, but without the gateId test.
						// Example: rows with id 3 checked, 5 unchecked and 8 checked give "3,8"
						// for type 1 and "5" for type 0.
						if (allVillageDoorList != null) {
							for (int i = 0; i < allVillageDoorList.size(); i++) {
								if (allVillageDoorList.get(i).frequentlyUsed) {
									if (gateIdTrueArry.length() > 0) {
										gateIdTrueArry += "," + allVillageDoorList
												.get(i).gateId;
									} else {
										gateIdTrueArry += allVillageDoorList
												.get(i).gateId;
									}
								}
							}
						}
						// Both requests go out even when a list is empty; each reply is handled on
						// its own in onSuccess.
						setVallageDoor(gateIdTrueArry, "1");
						setVallageDoor(gateIdFalseArry, "0");
					}
				});
		mLoadingContainer = (RelativeLayout) findViewById(R.id.rl_property_loading);
		// The loading overlay stays up until the first reply, either a non-null success or a
		// failure.
		mLoadingContainer.setVisibility(View.VISIBLE);
		mLoading = (Loading) findViewById(R.id.property_view_loading);
		mLoading.showLoading();

		lv_myproperty
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新的业务逻辑
						Handler hanlder = new Handler();
						// The reload starts after 1.5 s, and the indicator is stopped right after
						// the request is sent, not when the reply arrives.
						hanlder.postDelayed(new Runnable() {
							public void run() {
								// 请求服务器加载最新的刷新数据
								getAllDDatafromNet();
								lv_myproperty.onRefreshComplete();
							}
						}, 1500);
					}

					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 加载更多逻辑
						Handler hanlder = new Handler();
						// There is no paging: pulling up only shows a toast after 1.5 s and ends
						// the indicator.
						hanlder.postDelayed(new Runnable() {
							public void run() {
								ToastUtils.showToast("没有更多数据了");
								lv_myproperty.onRefreshComplete();
							}
						}, 1500);

					}
				});

	}

	/*
	 * 设置刷新文字
	 */
	private void setPullToRefreshLable() {
		// 下拉刷新时候的标签
		ILoadingLayout startLoading = lv_myproperty.getLoadingLayoutProxy(true,
				false);
		// The proxy with (true, false) targets only the pull-down header.
		startLoading.setPullLabel("下拉刷新");
		startLoading.setRefreshingLabel("正在刷新中...");
		startLoading.setReleaseLabel("释放即可刷新");

		// 上拉加载更多数据的标签
		ILoadingLayout endLoading = lv_myproperty.getLoadingLayoutProxy(false,
				true);
		// The proxy with (false, true) targets only the pull-up footer.
		endLoading.setPullLabel("上拉加载更多");
		endLoading.setRefreshingLabel("拼命加载中...");
		endLoading.setReleaseLabel("释放即可加载更多");
	}

	@Override
	public void onSuccess(BaseNetData data, int flag) {

		// Hides the overlay for any non-null reply, whichever request it answers.
		if (data != null && mLoading != null) {
			mLoading.hideLoading();
			mLoadingContainer.setVisibility(View.GONE);
		}
		switch (flag) {
		case HttpFlag.GETVILLAGE_DOOR_FLAG:
			VillageDoorData villageDoorData = (VillageDoorData) data;
			if (villageDoorData.responseCode == 0) {
				//每次重新进来时候清空一下数据,然后在将数据添加到集合
				if (allVillageDoorList != null) {
					allVillageDoorList.clear();
				}
				villageDoorList = villageDoorData.getmEstateGateList();
				// An empty estate list hides the whole list view.
				if (villageDoorList.size() > 0) {
					lv_myproperty.onRefreshComplete();
				} else {
					lv_myproperty.setVisibility(View.GONE);
				}
				// Rebuilds the flat rows for each estate: the header row first, then each gate's
				// fields copied from the reply.
				estateNames = new String[villageDoorList.size()];
				for (int i = 0; i < villageDoorList.size(); i++) {
					bean = new ItemGatesBean();
					bean.vallageName = villageDoorList.get(i).estateName;
					allVillageDoorList.add(bean);
					estateNames[i] = villageDoorList.get(i).estateName;
					for (int j = 0; j < villageDoorList.get(i).gates.size(); j++) {
						bean = new ItemGatesBean();
						bean.vallageName = villageDoorList.get(i).estateName;
						bean.terminalId = villageDoorList.get(i).gates.get(j).terminalId;
						bean.gateType = villageDoorList.get(i).gates.get(j).gateType;
						bean.gate = villageDoorList.get(i).gates.get(j).gate;
						bean.gateId = villageDoorList.get(i).gates.get(j).gateId;
						bean.frequentlyUsed = villageDoorList.get(i).gates
								.get(j).frequentlyUsed;
						allVillageDoorList.add(bean);

					}

				}

				// Adapter setup goes through handler, which is bound to the thread that created
				// the activity.
				handler.sendEmptyMessage(MESSAGE_CODE);
			} else if (villageDoorData.responseCode == 1) {
				// Code 1 shows the server's description; any other code is ignored.
				ToastUtils.showToast(villageDoorData.responseDesc);

			}

			break;
		case HttpFlag.SETINGDOOR_FLAG:
			VillageDoorSetNetData villageDoorSetNetData = (VillageDoorSetNetData) data;
			// Each successful save finishes this screen, back to SettingActivity below it.
			if (villageDoorSetNetData.responseCode == 0) {
				this.finish();
				if (isfirstrequest) {
					ToastUtils.show(VillageSetActivity.this,
							villageDoorSetNetData.responseDesc);
					isfirstrequest = false;
				}

			} else if (villageDoorSetNetData.responseCode == 1) {
				ToastUtils.showToast(villageDoorSetNetData.responseDesc);
			}
			break;

		}
	}

	@Override
	public void onFailure(VolleyError error, int flag) {
		// Logs the error and removes the overlay; there is no toast, and the list keeps its
		// earlier rows.
		if (mLoading != null) {
			mLoading.hideLoading();
			mLoadingContainer.setVisibility(View.GONE);
		}
		Log.d(TAG, error.toString());

	}

	/**
	 * Builds a new adapter on each load instead of reusing the old one, so the list restarts with
	 * the new rows.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CODE:
				adapter = new MyPropertyAdapter();
				lv_myproperty.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Reads allVillageDoorList directly, so the flags changed by clicks show up when views are
	 * bound again.
	 */
	public class MyPropertyAdapter extends BaseAdapter {
		boolean isFirst = false;

		@Override
		public int getCount() {
			// Zero until the first load has set villageDoorList, then the number of flat rows.
			return villageDoorList == null ? 0 : allVillageDoorList.size();
		}

		@Override
		public Object getItem(int position) {
			return allVillageDoorList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A recycled view carries its VillageDoorItem in its tag; a new view is inflated and
			// tagged once.
			if (convertView != null) {
				item = (VillageDoorItem) convertView.getTag();
			}else {
				convertView = View.inflate(VillageSetActivity.this,
						R.layout.myproperty_item, null);
			     item = new VillageDoorItem();
				item.vallageName_tv = (TextView) convertView.findViewById(R.id.vallageName_tv);
				item.propertyName_tv = (TextView) convertView.findViewById(R.id.propertyName_tv);
				item.gateIdTag = (TextView) convertView.findViewById(R.id.gateIdTag_tv);
				item.propertyToggle_cb = (CheckBox) convertView.findViewById(R.id.propertyToggle_cb);
				item.rl_Toggle = (RelativeLayout)convertView.findViewById(R.id.rl_Toggle);
				convertView.setTag(item);
			}

			item.vallageName_tv.setText(allVillageDoorList.get(position).vallageName);
			item.propertyName_tv.setText(allVillageDoorList.get(position).gate);
			item.gateIdTag.setText(allVillageDoorList.get(position).gateId);
			item.propertyToggle_cb.setChecked(allVillageDoorList.get(position).frequentlyUsed);
			// Header rows, which have no gateId, show only the estate name; gate rows show the
			// gate name, the id and the checkbox.
			if (allVillageDoorList.get(position).gateId==null) {
				item.rl_Toggle.setVisibility(View.GONE);
				item.vallageName_tv.setVisibility(View.VISIBLE);
			}else {
				item.vallageName_tv.setVisibility(View.GONE);
				item.rl_Toggle.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	public interface OnDataChangeListener {

		// 加载数据
		public void loadData(Map<Integer, GatesBean> gateslist);
	}
	/**
	 * Views of one row, kept in that row's tag.
	 */
	public class VillageDoorItem{
		TextView vallageName_tv;
		TextView propertyName_tv;
		TextView gateIdTag;
		CheckBox propertyToggle_cb;
		RelativeLayout rl_Toggle;
	}

}
