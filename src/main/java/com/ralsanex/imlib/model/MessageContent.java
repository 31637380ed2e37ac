/*
 * Provides the base for message payloads that can be stored as JSON bytes or passed through an
 * Android Parcel. On the JSON path, encode lets the subclass add its own fields through
 * encodeContent, then appends the shared extra, localExtra and user entries. The byte-array
 * constructor reverses this: it restores the shared entries first and then hands the whole object
 * to decodeContent. On the Parcel path, writeToParcel and the Parcel constructor use the same
 * fixed order of user, extra and localExtra.
 */
package com.ralsanex.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.utils.JsonUtils;
import com.ralsanex.imlib.utils.ParcelUtils2;

import java.io.UnsupportedEncodingException;

/**
 * 消息内容基类，应用可继承此类自定义具体消息类型
 */
public abstract class MessageContent implements Parcelable {
    private static final String TAG = "MessageContent";
    /**
     * Both extras start as empty objects rather than null, so a fresh instance still writes an
     * "extra" key.
     */
    protected JSONObject extra = new JSONObject();
    protected JSONObject localExtra = new JSONObject();
    private UserInfo user;

    /**
     * protected constructor
     */
    protected MessageContent() {
    }

    /**
     * 是否存储
     *
     * @return boolean
     */
    public boolean shouldStore() {
        return true;
    }

    /**
     * 将消息内容实体的字段按照属性名称编码为json格式的字节数组
     *
     * @param encodeAll 是否同时编码本地扩展字段
     * @return json格式的字节数组
     */
    public byte[] encode(boolean encodeAll) {
        // Subclass fields go in first, so a subclass key named "extra", "localExtra" or "user" is
        // overwritten by the shared values below.
        JSONObject jsonObject = new JSONObject();
        /*按字段加入到json jsonObject 中*/
        encodeContent(jsonObject, encodeAll);
        /*添加extra 字段*/
        if (extra != null) {
            jsonObject.put("extra", extra);
        }

        // localExtra is written only for full encodes; getJsonString passes false, so local data
        // stays out of that string.
        if (encodeAll && localExtra != null) {
            jsonObject.put("localExtra", localExtra);
        }

        if (null != buildUserJson()) {
            jsonObject.put("user", buildUserJson());
        }

        // This empty-array result only happens when extra is null, localExtra is skipped, there is
        // no user with an id, and the subclass added nothing.
        if (jsonObject.isEmpty()) {
            return new byte[0];
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ImLog.errorKv(TAG, "UnsupportedEncodingException :" + e);
        }
        return null;
    }

    /**
     * 实现序列化方法，由子类实现
     *
     * @param jsonObj         json object
     * @param saveInternalUse 是否编码全部字段
     */
    public abstract void encodeContent(JSONObject jsonObj, boolean saveInternalUse);

    /**
     * 获取扩展字段
     *
     * @return JSONObject
     */
    public JSONObject getExtra() {
        return extra;
    }

    /**
     * 构建用户信息json
     *
     * @return JSONObject
     */
    protected JSONObject buildUserJson() {
        // A user is written only when both the user and its id are non-null. The name is dropped
        // when empty, and the portrait is dropped when null.
        if (getUser() != null && getUser().getUserId() != null) {
            JSONObject userJsonInfo = new JSONObject();
            try {
                userJsonInfo.put("id", getUser().getUserId());
                if (!TextUtils.isEmpty(getUser().getName())) {
                    userJsonInfo.put("name", getUser().getName());
                }
                if (getUser().getPortrait() != null) {
                    userJsonInfo.put("portrait", getUser().getPortrait());
                }
            } catch (JSONException e) {
                ImLog.errorKv(TAG, "JSONException " + e.getMessage());
            }
            return userJsonInfo;
        } else {
            return null;
        }
    }


    /**
     * 获取本地扩展字段，用来本地使用
     *
     * @return JSONObject
     */
    public JSONObject getLocalExtra() {
        return localExtra;
    }


    /**
     * 消息发送者的用户信息
     *
     * @return UserInfo
     */
    public UserInfo getUser() {
        return user;
    }

    /**
     * 解析用户信息
     *
     * @param jsonObject json
     * @return UserInfo
     */
    public UserInfo parseUser(JSONObject jsonObject) {
        // A user is returned only when both id and name are non-empty. If "portrait" is empty,
        // "icon" is used instead. For example, {"id":"u1","icon":"p.png"} has no name, so it
        // yields null, and setUser then clears the user.
        String id = jsonObject.getString("id");
        String name = jsonObject.getString("name");
        String portrait = jsonObject.getString("portrait");
        if (TextUtils.isEmpty(portrait)) {
            portrait = jsonObject.getString("icon");
        }
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            return new UserInfo(id, name, portrait);
        }
        return null;
    }

    /**
     * 设置扩展字段
     *
     * @param extra 需写入的扩展json
     */
    public void setExtra(@NonNull JSONObject extra) {
        this.extra = extra;
    }

    /**
     * 设置本地扩展字段，用来本地使用
     *
     * @param localExtra json
     */
    public void setLocalExtra(@NonNull JSONObject localExtra) {
        this.localExtra = localExtra;
    }

    /**
     * 设置消息发送者的用户信息
     *
     * @param user user
     */
    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * 获取对象中属性名称和值编码组合的json格式字符串
     *
     * @return json格式字符串
     */
    public String getJsonString() {
        // This decodes bytes from encode(false), so localExtra never appears in the result.
        return new String(encode(false));
    }


    /**
     * 描述
     *
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * 写入对象
     *
     * @param dest  对象
     * @param flags 标识
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads user, extra and
        // localExtra in this same sequence.
        ParcelUtils2.writeParcelable(dest, getUser());
        ParcelUtils2.writeJson(dest, getExtra());
        ParcelUtils2.writeJson(dest, getLocalExtra());
    }

    /**
     * 从 Parcel 读取对象
     *
     * @param in parcel
     */
    public MessageContent(Parcel in) {
        setUser(ParcelUtils2.readParcelable(in, UserInfo.class));
        setExtra(JsonUtils.parseJson(ParcelUtils2.readString(in)));
        setLocalExtra(JsonUtils.parseJson(ParcelUtils2.readString(in)));
    }

    /**
     * 从字节数组解析消息内容
     *
     * @param data 由encode方法返回的byte数组
     */
    public MessageContent(byte[] data) {
        // Any failure during decoding is logged and swallowed. Fields not yet reached keep their
        // defaults, and decodeContent is skipped if an earlier step throws.
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = JsonUtils.parseJson(jsonStr);
            if (jsonObj.containsKey("extra")) {
                JSONObject extra = jsonObj.getJSONObject("extra");
                // A key that is present but null leaves the default empty object in place.
                if (extra != null) {
                    this.extra = extra;
                }
            }
            /*本地扩展字段*/
            if (jsonObj.containsKey("localExtra")) {
                JSONObject localExtra = jsonObj.getJSONObject("localExtra");
                if (localExtra != null) {
                    this.localExtra = localExtra;
                }
            }
            if (jsonObj.containsKey("user")) {
                setUser(parseUser(jsonObj.getJSONObject("user")));
            }
            // This runs last, so the subclass sees the full object, shared keys included, after
            // the shared fields are already set.
            decodeContent(jsonObj);
        } catch (Exception e) {
            ImLog.errorKv(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * 将 json 中的键值对逐个提取转换成消息内容实体对象的属性值
     *
     * @param jsonObject json 键值对
     */
    public abstract void decodeContent(JSONObject jsonObject);

}
