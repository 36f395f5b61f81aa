/*
 * Collects one free-text suggestion, sends it through a PublishEstateNetEngine and reacts to the
 * reply, which comes back to this activity as the engine's listener. onCreate must call initView
 * before initEvent, because the click listeners are attached to views that initView looks up. A
 * submit click trims the text, refuses blank input with a toast, and otherwise starts one request
 * tagged PUBLISH_SUGGEST_FLAG. A tap on the root layout closes the soft keyboard.
 */
package com.mobile.linlimediamobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.net.data.PublishEstateNetData;
import com.mobile.linlimediamobile.net.engine.BaseNetEngine;
import com.mobile.linlimediamobile.net.engine.PublishEstateNetEngine;
import com.mobile.linlimediamobile.net.http.HttpFlag;
import com.mobile.linlimediamobile.net.params.RequestParamsUtils;
import com.mobile.linlimediamobile.util.KeyBoardUtils;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.TitleBar;

import java.util.Map;

/**
 * Screen that sends one free-text suggestion; the reply comes back through onSuccess or onFailure,
 * tagged with PUBLISH_SUGGEST_FLAG.
 */
public class UserFeedbackActivity extends BaseActivity implements BaseNetEngine.OnNetTaskListener{

    private  static final String TAG = UserFeedbackActivity.class.getName();
    private RelativeLayout rl_rootView;
    private EditText et_suggest;
    private Button bt_submit;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view and fills the view fields; initEvent dereferences those fields, so
        // swapping these two calls would throw a NullPointerException.
        initView();
        initEvent();
    }

    private void initEvent() {
        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so "   " shows the prompt
                // toast and sends nothing.
                if (TextUtils.isEmpty(et_suggest.getText().toString().trim())) {
                    ToastUtils.showToast("请输入你的意见");
                    return;
                }
                // Each click that passes the check builds its own engine and request, and sends
                // the trimmed text rather than the raw field contents.
                publishEstate(et_suggest.getText().toString().trim());
            }
        });
        rl_rootView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyBord(rl_rootView);
            }
        });

    }

    private void publishEstate(String suggestion) {
        // The suggestion text becomes the request parameters through RequestParamsUtils.
        Map<String, String> map = new RequestParamsUtils().publishEstateData(suggestion);

        PublishEstateNetEngine publishEstateNetEngine = new PublishEstateNetEngine(UserFeedbackActivity.this, map, HttpFlag.PUBLISH_SUGGEST_FLAG);
        // The listener is registered before sending, so the reply reaches onSuccess or onFailure
        // on this activity.
        publishEstateNetEngine.setOnNetTaskListener(this);
        publishEstateNetEngine.sendStringNetRequest();

    }

    private void initView() {
        setContentView(R.layout.activity_userfeedback);

        rl_rootView = (RelativeLayout) findViewById(R.id.rl_rootView);
        et_suggest = (EditText) findViewById(R.id.et_suggest);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("用户反馈",getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        

    }

    @Override
    public void onSuccess(BaseNetData data, int flag) {
        if(HttpFlag.PUBLISH_SUGGEST_FLAG == flag){
            // The cast relies on the engine built with this flag delivering a
            // PublishEstateNetData; any other type here would throw a ClassCastException.
            PublishEstateNetData publishEstateNetData = (PublishEstateNetData) data;
            // responseCode 0 means the suggestion was accepted: go to MainActivity_New and close this
            // screen. Any other code shows the server's responseDesc and keeps the text so it can
            // be sent again.
            if(publishEstateNetData.responseCode == 0){
                Intent intent = new Intent(UserFeedbackActivity.this, MainActivity_New.class);
                ToastUtils.showToast("发表意见成功！！！");
                startActivity(intent);
                finish();
            }else {
                ToastUtils.showToast(publishEstateNetData.responseDesc);
            }
        }
        
    }

    @Override
    public void onFailure(VolleyError error, int flag) {
        // A network failure is only logged under TAG; the user sees no message, and the typed text
        // stays in the field.
        Log.d(TAG, error.toString());
        
    }

}
