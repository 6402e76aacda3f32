package com.zaldadex.yb.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Static helpers that sign a request path with the stored key and secret, post it with OkHttp
 * and pass the response back to a listener.
 */
public class HttpUtil {

    public static KWiListener kiListener;
    public static String url = "http://api.shop.example";

    public static void grouping(Context context, final String parent_id, final String pay_id, final String pay_type, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/group/grouping?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/group/grouping?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("parent_id", parent_id)
                    .addParams("pay_id", pay_id)
                    .addParams("pay_type", pay_type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","团购成功后的返回= "+e.toString());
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

    public static void notgroups(Context context, final String pay_id, final String pay_type, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/group/notgroups?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/group/notgroups?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("pay_id", pay_id)
                    .addParams("pay_type", pay_type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","团购成功后的返回= "+e.toString());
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

    public static void postaddpost(Context context, final String title, final String content, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/new?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/new?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("title", title)
                    .addParams("content", content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","发帖= "+e.toString());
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

    public static void postlist(Context context, final String type, final String page, final String pagesize, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/list?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/list?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("type", type)
                    .addParams("page", page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","帖子列表= "+e.toString());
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

    public static void postview(Context context, final String id, final String page, final String pagesize, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/view?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/view?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .addParams("page", page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","查看帖子= "+e.toString());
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

    public static void postreply(Context context, final String content, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/reply?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/reply?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("content", content)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","回复帖子= "+e.toString());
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

    public static void setgroupnum(Context context, final String goods_id, final String parent_id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/group/setgroupnum?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/group/setgroupnum?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("goods_id", goods_id)
                    .addParams("parent_id", parent_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","查看拼团人数是否已满= "+e.toString());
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

    public static void collectgoodslist(Context context, final String  page, final String  pagesize,  final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/collect/collectgoodslist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/collect/collectgoodslist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","商品收藏列表= "+e.toString());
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

    public static void collectshoplist(Context context, final String  page, final String  pagesize,  final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/collect/collectshoplist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/collect/collectshoplist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","店铺收藏列表= "+e.toString());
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

    public static void addpraise(Context context, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/addpraise?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/addpraise?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","点赞= "+e.toString());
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

    public static void mypost(Context context, final String page, final String pagesize, final String type, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/mypost?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/mypost?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .addParams("type", type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","我的帖子= "+e.toString());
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

    public static void replylist(Context context, final String page, final String pagesize,  final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/replylist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/replylist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","帖子的评论列表= "+e.toString());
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

    public static void collection(Context context, final String post_id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/collection?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/collection?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("post_id", post_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","帖子收藏= "+e.toString());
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

    public static void postdelete(Context context, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/delete?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/delete?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","删除帖子= "+e.toString());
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

    public static void collectionlist(Context context, final String page, final String pagesize,  final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/collectionlist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/collectionlist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","帖子收藏列表= "+e.toString());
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

    public static void postcancel(Context context, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/cancel?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/post/cancel?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","取消帖子收藏= "+e.toString());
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

    public static void helpview(Context context, final String title, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/mine/helpview?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/mine/helpview?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("title", title)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","帮助中心各项内容= "+e.toString());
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

    public static void cartnum(Context context, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/order/cartnum?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/order/cartnum?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","获取购物车数量= "+e.toString());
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

    public static void orderview(Context context, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/shopmanage/orderview?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            sign = MD5.getMD5(loginUrl);
            loginUrl = String.format(url+"/shopmanage/orderview?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag","商家获取订单信息= "+e.toString());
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

    public interface KWiListener{
            void onResult(int code, Object object);
        }
}
