/*
 * Parses a raw payment result string made of key={value}; pairs into its resultStatus and result
 * values when constructed.
 */
package com.quadavel.daojiaapp;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String rawResult, String key) {
        int start = rawResult.indexOf(key + "={");
        if (start < 0) return null;
        // Skips the key, '=' and '{': for resultStatus at index 0 the value starts at 12 + 2 = 14,
        // and it ends before the next "};" or else at the last '}'.
        start += key.length() + 2;
        int end = rawResult.indexOf("};", start);
        return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
