/*
 * Reports true for a null string or one that holds only whitespace.
 */
package com.zaldadex.yb.JPush;

/**
 * 极光推送示例工具
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
