/*
 * Fee payment screen that shows BillingClient.AMOUNT_DUE. The pay button opens a PayPopupWindow at
 * the bottom of the root layout, with this activity as its click listener, so the popup's WeChat,
 * Alipay and confirm rows reach the same onClick. selectPayWay keeps payWay and the two check
 * icons in step. Confirming dismisses the popup, calls BillingClient.pay with the chosen way and
 * amount, and shows success or "not completed" from its boolean result.
 */
package com.mobile.linlimediamobile.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import billing.BillingClient;

import com.mobile.linlimediamobile.R;
import com.mobile.linlimediamobile.util.ToastUtils;
import com.mobile.linlimediamobile.view.PayPopupWindow;
import com.mobile.linlimediamobile.view.TitleBar;

/**
 * 缴费：显示应缴物业费，通过 PayPopupWindow 选择微信/支付宝后支付
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView tv_amount, tv_pay_state;
    private Button bt_pay;
    private PayPopupWindow payPopupWindow;
    /**
     * Holds "wechat" or "alipay"; reset to "wechat" each time the popup opens.
     */
    private String payWay = "wechat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_payment);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
        bt_pay = (Button) findViewById(R.id.bt_pay);
        tv_amount.setText("¥" + BillingClient.AMOUNT_DUE);

        titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.showLeft("缴费", getResources().getDrawable(R.drawable.return_selector), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initEvent() {
        bt_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
                // A new popup is built on every click, replacing the earlier reference.
                payPopupWindow = new PayPopupWindow(this, this);
                // Must follow the popup's creation, because selectPayWay reads the icons from
                // payPopupWindow.
                selectPayWay("wechat");
                View root = findViewById(R.id.ll_payment_root);
                payPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            // These ids belong to the popup, so they can only be clicked after bt_pay has created
            // it, and payPopupWindow is set when they arrive.
            case R.id.rl_wechat:
                selectPayWay("wechat");
                break;
            case R.id.rl_alipay:
                selectPayWay("alipay");
                break;
            case R.id.sure_pay:
                payPopupWindow.dismiss();
                if (BillingClient.pay(payWay, BillingClient.AMOUNT_DUE)) {
                    tv_pay_state.setText("支付成功");
                    ToastUtils.showToast("支付成功");
                } else {
                    tv_pay_state.setText("支付未完成");
                    ToastUtils.showToast("支付未完成");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换微信/支付宝的选择框
     */
    private void selectPayWay(String way) {
        payWay = way;
        // Any value other than "wechat" marks Alipay as selected.
        boolean wechat = "wechat".equals(way);
        payPopupWindow.getWechat().setImageResource(wechat ? R.drawable.pay_selected : R.drawable.pay_unselected);
        payPopupWindow.getAlipay().setImageResource(wechat ? R.drawable.pay_unselected : R.drawable.pay_selected);
    }
}
