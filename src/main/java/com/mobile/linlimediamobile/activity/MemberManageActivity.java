/*
 * Lists the members of each room the user belongs to, and lets members be added or removed. Both
 * onResume and pull-down call getMemberListDDatafromNet. Its reply reaches onSuccess, which keeps
 * the room list in memberLsit and sends MESSAGE_CODE, so that mHandler flattens the rooms into
 * mMemberList with initNet and attaches MyAdapter again. MyAdapter draws rows from mMemberList
 * alone and uses a null phone number to tell a room header from a member. A long press on a member
 * row goes through showInfo, which drops the row at once and calls deleteMemberData; that reply
 * also lands in onSuccess or onFailure.
 */
package com.mobile.linlimediamobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.bean.MemberInfo;
import com.mobile.linlimediamobile.bean.MemberListInfo;
import com.mobile.linlimediamobile.bean.Members;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.MemberNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.DeleteNetEngine;
import com.mobile.linlimediamobile.net.engine.MemberListEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.Loading;
import com.mobile.linlimediamobile.view.MyDialog;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the member list as flat rows: one header row per room, followed by one row per member of
 * that room. Network replies come back through onSuccess/onFailure, told apart by MEMBERLIST_FLAG
 * (list) and DELETEMEMBER_FLAG (delete).
 */
public class MemberManageActivity extends BaseActivity implements BaseNetEngine.OnNetTaskListener{
    /**
     * The only message code mHandler handles; onSuccess sends it once for each list reply that is
     * not null.
     */
    private static final int MESSAGE_CODE = 0;

    private static final String TAG = "MemberManageActivity";
    private TitleBar titleBar;
    private PullToRefreshListView listView ;
    private RelativeLayout mContainer;
    private Loading mLoading;
    //listview的适配器
    private MyAdapter adapter;

    /**
     * Flattened rows built by initNet and read by MyAdapter. It stays null until the first list
     * reply is handled, which is why the adapter is attached only inside mHandler.
     */
    private ArrayList<MemberInfo> mMemberList;
    private ImageView image_null;
    /**
     * Room list from the latest list reply, one entry per room, each carrying its nested members.
     */
    private List<MemberListInfo> memberLsit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The adapter is created here but attached to listView only after initNet has filled
        // mMemberList, because getCount reads mMemberList.size().
        adapter = new MyAdapter();
    }

    private void initView() {
        setContentView(R.layout.activity_membermanger);
        image_null = (ImageView) findViewById(R.id.member_null);
        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        listView = (PullToRefreshListView) findViewById(R.id.list_manager);
        setPullToRefreshLable();
        mLoading = (Loading) findViewById(R.id.member_view_loading);
        mContainer = (RelativeLayout) findViewById(R.id.rl_member_loading);
        // Until the first reply, the loading container covers the screen and the list is hidden.
        // onSuccess with a reply that is not null, or onFailure, swaps them back.
        mContainer.setVisibility(View.VISIBLE);
        mLoading.showLoading();
        listView.setVisibility(View.GONE);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("成员管理", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a 1500 ms delay the request is sent and the indicator is closed at once;
                // the new rows appear later, when the reply reaches onSuccess.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMemberListDDatafromNet();
                        listView.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉刷新
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No paging happens here: after the same 1500 ms delay, pulling up only
                        // shows this toast and closes the indicator.
                        ToastUtils.showToast("没有更多数据了");
                        listView.onRefreshComplete();
                    }
                }, 1500);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the first one after onCreate, so a member
        // added in AddMemberActivity shows up once this activity resumes.
        getMemberListDDatafromNet();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs on the UI thread; onSuccess hands the rebuild of the rows to it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CODE:
                    // initNet must run before setAdapter so that getCount never sees a null
                    // mMemberList. Setting the adapter again on each reply redraws every row from
                    // the new list.
                    initNet();
                    listView.setAdapter(adapter);
                    break;
            }

        }
    };
    /**
     * 设置下拉刷新和上拉加载更多的文字
     */
    private void setPullToRefreshLable() {
        //加载下拉刷新的文字效果
        ILoadingLayout startLoading = listView.getLoadingLayoutProxy(true, false);
        startLoading.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLoading.setRefreshingLabel("正在刷新中...");// 刷新时
        startLoading.setReleaseLabel("释放即可刷新");// 下拉达到一定距离时，显示的提示

        //加载上拉加载更多的文字效果
        ILoadingLayout endLoading = listView.getLoadingLayoutProxy(false, true);
        endLoading.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLoading.setRefreshingLabel("拼命加载中...");// 刷新时
        endLoading.setReleaseLabel("释放即可加载更多");// 上拉达到一定距离时，显示的提示
    }

    /**
     * 功能：删除成员资料的网络请求
     */
    private void deleteMemberData(String recordId) {
        //封装请求参数
        Map<String,String> map = new RequestParamsUtils().DeleteMember(recordId);
        //初始化DeleteNetEngine
        DeleteNetEngine deleteMemberList = new DeleteNetEngine(this,map, HttpFlag.DELETEMEMBER_FLAG);
        // recordId comes from the member row chosen in showInfo. The server's answer appears as a
        // toast in onSuccess.
        deleteMemberList.setOnNetTaskListener(this);
        deleteMemberList.sendStringNetRequest();
    }

    /**
     * 功能：获取成员列表数据
     */
    private void getMemberListDDatafromNet() {
        //封装请求参数
        Map<String,String> map = new RequestParamsUtils().getMemberList();
        //初始化MemberListEngine
        MemberListEngine memberListEngine = new MemberListEngine(this, HttpFlag.MEMBERLIST_FLAG,map);
        // A new engine is made on each call. If a resume and a pull-down overlap, both replies
        // reach onSuccess, and the later one replaces memberLsit.
        memberListEngine.setOnNetTaskListener(this);
        memberListEngine.sendStringNetRequest();
    }

    /**
     *功能：初始化网络获得的成员数据
     */
    private void initNet() {

        // Rebuilt from scratch on every call. Each room adds one header row with no phone number,
        // followed by one row per member that copies the room fields and adds phone, record id and
        // role. Example: rooms with 3 and 1 members give 2 + 3 + 1 = 6 rows, with headers at
        // positions 0 and 4.
        mMemberList = new ArrayList<MemberInfo>();

        for(int i=0;i<memberLsit.size();i++){
            MemberListInfo mRemoteInfo = memberLsit.get(i);
            MemberInfo info = new MemberInfo();
            //加入内容部分
            info.setText(mRemoteInfo.getText());
            info.setEstateId(mRemoteInfo.getEstateId());
            info.setRoomNumber(mRemoteInfo.getRoomNo());
            info.setUnitId(mRemoteInfo.getUnitId());//单元id
            mMemberList.add(info);

            // A room whose member list is empty contributes only its header row.
            ArrayList<Members> mMembers = (ArrayList<Members>) mRemoteInfo.getMembers();
            for(int j=0;j<mMembers.size();j++){
                MemberInfo info1 = new MemberInfo();
                info1.setText(mRemoteInfo.getText());
                info1.setEstateId(mRemoteInfo.getEstateId());
                info1.setRoomNumber(mRemoteInfo.getRoomNo());
                info1.setUnitId(mRemoteInfo.getUnitId());//单元id
                //加入成员数据部分
                info1.setPhoneNumber(mMembers.get(j).getPhoneNo());
                info1.setRecordId(mMembers.get(j).getRecordId());
                info1.setRole(mMembers.get(j).getRole());
                mMemberList.add(info1);
            }
        }
    }


    @Override
    public void onSuccess(BaseNetData data, int flag) {
        // The loading view is hidden only when a reply object exists; a null reply leaves it
        // showing.
        if ((data != null) && (mLoading != null)) {
            mLoading.hideLoading();
            mContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if(HttpFlag.MEMBERLIST_FLAG == flag){
            MemberNetData memberNetData  = (MemberNetData) data;
            // A null list reply leaves memberLsit and the rows as they were and only shows a
            // toast.
            if(memberNetData == null){
                ToastUtils.showToast("没有相关数据");
            }else{
                memberLsit = memberNetData.getMemberListData();
                // The room list is stored through SPUtils under the key "memberLsit" before the
                // rows are rebuilt.
                SPUtils.put(MemberManageActivity.this, "memberLsit", memberLsit);
                // An empty list swaps the list for the image_null placeholder, but MESSAGE_CODE is
                // still sent, so the adapter is attached with zero rows.
                if(memberLsit.size() == 0){
                    listView.setVisibility(View.GONE);
                    image_null.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessage(MESSAGE_CODE);
            }
        }else if(HttpFlag.DELETEMEMBER_FLAG == flag){
            // The server's description is shown whatever the outcome. A responseCode other than 0
            // reloads the list, so that the row removed early in showInfo comes back.
            ToastUtils.showToast(data.responseDesc);//删除成员资料
            if(data.responseCode != 0){
                getMemberListDDatafromNet();
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // After a failure, the list is shown, so that it can be pulled to load again. A failed
        // delete reloads the list, to bring back the removed row.
        if (mLoading != null) {
            mLoading.hideLoading();
            mContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if(HttpFlag.DELETEMEMBER_FLAG == flag){
            getMemberListDDatafromNet();
        }
    }

    /**
     * ListView适配器
     * @ClassName: MyAdapter
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Counts flattened rows, headers included. This is safe because mMemberList is
            // assigned before this adapter is attached.
            return mMemberList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMemberList.get(position) ;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids shift whenever showInfo removes a row.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are recycled, so every bind sets the visibility of both halves; otherwise a
            // reused row could still show the other kind's fields.
            if(convertView==null){
                convertView = View.inflate(UIUtils.getContext(), R.layout.manageractivity_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mAbove = (RelativeLayout) convertView.findViewById(R.id.rl_member_above);
                viewHolder.mEstateName = (TextView) convertView.findViewById(R.id.tv_member_estaname);
                viewHolder.person_add = (ImageButton) convertView.findViewById(R.id.im_member_add);
                viewHolder.person_icon = (ImageView) convertView.findViewById(R.id.iv_member_head);
                viewHolder.person_name = (TextView) convertView.findViewById(R.id.tv_member_name);
                viewHolder.person_Type = (TextView) convertView.findViewById(R.id.tv_member_type);

                viewHolder.mBelow = (RelativeLayout) convertView.findViewById(R.id.rl_member_below);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MemberInfo mMemberInfo = mMemberList.get(position);
            // A null phone number marks a header row, because initNet sets the phone number only
            // on member rows.
            if(mMemberInfo.getPhoneNumber() == null){
                viewHolder.mAbove.setVisibility(View.VISIBLE);
                viewHolder.mEstateName.setText(mMemberInfo.getText());
                viewHolder.mBelow.setVisibility(View.GONE);

                viewHolder.person_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberManageActivity.this,AddMemberActivity.class);
                        // Reads the row when the button is clicked, through the captured position,
                        // and passes the room's estate id, unit id and room number to
                        // AddMemberActivity with request code 1.
                        intent.putExtra("estateId",mMemberList.get(position).getEstateId());
                        intent.putExtra("unitId",mMemberList.get(position).getUnitId());
                        intent.putExtra("roomNo",mMemberList.get(position).getRoomNumber());
                        startActivityForResult(intent,1);
                    }
                });

            }else{
                viewHolder.mAbove.setVisibility(View.GONE);
                viewHolder.mBelow.setVisibility(View.VISIBLE);
                viewHolder.person_icon.setImageResource(R.drawable.default_round_head);
                viewHolder.person_name.setText(mMemberInfo.getPhoneNumber());
                // Role "1" gets the green admin badge; any other string is shown with the yellow
                // member badge.
                if(mMemberInfo.getRole().equals("1")){
                    viewHolder.person_Type.setBackgroundResource(R.drawable.listview_type_green);
                    viewHolder.person_Type.setText("管理员");
                }else{
                    viewHolder.person_Type.setBackgroundResource(R.drawable.listview_type_yellow);
                    viewHolder.person_Type.setText("成员");
                }
            }

            // Set on every row, but only member rows open the delete dialog. Returning true
            // consumes the long press on header rows too, so no click follows it.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mMemberList.get(position).getPhoneNumber() !=null){
                        showInfo(position , adapter);
                    }
                    return true;
                }
            });

            return convertView;
        }

    }
    /**
     * Holds the views of one recycled row: the header half (mAbove, mEstateName, person_add) and
     * the member half (mBelow and the views below it).
     */
    static private class ViewHolder{
        public RelativeLayout mAbove;
        public TextView mEstateName;
        public ImageButton person_add;

        public RelativeLayout mBelow;
        public ImageView person_icon;
        public TextView person_name;
        public TextView person_Type;
    }

    /**
     * position is the one captured when the row was bound. Rows with role "1" are refused with a
     * toast, and notifyDataSetChanged runs in both branches.
     */
    protected void showInfo(final int position , final MyAdapter adapter) {
        new MyDialog.Builder(this)
                .setMessage("您确定删除吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        MemberInfo mMemberInfo = mMemberList.get(position);
                        if(mMemberInfo.getRole().equals("1")){
                            ToastUtils.showToast("管理员不能被删除!");
                        }else{
                            // The row is removed from the list before the server responds. The
                            // outcome is shown as a toast in the DELETEMEMBER_FLAG branch; a refusal reloads
                            // the list.
                            mMemberList.remove(position);
                            //调用删除网络请求
                            deleteMemberData(mMemberInfo.getRecordId());
                        }
                        dialog.dismiss();
                        // Rebinds the rows, so after a removal the listeners pick up the shifted
                        // positions.
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
