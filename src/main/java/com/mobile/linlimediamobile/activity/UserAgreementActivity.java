/*
 * Shows a web page whose URL comes from the launching intent's "url" extra. JavaScript and zoom
 * controls are enabled, and a progress bar follows the page load and hides at 100.
 */
package com.mobile.linlimediamobile.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.view.TitleBar;

public class UserAgreementActivity extends BaseActivity {

    private WebView wv_agreementdetail;

    private TitleBar titleBar;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData uses the web view and progress bar found there.
        initView();
        initData();
    }

    private void initData() {
        wv_agreementdetail.getSettings().setJavaScriptEnabled(true);    //设置WebView属性,允许执行js脚本
        wv_agreementdetail.getSettings().setSupportZoom(true);    //支持缩放
        wv_agreementdetail.getSettings().setBuiltInZoomControls(true);
        String newsUrl = getIntent().getStringExtra("url");
        // The progress value is copied straight into the bar, whose max was set to 100 in
        // initView.
        wv_agreementdetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar is hidden once progress reaches 100, and no code here makes it visible
                // again on later loads.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv_agreementdetail.loadUrl(newsUrl);
    }

    private void initView() {
        setContentView(R.layout.activity_user_agreement);
        wv_agreementdetail = (WebView) findViewById(R.id.wv_agreementdetail);

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("示例应用", getResources().getDrawable(R.drawable.return_selector),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
}
