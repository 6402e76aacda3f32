package com.zaldadex.yb.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计自定义事件
 */
public class UmengEventUtil {

    /**
     * 引导页进入
     */
    public static void toInstallClick(Context context) {
        MobclickAgent.onEvent(context, "install_click");
    }

    /**
     * 登录
     */
    public static void toLoginClick(Context context, String account) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        MobclickAgent.onEvent(context, "login_click", map);
    }

    /**
     * 注册
     */
    public static void register(Context context, String phone) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        MobclickAgent.onEvent(context, "register", map);
    }
}
