/*
 * Formats timestamps for display, checks whether a string looks like a URL, and builds MD5 hex
 * digests. formatTime picks one of four layouts by comparing calendar fields with the current
 * time. encode feeds hash, turning a null uid into an empty string first.
 */
package com.ralsanex.imlib.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 时间格式化和字符串摘要
 */
public class DateUtils {
    /**
     * Matches the whole string: one of four schemes in any letter case, then at least one
     * non-whitespace character, so any space inside rejects it.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://\\S+$", Pattern.CASE_INSENSITIVE);

    public static String formatDate(long time, String pattern) {
        // A new formatter on each call keeps SimpleDateFormat instances from being shared between
        // threads; times use the default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 会话中显示的时间：今天 “HH:mm”，昨天 “昨天 HH:mm”，今年 “MM-dd HH:mm”，更早 “yyyy-MM-dd”
     */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Checked before the year test because it also compares yesterday's year, so a time on the
        // last day of the previous year still shows as yesterday on the first day of a new year.
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + formatDate(time, "HH:mm");
        }
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return formatDate(time, "yyyy-MM-dd");
        }
        // Both times are in the same year here, so a plain day-of-year difference works: now day
        // 40 and then day 37 gives 3 and the MM-dd HH:mm form. Future times give a negative
        // difference and also get that form.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return formatDate(time, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + formatDate(time, "HH:mm");
        }
        return formatDate(time, "MM-dd HH:mm");
    }

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && URL_PATTERN.matcher(url).matches();
    }

    /**
     * 字符串的 MD5 十六进制摘要
     */
    public static String hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0–255 stops negative bytes from printing as ffffff80; each byte gives
                // two lowercase hex digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal String hashCode, which is not a hex digest.
            return String.valueOf(value.hashCode());
        }
    }

    /**
     * 用作文件名的 uid 编码
     */
    public static String encode(String uid) {
        // A null uid is hashed as an empty string, so hash never receives null from here.
        return hash(uid == null ? "" : uid);
    }
}
