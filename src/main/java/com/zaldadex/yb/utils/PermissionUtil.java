/*
 * Returns true only when the grant array is non-empty and every entry is 0, which is
 * PackageManager.PERMISSION_GRANTED.
 */
package com.zaldadex.yb.utils;

/**
 * 权限检查
 */
public class PermissionUtil {
    public static boolean verifyPermissions(int[] grantResults)
    {
        // An empty result, such as from an interrupted request, counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        int count = grantResults.length;
        for (int index = 0; index < count; index++) {
            if (grantResults[index] != 0) {
                return false;
            }
        }
        return true;
    }


}
