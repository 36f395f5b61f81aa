/*
 * Collects the remaining details of a repair order and submits it. It starts from the description,
 * item label and local image paths in the launching intent. It requests the user's village list,
 * which fills the address wheel, and an upload token, and one onSuccess callback routes both
 * replies and the order reply by flag. Picking an address stores its unit id and writes its estate
 * id to preferences, and appointment values can arrive through onNewIntent. Submit checks the
 * fields in order, uploads each image under a random name, and then sends the order with the
 * joined names; a successful reply opens the repair record screen and closes this one.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.adapter.ArrayWheelAdapter;
import com.mobile.linlimediamobile.bean.CredentialsInfo;
import com.mobile.linlimediamobile.bean.EstateInfo;
import com.mobile.linlimediamobile.net.data.AddOrderNetData;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.MyVillageNetData;
import com.mobile.linlimediamobile.net.data.TokenForUploadNetData;
import com.mobile.linlimediamobile.net.engine.AddOrderNetEngine;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.MyVillageNetEngine;
import com.mobile.linlimediamobile.net.engine.TokenForUploadNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.KeyBoardUtils;
import com.mobile.linlimediamobile.util.OSSClientALY;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;
import com.mobile.linlimediamobile.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 报修内容
 */
public class RepairsContentActivity extends BaseActivity implements View.OnClickListener, BaseNetEngine.OnNetTaskListener {
    private PopupWindow address_popupwindow;//地址滚轮

    private RelativeLayout addrootview, rlphoneNumber;//根布局

    private TitleBar mainTitleBar;//标题
    private EditextWithDelete etphoneNumber;//手机号码
    private TextView tvrepairsType;//报修类型
    private TextView tvrepairsItem;//报修事项
    private TextView tvrepairscontent;//报修内容
    private TextView tvrepairsman;//报修人
    private TextView tvserviceAddress;//服务地址
    private TextView appointmenttime;//预约时间
    private Button btsubmit;//提交按钮
    private LinearLayout root_bg;//筛选区域
    private TextView tv_addressRepair;//服务地址

    //服务地址
    private ArrayList<String> address_list;
    private WheelView address_wv;//滚轮
    /**
     * Index into both address_list and estateList, which are built in the same order, so one index
     * picks matching entries in each.
     */
    private int address_currentItem;
    private TextView tv_yeartime;
    private TextView tv_hourtime;
    private WheelView year_mv;
    private ArrayList<String> year_list;
    private WheelView hour_mv;
    private ArrayList<String> hour_list;
    private PopupWindow time_popupwindow;
    private LinearLayout ll_twowv;//二级滚轮容器
    /**
     * Filled from the village reply; address_list holds one label per entry, at the same position.
     */
    private List<EstateInfo> estateList;
    private int year_currentItem;//年月日当前位置
    private int hour_currentItem;//小时当前位置

    /**
     * Stays null until the token reply carries credentials, and submit refuses to upload while it
     * is null.
     */
    private CredentialsInfo credentialsInfo;//临时凭证信息

    /**
     * Local image paths from the intent, passed on to the record screen after a successful order.
     */
    private ArrayList<String> pictureArrayList;

    String repairsType;
    String repairsItem;
    String repairscontent;
    String repairUser;
    String userPhone;
    String serveAddress;
    String estateId;
    private String unitId;

    /**
     * Set in onNewIntent; at submit, when both are non-empty, they replace the texts shown in the
     * two time views.
     */
    private String appointday;
    private String appointhour;

    private String TAG = RepairsContentActivity.class.getName();

    /**
     * initView must run first because it fills repairItemMap. The village list and the upload
     * token are both requested at start, and their replies arrive later in onSuccess under their
     * flags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairscontent);
        initView();
        initData();
        initEvent();
        getVillageData();
        getTokenForUpload();
    }

    //    获取临时许可证TOKEN
    protected void getTokenForUpload() {
        Map<String, String> map = new RequestParamsUtils().getTokenUpload();
        TokenForUploadNetEngine tokenForUploadNetEngine = new TokenForUploadNetEngine(this, map, HttpFlag.UPLOAD_FLAG);
        tokenForUploadNetEngine.setOnNetTaskListener(this);
        tokenForUploadNetEngine.sendStringNetRequest();
    }

    @Override
    protected void onResume() {
        // The saved householder name fills the reporter field only when it is non-empty.
        String householder = SPUtils.get(RepairsContentActivity.this, "householder", "").toString().trim();
        if (!householder.isEmpty()) {
            tvrepairsman.setText(householder);
        }
        String phone = SPUtils.get(RepairsContentActivity.this, "phone", "").toString().trim();
        // The saved phone is always written, even an empty one, so on every resume a number typed
        // before leaving the screen is replaced by the saved value.
        etphoneNumber.setText(phone);
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing type extra gives 0, which leaves the time views untouched.
            int type = intent.getIntExtra("type", 0);
            appointday = intent.getStringExtra("appointday");
            appointhour = intent.getStringExtra("appointhour");
            if (1 == type) {
                // getIntent still returns the intent that started the activity, because setIntent
                // is not called. appointday and appointhour are taken from the new intent whatever
                // the outcome of this check.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    tv_yeartime.setText(appointday);
                    tv_hourtime.setText(appointhour);
                }
            }
        }
    }


    /**
     * The flag routes the reply to the order branch of onSuccess.
     */
    private void submitOrderNet(String repairsType, String repairsItem, String repairscontent, String pictureAddress, String userName, String userPhone,
                                String serveAddress, String estateId, String uintId, String advanceDate, String advanceTimeBucket) {
        // pictureAddress is the comma-joined list of uploaded object names built in uploadImage,
        // and the arguments go to addOrder in this order.
        Map<String, String> map = new RequestParamsUtils().addOrder(repairsType, repairsItem, repairscontent, pictureAddress, userName, userPhone,serveAddress,
                estateId, uintId, advanceDate, advanceTimeBucket);
        AddOrderNetEngine addOrderNetEngine = new AddOrderNetEngine(this, map, HttpFlag.ADDORDER_FLAG);
        addOrderNetEngine.setOnNetTaskListener(this);
        addOrderNetEngine.sendStringNetRequest();
    }


    private void initView() {

        // Maps the item label shown on screen to the code sent with the order; a label not in the
        // map gives a null item code at submit.
        repairItemMap.put("线路维修","1");
        repairItemMap.put("家电维修","2");
        repairItemMap.put("房屋维修","3");
        repairItemMap.put("管道疏通","4");
        repairItemMap.put("开锁/换锁","5");
        repairItemMap.put("家具维修","6");


        mainTitleBar = (TitleBar) findViewById(R.id.titleBar);
        tvrepairsType = (TextView) findViewById(R.id.tv_repairsType);
        tvrepairsItem = (TextView) findViewById(R.id.tv_repairsItem);
        tvrepairscontent = (TextView) findViewById(R.id.tv_repairscontent);
        rlphoneNumber = (RelativeLayout) findViewById(R.id.rl_phoneNumber);
        tvrepairsman = (TextView) findViewById(R.id.tv_repairsman);
        etphoneNumber = (EditextWithDelete) findViewById(R.id.et_phoneNumber);
        tvserviceAddress = (TextView) findViewById(R.id.tv_serviceAddress);
        appointmenttime = (TextView) findViewById(R.id.tv_appointmenttime);
        btsubmit = (Button) findViewById(R.id.bt_submit);
        tv_addressRepair = (TextView) findViewById(R.id.tv_addressRepair);
        addrootview = (RelativeLayout) findViewById(R.id.add_rootview);
        root_bg = (LinearLayout) findViewById(R.id.root_bg);
        tv_yeartime = (TextView) findViewById(R.id.tv_yeartime);
        tv_hourtime = (TextView) findViewById(R.id.tv_hourtime);
        ll_twowv = (LinearLayout) findViewById(R.id.ll_twowv);
        mainTitleBar.setBgColor(getResources().getColor(R.color.white));
        mainTitleBar.showLeft("报修内容", this.getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        // A missing extra leaves the text empty and the path list null.
        String RepairsDescribe = getIntent().getStringExtra("gzms");
        tvrepairscontent.setText(RepairsDescribe);

        String repairsItem = getIntent().getStringExtra("repairsItem");
        tvrepairsItem.setText(repairsItem);

        pictureArrayList = getIntent().getStringArrayListExtra("uploadPaths");
    }

    private void getVillageData() {
        Map<String, String> map = new RequestParamsUtils().myVillage();
        MyVillageNetEngine myVillageNetEngine = new MyVillageNetEngine(this, map, HttpFlag.MY_VILLAGE_FLAG);
        myVillageNetEngine.setOnNetTaskListener(this);
        myVillageNetEngine.sendStringNetRequest();
    }


    private void initEvent() {
        addrootview.setOnClickListener(this);
        tvserviceAddress.setOnClickListener(this);
        appointmenttime.setOnClickListener(this);
        btsubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击页面的空白处隐藏软键盘
            case R.id.add_rootview:
                KeyBoardUtils.closeKeyBord(addrootview);
                break;
            //服务地址PopupWindow
            case R.id.tv_serviceAddress:
                // The wheel opens once the village list has given at least one address.
                if (address_list != null && !address_list.isEmpty()) {
                    showAddressWindow(tvserviceAddress, address_list);
                }
                break;
            //预约时间
            case R.id.tv_appointmenttime:
                // The chosen time is not read here; submit reads it from the time views or from
                // the values set in onNewIntent.
                Intent i = new Intent(this, AppointDayActivity.class);
                startActivity(i);
                break;
            //提交
            case R.id.bt_submit:
                // The label 个人住宅 gives type "0"; any other text, including an empty field, gives
                // "1".
                if (tvrepairsType.getText().equals("个人住宅")) {
                    repairsType = "0";
                } else {
                    repairsType = "1";
                }
                // The item code is looked up by the displayed label; a label that is not a key in
                // repairItemMap gives null.
                repairsItem = repairItemMap.get(tvrepairsItem.getText());
                repairscontent = tvrepairscontent.getText().toString().trim();
                repairUser = tvrepairsman.getText().toString();
                userPhone = etphoneNumber.getText().toString();
                serveAddress = tv_addressRepair.getText().toString();
                // The estate id comes from saved preferences, written when an address is picked,
                // and is null if none was ever picked.
                estateId = (String) SPUtils.get(this, "repairsEstateId", null);
                // The view texts are used unless both onNewIntent values are non-empty. For
                // example, a set appointday with an empty appointhour keeps both view texts.
                advanceDate = tv_yeartime.getText().toString();
                advanceTimeBucket = tv_hourtime.getText().toString();
                if (!TextUtils.isEmpty(appointday) && !TextUtils.isEmpty(appointhour)) {
                    advanceDate = appointday;
                    advanceTimeBucket = appointhour;
                }
                // The checks run in order and only the first failure is shown. The placeholder
                // 请选择预约时间 counts as an empty time. The phone number is not checked. Without the
                // upload token (its request failed or gave none) nothing is uploaded or sent.
                if (TextUtils.isEmpty(serveAddress)) {
                    ToastUtils.show(this,"服务地址不能为空！");
                }else if (TextUtils.isEmpty(repairUser)) {
                    ToastUtils.show(this,"报修人不能为空！");
                }else if ("请选择预约时间".equals(advanceDate) || TextUtils.isEmpty(advanceDate)) {
                    ToastUtils.show(this,"预约时间不能为空！");
                }else if (credentialsInfo == null) {
                    ToastUtils.show(this,"上传凭证获取失败！");
                }else {
                    // uploadImage both uploads the images and then sends the order.
                    List<String> uploadArray = getIntent().getStringArrayListExtra("uploadPaths");
                    uploadImage(uploadArray);
                }
                break;
        }
    }

    /**
     * A new popup and wheel are built on every call, and address_wv is replaced each time.
     */
    private void showAddressWindow(View parent, ArrayList<String> address_list) {
        //加载popwindow布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_style, null);
        //二级滚轮
        address_wv = (WheelView) view.findViewById(R.id.popup_wv);
        //创建popupwindow对象
        address_popupwindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置背景
        address_popupwindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_wheelbg));
        //设置外围是否可以获取焦点
        address_popupwindow.setOutsideTouchable(true);

        //设置滚轮是否可以获取焦点
        address_popupwindow.setFocusable(true);

        //布局容器
        root_bg.setVisibility(View.VISIBLE);
        // Dims the filter area while the popup is open; onDismiss hides it and sets alpha back to 1.0.
        root_bg.setAlpha(0.7f);//0.0-1.0
        //设置adapter
        ArrayWheelAdapter<String> addressadapter = new ArrayWheelAdapter<String>(address_list);
        address_wv.setAdapter(addressadapter);

        //		取消按钮
        Button leftBtn = (Button) view.findViewById(R.id.pop_leftbtn);
        Button rightbtn = (Button) view.findViewById(R.id.pop_rightbtn);
        //确定按钮
        rightbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 销毁弹出框
                address_popupwindow.dismiss();
                // Only the right button applies the pick; the left button and touches outside
                // close the popup without changing any field.
                showSelectedResult(address_wv);

            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 销毁弹出框
                address_popupwindow.dismiss();
            }
        });
        address_popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                root_bg.setVisibility(View.GONE);
                root_bg.setAlpha(1.0f);
            }

        });
        //设置popupwindow位置
        address_popupwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void showSelectedResult(WheelView view) {
        // Only the address wheel is handled; any other wheel passed in changes nothing.
        if (view == address_wv) {
            address_currentItem = address_wv.getCurrentItem();
            // The same index reads the label and the estate entry. For example, pick 2 uses
            // address_list.get(2) together with the room, unit and estate of estateList.get(2).
            String address = address_list.get(address_currentItem);
            String roomNo = estateList.get(address_currentItem).getRoomNo();
            unitId = estateList.get(address_currentItem).getUnitId();
            // The estate of the address picked is kept for the time buckets and the order.
            SPUtils.put(this, "repairsEstateId", estateList.get(address_currentItem).getEstateId());
            tv_addressRepair.setText(address);
            // The reporter name is filled only when the field is empty. For example, room 1203
            // gives 1203号房主.
            if ("".equals(tvrepairsman.getText().toString())) {
                tvrepairsman.setText(roomNo + "号房主");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    String advanceDate;
    String advanceTimeBucket;
    private String picture = "";

    /**
     * The field initializer runs before onCreate, so initView can fill the map.
     */
    HashMap<String,String> repairItemMap = new HashMap<>();



    /**
     * responseCode 0 is success, 1 shows the server message, and any other code is ignored.
     */
    @Override
    public void onSuccess(BaseNetData data, int flag) {

        // A code other than 0 or 1 from any reply shows nothing.
        if (HttpFlag.ADDORDER_FLAG == flag) {
            AddOrderNetData addOrderNetData = (AddOrderNetData) data;
            if (0 == addOrderNetData.responseCode) {
                ToastUtils.showToast(addOrderNetData.responseDesc);
                Intent intent = new Intent(RepairsContentActivity.this, RepairsRecordActivity.class);
                intent.putStringArrayListExtra("localPicturePaths", pictureArrayList);
                startActivity(intent);
                // Finishing removes this form from the back stack once the order is accepted.
                finish();
            } else if (1 == addOrderNetData.responseCode) {
                ToastUtils.showToast(addOrderNetData.responseDesc);
            }
        } else if (HttpFlag.UPLOAD_FLAG == flag) {
            TokenForUploadNetData tokenForUploadNetData = (TokenForUploadNetData) data;
            // A reply without credentials shows the server message and leaves credentialsInfo
            // null, which blocks submit.
            if (tokenForUploadNetData.getCredentialsInfo() != null) {
                credentialsInfo = tokenForUploadNetData.getCredentialsInfo();
            } else {
                ToastUtils.showToast(tokenForUploadNetData.responseDesc);
            }
        } else if (HttpFlag.MY_VILLAGE_FLAG == flag) {
            MyVillageNetData myVillageNetData = (MyVillageNetData) data;
            if (0 == myVillageNetData.responseCode) {
                estateList = myVillageNetData.getEstateList();
                // Each label joins estate name, unit and room number with no separator, so name A,
                // unit 3 and room 101 give "A3101". A null estate list leaves address_list null,
                // and the address wheel then does not open.
                if (estateList != null) {
                    address_list = new ArrayList<String>();
                    for (int i = 0; i < estateList.size(); i++) {
                        address_list.add(new StringBuilder(String.valueOf(estateList.get(i).getEstateName())).
                                append(estateList.get(i).getUnit()).
                                append(estateList.get(i).getRoomNo()).
                                toString());
                    }
                }
            } else if (1 == myVillageNetData.responseCode) {
                ToastUtils.showToast(myVillageNetData.responseDesc);
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // Failures of all three requests are only logged; a failed token or village request leaves
        // credentialsInfo or address_list as they were.
        Log.d(TAG, error.toString());
    }

    public void uploadImage(List<String> pictureArray) {

        // Every connection value comes from the token reply, so this method depends on the null
        // check in onClick.
        String endpoint = credentialsInfo.getEndpoint();
        String securityToken = credentialsInfo.getSecurityToken();
        String bucketName = credentialsInfo.getBucketName();
        String accessKeySecret = credentialsInfo.getAccessKeySecret();
        String accessKeyId = credentialsInfo.getAccessKeyId();

        OSSClientALY aly = new OSSClientALY(bucketName,accessKeyId,accessKeySecret,securityToken,endpoint);

        // 每次提交重新拼接图片名
        picture = "";
        try {
            for (int i = 0; i < pictureArray.size(); i++) {
                UUID uuid = UUID.randomUUID();
                // Each image gets a random UUID name with a .jpg suffix, whatever its source file
                // is.
                String fileStr = uuid.toString()+".jpg";
                aly.uploadFile(RepairsContentActivity.this, fileStr,pictureArray.get(i));
                // Commas go between names only, so three images a, b and c give
                // "a.jpg,b.jpg,c.jpg".
                if (i == pictureArray.size() -1){//判断是不是最后一个
                    picture +=  fileStr;
                }else {
                    picture +=  fileStr+",";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order is sent right after the loop, with the fields read in onClick and the unitId
        // set when an address was picked.
        submitOrderNet(repairsType,repairsItem,repairscontent,  picture,  repairUser,  userPhone,serveAddress,
                estateId,  unitId,  advanceDate,  advanceTimeBucket);
    }


}
