/*
 * Shows the repair phone number for the estate named by the launching intent's estateId extra and
 * lets the user open the dialer with it. onCreate sends the ContactNumberNetEngine request first
 * and then runs initView and initEvent. The reply comes back through onSuccess or onFailure, and
 * both hide the loading overlay and reveal the content and the dial row. onSuccess stores
 * repairPhoneNo and shows it in tv_phone_number, and the dial listener reads both of these.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.ContactNumberNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.ContactNumberNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.Map;

/**
 * @function:业主报修
 */
public class UserRepairActivity extends BaseActivity implements
        BaseNetEngine.OnNetTaskListener {

    private static final String TAG = UserRepairActivity.class.getName();
    private TitleBar titleBar;
    private TextView tv_phone_number;
    private LinearLayout ll_dial;
    /**
     * Stays null until a successful reply sets it; while it is null or empty, the dial click does
     * nothing.
     */
    private String repairPhoneNo;
    private ContactNumberNetEngine contactNumberNetEngine;
    private ContactNumberNetData contactNumberNetData;
    private LinearLayout show_info;
    private RelativeLayout mLoadingContainer;
    private Loading mLoading;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // If the extra is missing this is null, and it is passed unchanged into the request
        // parameters.
        String estateId = getIntent().getStringExtra("estateId");
        getContactNumber(estateId);
        
        initView();
        initEvent();

    }

    private void initEvent() {
        ll_dial.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The guard checks the stored field, but the number dialled is read from the text
                // view; after a reply both hold the same number, and before a reply the tap is
                // ignored.
                if(!TextUtils.isEmpty(repairPhoneNo)){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in; it
                    // does not place the call.
                    intent.setData(Uri.parse("tel:"+tv_phone_number.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                
            }
        });
        
    }

    private void getContactNumber(String estateId) {
        Map<String, String> map = new RequestParamsUtils().getNumberEstateData(estateId);

        // The flag tags this request; onSuccess only reads the number when the flag matches.
        contactNumberNetEngine = new ContactNumberNetEngine(this,map, HttpFlag.GETCONTACTNUMBER_FLAGE);
        contactNumberNetEngine.setOnNetTaskListener(this);
        contactNumberNetEngine.sendStringNetRequest();
    }

    private void initView() {
        setContentView(R.layout.activity_userrepair);
        show_info = (LinearLayout) findViewById(R.id.ll_show_info);//所有显示的内容
        mLoadingContainer = (RelativeLayout) findViewById(R.id.rl_user_loading);//load背景+图片动画
        // The loading overlay starts visible and animating, and stays that way until onSuccess or
        // onFailure hides it.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoading = (Loading) findViewById(R.id.user_view_loading);
        mLoading.showLoading();
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        ll_dial = (LinearLayout) findViewById(R.id.ll_dial);
        
        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("业主报修",getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        // The overlay is hidden only when a reply object arrived and initView has already created
        // mLoading; the info panel and dial row are made visible at the same time.
        if (data != null && mLoading != null) {
            mLoading.hideLoading();
            mLoadingContainer.setVisibility(View.GONE);
            show_info.setVisibility(View.VISIBLE);
            ll_dial.setVisibility(View.VISIBLE);
        }
        // The flag set in getContactNumber selects this branch, and the cast to
        // ContactNumberNetData depends on it.
        if (HttpFlag.GETCONTACTNUMBER_FLAGE == flag) {
            contactNumberNetData = (ContactNumberNetData) data;
            repairPhoneNo = contactNumberNetData.getRepairPhoneNo();
            // A null or empty number shows the placeholder text instead; repairPhoneNo stays
            // empty, so a later dial tap is ignored.
            if(!TextUtils.isEmpty(repairPhoneNo)){
                tv_phone_number.setText(repairPhoneNo);
            }else{
                tv_phone_number.setText("报修电话暂未提供");
            }
            if (contactNumberNetData == null) {
                ToastUtils.showToast(contactNumberNetData.responseDesc);
            } 
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // A failure also clears the loading overlay so the screen is not left spinning;
        // tv_phone_number keeps whatever text the layout gave it.
        if (mLoading != null) {
            mLoading.hideLoading();
            mLoadingContainer.setVisibility(View.GONE);
            show_info.setVisibility(View.VISIBLE);
            ll_dial.setVisibility(View.VISIBLE);
        }
        // The error is only logged under TAG, and no request is retried.
        Log.d(TAG, error.toString());
    }
}
