/*
 * Location message content registered under the type string "LJ:LBSMsg". It holds coordinates, a
 * place name (poi), an image reference and an optional content string. encodeContent writes either
 * content or image, never both, and then clears content. The Parcel form carries only coordinates,
 * poi and image, so content does not survive being parcelled.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.DestructionFlag;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils2;

@MessageSubscribe(value = "LJ:LBSMsg")
@DestructionFlag
public class LocationMessage extends MessageContent {

    private double latitude;
    private double longitude;
    private String poi;
    private String image;
    /**
     * Alternative payload to image during encoding, cleared at the end of every encodeContent
     * call.
     */
    private String content;

    public void setPoi(String poi) {
        this.poi = poi;
    }

    /**
     * Private; instances come from create, the byte-array constructor or a Parcel, and content
     * starts out null.
     */
    private LocationMessage(double latitude, double longitude, String poi, String image) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poi = poi;
        this.image = image;
    }

    public static LocationMessage create(double latitude, double longitude, String poi, String image) {
        LocationMessage message = new LocationMessage(latitude, longitude, poi, image);
        return message;
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        try {
            // Latitude, longitude and poi are read without a containsKey check, while content and
            // image are only read when present.
            setLatitude(jsonObject.getDouble("latitude"));
            setLongitude(jsonObject.getDouble("longitude"));
            if (jsonObject.containsKey("content"))
                setContent(jsonObject.getString("content"));
            if (jsonObject.containsKey("image"))
                setImage(jsonObject.getString("image"));
            setPoi(jsonObject.getString("poi"));
        } catch (JSONException e) {
            ImLog.errorKv("MessageDecode", "LocationMessage " + e.getMessage());
        }
    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean first) {
        try {
            // Content takes precedence over image. For example, content "x" and image "y" produce
            // only "content":"x". Content null or empty with image "y" produces only "image":"y".
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            } else {
                if (this.image != null) {
                    jsonObject.put("image", this.image);
                }
            }
            jsonObject.put("latitude", this.latitude);
            jsonObject.put("longitude", this.longitude);
            // Poi is left out of the JSON when it is null or empty.
            if (!TextUtils.isEmpty(poi)) {
                jsonObject.put("poi", poi);
            }
        } catch (JSONException e) {
            ImLog.errorKv("MessageEncode", "LocationMessage " + e.getMessage());
        }
        // Clearing content means a second encode of the same object falls back to image. With
        // content "x" and image "y", the first call writes content and the second writes image.
        content = null;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoi() {
        return poi;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 将类的数据写入外部提供的 {@link Parcel} 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Writes latitude, longitude, poi and image in that order; content is not included.
        super.writeToParcel(dest, flags);
        ParcelUtils2.writeDouble(dest, this.latitude);
        ParcelUtils2.writeDouble(dest, this.longitude);
        ParcelUtils2.writeString(dest, this.poi);
        ParcelUtils2.writeString(dest, this.image);
    }

    public LocationMessage(byte[] data) {
        super(data);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };

    /**
     * Parcelable 构造函数。
     *
     * @param in 从序列化后的对象中创建原始对象。
     */
    public LocationMessage(Parcel in) {
        // Reads the four values in the same order writeToParcel wrote them, after the superclass
        // data; content stays null.
        super(in);
        this.latitude = ParcelUtils2.readDouble(in);
        this.longitude = ParcelUtils2.readDouble(in);
        this.poi = ParcelUtils2.readString(in);
        this.image = ParcelUtils2.readString(in);
    }
}
