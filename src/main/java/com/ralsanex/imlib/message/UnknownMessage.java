/*
 * Message content holding a raw content string together with the object name it arrived under.
 * Only the content goes into JSON, under the key "content". The object name is set only through
 * create or the Parcel, where it is written before the content.
 */
package com.ralsanex.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.DestructionFlag;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

@DestructionFlag
@MessageSubscribe("LJ:UnknownMsg")
public class UnknownMessage extends MessageContent {

    public static final Parcelable.Creator<UnknownMessage> CREATOR = new Parcelable.Creator<UnknownMessage>() {
        @Override
        public UnknownMessage createFromParcel(Parcel source) {
            return new UnknownMessage(source);
        }

        @Override
        public UnknownMessage[] newArray(int size) {
            return new UnknownMessage[size];
        }
    };
    private String content;
    /**
     * Not part of the JSON form, so decodeContent never changes it.
     */
    private String objectName;

    public UnknownMessage(byte[] data) {
        super(data);
    }

    /**
     * Protected, so code outside the package builds instances through create, which sets both
     * fields.
     */
    protected UnknownMessage() {
    }

    public static UnknownMessage create(String objectName, String content) {
        UnknownMessage msg = new UnknownMessage();
        msg.setObjectName(objectName);
        msg.setContent(content);
        return msg;
    }

    @Override
    public void decodeContent(JSONObject o) {
        // A missing key leaves content unchanged, unlike SilenceMessage, which sets its content to
        // null.
        if (o.containsKey("content")) {
            setContent(o.getString("content"));
        }
    }

    @Override
    public void encodeContent(JSONObject o, boolean upload) {
        o.put("content", getContent());
    }

    public String getContent() {
        return content;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // objectName goes first and content second; the Parcel constructor reads them in the same
        // order.
        ParcelUtils.writeString(dest, getObjectName());
        ParcelUtils.writeString(dest, getContent());
    }

    public UnknownMessage(Parcel in) {
        super(in);

        setObjectName(ParcelUtils.readString(in));
        setContent(ParcelUtils.readString(in));
    }

}
