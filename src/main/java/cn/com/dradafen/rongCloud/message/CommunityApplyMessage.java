/*
 * Defines the chat message type tagged "app:MfApplyMsg", which carries two ids, a community name,
 * a city code and a text body. encode writes these fields, plus any attached user info, as a UTF-8
 * JSON object, and the byte[] constructor reads that JSON back. writeToParcel and the Parcel
 * constructor copy only the five strings, in one fixed order, to pass the object between Android
 * components.
 */
package cn.com.dradafen.rongCloud.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cn.com.dradafen.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:MfApplyMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CommunityApplyMessage extends MessageContent {
    private String lj_id;
    private String mf_id;
    private String communityName;
    private String cityCode;
    private String content;

    /**
     * Sets all five fields directly. User info stays unset until it is assigned through the
     * inherited setter or decoded from JSON.
     */
    public CommunityApplyMessage(String lj_id, String mf_id, String communityName, String cityCode, String content) {
        this.lj_id = lj_id;
        this.mf_id = mf_id;
        this.communityName = communityName;
        this.cityCode = cityCode;
        this.content = content;
    }

    @Override
    public byte[] encode() {
        // The JSON keys are snake_case ("community_name", "citycode") and must match the keys the
        // byte[] constructor checks. A put with a null value leaves the key out, so a null
        // cityCode is absent from the output and stays null after decoding.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("lj_id", lj_id);
            jsonObj.put("mf_id", mf_id);
            jsonObj.put("community_name", communityName);
            jsonObj.put("citycode", cityCode);
            jsonObj.put("content", content);
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            // After a JSONException the partly filled object is still encoded below, so later keys
            // may be missing from the bytes.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding throws.
        return null;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getContent() {
        return content;
    }

    public String getLj_id() {
        return lj_id;
    }

    public String getMf_id() {
        return mf_id;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLj_id(String lj_id) {
        this.lj_id = lj_id;
    }

    public void setMf_id(String mf_id) {
        this.mf_id = mf_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this exact order. A new field must go at the same
        // position in both methods, or every later value shifts into the wrong field.
        ParcelUtils.writeToParcel(dest, this.lj_id);
        ParcelUtils.writeToParcel(dest, this.mf_id);
        ParcelUtils.writeToParcel(dest, this.communityName);
        ParcelUtils.writeToParcel(dest, this.cityCode);
        ParcelUtils.writeToParcel(dest, this.content);
    }

    public static final Parcelable.Creator<CommunityApplyMessage> CREATOR = new Parcelable.Creator<CommunityApplyMessage>() {

        @Override
        public CommunityApplyMessage createFromParcel(Parcel source) {
            return new CommunityApplyMessage(source);
        }

        @Override
        public CommunityApplyMessage[] newArray(int size) {
            return new CommunityApplyMessage[size];
        }
    };

    /**
     * Reads the five strings back in writeToParcel's order. User info is not part of the parcel.
     */
    public CommunityApplyMessage(Parcel in) {
        setLj_id(ParcelUtils.readFromParcel(in));
        setMf_id(ParcelUtils.readFromParcel(in));
        setCommunityName(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    public CommunityApplyMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            LogUtils.d("MessageJson", jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Each field is assigned only when its key exists, so a missing key leaves the field
            // null.
            if (jsonObj.has("lj_id")) {
                lj_id = jsonObj.optString("lj_id");
            }
            if (jsonObj.has("mf_id")) {
                mf_id = jsonObj.optString("mf_id");
            }
            if (jsonObj.has("community_name")) {
                communityName = jsonObj.optString("community_name");
            }
            if (jsonObj.has("citycode")) {
               cityCode = jsonObj.optString("citycode");
            }
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
             // The user value was written as a nested object. It is read back as a string and
             // parsed again before being turned into user info.
             if (jsonObj.has("user")) {
                 setUserInfo(parseJsonToUserInfo(new JSONObject(jsonObj
                         .optString("user"))));
             }
        } catch (Exception e) {
            // Any failure, such as malformed JSON, is only printed. Fields assigned before the
            // failure keep their values, and the rest stay null.
            e.printStackTrace();
        }
    }
}
