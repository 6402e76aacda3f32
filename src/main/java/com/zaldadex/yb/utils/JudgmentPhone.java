/*
 * Checks that a string is eleven digits, starting with 1 and then 3 to 9; null or empty gives
 * false.
 */
package com.zaldadex.yb.utils;

import android.text.TextUtils;

/**
 * 判断手机号码
 */
public class JudgmentPhone {

    /**
     * 11 位，1 开头，第二位 3-9
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return mobiles.matches("^1[3-9]\\d{9}$");
    }
}
