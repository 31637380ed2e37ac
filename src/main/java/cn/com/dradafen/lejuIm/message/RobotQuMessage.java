/*
 * Carries a robot question list as the custom IM message app:RobotQuMessage: quJson holds the list
 * as a JSON string and sinaId holds an id. decodeContent and encodeContent map both fields under
 * keys of the same names. writeToParcel and the Parcel constructor move them in the same order,
 * with quJson first.
 */
package cn.com.dradafen.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils2;

@MessageSubscribe(value = "app:RobotQuMessage")
public class RobotQuMessage extends MessageContent {



    /**
     * Kept as a raw string; this message never parses it.
     */
    private String quJson;

    private String sinaId;


    public RobotQuMessage(byte[] data) {
        super(data);
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        // getString gives null for a missing key, so absent keys clear the field.
        this.quJson = jsonObject.getString("quJson");
        this.sinaId = jsonObject.getString("sinaId");
    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean b) {
        jsonObject.put("quJson",quJson);
        jsonObject.put("sinaId",sinaId);
    }


    public String getQuJson() {
        return quJson;
    }

    public String getSinaId() {
        return sinaId;
    }

    public void setQuJson(String quJson) {
        this.quJson = quJson;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // quJson and sinaId go into the parcel.
        ParcelUtils2.writeString(parcel,quJson);
        ParcelUtils2.writeString(parcel,sinaId);

    }

    /**
     * Builds an outgoing message; neither value is checked for null.
     */
    public RobotQuMessage(String quJson,String sinaId) {
        this.quJson = quJson;
        this.sinaId = sinaId;
    }

    /**
     * Restores quJson and sinaId in the order they were written to the parcel.
     */
    public RobotQuMessage(Parcel parcel) {
        setQuJson(ParcelUtils2.readString(parcel));
        this.sinaId = ParcelUtils2.readString(parcel);
    }

    /**
     * Rebuilds messages from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<RobotQuMessage> CREATOR = new Parcelable.Creator<RobotQuMessage>() {

        public RobotQuMessage createFromParcel(Parcel source) {
            return new RobotQuMessage(source);
        }

        public RobotQuMessage[] newArray(int size) {
            return new RobotQuMessage[size];
        }
    };
}
