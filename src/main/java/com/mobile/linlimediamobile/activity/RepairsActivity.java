/*
 * Hosts two repair-request fragments, one for private homes and one for public areas, in one
 * container and switches between them by showing one and hiding the other. The tab buttons go
 * through onClick to switchFragment and then loadFragment. loadFragment creates each fragment on
 * first use, tags it "home" or "area", and records the type in currentFragmentType. That type is
 * saved in onSaveInstanceState and read back in onCreate, which first picks up restored fragments
 * by tag so that loadFragment shows them instead of adding new ones. The estate id from the
 * launching intent is handed only to the private-homes fragment.
 */
package com.mobile.linlimediamobile.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.fragment.PrivateHomesFragment;
import com.mobile.linlimediamobile.fragment.PublicAreaFragment;

/**
 *我要报修
 */
public class RepairsActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * 个人住户Fragment
     */
    public static final int HOME_FRAGMENT_TYPE = 1;

    /**
     * 公区Fragment
     */
    public static final int AREA_FRAGMENT_TYPE = 2;

    /**
     *个人住户按钮
     */
    private Button btn_privateHomes;

    /**
     * 公区维修按钮
     */
    private Button btn_publicArea;

    /**
     * 个人报修
     */
    private PrivateHomesFragment homesFragment;

    /**
     * 公区报修
     */
    private PublicAreaFragment areaFragment;

    /**
     * fragment管理器
     */
    private FragmentManager fragmentManager;

    /**
     * 记录当前fragment
     */
    public int currentFragmentType = -1;

    /**
     * 返回按钮
     */
    private ImageView iv_leftImage;
    /**
     * 右下角ImageView
     */
    private ImageView iv_repairs;

    /**小区ID*/
    private String estateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs);
        estateId = getIntent().getStringExtra("estateId");
        ininView();
        initEvent();
        fragmentManager = getFragmentManager();
        // A non-null bundle means the activity is being recreated and the fragment manager has
        // already put back any fragments it held.
        if (savedInstanceState != null){
            // “内存重启”时调用
            //获取“内存重启”时保存的索引下标
            int type = savedInstanceState.getInt("currentFragmentType");

            // Refilling both fields from the manager's tags makes loadFragment see existing
            // fragments and call show instead of adding a second copy.
            homesFragment = (PrivateHomesFragment) fragmentManager.findFragmentByTag("home");

            areaFragment = (PublicAreaFragment) fragmentManager.findFragmentByTag("area");
            //“内存重启”时重新创建Fragment
            if (type > 0) {
                loadFragment(type);
            }
        }else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // If a "home" fragment is already present it is put back into the container directly;
            // otherwise loadFragment creates and tags one.
            Fragment mainFragment = fragmentManager.findFragmentByTag("home");
            if (mainFragment != null) {
                transaction.replace(R.id.fl_content, mainFragment);
                transaction.commit();
            } else {
                loadFragment(HOME_FRAGMENT_TYPE);
            }
        }
    }

    private void initEvent() {
        btn_privateHomes.setOnClickListener(this);
        btn_publicArea.setOnClickListener(this);
        iv_leftImage.setOnClickListener(this);
        iv_repairs.setOnClickListener(this);
    }

    private void ininView() {
        btn_privateHomes = (Button) findViewById(R.id.btn_privateHomes);
        btn_publicArea = (Button) findViewById(R.id.btn_publicArea);
        iv_leftImage = (ImageView) findViewById(R.id.titleBarLeftImage);
        iv_repairs = (ImageView) findViewById(R.id.iv_repairs);

    }

    /**
     * 内存不足时调用 保存fragment索引下标
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the value onCreate reads back; it is -1 if no fragment was loaded before saving.
        outState.putInt("currentFragmentType", currentFragmentType);
    }

    /**
     * 切换fragment
     */
    private void switchFragment(int type) {
        // Types other than 1 and 2 are ignored here, although loadFragment itself treats every
        // type other than 1 as the public-area fragment.
        switch (type) {
            case HOME_FRAGMENT_TYPE:
                loadFragment(HOME_FRAGMENT_TYPE);
                break;
            case AREA_FRAGMENT_TYPE:
                loadFragment(AREA_FRAGMENT_TYPE);
                break;
        }
    }
    /**
     * 加载fragment
     *
     * @param type FRAGMENT的类型
     */
    private void loadFragment(int type) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (type) {
            case HOME_FRAGMENT_TYPE:
                if (homesFragment == null) {
                    homesFragment = new PrivateHomesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("estateId",estateId);
                    homesFragment.setArguments(bundle);
                    // The "home" tag is how onCreate finds this fragment again after recreation.
                    transaction.add(R.id.fl_content, homesFragment, "home");
                } else {
                    transaction.show(homesFragment);
                }
                // Hiding the other fragment leaves only one visible in fl_content, while both stay
                // added and keep their state.
                if (areaFragment != null){
                    transaction.hide(areaFragment);
                }
                currentFragmentType = HOME_FRAGMENT_TYPE;
                break;
            default:
                if (areaFragment == null) {
                    areaFragment = new PublicAreaFragment();
                    // Unlike the home fragment, this one gets no arguments; the "area" tag is what
                    // onCreate and onActivityResult look it up by.
                    transaction.add(R.id.fl_content, areaFragment, "area");
                } else {
                    transaction.show(areaFragment);
                }
                if (homesFragment != null){
                    transaction.hide(homesFragment);
                }
                currentFragmentType = AREA_FRAGMENT_TYPE;
                break;
        }
        // commitAllowingStateLoss lets a switch commit even after the state has been saved, and
        // accepts that such a change may not survive restoration.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only to the public-area fragment, which is looked up again by its
        // tag.
        areaFragment = (PublicAreaFragment) fragmentManager.findFragmentByTag("area");
        areaFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarLeftImage://返回键
                finish();
                break;
                case R.id.btn_privateHomes://个人住户功能键
                // The selected tab is drawn in #0081FF, the other tab in white.
                btn_privateHomes.setTextColor(Color.parseColor("#0081FF"));
                btn_publicArea.setTextColor(Color.WHITE);
                switchFragment(HOME_FRAGMENT_TYPE);
                break;
                case R.id.btn_publicArea://公区维修
                btn_privateHomes.setTextColor(Color.WHITE);
                btn_publicArea.setTextColor(Color.parseColor("#0081FF"));
                switchFragment(AREA_FRAGMENT_TYPE);
                break;
                case R.id.iv_repairs://跳转至报修记录
                Intent i = new Intent(this,RepairsRecordActivity.class);
                startActivity(i);
                break;
        }
    }
    
}
