// Stand-in for Baidu's map SDK: initialising needs no key or native library here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }
}
