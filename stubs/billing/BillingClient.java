/*
 * Stand-in for the payment/billing service: always answers unpaid.
 */
package billing;

/**
 * 缴费服务替身：pay 总是返回未支付（false）
 */
public class BillingClient {

    /** 应缴金额（替身中为固定值） */
    public static final String AMOUNT_DUE = "120.00";

    /**
     * 支付
     *
     * @param payWay "wechat" 或 "alipay"
     * @param amount 金额
     * @return 是否已支付
     */
    public static boolean pay(String payWay, String amount) {
        return false;
    }
}
