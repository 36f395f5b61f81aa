/*
 * Shows the personal-info screen: it inflates activity_userinfo and sets up a white title bar
 * whose back button closes the activity.
 */
package com.mobile.linlimediamobile.activity;

import android.os.Bundle;
import android.view.View;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.view.TitleBar;

public class UserInfoActivity extends BaseActivity {
    
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    
    private void initView() {
        setContentView(R.layout.activity_userinfo);
        // The title bar can only be found after setContentView, because before that findViewById
        // has no layout to search and returns null.
        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("个人信息",getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
