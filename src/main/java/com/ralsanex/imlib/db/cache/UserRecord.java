/*
 * Persists one user's profile as a row of the Room table im_user, keyed by user id: name, portrait
 * URI, an extra string and an update timestamp. Gson can fill the same class, reading the name
 * from either a "name" or a "nickname" key.
 */
package com.ralsanex.imlib.db.cache;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "im_user")
public class UserRecord {
    /**
     * Primary key, so the table holds at most one row per user id.
     */
    @NonNull
    @PrimaryKey
    private String id;
    /**
     * Gson writes this field as "name" and, when reading, also accepts "nickname" for it.
     */
    @SerializedName(alternate = {"nickname"}, value = "name")
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "portrait_uri")
    private String portraitUri;

    @ColumnInfo(name = "extra")
    private String extra;
    /**
     * Stored exactly as passed in; nothing in this class sets it to the current time.
     */
    @ColumnInfo(name = "update_date")
    private long updateDate;

    /**
     * The only constructor; its parameter names match the fields, so Room can build records
     * through it.
     */
    public UserRecord(@NonNull String id, String name, String portraitUri, String extra, long updateDate) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
        this.extra = extra;
        this.updateDate = updateDate;
    }

    public String getExtra() {
        return extra;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", portraitUri='" + portraitUri + '\'' +
                ", name='" + name + '\'' +
                ", extra='" + extra + '\'' +
                ", updateDate='" + updateDate + '\'' +
                '}';
    }
}
