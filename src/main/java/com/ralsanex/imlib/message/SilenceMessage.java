/*
 * Message content holding a single text string. The string goes to JSON under the key "content"
 * and to a Parcel after the base fields. Its @MessageSubscribe sets isCount to false, unlike the
 * other content types shown.
 */
package com.ralsanex.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

@MessageSubscribe(value = "LJ:SilMsg", isCount = false)
public class SilenceMessage extends MessageContent {

    public static final Parcelable.Creator<SilenceMessage> CREATOR = new Parcelable.Creator<SilenceMessage>() {
        @Override
        public SilenceMessage createFromParcel(Parcel source) {
            return new SilenceMessage(source);
        }

        @Override
        public SilenceMessage[] newArray(int size) {
            return new SilenceMessage[size];
        }
    };
    private String content;

    public SilenceMessage(byte[] data) {
        super(data);
    }

    public SilenceMessage() {
    }

    /**
     * Builds an instance without going through JSON or a Parcel.
     */
    public static SilenceMessage create(String content) {
        SilenceMessage msg = new SilenceMessage();
        msg.setContent(content);
        return msg;
    }

    @Override
    public void decodeContent(JSONObject o) {
        // Overwrites the field every time: a JSON object without "content" sets it to null, since
        // fastjson's getString returns null for a missing key.
        content = o.getString("content");
    }

    @Override
    public void encodeContent(JSONObject o, boolean upload) {
        o.put("content", content);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must match the Parcel constructor below, which reads the base fields first and
        // then this string.
        ParcelUtils.writeString(dest, getContent());
    }

    public SilenceMessage(Parcel in) {
        super(in);
        setContent(ParcelUtils.readString(in));
    }

}
