// Stand-in for Alipay's PayTask (com.alipay.sdk.app), a payment service not rebuilt: answers unpaid (status 6001, cancelled); only a test's own call to answerPaidForTest makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes every later payV2 answer paid (status 9000), or unpaid again. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Answers with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
