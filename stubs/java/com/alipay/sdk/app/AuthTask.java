// Stand-in for the Alipay SDK (com.alipay.sdk): the sign-in (auth) call. No Alipay app or server is
// reachable here, so every authorisation comes back not granted, as if the user had cancelled ("6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    // 同步调用, 调用方在子线程里执行; 结果的键与支付宝一致: resultStatus, result, memo
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
