/*
 * Sends signed multipart POST requests to the server at url: a head image, a goods entry with five
 * pictures, shop, course and school details with an optional picture, and shared posts or notes
 * with up to nine optional pictures. Each static upload method follows the same path: read the key
 * and secret from Preference, sign the request path with MD5, put image parts and text fields into
 * a form body, run the call on the calling thread, print the body and return the HTTP status code.
 * Only share and note also hand the status and body to a KWiListener.
 */
package com.zaldadex.yb.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadImage {

    private static final int SUCCESS_STATUS = 1;
    /**
     * Base address read at call time by each method and joined to an endpoint path that starts
     * with a slash, so a value ending in a slash would give a double slash; being public and not
     * final, it can be changed before any call.
     */
    public static String url = "https://api.example";
    /**
     * Every file part is labelled image/png whatever the file's real format; the MediaType is
     * parsed once when the class loads.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");


    private Context context;

    /**
     * The upload methods are static and use the Context passed to each of them, not this one.
     */
    public UploadImage(Context context) {
        this.context = context;
    }

    /**
     * Uploads one picture as the head_img part to /mine/setheadimg. It blocks until the reply
     * arrives, so it must not run on Android's main thread, and it throws on transport failure
     * instead of returning a code.
     */
    public static int uploadImage(Context context, String ImagePath) throws Exception {
        // A fresh OkHttpClient is built on every call, so no connection pool is shared between
        // uploads.
        OkHttpClient client = new OkHttpClient();
        // Seconds since the epoch, e.g. 1234567890123 ms becomes 1234567890; the same value goes
        // into the signed string and into the sent URL, so the server can rebuild the signature.
        long time = System.currentTimeMillis() / 1000;

        // The string to sign carries the secret where the sent URL carries the sign, and its
        // parameter order key, ts, secret must match what the server rebuilds.
        String login = String.format("/mine/setheadimg?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // The MD5 digest covers the whole path and query, so changing the path, key or ts changes
        // the sign.
        String sign = MD5.getMD5(login);
        // The sent URL carries key, ts and sign but not the secret.
        String loginUrl = String.format(url+"/mine/setheadimg?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        Log.d("tag", "loginUrl =" + loginUrl);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File f = new File(ImagePath);
        // The part is named head_img and the file name sent is the last segment of ImagePath; the
        // file's bytes are read when the body is written during execute.
        builder.addFormDataPart("head_img", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        MultipartBody requestBody = builder.build();
        // Connection: close asks the server to close the socket after this single reply.
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        // A reply with any status, 2xx, 4xx or 5xx, comes back as a Response; only transport
        // errors throw.
        Response response = client.newCall(request).execute();
        // string() reads the whole body into memory and can be done once, so the body cannot be
        // read again afterwards.
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + response.body().string());
        // The HTTP status, e.g. 200, not any result field carried inside the body.
        return response.code();
    }

    /**
     * Creates a goods entry at /shop/goodscreate. Unlike share, no path is compared with "0": all
     * five paths are attached as img1 to img5, so each must name a readable file. img_total is
     * sent as its decimal string and is not checked against the five parts.
     */
    public static int goodscreate(Context context, String goods_name, String description, String price, String spec, String inventory, String category_id, String is_top, String is_recommend, String is_shelf, String carriage, String promotion_money, int img_total, String start_time, String end_time, String invoice, String repair, String primeval_price, String delivesress, String imgPath1, String imgPath2, String imgPath3, String imgPath4, String imgPath5) throws Exception {
        OkHttpClient client = new OkHttpClient();
        long time = System.currentTimeMillis() / 1000;

        String login = String.format("/shop/goodscreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        String sign = MD5.getMD5(login);
        String loginUrl = String.format(url+"/shop/goodscreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File f1 = new File(imgPath1);
        File f2 = new File(imgPath2);
        File f3 = new File(imgPath3);
        File f4 = new File(imgPath4);
        File f5 = new File(imgPath5);
        // Part names match the parameter slots, img1 for imgPath1 and so on up to img5.
        builder.addFormDataPart("img1", f1.getName(), RequestBody.create(MEDIA_TYPE_PNG, f1));
        builder.addFormDataPart("img2", f2.getName(), RequestBody.create(MEDIA_TYPE_PNG, f2));
        builder.addFormDataPart("img3", f3.getName(), RequestBody.create(MEDIA_TYPE_PNG, f3));
        builder.addFormDataPart("img4", f4.getName(), RequestBody.create(MEDIA_TYPE_PNG, f4));
        builder.addFormDataPart("img5", f5.getName(), RequestBody.create(MEDIA_TYPE_PNG, f5));
        // Text fields follow the image parts in the body, each sent exactly as passed with no
        // trimming or checks.
        MultipartBody requestBody = builder
                .addFormDataPart("goods_name", goods_name)
                .addFormDataPart("description", description)
                .addFormDataPart("price", price)
                .addFormDataPart("spec", spec)
                .addFormDataPart("inventory", inventory)
                .addFormDataPart("category_id", category_id)
                .addFormDataPart("is_top", is_top)
                .addFormDataPart("is_recommend", is_recommend)
                .addFormDataPart("is_shelf", is_shelf)
                .addFormDataPart("carriage", carriage)
                .addFormDataPart("promotion_money", promotion_money)
                .addFormDataPart("img_total", String.valueOf(img_total))
                .addFormDataPart("start_time", start_time)
                .addFormDataPart("end_time", end_time)
                .addFormDataPart("invoice", invoice)
                .addFormDataPart("repair", repair)
                .addFormDataPart("primeval_price", primeval_price)
                .addFormDataPart("delivesress", delivesress)
                .build();
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + response.body().string());
        return response.code();
    }


    /**
     * Updates shop details at /shopmanage/shopupdate; the four text fields are always sent, the
     * picture only when imgPath is not "0".
     */
    public static int shopupdate(Context context, String shop_name, String introduce, String address, String is_see, String imgPath) throws Exception {
        OkHttpClient client = new OkHttpClient();
        long time = System.currentTimeMillis() / 1000;

        String login = String.format("/shopmanage/shopupdate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        String sign = MD5.getMD5(login);
        String loginUrl = String.format(url+"/shopmanage/shopupdate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The literal "0" marks no new picture; any other value is taken as a file path, and a
        // null imgPath throws a NullPointerException here.
        if (!imgPath.equals("0")) {
            File f = new File(imgPath);
            builder.addFormDataPart("img", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        MultipartBody requestBody = builder
                .addFormDataPart("shop_name", shop_name)
                .addFormDataPart("introduce", introduce)
                .addFormDataPart("address", address)
                .addFormDataPart("is_see", is_see)
                .build();
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + response.body().string());
        return response.code();
    }

    /**
     * Posts a topic share to /mine/topicshare with up to nine pictures. Each path equal to "0" is
     * skipped, so paths a, 0, b give parts img1 and img3 with no img2; img_total is sent as
     * passed, not counted from the attached parts. The listener runs on this same thread before
     * the method returns.
     */
    public static int share(Context context, String content, String img_total, String path1, String path2, String path3, String path4, String path5, String path6, String path7, String path8, String path9, KWiListener listener) throws Exception {
        OkHttpClient client = new OkHttpClient();
        long time = System.currentTimeMillis() / 1000;

        String login = String.format("/mine/topicshare?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        String sign = MD5.getMD5(login);
        String loginUrl = String.format(url+"/mine/topicshare?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Part names follow the slot, not the number of pictures attached so far.
        if (!path1.equals("0")) {
            File f1 = new File(path1);
            builder.addFormDataPart("img1", f1.getName(), RequestBody.create(MEDIA_TYPE_PNG, f1));
        }
        if (!path2.equals("0")) {
            File f2 = new File(path2);
            builder.addFormDataPart("img2", f2.getName(), RequestBody.create(MEDIA_TYPE_PNG, f2));
        }
        if (!path3.equals("0")) {
            File f3 = new File(path3);
            builder.addFormDataPart("img3", f3.getName(), RequestBody.create(MEDIA_TYPE_PNG, f3));
        }
        if (!path4.equals("0")) {
            File f4 = new File(path4);
            builder.addFormDataPart("img4", f4.getName(), RequestBody.create(MEDIA_TYPE_PNG, f4));
        }
        if (!path5.equals("0")) {
            File f5 = new File(path5);
            builder.addFormDataPart("img5", f5.getName(), RequestBody.create(MEDIA_TYPE_PNG, f5));
        }
        if (!path6.equals("0")) {
            File f6 = new File(path6);
            builder.addFormDataPart("img6", f6.getName(), RequestBody.create(MEDIA_TYPE_PNG, f6));
        }
        if (!path7.equals("0")) {
            File f7 = new File(path7);
            builder.addFormDataPart("img7", f7.getName(), RequestBody.create(MEDIA_TYPE_PNG, f7));
        }
        if (!path8.equals("0")) {
            File f8 = new File(path8);
            builder.addFormDataPart("img8", f8.getName(), RequestBody.create(MEDIA_TYPE_PNG, f8));
        }
        if (!path9.equals("0")) {
            File f9 = new File(path9);
            builder.addFormDataPart("img9", f9.getName(), RequestBody.create(MEDIA_TYPE_PNG, f9));
        }
        // content and img_total are appended after whichever image parts were added.
        MultipartBody requestBody = builder
                .addFormDataPart("content", content)
                .addFormDataPart("img_total", img_total)
                .build();
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        // The body is read once into a String because it cannot be read twice; the same text is
        // printed and given to the listener.
        String body = response.body().string();
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + body);
        // The listener gets the server's answer, as HttpUtil's listeners do.
        listener.onResult(response.code(), body);
        // The status code stays readable after the body has been consumed.
        return response.code();
    }

    /**
     * Builds the same request as uploadImage, the head_img part posted to /mine/setheadimg with
     * the same signing; the two differ only in the logged text.
     */
    public static int uploadCredentials(Context context, String ImagePath) throws Exception {
        OkHttpClient client = new OkHttpClient();
        long time = System.currentTimeMillis() / 1000;

        String login = String.format("/mine/setheadimg?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        String sign = MD5.getMD5(login);
        String loginUrl = String.format(url+"/mine/setheadimg?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        Log.d("tag", "loginUrl = " + loginUrl);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File f = new File(ImagePath);
        builder.addFormDataPart("head_img", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + response.body().string());
        return response.code();
    }

    /**
     * Creates a course at /drivermanage/create from seven text fields and an optional img part.
     */
    public static int drivermanage(Context context, String course_name, String remark, String price, String promote_price, String start_time, String end_time, String invoice, String imgPath) throws Exception {
        OkHttpClient client = new OkHttpClient();
        long time = System.currentTimeMillis() / 1000;

        String login = String.format("/drivermanage/create?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        String sign = MD5.getMD5(login);
        String loginUrl = String.format(url+"/drivermanage/create?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // "0" means no picture was picked: the request goes without one, as in shopupdate.
        if (!imgPath.equals("0")) {
            File f = new File(imgPath);
            builder.addFormDataPart("img", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        MultipartBody requestBody = builder
                .addFormDataPart("course_name", course_name)
                .addFormDataPart("remark", remark)
                .addFormDataPart("price", price)
                .addFormDataPart("promote_price", promote_price)
                .addFormDataPart("start_time", start_time)
                .addFormDataPart("end_time", end_time)
                .addFormDataPart("invoice", invoice)
                .build();
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + response.body().string());
        return response.code();
    }

    /**
     * Creates a school at /drivermanage/schoolcreate; longitude and latitude are sent as strings
     * exactly as passed, with no parsing or range check.
     */
    public static int schoolcreate(Context context, String school_name, String address, String business_time, String brand_remark, String longitude, String latitude, String tele, String imgPath) throws Exception {
        OkHttpClient client = new OkHttpClient();
        long time = System.currentTimeMillis() / 1000;

        String login = String.format("/drivermanage/schoolcreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        String sign = MD5.getMD5(login);
        String loginUrl = String.format(url+"/drivermanage/schoolcreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // "0" means no picture was picked: the request goes without one, as in shopupdate.
        if (!imgPath.equals("0")) {
            File f = new File(imgPath);
            builder.addFormDataPart("img", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        MultipartBody requestBody = builder
                .addFormDataPart("school_name", school_name)
                .addFormDataPart("address", address)
                .addFormDataPart("business_time", business_time)
                .addFormDataPart("brand_remark", brand_remark)
                .addFormDataPart("longitude", longitude)
                .addFormDataPart("latitude", latitude)
                .addFormDataPart("tele", tele)
                .build();
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + response.body().string());
        return response.code();
    }

    /**
     * Sends the same fields as schoolcreate with school_id placed first, posted to
     * /drivermanage/schooledit.
     */
    public static int schooledit(Context context, String school_id, String school_name, String address, String business_time, String brand_remark, String longitude, String latitude, String tele, String imgPath) throws Exception {
        OkHttpClient client = new OkHttpClient();
        long time = System.currentTimeMillis() / 1000;

        String login = String.format("/drivermanage/schooledit?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        String sign = MD5.getMD5(login);
        String loginUrl = String.format(url+"/drivermanage/schooledit?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // "0" means no picture was picked: the request goes without one, as in shopupdate.
        if (!imgPath.equals("0")) {
            File f = new File(imgPath);
            builder.addFormDataPart("img", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        MultipartBody requestBody = builder
                .addFormDataPart("school_id", school_id)
                .addFormDataPart("school_name", school_name)
                .addFormDataPart("address", address)
                .addFormDataPart("business_time", business_time)
                .addFormDataPart("brand_remark", brand_remark)
                .addFormDataPart("longitude", longitude)
                .addFormDataPart("latitude", latitude)
                .addFormDataPart("tele", tele)
                .build();
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + response.body().string());
        return response.code();
    }

    /**
     * Publishes a post at /post/new with the same nine optional picture slots and "0" rule as
     * share; type and title are added before content and img_total, and the listener is called
     * before the method returns.
     */
    public static int note(Context context, String type, String title, String content, String img_total, String path1, String path2, String path3, String path4, String path5, String path6, String path7, String path8, String path9, KWiListener listener) throws Exception {
        OkHttpClient client = new OkHttpClient();
        long time = System.currentTimeMillis() / 1000;

        String login = String.format("/post/new?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        String sign = MD5.getMD5(login);
        String loginUrl = String.format(url+"/post/new?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (!path1.equals("0")) {
            File f1 = new File(path1);
            builder.addFormDataPart("img1", f1.getName(), RequestBody.create(MEDIA_TYPE_PNG, f1));
        }
        if (!path2.equals("0")) {
            File f2 = new File(path2);
            builder.addFormDataPart("img2", f2.getName(), RequestBody.create(MEDIA_TYPE_PNG, f2));
        }
        if (!path3.equals("0")) {
            File f3 = new File(path3);
            builder.addFormDataPart("img3", f3.getName(), RequestBody.create(MEDIA_TYPE_PNG, f3));
        }
        if (!path4.equals("0")) {
            File f4 = new File(path4);
            builder.addFormDataPart("img4", f4.getName(), RequestBody.create(MEDIA_TYPE_PNG, f4));
        }
        if (!path5.equals("0")) {
            File f5 = new File(path5);
            builder.addFormDataPart("img5", f5.getName(), RequestBody.create(MEDIA_TYPE_PNG, f5));
        }
        if (!path6.equals("0")) {
            File f6 = new File(path6);
            builder.addFormDataPart("img6", f6.getName(), RequestBody.create(MEDIA_TYPE_PNG, f6));
        }
        if (!path7.equals("0")) {
            File f7 = new File(path7);
            builder.addFormDataPart("img7", f7.getName(), RequestBody.create(MEDIA_TYPE_PNG, f7));
        }
        if (!path8.equals("0")) {
            File f8 = new File(path8);
            builder.addFormDataPart("img8", f8.getName(), RequestBody.create(MEDIA_TYPE_PNG, f8));
        }
        if (!path9.equals("0")) {
            File f9 = new File(path9);
            builder.addFormDataPart("img9", f9.getName(), RequestBody.create(MEDIA_TYPE_PNG, f9));
        }
        MultipartBody requestBody = builder
                .addFormDataPart("type", type)
                .addFormDataPart("title", title)
                .addFormDataPart("content", content)
                .addFormDataPart("img_total", img_total)
                .build();
        Request request = new Request.Builder().addHeader("Connection", "close")
                .url(loginUrl)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        String body = response.body().string();
        System.out.println("\u4e0a\u4f20\u7167\u7247\u6210\u529f\uff1aresponse = " + body);
        // The listener gets the server's answer, as HttpUtil's listeners do.
        listener.onResult(response.code(), body);
        return response.code();
    }


    /**
     * Callback used by share and note: code is the HTTP status and data is the response body, a
     * String passed as Object, so receivers cast it.
     */
    public interface KWiListener {

        public void onResult(int code, Object data);
    }


}
