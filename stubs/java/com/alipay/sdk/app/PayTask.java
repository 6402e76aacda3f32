// Stand-in for the Alipay SDK (com.alipay.sdk): the pay call. No Alipay app or server is reachable
// here, so every payment comes back unpaid, as if the user had cancelled ("6001"), never "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    // 同步调用, 调用方在子线程里执行; 结果的键与支付宝一致: resultStatus, result, memo
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
