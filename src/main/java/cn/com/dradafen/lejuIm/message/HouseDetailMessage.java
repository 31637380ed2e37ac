/*
 * Carries a house listing card as the custom IM message app:HouseDetailMessage. It has ten string
 * fields (id, type, title, name, content, price, image and page URLs, city code and a display
 * type) plus the inherited extra. encodeContent writes every field and extra, and decodeContent
 * reads back each present key except extra. writeToParcel pairs with the Parcel constructor, which
 * CREATOR calls. Fields are set by the ten-argument constructor, the setters or these decoders;
 * the byte-array constructor passes raw data to MessageContent.
 */
package cn.com.dradafen.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.JsonUtils;
import com.ralsanex.imlib.utils.ParcelUtils2;

@MessageSubscribe(value = "app:HouseDetailMessage")
public class HouseDetailMessage extends MessageContent {

    /**
     * Every field is a String, including price, so values pass through JSON and parcels without
     * parsing.
     */
    private String houseId;
    private String houseType;
    private String title;
    private String houseName;
    private String content;
    private String price;
    private String imageUrl;
    private String houseUrl;
    private String cityCode;
    private String showHouseType;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setShowHouseType(String showHouseType) {
        this.showHouseType = showHouseType;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Passes the received bytes to MessageContent; this constructor sets no field of its own.
     */
    public HouseDetailMessage(byte[] data) {
        super(data);
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        // Each key is read only if present, so a missing key leaves the field at its current value
        // instead of nulling it; extra is not among the keys read. A JSONException from any
        // getString stops reading and is ignored, so fields after the failing key keep their prior
        // values.
        try {
            if (jsonObject.containsKey("houseId")) {
                this.houseId = jsonObject.getString("houseId");
            }
            if (jsonObject.containsKey("houseType")) {
                this.houseType = jsonObject.getString("houseType");
            }
            if (jsonObject.containsKey("title")) {
                this.title = jsonObject.getString("title");
            }
            if (jsonObject.containsKey("houseName")) {
                this.houseName = jsonObject.getString("houseName");
            }
            if (jsonObject.containsKey("content")) {
                this.content = jsonObject.getString("content");
            }
            if (jsonObject.containsKey("price")) {
                this.price = jsonObject.getString("price");
            }
            if (jsonObject.containsKey("imageUrl")) {
                this.imageUrl = jsonObject.getString("imageUrl");
            }
            if (jsonObject.containsKey("houseUrl")) {
                this.houseUrl = jsonObject.getString("houseUrl");
            }
            if (jsonObject.containsKey("cityCode")) {
                this.cityCode = jsonObject.getString("cityCode");
            }
            if (jsonObject.containsKey("showHouseType")) {
                this.showHouseType = jsonObject.getString("showHouseType");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean b) {
        // Writes all ten fields plus the inherited extra, under keys that match decodeContent. Any
        // JSONException is logged, and the puts after it are skipped.
        try {
            jsonObject.put("houseId", this.houseId);
            jsonObject.put("houseType", this.houseType);
            jsonObject.put("title", this.title);
            jsonObject.put("houseName", this.houseName);
            jsonObject.put("content", this.content);
            jsonObject.put("price", this.price);
            jsonObject.put("imageUrl", this.imageUrl);
            jsonObject.put("houseUrl", this.houseUrl);
            jsonObject.put("cityCode", this.cityCode);
            jsonObject.put("extra", this.extra);
            jsonObject.put("showHouseType", this.showHouseType);


        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }


    public String getCityCode() {
        return cityCode;
    }

    public String getContent() {
        return content;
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

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils2.writeString(parcel, houseId);
        ParcelUtils2.writeString(parcel, houseType);
        ParcelUtils2.writeString(parcel, title);
        ParcelUtils2.writeString(parcel, houseName);
        ParcelUtils2.writeString(parcel, content);
        ParcelUtils2.writeString(parcel, price);
        ParcelUtils2.writeString(parcel, imageUrl);
        ParcelUtils2.writeString(parcel, houseUrl);
        ParcelUtils2.writeString(parcel, cityCode);
        ParcelUtils2.writeJson(parcel, extra);
        ParcelUtils2.writeString(parcel, showHouseType);
    }

    public HouseDetailMessage(Parcel parcel) {
        setHouseId(ParcelUtils2.readString(parcel));
        setHouseType(ParcelUtils2.readString(parcel));
        setTitle(ParcelUtils2.readString(parcel));
        setHouseName(ParcelUtils2.readString(parcel));
        setContent(ParcelUtils2.readString(parcel));
        setPrice(ParcelUtils2.readString(parcel));
        setImageUrl(ParcelUtils2.readString(parcel));
        setHouseUrl(ParcelUtils2.readString(parcel));
        setCityCode(ParcelUtils2.readString(parcel));
        // extra was written with writeJson and is read back with readString, which parseJson turns
        // into the JSON object again. It sits between cityCode and showHouseType, matching
        // writeToParcel.
        extra = JsonUtils.parseJson(ParcelUtils2.readString(parcel));
        setShowHouseType(ParcelUtils2.readString(parcel));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild messages from a parcel through the Parcel constructor and allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<HouseDetailMessage> CREATOR = new Parcelable.Creator<HouseDetailMessage>() {

        public HouseDetailMessage createFromParcel(Parcel source) {
            return new HouseDetailMessage(source);
        }

        public HouseDetailMessage[] newArray(int size) {
            return new HouseDetailMessage[size];
        }
    };

    /**
     * Builds an outgoing message from all ten fields; extra is not set by this constructor.
     */
    public HouseDetailMessage(String houseId, String houseType, String title, String houseName, String content, String price,
                              String imageUrl, String houseUrl, String cityCode, String showHouseType) {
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

    public String getPrice() {
        return price;
    }

    public String getShowHouseType() {
        return showHouseType;
    }

    public String getTitle() {
        return title;
    }
}
