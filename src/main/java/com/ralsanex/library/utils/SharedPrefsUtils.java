/*
 * Stores Serializable objects in one private SharedPreferences file by serializing them with
 * ObjectOutputStream and saving the bytes as NO_WRAP Base64 text. getSerializable reverses both
 * steps, so a value is read back with the same key and needs its class available.
 */
package com.ralsanex.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 库内使用的偏好设置：可序列化对象以 Base64 字符串保存
 */
public class SharedPrefsUtils {

    private static final String PREFS_NAME = "ralsanex_library";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param sync 为 true 时立即写入磁盘（如进程即将退出时）
     */
    public static void putSerializable(Context context, String key, Serializable value, boolean sync) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            SharedPreferences.Editor editor = prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            if (sync) {
                // commit writes synchronously and blocks, while apply updates memory now and
                // writes to disk in the background.
                editor.commit();
            } else {
                editor.apply();
            }
        } catch (Exception e) {
            // Serialization errors are only printed, so nothing is stored and any old value under
            // key remains.
            e.printStackTrace();
        }
    }

    /**
     * 没有保存过或读取失败时返回 null
     */
    public static Object getSerializable(Context context, String key) {
        String encoded = prefs(context).getString(key, null);
        if (encoded == null) {
            return null;
        }
        try {
            // Decoding must use the same NO_WRAP flag the writer used.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            // Corrupt text or a class that no longer deserializes gives null, the same as a
            // missing key.
            return null;
        }
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
