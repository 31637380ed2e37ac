/*
 * Plain informational notice content registered under the type string "LJ:InfoNtfMsg", with one
 * text field. The text goes to and from JSON under the key "message". It is written to a Parcel
 * after the superclass data and read back in the same position.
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

@MessageSubscribe(value = "LJ:InfoNtfMsg")
@DestructionFlag
public class InfoNotifyMessage extends MessageContent {

    private String message;

    @Override
    public void decodeContent(JSONObject jsonObject) {
        try {
            // A missing key leaves the message text unchanged.
            if (jsonObject.containsKey("message"))
                setMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            ImLog.errorKv("InfoNotifyMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean first) {
        try {
            jsonObject.put("message", getMessage());
        } catch (JSONException e) {
            ImLog.errorKv("InfoNotifyMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * The superclass reads its part of the Parcel first, so the string read here lines up with the
     * one writeToParcel appends after super.
     */
    public InfoNotifyMessage(Parcel source) {
        super(source);
        setMessage(ParcelUtils2.readString(source));
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils2.writeString(dest,getMessage());
    }

    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<InfoNotifyMessage> CREATOR = new Creator<InfoNotifyMessage>() {

        @Override
        public InfoNotifyMessage createFromParcel(Parcel source) {
            return new InfoNotifyMessage(source);
        }

        @Override
        public InfoNotifyMessage[] newArray(int size) {
            return new InfoNotifyMessage[size];
        }
    };

}
