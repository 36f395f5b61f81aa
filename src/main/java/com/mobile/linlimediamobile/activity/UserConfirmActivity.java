/*
 * Identity check screen with a real-name field and a password field. Tapping the background hides
 * the keyboard, and the next button opens NewPhoneActivity; both taps go through a single onClick
 * that switches on the view id.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.view.EditextWithDelete;
import com.mobile.linlimediamobile.view.TitleBar;

public class UserConfirmActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_next;
    private EditextWithDelete et_reallyName, et_password;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why it comes before
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_userconfirm);
        bt_next = (Button) findViewById(R.id.bt_next);
        findViewById(R.id.rl_backgound);
        et_reallyName = (EditextWithDelete) findViewById(R.id.et_reallyName);
        et_password = (EditextWithDelete) findViewById(R.id.et_password);

        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("身份验证", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Both listeners route into this activity's onClick, which tells them apart by view id.
     */
    private void initEvent() {
        bt_next.setOnClickListener(this);
        findViewById(R.id.rl_backgound).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_backgound:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            // Starts the new-phone screen without passing any extras; this screen is not finished,
            // so it stays on the back stack.
            case R.id.bt_next:
                Intent intent = new Intent(UserConfirmActivity.this,NewPhoneActivity.class);
                startActivity(intent);
                break;
        }
    }
}
