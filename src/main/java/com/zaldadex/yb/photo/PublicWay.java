/*
 * Process-wide static state: an integer preset to 9 and one shared list of activities.
 */
package com.zaldadex.yb.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局参数
 */
public class PublicWay {
    public static int num = 9;
    public static List<Activity> activityList = new ArrayList<Activity>();
}
