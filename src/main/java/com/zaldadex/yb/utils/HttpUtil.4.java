package com.zaldadex.yb.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Static request helpers that build a signed URL for each API endpoint, send it through OkHttp,
 * and pass the response to a listener.
 */
public class HttpUtil {
    public static String url = "https://api.example";

    public static KWiListener kiListener;

    public interface KWiListener {

        void onResult(int result, Object data);

    }


    public static void getcode(final Context context, String mobile, final KWiListener listener) {
        // 获取当前时间戳
        long time = System.currentTimeMillis() / 1000;
       // 密匙
        String login = String.format("/mine/getcode?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url +"/mine/getcode?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            Log.d("tag" , "loginUrl= " + loginUrl);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag" , "短信验证码:" + e.toString());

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


    public static void setpassword(final Context context, String mobile, String code, String password , String repassword , final KWiListener listener) {
        // 获取当前时间戳
        long time = System.currentTimeMillis() / 1000;
        // 密匙
        String login = String.format("/mine/setpassword?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url +"/mine/setpassword?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("code",code)
                    .addParams("password",password)
                    .addParams("repassword",repassword)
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
     * 首页接口
     * @param context
     * @param listener
     */
    public static void index(final Context context, final KWiListener listener) {
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/site/index?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/index?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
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


    /**
     * 中奖记录
     * @param context
     * @param pay_id
     * @param pay_type
     * @param listener
     */
    public static void orderwin(final Context context ,String pay_id,String pay_type,final KWiListener listener) {
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/pay/orderwin?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/pay/orderwin?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl=" + loginUrl);
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("pay_id",pay_id)
                    .addParams("pay_type",pay_type)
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
     * 验证验证码
     * @param context
     * @param mobile
     * @param code
     * @param type
     * @param listener
     */
    public static void checkcode(final Context context , String mobile , String code ,String type , final KWiListener listener) {
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/checkcode?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/checkcode?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("code",code)
                    .addParams("type",type)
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
     * 短信验证码
     * @param context
     * @param mobile
     * @param type
     * @param listener
     */
    public static void sendcode(final Context context , String mobile ,String type , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/site/sendcode?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/sendcode?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("type",type)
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
     * 绑定手机号
     * @param context
     * @param mobile
     * @param code
     * @param listener
     */
    public static void bindmobile(final Context context, String mobile, String code, final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/site/bindmobile?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/bindmobile?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("code",code)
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
     * 重置支付密码
     * @param context
     * @param mobile
     * @param code
     * @param password
     * @param listener
     */
    public static void paypassword(final Context context, String mobile, String code, String password, final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/site/paypassword?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/paypassword?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("code",code)
                    .addParams("password",password)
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
     * 提交报名
     * @param context
     * @param course_id
     * @param back_type
     * @param listener
     */
    public static void driverOrder(final Context context , String course_id , String back_type , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/order?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/order?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl =" + loginUrl);
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("course_id",course_id)
                    .addParams("back_type",back_type)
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
     * 搜索驾校
     * @param context
     * @param page
     * @param pagesize
     * @param listener
     */
    public static void driverSchool(final Context context ,String page , String pagesize ,final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/schoollist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/schoollist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl = " + loginUrl);
            OkHttpUtils
                    .post()
                    .url(loginUrl)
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


    /**
     * 订单管理顶部
     * @param context
     * @param listener
     */
    public static void driverIndex(final Context context , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        // 密匙
        String login = String.format("/drivermanage/index?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/drivermanage/index?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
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


    /**
     * 订单管理--我的驾校列表
     * @param context
     * @param is_sale
     * @param listener
     */
    public static void driverList(final Context context ,String is_sale ,final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/drivermanage/list?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/drivermanage/list?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("is_sale",is_sale)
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
     * 报名列表
     * @param context
     * @param state
     * @param listener
     */
    public static void driverOrderlist(final Context context , String state ,final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/drivermanage/orderlist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/drivermanage/orderlist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("state",state)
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
     * 驾校详情
     * @param context
     * @param id
     * @param listener
     */
    public static void schoolview(final Context context , String id , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/schoolview?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/schoolview?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("id",id)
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
     * 驾校课程列表
     * @param context
     * @param school_id
     * @param listener
     */
    public static void courselist(final Context context , String school_id , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/courselist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/courselist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl = " + loginUrl);
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("school_id",school_id)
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
     * 提交评价
     * @param context
     * @param school_id
     * @param comment
     * @param star
     * @param is_anony
     * @param parent_id
     * @param listener
     */
    public static void drivercComment(final Context context , String school_id , String comment , String star,String is_anony,
                                      String parent_id , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/comment?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/comment?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl = "+ loginUrl);
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("school_id",school_id)
                    .addParams("comment",comment)
                    .addParams("star",star)
                    .addParams("is_anony",is_anony)
                    .addParams("parent_id",parent_id)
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
     * 评论列表
     * @param context
     * @param school_id
     * @param page
     * @param pagesize
     * @param listener
     */
    public static void commentlist(final Context context ,String school_id , String page , String pagesize ,final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/commentlist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/commentlist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl = " + loginUrl);
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("school_id",school_id)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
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
     * 商家发货
     * @param context
     * @param order_id
     * @param express_name
     * @param express_number
     * @param listener
     */
    public static void deliveryorder(final Context context , String order_id , String express_name , String express_number , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/shopmanage/deliveryorder?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shopmanage/deliveryorder?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            Log.d("tag" , "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("order_id",order_id)
                    .addParams("express_name",express_name)
                    .addParams("express_number",express_number)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("tag" , "商家发货:" + e.toString());
                }

                @Override
                public void onResponse(String _response) {
                    Log.d("tag" , "response =" + _response.toString());
                    listener.onResult(1, _response);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 确认收货
     * @param context
     * @param order_id
     * @param listener
     */

    public static void qianshou(final Context context , String order_id , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/order/qianshou?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/qianshou?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            Log.d("tag" , "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("order_id",order_id)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("tag" , "确认收货：" + e.toString());
                }

                @Override
                public void onResponse(String _response) {
                    Log.d("tag" , "response =" + _response.toString());
                    listener.onResult(1, _response);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 钱包首页
     * @param context
     * @param listener
     */
    public static void walletIndex(final Context context , final KWiListener listener){
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/wallet/index?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url +"/wallet/index?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            Log.d("tag" , "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            listener.onResult(1, _response);


                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
