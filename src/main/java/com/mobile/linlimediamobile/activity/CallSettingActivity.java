/*
 * Settings screen with two toggles for the incoming-call ring and vibration. initView reads each
 * value through SPUtils with a default of true and sets the toggle. The shared onToggleChange
 * writes the new state back under the same key, chosen by the view id.
 */
package com.mobile.linlimediamobile.activity;

import android.os.Bundle;
import android.view.View;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.view.DoorSetItem;
import com.mobile.linlimediamobile.view.TitleBar;

/**
 * 来电设置：来电铃声、来电振动的开关，保存在 SP "call_ring"、"call_vibrate"（默认开）
 */
public class CallSettingActivity extends BaseActivity implements DoorSetItem.OnToggleChangedListener {

    private TitleBar titleBar;
    private DoorSetItem dsi_ring, dsi_vibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_callsetting);
        dsi_ring = (DoorSetItem) findViewById(R.id.dsi_ring);
        dsi_vibrate = (DoorSetItem) findViewById(R.id.dsi_vibrate);
        // The Boolean cast relies on the stored value being a boolean. With nothing saved yet, the
        // default true turns both toggles on.
        dsi_ring.setToggleOn((Boolean) SPUtils.get(this, "call_ring", true));
        dsi_vibrate.setToggleOn((Boolean) SPUtils.get(this, "call_vibrate", true));

        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("来电设置", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initEvent() {
        // Both items share this activity as listener; onToggleChange tells them apart by view id.
        dsi_ring.setOnToggleChangedListener(this);
        dsi_vibrate.setOnToggleChangedListener(this);
    }

    @Override
    public void onToggleChange(View view, boolean isOpen) {
        // Any other id is ignored, so only these two keys are ever written.
        switch (view.getId()) {
            case R.id.dsi_ring:
                SPUtils.put(this, "call_ring", isOpen);
                break;
            case R.id.dsi_vibrate:
                SPUtils.put(this, "call_vibrate", isOpen);
                break;
            default:
                break;
        }
    }
}
