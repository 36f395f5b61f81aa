/*
 * Builds the 我的 profile tab. initView inflates fragment_my, looks up six clickable rows and a name
 * label, and fills the label from the stored "phone" preference. initEvent must run after
 * initView, because it registers this fragment as the click listener on the rows that initView
 * found. onClick maps each row's view id to one activity and starts it, and only the 我的小区 row
 * passes an extra. The state that reaches beyond this screen is the "phone" value read through
 * SPUtils and the status bar tint set on BaseActivity.tintManager.
 */
package com.mobile.linlimediamobile.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.activity.AccessRecordActivity;
import com.mobile.linlimediamobile.activity.BaseActivity;
import com.mobile.linlimediamobile.activity.MemberManageActivity;
import com.mobile.linlimediamobile.activity.MyVillageActivity;
import com.mobile.linlimediamobile.activity.UserInfoActivity;
import com.mobile.linlimediamobile.activity.SettingActivity;
import com.mobile.linlimediamobile.activity.UserFeedbackActivity;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.TitleBar;

/**
 * 类描述：我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{
    private View mView;
    private TitleBar titleBar;
    private    RelativeLayout mUserInfo; //个人信息
    private    RelativeLayout mVillage;  //我的小区
    private    RelativeLayout mMember;   //成员管理
    private    RelativeLayout mVisitRecord;   //访问记录
    private    RelativeLayout mFeedback;   //用户反馈
    private    RelativeLayout mSetting;   //系统设置
    /**
     * Last value read from the "phone" preference, or an empty string when nothing is stored.
     */
    private String phone;
    private TextView mName;

    @Override
    protected View initView() {
        mView = View.inflate(UIUtils.getContext(), R.layout.fragment_my, null);
        // Changes the colour on the tintManager held in BaseActivity's static field each time this
        // view is built.
        BaseActivity.tintManager.setTintColor(Color.parseColor("#e3f0fa"));
        mUserInfo = (RelativeLayout) mView.findViewById(R.id.rl_userInfo);
        mVillage = (RelativeLayout) mView.findViewById(R.id.rl_my_Village);
        mMember = (RelativeLayout) mView.findViewById(R.id.rl_myMember);
        mVisitRecord = (RelativeLayout) mView.findViewById(R.id.rl_myVisitRecord);
        mFeedback = (RelativeLayout) mView.findViewById(R.id.rl_my_userFeedback);
        mSetting = (RelativeLayout) mView.findViewById(R.id.rl_mySetting);
        mName = (TextView)mView.findViewById(R.id.user_name);
        // Falls back to "" when no phone is stored, and in that case the check below leaves
        // user_name with the text from the layout.
        phone = (String)SPUtils.get(getActivity(),"phone","");
        if(!TextUtils.isEmpty(phone)) {
            mName.setText(phone);
        }
        return mView;
    }

    @Override
    protected void initEvent() {
        // Every row shares this fragment as its listener, so onClick tells the rows apart only by
        // view id.
        mUserInfo.setOnClickListener(this);
        mVillage.setOnClickListener(this);
        mMember.setOnClickListener(this);
        mVisitRecord.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mSetting.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here; the only data, the stored phone, is read in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // A view id with no matching case falls through, and nothing is started.
        switch (v.getId()){
            case R.id.rl_userInfo://个人信息
                Intent Info = new Intent(UIUtils.getContext(), UserInfoActivity.class);
                // Activities are started on UIUtils.getContext() rather than on getActivity().
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                // context that is not an Activity, and every case below sets it before starting.
                Info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(Info);
                break;
            case R.id.rl_my_Village://我的小区
                Intent myVillageIntent = new Intent(UIUtils.getContext(), MyVillageActivity.class);
                // Only this row adds an extra; with TYPE_SECOND under "tag", MyVillageActivity's
                // row clicks return no result.
                myVillageIntent.putExtra("tag",MyVillageActivity.TYPE_SECOND);
                myVillageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(myVillageIntent);
                break;
            case R.id.rl_myMember://成员管理
                Intent mMember = new Intent(UIUtils.getContext(), MemberManageActivity.class);
                mMember.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(mMember);
                break;
            case R.id.rl_myVisitRecord://访问记录
                Intent mAccessRecord = new Intent(UIUtils.getContext(), AccessRecordActivity.class);
                mAccessRecord.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(mAccessRecord);
                break;
            case R.id.rl_my_userFeedback://用户反馈
                Intent mFeedback = new Intent(UIUtils.getContext(), UserFeedbackActivity.class);
                mFeedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(mFeedback);
                break;
            case R.id.rl_mySetting://系统设置
                Intent mSetting = new Intent(UIUtils.getContext(), SettingActivity.class);
                mSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(mSetting);
                break;
        }
    }
}
