/*
 * Defines the chat message type tagged "app:HouseDetailMessage", describing a house listing with
 * id, type, title, name, content, price, image and house URLs, city code, an extra string and a
 * display type. encode writes these as UTF-8 JSON. When no user info is attached, it fills the
 * "user" entry from the logged-in user known to RongContext, using buildUserJson. The byte[]
 * constructor reads the JSON back. The parcel path, unlike the community messages, also carries
 * the UserInfo object, written last and read last.
 */
package cn.com.dradafen.rongCloud.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dradafen.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:HouseDetailMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HouseDetailMessage extends MessageContent {
    private String houseId;
    private String houseType;
    private String title;
    private String houseName;
    private String content;
    private String price;
    private String imageUrl;
    private String houseUrl;
    private String cityCode;

    /**
     * Not set by the public constructor. It gets a value only through setExtra, the JSON decoder
     * or the parcel.
     */
    private String extra;
    private String showHouseType;


    /**
     * Takes every field except extra, which stays null until set. User info is not assigned here;
     * encode can derive it later from the logged-in user.
     */
    public HouseDetailMessage(String houseId, String houseType, String title, String houseName, String content, String price, String imageUrl, String houseUrl, String cityCode, String showHouseType) {
        this.houseId = houseId;
        this.houseType = houseType;
        this.title = title;
        this.houseName = houseName;
        this.content = content;
        this.price = price;
        this.imageUrl = imageUrl;
        this.houseUrl = houseUrl;
        this.cityCode = cityCode;
        this.showHouseType = showHouseType;
    }

    /**
     * Builds the "user" JSON from the currently logged-in Rong user, or returns null if there is none.
     */
    public JSONObject buildUserJson() {
        // Returns null when there is no RongContext instance or no current user. Otherwise the
        // returned object always has "id", and "name", "portrait" and "extra" appear only when
        // non-empty or non-null. For example, a user with id "u1", an empty name and no portrait
        // gives {"id":"u1"}.
        JSONObject user = new JSONObject();
        if (RongContext.getInstance() == null || RongContext.getInstance().getCurrentUserInfo() == null) {
            return null;
        }
        UserInfo userInfo = RongContext.getInstance().getCurrentUserInfo();
        try {
            user.put("id", userInfo.getUserId());
            if (!TextUtils.isEmpty(userInfo.getName())) {
                user.put("name", userInfo.getName());
            }
            if (userInfo.getPortraitUri() != null) {
                user.put("portrait", userInfo.getPortraitUri().toString());
            }
            if (!TextUtils.isEmpty(userInfo.getExtra())) {
                user.put("extra", userInfo.getExtra());
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned, not null.
            RLog.e("MessageContent", "JSONException " + e.getMessage());
        }
        return user;
    }


    @Override
    public byte[] encode() {
        // Keys here are camelCase ("houseId", "cityCode") and must match those in the byte[]
        // constructor. Null fields, such as extra when never set, are left out because put with a
        // null value removes the key.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("houseId", houseId);
            jsonObj.put("houseType", houseType);
            jsonObj.put("title", title);
            jsonObj.put("houseName", houseName);
            jsonObj.put("content", content);

            jsonObj.put("price", price);
            jsonObj.put("imageUrl", imageUrl);
            jsonObj.put("houseUrl", houseUrl);
            jsonObj.put("cityCode", cityCode);

            jsonObj.put("extra", extra);
            jsonObj.put("showHouseType", showHouseType);

            // User info attached to this message takes precedence. Only without it is the current
            // logged-in user used, so the sender's identity is read at encode time.
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            } else if (RongContext.getInstance() != null && RongContext.getInstance().getCurrentUserInfo() != null) {
                // Each call builds a fresh object from the current user, so the check and the
                // value put are two separate builds.
                if (buildUserJson() != null) {
                    jsonObj.putOpt("user", buildUserJson());
                }

            }
        } catch (JSONException e) {
            // The object built so far is still encoded after a failure, so later keys can be
            // missing.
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

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseUrl() {
        return houseUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getShowHouseType() {
        return showHouseType;
    }

    public String getTitle() {
        return title;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setHouseUrl(String houseUrl) {
        this.houseUrl = houseUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShowHouseType(String showHouseType) {
        this.showHouseType = showHouseType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven strings followed by the UserInfo object. The Parcel constructor reads them back
        // in exactly this order, so any change must be made in both places at the same position.
        ParcelUtils.writeToParcel(dest, this.houseId);
        ParcelUtils.writeToParcel(dest, this.houseType);
        ParcelUtils.writeToParcel(dest, this.title);
        ParcelUtils.writeToParcel(dest, this.houseName);
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.price);
        ParcelUtils.writeToParcel(dest, this.imageUrl);
        ParcelUtils.writeToParcel(dest, this.houseUrl);

        ParcelUtils.writeToParcel(dest, this.cityCode);

        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.showHouseType);
        // The user info goes last, and the Parcel constructor reads it last with the UserInfo
        // class.
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<HouseDetailMessage> CREATOR = new Parcelable.Creator<HouseDetailMessage>() {

        @Override
        public HouseDetailMessage createFromParcel(Parcel source) {
            return new HouseDetailMessage(source);
        }

        @Override
        public HouseDetailMessage[] newArray(int size) {
            return new HouseDetailMessage[size];
        }
    };


    public HouseDetailMessage(byte[] data) {
        // Decoding happens in two steps: first the bytes to a string, then the string to JSON. An
        // encoding failure is ignored and jsonStr stays null.
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            LogUtils.d("MessageJson", jsonStr);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // Only JSONException is caught in this block, unlike the community message decoders,
            // which catch every exception.
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Each field is set only when its key exists. A payload without "extra" leaves extra
            // null, matching an encoder that never set it.
            if (jsonObj.has("houseId")) {
                houseId = jsonObj.optString("houseId");
            }
            if (jsonObj.has("houseType")) {
                houseType = jsonObj.optString("houseType");
            }
            if (jsonObj.has("title")) {
                title = jsonObj.optString("title");
            }
            if (jsonObj.has("houseName")) {
                houseName = jsonObj.optString("houseName");
            }
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("price")) {
                price = jsonObj.optString("price");
            }
            if (jsonObj.has("imageUrl")) {
                imageUrl = jsonObj.optString("imageUrl");
            }
            if (jsonObj.has("houseUrl")) {
                houseUrl = jsonObj.optString("houseUrl");
            }
            if (jsonObj.has("cityCode")) {
                cityCode = jsonObj.optString("cityCode");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
            if (jsonObj.has("showHouseType")) {
                showHouseType = jsonObj.optString("showHouseType");
            }
            // Read last. The nested user object is taken as text and parsed again into a
            // JSONObject before conversion.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(new JSONObject(jsonObj
                        .optString("user"))));
            }
        } catch (JSONException e) {
            // A parse failure is logged. Fields assigned before it keep their values and the rest
            // stay null.
            RLog.e("MessageContent", "JSONException " + e.getMessage());
        }
    }


    /**
     * Reads eleven strings and then the UserInfo, mirroring writeToParcel one to one. A mismatch
     * would shift every later field and break the final UserInfo read.
     */
    public HouseDetailMessage(Parcel in) {
        setHouseId(ParcelUtils.readFromParcel(in));
        setHouseType(ParcelUtils.readFromParcel(in));

        setTitle(ParcelUtils.readFromParcel(in));
        setHouseName(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setPrice(ParcelUtils.readFromParcel(in));
        setImageUrl(ParcelUtils.readFromParcel(in));
        setHouseUrl(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setShowHouseType(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

}
