/*
 * First guide screen shown after login. A full-screen image is shown without a title bar; tapping
 * it opens MainOpenGuideAcivity and finishes this screen, so Back does not return here.
 */
package com.mobile.linlimediamobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.mobile.linlimediamobile.R;

/**
 * 指南页面
 * 公告详情页---》开锁指南
 *
 */
public class MainAnnouncementDetailsGuideAcivity  extends Activity{
    private ImageView iv_guide_ikonw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_main_announcement_details_guide);

        iv_guide_ikonw = (ImageView) findViewById(R.id.iv_guide_ikonw);
        iv_guide_ikonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next step of the chain: details guide, then open guide, then announcement guide.
                Intent intent = new Intent(MainAnnouncementDetailsGuideAcivity.this, MainOpenGuideAcivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
