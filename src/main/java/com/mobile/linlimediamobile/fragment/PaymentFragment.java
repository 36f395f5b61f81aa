/*
 * Shows the 缴费 tab, where the user picks an estate unit from a bottom wheel popup and then opens
 * the payment screen. initView builds the title bar and fills city_list through initNetData with
 * twenty fixed entries, so the list exists before any click. Tapping the search row calls
 * showCityWindow, which dims root_bg behind a new PopupWindow holding a WheelView. Its confirm
 * button calls showSelectedResult, which stores the wheel index in addressId and writes the unit
 * name to tv_address. The search button starts PaymentActivity on its own.
 */
package com.mobile.linlimediamobile.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.activity.PaymentActivity;
import com.mobile.linlimediamobile.adapter.ArrayWheelAdapter;
import com.mobile.linlimediamobile.util.UIUtils;
import com.mobile.linlimediamobile.view.TitleBar;
import com.mobile.linlimediamobile.widget.WheelView;

import java.util.ArrayList;

/**
 * 类描述：缴费门户
 */
public class PaymentFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private TitleBar titleBar;
    private RelativeLayout select_address;
    private Button bt_search;
    private TextView tv_address;
    private LinearLayout root_bg;

    //滚轮部分
    private int  addressId;
    private ArrayList<String> city_list;
    /**
     * A new popup is created on every call to showCityWindow, and the button listeners dismiss
     * whichever one is current.
     */
    private PopupWindow address_pup;
    private WheelView address_wheel;
    @Override
    protected View initView() {
            mView = View.inflate(UIUtils.getContext(), R.layout.fragment_payment, null);
            titleBar = (TitleBar) mView.findViewById(R.id.mainTitleBar);
            titleBar.setBgColor(getResources().getColor(R.color.white));
            select_address = (RelativeLayout)mView.findViewById(R.id.rl_search_input);
            bt_search = (Button)mView.findViewById(R.id.bt_search);
            tv_address = (TextView)mView.findViewById(R.id.tv_dtail_address);
            root_bg = (LinearLayout)mView.findViewById(R.id.root_bg);
            titleBar.showTitle("缴费");
            initNetData();
            return mView;
    }

    /**
     * Fills the list locally with 20 entries and makes no network call. Even i gives 四季花城i单元 and
     * odd i gives 安居花园i单元, so i=0 yields 四季花城0单元 and i=1 yields 安居花园1单元.
     */
    private void initNetData() {
        city_list = new ArrayList<String>();
        for (int i = 0;  i < 20; i++) {
             if(i%2==0 ){
                 city_list.add("四季花城" +i + "单元");
             }else {
                 city_list.add("安居花园" +i + "单元");
             }
        }
    }

    @Override
    protected void initEvent() {
        select_address.setOnClickListener(this);
        bt_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    private void showCityWindow(View parent,ArrayList<String> city_list) {
        // 加载popupWindow的布局文件
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_style, null);
        address_wheel = (WheelView) view.findViewById(R.id.popup_wv);
        view.startAnimation(AnimationUtils.loadAnimation(UIUtils.getContext(), R.anim.popup_photo_enter));

        //初始化
        address_pup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // On older Android releases, a PopupWindow closes on outside touches only when it has a
        // background drawable, so the drawable is set before touch and focus are enabled.
        address_pup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_wheelbg));
        //设置触屏关闭pop
        address_pup.setOutsideTouchable(true);
        address_pup.setFocusable(true);

        //禁止背景图片
        root_bg.setVisibility(View.VISIBLE);
        // root_bg is the dimming layer. It becomes visible here at 0.4 alpha, and each close path
        // below sets it back to GONE and alpha 1.0.
        root_bg.setAlpha(0.4f);// 设置透明度

        //设置wheelview数据
        ArrayWheelAdapter<String> cityadapter = new ArrayWheelAdapter<String>(city_list);
        address_wheel.setAdapter(cityadapter);
        // Restores the wheel to the item confirmed last time.
        address_wheel.setCurrentItem(addressId);

        Button leftBtn = (Button) view.findViewById(R.id.pop_leftbtn);
        Button rightbtn = (Button) view.findViewById(R.id.pop_rightbtn);

        rightbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                root_bg.setVisibility(View.GONE);
                root_bg.setAlpha(1.0f);// 设置透明度pop
                address_pup.dismiss();
                // Confirm path: only this button copies the wheel position into addressId and the
                // label.
                showSelectedResult(address_wheel);


            }
        });
        
        // Cancel path: the popup closes without reading the wheel, so addressId and tv_address
        // keep the previous choice.
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                root_bg.setVisibility(View.GONE);
                root_bg.setAlpha(1.0f);// 设置透明度
                address_pup.dismiss();
            }
        });
        // Runs on every dismissal, including outside touches that bypass both buttons, so the
        // dimming is cleared on those paths too.
        address_pup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                root_bg.setVisibility(View.GONE);
                root_bg.setAlpha(1.0f);// 设置透明度
            }
        });
        address_pup.showAtLocation(parent,Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择完滚轮后结果
     *
     */
    protected void showSelectedResult(WheelView view) {
        // Reads the field address_wheel, not the parameter; from the confirm button both refer to
        // the same wheel. Example: confirming row 3 sets addressId to 3 and shows 安居花园3单元.
        addressId = address_wheel.getCurrentItem();
        String cityName = city_list.get(addressId);
        tv_address.setText(cityName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击出现滚轮指示对话框
            case R.id.rl_search_input :
                showCityWindow(select_address,city_list);
                break;
            case R.id.bt_search :
                // Starts PaymentActivity with no extras, so the chosen unit remains only in
                // tv_address.
                Intent i = new Intent(getActivity(), PaymentActivity.class);
                startActivity(i);
                break;
        }
    }
}
