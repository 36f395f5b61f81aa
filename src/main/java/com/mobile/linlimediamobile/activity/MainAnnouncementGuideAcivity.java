/*
 * Last guide screen. Tapping the image saves "isneedguidmain" as false, so later logins in
 * LoginActivity skip the guide chain, then opens MainActivity_New and finishes.
 */
package com.mobile.linlimediamobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.SPUtils;

/**
 * 指南页面
 * 公告指南---》主页面
 *
 */
public class MainAnnouncementGuideAcivity  extends Activity{
    private ImageView iv_guide_ikonw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_main_announcement_guide);

        iv_guide_ikonw = (ImageView) findViewById(R.id.iv_guide_ikonw);
        iv_guide_ikonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before leaving so the flag is saved even though this activity finishes
                // right away.
                SPUtils.put(MainAnnouncementGuideAcivity.this, "isneedguidmain", false);
                Intent intent = new Intent(MainAnnouncementGuideAcivity.this, MainActivity_New.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
