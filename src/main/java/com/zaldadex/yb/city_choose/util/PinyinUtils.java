/*
 * Maps a pinyin string to its group heading: the first letter in upper case, or one of two fixed
 * Chinese labels.
 */
package com.zaldadex.yb.city_choose.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "定位";
        }

        // Only the first character decides the heading; null or empty input has already returned
        // "定位".
        String c = pinyin.substring(0, 1);

        // 正则匹配
        Pattern p = Pattern.compile("^[A-Za-z]+$");

        if (p.matcher(c).matches()) {
            return c.toUpperCase();   //将英文的小写转成大写
        } else {  //c为"0",1,2,3...
            // A leading "1" gives "热门"; a leading "0" and every other non-letter give "定位". For
            // example, "beijing" gives "B" and "1abc" gives "热门".
            if ("0".equals(c)) {
                return "定位";
            } else if ("1".equals(c)) {
                return "热门";
            }
        }
        return "定位";   //其余数字、特殊字符以及中文等的情况，一律为定位
    }
}
