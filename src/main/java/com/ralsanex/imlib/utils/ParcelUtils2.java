/*
 * Reads and writes boxed values, strings, JSON and Parcelables on a Parcel, putting a presence int
 * before each value. A reader has to call the read methods in the same order, and for the same
 * types, as the writer called the write methods. UserInfo, for example, writes userId, name and
 * portrait and reads them back in that order. A single mismatch misaligns every later field in the
 * parcel.
 */
package com.ralsanex.imlib.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/**
 * Parcel 读写工具：每个值前先写一个 int 标记（1 有值，0 为 null），所以 null 也能按原样读回
 */
public class ParcelUtils2 {
    private static final int EXIST = 1;
    private static final int NOT_EXIST = 0;

    public static void writeString(Parcel dest, String value) {
        if (value == null) {
            dest.writeInt(NOT_EXIST);
        } else {
            dest.writeInt(EXIST);
            dest.writeString(value);
        }
    }

    public static String readString(Parcel in) {
        // The marker is read first, and the value only when it says the value is there; a marker
        // of 0 consumes nothing more.
        return in.readInt() == EXIST ? in.readString() : null;
    }

    public static void writeInt(Parcel dest, Integer value) {
        if (value == null) {
            dest.writeInt(NOT_EXIST);
        } else {
            dest.writeInt(EXIST);
            dest.writeInt(value);
        }
    }

    public static Integer readInt(Parcel in) {
        // The conditional boxes the int into an Integer, which lets it return null.
        return in.readInt() == EXIST ? in.readInt() : null;
    }

    public static void writeLong(Parcel dest, Long value) {
        if (value == null) {
            dest.writeInt(NOT_EXIST);
        } else {
            dest.writeInt(EXIST);
            dest.writeLong(value);
        }
    }

    public static Long readLong(Parcel in) {
        return in.readInt() == EXIST ? in.readLong() : null;
    }

    public static void writeFloat(Parcel dest, Float value) {
        if (value == null) {
            dest.writeInt(NOT_EXIST);
        } else {
            dest.writeInt(EXIST);
            dest.writeFloat(value);
        }
    }

    public static Float readFloat(Parcel in) {
        return in.readInt() == EXIST ? in.readFloat() : null;
    }

    public static void writeDouble(Parcel dest, Double value) {
        if (value == null) {
            dest.writeInt(NOT_EXIST);
        } else {
            dest.writeInt(EXIST);
            dest.writeDouble(value);
        }
    }

    public static Double readDouble(Parcel in) {
        return in.readInt() == EXIST ? in.readDouble() : null;
    }

    /**
     * JSON 以字符串写入，读取时用 JsonUtils.parseJson(readString(in)) 还原
     */
    public static void writeJson(Parcel dest, JSONObject json) {
        // A null object is written as the absent marker and not as a json string, so reading it
        // back gives a null string.
        writeString(dest, json == null ? null : json.toJSONString());
    }

    public static void writeParcelable(Parcel dest, Parcelable value) {
        if (value == null) {
            dest.writeInt(NOT_EXIST);
        } else {
            dest.writeInt(EXIST);
            // Flags 0; the Parcel also records the value's class, and readParcelable resolves that
            // class through cls's class loader, so the class must be loadable from there.
            dest.writeParcelable(value, 0);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel in, Class<T> cls) {
        return in.readInt() == EXIST ? in.readParcelable(cls.getClassLoader()) : null;
    }
}
