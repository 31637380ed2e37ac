/*
 * Defines the chat message type tagged "app:MfInviteMsg", which holds the same five strings as the
 * apply message: two ids, a community name, a city code and a text body. encode writes them and
 * any attached user info as UTF-8 JSON, and the byte[] constructor parses that JSON back.
 * writeToParcel and the Parcel constructor move only the five strings, and both must keep the same
 * order.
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

@MessageTag(value = "app:MfInviteMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CommunityInviteMessage extends MessageContent {
    /**
     * Only the byte[] and Parcel constructors fill these fields; other code can change them
     * through the setters.
     */
    private String lj_id;
    private String mf_id;
    private String communityName;
    private String cityCode;
    private String content;

    /**
     * Reads five strings in the order writeToParcel writes them: lj_id, mf_id, community name,
     * city code, content. Any user info on the sender's object is dropped in this path.
     */
    public CommunityInviteMessage(Parcel in) {
        setLj_id(ParcelUtils.readFromParcel(in));
        setMf_id(ParcelUtils.readFromParcel(in));
        setCommunityName(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        // The keys "community_name" and "citycode" differ from the field names and must stay
        // identical to those in the byte[] constructor. A null field is left out of the JSON
        // because put with a null value removes the key.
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
            // The partly built object is still encoded after this, so keys after the failing put
            // can be missing.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding throws.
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
        // The Parcel constructor depends on this order. Reordering or inserting a write here
        // without the same change there misassigns every following field.
        ParcelUtils.writeToParcel(dest, this.lj_id);
        ParcelUtils.writeToParcel(dest, this.mf_id);
        ParcelUtils.writeToParcel(dest, this.communityName);
        ParcelUtils.writeToParcel(dest, this.cityCode);
        ParcelUtils.writeToParcel(dest, this.content);
    }

    public static final Parcelable.Creator<CommunityInviteMessage> CREATOR = new Parcelable.Creator<CommunityInviteMessage>() {

        @Override
        public CommunityInviteMessage createFromParcel(Parcel source) {
            return new CommunityInviteMessage(source);
        }

        @Override
        public CommunityInviteMessage[] newArray(int size) {
            return new CommunityInviteMessage[size];
        }
    };

    public CommunityInviteMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            LogUtils.d("MessageJson", jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Each field is set only when its key is present. For example, JSON without "citycode"
            // leaves cityCode null.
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
            // The nested user object is taken as text and parsed into a new JSONObject before
            // conversion.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(new JSONObject(jsonObj
                        .optString("user"))));
            }
        } catch (Exception e) {
            // Every exception is caught and printed. The fields parsed before the failure remain
            // set, so a bad user entry still leaves all five strings filled.
            e.printStackTrace();
        }
    }
}
