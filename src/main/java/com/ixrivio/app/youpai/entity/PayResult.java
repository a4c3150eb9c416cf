package com.ixrivio.app.youpai.entity;

import java.util.Map;

/**
 * Alipay's payV2 answer, read for its resultStatus entry.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
