// Stand-in for the okhttputils library (com.zhy): a small working replacement that hands each
// request on to OkHttp 3 and answers on the Android main thread.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    static OkHttpClient client() {
        return CLIENT;
    }
}
