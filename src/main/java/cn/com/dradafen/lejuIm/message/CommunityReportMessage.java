/*
 * Carries a community report through the IM library as the custom message type
 * app:CommunityReportMessage, holding a PDF path, a picture path, a text and an id under sinaId.
 * The same four fields move three ways. decodeContent and encodeContent map them to JSON keys of
 * the same names. writeToParcel and the Parcel constructor copy them in one fixed order, and
 * CREATOR rebuilds instances from a parcel. The byte-array constructor passes raw content to the
 * MessageContent superclass.
 */
package cn.com.dradafen.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils2;

@MessageSubscribe(value = "app:CommunityReportMessage")
public class CommunityReportMessage extends MessageContent {

    private String pdfPath;

    private String picPath;

    private String text;

    private String sinaId;


    public String getSinaId() {
        return sinaId;
    }

    public void setSinaId(String sinaId) {
        this.sinaId = sinaId;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        // getString yields null for a missing key, so any field absent from the JSON is cleared
        // rather than kept.
        this.pdfPath = jsonObject.getString("pdfPath");
        this.picPath = jsonObject.getString("picPath");
        this.text = jsonObject.getString("text");
        this.sinaId = jsonObject.getString("sinaId");
    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean b) {
        // These keys must match the ones read in decodeContent, or a round trip loses the field.
        jsonObject.put("pdfPath",pdfPath);
        jsonObject.put("picPath",picPath);
        jsonObject.put("text",text);
        jsonObject.put("sinaId",sinaId);
    }

    public String getText() {
        return text;
    }

    public CommunityReportMessage(byte[] data) {
        super(data);
    }

    public CommunityReportMessage(String sinaId, String pdfPath, String picPath, String text) {
        this.sinaId = sinaId;
        this.pdfPath = pdfPath;
        this.picPath = picPath;
        this.text = text;

    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes pdfPath, picPath, text and sinaId in this order. The Parcel constructor reads
        // them back in the same order, so both must change together.
        ParcelUtils2.writeString(parcel, pdfPath);
        ParcelUtils2.writeString(parcel, picPath);
        ParcelUtils2.writeString(parcel, text);
        ParcelUtils2.writeString(parcel, sinaId);

    }

    public CommunityReportMessage(Parcel parcel) {
        setPdfPath(ParcelUtils2.readString(parcel));
        setPicPath(ParcelUtils2.readString(parcel));
        setText(ParcelUtils2.readString(parcel));
        setSinaId(ParcelUtils2.readString(parcel));
    }

    public static final Parcelable.Creator<CommunityReportMessage> CREATOR = new Parcelable.Creator<CommunityReportMessage>() {

        public CommunityReportMessage createFromParcel(Parcel source) {
            return new CommunityReportMessage(source);
        }

        public CommunityReportMessage[] newArray(int size) {
            return new CommunityReportMessage[size];
        }
    };
}
