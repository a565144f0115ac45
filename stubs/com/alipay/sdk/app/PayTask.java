// Stand-in for the Alipay SDK's PayTask (billing): no Alipay here, so every payment answers unpaid
// unless a test's own call sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Status code the next payV2 answers; "6001" is the user leaving the payment unpaid. */
    private static volatile String nextStatus = "6001";
    /** The order info strings handed to payV2, newest last. */
    private static final java.util.List<String> orders = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The activity is ignored; the real PayTask uses it to open payment.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks like the real one (callers run it on their own thread) and answers the set status once. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        String status = nextStatus;
        nextStatus = "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }

    /** For tests: the status the next payV2 call answers (e.g. "9000" paid). */
    public static void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** For tests: the order info strings payV2 received. */
    public static java.util.List<String> orders() {
        return orders;
    }
}
