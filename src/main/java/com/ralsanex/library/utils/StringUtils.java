/*
 * Static helpers that join strings, classify JSON text by its first character, check letter and
 * phone-number shapes, parse numbers with a fallback and test whether a value lies between two
 * bounds.
 */
package com.ralsanex.library.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Empty or null values are skipped, and the delimiter goes only between kept values: "," with
     * "a", "", "b" gives "a,b".
     */
    public static String join(String delimiter, List<String> values) {
        StringBuilder output = new StringBuilder();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                if (!TextUtils.isEmpty(output)) {
                    output.append(delimiter);
                }
                output.append(value);
            }
        }
        return output.toString();
    }

    public static String joinVarargs(String delimiter, String... values) {
        return join(delimiter, Arrays.asList(values));
    }

    /**
     * Only the first character is checked and nothing is trimmed first, so " {}" is an error type
     * and "{x" counts as an object.
     */
    public static JSON_TYPE getJsonType(String string) {
        if (TextUtils.isEmpty(string)) return JSON_TYPE.JSON_TYPE_ERROR;
        string = string.substring(0, 1);
        char firstChar = string.toCharArray()[0];
        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
    }

    /**
     * 判断字符串是不是全部是英文字母
     */
    public static boolean isLetters(String str) {
        String regex = "[a-zA-Z]+";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 判断是否是手机号
     */
    public static boolean isPhoneNumber(String mobiles) {
        boolean flag = false;
        if (!TextUtils.isEmpty(mobiles)) {
            // After trimming, the text must be exactly 11 digits with a leading 1; null or empty
            // text returns false.
            flag = mobiles.trim().matches("^[1]\\d{10}$");
        }
        return flag;
    }

    /**
     * 解析浮点数
     */
    public static double parseDoubleOrDefault(String text, double defaultValue) {
        try {
            // Any exception, including one from null or malformed text, yields the default.
            return Double.parseDouble(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 解析整数
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            // Out-of-range text such as "2147483648" also gives the default.
            return Integer.parseInt(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 判断第三个数是否介于前两个数之间
     */
    public static boolean isBetween(double first, double second, double current) {
        // The test is inclusive and the order of the bounds does not matter: isBetween(5, 1, 3)
        // and isBetween(1, 5, 5) are both true.
        return current >= second && current <= first || current >= first && current <= second;
    }

    /**
     * JSON TYPES
     */

    public enum JSON_TYPE {
        /**
         * JSONObject
         */

        JSON_TYPE_OBJECT,

        /**
         * JSONArray
         */
        JSON_TYPE_ARRAY,

        /**
         * NOT JSON
         */
        JSON_TYPE_ERROR
    }
}
