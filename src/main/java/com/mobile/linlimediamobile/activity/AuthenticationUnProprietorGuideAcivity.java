/*
 * Second guide screen. Tapping the image opens a MainActivityPopup centred over fl_showdial, wired
 * to ButtonOnClick. The owner choice starts AddVillageGuideAcivity. The tenant choice shows a
 * MyDialog asking the user to contact the owner, and both of its buttons only close it. A touch on
 * the popup's root view that CommonUtils.inRangeOfView accepts closes the popup and finishes the
 * screen.
 */
package com.mobile.linlimediamobile.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.CommonUtils;
import com.mobile.linlimediamobile.view.MainActivityPopup;
import com.mobile.linlimediamobile.view.MyDialog;

public class AuthenticationUnProprietorGuideAcivity extends Activity  {

    private ImageView iv_guide_ikonw;
    private FrameLayout fl_showdial;
    /**
     * Null until the first tap on the guide image; each tap replaces it with a new popup.
     */
    private MainActivityPopup mPopup;

    private View.OnClickListener ButtonOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ButtonOnClick is a field built before any popup exists, so it checks for null before
            // dismissing.
            if (mPopup != null) {
                mPopup.dismiss();
            }
            switch (v.getId()) {
            // 房主
            case R.id.rl_main_host:
                // This screen is not finished, so Back from AddVillageGuideAcivity returns here.
                Intent i = new Intent(AuthenticationUnProprietorGuideAcivity.this,AddVillageGuideAcivity.class);
                startActivity(i);
                break;
            // 租客
            case R.id.rl_main_rent:

                // Both buttons only dismiss the dialog; no other action follows either choice.
                new MyDialog.Builder(AuthenticationUnProprietorGuideAcivity.this)
                .setMessage("请联系业主添加账号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton)
                    {
                       dialog.dismiss();
                     }
                 })
                 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton)
                   {
                     dialog.dismiss();
                  }
                })
                 .create().show();

                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_authentication_unproprietor_guide);
        iv_guide_ikonw = (ImageView) findViewById(R.id.iv_guide_ikonw);
        fl_showdial = (FrameLayout) findViewById(R.id.fl_showdial);
        iv_guide_ikonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, and the earlier one is not dismissed first.
                mPopup = new MainActivityPopup(ButtonOnClick);
                //这是设置Popup放在什么位置，这里是整个屏幕中心
                mPopup.showAtLocation(fl_showdial, Gravity.CENTER, 0, 0);
                //触摸落在弹窗视图范围内时结束页面
                mPopup.getRootView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        // The touch is consumed only when inRangeOfView accepts it. Otherwise
                        // returning false lets the popup handle the event as usual.
                        if (CommonUtils.inRangeOfView(v, ev)) {
                            mPopup.dismiss();
                            finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
    }




}
