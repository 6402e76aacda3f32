package com.zaldadex.yb.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
 * Static HTTP request methods that sign a request, post or get it through OkHttp,
 * and pass the response to a listener.
 */
public class HttpUtil {

    public static String url = "http://backend.example";

    public static KWiListener kiListener;

    public interface KWiListener {
        public abstract void onResult(int resultCode, Object data);
    }



    /**
     * 订单
     */
    public static void Store_order(
            final Context context,
            String state,
            String page,
            String pagesize,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shopmanage/order?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shopmanage/order?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("state", state)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-二维码生成
    public static void getqrcode(
            final Context context,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/site/getqrcode?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/site/getqrcode?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-是否开通集市
    public static void isshop(
            final Context context,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shop/isshop?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shop/isshop?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-收藏商品
    public static void collectgoods(
            final Context context,
            final String collect_id,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/collect/collectgoods?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/collect/collectgoods?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("collect_id", collect_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-收藏店铺
    public static void collectshop(
            final Context context,
            final String collect_id,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/collect/collectshop?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/collect/collectshop?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("collect_id", collect_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-店铺信息
    public static void store(
            final Context context,
            final String shop_id,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shopmanage/store?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shopmanage/store?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("shop_id", shop_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "e= " + e.toString());

                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-店铺商品列表
    public static void storegoodslist(
            final Context context,
            final String shop_id,
            final String type,
            final String sort,
            final String page,
            final String pagesize,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shopmanage/storegoodslist?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shopmanage/storegoodslist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("shop_id", shop_id)
                    .addParams("type", type)
                    .addParams("sort", sort)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "e=" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void marketingshopping(
            final Context context,
            final String goods_id,
            final String way,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/datum/marketingshopping?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/datum/marketingshopping?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id", goods_id)
                    .addParams("way", way)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 评价
     */
    public static void evaluate(
            final Context context,
            final String goods_id,
            final String content,
            final String is_anonymity,
            final String stars,
            final String order_id,
            final String parent_id,
            final String shop_id,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/order/evaluate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/order/evaluate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id", goods_id)
                    .addParams("content", content)
                    .addParams("is_anonymity", is_anonymity)
                    .addParams("stars", stars)
                    .addParams("order_id", order_id)
                    .addParams("parent_id", parent_id)
                    .addParams("shop_id", shop_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "评价：" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品评价列表
     */
    public static void goodsevaluate(
            final Context context,
            final String goods_id,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shop/goodsevaluate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shop/goodsevaluate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id", goods_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗视频
     */
    public static void videoturn(
            final Context context,
            final String location,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/turn/videoturn?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/turn/videoturn?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("location", location)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商家基本资料
     */
    public static void shopupdate(
            final Context context,
            final String location,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shopmanage/shopupdate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shopmanage/shopupdate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("location", location)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * (购物车增减)
     */
    public static void updategoodscart(
            final Context context,
            final String id,
            final String oper,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/order/updategoodscart?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/order/updategoodscart?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("id", id)
                    .addParams("oper", oper)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void faithlist(
            final Context context,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/faith/faithlist?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/faith/faithlist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .get()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享路径获取
     */
    public static void shareurl(
            final Context context,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/faith/shareurl?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/faith/shareurl?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .get()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 最新论题
     */
    public static void lasttopic(
            final Context context,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/mine/lasttopic?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/mine/lasttopic?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .get()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void faithcreate(
            final Context context,
            final String name,
            final String mobile,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/faith/create?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/faith/create?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("name", name)
                    .addParams("mobile", mobile)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公司-下级人员查看
     */
    public static void diremployee(
            final Context context,
            final String mobile,
            final String page,
            final String pagesize,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/mine/diremployee?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/mine/diremployee?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile", mobile)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "公司-下级人员查看:" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看全部成员
     */
    public static void Myemployeecount(
            final Context context,
            final String begin_time,
            final String end_time,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/mine/myemployeecount?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/mine/myemployeecount?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            Log.d("tag", "url =" + loginUrl);
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("begin_time", begin_time)
                    .addParams("end_time", end_time)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "查看全部成员" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有人员列表
     */
    public static void allemployee(
            final Context context,
            final String begin_time,
            final String end_time,
            final String page,
            final String pagesize,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/mine/allemployee?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/mine/allemployee?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("begin_time", begin_time)
                    .addParams("end_time", end_time)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "所有人员列表:" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
