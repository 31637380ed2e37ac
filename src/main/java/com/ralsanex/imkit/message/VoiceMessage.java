/*
 * Voice message content registered under the type string "LJ:VcMsg", with VoiceMessageHandler as
 * its handler and destructionFlag set to 0. It holds a remote file URI and an integer duration.
 * putExtraJson writes both under "fileUri" and "duration", and decodeContent reads them back when
 * present. writeToParcel and the Parcel constructor carry both fields plus the local file URL, in
 * one fixed order after the superclass data.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imkit.message.base.LocalFileMessageContent;
import com.ralsanex.imlib.common.DestructionFlag;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.utils.ParcelUtils2;

@MessageSubscribe(value = "LJ:VcMsg",messageHandler = VoiceMessageHandler.class)
@DestructionFlag(destructionFlag = 0)
public class VoiceMessage extends LocalFileMessageContent {
    private String fileUri;
    private int duration;

    public VoiceMessage(byte[] data) {
        super(data);
    }

    private VoiceMessage(int duration) {
        this.duration = duration;
    }

    private VoiceMessage(String fileUri, int duration) {
        this.fileUri = fileUri;
        this.duration = duration;
    }

    /**
     * Builds a message with only a duration; the file URI stays null.
     */
    public static VoiceMessage create(int duration) {
        return new VoiceMessage(duration);
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        try {
            // Both keys are optional, and a missing key leaves that field unchanged.
            if (jsonObject.containsKey("fileUri"))
                setFileUri(jsonObject.getString("fileUri"));
            if (jsonObject.containsKey("duration"))
                setDuration(jsonObject.getInteger("duration"));
        } catch (JSONException e) {
            ImLog.errorKv("VoiceMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void putExtraJson(JSONObject jsonObject) {
        // Both keys are written every time, including a null file URI.
        try {
            jsonObject.put("fileUri", fileUri);
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            ImLog.errorKv("VoiceMessage", "JSONException " + e.getMessage());
        }
    }

    public int getDuration() {
        return duration;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 将类的数据写入外部提供的 {@link Parcel} 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Order after the superclass data is fileUri, duration, then the local URL. The Parcel
        // constructor must read in this same order.
        super.writeToParcel(dest, flags);
        ParcelUtils2.writeString(dest, this.fileUri);
        ParcelUtils2.writeInt(dest, this.duration);
        ParcelUtils2.writeString(dest, this.getLocalUrl());
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {

        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    /**
     * Mirrors writeToParcel's order: string, int, then the local URL restored through setLocalUrl.
     */
    public VoiceMessage(Parcel in) {
        super(in);
        this.fileUri = ParcelUtils2.readString(in);
        this.duration = ParcelUtils2.readInt(in);
        setLocalUrl(ParcelUtils2.readString(in));
    }
}
