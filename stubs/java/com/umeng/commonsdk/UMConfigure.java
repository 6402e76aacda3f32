// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): the real 9.8.9 classes carry no stack
// map frames and fail bytecode verification once Robolectric instruments them (see README).
// Statistics go nowhere here; this keeps the app's calls.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static boolean initialized;
    private static boolean encrypt;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = context != null;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encrypt = enabled;
    }
}
