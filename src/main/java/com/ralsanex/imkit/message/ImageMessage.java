/*
 * Image message content registered under the type string "LJ:ImgMsg", with ImageMessageUploader as
 * its handler. It holds an original image URI, a thumbnail URI and the image's width and height.
 * putExtraJson and decodeContent map these fields to JSON keys. The Parcel constructor and
 * writeToParcel carry them, together with the local file URL, after the superclass's own fields.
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

@MessageSubscribe(value = "LJ:ImgMsg", messageHandler = ImageMessageUploader.class)
@DestructionFlag
public class ImageMessage extends LocalFileMessageContent {
    private static final String TAG2 = "TextMessage";

    //imageUri:原图，thumbUri:缩略图
    private String imageUri;
    private String thumbUri;
    /**
     * Floats that default to 0 when neither create nor decoded JSON sets them.
     */
    private float width, height;

    public ImageMessage() {
    }

    /**
     * Sets only the original URI and size; the thumbnail URI stays null until decoding or a setter
     * fills it.
     */
    public static ImageMessage create(String imageUri, float width, float height) {
        ImageMessage message = new ImageMessage();
        message.setImageUri(imageUri);
        message.setWidth(width);
        message.setHeight(height);
        return message;
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        try {
            // Each key is optional and a missing key leaves the current value alone. For example,
            // {"imageUri":"a","width":100} sets imageUri to "a" and width to 100, and keeps
            // thumbUri and height as they were.
            if (jsonObject.containsKey("imageUri"))
                setImageUri(jsonObject.getString("imageUri"));
            // The thumbnail key is spelled "thumUri" here and in putExtraJson; both sides must use
            // the same spelling or the thumbnail is lost on a round trip.
            if (jsonObject.containsKey("thumUri"))
                setThumbUri(jsonObject.getString("thumUri"));
            if (jsonObject.containsKey("width"))
                setWidth(jsonObject.getFloat("width"));
            if (jsonObject.containsKey("height"))
                setHeight(jsonObject.getFloat("height"));
        } catch (JSONException e) {
            ImLog.errorKv("ImageMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void putExtraJson(JSONObject jsonObject) {
        // All four keys are written on every call, including null URIs and zero sizes.
        try {
            jsonObject.put("imageUri", getImageUri());
            jsonObject.put("thumUri", getThumbUri());
            jsonObject.put("width", getWidth());
            jsonObject.put("height", getHeight());
        } catch (JSONException e) {
            ImLog.errorKv("ImageMessage", "JSONException " + e.getMessage());
        }
    }

    public ImageMessage(byte[] data) {
        super(data);
    }

    public float getHeight() {
        return height;
    }

    public String getImageUri() {
        return imageUri;
    }

    /**
     * Shows only the original URI and extra; the thumbnail and size are not included.
     */
    public String toString() {
        return "ImageMessage{imageUri='" + this.imageUri + '\'' + ", extra='" + this.extra + '\'' + '}';
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Field order after the superclass data is thumbUri, imageUri, width, height, local URL. The
     * Parcel constructor reads in exactly this order, so the two must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils2.writeString(dest, this.thumbUri);
        ParcelUtils2.writeString(dest, this.imageUri);
        ParcelUtils2.writeFloat(dest, this.width);
        ParcelUtils2.writeFloat(dest, this.height);
        ParcelUtils2.writeString(dest, this.getLocalUrl());
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    /**
     * Sets only the original URI; the thumbnail stays null and the size stays 0.
     */
    public ImageMessage(String imageUri) {
        setImageUri(imageUri);
    }


    /**
     * Reads the superclass fields first, then this class's fields in the order writeToParcel wrote
     * them.
     */
    public ImageMessage(Parcel source) {
        super(source);
        setThumbUri(ParcelUtils2.readString(source));
        setImageUri(ParcelUtils2.readString(source));
        setWidth(ParcelUtils2.readFloat(source));
        setHeight(ParcelUtils2.readFloat(source));
        setLocalUrl(ParcelUtils2.readString(source));
    }
}
