/*
 * Reports custom analytics events to MobclickAgent, one method per user action, each with a fixed
 * event id and usually a map of string attributes. toInstallClick sends no map; login_click and
 * register build their one-entry maps inline; the rest pass alternating key and value strings to
 * onEvent, which pairs them into a map. Values go through as given, so prices, counts and money
 * arrive as strings.
 */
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
        // Uses the overload without attributes, so this event carries only its id.
        MobclickAgent.onEvent(context, "install_click");
    }

    /**
     * 登录
     */
    public static void toLoginClick(Context context, String account) {
        // Builds the same map that onEvent(context, "login_click", "account", account) would
        // build.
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

    /**
     * 收藏商品
     */
    public static void collectionGoods(Context context, String account, String goodsId, String goodsName) {
        onEvent(context, "collection_goods", "account", account, "goods_id", goodsId, "goods_name", goodsName);
    }

    /**
     * 收藏店铺
     */
    public static void collectionStore(Context context, String account, String shopId) {
        onEvent(context, "collection_store", "account", account, "shop_id", shopId);
    }

    /**
     * 浏览商品
     */
    public static void lookGoods(Context context, String account, String goodsId) {
        onEvent(context, "look_goods", "account", account, "goods_id", goodsId);
    }

    /**
     * 加入购物车
     */
    public static void addCart(Context context, String account, String goodsId, String goodsName, String num) {
        onEvent(context, "add_cart", "account", account, "goods_id", goodsId, "goods_name", goodsName, "num", num);
    }

    /**
     * 免单币支付
     */
    public static void coinPay(Context context, String account, String orderId, String price, String unionPrice) {
        // price and unionPrice are sent as two separate attributes, both as the caller's strings.
        onEvent(context, "coin_pay", "account", account, "order_id", orderId, "price", price, "union_price", unionPrice);
    }

    /**
     * 支付宝支付
     */
    public static void alipayPay(Context context, String account, String orderId, String price, String unionPrice) {
        onEvent(context, "alipay_pay", "account", account, "order_id", orderId, "price", price, "union_price", unionPrice);
    }

    /**
     * 分享到微信
     */
    public static void shareWx(Context context, String account) {
        onEvent(context, "share_wx", "account", account);
    }

    /**
     * 分享到QQ
     */
    public static void shareQQ(Context context, String account) {
        onEvent(context, "share_qq", "account", account);
    }

    /**
     * 查看物流
     */
    public static void lookLogistical(Context context, String account) {
        onEvent(context, "look_logistical", "account", account);
    }

    /**
     * 评价商品
     */
    public static void comment(Context context, String account, String content, String goodsId, String shopId) {
        onEvent(context, "comment", "account", account, "content", content, "goods_id", goodsId, "shop_id", shopId);
    }

    /**
     * 申请开店（实名认证）
     */
    public static void openStore(Context context, String account, String shopName) {
        onEvent(context, "open_store", "account", account, "shop_name", shopName);
    }

    /**
     * 提现
     */
    public static void withdrawCash(Context context, String account, String money) {
        onEvent(context, "withdraw_cash", "account", account, "money", money);
    }

    /**
     * keysAndValues must alternate key and value; the loop takes indices 0 and 1, then 2 and 3,
     * and so on. With an odd count the last key has no value and is skipped. For ("account", "a1",
     * "goods_id"), i=0 stores account=a1, then i=2 fails 3<3 and the loop stops. A repeated key
     * keeps its last value, because HashMap.put replaces it.
     */
    private static void onEvent(Context context, String event, String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // With no complete pairs the map is empty but is still sent with the event.
        MobclickAgent.onEvent(context, event, map);
    }
}
