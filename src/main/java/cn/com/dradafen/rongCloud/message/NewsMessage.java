/*
 * Defines the custom RongCloud message type "app:NewsMessage", which carries a news item and,
 * optionally, the sender's UserInfo. encode and the byte[] constructor convert it to and from a
 * UTF-8 JSON object for sending. writeToParcel, the Parcel constructor and CREATOR pass it between
 * Android components. JSON keys must match between encode and the byte[] constructor, and field
 * order must match between writeToParcel and the Parcel constructor.
 */
package cn.com.dradafen.rongCloud.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cn.com.dradafen.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names this type for the IM kit, so every client that decodes it must use the same
 * string.
 */
@MessageTag(value = "app:NewsMessage", flag = 3)
public class NewsMessage extends MessageContent {


    /**
     * 新闻标题
     */
    private String title;
    /**
     * 新闻简介
     */
    private String intro;
    /**
     * 新闻封面图
     */
    private String picurl;
    /**
     * 新闻标签
     */
    private String tag;
    /**
     * 新闻地址
     */
    private String url;
    /**
     * 附加字段
     */
    private String multi;
    /**
     * Stored and sent as a plain string; no format is checked.
     */
    private String date;
    /**
     * 附加字段
     */
    private String extra;
    /**
     * 城市code
     */
    private String cityCode;
    private String news_citycode;
    /**
     * 新闻id
     */
    private String news_id;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getNews_citycode() {
        return news_citycode;
    }

    public void setNews_citycode(String news_citycode) {
        this.news_citycode = news_citycode;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * multi, extra and user info stay null here; they are set only through setters or decoding.
     */
    public NewsMessage(String title, String intro, String picurl, String tag, String url, String date, String cityCode, String news_citycode, String news_id) {
        this.title = title;
        this.intro = intro;
        this.picurl = picurl;
        this.tag = tag;
        this.url = url;
        this.date = date;
        this.cityCode = cityCode;
        this.news_citycode = news_citycode;
        this.news_id = news_id;
    }

    /**
     * Android requires this static field for Parcelable types; it rebuilds instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<NewsMessage> CREATOR = new Parcelable.Creator<NewsMessage>() {
        @Override
        public NewsMessage createFromParcel(Parcel source) {
            return new NewsMessage(source);
        }

        @Override
        public NewsMessage[] newArray(int size) {
            return new NewsMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("intro", intro);
            json.put("picurl", picurl);
            json.put("tag", tag);
            json.put("url", url);
            json.put("multi", multi);
            json.put("date", date);
            json.put("extra", extra);
            json.put("cityCode", cityCode);
            json.put("extra", extra);
            json.put("news_citycode", news_citycode);
            json.put("news_id", news_id);
            // The "user" key is written only when sender info is present, and the byte[]
            // constructor reads it only if present.
            if (getJSONUserInfo() != null)
                json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // A JSON error is logged, and the keys put before it are still encoded.
            Log.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 is always available on the Java platform, so in practice the bytes are
            // returned rather than null.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * A key missing from the JSON leaves its field null, since each setter runs only when has()
     * finds the key.
     */
    public NewsMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            LogUtils.d("MessageJson",jsonStr);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("title")) {
                setTitle(jsonObj.optString("title"));
            }
            if (jsonObj.has("intro")) {
                setIntro(jsonObj.optString("intro"));
            }
            if (jsonObj.has("picurl")) {
                setPicurl(jsonObj.optString("picurl"));
            }
            if (jsonObj.has("tag")) {
                setTag(jsonObj.optString("tag"));
            }
            if (jsonObj.has("url")) {
                setUrl(jsonObj.optString("url"));
            }
            if (jsonObj.has("multi")) {
                setMulti(jsonObj.optString("multi"));
            }
            if (jsonObj.has("date")) {
                setDate(jsonObj.optString("date"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("cityCode")) {
                setCityCode(jsonObj.optString("cityCode"));
            }
            if (jsonObj.has("news_citycode")) {
                setNews_citycode(jsonObj.optString("news_citycode"));
            }
            if (jsonObj.has("news_id")) {
                setNews_id(jsonObj.optString("news_id"));
            }
            if (jsonObj.has("user")) {
                // The user entry is read as a string and parsed again into a JSONObject, then
                // turned into UserInfo by the base class.
                setUserInfo(parseJsonToUserInfo(new JSONObject(jsonObj.optString("user"))));
            }
        } catch (JSONException e) {
            // A parse error is logged; fields set before it keep their values and the rest stay
            // null.
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: eleven strings, then the UserInfo. Adding
     * or moving a field needs the same change in both places.
     */
    public NewsMessage(Parcel in){
        setTitle(ParcelUtils.readFromParcel(in));
        setIntro(ParcelUtils.readFromParcel(in));
        setPicurl(ParcelUtils.readFromParcel(in));
        setTag(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        setMulti(ParcelUtils.readFromParcel(in));
        setDate(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setNews_citycode(ParcelUtils.readFromParcel(in));
        setNews_id(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here mirrors the Parcel constructor, field for field.
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, intro);
        ParcelUtils.writeToParcel(dest, picurl);
        ParcelUtils.writeToParcel(dest, tag);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, multi);
        ParcelUtils.writeToParcel(dest, date);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, cityCode);
        ParcelUtils.writeToParcel(dest, news_citycode);
        ParcelUtils.writeToParcel(dest, news_id);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
