/*
 * Wraps java.util.Base64's standard encoder and decoder behind instance methods.
 */
package com.zaldadex.yb.utils;

/**
 * Base64 编码和解码（Preference 存头像用）
 */
public class Base64 {

    public String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * 空字符串返回长度为 0 的数组
     */
    public byte[] decode(String str) {
        // null is treated the same as an empty string.
        if (str == null || str.length() == 0) {
            return new byte[0];
        }
        // Input that is not valid Base64 makes the decoder throw IllegalArgumentException.
        return java.util.Base64.getDecoder().decode(str);
    }
}
