/*
 * Defines a custom chat message that carries a news item: title, intro, picture, tag, link, date,
 * multi, extra, two city codes and a news id. encode() writes the fields and the sender's user
 * info as UTF-8 JSON, and the byte[] constructor reads them back by key. writeToParcel and the
 * Parcel constructor copy the same fields by position for Android parceling. Both pairs must stay
 * in step, since a mismatched key or slot silently leaves a field null or misplaced.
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
 * 功能描述：融云自定义消息 购房资讯
 */
@MessageTag(flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED, value = "app:NewsMessage")
public class NewsMessage extends MessageContent {
    /**
     * Every field is a String that stays null until assigned; the JSON keys for picUrl,
     * newsCitycode and newsId are "picurl", "news_citycode" and "news_id", not the field names.
     */
    private String title;
    private String intro;
    private String picUrl;
    private String tag;
    private String url;
    private String date;
    private String extra;
    private String cityCode;
    /**
     * The field constructor does not take multi; it is set only by setMulti, the Parcel
     * constructor or a "multi" JSON key.
     */
    private String multi;
    private String newsCitycode;
    private String newsId;

    /**
     * Android finds this field by the name CREATOR when unparceling, and it hands the Parcel to
     * the Parcel constructor.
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
    /**
     * Leaves multi, extra and the sender's user info null; set them through their setters before
     * encoding if the receiver needs them.
     */
    public NewsMessage(String title, String intro, String picUrl, String tag, String url, String date,
                       String cityCode, String newsCitycode, String newsId) {
        this.title = title;
        this.intro = intro;
        this.picUrl = picUrl;
        this.tag = tag;
        this.url = url;
        this.date = date;
        this.cityCode = cityCode;
        this.newsCitycode = newsCitycode;
        this.newsId = newsId;
    }

    /**
     * 从Parcel中构造消息实例，读取顺序与writeToParcel的写入顺序一致。
     *
     * @param in 包含消息数据的Parcel。
     */
    public NewsMessage(Parcel in) {

        setTitle(ParcelUtils.readFromParcel(in));
        setIntro(ParcelUtils.readFromParcel(in));
        setPicUrl(ParcelUtils.readFromParcel(in));
        setTag(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        // multi is read sixth, between url and date, unlike its place in the field list, because
        // writeToParcel writes it in that slot.
        setMulti(ParcelUtils.readFromParcel(in));
        setDate(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setCityCode(ParcelUtils.readFromParcel(in));
        setNewsCitycode(ParcelUtils.readFromParcel(in));
        setNewsId(ParcelUtils.readFromParcel(in));

        // User info is read last, matching the final write in writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        // Zero because only strings and a UserInfo are written, with no file descriptors.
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

        // These eleven string writes plus the user info fix the slot order that the Parcel
        // constructor reads back; inserting a field in a different place on one side corrupts
        // every later field.
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, intro);
        ParcelUtils.writeToParcel(dest, picUrl);
        ParcelUtils.writeToParcel(dest, tag);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, multi);
        ParcelUtils.writeToParcel(dest, date);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, cityCode);
        ParcelUtils.writeToParcel(dest, newsCitycode);
        ParcelUtils.writeToParcel(dest, newsId);

        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Rebuilds the message from JSON written by encode. Fields are assigned only for keys that are
     * present, so a payload of {"title":"A","news_id":7} gives title "A" and newsId "7" and leaves
     * the rest null.
     */
    public NewsMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
            Logger.log("MessageJson", jsonStr);
        }
        catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("title"))
                setTitle(jsonObj.optString("title"));
            if (jsonObj.has("intro"))
                setIntro(jsonObj.optString("intro"));
            // The key is lower-case "picurl"; a payload that uses "picUrl" leaves picUrl null.
            if (jsonObj.has("picurl"))
                setPicUrl(jsonObj.optString("picurl"));
            if (jsonObj.has("tag"))
                setTag(jsonObj.optString("tag"));
            if (jsonObj.has("url"))
                setUrl(jsonObj.optString("url"));
            if (jsonObj.has("multi"))
                setMulti(jsonObj.optString("multi"));

            if (jsonObj.has("date"))
                setDate(jsonObj.optString("date"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

            if (jsonObj.has("cityCode"))
                setCityCode(jsonObj.optString("cityCode"));
            // These snake-case keys must match the ones encode writes.
            if (jsonObj.has("news_citycode"))
                setNewsCitycode(jsonObj.optString("news_citycode"));
            if (jsonObj.has("news_id"))
                setNewsId(jsonObj.optString("news_id"));


            // The nested user object comes back as JSON text, is parsed again and is converted to
            // a UserInfo by the base class.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(new JSONObject(jsonObj.optString("user"))));
            }
        }
        catch (JSONException e) {
            // The failure is logged with its exception, and fields assigned before the failing
            // step keep their values.
            Log.e("JSONException", "NewsMessage decode failed", e);
        }
    }

    /**
     * Serialises each field under the key that the byte[] constructor expects. Android's
     * JSONObject.put drops a key whose value is null, so unset fields are absent and decode back
     * to null.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("title", title);
            json.put("intro", intro);
            json.put("picurl", picUrl);
            json.put("tag", tag);
            json.put("url", url);
            json.put("multi", multi);
            json.put("date", date);
            json.put("extra", extra);
            json.put("cityCode", cityCode);
            json.put("extra", extra);
            json.put("news_citycode", newsCitycode);
            json.put("news_id", newsId);
            // The "user" entry is written only when the base class supplies user info.
            if (this.getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
        }
        catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the UTF-8 conversion throws, leaving the caller with null instead of
        // bytes.
        return null;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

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

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getNewsCitycode() {
        return newsCitycode;
    }

    public void setNewsCitycode(String newsCitycode) {
        this.newsCitycode = newsCitycode;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
