/*
 * Shows repair options for a private home: a set of repair categories and a phone row for the
 * estate's repair line. onCreateView runs initView, initData and initEvent in that order, so every
 * view is bound before the request starts or the listeners attach. initData reads estateId from
 * the arguments and sends a ContactNumberNetEngine request with this fragment as its listener.
 * onSuccess or onFailure then reveals the info and dial rows, and a success also fills in the
 * number kept in repairPhoneNo. Tapping the dial row opens the dialer with that number, and each
 * category opens RepairsDescribeActivity labelled with the category name.
 */
package com.mobile.linlimediamobile.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.activity.RepairsDescribeActivity;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.ContactNumberNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.ContactNumberNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.ToastUtils;

import java.util.Map;

/**
 * 私人住宅
 */
public class PrivateHomesFragment extends Fragment implements BaseNetEngine.OnNetTaskListener,View.OnClickListener{

    private TextView tvlineMaintenance; //维修项目
    private TextView tvapplianceRepairers; //维修项目
    private TextView tvroomRepairs; //维修项目
    private TextView tvrushPipe; //维修项目
    private TextView tvunlocking; //维修项目
    private TextView tvfurnitureRepairs; //维修项目
    private LinearLayout ll_dial; //点击拨号控件
    private TextView tv_phone_number; //报修电话
    private LinearLayout llshowinfo; //默认隐藏的点击区域
    private ContactNumberNetData contactNumberNetData;
    private ContactNumberNetEngine contactNumberNetEngine;
    /**
     * Number from the last successful response. It is null until then, and the dial click checks
     * it before acting.
     */
    private String repairPhoneNo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privatehomes, null);
        initView(view);
        initData();
        initEvent();

        return view;
    }

    private void initEvent() {
        ll_dial.setOnClickListener(this);
        tvlineMaintenance.setOnClickListener(this);
        tvapplianceRepairers.setOnClickListener(this);
        tvroomRepairs.setOnClickListener(this);
        tvrushPipe.setOnClickListener(this);
        tvunlocking.setOnClickListener(this);
        tvfurnitureRepairs.setOnClickListener(this);
    }

    private void initData() {
        // Without arguments no request is sent, so the info and dial rows keep their layout
        // visibility.
        Bundle bundle = getArguments();
        if (bundle != null){
            // Bundle.getString returns null when the key is absent, and that null is passed on
            // into the request parameters.
            String estateId = bundle.getString("estateId");
            getContactNumber(estateId);
        }
    }

    private void getContactNumber(String estateId) {
        Map<String, String> map = new RequestParamsUtils().getNumberEstateData(estateId);
        // onSuccess tests the same request flag.
        contactNumberNetEngine = new ContactNumberNetEngine(getActivity(), map, HttpFlag.GETCONTACTNUMBER_FLAGE);
        contactNumberNetEngine.setOnNetTaskListener(this);
        contactNumberNetEngine.sendStringNetRequest();
    }

    private void initView(View root) {
        tvlineMaintenance = (TextView) root.findViewById(R.id.tv_lineMaintenance);
        tvapplianceRepairers = (TextView) root.findViewById(R.id.tv_applianceRepairers);
        tvroomRepairs = (TextView) root.findViewById(R.id.tv_roomRepairs);
        tvrushPipe = (TextView) root.findViewById(R.id.tv_rushPipe);
        tvunlocking = (TextView) root.findViewById(R.id.tv_unlocking);
        tvfurnitureRepairs = (TextView) root.findViewById(R.id.tv_furnitureRepairs);
        tv_phone_number = (TextView) root.findViewById(R.id.tv_phone_number);
        ll_dial = (LinearLayout) root.findViewById(R.id.ll_dial);
        llshowinfo = (LinearLayout) root.findViewById(R.id.ll_show_info);
    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        // Any non-null result reveals both rows, whatever flag it carries.
        if(data != null) {
            llshowinfo.setVisibility(View.VISIBLE);
            ll_dial.setVisibility(View.VISIBLE);
        }
        if (HttpFlag.GETCONTACTNUMBER_FLAGE == flag) {
            contactNumberNetData= (ContactNumberNetData) data;
            // Example: an empty or null repairPhoneNo shows 报修电话暂未提供. The dial row then does
            // nothing when tapped, because the click checks this same field.
            repairPhoneNo = contactNumberNetData.getRepairPhoneNo();
            if(!TextUtils.isEmpty(repairPhoneNo)){
                tv_phone_number.setText(repairPhoneNo);
            }else{
                tv_phone_number.setText("报修电话暂未提供");
            }
            if(contactNumberNetData==null){
                ToastUtils.showToast(contactNumberNetData.responseDesc);
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // A failed request still reveals both rows. repairPhoneNo stays null, so tv_phone_number
        // keeps whatever text it had and the dial row ignores taps.
        llshowinfo.setVisibility(View.VISIBLE);
        ll_dial.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_dial:
                // 拨打电话
                if (!TextUtils.isEmpty(repairPhoneNo)) {
                    Intent intent = new Intent();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tv_phone_number.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.tv_lineMaintenance://线路维修
                // Each category passes its label under "repairsItem"; the tv_unlocking row passes
                // 开锁/换锁.
                Intent lineInt = new Intent(getActivity(), RepairsDescribeActivity.class);
                lineInt.putExtra("repairsItem","线路维修");
                startActivity(lineInt);
                break;
            case R.id.tv_applianceRepairers://家电维修
                Intent jdwxInt = new Intent(getActivity(), RepairsDescribeActivity.class);
                jdwxInt.putExtra("repairsItem","家电维修");
                startActivity(jdwxInt);
                break;
            case R.id.tv_roomRepairs://房屋维修
                Intent fwwxInt = new Intent(getActivity(), RepairsDescribeActivity.class);
                fwwxInt.putExtra("repairsItem","房屋维修");
                startActivity(fwwxInt);
                break;
            case R.id.tv_rushPipe://管道疏通
                Intent gdstInt = new Intent(getActivity(), RepairsDescribeActivity.class);
                gdstInt.putExtra("repairsItem","管道疏通");
                startActivity(gdstInt);
                break;
            case R.id.tv_unlocking://开锁解锁
                Intent ksjsInt = new Intent(getActivity(), RepairsDescribeActivity.class);
                ksjsInt.putExtra("repairsItem","开锁/换锁");
                startActivity(ksjsInt);
                break;
            case R.id.tv_furnitureRepairs://家具维修
                Intent jjwxInt = new Intent(getActivity(), RepairsDescribeActivity.class);
                jjwxInt.putExtra("repairsItem","家具维修");
                startActivity(jjwxInt);
                break;
        }
    }
}
