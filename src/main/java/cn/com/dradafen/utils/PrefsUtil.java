/*
 * Wraps one private SharedPreferences file, always opened through the application context, so
 * every helper reaches the same store whichever Context is passed. Writes use apply(), which
 * updates the in-memory values at once and saves to disk in the background, so a read right after
 * a put sees the new value. The typed getters differ only in the fallback they return for an
 * absent key. putSerializable and getSerializable layer Java serialization and Base64 over
 * ordinary string entries, so they share keys with putString.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地偏好设置存取（SharedPreferences）。
 * 名字带 OrEmpty、OrZero、OrFalse 的读取方法在没有值时返回空串、0 或 false；Serializable 对象序列化后以 Base64 存成字符串。
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "dradafen_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Same as getStringOrEmpty: a missing key yields "" rather than null.
     */
    public static String getString(Context context, String key) {
        return getStringOrEmpty(context, key);
    }

    public static String getStringOrEmpty(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * The stored type must match: reading a key saved by putLong or putString through getInt
     * throws ClassCastException in SharedPreferences.
     */
    public static int getIntOrZero(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static int getIntOrDefault(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLongOrZero(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static boolean getBooleanOrFalse(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * 保存可序列化对象；value 为 null 时删除该键
     */
    public static void putSerializable(Context context, String key, Serializable value) {
        // Removing rather than storing null means a later getSerializable returns null instead of
        // an older object.
        if (value == null) {
            remove(context, key);
            return;
        }
        try {
            // Serializes to a byte buffer, then stores it with Base64 NO_WRAP so the string holds
            // no line breaks.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing before toByteArray flushes the stream's buffered block data; reading the
            // bytes earlier could give a truncated object.
            out.close();
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取可序列化对象；没有保存过或读取失败时返回 null
     */
    public static Object getSerializable(Context context, String key) {
        String encoded = getStringOrEmpty(context, key);
        // An empty string means nothing was stored or the key was removed, so it returns null
        // without decoding.
        if (encoded.length() == 0) {
            return null;
        }
        try {
            // Decodes with the same NO_WRAP flag. A plain string stored under the key by putString
            // fails to decode or read and ends in the catch, which returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            // Returns Object, so the caller must cast. A class whose serialized form changed since
            // saving fails here and yields null.
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
