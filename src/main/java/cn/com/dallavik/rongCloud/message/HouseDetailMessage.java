/*
 * Defines a custom chat message that carries the details of a house listing: id, type, title,
 * name, content, price, image and page URLs, city code, extra and display type. The object travels
 * two ways. encode() turns the fields and the sender's user info into UTF-8 JSON for the wire, and
 * the byte[] constructor rebuilds the object from that JSON. writeToParcel and the Parcel
 * constructor copy the same fields in a fixed order for Android parceling. Each pair must change
 * together: a field added on one side needs the same JSON key or the same parcel position on the
 * other.
 */
package cn.com.dallavik.rongCloud.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cn.com.dallavik.utils.Logger;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：融云自定义消息 房源详情
 */
@MessageTag(flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, value = "app:HouseDetailMessage")
public class HouseDetailMessage extends MessageContent {
    /**
     * Every field is a String that stays null until a constructor or setter assigns it; encode
     * leaves null fields out of the JSON it builds.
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
    /**
     * The field constructor does not take extra; it is filled only by setExtra, the Parcel
     * constructor or an "extra" JSON key.
     */
    private String extra;
    private String showHouseType;


    public String getShowHouseType() {
        return showHouseType;
    }

    public void setShowHouseType(String showHouseType) {
        this.showHouseType = showHouseType;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel; it delegates to the Parcel constructor, so the read order is defined in one place.
     */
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
    /**
     * Sets ten of the eleven fields; extra and the sender's user info stay null until they are set
     * separately.
     */
    public HouseDetailMessage(String houseId, String houseType, String title, String houseName,
                              String content, String price, String imageUrl, String houseUrl, String cityCode,
                              String showHouseType) {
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
     * 从Parcel中构造消息实例，读取顺序与writeToParcel的写入顺序一致。
     *
     * @param in 包含消息数据的Parcel。
     */
    public HouseDetailMessage(Parcel in) {

        // Parcel values carry no keys, so each read takes the next slot; moving or dropping one
        // read shifts every later value into the wrong field.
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
        // User info is read last and by its class, matching the final write in writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and a UserInfo, with no file descriptors.
        return 0;
    }

    /**
     * 描述：指定接口方法，将实现类的对象写到Parcel实例中。
     *
     * @param dest 接受此提交新实例的封送数据的Parcel。
     * @param flags 指定封送对象如何返回的其他标识。如何封送的。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // These twelve writes fix the slot layout that the Parcel constructor reads back; for
        // example, extra sits in slot ten, showHouseType in slot eleven and user info in slot
        // twelve.
        ParcelUtils.writeToParcel(dest, houseId);
        ParcelUtils.writeToParcel(dest, houseType);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, houseName);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, price);
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, houseUrl);
        ParcelUtils.writeToParcel(dest, cityCode);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, showHouseType);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Rebuilds a received message from the JSON that encode produces. Each key is applied only if
     * present, so absent keys leave their field null. optString turns non-string values into text,
     * so {"houseId":"12","price":300} gives houseId "12", price "300" and every other field null.
     */
    public HouseDetailMessage(byte[] data) {
        String jsonStr = null;

        try {
            // Decodes with the same UTF-8 charset that encode uses to produce the bytes.
            jsonStr = new String(data, "UTF-8");
            Logger.log("MessageJson", jsonStr);
        }
        catch (UnsupportedEncodingException e1) {
        }

        try {
            // If the text is not a valid JSON object, this line throws, the catch below swallows
            // the exception and every field stays null.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("houseId"))
                setHouseId(jsonObj.optString("houseId"));
            if (jsonObj.has("houseType"))
                setHouseType(jsonObj.optString("houseType"));
            if (jsonObj.has("title"))
                setTitle(jsonObj.optString("title"));
            if (jsonObj.has("houseName"))
                setHouseName(jsonObj.optString("houseName"));
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
            if (jsonObj.has("price"))
                setPrice(jsonObj.optString("price"));
            if (jsonObj.has("imageUrl"))
                setImageUrl(jsonObj.optString("imageUrl"));
            if (jsonObj.has("houseUrl"))
                setHouseUrl(jsonObj.optString("houseUrl"));
            if (jsonObj.has("cityCode"))
                setCityCode(jsonObj.optString("cityCode"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
            if (jsonObj.has("showHouseType"))
                setShowHouseType(jsonObj.optString("showHouseType"));



            // encode stores the user as a nested object. optString returns its JSON text, which is
            // parsed again and turned into a UserInfo by the base class. A malformed user entry
            // leaves only the user info unset, because all other fields are already assigned by
            // this point.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(new JSONObject(jsonObj.optString("user"))));
            }

        }
        catch (JSONException e) {
        }
    }

    /**
     * Serialises the fields under the same keys that the byte[] constructor checks. Android's
     * JSONObject.put removes the key when the value is null, so unset fields are missing from the
     * payload and decode back to null.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("houseId", houseId);
            json.put("houseType", houseType);
            json.put("title", title);
            json.put("houseName", houseName);
            json.put("content", content);
            json.put("price", price);
            json.put("imageUrl", imageUrl);
            json.put("houseUrl", houseUrl);
            json.put("cityCode", cityCode);
            json.put("extra", extra);
            json.put("showHouseType", showHouseType);

            // User info is added only when the base class returns one, and the receiver's
            // has("user") check then decides whether it is restored.
            if (this.getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
        }
        catch (JSONException e) {
            // After a JSONException, the payload built so far is still encoded and returned.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the UTF-8 conversion throws, in which case the caller gets null instead
        // of bytes.
        return null;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseUrl() {
        return houseUrl;
    }

    public void setHouseUrl(String houseUrl) {
        this.houseUrl = houseUrl;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


}
