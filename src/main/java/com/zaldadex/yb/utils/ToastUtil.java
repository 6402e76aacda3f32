/*
 * Shows a toast from any thread. On the main thread it is shown directly; on any other thread it
 * is posted to a handler bound to the main looper, so the toast is still built on the main thread.
 * show and showDalog differ only in duration.
 */
package com.zaldadex.yb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zaldadex.yb.apps.Kw;

/**
 * 用 Application 的 context 弹出 Toast，可在任意线程调用
 */
public class ToastUtil {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 需要用户看清的提示：没有界面的 context 弹不了对话框，所以显示时间长一些
     */
    public static void showDalog(final String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // When Kw.applicationContext is null, Kw.getInstance() is used instead; if both are null
        // the message is dropped without error.
        final Context context = Kw.applicationContext != null ? Kw.applicationContext : Kw.getInstance();
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
