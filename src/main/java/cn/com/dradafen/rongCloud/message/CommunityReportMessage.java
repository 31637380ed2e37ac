/*
 * Defines the chat message type tagged "app:MfRptMsg", carrying two ids, a community name, a city
 * code, a pdfurl string and a text string. encode builds UTF-8 JSON from these six fields and any
 * attached user info, and the byte[] constructor parses it back with the same keys. writeToParcel
 * and the Parcel constructor exchange only the six strings, in a shared order. Unlike the apply
 * and invite messages, the body lives in "text" rather than "content", plus an extra "pdfurl" key.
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

@MessageTag(value = "app:MfRptMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CommunityReportMessage extends MessageContent {
    /**
     * No constructor takes these values directly. They come from a parcel, from decoded JSON or
     * from the setters.
     */
    private String lj_id;
    private String mf_id;
    private String communityName;
    private String cityCode;
    private String pdfurl;
    private String text;

    /**
     * Six reads that mirror the six writes in writeToParcel, one to one. A seventh write there
     * would need a seventh read here at the same place. User info is not restored from the parcel.
     */
    public CommunityReportMessage(Parcel in) {
        setLj_id(ParcelUtils.readFromParcel(in));
        setMf_id(ParcelUtils.readFromParcel(in));
        setCommunityName(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setPdfurl(ParcelUtils.readFromParcel(in));
        setText(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        // Keys are "community_name", "citycode", "pdfurl" and "text", and the decoder uses the
        // same spellings. A null field produces no key, because put with a null value removes it.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("lj_id", lj_id);
            jsonObj.put("mf_id", mf_id);
            jsonObj.put("community_name", communityName);
            jsonObj.put("citycode", cityCode);
            jsonObj.put("pdfurl", pdfurl);
            jsonObj.put("text", text);
            // The user entry is added only when user info is set on this object, so messages
            // without it have no "user" key.
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            // A failed put is logged and the object built so far is still turned into bytes below.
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


    public String getLj_id() {
        return lj_id;
    }

    public String getMf_id() {
        return mf_id;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    public String getText() {
        return text;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setLj_id(String lj_id) {
        this.lj_id = lj_id;
    }

    public void setMf_id(String mf_id) {
        this.mf_id = mf_id;
    }

    public void setPdfurl(String pdfurl) {
        this.pdfurl = pdfurl;
    }

    public void setText(String text) {
        this.text = text;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is lj_id, mf_id, community name, city code, pdfurl, text, and the Parcel
        // constructor must keep it exactly.
        ParcelUtils.writeToParcel(dest, this.lj_id);
        ParcelUtils.writeToParcel(dest, this.mf_id);
        ParcelUtils.writeToParcel(dest, this.communityName);
        ParcelUtils.writeToParcel(dest, this.cityCode);
        ParcelUtils.writeToParcel(dest, this.pdfurl);
        ParcelUtils.writeToParcel(dest, this.text);
    }

    public static final Parcelable.Creator<CommunityReportMessage> CREATOR = new Parcelable.Creator<CommunityReportMessage>() {

        @Override
        public CommunityReportMessage createFromParcel(Parcel source) {
            return new CommunityReportMessage(source);
        }

        @Override
        public CommunityReportMessage[] newArray(int size) {
            return new CommunityReportMessage[size];
        }
    };


    public CommunityReportMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            LogUtils.d("MessageJson", jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Fields are set only for keys that exist. For example, JSON holding only "pdfurl" and
            // "text" leaves the other four fields null.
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
            if (jsonObj.has("pdfurl")) {
                pdfurl = jsonObj.optString("pdfurl");
            }
            if (jsonObj.has("text")) {
                text = jsonObj.optString("text");
            }
            // User is read after every other field. Its value is the string form of the nested
            // object and is parsed again.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(new JSONObject(jsonObj
                        .optString("user"))));
            }
        } catch (Exception e) {
            // Any exception is only printed, and fields already assigned are kept.
            e.printStackTrace();
        }
    }
}
