/*
 * Passes string and long reads and writes to ParcelUtils2, so data written through either class
 * can be read back by the other.
 */
package com.ralsanex.imlib.utils;

import android.os.Parcel;

/**
 * 旧名称的 Parcel 读写工具，格式与 ParcelUtils2 相同
 */
public class ParcelUtils {

    public static void writeString(Parcel dest, String value) {
        ParcelUtils2.writeString(dest, value);
    }

    public static String readString(Parcel in) {
        return ParcelUtils2.readString(in);
    }

    public static void writeLong(Parcel dest, Long value) {
        ParcelUtils2.writeLong(dest, value);
    }

    public static Long readLong(Parcel in) {
        return ParcelUtils2.readLong(in);
    }
}
