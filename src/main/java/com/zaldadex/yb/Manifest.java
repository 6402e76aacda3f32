/*
 * Exposes the app's JPush message permission name as a constant.
 */
package com.zaldadex.yb;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zaldadex.yb.permission.JPUSH_MESSAGE";
    }
}
