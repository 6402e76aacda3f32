/*
 * Routes push broadcasts by their action. An opened notification starts TestActivity with all push
 * extras copied over. A received custom message is rebroadcast under MainActivity's action with
 * its text and extras, but only while MainActivity.isForeground is true. Every other action falls
 * through and is ignored.
 */
package com.zaldadex.yb.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldadex.yb.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义接收器（清单里声明）：推送服务把广播交给它。
 * 用户点开通知时，带着通知的 extras 打开 TestActivity；收到自定义消息时，只在 MainActivity 在前台时
 * 以 MESSAGE_RECEIVED_ACTION 转给它。
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, TestActivity.class);
            i.putExtras(bundle);
            // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
            // closes anything stacked above an existing TestActivity in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainActivity.isForeground) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
            msgIntent.putExtra(MainActivity.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
            context.sendBroadcast(msgIntent);
        }
    }
}
