/*
 * Carries a news article card as the custom IM message app:NewsMessage. It holds title, intro,
 * picture URL, tag, article URL, multi, date, two city codes and a news id, plus the inherited
 * extra. JSON keys follow the Java names except news_citycode and news_id, which are snake case.
 * The parcel form writes the same data in a different order from the JSON, with extra placed after
 * date. The Parcel constructor, reached through CREATOR, must read them back in that order.
 */
package cn.com.dradafen.lejuIm.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.JsonUtils;
import com.ralsanex.imlib.utils.ParcelUtils2;

@MessageSubscribe(value = "app:NewsMessage")
public class NewsMessage extends MessageContent {

    private String title;

    private String intro;

    private String picurl;

    private String tag;

    private String url;

    private String multi;

    private String date;

    private String cityCode;

    /**
     * Set from the news_citycode key in JSON, separately from cityCode.
     */
    private String newsCitycode;

    private String newsId;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public void setNewsCitycode(String newsCitycode) {
        this.newsCitycode = newsCitycode;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Passes the received bytes to MessageContent without setting any field here.
     */
    public NewsMessage(byte[] data) {
        super(data);
    }


    /**
     * The parameter named citycode fills newsCitycode, while cityCode fills cityCode. multi is not
     * taken here and stays null until it is set or decoded.
     */
    public NewsMessage(String title, String intro, String picurl, String tag, String url, String date, String cityCode,
                       String citycode, String newsId) {

        this.title = title;
        this.intro = intro;
        this.picurl = picurl;
        this.tag = tag;
        this.url = url;
        this.date = date;
        this.cityCode = cityCode;
        this.newsCitycode = citycode;
        this.newsId = newsId;
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        // Reads only keys that are present, so absent keys keep the field's current value. The two
        // news fields use the snake-case keys news_citycode and news_id, and extra is not among
        // the keys read.
        if (jsonObject.containsKey("title")) {
            this.title = jsonObject.getString("title");
        }
        if (jsonObject.containsKey("intro")) {
            this.intro = jsonObject.getString("intro");
        }
        if (jsonObject.containsKey("picurl")) {
            this.picurl = jsonObject.getString("picurl");
        }
        if (jsonObject.containsKey("tag")) {
            this.tag = jsonObject.getString("tag");
        }
        if (jsonObject.containsKey("url")) {
            this.url = jsonObject.getString("url");
        }
        if (jsonObject.containsKey("multi")) {
            this.multi = jsonObject.getString("multi");
        }
        if (jsonObject.containsKey("date")) {
            this.date = jsonObject.getString("date");
        }
        if (jsonObject.containsKey("cityCode")) {
            this.cityCode = jsonObject.getString("cityCode");
        }
        if (jsonObject.containsKey("news_citycode")) {
            this.newsCitycode = jsonObject.getString("news_citycode");
        }
        if (jsonObject.containsKey("news_id")) {
            this.newsId =  jsonObject.getString("news_id");
        }

    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean b) {
        jsonObject.put("title", this.title);
        jsonObject.put("intro", this.intro);
        jsonObject.put("picurl", this.picurl);
        jsonObject.put("tag", this.tag);
        jsonObject.put("url", this.url);
        jsonObject.put("multi", this.multi);
        jsonObject.put("date", this.date);
        jsonObject.put("cityCode", this.cityCode);
        jsonObject.put("extra", this.extra);
        jsonObject.put("news_citycode", this.newsCitycode);
        jsonObject.put("news_id", this.newsId);
    }


    public String getCityCode() {
        return cityCode;
    }

    public String getDate() {
        return date;
    }

    public String getIntro() {
        return intro;
    }

    public String getMulti() {
        return multi;
    }

    public String getNewsCitycode() {
        return newsCitycode;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getPicurl() {
        return picurl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils2.writeString(parcel, title);
        ParcelUtils2.writeString(parcel, intro);
        ParcelUtils2.writeString(parcel, picurl);
        ParcelUtils2.writeString(parcel, tag);
        ParcelUtils2.writeString(parcel, url);
        ParcelUtils2.writeString(parcel, multi);
        ParcelUtils2.writeString(parcel, date);
        ParcelUtils2.writeJson(parcel, extra);
        ParcelUtils2.writeString(parcel, cityCode);
        ParcelUtils2.writeString(parcel, newsCitycode);
        ParcelUtils2.writeString(parcel,newsId);

    }

    public NewsMessage(Parcel parcel) {
        setTitle(ParcelUtils2.readString(parcel));
        setIntro(ParcelUtils2.readString(parcel));
        setPicurl(ParcelUtils2.readString(parcel));
        setTag(ParcelUtils2.readString(parcel));
        setUrl(ParcelUtils2.readString(parcel));
        setMulti(ParcelUtils2.readString(parcel));
        setDate(ParcelUtils2.readString(parcel));
        // extra is read at the eighth position, between date and cityCode, because writeToParcel
        // put it there. Reading it anywhere else would shift every later field.
        this.extra = JsonUtils.parseJson(ParcelUtils2.readString(parcel));
        setCityCode(ParcelUtils2.readString(parcel));
        setNewsCitycode(ParcelUtils2.readString(parcel));
        setNewsId(ParcelUtils2.readString(parcel));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild a NewsMessage from a parcel through the Parcel constructor and to
     * create arrays of it.
     */
    public static final Parcelable.Creator<NewsMessage> CREATOR = new Parcelable.Creator<NewsMessage>() {

        public NewsMessage createFromParcel(Parcel source) {
            return new NewsMessage(source);
        }

        public NewsMessage[] newArray(int size) {
            return new NewsMessage[size];
        }
    };

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
