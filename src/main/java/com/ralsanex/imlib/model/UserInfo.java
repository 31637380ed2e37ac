/*
 * Holds a user's id, name and portrait string and passes them between Android components as a
 * Parcelable. Every field goes through ParcelUtils2, which writes a presence marker before each
 * value, so a null name or portrait arrives as null and not as an empty string. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, userId then name then
 * portrait. The CREATOR routes each unparcelled object through that constructor.
 */
package com.ralsanex.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsanex.imlib.utils.ParcelUtils2;

/**
 * 用户信息：id、名称和头像地址
 */
public class UserInfo implements Parcelable {
    private String userId;
    private String name;
    private String portrait;

    public UserInfo(String userId, String name, String portrait) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must be added
     * at the same position in both methods, or every later field is misread.
     */
    protected UserInfo(Parcel in) {
        userId = ParcelUtils2.readString(in);
        name = ParcelUtils2.readString(in);
        portrait = ParcelUtils2.readString(in);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 头像地址，与 getPortraitUri / getPortraitUrl 相同
     */
    public String getPortrait() {
        return portrait;
    }

    public String getPortraitUri() {
        return portrait;
    }

    public String getPortraitUrl() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils2.writeString(dest, userId);
        ParcelUtils2.writeString(dest, name);
        ParcelUtils2.writeString(dest, portrait);
    }

    /**
     * Android uses this static CREATOR to rebuild objects from a Parcel; each one is built through
     * the protected Parcel constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints all three fields, including any nulls.
        return "UserInfo{userId='" + userId + "', name='" + name + "', portrait='" + portrait + "'}";
    }
}
