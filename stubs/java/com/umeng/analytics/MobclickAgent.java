// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common): the real 9.8.9 classes fail bytecode
// verification under Robolectric (see README). Events are only logged: no statistics service is
// reached from here.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void onEvent(Context context, String event) {
        log("event " + event);
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        log("event " + event + " " + values);
    }

    public static void onProfileSignIn(String account) {
        log("sign in " + account);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
