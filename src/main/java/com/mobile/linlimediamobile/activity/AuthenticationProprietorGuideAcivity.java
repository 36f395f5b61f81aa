/*
 * Shows one full-screen guide image with no title bar. Tapping the image opens the next guide,
 * AuthenticationUnProprietorGuideAcivity, and finishes this one, so Back does not come back here.
 */
package com.mobile.linlimediamobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.mobile.linlimediamobile.R;

public class AuthenticationProprietorGuideAcivity extends Activity {

    private ImageView iv_guide_ikonw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is the order the window-feature request needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_authentication_proprietor_guide);
        iv_guide_ikonw = (ImageView) findViewById(R.id.iv_guide_ikonw);
        iv_guide_ikonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthenticationProprietorGuideAcivity.this,AuthenticationUnProprietorGuideAcivity.class);
               startActivity(intent);
               finish();
            }
        });
    }

}
