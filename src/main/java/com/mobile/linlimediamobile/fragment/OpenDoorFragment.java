/*
 * Shows the user's estate gates as swipeable pages and sends open-door requests for the one the
 * user taps. Each resume fetches all estates with their gates; the result comes back through
 * onSuccess, which posts MESSAGE_CODE to the handler. The handler picks an estate and passes it to
 * initNetData, which keeps only frequently used gates. Fewer than four such gates get one large
 * card per page through SignAdapter; four or more are split into pages of up to four cells by
 * getGridView. A version check started from initView can post UPDATE_VERSION_CODE, which opens the
 * shared TextDialog with a download address kept in downUrl.
 */
package com.mobile.linlimediamobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.activity.AddVillageActivity;
import com.mobile.linlimediamobile.activity.AuthenticationProprietorGuideAcivity;
import com.mobile.linlimediamobile.activity.MyVillageActivity;
import com.mobile.linlimediamobile.activity.PropertyAnnounceActivity;
import com.mobile.linlimediamobile.application.BaseApplication;
import com.mobile.linlimediamobile.bean.GatesBean;
import com.mobile.linlimediamobile.bean.UpdateVersion;
import com.mobile.linlimediamobile.bean.VillageDoor;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.OPenDoorNetData;
import com.mobile.linlimediamobile.net.data.UpdateVersionNetData;
import com.mobile.linlimediamobile.net.data.VillageDoorData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.OPenDoorNetEngine;
import com.mobile.linlimediamobile.net.engine.UpdateVersionNetEngine;
import com.mobile.linlimediamobile.net.engine.VillageDoorNetEngin;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.service.DownloadService;
import com.mobile.linlimediamobile.util.CommonUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.MainActivityPopup;
import com.mobile.linlimediamobile.view.MyGridView;
import com.mobile.linlimediamobile.view.TextDialog;
import com.mobile.linlimediamobile.view.TitleBar;
import com.mobile.linlimediamobile.view.shade.ShadowProperty;
import com.mobile.linlimediamobile.view.shade.ShadowViewHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for its own clicks and for the results of every network engine it starts, telling
 * requests apart by their HttpFlag value.
 */
public class OpenDoorFragment extends BaseFragment implements OnClickListener,BaseNetEngine.OnNetTaskListener{

	/**
	 * Builds the view tree and starts a loading indicator, which stays up until the door list
	 * arrives or a request fails. It also schedules the first-run popup and fires the version
	 * check.
	 */
	@Override
	protected View initView() {
		mView = View.inflate(UIUtils.getContext(), R.layout.fragment_opendoor,
				null);
		image_null = (RelativeLayout)mView.findViewById(R.id.rl_main_null);
		mlistData = new ArrayList<Map<String, VillageInfo>>();
		titleBar = (TitleBar) mView.findViewById(R.id.mainTitleBar);
		iv_switch = (ImageView) titleBar.findViewById(R.id.iv_switch);
		title = (TextView) titleBar.findViewById(R.id.title);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		
		// The message icon opens the announcement screen for whichever estateId is current at tap
		// time, not the one current when this listener was set.
		titleBar.showRightImage(estaName,R.drawable.main_message,new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UIUtils.getContext(),PropertyAnnounceActivity.class);
				intent.putExtra("estateId", estateId);
				intent.putExtra("Data", "");
				// Starting an activity from a context that is not an Activity needs
				// FLAG_ACTIVITY_NEW_TASK, and UIUtils.getContext() is not guaranteed to be one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				UIUtils.getContext().startActivity(intent);
			}
		});
		
		
		mLoadingContainer = (RelativeLayout)mView.findViewById(R.id.rl_main_loading);
		mLoadingContainer.setVisibility(View.VISIBLE);
		mLoading = (Loading)mView.findViewById(R.id.main_view_loading);
		mLoading.showLoading();
		
		mGridViewpager = (LinearLayout)mView.findViewById(R.id.ll_opendoor_gridview);
		mGridPoint = (LinearLayout)mView.findViewById(R.id.ll_opendoor_gridepoint);
		// The ViewPager is made in code and added to the layout container; initNetData later swaps
		// its adapter each time an estate is chosen.
		adViewPager = new ViewPager(UIUtils.getContext());
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		
		// The 500 ms delay lets the fragment attach before showDialog reads the activity's intent;
		// onDestroy removes this callback if the page goes first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialog();
			}
		}, 500);
		
		mGridViewpager.addView(adViewPager, params);
		
	checkUpdateVersion();
		return mView;
	}
	/**
	 * Values of msg.what that the handler tells apart.
	 */
	private static final int MESSAGE_CODE = 0;
	private static final int UPDATE_VERSION_CODE = 2;
	private View mView;
	private TitleBar titleBar;
	private String estaName;
	private TextView tv_floordesc;
	private ImageView itemImage;
	private Loading mLoading;
	private RelativeLayout mLoadingContainer,image_null;
	private LinearLayout mGridPoint;
	private LinearLayout mGridViewpager;
	private ViewPager adViewPager;
	private ImageView imageView;
	private ImageView[] imageViews;
	private OPenDoorNetData openDoorNetData;
	private TextView title;
	private ImageView iv_switch;
	/**
	 * One map per shown gate, each holding its VillageInfo under the key "Info"; getGridView
	 * slices this list into pages.
	 */
	private List<Map<String, VillageInfo>> mlistData;
	private TextDialog mDialog;
 	private String estateId ;
	private List<VillageDoor> villageDoorList;
	/**
	 * The same gates as mlistData in the same order, so both lists always have equal size after
	 * initNetData.
	 */
	private ArrayList<VillageInfo> mVillageList;
	/**
	 * userEstateId is the estate picked in MyVillageActivity; downUrl is non-null only while the
	 * update dialog is the one shown.
	 */
	private String userEstateId , downUrl;

	/**
	 * Start index in mlistData of the next grid page while getGridView runs.
	 */
	private int next = 0;
	private GridViewPageAdapter adapter;
 	private List<View> gridViewlist= null;
 	private MainActivityPopup mPopup;
 	
 	

	/**
	 * Runs list and dialog updates from posted messages, so onSuccess only has to send a message
	 * rather than touch views itself.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_CODE:
				// A picked estate is applied only if it differs from the stored "Main_Id". If it
				// equals that value, the else branch shows the first estate instead. If no entry
				// matches, nothing is reloaded.
				if (!TextUtils.isEmpty(userEstateId) && !userEstateId.equals(SPUtils.get(UIUtils.getContext(), "Main_Id", ""))) {
					for (int i = 0; i < villageDoorList.size(); i++) {
						VillageDoor villDoor = villageDoorList.get(i);
						//判断id相同再为切换
						if (villDoor.getEstateId().equals(userEstateId)) {
							estateId = villDoor.getEstateId();
							if (titleBar != null) {
								Log.i("xue", "=========" + villDoor.estateName);
								titleBar.showCenterTitle(villDoor.estateName);
								if (!TextUtils.isEmpty(villDoor.estateName)) {
									iv_switch.setVisibility(View.VISIBLE);
								}
							}
							initNetData(villDoor);
							break;
						}
					}
				} else {
					// Default case: the first estate in the server list becomes current, and its
					// name is stored in estaName for the title.
					if (villageDoorList != null && villageDoorList.size() > 0) {
						VillageDoor villageDoor = villageDoorList.get(0);
						estaName = villageDoor.estateName;
						estateId = villageDoor.estateId;
						if (titleBar != null) {
							titleBar.setTitle(estaName);
							if (!TextUtils.isEmpty(estaName)) {
								iv_switch.setVisibility(View.VISIBLE);
							}
						}
						initNetData(villageDoor);
					}
				}
				break;
			case UPDATE_VERSION_CODE:
				// The message object is the UpdateVersion that onSuccess already found newer than
				// the installed build.
				UpdateVersion updaVersion = (UpdateVersion) msg.obj;
				if(updaVersion!=null){
					showUpdateVersionDialog(updaVersion.getDownloadUrl());
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * Holds a single host callback; setListener replaces any earlier one and accepts null.
	 */
	private FragmentListener listener = null;

	public interface FragmentListener {
		void getUserId(String userId);
	}

	public void setListener(FragmentListener listener) {
		this.listener = listener;
	}

	@Override
	protected void initEvent() {
		title.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}
	/**
	 * Runs only on a first launch with "isFirst" equal to "ok" and "match" equal to "0". While the
	 * "isneedguidvillage" flag is true (its default), the guide screen opens instead of the popup.
	 */
	private void showDialog(){
		if("ok".equals(getActivity().getIntent().getStringExtra("isFirst"))&&
				"0".equals(getActivity().getIntent().getStringExtra("match"))){
			if((Boolean) SPUtils.get(UIUtils.getContext(), "isneedguidvillage", true)){
				startActivity(new Intent(UIUtils.getContext(), AuthenticationProprietorGuideAcivity.class));
				return;
			}
			mPopup = new MainActivityPopup(ButtonOnClick);
			mPopup.showAtLocation(mView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Reuses mDialog for a notice with no action.
	 */
	private void showWarning(){
		mDialog = new TextDialog(OpenDoorFragment.this);
		mDialog.showAtLocation(mView, Gravity.CENTER, 0, 0);
		mDialog.getTitle().setText("温馨提示");
		mDialog.getContent().setText("请联系业主添加账号");
		// Clearing downUrl makes the dialog's confirm button only dismiss, so a leftover update
		// address cannot start a download.
		downUrl = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-fetching on every resume also reapplies userEstateId after returning from
		// MyVillageActivity.
		getAllDDatafromNet();
	}
	@Override
	public void onDestroy() {
		// 页面销毁（如旋转重建）时，尚未执行的首次提示和消息不再执行
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * When the fragment is hidden, saves the current estate under "main_estateId", writing only
	 * when it differs from the stored value.
	 */
	public void onHiddenChanged(boolean hidden) {
		if(hidden) {
			if (estateId != null
					&& !estateId.equals(SPUtils.get(UIUtils.getContext(),
							"main_estateId", ""))) {
					SPUtils.put(UIUtils.getContext(), "main_estateId", estateId);
			}
		}
	}

	/**
	 * Rebuilds both gate lists for one estate and installs a fresh pager adapter. The VillageDoor
	 * must have a non-null gates list, and every gate must have a non-null gateType.
	 */
	private void initNetData(VillageDoor mVillageDoor) {
		// Both lists are cleared in place because adapters built earlier may still hold references
		// to them.
		if(mlistData != null){
			mlistData.clear();
		}
			
		if (mVillageList != null) {
			mVillageList.clear();
		} else {
			mVillageList = new ArrayList<VillageInfo>();
		}
		List<GatesBean> mGataBeanList = mVillageDoor.gates;
		for (int j = 0; j < mGataBeanList.size(); j++) {
			Map<String, VillageInfo> mapView = new HashMap<String, VillageInfo>();
			GatesBean mGateBean = mGataBeanList.get(j);
			VillageInfo info = new VillageInfo();
			info.VillageId = mVillageDoor.estateId;
			info.VillageName = mVillageDoor.estateName;
			info.Gatename = mGateBean.gate;
			info.Gateid = mGateBean.terminalId;
			info.frequentlyUsed = mGateBean.frequentlyUsed;
			// A gateType of "1" gets the front-gate icon; any other value, including an empty one,
			// gets the floor icon.
			if (mGateBean.gateType.equals("1")) {
				info.DoorLogo = R.drawable.front_small_selector;
			} else {
				info.DoorLogo = R.drawable.floor_small_selector;
			}
			// Gates not marked frequentlyUsed are dropped, so an estate with none leaves both
			// lists empty and the pager shows zero pages.
			if (info.frequentlyUsed) {
				mVillageList.add(info);
				mapView.put("Info", info);
				mlistData.add(mapView);
			}
		}
		

		// Three or fewer gates get one large card per page; four or more are packed four to a grid
		// page.
		if (mVillageList.size() < 4) {
			SignAdapter myAdapter = new SignAdapter();
			initCirclePoint();
			adViewPager.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		} else {

			getGridView();
			initCirclePoint();
			adViewPager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		// The listener reads imageViews, which initCirclePoint has just rebuilt for the new page
		// count.
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());
	}

	/**
	 * Splits mlistData into consecutive pages of four. With 10 gates: next=0 gives result 4 and
	 * items 0–3; next=4 gives 4–7; next=8 gives result 12, which is at least 10, so items 8–9 form
	 * the last page and the loop ends with three pages.
	 */
	private void getGridView() {
		gridViewlist =new ArrayList<View>();
		// 设置grideViewlist
		next = 0;
		boolean bool = true;
		// 开始加载grideViewlist
		while (bool) {
			int result = next + 4;
			// Once result reaches the list size the remaining items fit on one final page. With
			// exactly 8 items, next=4 gives result 8, so items 4–7 are that page and no empty page
			// follows.
			if (mlistData.size() == 0 || result >= mlistData.size()) {
				if (result - mlistData.size() <= 16) {
					List<Map<String, VillageInfo>> gridlist = new ArrayList<Map<String, VillageInfo>>();
					for (int i = next; i < mlistData.size(); i++) {
						gridlist.add(mlistData.get(i));
					}
					MyGridView myGrideView = new MyGridView(UIUtils.getContext());
					myGrideView.setNumColumns(2);
					myGrideView.setVerticalSpacing(setVerticalHigh(30));
					myGrideView.setPadding(setHorizontallHigh(30), setVerticalHigh(100),
							setHorizontallHigh(30), 0);
					MyGridViewAdapter mgridAdapter = new MyGridViewAdapter(gridlist);
					myGrideView.setAdapter(mgridAdapter);
					// Setting next here has no effect on the output, because the loop ends on this
					// pass.
					next = mlistData.size() - 1;
					gridViewlist.add(myGrideView);
					bool = false;
				} else {
					bool = false;
				}

			} else {
				int i = next;
				List<Map<String, VillageInfo>> gridlist = new ArrayList<Map<String, VillageInfo>>();
				for (i = next; i < result; i++) {
					gridlist.add(mlistData.get(i));

				}
				MyGridView myGrideView = new MyGridView(UIUtils.getContext());
				myGrideView.setNumColumns(2);
				myGrideView.setVerticalSpacing(setVerticalHigh(30));
				myGrideView.setPadding(setHorizontallHigh(30), setVerticalHigh(100),
						setHorizontallHigh(30), 0);
				MyGridViewAdapter mgridAdapter = new MyGridViewAdapter(gridlist);
				myGrideView.setAdapter(mgridAdapter);
				
				// Full page done; the next page starts right after it.
				next = result;
				gridViewlist.add(myGrideView);

			}
		}
		// 将grideViewlist装入pageradapter
		adapter = new GridViewPageAdapter(gridViewlist);
	}

	/**
	 * Serves one grid page's slice of gate maps as small cards.
	 */
	private class MyGridViewAdapter extends BaseAdapter {
		List<Map<String, VillageInfo>> listgrid;

		private MyGridViewAdapter(List<Map<String, VillageInfo>> list) {
			listgrid = list;
		}

		@Override
		public int getCount() {
			return listgrid.size();
		}

		@Override
		public Object getItem(int position) {
			return listgrid.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored, so cells are never
			// recycled.
			View view = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.open_item_small, null);
			// tv_floordesc and itemImage are shared fields that end up pointing at whichever cell
			// was built last.
			tv_floordesc = (TextView) view.findViewById(R.id.tv_address);
			
			LinearLayout card_container=(LinearLayout)view.findViewById(R.id.small_card_container);
			float r = UIUtils.dp2px(4);
			ShadowViewHelper.bindShadowHelper(new ShadowProperty()
			.setShadowColor(0x77000000).setShadowDy(
					UIUtils.dp2px(1))
			.setShadowRadius(UIUtils.dp2px(3)),
			card_container,r,r);
			

			itemImage = (ImageView) view.findViewById(R.id.im_picture);
			// Tapping anywhere on the cell sends the open request for that gate's terminal id.
			final VillageInfo myVillage = listgrid.get(position).get("Info");
			tv_floordesc.setText(myVillage.Gatename);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getOPenDoorData(myVillage.Gateid,"1");

				}
			});
			return view;
		}
	}

	/**
	 * One page per entry in mVillageList, each a large card with its own open button; views are
	 * added and removed as the pager asks.
	 */
	private class SignAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mVillageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View convertView = LayoutInflater.from(UIUtils.getContext()).inflate(
					R.layout.open_item_big, null);
			
			LinearLayout card=(LinearLayout)convertView.findViewById(R.id.card_container);
			float r = UIUtils.dp2px(4);
			ShadowViewHelper.bindShadowHelper(new ShadowProperty()
			.setShadowColor(0x77000000).setShadowDy(
					UIUtils.dp2px(1))
			.setShadowRadius(UIUtils.dp2px(3)),
			card,r,r);


			tv_floordesc = (TextView) convertView.findViewById(R.id.tv_address);
			itemImage = (ImageView) convertView.findViewById(R.id.im_picture);
			Button open_door = (Button) convertView.findViewById(R.id.bt_open_door);
			// The label joins the estate name and gate name with no separator.
			final VillageInfo myVillage = mVillageList.get(position);
			tv_floordesc.setText(myVillage.VillageName + myVillage.Gatename);
			open_door.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// UIUtils.isFastClick filters out repeated taps so a double tap does not send
					// two open requests.
					if(!UIUtils.isFastClick()){
					getOPenDoorData(myVillage.Gateid,"1");
					}
				}
			});
			container.addView(convertView);
			return convertView;
		}

	}

	/*
	 * ViewPager的切换事件
	 */
	class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
		/**
		 * Marks the dot for the selected page as focused and all other dots as unfocused.
		 */
		@Override
		public void onPageSelected(int position) {

			for (int i = 0; i < imageViews.length; i++) {

				// Null checks are needed because, for a single page, initCirclePoint allocates a
				// one-slot array but never fills it.
				if (imageViews[position] != null) {
					imageViews[position]
							.setBackgroundResource(R.drawable.main_point_focused);
				}
				if (position != i) {
					if (imageViews[i] != null) {
						imageViews[i]
								.setBackgroundResource(R.drawable.main_point_unfocused);
					}
				}
			}

		}
	}

	/**
	 * Decodes a raw resource as RGB_565, which uses two bytes per pixel instead of the four of
	 * ARGB_8888, then passes the stream to UIUtils.close.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		UIUtils.close(is);
		return bitmap;
	}

	/**
	 * Scales a size designed for a 1280-pixel-tall screen to the real height and then converts it
	 * with px2dp.
	 */
	private int setVerticalHigh(int high) {
		int mHigh = 0;
		int ScreenHigh = UIUtils.getScreenHeight(UIUtils.getContext());
		// Integer math truncates: 30 on a 1920-pixel screen gives 30*1920/1280 = 45 pixels before
		// conversion.
		mHigh = high * ScreenHigh / 1280;
		return UIUtils.px2dp(mHigh);
	}

    
	/**
	 * Same scaling as setVerticalHigh, against a 720-pixel-wide design. For example, 30 on a
	 * 1080-wide screen gives 45 pixels.
	 */
	private int setHorizontallHigh(int width){
		int mWidth = 0;
		int ScreenWidth = UIUtils.getScreenWidth(UIUtils.getContext());
		mWidth = width * ScreenWidth / 720;
		return UIUtils.px2dp(mWidth);
	}
	
	/**
	 * Rebuilds the page-indicator dots, using one dot per large card or one per grid page to match
	 * the adapter initNetData is about to install.
	 */
	private void initCirclePoint() {
		// 将点点加入到ViewGroup中
		mGridPoint.removeAllViews();
		if (mVillageList.size() < 4) {
			
			imageViews = new ImageView[mVillageList.size()];

			// With zero or one page, no dots are drawn and the array stays empty or holds null.
			if (imageViews.length != 1 && imageViews.length != 0) {
				for (int i = 0; i < mVillageList.size(); i++) {
					// This runs before initNetData sets the new adapter, so getAdapter() here
					// returns the previous adapter, or null on first load.
					if (adViewPager.getAdapter() != null) {
						adViewPager.getAdapter().notifyDataSetChanged();
					}
					adViewPager.setCurrentItem(0);
					imageView = new ImageView(UIUtils.getContext());
					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(10, 0, 10, 0);
					imageView.setLayoutParams(layoutParams);
					imageViews[i] = imageView;
					mGridPoint.addView(imageViews[i]);
					if (i == 0) {
						imageViews[i]
								.setBackgroundResource(R.drawable.main_point_focused);
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.main_point_unfocused);
					}
				}
			}
		} else {
			// gridViewlist must already be filled, which holds because getGridView runs before
			// this in the grid branch.
			imageViews = new ImageView[gridViewlist.size()];
			if (imageViews.length != 1 && imageViews.length != 0) {
				// 将点点全部加入ViewGroup
				for (int i = 0; i < gridViewlist.size(); i++) {
					if (adViewPager.getAdapter() != null) {
						adViewPager.getAdapter().notifyDataSetChanged();
					}
					adViewPager.setCurrentItem(0);
					imageView = new ImageView(UIUtils.getContext());

					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(10, 0, 10, 0);
					imageView.setLayoutParams(layoutParams);
					imageViews[i] = imageView;
					mGridPoint.addView(imageViews[i]);
					if (i == 0) {
						imageViews[i]
								.setBackgroundResource(R.drawable.main_point_focused);
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.main_point_unfocused);
					}
				}

			}

		}
	}

	// 关于grid的adapter
	private final class GridViewPageAdapter extends PagerAdapter {
		/**
		 * Pages are built up front by getGridView; instantiateItem and destroyItem only attach and
		 * detach these same View objects.
		 */
		private List<View> views = null;

		public GridViewPageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * Inserts the prebuilt page at child index 0 and returns the view itself, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	// 获取所有门禁
	private void getAllDDatafromNet() {
		// Asks for every estate with its gates; the answer is handled in onSuccess under
		// GETVILLAGE_DOOR_FLAG.
		Map<String, String> map = new RequestParamsUtils().doorData();
		VillageDoorNetEngin villageNetEngine = new VillageDoorNetEngin(UIUtils.getContext(), HttpFlag.GETVILLAGE_DOOR_FLAG, map);
		villageNetEngine.setOnNetTaskListener(this);
		villageNetEngine.sendStringNetRequest();

	}
	
	/**
	 * Sends one open command for a gate terminal; onSuccess shows the server's message, and
	 * onFailure shows a failure toast.
	 */
	private void getOPenDoorData(String gateTerminalId,String gateType){
		Map<String, String> map = new RequestParamsUtils().openDoorData(gateTerminalId, gateType);
		OPenDoorNetEngine openDoorNetEngine = new OPenDoorNetEngine(UIUtils.getContext(), map, HttpFlag.GETOPEN_DOOR_FLAG);
		openDoorNetEngine.setOnNetTaskListener(this);
		openDoorNetEngine.sendStringNetRequest();
	}

	
	/**
	 * Asks the server for its latest version; onSuccess compares it with the installed version
	 * code.
	 */
	private void checkUpdateVersion(){
		Map<String, String> map = new RequestParamsUtils()
				.checkUpdateVersion();
		UpdateVersionNetEngine updateVersionNetEngine = new UpdateVersionNetEngine(
				UIUtils.getContext(), map, HttpFlag.UPDATE_VERISON_FLAG);
		updateVersionNetEngine.setOnNetTaskListener(this);
		updateVersionNetEngine.sendStringNetRequest();
		
		
		
	}
	
	/**
	 * Receives the results of all three request types, selecting the branch by flag.
	 */
	@Override
	public void onSuccess(BaseNetData data, int flag) {

		// The loading overlay is hidden only when data is non-null; a null payload would then fail
		// at the cast's field access below.
		if (HttpFlag.GETVILLAGE_DOOR_FLAG == flag) {
			if(data !=null){
		 		if(mLoading !=null){
		 			mLoadingContainer.setVisibility(View.GONE); 
		 		}
			}	
			VillageDoorData villageDoorData = (VillageDoorData) data;
			villageDoorList = villageDoorData.getmEstateGateList();
			
			// The empty-state view and the switch arrow are inverse: one shows when the estate
			// list is null or empty, the other when it has entries.
			image_null.setVisibility(villageDoorList == null || villageDoorList.size() == 0 ? View.VISIBLE : View.GONE);
			iv_switch.setVisibility(villageDoorList != null && villageDoorList.size() != 0 ? View.VISIBLE : View.GONE);
			
		
			if (villageDoorList == null) {
				ToastUtils.showToast(villageDoorData.responseDesc);
			} else {
				// A null list shows the server's description instead; a non-empty or empty list
				// goes to the handler, which loads nothing for an empty one.
				handler.sendEmptyMessage(MESSAGE_CODE);
			}

		} else if(HttpFlag.GETOPEN_DOOR_FLAG == flag) {
			openDoorNetData = (OPenDoorNetData) data;
			ToastUtils.showToast(openDoorNetData.responseDesc);
		}else if(HttpFlag.UPDATE_VERISON_FLAG == flag){
			UpdateVersionNetData  updaVersionNetData =(UpdateVersionNetData)data;
			UpdateVersion updaVersion =updaVersionNetData.getUpdaVersion();
			// The dialog is posted only when the server version number is strictly greater than
			// the installed one, so equal versions show nothing.
			int newVersionCode=updaVersion.getNewVersionNum();
			if(newVersionCode> CommonUtils.getVersionCode(BaseApplication.getContext())){
				Message msg=new Message();
				msg.obj=updaVersion;
				msg.what=UPDATE_VERSION_CODE;
				handler.sendMessage(msg);
			}
			
		}
	}

	/**
	 * Any failed request clears the loading overlay, but only a failed open-door request shows a
	 * message.
	 */
	@Override
	public void onFailure(VolleyError error, int flag) {
		if(mLoading !=null){
	 		 mLoading.hideLoading();
	 		 mLoadingContainer.setVisibility(View.GONE);
 		}
		
		// The toast is wrapped in runOnUiThread, which requires the fragment to still be attached,
		// since getActivity() must not be null.
		if(HttpFlag.GETOPEN_DOOR_FLAG == flag) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtils.show(UIUtils.getContext(), "开门失败！");
					
				}
			});
			 
		 }
		
	}

	/**
	 * Handles the title tap and the two buttons of the shared TextDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title:		
			startActivityForResult(new Intent(UIUtils.getContext(),
					MyVillageActivity.class), 1);
			break;
		case R.id.view_cancel:
			if(mDialog!=null){
				mDialog.dismiss();
			}
			break;
		case R.id.view_confirm:
			// Confirm starts the download service only while downUrl holds an update address;
			// after showWarning it is null, so confirm just closes.
			if(!TextUtils.isEmpty(downUrl)){
				   Intent it=new Intent(UIUtils.getContext(),DownloadService.class);
			       it.putExtra("Key_Down_Url", downUrl);
			       UIUtils.getContext().startService(it);
			}
			if(mDialog!=null){
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Request code 1 is the estate picker opened from the title.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Intents without extras are not expected here; the picker must return "estateId" inside
		// its extras bundle.
		if (1 == requestCode && data != null) {		
			userEstateId = data.getExtras().getString("estateId");
			// Before the door list has arrived, the list's reload on resume applies userEstateId.
			for (int i = 0; villageDoorList != null && i < villageDoorList.size(); i++) {
				VillageDoor villDoor = villageDoorList.get(i);
				//判断id相同再为切换
				if (villDoor.getEstateId().equals(userEstateId)) {
					estateId = villDoor.getEstateId();
					if (titleBar != null) {
						Log.i("xue", "=========" + villDoor.estateName);
						titleBar.showCenterTitle(villDoor.estateName);
						if (!TextUtils.isEmpty(villDoor.estateName)) {
							iv_switch.setVisibility(View.VISIBLE);
						}
					}
					initNetData(villDoor);
					break;
				}
			}
		}
	}
	
	/**
	 * One gate row as shown in either pager: its estate, gate name, terminal id used for opening,
	 * and the icon drawable chosen by gate type.
	 */
	public class VillageInfo {
		public int DoorLogo;
		public String VillageName;
		public String VillageId;
		public String Gatename;
		public String Gateid;
		public boolean frequentlyUsed;
	}
	
	
	/**
	 * Reuses mDialog and stores the address so the confirm button can pass it to DownloadService.
	 */
	private void showUpdateVersionDialog(String url){
		mDialog = new TextDialog(OpenDoorFragment.this);
		mDialog.showAtLocation(mView, Gravity.CENTER, 0, 0);
		mDialog.getTitle().setText("温馨提示");
		mDialog.getContent().setText("有新版本需要更新");
		downUrl=url;
	}
	
	/**
	 * Click handler for the first-run popup's choices; the popup is dismissed before any branch
	 * runs.
	 */
	private View.OnClickListener ButtonOnClick = new View.OnClickListener() {

		// 自定义的点击事件
		public void onClick(View v) {
			if(mPopup !=null){
				mPopup.dismiss();
			}
			switch (v.getId()) {
			case R.id.rl_main_host:
				// The owner choice opens the add-estate screen; the renter choice shows the
				// contact-the-owner notice instead.
				Intent i = new Intent(UIUtils.getContext(), AddVillageActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    UIUtils.getContext().startActivity(i);
				break;
			case R.id.rl_main_rent:
				showWarning();
			
				break;
			default:
				
			}

		}

	};
}
