/*
 * Message content carrying a user card: one user's id, name and portrait. The three fields travel
 * as the JSON keys "userId", "name" and "portrait" through encodeContent and decodeContent. They
 * also travel through a Parcel after the base class's part, so keys and field order must stay
 * matched on both sides.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.DestructionFlag;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils2;

/**
 * 名片消息：一个用户的 id、名字和头像，由 ContactMessageItemProvider 显示。
 * 现有代码里没有发送名片的地方，也没有给出它的类型名；"LJ:ContactMsg" 按其他消息的命名取的。
 */
@MessageSubscribe(value = "LJ:ContactMsg")
@DestructionFlag
public class ContactMessage extends MessageContent {

    private String userId;
    private String name;
    private String portrait;

    public ContactMessage(byte[] data) {
        super(data);
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        try {
            // fastjson's getString returns null for a missing key, so absent fields stay null
            // instead of failing the decode.
            userId = jsonObject.getString("userId");
            name = jsonObject.getString("name");
            portrait = jsonObject.getString("portrait");
        } catch (JSONException e) {
            ImLog.errorKv("ContactMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean saveInternalUse) {
        jsonObject.put("userId", userId);
        jsonObject.put("name", name);
        jsonObject.put("portrait", portrait);
    }

    public ContactMessage(Parcel in) {
        // The base class reads its part first; the three strings then follow in the order
        // writeToParcel writes them.
        super(in);
        userId = ParcelUtils2.readString(in);
        name = ParcelUtils2.readString(in);
        portrait = ParcelUtils2.readString(in);
    }

    /**
     * Lets Android rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Creator<ContactMessage> CREATOR = new Creator<ContactMessage>() {

        @Override
        public ContactMessage createFromParcel(Parcel in) {
            return new ContactMessage(in);
        }

        @Override
        public ContactMessage[] newArray(int size) {
            return new ContactMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils2.writeString(dest, userId);
        ParcelUtils2.writeString(dest, name);
        ParcelUtils2.writeString(dest, portrait);
    }
}
