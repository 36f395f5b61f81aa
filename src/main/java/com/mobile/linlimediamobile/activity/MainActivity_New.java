/*
 * Main screen with four bottom tabs, each backed by one fragment inside R.id.fm_container. select
 * builds a single transaction that hides every existing fragment. It then either adds the chosen
 * fragment under a fixed tag on first use or shows it. initView looks fragments up by tag first,
 * so after recreation the restored fragments are reused instead of being added a second time.
 * bottomView keeps the four tab views in index order so hideFragment can mark only the chosen tab
 * as selected.
 */
package com.mobile.linlimediamobile.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.fragment.MyFragment;
import com.mobile.linlimediamobile.fragment.OpenDoorFragment;
import com.mobile.linlimediamobile.fragment.PaymentFragment;
import com.mobile.linlimediamobile.fragment.ServerFragment;

import java.util.ArrayList;

/**
 * 主页面
 */
public class MainActivity_New extends BaseActivity implements
        View.OnClickListener{
    private LinearLayout openButton;
    private LinearLayout serverButton;
    private LinearLayout paymentButton;
    private LinearLayout myButton;
    private OpenDoorFragment openDoorFragment;
    private ServerFragment serverFragment;

    private PaymentFragment paymentFragment;          // 缴费
    private MyFragment myFragment;                    // 个人中心

    /**
     * Holds the four tab views in the same order as select's indices, 0 to 3; hideFragment
     * iterates it.
     */
    private ArrayList<View> bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_main);

        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void initData() {

    }


    /**
     * 添加数据
     */
    private void addViewData(){
        // Must be filled before the first select call, because hideFragment walks this list.
        bottomView = new ArrayList<>();
        bottomView.add(openButton);
        bottomView.add(serverButton);
        bottomView.add(paymentButton);
        bottomView.add(myButton);
    }

    /**
     * 获取事件
     */
    private void initEvent() {
        openButton.setOnClickListener(this);
        serverButton.setOnClickListener(this);
        paymentButton.setOnClickListener(this);
        myButton.setOnClickListener(this);
    }

    /**
     * 获取控件
     */
    private void initView() {
        openButton = (LinearLayout) findViewById(R.id.button_opendoor);
        serverButton = (LinearLayout) findViewById(R.id.button_server);
        paymentButton = (LinearLayout) findViewById(R.id.button_payment);
        myButton = (LinearLayout) findViewById(R.id.button_my);

        // Called before select(0) for the reason above.
        addViewData();

        // 页面重建时取回系统已恢复的界面，不再重复添加
        FragmentManager fm = getFragmentManager();
        // These tags match the ones passed to ft.add in select. A restored fragment is found here;
        // otherwise the field stays null and is created on first selection.
        openDoorFragment = (OpenDoorFragment) fm.findFragmentByTag("opendoor");
        serverFragment = (ServerFragment) fm.findFragmentByTag("server");
        paymentFragment = (PaymentFragment) fm.findFragmentByTag("payment");
        myFragment = (MyFragment) fm.findFragmentByTag("my");
        // Opens the open-door tab by default each time the activity is created.
        select(0,openButton);

    }


    @Override
    public void onClick(View v) {
        // Each tab maps to its select index, e.g. button_payment selects index 2 and highlights
        // paymentButton.
        switch (v.getId()){
            case R.id.button_opendoor:// 开门
                select(0,openButton);
                break;

            case R.id.button_server:// 服务页面
                select(1,serverButton);
                break;
            case R.id.button_payment:// 缴费
                select(2,paymentButton);
                break;
            case R.id.button_my: // 个人中心
                select(3,myButton);
                break;
            default:
                break;
        }
    }

    /**
     * 选择界面：0 开门，1 服务，2 缴费，3 个人中心
     *
     * @param i
     */
    private void select(int i,View view) {
        // 1. 开启事务
        FragmentManager fm = getFragmentManager();
        // Hiding and showing happen in the same commit, so only one fragment is visible after it
        // runs.
        FragmentTransaction ft = fm.beginTransaction();
        // 2. 隐藏所有界面
        hideFragment(ft,view);
        // 3.选择显示对应界面
        switch (i) {
            case 0:
                // Created only on first selection; later selections show the same instance,
                // keeping its state.
                if (openDoorFragment == null) {
                    openDoorFragment = new OpenDoorFragment();
                    // The tag lets initView find this instance again after the activity is
                    // recreated.
                    ft.add(R.id.fm_container, openDoorFragment, "opendoor");
                } else {
                    ft.show(openDoorFragment);
                }
                break;

            case 1:
                if (serverFragment == null) {
                    serverFragment = new ServerFragment();
                    ft.add(R.id.fm_container, serverFragment, "server");
                } else {
                    ft.show(serverFragment);
                }
                break;
            case 2:
                if (paymentFragment == null) {
                    paymentFragment = new PaymentFragment();
                    ft.add(R.id.fm_container, paymentFragment, "payment");
                } else {
                    ft.show(paymentFragment);
                }
                break;
            case 3:
                if (myFragment == null) {
                    myFragment = new MyFragment();

                    ft.add(R.id.fm_container, myFragment, "my");
                } else {
                    ft.show(myFragment);
                }
                break;

            default:
                // An index outside 0 to 3 commits a transaction that only hides the fragments.
                break;
        }
        // 4. 提交事务
        ft.commit();
    }

    /**
     * 隐藏所有界面
     * @param fragmentTransaction
     */
    private void hideFragment(FragmentTransaction fragmentTransaction,View view) {
        // Compares by reference, so only the exact view passed in is marked selected and the other
        // tabs are cleared.
        for(int j=0;j<bottomView.size();j++){
            if(bottomView.get(j)==view){
                view.setSelected(true);
            }else{
                bottomView.get(j).setSelected(false);
            }
        }

        // Fragments not yet created are skipped; hiding the one about to be shown is undone by
        // ft.show in the same transaction.
        if (openDoorFragment != null)
            fragmentTransaction.hide(openDoorFragment);

        if (serverFragment != null)
            fragmentTransaction.hide(serverFragment);

        if (paymentFragment != null)
            fragmentTransaction.hide(paymentFragment);


        if (myFragment != null)
            fragmentTransaction.hide(myFragment);


    }


}
