/*
 * Copies the resultStatus, result and memo entries of a raw payment result map into fields. A
 * missing key leaves its field null. memo has no getter and appears only in toString.
 */
package com.torteren.secondmoveliveproject.utils;

import java.util.Map;

/**
 * 支付宝支付结果: resultStatus 为 "9000" 时支付成功.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
