/*
 * Base for message content that keeps a local file path beside the fields its subclasses encode.
 * The byte-array constructor reads localUrl back from the UTF-8 JSON. encodeContent writes it only
 * when saving for internal use, so the path goes into local storage and is left out of other
 * encodings.
 */
package com.ralsanex.imkit.message.base;

import android.os.Parcel;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.JsonUtils;

import java.nio.charset.Charset;

/**
 * 带本地文件的消息内容基类：本地文件路径只在本地使用，子类通过 putExtraJson 写入自己的字段
 */
public abstract class LocalFileMessageContent extends MessageContent {
    private static final String KEY_LOCAL_URL = "localUrl";
    private String localUrl;

    protected LocalFileMessageContent() {
    }

    public LocalFileMessageContent(byte[] data) {
        super(data);
        JSONObject jsonObject = JsonUtils.parseJson(data == null ? null : new String(data, Charset.forName("UTF-8")));
        if (jsonObject.containsKey(KEY_LOCAL_URL)) {
            localUrl = jsonObject.getString(KEY_LOCAL_URL);
        }
    }

    public LocalFileMessageContent(Parcel in) {
        super(in);
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * 子类把自己的字段写入 json
     */
    public abstract void putExtraJson(JSONObject jsonObject);

    /**
     * 编码全部字段时（本地保存）带上本地文件路径
     */
    @Override
    public void encodeContent(JSONObject jsonObj, boolean saveInternalUse) {
        putExtraJson(jsonObj);
        // Subclass fields are written first; localUrl is added last, and only when it is set.
        if (saveInternalUse && localUrl != null) {
            jsonObj.put(KEY_LOCAL_URL, localUrl);
        }
    }
}
