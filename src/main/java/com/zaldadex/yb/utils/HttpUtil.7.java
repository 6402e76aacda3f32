package com.zaldadex.yb.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

// Static request methods that sign a URL with the stored key and secret, send it with OkHttp,
// and pass the response to a listener.
public class HttpUtil {

    public static String url = "https://api.shop.example";

    public static KWiListener kiListener;

    public interface KWiListener {
        void onResult(int type, Object obj);
    }

    /**
     * 我的联合币
     * @param context
     * @param listener
     */
    public static void Coin(Context context, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/pay/coin?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/pay/coin?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","我的联合币= " + e.toString());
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

    /**
     * 支付成功联合币
     * @param context
     * @param listener
     * @param pay_id
     */
    public static void coinwin(Context context, String pay_id,final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/pay/coinwin?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/pay/coinwin?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("pay_id",pay_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","支付成功后返回联合币: " + e.toString());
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


    /**
     * 提现到支付宝
     * @param context
     * @param listener
     */
    public static void transfer(Context context,String money,String password,final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/pay/transfer?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/pay/transfer?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("money",money)
                    .addParams("password",password)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","提现到支付宝: " + e.toString());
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
    /**
     * 解除支付宝
     * @param context
     * @param listener
     */
    public static void removeali(Context context, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/site/removeali?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/site/removeali?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","解绑支付宝: " + e.toString());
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

    /**
     * 支付宝授权信息
     * @param context
     * @param listener
     * @param auth_code
     * @param alipay_open_id
     */
    public static void alipaylogin(Context context,String auth_code,String alipay_open_id, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/pay/alilogin?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/pay/alilogin?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("auth_code",auth_code)
                    .addParams("alipay_open_id",alipay_open_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","支付宝授权信息: " + e.toString());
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

    /**
     * 支付后商品展示列表
     * @param context
     * @param listener
     */
    public static void goodshow(Context context, String page,String pagesize,final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/goodshow?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/goodshow?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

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
                            Log.d("tag","支付后商品展示列表: " + e.toString());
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




    /**
     * 颜色分类
     * @param context
     * @param listener
     * @param goods_id
     * @param attribute
     */
    public static void goodsattr(Context context, String goods_id, String attribute,final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/goodsattr?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/goodsattr?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("goods_id",goods_id)
                    .addParams("attr_id",attribute)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","颜色分类: " + e.toString());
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

    /**
     * 属性分类
     * @param context
     * @param listener
     */
    public static void goodsattribute(Context context,String page,String pagesize, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/goodsattribute?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/goodsattribute?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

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
                            Log.d("tag","属性分类: " + e.toString());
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




    /**
     * 联合币账变
     * @param context
     * @param listener
     * @param type
     */
    public static void coinbill(Context context, String type,String page,String pagesize, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/wallet/coinbill?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/wallet/coinbill?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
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
                            Log.d("tag","联合币账单: " + e.toString());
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


    /**--------------------------联盟商家------------------------------*/
    /**
     * 联盟商家列表
     * @param context
     * @param listener
     * @param keyword 关键词搜索
     * @param category_id 筛选分类
     * @param km 距离查询
     * @param sort 排序查询
     * @param screen 最新最热查询
     * @param lng 经度查询
     * @param lat
     * @param page
     * @param pagesize
     */
    public static void sellerlist(Context context,String keyword,String category_id,String km,String sort,
                                  String screen,String lng,String lat,String page,String pagesize, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/seller/sellerlist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/seller/sellerlist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("keyword",keyword)
                    .addParams("category_id",category_id)
                    .addParams("km",km)
                    .addParams("sort",sort)
                    .addParams("screen",screen)
                    .addParams("lng",lng)
                    .addParams("lat",lat)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","联盟商家列表: " + e.toString());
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

    /**
     * 商家分类
     * @param context
     * @param listener
     */
    public static void category(Context context, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/seller/category?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/seller/category?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","联盟分类列表: " + e.toString());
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


    /**
     * 联盟商家详情
     * @param context
     * @param listener
     */
    public static void seller(Context context,String seller_id, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/seller/seller?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/seller/seller?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("seller_id",seller_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","联盟商家详情: " + e.toString());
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


    /**
     * 联盟商家详情
     * @param context
     * @param listener
     */
    public static void search(Context context,String seller_id, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/seller/search?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/seller/search?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("seller_id",seller_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","联盟商家详情: " + e.toString());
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



    /**--------------------------联合商品------------------------------*/

    /**
     * 联合商品分类列表
     * @param context
     * @param listener
     * @param page
     * @param pagesize
     */
    public static void parent(Context context,String category_id,String page,String pagesize, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/parent?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/parent?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("category_id",category_id)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","商品分类数据: " + e.toString());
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

    /**
     * 商品二级分类
     * @param context
     * @param listener
     */
    public static void twoParent(Context context, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/parenttwo?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/parenttwo?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","商品二级分类: " + e.toString());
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



    /**--------------------------联合商城------------------------------*/
    /**
     * 联合商城商品列表
     * @param context
     * @param listener
     * @param page
     * @param pagesize
     */
    public static void convertRecommend(Context context,String page,String pagesize, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/convert/recommend?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/convert/recommend?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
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
                            Log.d("tag","联合商城商品列表= " + e.toString());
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

    /**
     * 联合商城更多商品列表
     * @param context
     * @param listener
     * @param category_id
     * @param page
     * @param pagesize
     */
    public static void convertGoodslist(Context context,String category_id,String page,String pagesize, final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/convert/goodslist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/convert/goodslist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("category_id",category_id)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","联合商城更多商品列表= " + e.toString());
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



    /**
     * 物流公司列表
     * @param context
     * @param listener
     */
    public static void expresslist(Context context,final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shopmanage/expresslist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shopmanage/expresslist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","物流公司列表= " + e.toString());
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

    /**
     * 查看物流信息
     * @param context
     * @param listener
     */
    public static void logisticsinfo(Context context,String id,final KWiListener listener) {
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/order/logisticsinfo?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/order/logisticsinfo?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post()
                    .addParams("id",id)
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","查看物流信息= " + e.toString());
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
