/*
 * Shows the service tab: a title bar link to the repair record list, six repair categories that
 * each open RepairsDescribeActivity, and a dial row for the estate's repair phone number. initView
 * inflates the layout and finds the views, and initEvent routes their clicks to onClick.
 * getContactNumber fetches the repair number for the estate id stored under "main_estateId". It
 * runs once after the first load through initData, and again each time the tab is shown through
 * onHiddenChanged. The engine reports to onSuccess or onFailure. These reveal the info and dial
 * rows and store repairPhoneNo, which decides whether tapping the dial row does anything.
 */
package com.mobile.linlimediamobile.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.activity.RepairsDescribeActivity;
import com.mobile.linlimediamobile.activity.RepairsRecordActivity;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.ContactNumberNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.ContactNumberNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.Map;

/**
 * The fragment is its own click listener and network listener, so onClick receives every wired
 * view and onSuccess/onFailure receive every request it sends.
 */
public class ServerFragment extends BaseFragment
		implements View.OnClickListener, BaseNetEngine.OnNetTaskListener {


	private TitleBar titleBar;
	private TextView tvlineMaintenance;
	private TextView tvapplianceRepairers;
	private TextView tvroomRepairs;
	private TextView tvrushPipe;
	private TextView tvunlocking;
	private TextView tvfurnitureRepairs;

	private View mView;
	/**
	 * A new engine replaces this one on every request, so only the latest request stays referenced
	 * here.
	 */
	private ContactNumberNetEngine contactNumberNetEngine;
	private ContactNumberNetData contactNumberNetData;
	private TextView tv_phone_number;
	private LinearLayout ll_dial;
	/**
	 * Read again from preferences before each request; it is an empty string when nothing is
	 * stored under the key.
	 */
	private String estateId;
	private LinearLayout llshowinfo;
	/**
	 * Set only by a successful code-0 response; while it is null or empty, tapping the dial row
	 * does nothing.
	 */
	private String repairPhoneNo;

	@Override
	protected View initView() {
		
		// The inflated root is kept in mView so initData can post work to it after the view
		// exists.
		mView = View.inflate(UIUtils.getContext(), R.layout.fragment_server, null);
		titleBar = (TitleBar) mView.findViewById(R.id.titleBar);
		titleBar.setBgColor(getResources().getColor(R.color.white));
		titleBar.showRightStr("服务","服务记录",new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(UIUtils.getContext(),RepairsRecordActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        tvlineMaintenance = (TextView) mView.findViewById(R.id.tv_lineMaintenance);
		tvapplianceRepairers = (TextView) mView.findViewById(R.id.tv_applianceRepairers);
		tvroomRepairs = (TextView) mView.findViewById(R.id.tv_roomRepairs);
		tvrushPipe = (TextView) mView.findViewById(R.id.tv_rushPipe);
		tvunlocking = (TextView) mView.findViewById(R.id.tv_unlocking);
		tvfurnitureRepairs = (TextView) mView.findViewById(R.id.tv_furnitureRepairs);
		tv_phone_number = (TextView) mView.findViewById(R.id.tv_phone_number);
		ll_dial = (LinearLayout) mView.findViewById(R.id.ll_dial);
		llshowinfo = (LinearLayout) mView.findViewById(R.id.ll_show_info);
		return mView;
		
	}


	@Override
	protected void initEvent() {

        ll_dial.setOnClickListener(this);
        tvlineMaintenance.setOnClickListener(this);
		tvapplianceRepairers.setOnClickListener(this);
		tvroomRepairs.setOnClickListener(this);
		tvrushPipe.setOnClickListener(this);
		tvunlocking.setOnClickListener(this);
		tvfurnitureRepairs.setOnClickListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the switch to visible triggers a request, so a new value stored under
		// "main_estateId" is picked up each time the tab is opened; hiding does nothing.
		if (!hidden){
			estateId = (String) SPUtils.get(UIUtils.getContext(), "main_estateId", "");
			getContactNumber(estateId);
		}
	}

	@Override
	protected void initData() {
		// This is the first load. It uses the same key and empty default as onHiddenChanged. The
		// door tab stores the estate when it is hidden, which the framework does after this view is
		// made, so the read waits until the tab switch is done.
		mView.post(new Runnable() {
			@Override
			public void run() {
				estateId = (String) SPUtils.get(UIUtils.getContext(), "main_estateId", "");
				getContactNumber(estateId);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_dial:
			// The number dialed is the displayed text, which matches repairPhoneNo whenever
			// repairPhoneNo is non-empty; with an empty number the placeholder is shown but the
			// guard blocks dialing.
			if (!TextUtils.isEmpty(repairPhoneNo)) {
				Intent intent=new Intent();
				// ACTION_DIAL opens the dialer with the number filled in and places no call
				// itself.
				intent.setAction(Intent.ACTION_DIAL);
	            intent.setData(Uri.parse("tel:"+tv_phone_number.getText().toString().trim()));
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
			}
			break;
		// The six category cases differ only in the label passed as the "repairsItem" extra.
		case R.id.tv_lineMaintenance:
            Intent lineInt = new Intent(UIUtils.getContext(), RepairsDescribeActivity.class);
            lineInt.putExtra("repairsItem","线路维修");
            lineInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lineInt);
			break;
			
		case R.id.tv_applianceRepairers:
            Intent jdwxInt = new Intent(UIUtils.getContext(), RepairsDescribeActivity.class);
            jdwxInt.putExtra("repairsItem","家电维修");
            jdwxInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(jdwxInt);
			break;
			
		case R.id.tv_roomRepairs:
            Intent fwwxInt = new Intent(UIUtils.getContext(), RepairsDescribeActivity.class);
            fwwxInt.putExtra("repairsItem","房屋维修");
            fwwxInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(fwwxInt);
			break;
			
		case R.id.tv_rushPipe:
            Intent gdstInt = new Intent(UIUtils.getContext(), RepairsDescribeActivity.class);
            gdstInt.putExtra("repairsItem","管道疏通");
            gdstInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(gdstInt);
			break;
			
		case R.id.tv_unlocking:
            Intent ksjsInt = new Intent(UIUtils.getContext(), RepairsDescribeActivity.class);
            ksjsInt.putExtra("repairsItem","开锁/换锁");
            ksjsInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ksjsInt);
			break;
			
		case R.id.tv_furnitureRepairs:
            Intent jjwxInt = new Intent(UIUtils.getContext(), RepairsDescribeActivity.class);
            jjwxInt.putExtra("repairsItem","家具维修");
            jjwxInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(jjwxInt);
			break;
		default:
			break;
		}
	}
	/**
	 * Every call creates a new engine for the current estate id. The flag comes back in
	 * onSuccess and onFailure to identify this request.
	 */
	private void getContactNumber(String estateId){
		// The request parameters are built from the estate id alone, so an empty id still produces
		// a request.
		Map<String, String> map= new RequestParamsUtils().getNumberEstateData(estateId);
        contactNumberNetEngine =new ContactNumberNetEngine(UIUtils.getContext(),map,HttpFlag.GETCONTACTNUMBER_FLAGE);
        // The listener is attached before sending so the response reaches onSuccess or onFailure
        // of this fragment.
        contactNumberNetEngine.setOnNetTaskListener(this);  
        contactNumberNetEngine.sendStringNetRequest();
	}
	@Override
	public void onSuccess(BaseNetData data, int flag) {
		// The rows are shown whenever any data object arrives, whatever its flag or code;
		// onFailure shows them too, so they appear after every completed request.
		if (data != null){
			llshowinfo.setVisibility(View.VISIBLE);
			ll_dial.setVisibility(View.VISIBLE);
		}
		// The cast depends on this flag being used only by the contact number request built in
		// getContactNumber.
		if (HttpFlag.GETCONTACTNUMBER_FLAGE== flag) {
            contactNumberNetData = (ContactNumberNetData) data;
            // Code 0 updates the number and code 1 toasts the server message; any other code
            // changes nothing.
            if (0 == contactNumberNetData.getResponseCode()) {
                repairPhoneNo = contactNumberNetData.getRepairPhoneNo();
                // optString gives an empty string for a missing key, so the placeholder is shown
                // and repairPhoneNo stays empty, which keeps dialing disabled.
                if (!TextUtils.isEmpty(repairPhoneNo)){
                	tv_phone_number.setText(repairPhoneNo);
                }else{
                	tv_phone_number.setText("报修电话暂未提供");
                }
                    
                if (contactNumberNetData == null){
                    ToastUtils.showToast(contactNumberNetData.getResponseDesc());
                }
            } else if (1 == contactNumberNetData.getResponseCode()) {
                ToastUtils.showToast(contactNumberNetData.getResponseDesc());
            }
        }
	}


	@Override
	public void onFailure(VolleyError error, int flag) {
		// A failure leaves the phone text and repairPhoneNo as they were, so a number loaded
		// earlier is still shown and still dialable.
		llshowinfo.setVisibility(View.VISIBLE);
		ll_dial.setVisibility(View.VISIBLE);
	}
	
}
