/*
 * Validates a Chinese resident ID number. It trims and upper-cases the input, requires length 15
 * or 18 and builds a 17-digit body. It then checks for digits only, a strict birth date from 1900
 * up to today and the two-digit region code. For 18-digit numbers only, it also checks the final
 * check character. The first failing check returns its message, and "" means valid.
 */
package com.zaldadex.yb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验：15 位或 18 位、出生日期、省份代码、第 18 位校验码（ISO 7064 MOD 11-2）
 */
public class IDCard {
    // 省、自治区、直辖市及港澳台的代码（号码前两位）
    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45",
            "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    // 前 17 位的加权因子，余数 0..10 对应的校验码
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 有效时返回 ""，否则返回错误信息
     */
    public static String IDCardValidate(String IDStr) {
        // null becomes "" and fails the length check. Upper-casing lets a trailing lowercase x
        // match X.
        String id = IDStr == null ? "" : IDStr.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // 15 位号码的出生年份只有两位，补上 "19" 后与 18 位号码的前 17 位同样检查
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
        // For 18-digit input only the first 17 characters must be digits. The last one is compared
        // with CHECK_CODES later.
        if (!body.matches("\\d{17}")) {
            return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
        // March.
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(body.substring(6, 14));
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        // A 15-digit number always gets a 19xx year here, so it always passes the 1900 lower
        // bound.
        if (Integer.parseInt(body.substring(6, 10)) < 1900 || birthday.after(new Date())) {
            return "身份证生日不在有效范围";
        }
        if (!PROVINCES.contains(body.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // For example, a weighted sum of 189 gives 189 % 11 = 2, so the 18th character must be
            // X.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
