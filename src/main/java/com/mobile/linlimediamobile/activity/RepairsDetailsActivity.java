/*
 * Shows one repair order, fetched by the "ordereId" extra, and lets the user confirm or cancel it.
 * onCreate fills two maps from numeric codes to labels, shows a loading overlay and sends the
 * order request. onSuccess branches on the HttpFlag of each reply. The order reply copies picture
 * addresses into mSelectPath and posts MESSAGE_CODE, whose handler binds the fields, may swap in
 * local paths from the intent, and removes the overlay. Cancel and confirm replies store their
 * state strings in fields; a cancel success goes through the handler, while a confirm success
 * updates the views directly. Tapping a grid image opens PicturePreviewActivity at that index.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.OrderInfoBean;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.CancelOrderNetData;
import com.mobile.linlimediamobile.net.data.EnsureRepairNetData;
import com.mobile.linlimediamobile.net.data.OrderInfoNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.CancelOrderNetEngine;
import com.mobile.linlimediamobile.net.engine.EnsureRepairNetEngine;
import com.mobile.linlimediamobile.net.engine.OrderInfoNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.MyGridView;
import com.mobile.linlimediamobile.view.TitleBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RepairsDetailsActivity extends BaseActivity implements
		View.OnClickListener, BaseNetEngine.OnNetTaskListener {
	private String TAG = RepairsDetailsActivity.class.getName();
	private TitleBar titleBar;
	private TextView tvServiceItems;
	private TextView tvrepairstime;

	// 报修状态
	private TextView tvorderState;
	// 报修内容
	private TextView tvrepairsDetails;
	private TextView tv_repairTime;
	private TextView tvrepairsMan;
	private TextView tvphoneNo;
	private TextView tvserviceAddress;
	private TextView tvappointment;
	private TextView serviceman;
	private TextView serviceskill;
	private TextView manphone;
	private TextView confirmorder;
	private TextView cancleorder;
	// 图片GridView
	private MyGridView noScrollgridview;
	private RelativeLayout rlimage;
	// 服务人员
	private RelativeLayout servicemaninfo;
	private RelativeLayout mContainer;
	private ArrayList<String> mSelectPath;
	private Loading mLoading;
	private OrderInfoBean orderInfoBean;
	private String ordereId;
	private LinearLayout llbottom;
	private RelativeLayout rlbutton1;
	private RelativeLayout rlbutton2;
	/**
	 * Repair item code (1–6) to the label shown after "个人住宅-"; a code outside 1–6 gives null.
	 */
	HashMap<Integer, String> repairItemMap = new HashMap<Integer, String>();
	/**
	 * Order state code (1–4) to the status text; initData also uses these codes to decide which
	 * panels are visible.
	 */
	HashMap<Integer, String> orderStateMap = new HashMap<Integer, String>();
	private static final int MESSAGE_CODE = 0;
	private static final int MESSAGE_CODECANAL = 1;
	/**
	 * Last cancel or confirm state: the reply's state string, or a failure marker set in
	 * onFailure. Only "success" changes the screen.
	 */
	String cancelOrderIsSuccess;
	String ensureOrderIsSuccess;
	/**
	 * A Handler created without a looper uses the constructing thread's looper, here the main
	 * thread, so handleMessage can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CODE:
				initData();
				// 传入了本地图片路径时，用本地路径代替服务器返回的图片地址
				if (getIntent().getStringArrayListExtra("localPicturePaths") != null) {
					mSelectPath = getIntent().getStringArrayListExtra(
							"localPicturePaths");
				}
				
				// An empty list, from the server or from the local extra, hides the grid instead
				// of giving it an adapter.
				if (mSelectPath.size() <= 0) {
					noScrollgridview.setVisibility(View.GONE);
				} else {
					noScrollgridview.setAdapter(new GridViewAdapter());
				}
				mLoading.hideLoading();
				mContainer.setVisibility(View.GONE);
				break;
			case MESSAGE_CODECANAL:
				// Cancel success turns the state text grey, sets it to the cancelled label and
				// hides the whole bottom bar.
				if ("success".equals(cancelOrderIsSuccess)) {
					tvorderState.setText("订单已取消");
					tvorderState.setTextColor(Color.parseColor("#cacaca"));
					llbottom.setVisibility(View.GONE);
				}
				break;

			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; the id is read before the layout is set and is
		// reused by the cancel and confirm requests.
		ordereId = getIntent().getExtras().getString("ordereId");
		setContentView(R.layout.activity_repairsdetails);
		// repairItemMap{1=线路,2=家电,3=房屋,4=疏通 ,5=开锁,6=家具;}
		repairItemMap.put(1, "线路维修");
		repairItemMap.put(2, "家电维修");
		repairItemMap.put(3, "房屋维修");
		repairItemMap.put(4, "管道疏通");
		repairItemMap.put(5, "开锁/换锁");
		repairItemMap.put(6, "家具维修");
		// orderStateMap{1=已提交,2=已接单,3=已完成,4=已取消;}
		orderStateMap.put(1, "订单已提交");
		orderStateMap.put(2, "物业已接单");
		orderStateMap.put(3, "订单已完成");
		orderStateMap.put(4, "订单已取消");
		// Views and the overlay are set up before the request is sent, so the fields exist when
		// the reply is bound.
		initView();
		getOrderDetailsNet(ordereId);
		initEvent();

	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showLeft("报修详情",
				getResources().getDrawable(R.drawable.return_selector),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back opens the record list as a new activity without finishing this one.
						Intent intent = new Intent(RepairsDetailsActivity.this,
								RepairsRecordActivity.class);
						startActivity(intent);
					}
				});
		mContainer = (RelativeLayout) findViewById(R.id.rl_repairsrecord_loading);
		mContainer.setVisibility(View.VISIBLE);
		mLoading = (Loading) findViewById(R.id.repairsrecord_view_loading);
		mLoading.showLoading();
		tvServiceItems = (TextView) findViewById(R.id.tv_ServiceItems);
		tvrepairstime = (TextView) findViewById(R.id.tv_repairstime);
		tvorderState = (TextView) findViewById(R.id.tv_orderState);
		tvrepairsDetails = (TextView) findViewById(R.id.tv_repairsDetails);
		tv_repairTime = (TextView) findViewById(R.id.tv_repairTime);
		noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
		tvrepairsMan = (TextView) findViewById(R.id.tv_repairsMan);
		tvphoneNo = (TextView) findViewById(R.id.tv_phoneNo);
		tvserviceAddress = (TextView) findViewById(R.id.tv_serviceAddress);
		tvappointment = (TextView) findViewById(R.id.tv_appointment);
		serviceman = (TextView) findViewById(R.id.serviceman);
		serviceskill = (TextView) findViewById(R.id.service_skill);
		manphone = (TextView) findViewById(R.id.man_phone);
		servicemaninfo = (RelativeLayout) findViewById(R.id.serviceman_info);
		confirmorder = (TextView) findViewById(R.id.confirm_order);
		rlbutton1 = (RelativeLayout) findViewById(R.id.rl_button1);
		cancleorder = (TextView) findViewById(R.id.cancle_order);
		rlbutton2 = (RelativeLayout) findViewById(R.id.rl_button2);
		llbottom = (LinearLayout) findViewById(R.id.ll_bottom);
	}

	private void initEvent() {
		confirmorder.setOnClickListener(this);
		cancleorder.setOnClickListener(this);
	}

	/**
	 * The request is tagged ORDERINFO_FLAG so that onSuccess can tell this reply apart from cancel
	 * and confirm replies on the same listener.
	 */
	private void getOrderDetailsNet(String ordereId) {
		Map<String, String> map = new RequestParamsUtils()
				.getOrderInfo(ordereId);
		OrderInfoNetEngine orderInfoNetEngine = new OrderInfoNetEngine(this,
				map, HttpFlag.ORDERINFO_FLAG);
		orderInfoNetEngine.setOnNetTaskListener(this);
		orderInfoNetEngine.sendStringNetRequest();
	}
	
	/**
	 * Tagged CANCELORDER_FLAG; the outcome arrives in onSuccess or onFailure, not as a return
	 * value.
	 */
	private void cancelOrderNet(String ordereId){
		Map<String, String> map = new RequestParamsUtils().cancelOrder(ordereId);
		CancelOrderNetEngine cancelOrderNetEngine = new CancelOrderNetEngine(this,map,HttpFlag.CANCELORDER_FLAG);
		cancelOrderNetEngine.setOnNetTaskListener(this);
		cancelOrderNetEngine.sendStringNetRequest();
	}

	/**
	 * Reads orderInfoBean, so it runs only from the handler after a successful order reply has set
	 * that field.
	 */
	private void initData() {
		// The service-item line is set only for repairType 0; any other type keeps the layout's
		// text.
		if (orderInfoBean.getRepairType() == 0) {
			tvServiceItems.setText("个人住宅"
					+ "-"
					+ repairItemMap.get(orderInfoBean.getRepairItem()));
		}
		tvrepairstime.setText(orderInfoBean.getCreateTime());
		tvorderState.setText(orderStateMap.get(orderInfoBean.getOrderState()));
		tvrepairsDetails.setText(orderInfoBean.getRepairContent());
		tvrepairsMan.setText(orderInfoBean.getRepairUser());
		tvphoneNo.setText(orderInfoBean.getUserPhone());
		// 地址
		tvserviceAddress.setText(orderInfoBean.getServeAddress());
		tvappointment.setText(orderInfoBean.getAdvanceTime());
		tv_repairTime.setText(orderInfoBean.getRepairTime());
		serviceman.setText(orderInfoBean.getRepairMaster());
		serviceskill.setText(orderInfoBean.getMasterSkill());
		manphone.setText(orderInfoBean.getMasterPhone());
		//不是已取消或者已提交，则显示服务人员
		if(orderInfoBean.getOrderState()!=4&&orderInfoBean.getOrderState()!=1){
			if(orderInfoBean.getOrderState()==2||orderInfoBean.getOrderState()==3){
				servicemaninfo.setVisibility(View.VISIBLE);
			}
		}else{
			servicemaninfo.setVisibility(View.GONE);
		}
		//不是已完成或者已取消，则显示底部按钮
		if(orderInfoBean.getOrderState()!=4&&orderInfoBean.getOrderState()!=3){
			if(orderInfoBean.getOrderState()==2||orderInfoBean.getOrderState()==1){
				llbottom.setVisibility(View.VISIBLE);
				if(orderInfoBean.getOrderState()==2){
					rlbutton1.setVisibility(View.VISIBLE);
					rlbutton2.setVisibility(View.GONE);
				}else{
					rlbutton1.setVisibility(View.GONE);
					rlbutton2.setVisibility(View.VISIBLE);
				}
			}
		}else{
			llbottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns whatever ensureOrderIsSuccess holds when called. The confirm reply sets that field
	 * later, in onSuccess, which also updates the screen.
	 */
	private String ensureOrderNet(String ordereId) {
		Map<String, String> map = new RequestParamsUtils().ensureRepair(ordereId);
		EnsureRepairNetEngine ensureRepairNetEngine = new EnsureRepairNetEngine(
				this, map, HttpFlag.ENSUREREPAIR_FLAG);
		ensureRepairNetEngine.setOnNetTaskListener(this);
		ensureRepairNetEngine.sendStringNetRequest();
		return ensureOrderIsSuccess;
	}
	
	  /**
	   * The preview receives the tapped index, a default drawable id and the same list the grid
	   * shows, so the index lines up.
	   */
	  private void bigPic(int position) {
	        // 调转到大图预览界面activity
	        Intent intent = new Intent(RepairsDetailsActivity.this,
	                PicturePreviewActivity.class);
	        intent.putExtra("position", position);
	        intent.putExtra("indentify", getIdentify());
	        intent.putStringArrayListExtra("picturePath", mSelectPath);
	        startActivity(intent);
	    }
	  
	  
	  /**
	   * Looks up the drawable by name at run time; getIdentifier returns 0 if no such resource
	   * exists.
	   */
	  private int getIdentify() {
	        // 默认图片的资源id
	        return getResources().getIdentifier("villageicon_default", "drawable",
	                getPackageName());
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_order:
			ensureOrderNet(ordereId);
			break;
		case R.id.cancle_order:
			cancelOrderNet(ordereId);
			break;
		}
	}

	/*
	 * 网络请求回调
	 */
	@Override
	public void onSuccess(BaseNetData data, int flag) {
		if (HttpFlag.ORDERINFO_FLAG == flag) {
			OrderInfoNetData orderInfoNetData = (OrderInfoNetData) data;
			// responseCode 0 means success, and 1 shows the server's description and hides the
			// loading view. Other codes are ignored without any message.
			if (0 == orderInfoNetData.responseCode) {
				orderInfoBean = new OrderInfoBean();
				// initData reads the reply's bean, which replaces the freshly constructed one.
				orderInfoBean = orderInfoNetData.orderInfoBean;
				mSelectPath = new ArrayList<String>();
				// Entries are copied one by one into a fresh list that both the grid and bigPic
				// index. An empty picture list leaves it empty, and the handler then hides the
				// grid.
				for (int i = 0; i < orderInfoBean.getPicture().size(); i++) {
					mSelectPath.add(orderInfoBean.getPicture().get(i));
				}
				// Binding is left to the handler, which runs initData and removes the overlay when
				// it handles this message.
				mHandler.sendEmptyMessage(MESSAGE_CODE);
			} else if (1 == orderInfoNetData.responseCode) {
				ToastUtils.showToast(orderInfoNetData.responseDesc);
				mLoading.hideLoading();
				mContainer.setVisibility(View.GONE);
			}
		} else if (HttpFlag.CANCELORDER_FLAG == flag) {
			CancelOrderNetData cancelOrderNetData = (CancelOrderNetData) data;
			if (0 == cancelOrderNetData.responseCode) {
				cancelOrderIsSuccess = cancelOrderNetData.state;
				mHandler.sendEmptyMessage(MESSAGE_CODECANAL);
				ToastUtils.showToast(cancelOrderNetData.responseDesc);
			} else if (1 == cancelOrderNetData.responseCode) {
				// Code 1 stores the state and shows the server's text, but leaves the views as
				// they are.
				cancelOrderIsSuccess = cancelOrderNetData.state;
				ToastUtils.showToast(cancelOrderNetData.responseDesc);
			}
		}else if (HttpFlag.ENSUREREPAIR_FLAG == flag) {
			EnsureRepairNetData ensureRepairNetData = (EnsureRepairNetData) data;
			if (0 == ensureRepairNetData.responseCode) {
				ensureOrderIsSuccess = ensureRepairNetData.state;
				// The screen shows the confirmed order once the reply says so.
				if ("success".equals(ensureOrderIsSuccess)) {
					tvorderState.setText("订单已完成");
					tvorderState.setTextColor(Color.parseColor("#3cb421"));
					llbottom.setVisibility(View.GONE);
				}
				ToastUtils.showToast(ensureRepairNetData.responseDesc);
			} else if (1 == ensureRepairNetData.responseCode) {
				// As with cancel, a code 1 reply changes no views.
				ensureOrderIsSuccess = ensureRepairNetData.state;
				ToastUtils.showToast(ensureRepairNetData.responseDesc);
			}
		}
	}

	@Override
	public void onFailure(VolleyError error, int flag) {
		// Every failure hides the overlay, whichever request it belongs to. The failure markers
		// below never equal "success", so no view changes.
		Log.d(TAG, error.toString());
		if (mLoading != null) {
			mLoading.hideLoading();
			mContainer.setVisibility(View.GONE);
		}
		if (HttpFlag.CANCELORDER_FLAG == flag) {
			cancelOrderIsSuccess = "failure ";
		} else if (HttpFlag.ENSUREREPAIR_FLAG == flag) {
			ensureOrderIsSuccess = "failure";
		}

	}

	/**
	 * One cell per entry in mSelectPath; the source is the local file or the server address,
	 * chosen by the same intent check as the handler.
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled view keeps its ViewHolder in its tag, so findViewById runs only when the
			// cell is first inflated.
			if (convertView == null) {
				convertView = View.inflate(RepairsDetailsActivity.this,
						R.layout.item_grid_repairsdetails, null);
				viewHolder = new ViewHolder();
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_gridview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 有本地图片路径时按文件加载，否则按网络地址加载
			if (getIntent().getStringArrayListExtra("localPicturePaths") != null) {
				File file = new File(mSelectPath.get(position));
				Picasso.with(RepairsDetailsActivity.this).load(file).resize(80, 80)
						.centerCrop().into(viewHolder.iv);
			} else {
				Picasso.with(RepairsDetailsActivity.this)
						.load(mSelectPath.get(position)).resize(80, 80)
						.centerCrop().into(viewHolder.iv);
			}
			// The listener is set on every bind, so a recycled view opens the position it now
			// shows, not the one it was made for.
			viewHolder.iv.setOnClickListener(new View.OnClickListener() {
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
}
