package com.zaldadex.yb.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * HTTP helper with request methods for wallet, order, driver, collection, push,
 * mine, shop and group endpoints. Each method signs a request with the stored
 * key and secret, posts it and passes the response text to a listener.
 */
public class HttpUtil {

    public static String url="https://api.service.example";


    public interface KWiListener {
        public void onResult(int code, Object data);
    }
    public static KWiListener kiListener;


    public static void bill(final Context context, String type, String page,String pagesize, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/wallet/bill?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/wallet/bill?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("type", type)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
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

    public static void allincome(final Context context,final  KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/wallet/allincome?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/wallet/allincome?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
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

    public static void typeincome(final Context context, String type, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/wallet/typeincome?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/wallet/typeincome?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post().url(loginUrl)
                    .addParams("type", type  )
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

    public static void tixian(final Context context, String money, String password,String type, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/wallet/tixian?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/wallet/tixian?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("money", money)
                    .addParams("password", password)
                    .addParams("type", type)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","提现："+e.toString());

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

//抢单
    public static void rushorder(final Context context, String order_id, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/order/rushorder?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/order/rushorder?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("order_id", order_id)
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

//提交订单(分享)
    public static void drivershare(final Context context,  String school_id, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/driver/share?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/driver/share?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("school_id", school_id)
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

    //订单揽件/已完成/置为无效  置为无效 1
    public static void deleteorder(final Context context, String order_id,String type, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/order/deleteorder?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/order/deleteorder?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("order_id", order_id)
                    .addParams("type", type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            Log.d("tag","response ="+_response.toString());
                            listener.onResult(1, _response);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//取件
    public static void driverlist(final Context context, String order_state,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/driver/list?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/driver/list?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;

            OkHttpUtils.post().url(loginUrl)
                    .addParams("order_state", order_state)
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

//实时揽件
    public static void drivergeneral(final Context context, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/driver/general?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/driver/general?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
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
//取消订单
    public static void cancelgoods(final Context context, String collect_id, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/collect/cancelgoods?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/collect/cancelgoods?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;

            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("collect_id", collect_id)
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

    //系统通知
    public static void getinfo(final Context context,String page,String pagesize,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/push/getinfo?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/push/getinfo?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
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
//最新版本号
    public static void getnew(final Context context, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/mine/getnew?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/mine/getnew?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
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


    //评论列表     1：带有回复的评论列表  0:无回复的评论列表
    public static void getexvalall(final Context context,String type,String page,String pagesize, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/shopmanage/getexvalall?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/shopmanage/getexvalall?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("type",type)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","带有回复的评论列表"+e.toString());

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
//订单批量操作
    public static void Deleteorder(final Context context, String id,String type, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/shopmanage/deleteorder?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/shopmanage/deleteorder?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("id",id  )
                    .addParams("type",type  )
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
//意见反馈
    public static void setfeedback(final Context context, String content, String email,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/mine/setfeedback?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/mine/setfeedback?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("content",content)
                    .addParams("email",email)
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
//解除微信绑定
    public static void removewx(final Context context, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/site/removewx?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/site/removewx?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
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

//商品上下架
    public static void shelf(final Context context, String goods_id,String is_shelf, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/shopmanage/shelf?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/shopmanage/shelf?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id",goods_id)
                    .addParams("is_shelf",is_shelf)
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

    //订单信息
    public static void goodscartrecomd( final Context context, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/order/goodscartrecomd?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/order/goodscartrecomd?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","e= "+e.toString());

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
    //首页信息
    public static void recommend( final Context context, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/shop/recommend?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/shop/recommend?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","首页信息= "+e.toString());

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
    //我的分享列表
    public static void myshare( final Context context,String page,String pagesize, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/mine/myshare?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/mine/myshare?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","e= "+e.toString());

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
//团购信息
    public static void grouplist( final Context context,String page,String pagesize, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/group/grouplist?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/group/grouplist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","团购列表= "+e.toString());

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
//团购商品详情
    public static void groupview( final Context context,String goods_id, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/group/groupview?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/group/groupview?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id",goods_id)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","团购商品详情= "+e.toString());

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
