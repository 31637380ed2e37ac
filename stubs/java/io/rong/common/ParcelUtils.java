// Stand-in for RongCloud IMLib 4.x (not served): ParcelUtils, the parcel helpers custom messages use.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only String and Parcelable overloads are here, while RongCloud's ParcelUtils also covers
 * numbers, lists and maps.
 */
public class ParcelUtils {
    private static final int PRESENT = 1;
    private static final int ABSENT = 0;

    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(ABSENT);
        } else {
            out.writeInt(PRESENT);
            out.writeString(value);
        }
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(ABSENT);
        } else {
            out.writeInt(PRESENT);
            out.writeParcelable(value, 0);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == PRESENT ? in.readString() : null;
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        if (in.readInt() != PRESENT) {
            return null;
        }
        return in.readParcelable(type.getClassLoader());
    }
}
