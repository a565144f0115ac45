/*
 * Wraps the map from Alipay's payV2. A null map leaves both fields null, and missing keys also
 * give null.
 */
package com.example.gsstuone.utils;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果：resultStatus（9000 成功、8000 确认中、6001 取消）和 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // The status stays a String, so compare it with text such as "9000".
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
