package com.zaldadex.yb.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Static helpers that build signed request URLs and send order, mine, site, pay and shop requests
 * through OkHttpUtils, passing each result to a KWiListener.
 */
public class HttpUtil {

    public static String url = "http://api.shop.example";
    public static KWiListener kiListener;

    public interface KWiListener {
        void onResult(int code, Object response);
    }

    public static void ordercartcreate(Context context, String cart_ids, String equipment, String address_id, String pay_way, String delivery_way, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/ordercartcreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/ordercartcreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "url:"+loginUrl);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("cart_ids",cart_ids)
                    .addParams("equipment",equipment)
                    .addParams("address_id", address_id)
                    .addParams("pay_way", pay_way)
                    .addParams("delivery_way", delivery_way)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("tag", "购物车结算："+e.toString());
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

    public static void general(Context context,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/general?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/general?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.get().url(loginUrl)
                    .build().execute(new StringCallback() {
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

    public static void orderstate(Context context,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/orderstate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/orderstate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.get().url(loginUrl)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("tag", "所有的订单的状况"+e.toString());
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

    public static void list(Context context,int order_state,String page,String pagesize,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/list?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/list?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("order_state",String.valueOf(order_state))
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("tag", "订单状态列表"+e.toString());
                }

                @Override
                public void onResponse(String response) {
                    listener.onResult(1,response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deletegoodscart(Context context,String id,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/deletegoodscart?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/deletegoodscart?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id",id)
                    .build().execute(new StringCallback() {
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

    public static void orderplan(Context context, String is_cart, String ids, String num, String is_group, String type, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/orderplan?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/orderplan?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("is_cart",is_cart)
                    .addParams("ids", ids)
                    .addParams("num", num)
                    .addParams("is_group", is_group)
                    .addParams("type", type)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("tag", "提交订单前的页面="+e.toString());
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

    public static void baseinfo(Context context,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/baseinfo?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/baseinfo?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = "+loginUrl);
            kiListener = listener;
            OkHttpUtils.get().url(loginUrl)
                    .build().execute(new StringCallback() {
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

    public static void setName(Context context,String name,final KWiListener listener){
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/setname?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/setname?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("name",name)
                    .build().execute(new StringCallback() {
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

    public static void addresslist(Context context,String defaults,final KWiListener listener){
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/addresslist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/addresslist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("default",defaults)
                    .build().execute(new StringCallback() {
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

    public static void updateaddress(Context context, String address_id, String relation_name, String sex, String relation_tel, String address, String postcode,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/updateaddress?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/updateaddress?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            Log.d("tag", "修改地址loginUrl = "+loginUrl);
            OkHttpUtils.post().url(loginUrl)
                    .addParams("address_id",address_id)
                    .addParams("relation_name", relation_name)
                    .addParams("sex",sex)
                    .addParams("relation_tel",relation_tel)
                    .addParams("address",address)
                    .addParams("postcode", postcode)
                    .build().execute(new StringCallback() {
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

    public static void setdefault(Context context, int address_id,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/setdefault?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/setdefault?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.post().addParams("address_id", String.valueOf(address_id)).url(loginUrl)
                    .build().execute(new StringCallback() {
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

    public static void addresscreate(Context context, String relation_name, int sex, String relation_tel, String address,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/addresscreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/addresscreate?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            OkHttpUtils.post()
                    .addParams("relation_name", relation_name)
                    .addParams("sex", String.valueOf(sex))
                    .addParams("relation_tel", relation_tel)
                    .addParams("address", address)
                    .url(loginUrl)
                    .build().execute(new StringCallback() {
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

    public static void wxlogin(Context context, String unionid, String province, String gender, String expires_in, String
            nickname, String openid, String refresh_token, String language, String headimgurl, String access_token, String country, String city, final KWiListener listener) {
        Preference.instance(context).getKey();
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/site/wxlogin?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/wxlogin?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("unionid", unionid)
                    .addParams("province", province)
                    .addParams("gender", gender)
                    .addParams("expires_in", expires_in)
                    .addParams("nickname", nickname)
                    .addParams("openid", openid)
                    .addParams("refresh_token", refresh_token)
                    .addParams("language", language)
                    .addParams("headimgurl", headimgurl)
                    .addParams("access_token", access_token)
                    .addParams("country", country)
                    .addParams("city", city)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("tag", "e ="+e.toString());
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

    public static void deleteaddress(Context context, int address_id,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/deleteaddress?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/deleteaddress?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post().addParams("address_id", String.valueOf(address_id))
                    .url(loginUrl)
                    .build().execute(new StringCallback() {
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
    //找回密码
    public static void resetPassword(Context context, String code, String password,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/site/resetpassword?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/resetpassword?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post().addParams("code", code).addParams("password",password)
                    .url(loginUrl)
                    .build().execute(new StringCallback() {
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

    //选择付款方式下单
    public static void prepay(Context context, String type, String payment, String order_ids, final KWiListener listener){
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/pay/prepay?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/pay/prepay?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .addParams("type", type)
                    .addParams("payment", payment)
                    .addParams("order_ids", order_ids).url(loginUrl)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("tag", "选择方式下单:"+e.toString());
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

    //首页图片轮播图
    public static void brandShuffling(Context context, final KWiListener listener){
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/homePage/brandShuffling?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/homePage/brandShuffling?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.get().url(loginUrl)
                    .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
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

    //店铺数据
    public static void shopmanage(Context context, final KWiListener listener){
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/shopmanage/index?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shopmanage/index?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.get().url(loginUrl)
                    .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "e= "+e.toString());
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

    //店铺中商品管理--获取列表信息
    public static void goodsmanage(Context context, String is_shelf, String page, String pagesize, final KWiListener listener){
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/shopmanage/goodsmanage?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shopmanage/goodsmanage?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("is_shelf", is_shelf)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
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

    //店铺商品管理，删除产品
    public static void deleteGoods(Context context, String id,final KWiListener listener){

        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/shopmanage/deletegoods?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shopmanage/deletegoods?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = "+loginUrl);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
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
}
