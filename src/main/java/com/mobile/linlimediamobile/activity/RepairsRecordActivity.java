/*
 * Shows the user's repair orders in a pull-to-refresh list and lets them open an order's details,
 * confirm a repair or cancel an order. onCreate builds the views and adapter, then sends the list
 * request. Results of all three requests come back through onSuccess or onFailure, which pick a
 * branch by the request flag. A list result replaces the shared list field and posts a message to
 * mHandler, which refreshes the adapter. The adapter picks one of five row layouts from each
 * order's state string and gives each row a MyAdapterListener; a refused or failed cancel or
 * confirm reloads the whole list.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.RepairListBean;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.CancelOrderNetData;
import com.mobile.linlimediamobile.net.data.EnsureRepairNetData;
import com.mobile.linlimediamobile.net.data.RepairListNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.CancelOrderNetEngine;
import com.mobile.linlimediamobile.net.engine.EnsureRepairNetEngine;
import com.mobile.linlimediamobile.net.engine.RepairListNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.MaterialRippleLayout;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报修记录
 */
public class RepairsRecordActivity extends BaseActivity implements BaseNetEngine.OnNetTaskListener{

	/**
	 * Used only to tag the error logged in onFailure.
	 */
	private String TAG = RepairsRecordActivity.class.getName();
	private TitleBar titleBar;
	private PullToRefreshListView repairsRecord_lv;
	private repairsAdapter adapter;
	/**
	 * Message codes for mHandler: MESSAGE_CODE follows a list load and may create the adapter,
	 * while the cancel and confirm codes only notify it.
	 */
	private static final int MESSAGE_CODE = 0;
	private static final int MESSAGE_CODECANAL = 1;
	private static final int MESSAGE_CODESURE = 2;
	/**
	 * onSuccess sets this to the response's state on code 0 or 1, and onFailure sets it to a
	 * failure marker; it is read only as cancelOrderNet's return value.
	 */
	String cancelOrderIsSuccess;
	String ensureOrderIsSuccess;
	
	private RelativeLayout mContainer;
	private Loading mLoading;
	/**
	 * onSuccess replaces this whole list rather than adding to it. The adapter and each
	 * MyAdapterListener read it by row position, so the field is read afresh on every call instead
	 * of being held elsewhere.
	 */
	private List<RepairListBean> list = new ArrayList<RepairListBean>();	//报修列表bean的集合
	
	/**
	 * Filled in initView: one map turns a repair item code into its label, the other turns an
	 * order state code into its label. A code with no entry gives null from get, and string
	 * concatenation in getView turns that null into the text null.
	 */
	HashMap<String, String> repairItemMap = new HashMap<String, String>();
	HashMap<String, String> orderStateMap = new HashMap<String, String>();
	
	/**
	 * Row view types, each chosen from an order state in getItemViewType. Values must stay within
	 * 0..4 because ListView needs each type to be below getViewTypeCount. The names are not in
	 * state order: state "1" maps to TYPE_THIRD (1) and state "2" maps to TYPE_SECOND (2).
	 */
	public final int TYPE_FIRST = 0;
	public final int TYPE_THIRD = 1;
	public final int TYPE_SECOND = 2;
	public final int TYPE_FOURTH = 3;
	public final int TYPE_FIFTH = 4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairsrecord);
		initView();
		// Runs after initView because the result callbacks use the loading view, the empty image,
		// the list view and the adapter that initView sets up.
		getDatafromNet();
	}
	
	
	/**
	 * 获取网络数据
	 */
	private void getDatafromNet() {
		//拼接数据
		Map<String, String> map = new RequestParamsUtils().getRepairList();	
		//网络请求框架
		RepairListNetEngine repairListNetEngine = new RepairListNetEngine(this, map, HttpFlag.REPAIRLIST_FLAG);
		// The listener is set before the request is sent. The result comes back to onSuccess or
		// onFailure with REPAIRLIST_FLAG, which selects the list branch there.
		repairListNetEngine.setOnNetTaskListener(this);
		repairListNetEngine.sendStringNetRequest();
	}
	
	
	/**
	 * 注册取消订单网络请求
	 */
	private String cancelOrderNet(String ordereId) {
		//拼接数据
		Map<String, String> map = new RequestParamsUtils().cancelOrder(ordereId);	
		//网络请求框架
		CancelOrderNetEngine cancelOrderNetEngine = new CancelOrderNetEngine(this, map, HttpFlag.CANCELORDER_FLAG);
		// CANCELORDER_FLAG sends the result to the cancel branches of onSuccess and onFailure.
		cancelOrderNetEngine.setOnNetTaskListener(this);
		cancelOrderNetEngine.sendStringNetRequest();
		// The value returned is whatever cancelOrderIsSuccess holds when this call returns. Only
		// onSuccess and onFailure set that field.
		return cancelOrderIsSuccess;
		
	}
	
	/**
	 * 注册确认维修网络请求
	 */
	private String ensureOrderNet(String ordereId) {
		//拼接数据
		Map<String, String> map = new RequestParamsUtils().ensureRepair(ordereId);	
		//网络请求框架
		EnsureRepairNetEngine ensureRepairNetEngine = new EnsureRepairNetEngine(this, map, HttpFlag.ENSUREREPAIR_FLAG);
		// ENSUREREPAIR_FLAG sends the result to the confirm branches of onSuccess and onFailure.
		ensureRepairNetEngine.setOnNetTaskListener(this);
		ensureRepairNetEngine.sendStringNetRequest();
		// Same rule as cancelOrderNet: the field is set only by the callbacks for this request.
		return ensureOrderIsSuccess;
		
	}

	/**
	 * The Handler is created while the activity is being constructed, so it is bound to the main
	 * thread's looper. Adapter updates posted here therefore run on the UI thread, and the
	 * pull-to-refresh delays are posted through it as well.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {	
				case MESSAGE_CODE:
					
					// initView assigns the adapter before any request goes out, so the notify path
					// is the usual one here. The else branch covers the case where the adapter is
					// null.
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}else {
						adapter = new repairsAdapter();
						repairsRecord_lv.setAdapter(adapter);
					}
					
					
					break;
				case MESSAGE_CODECANAL:

					// No null check here. The adapter already exists because initView creates it
					// before a cancel click is possible.
					adapter.notifyDataSetChanged();
					
					break;
				case MESSAGE_CODESURE:
					
					adapter.notifyDataSetChanged();
					
					break;
				}
			
		}
		
	};
	/**
	 * Shown in place of the list when a list load returns no orders.
	 */
	private ImageView repairsrecord_null;
	
	private void initView() {
		//--------细项map
		repairItemMap.put("1", "线路维修");
		repairItemMap.put("2", "家电维修");
		repairItemMap.put("3", "房屋维修");
		repairItemMap.put("4", "管道疏通");
		repairItemMap.put("5", "开锁/换锁");
		repairItemMap.put("6", "家具维修");
		
		//---------------订单状态map
		orderStateMap.put("1",	"订单已提交");
		orderStateMap.put("2",	"物业已接单");
		orderStateMap.put("3",	"订单已完成");
		orderStateMap.put("4",	"订单已取消");
		
		
		//----------------为空时展示
		repairsrecord_null = (ImageView) findViewById(R.id.repairsrecord_null);
		
		//----------------报修记录
		repairsRecord_lv = (PullToRefreshListView) findViewById(R.id.lv_repairsRecord);
		// Must follow the findViewById above, because it reads the loading layouts of
		// repairsRecord_lv.
		setPullToRefreshLable();//设置下拉刷新上拉加载更多标签
		
		//设置标题栏公共属性
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		
		//正在加载
		mContainer = (RelativeLayout) findViewById(R.id.rl_repairsrecord_loading);
		mLoading = (Loading) findViewById(R.id.repairsrecord_view_loading);
		// Stays visible until the first onSuccess with non-null data, or any onFailure, hides it.
		mLoading.showLoading();
		
		//左边
		titleBar.showLeft("报修记录", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		// OnRefreshListener2 gives separate pull-down and pull-up callbacks. Neither one requests
		// data; each only ends the refresh animation after 1500 ms.
		repairsRecord_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						repairsRecord_lv.onRefreshComplete();
					}
				}, 1500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The pull-up path shows this message every time, because all orders come
						// from the single list request.
						ToastUtils.showToast("没有更多数据了");
						repairsRecord_lv.onRefreshComplete();
					}
				}, 1500);
			}
		});
		
		// Attached before any data arrives, so at first getCount is 0 because list starts empty.
		adapter = new repairsAdapter();
		repairsRecord_lv.setAdapter(adapter);

	}

	/**
	 * Sets text labels on the header proxy, getLoadingLayoutProxy(true, false), and on the footer
	 * proxy, getLoadingLayoutProxy(false, true).
	 */
	private void setPullToRefreshLable() {
		// 设置刷新提示
		ILoadingLayout startLabels = repairsRecord_lv.getLoadingLayoutProxy(true, false);// 顶部
		startLabels.setPullLabel("下拉刷新");// 下拉
		startLabels.setRefreshingLabel("正在刷新中...");// 刷新中
		startLabels.setReleaseLabel("释放即可刷新");// 释放

		// 设置加载全部数据时提示
		ILoadingLayout endLabels = repairsRecord_lv.getLoadingLayoutProxy(false, true);// 底部
		endLabels.setPullLabel("上拉加载更多");// 上拉
		endLabels.setRefreshingLabel("拼命加载中...");// 加载中
		endLabels.setReleaseLabel("释放即可加载更多");// 释放

	}
	
	/**
	 * getView creates one instance for each row it binds, and every clickable view in that row
	 * shares it. The view's id decides which action runs.
	 */
	class MyAdapterListener implements View.OnClickListener {
		private String ordereId;
		private int postion;

		public MyAdapterListener(int Postion) {
			postion = Postion;
			// The order id is read once, when the listener is built. If list is later replaced, a
			// row keeps the old id until getView binds that row again.
			ordereId = list.get(postion).getOrderId();
		}
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			// Clicking the row header opens details. Only position 0 also passes on the
			// localPicturePaths extra from the intent that started this activity; if that extra is
			// absent, null is passed on.
			case R.id.ll_itemtop:
				Intent intent3 = new Intent(RepairsRecordActivity.this, RepairsDetailsActivity.class);
				intent3.putExtra("ordereId", ordereId);
				
				if(postion == 0) {
					intent3.putStringArrayListExtra("localPicturePaths", getIntent().getStringArrayListExtra("localPicturePaths"));
				}
				
				startActivity(intent3);
				
				break;
			// The check link opens details with only the order id.
			case R.id.tv_check:
				Intent intent1 = new Intent(RepairsRecordActivity.this, RepairsDetailsActivity.class);
				intent1.putExtra("ordereId", ordereId);
				startActivity(intent1);
				break;
			case R.id.confirm_repair:
				
				// The row's state is changed locally right after the request is sent, without
				// waiting for its result; a refusal or failure loads the list again. With state "3"
				// the row is redrawn as TYPE_FOURTH on the next notify.
				ensureOrderNet(ordereId);
				list.get(postion).setOrderState("3");
				adapter.notifyDataSetChanged();
				break;
			
			// Works like confirm: state "4" makes the row redraw as TYPE_FIFTH, and onSuccess code
			// 1 or onFailure reloads the list.
			case R.id.cancel_order:
				cancelOrderNet(ordereId);
				list.get(postion).setOrderState("4");
				adapter.notifyDataSetChanged();
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * The holder fields are shared across all getView calls. Each call overwrites only the holder
	 * for its own row type and then binds through that holder.
	 */
	public class repairsAdapter extends BaseAdapter{

		ViewHolderFirst viewHolderFirst = null;
		ViewHolderSecond viewHolderSecond = null;
		ViewHolderThird viewHolderThird = null;
		ViewHolderFourth viewHolderFourth = null;
		ViewHolderFifth viewHolderFifth = null;
		private MyAdapterListener adapterListener;
		private String repairAreaType;
		
		@Override
		public int getItemViewType(int position) {
				// If the state is not "0" to "4", the code falls through to BaseAdapter's default
				// of 0, so such a row is drawn as TYPE_FIRST.
				RepairListBean repairBean = list.get(position);
				String orderState = repairBean.getOrderState();
				if ("0".equals(orderState)) {
					return TYPE_FIRST;
				}else if ("1".equals(orderState)) {
					return TYPE_THIRD;
				}else if ("2".equals(orderState)) {
					return TYPE_SECOND;
				}else if ("3".equals(orderState)) {
					return TYPE_FOURTH;
				}else if ("4".equals(orderState)) {
					return TYPE_FIFTH;
				}
			
			return super.getItemViewType(position);
		}
		
		@Override
		public int getViewTypeCount() {
			// Must match the number of distinct values getItemViewType can return; a new state
			// type needs this count raised.
			return 5;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Neither getItem nor getItemId is used by this class's own code, which reads list
			// directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// ListView only hands back a recycled convertView of the same view type. That is why
			// the getTag cast below matches the holder class for this type.
			int type = getItemViewType(position);
			
			//每个条目的数据
			RepairListBean repairBean = list.get(position);
			
			// A new listener is built on every bind, so it always holds the current position and
			// order id for this row.
			adapterListener = new MyAdapterListener(position);
			
			// Only repairType "1" gives the public area label; any other value, null included,
			// gives the personal residence label.
			if ("1".equals(repairBean.getRepairType())) {
				repairAreaType ="公共区域";
			}else {
				repairAreaType ="个人住宅";
			}
		
				// Rows are inflated with a null parent using the application context from UIUtils,
				// and the holder is stored as the view's tag.
				if (convertView==null) {
					switch (type) {
					case TYPE_FIRST:
						convertView = View.inflate(UIUtils.getContext(), R.layout.item_repairs_first, null);
						viewHolderFirst = new  ViewHolderFirst(convertView);
						convertView.setTag(viewHolderFirst);
						break;
					case TYPE_SECOND:
						convertView = View.inflate(UIUtils.getContext(), R.layout.item_repairs_second, null);
						viewHolderSecond = new ViewHolderSecond(convertView);
						convertView.setTag(viewHolderSecond);
						break;
					case TYPE_THIRD:
						convertView = View.inflate(UIUtils.getContext(), R.layout.item_repairs_third, null);
						viewHolderThird = new ViewHolderThird(convertView);
						convertView.setTag(viewHolderThird);
						break;
					case TYPE_FOURTH:
						convertView = View.inflate(UIUtils.getContext(), R.layout.item_repairs_fourth, null);
						viewHolderFourth = new ViewHolderFourth(convertView);
						convertView.setTag(viewHolderFourth);
						break;
					case TYPE_FIFTH:
						convertView = View.inflate(UIUtils.getContext(), R.layout.item_repairs_fifth, null);
						viewHolderFifth = new ViewHolderFifth(convertView);
						convertView.setTag(viewHolderFifth);
					break;
					}
				}else {	
					// Reuses the holder stored when the row was inflated, so findViewById is not
					// run again.
					switch (type) {
					case TYPE_FIRST:
						viewHolderFirst = (ViewHolderFirst) convertView.getTag();
						break;
					case TYPE_SECOND:
						viewHolderSecond = (ViewHolderSecond) convertView.getTag();
						break;
					case TYPE_THIRD:
						viewHolderThird = (ViewHolderThird) convertView.getTag();
						break;
					case TYPE_FOURTH:
						viewHolderFourth = (ViewHolderFourth) convertView.getTag();
						break;
					case TYPE_FIFTH:
						viewHolderFifth = (ViewHolderFifth) convertView.getTag();
						break;
					}		
				}
				
				// Binds text and click listeners for this type. The listener is set again on every
				// bind so that a recycled view points at its new row.
				switch (type) {
				case TYPE_FIRST:
					viewHolderFirst.serviceitems.setText(repairAreaType+"-"+repairItemMap.get(repairBean.getRepairItem()));
					viewHolderFirst.tvrepairDescribe.setText(repairBean.getRepairerInfo());
					viewHolderFirst.orderstate.setText(orderStateMap.get(repairBean.getOrderState()));
					viewHolderFirst.tvcheck.setText("查看");
					viewHolderFirst.llitemtop.setOnClickListener(adapterListener);			
					viewHolderFirst.tvcheck.setOnClickListener(adapterListener);		
					break;
				case TYPE_SECOND:
					viewHolderSecond.orderstate.setText(orderStateMap.get(repairBean.getOrderState()));
					viewHolderSecond.appointmenttime.setText(repairBean.getOrderTime());
					// This type always shows the personal residence label joined straight to the
					// item name, with no repairAreaType and no dash.
					viewHolderSecond.serviceitems.setText("个人住宅"+repairItemMap.get(repairBean.getRepairItem()));
					viewHolderSecond.confirmrepair.setText("确认维修");
					viewHolderSecond.llitemtop.setOnClickListener(adapterListener);
					// A click here reaches the confirm_repair case, which sends the confirm
					// request and marks the row state "3".
					viewHolderSecond.confirmrepair.setOnClickListener(adapterListener);
					viewHolderSecond.tvcheck.setOnClickListener(adapterListener);	
					break;
				case TYPE_THIRD:
					viewHolderThird.serviceitems.setText(repairAreaType+"-"+repairItemMap.get(repairBean.getRepairItem()));
					viewHolderThird.appointmenttime.setText(repairBean.getOrderTime());
					viewHolderThird.orderstate.setText(orderStateMap.get(repairBean.getOrderState()));
					viewHolderThird.cancelorder.setText("取消订单");
					viewHolderThird.llitemtop.setOnClickListener(adapterListener);
					// A click here reaches the cancel_order case, which sends the cancel request
					// and marks the row state "4".
					viewHolderThird.cancelorder.setOnClickListener(adapterListener);
					viewHolderThird.tvcheck.setOnClickListener(adapterListener);
					break;
				case TYPE_FOURTH:
					viewHolderFourth.serviceitems.setText(repairAreaType+"-"+repairItemMap.get(repairBean.getRepairItem()));
					// This type shows the repairer info in the repairman phone field.
					viewHolderFourth.tvservicemanphone.setText(repairBean.getRepairerInfo());
					viewHolderFourth.orderstate.setText(orderStateMap.get(repairBean.getOrderState()));
					viewHolderFourth.tvcheck.setText("查看");
					viewHolderFourth.llitemtop.setOnClickListener(adapterListener);			
					viewHolderFourth.tvcheck.setOnClickListener(adapterListener);
					break;
				case TYPE_FIFTH:
					viewHolderFifth.serviceitems.setText(repairAreaType+"-"+repairItemMap.get(repairBean.getRepairItem()));
					viewHolderFifth.appointmenttime.setText(repairBean.getOrderTime());		
					viewHolderFifth.orderstate.setText(orderStateMap.get(repairBean.getOrderState()));
					viewHolderFifth.tvcheck.setText("查看");
					viewHolderFifth.llitemtop.setOnClickListener(adapterListener);			
					viewHolderFifth.tvcheck.setOnClickListener(adapterListener);
					break;
				}

			return convertView;
		}
		
	}
		
/***************************************************************************
 *********************************各个条目viewholder***************************	
 */
		public class ViewHolderFirst {
			/**
			 * Holder for state-"0" rows. Each holder runs findViewById once per inflated row.
			 */
			public final TextView items, serviceitems,tvrepairDescribe,orderstate,tvcheck;
			public final View rootView;
			public final LinearLayout llitemtop;
			public ViewHolderFirst(View root) {
				this.items = (TextView) root.findViewById(R.id.items);
				this.serviceitems = (TextView) root.findViewById(R.id.service_items);
				this.tvrepairDescribe = (TextView) root.findViewById(R.id.tv_repairDescribe);
				this.llitemtop = (LinearLayout) root.findViewById(R.id.ll_itemtop);
				this.orderstate = (TextView) root.findViewById(R.id.order_state);
				this.tvcheck = (TextView) root.findViewById(R.id.tv_check);
				this.rootView = root;
			}
		}
		public class ViewHolderSecond {
			/**
			 * Holder for state-"2" rows. Its casts must match the view classes in
			 * item_repairs_second, or construction throws ClassCastException.
			 */
			public final TextView items, serviceitems,time,appointmenttime,orderstate,confirmrepair,tvcheck;
			public final View rootView;
			public final RelativeLayout rltime;
			public final FrameLayout repairitembt1,repairitembt2;
			public final LinearLayout llitemtop;
			
			public final MaterialRippleLayout mlconfirmrepair;
			
			public ViewHolderSecond(View root) {
				this.items = (TextView) root.findViewById(R.id.items);
				this.serviceitems = (TextView) root.findViewById(R.id.service_items);
				this.time = (TextView) root.findViewById(R.id.time);
				this.appointmenttime = (TextView) root.findViewById(R.id.appointment_time);
				this.rltime = (RelativeLayout) root.findViewById(R.id.rl_time);
				this.llitemtop = (LinearLayout) root.findViewById(R.id.ll_itemtop);
				this.orderstate = (TextView) root.findViewById(R.id.order_state);
				this.confirmrepair = (TextView) root.findViewById(R.id.confirm_repair);
				this.mlconfirmrepair = (MaterialRippleLayout) root.findViewById(R.id.ml_confirm_repair);
				this.repairitembt1 = (FrameLayout) root.findViewById(R.id.repair_item_bt1);
				this.repairitembt2 = (FrameLayout) root.findViewById(R.id.repair_item_bt2);
				
				this.tvcheck = (TextView) root.findViewById(R.id.tv_check);
				this.rootView = root;
			}
		}
		public class ViewHolderThird {
			/**
			 * Holder for state-"1" rows. Here repairitembt1 is cast to LinearLayout, while the
			 * second holder casts it to FrameLayout, so each cast must follow its own layout file.
			 */
			public final TextView items, serviceitems,time,appointmenttime,orderstate,cancelorder,tvcheck;
			public final View rootView;
			public final RelativeLayout rltime;
			public final LinearLayout repairitembt1;
			public final FrameLayout repairitembt2;
			public final LinearLayout llitemtop;
			public final MaterialRippleLayout mlconfirmrepair;
			
			public ViewHolderThird(View root) {
				this.items = (TextView) root.findViewById(R.id.items);
				this.serviceitems = (TextView) root.findViewById(R.id.service_items);
				this.time = (TextView) root.findViewById(R.id.time);
				this.appointmenttime = (TextView) root.findViewById(R.id.appointment_time);
				this.rltime = (RelativeLayout) root.findViewById(R.id.rl_time);
				this.llitemtop = (LinearLayout) root.findViewById(R.id.ll_itemtop);
				this.orderstate = (TextView) root.findViewById(R.id.order_state);
				this.cancelorder = (TextView) root.findViewById(R.id.cancel_order);
				this.mlconfirmrepair = (MaterialRippleLayout) root.findViewById(R.id.ml_confirm_repair);
				this.repairitembt1 = (LinearLayout) root.findViewById(R.id.repair_item_bt1);
				this.repairitembt2 = (FrameLayout) root.findViewById(R.id.repair_item_bt2);
				this.tvcheck = (TextView) root.findViewById(R.id.tv_check);
				this.rootView = root;
			}
		}
		public class ViewHolderFourth {
			/**
			 * Holder for state-"3" rows, which show repairer info in place of an appointment time.
			 */
			public final TextView items, serviceitems,tvservicemanphone,orderstate,tvcheck,tvserviceman;
			public final View rootView;
			public final RelativeLayout rlserviceman;
			public final LinearLayout llitemtop;
			
			public ViewHolderFourth(View root) {
				this.items = (TextView) root.findViewById(R.id.items);
				this.serviceitems = (TextView) root.findViewById(R.id.service_items);
				this.tvserviceman = (TextView) root.findViewById(R.id.tv_serviceman);
				this.tvservicemanphone = (TextView) root.findViewById(R.id.tv_serviceman_phone);
				this.rlserviceman = (RelativeLayout) root.findViewById(R.id.rl_serviceman);
				this.llitemtop = (LinearLayout) root.findViewById(R.id.ll_itemtop);
				this.orderstate = (TextView) root.findViewById(R.id.order_state);
				this.tvcheck = (TextView) root.findViewById(R.id.tv_check);
				this.rootView = root;
			}
		}
		public class ViewHolderFifth {
			/**
			 * Holder for state-"4" rows.
			 */
			public final TextView items, serviceitems,time,appointmenttime,orderstate,tvcheck;
			public final View rootView;
			public final RelativeLayout rlserviceman;
			public final LinearLayout llitemtop;
			
			public ViewHolderFifth(View root) {
				this.items = (TextView) root.findViewById(R.id.items);
				this.serviceitems = (TextView) root.findViewById(R.id.service_items);
				this.time = (TextView) root.findViewById(R.id.time);
				this.appointmenttime = (TextView) root.findViewById(R.id.appointment_time);
				this.rlserviceman = (RelativeLayout) root.findViewById(R.id.rl_serviceman);
				this.llitemtop = (LinearLayout) root.findViewById(R.id.ll_itemtop);
				this.orderstate = (TextView) root.findViewById(R.id.order_state);
				this.tvcheck = (TextView) root.findViewById(R.id.tv_check);
				this.rootView = root;
			}
		}
	
	@Override
	protected void onResume() {
		// Nothing is reloaded here, so returning from the details screen shows the list as it was
		// left.
		super.onResume();
	}
	
	@Override
	public void onSuccess(BaseNetData data, int flag) {
		
		// The loading view is hidden only when data is non-null. onFailure covers the error path.
		if (data!=null&&mLoading!=null) {
			mLoading.hideLoading();
			mContainer.setVisibility(View.GONE);
		}
		
		// The flag given when each engine was built chooses both the branch and the cast type, so
		// flag and data class must stay paired.
		if (HttpFlag.REPAIRLIST_FLAG == flag) {
			
			RepairListNetData repairListNetData = (RepairListNetData) data;	//强转
			if (repairListNetData.responseCode==0) {
				
				// The field is replaced, not copied into. Because the adapter reads list by name,
				// notifying it is enough to show the new orders.
				list = repairListNetData.getRepairList();
				if (list.size()==0) {
					repairsrecord_null.setVisibility(View.VISIBLE);
					repairsRecord_lv.setVisibility(View.GONE);
				}else if (list.size()>0) {
					repairsrecord_null.setVisibility(View.GONE);
					repairsRecord_lv.setVisibility(View.VISIBLE);
				}
				
				// Sent through mHandler so the adapter is created or notified on the UI thread.
				mHandler.sendEmptyMessage(MESSAGE_CODE);
			}else if (1 == repairListNetData.responseCode) {
				// Code 1 only shows the server's message. Any other code leaves the list as it
				// was.
				ToastUtils.showToast(repairListNetData.responseDesc);
			}
		
		}else if (HttpFlag.CANCELORDER_FLAG == flag ) {
			
			CancelOrderNetData cancelOrderNetData = (CancelOrderNetData) data;	//强转
			if (cancelOrderNetData.responseCode==0) {

				
				// On code 0 the row already shows state "4" from the click, so the handler message
				// only redraws it.
				cancelOrderIsSuccess = cancelOrderNetData.state;
				mHandler.sendEmptyMessage(MESSAGE_CODECANAL);
				ToastUtils.showToast(cancelOrderNetData.responseDesc);
			}else if (1 == cancelOrderNetData.responseCode) {
				
				// On code 1 the list is loaded again, so the row shows the server's state instead of
				// the one set locally.
				cancelOrderIsSuccess = cancelOrderNetData.state;	//请求成功，但结果失败
				ToastUtils.showToast(cancelOrderNetData.responseDesc);
				getDatafromNet();
			}
		
		}else if (HttpFlag.ENSUREREPAIR_FLAG == flag) {
			
			EnsureRepairNetData ensureRepairNetData = (EnsureRepairNetData) data;	//强转
			if (ensureRepairNetData.responseCode==0) {

				// On code 0 the row already shows state "3" from the click, so MESSAGE_CODESURE
				// only redraws it.
				ensureOrderIsSuccess = ensureRepairNetData.state;
				mHandler.sendEmptyMessage(MESSAGE_CODESURE);
				ToastUtils.showToast(ensureRepairNetData.responseDesc);
			}else if (1 == ensureRepairNetData.responseCode) {
				
				// On code 1 the list is reloaded so the row drops its local "3" and shows the
				// server's state again.
				ensureOrderIsSuccess = ensureRepairNetData.state;	//请求成功，但结果失败
				ToastUtils.showToast(ensureRepairNetData.responseDesc);
				getDatafromNet();
			}
		
		}
		
	}
	
	
	
	
	@Override
	public void onFailure(VolleyError error, int flag) {
		
		// The loading view is hidden on every failure. Only cancel and confirm record a failure
		// marker and load the list again, so a failed list request leaves the list unchanged.
		Log.d(TAG, error.toString());
		// mLoading is assigned in initView, which runs before any request is sent.
		if (mLoading!=null) {
			mLoading.hideLoading();
			mContainer.setVisibility(View.GONE);
		}
		
		if (HttpFlag.CANCELORDER_FLAG == flag) {
			// Records the failure and reloads the list, so the locally set state "4" is replaced
			// by the server's state.
			cancelOrderIsSuccess = "failure ";
			getDatafromNet();
		}else if (HttpFlag.ENSUREREPAIR_FLAG == flag) {
			// Records the failure and reloads the list, so the locally set state "3" is replaced
			// by the server's state.
			ensureOrderIsSuccess = "failure";
			getDatafromNet();
		}
		
	}
	
}
