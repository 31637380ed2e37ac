/*
 * Unrelated static helpers: dp-to-pixel rounding, the external storage root, opening the dialer, a
 * deep copy by a Java serialization round trip, reading a manifest meta-data value as text, and
 * filtering one list against another with a caller-supplied Matcher2.
 */
package com.ralsanex.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 尺寸换算、拨号、深拷贝等通用方法
 */
public class AppUtils2 {

    /**
     * 判断两个元素是否相同
     */
    public interface Matcher2<T, S> {
        /**
         * each comes from the list being filtered, and item from the list it is checked against.
         */
        boolean matches(T each, S item);
    }

    /**
     * 外部存储的根目录；没有挂载外部存储时返回 null
     */
    public static String getExternalStoragePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5dp at density 3 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 打开拨号界面，号码为空时不做任何事
     */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 通过序列化复制整个对象（元素须可序列化）；失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T source) {
        if (source == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(source);
            // Closing flushes the object stream, so toByteArray holds the whole object.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data 字符串，没有时返回 ""
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data, such as an integer, into its text.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回 source 中与 existing 里任何元素都不匹配的元素（保持原顺序）
     */
    public static <T, S> List<T> excludeMatchingAny(List<T> source, List<S> existing, Matcher2<T, S> matcher) {
        // For source [1, 2, 3], existing [2] and an equality matcher, the result is [1, 3].
        List<T> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        for (T each : source) {
            boolean found = false;
            // A null existing list matches nothing, so the result is a copy of source.
            if (existing != null) {
                for (S item : existing) {
                    // Stops at the first match; at worst the cost is the source size times the
                    // existing size.
                    if (matcher.matches(each, item)) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                result.add(each);
            }
        }
        return result;
    }
}
