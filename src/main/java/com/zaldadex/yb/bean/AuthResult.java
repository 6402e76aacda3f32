/*
 * Parses a result map into a status and three fields taken from an &-separated result string. The
 * constructor reads resultStatus and result from the map, splits result on '&', and passes each
 * pair that starts with a known key to value. Only getters follow, and any field that is not found
 * stays null.
 */
package com.zaldadex.yb.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 AuthTask.authV2 返回的授权结果：resultStatus 为 "9000" 且 result_code 为 "200" 表示授权成功，
 * result 形如 success=true&result_code=200&auth_code=..&alipay_open_id=..，removeBrackets 为 true 时去掉值两边的引号
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            // With a null map, every field stays null.
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            // When result is null or empty, resultStatus is kept but resultCode, authCode and
            // alipayOpenId stay null.
            return;
        }
        // For example, "result_code=200&auth_code=abc" gives resultCode "200" and authCode "abc".
        // Unknown keys are ignored, and a repeated key keeps its last value.
        for (String value : result.split("&")) {
            if (value.startsWith("alipay_open_id=")) {
                alipayOpenId = value(value, removeBrackets);
            } else if (value.startsWith("auth_code=")) {
                authCode = value(value, removeBrackets);
            } else if (value.startsWith("result_code=")) {
                resultCode = value(value, removeBrackets);
            }
        }
    }

    private String value(String pair, boolean removeBrackets) {
        // Takes the text after the first '=', so a value that itself contains '=' keeps it. The
        // prefix checks guarantee that an '=' is present.
        String str = pair.substring(pair.indexOf('=') + 1);
        // With removeBrackets set, "\"abc\"" becomes abc. A lone quote character, length 1, is
        // left unchanged.
        if (removeBrackets && str.length() >= 2 && str.startsWith("\"") && str.endsWith("\"")) {
            str = str.substring(1, str.length() - 1);
        }
        return str;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
