/*
 * Shows the message center screen: a white title bar whose back control closes the activity, and a
 * list in which tapping any row opens AnnouncementDetailsActivity. No extras are passed, so the
 * detail screen is not told which row was tapped.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.view.TitleBar;

/**
 * 类描述：消息中心的页面
 */
public class MessagesActivity extends BaseActivity {
    private ListView lv_messages_list;

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initEvent must follow initView, because lv_messages_list is assigned only in initView
        // and would still be null otherwise.
        initEvent();
    }

    private void initEvent() {
        lv_messages_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessagesActivity.this,AnnouncementDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_messages);

        lv_messages_list = (ListView) findViewById(R.id.lv_messages_list);

        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("消息中心", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
