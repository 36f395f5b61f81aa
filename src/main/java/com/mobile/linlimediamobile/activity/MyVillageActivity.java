/*
 * Shows the user's estates (小区) fetched from the server, lets the user remove one after a confirm
 * dialog, and can hand a chosen estate's id back to the calling screen. onResume and pull-down
 * refresh call initData, which sends a MY_VILLAGE_FLAG request. onSuccess stores the reply in
 * estateList and posts MESSAGE_CODE, so handler binds a new MyVillageAdapter over that shared
 * list. A confirmed removal sends a REMOVEESTATE_DOOR_FLAG request and records the row in
 * mCurrentPosition; a success reply deletes that index and rebinds. Rows with state 0 or 2 use a
 * layout with a status label, and all other states use a second layout.
 */
package com.mobile.linlimediamobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.EstateInfo;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.MyVillageNetData;
import com.mobile.linlimediamobile.net.data.RemoveEstateNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.MyVillageNetEngine;
import com.mobile.linlimediamobile.net.engine.RemoveEstateNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.MyDialog;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: MyVillageActivity
 * @Description: 我的小区界面
 */
public class MyVillageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BaseNetEngine.OnNetTaskListener {
	private String TAG = MyVillageActivity.class.getName();
	/**
	 * The message code handler reacts to by building and setting a new adapter; other codes are
	 * ignored.
	 */
	private static final int MESSAGE_CODE = 0;
	/**
	 * Stays null until the first successful MY_VILLAGE_FLAG reply. getCount treats null as zero
	 * rows, but onItemClick and the delete dialog index it directly.
	 */
	private List<EstateInfo> estateList;
	private MyVillageAdapter adapter;
	private ImageView image_null;
	private PullToRefreshListView lv_myvillage;
	/**
	 * Index of the row whose removal was last confirmed. The REMOVEESTATE_DOOR_FLAG success branch removes
	 * this index from estateList.
	 */
	private int mCurrentPosition;
	private TitleBar titleBar;

	/**
	 * These two constants serve as the adapter's view types, which must lie in
	 * 0..getViewTypeCount()-1, and also as the values of the "tag" intent extra.
	 */
	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	/**
	 * Read from the "tag" extra, defaulting to TYPE_FIRST; when it equals TYPE_SECOND, row clicks
	 * return no result.
	 */
	private int tag;
	/**
	 * The loading view and its container are shown from initView until the first reply or failure
	 * hides them.
	 */
	private Loading mLoading;
	private RelativeLayout mLoadingContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getIntentData();
		// 刷新监听器
		lv_myvillage
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// After a 1500 ms delay the refresh sends a new request and ends the pull
						// animation right away, without waiting for the reply.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								initData();
								lv_myvillage.onRefreshComplete();
							}
						}, 1500);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// There is no paging, so pull-up only shows a "no more data" toast after
						// the same 1500 ms delay.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showToast("没有更多数据了");
								lv_myvillage.onRefreshComplete();
							}
						}, 1500);
					}
				});
	}

	private void getIntentData() { 
		Intent intent = getIntent();
		if (intent != null) {
			tag = intent.getIntExtra("tag", TYPE_FIRST);
		}
	}

	private boolean isNeedGuid = true;
	
	@Override
	protected void onResume() { 
		super.onResume();
		initData();
	}

	/**
	 * Sends the list request; the reply arrives in onSuccess or onFailure with MY_VILLAGE_FLAG.
	 */
	private void initData() {
		Map<String, String> map = new RequestParamsUtils().myVillage();
		MyVillageNetEngine myVillageNetEngine = new MyVillageNetEngine(this,
				map, HttpFlag.MY_VILLAGE_FLAG);
		myVillageNetEngine.setOnNetTaskListener(this);
		myVillageNetEngine.sendStringNetRequest();
	}

	private void initView() {
		setContentView(R.layout.activity_myvillage);
		image_null = (ImageView) findViewById(R.id.myvillage_null); 
		lv_myvillage = (PullToRefreshListView) findViewById(R.id.lv_myvillage);
 		mLoadingContainer = (RelativeLayout) findViewById(R.id.rl_myvillage_loading);
		// The list stays hidden behind the loader until a reply arrives.
		mLoadingContainer.setVisibility(View.VISIBLE);
		mLoading = (Loading) findViewById(R.id.myvillage_view_loading);
		mLoading.showLoading();
		lv_myvillage.setVisibility(View.GONE);
		
		titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeftAndRight("我的小区",
				getResources().getDrawable(R.drawable.return_selector),
				getResources().getDrawable(R.drawable.add_selector),
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				}, new View.OnClickListener() { 
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(MyVillageActivity.this,
								AddVillageActivity.class);
						startActivity(intent);
					}
				});
		
		lv_myvillage.setOnItemClickListener(this);
	}

	/**
	 * Sends the delete request for one user-estate link; the reply is handled in onSuccess under
	 * REMOVEESTATE_DOOR_FLAG.
	 */
	protected void removeEstate(String userEstateId) { 
		Map<String, String> removeEstateParam = new RequestParamsUtils()
				.removeEstate(userEstateId);
		RemoveEstateNetEngine removeEstateNetEngine = new RemoveEstateNetEngine(
				this, removeEstateParam, HttpFlag.REMOVEESTATE_DOOR_FLAG);
		removeEstateNetEngine.setOnNetTaskListener(this);
		removeEstateNetEngine.sendStringNetRequest();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_CODE: 
				// A new adapter is built on each reply, so the list reads the estateList that was
				// just replaced.
				adapter = new MyVillageAdapter();
				lv_myvillage.setAdapter(adapter);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onSuccess(BaseNetData respData, int requestCode) {
		// Any non-null reply hides the loader and shows the list; the flag cases below may hide
		// the list again.
		if (respData != null) {
			if (mLoading != null) { 
				lv_myvillage.setVisibility(View.VISIBLE);
				mLoading.hideLoading();
				mLoadingContainer.setVisibility(View.GONE);
			}
		}
		switch (requestCode) {
		case HttpFlag.MY_VILLAGE_FLAG:
			MyVillageNetData myVillageNetData = (MyVillageNetData) respData;
			// Code 0 is success, and code 1 shows the server's responseDesc; any other code is
			// ignored.
			if (myVillageNetData.responseCode == 0) {
				estateList = myVillageNetData.getEstateList(); 
				// An empty list swaps the list out for the image_null placeholder.
				if (estateList.size() == 0) {
					lv_myvillage.setVisibility(View.GONE);
					image_null.setVisibility(View.VISIBLE);
				} else if (estateList.size() > 0) {
					lv_myvillage.setVisibility(View.VISIBLE);
					image_null.setVisibility(View.GONE);
				}
				handler.sendEmptyMessage(MESSAGE_CODE);
			} else if (1 == myVillageNetData.responseCode) {
				ToastUtils.showToast(myVillageNetData.responseDesc);
			}
			break;
		case HttpFlag.REMOVEESTATE_DOOR_FLAG:
			RemoveEstateNetData removeEstateNetData = (RemoveEstateNetData) respData;
			if (removeEstateNetData.responseCode == 0) { 
				// Deletes by index and then sets the same adapter again to redraw. For example,
				// confirming row 2 of 4 leaves 3 rows, and the old index 3 becomes 2.
				estateList.remove(mCurrentPosition);
				lv_myvillage.setAdapter(adapter);
			} else if (1 == removeEstateNetData.responseCode) {
				String message = removeEstateNetData.responseDesc;
				ToastUtils.showToast(message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(VolleyError error, int requestCode) { 
		Log.d(TAG, error.toString());
		if (mLoading != null) { 
			lv_myvillage.setVisibility(View.VISIBLE);
			mLoading.hideLoading();
			mLoadingContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the activity's estateList directly, so changes to that list appear after a rebind.
	 */
	public class MyVillageAdapter extends BaseAdapter {
		private EstateInfo estateInfo;

		@Override
		public int getCount() {
			return estateList == null ? 0 : estateList.size();
		}

		@Override
		public int getItemViewType(int position) {
			// States 0 and 2 map to TYPE_FIRST. Any other state, for example 1, maps to
			// TYPE_SECOND.
			int state = estateList.get(position).getState();
			if (state == 0) {
				return TYPE_FIRST;
			} else if (2 == state) {
				return TYPE_FIRST;
			} else {
				return TYPE_SECOND;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns. ListView recycles
			// views per type, so a convertView's tag always matches its layout.
			return 2;
		}
 
		@Override
		public Object getItem(int arg0) {
			return estateList.get(arg0);
		}

		@Override 
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override 
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// The estateInfo field is overwritten on each call; the click listeners capture
			// position instead, so they do not depend on it.
			estateInfo = estateList.get(position);
			int itemtype = getItemViewType(position);
			VillageItem item = null;
			VillageItemSecond viewitem = null;
			// A new view is inflated and its holder stored in the tag. A recycled view is unpacked
			// from the tag it was given when inflated.
			if (convertView == null) {
				switch (itemtype) {
				case TYPE_FIRST:
					convertView = View.inflate(MyVillageActivity.this,
							R.layout.myvillage_item, null);
					item = new VillageItem();
					item.tv_isfirst = (TextView) convertView
							.findViewById(R.id.tv_isfirst);
					item.iv_villageIcon = (ImageView) convertView
							.findViewById(R.id.iv_villageIcon);
					item.tv_villageName = (TextView) convertView
							.findViewById(R.id.tv_villageName);
					item.tv_villageAdreess = (TextView) convertView
							.findViewById(R.id.tv_villageAdreess); 
					item.bt_removeEstate = (Button) convertView
							.findViewById(R.id.bt_removeEstate);
					convertView.setTag(item);
					break;
				case TYPE_SECOND:
					convertView = View.inflate(MyVillageActivity.this,
							R.layout.myvillage_item_second, null);
					viewitem = new VillageItemSecond(); 
					viewitem.iv_villageIcon_second = (ImageView)convertView.findViewById(R.id.iv_villageIcon_second);
					viewitem.tv_villageName_second = (TextView)convertView.findViewById(R.id.tv_villageName_second);
					viewitem.tv_villageAdreess_second = (TextView)convertView.findViewById(R.id.tv_villageAdreess_second);
					viewitem.bt_removeEstate_second = (Button)convertView.findViewById(R.id.bt_removeEstate_second);
					convertView.setTag(viewitem);
					break;
				default:
					break;
				}
			} else {
				switch (itemtype) {
				case TYPE_FIRST:
					item = (VillageItem) convertView.getTag();
					break;
				case TYPE_SECOND:
					viewitem = (VillageItemSecond) convertView.getTag();
					break;
				default:
					break;
				}
			}
			switch (itemtype) {
			case TYPE_FIRST:

				int state = estateInfo.getState(); 
				// Only TYPE_FIRST rows reach this switch, and those can only have state 0 or 2, so
				// the default case leaves the label unchanged.
				switch (state) {
				case 0:
					item.tv_isfirst.setText("审核中");
					break;
				case 2:
					item.tv_isfirst.setText("审核失败");
					break;
				default:
					break;
				}
				// Estate name, unit and room number are joined with no separator.
				item.tv_villageName.setText(estateInfo.getEstateName()+estateInfo.getUnit()+estateInfo.getRoomNo());
				item.iv_villageIcon.setBackgroundResource(R.drawable.villageicon);
				item.tv_villageAdreess.setText(estateInfo.getAddress());
				// The button is made non-focusable so it does not take focus from the row, which
				// keeps onItemClick firing for row taps.
				item.bt_removeEstate.setFocusable(false);
				// A new listener is attached on each bind so a recycled view uses the current
				// position.
				item.bt_removeEstate.setOnClickListener(new View.OnClickListener() {
					@Override 
					public void onClick(View v) {   
						showInfo(position);  
					}
				});
				break;
			case TYPE_SECOND:
				viewitem.tv_villageName_second.setText(estateInfo.getEstateName()+estateInfo.getUnit()+estateInfo.getRoomNo());
				viewitem.iv_villageIcon_second.setBackgroundResource(R.drawable.villageicon);
				viewitem.tv_villageAdreess_second.setText(estateInfo.getAddress());
				viewitem.bt_removeEstate_second.setFocusable(false);
				viewitem.bt_removeEstate_second.setOnClickListener(new View.OnClickListener() {
					@Override 
					public void onClick(View v) { 
						showInfo(position); 
					}
				});
				break;
			default:
				break;
			} 
			return convertView;
		}

		/**
		 * Shows a confirm dialog; only the positive button starts the deletion.
		 */
		protected void showInfo(final int position) {
			new MyDialog.Builder(MyVillageActivity.this)   
			.setMessage("您确定删除吗?")  
			.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
				@Override
				public void onClick(DialogInterface dialog, int whichButton) { 
					// The row is read when the user confirms. Its estate id is written to SPUtils
					// under "Main_Id" before the request is sent, whatever the outcome.
					EstateInfo estateInfo = estateList.get(position);
					SPUtils.put(MyVillageActivity.this, "Main_Id", estateInfo
							.getEstateId());
					removeEstate(estateInfo.getUserEstateId());
					mCurrentPosition = position;
					dialog.dismiss(); 
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
				@Override 
				public void onClick(DialogInterface dialog, int whichButton) { 
					dialog.dismiss();
				}
			}).create().show();  
		}

		/**
		 * View holders cache each layout's child views so getView avoids repeated findViewById
		 * calls.
		 */
		public class VillageItem {
			TextView tv_isfirst, tv_villageName,
					tv_villageAdreess;
			ImageView iv_villageIcon;
			Button bt_removeEstate;
		}
		
		public class VillageItemSecond {
			TextView tv_villageName_second, tv_villageAdreess_second;
			ImageView iv_villageIcon_second;
			Button bt_removeEstate_second;
		}
	}

	@Override 
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		EstateInfo estaInfo = estateList.get(arg2); 
		if(TYPE_SECOND != tag){ 
			int state = estaInfo.getState(); 
			if(state == 1){
				Intent intent = new Intent();
				intent.putExtra("estateId", estaInfo.getEstateId());
				setResult(RESULT_OK, intent);
				finish();
			}
		} 
	}
}
