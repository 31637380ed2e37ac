/*
 * Passes each call unchanged to PrefsUtil, so both classes use the same preference file and keys.
 * saveObject and getObject map to the Base64-serialized object methods.
 */
package cn.com.dradafen.utils;

import android.content.Context;

import java.io.Serializable;

/**
 * 偏好设置存取（旧调用方使用的名字），数据与 PrefsUtil 存在同一处。
 */
public class PrefsUtils {

    public static void putString(Context context, String key, String value) {
        PrefsUtil.putString(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        PrefsUtil.putInt(context, key, value);
    }

    /**
     * An absent key yields "" rather than null.
     */
    public static String getString(Context context, String key) {
        return PrefsUtil.getString(context, key);
    }

    /**
     * A null value removes the key instead of storing anything.
     */
    public static void saveObject(Context context, String key, Serializable value) {
        PrefsUtil.putSerializable(context, key, value);
    }

    public static Object getObject(Context context, String key) {
        return PrefsUtil.getSerializable(context, key);
    }

    public static void remove(Context context, String key) {
        PrefsUtil.remove(context, key);
    }
}
