/*
 * Message content that carries the version of a message to recall. The version travels in JSON
 * under the key "ver". It is written to a Parcel after the base fields and added to the local
 * extra as "recallVersion". The @MessageSubscribe annotation names RecallMessageHandler as the
 * handler, and shouldStore returns false for this content.
 */
package com.ralsanex.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils;

@MessageSubscribe(value = "LJ:RecallMsg", messageHandler = RecallMessageHandler.class)
public class RecallMessage extends MessageContent {

    public static final Parcelable.Creator<RecallMessage> CREATOR = new Parcelable.Creator<RecallMessage>() {
        @Override
        public RecallMessage createFromParcel(Parcel source) {
            return new RecallMessage(source);
        }

        @Override
        public RecallMessage[] newArray(int size) {
            return new RecallMessage[size];
        }
    };
    /**
     * Version of the targeted message; 0 until it is set or decoded.
     */
    private long recallVersion;

    public RecallMessage(byte[] data) {
        super(data);
    }

    public RecallMessage(long recallVersion) {
        this.recallVersion = recallVersion;
    }

    public static RecallMessage create(long recallVersion) {
        return new RecallMessage(recallVersion);
    }

    @Override
    public void decodeContent(JSONObject o) {
        // For example, {"ver": 42} sets recallVersion to 42, while an object without "ver" leaves
        // the current value unchanged.
        try {
            if (o.containsKey("ver")) {
                recallVersion = o.getLongValue("ver");
            }
        } catch (JSONException e) {
            ImLog.errorKv("RecallMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void encodeContent(JSONObject o, boolean upload) {
        try {
            o.put("ver", recallVersion);
        } catch (JSONException e) {
            ImLog.errorKv("RecallMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public JSONObject getLocalExtra() {
        // Adds the key to whatever object the base class returns, so the base's own extra entries
        // are kept.
        JSONObject extra = super.getLocalExtra();
        extra.put("recallVersion", recallVersion);
        return extra;
    }

    public long getRecallVersion() {
        return recallVersion;
    }

    public void setRecallVersion(long recallVersion) {
        this.recallVersion = recallVersion;
    }

    @Override
    public boolean shouldStore() {
        // Returns false for every instance.
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; the Parcel constructor reads in the same order and must
        // stay in step.
        ParcelUtils.writeLong(dest, recallVersion);
    }

    public RecallMessage(Parcel in) {
        super(in);
        setRecallVersion(ParcelUtils.readLong(in));
    }
}
