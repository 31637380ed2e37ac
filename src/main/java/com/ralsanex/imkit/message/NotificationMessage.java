/*
 * Notification content registered under the type string "LJ:NtfMsg", made of an integer type and a
 * text content. Both fields are read from and written to JSON under the keys "type" and "content".
 * They are written to a Parcel after the superclass data, int first and then string.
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

@MessageSubscribe(value = "LJ:NtfMsg")
@DestructionFlag
public class NotificationMessage extends MessageContent {

    /**
     * Defaults to 0 until set by decoding, a Parcel or setType.
     */
    private int type;
    private String content;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        try {
            // Both keys are read without a containsKey check, unlike the optional keys in the
            // other message types.
            setType(jsonObject.getInteger("type"));
            setContent(jsonObject.getString("content"));
        } catch (JSONException e) {
            ImLog.errorKv("NotificationMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean first) {
        // Both keys are always written, including a null content. This method has no JSONException
        // handler, unlike decodeContent, and the first flag is not used.
        jsonObject.put("type", type);
        jsonObject.put("content", content);
    }

    public NotificationMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads the int and then the string, matching the order in writeToParcel.
     */
    public NotificationMessage(Parcel in) {
        super(in);
        setType(ParcelUtils2.readInt(in));
        setContent(ParcelUtils2.readString(in));
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {

        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    /**
     * 将类的数据写入外部提供的 {@link Parcel} 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils2.writeInt(dest, this.type);
        ParcelUtils2.writeString(dest, this.content);
    }
}
