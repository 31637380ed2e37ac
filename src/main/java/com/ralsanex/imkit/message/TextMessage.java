/*
 * Text message content registered under the type string "LJ:TxtMsg", holding one content string.
 * On encoding, every "[/uHEX]" marker in the content is turned into the Unicode character with
 * that hex code point before it goes into JSON. The stored content keeps the markers. Decoding and
 * Parcel transfer move the string unchanged.
 */
package com.ralsanex.imkit.message;

import android.os.Parcel;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.common.DestructionFlag;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.ParcelUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@MessageSubscribe(value = "LJ:TxtMsg")
@DestructionFlag
public class TextMessage extends MessageContent {
    private String content;
    /**
     * Log tag used by the decode and encode error handlers.
     */
    private static final String TAG3 = "TextMessage";

    /**
     * 构造方法
     *
     * @param text 发送消息的文本内容
     */
    public static TextMessage create(String text) {
        TextMessage message = new TextMessage();
        message.setContent(text);
        return message;
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        try {
            if (jsonObject.containsKey("content"))
                setContent(jsonObject.getString("content"));
        } catch (JSONException e) {
            ImLog.errorKv(TAG3, "JSONException " + e.getMessage());
        }
    }

    /**
     * Matches "[/u", then one or more hex digits (captured as group 1), then "]".
     */
    private static final String PATTERN_EMOJI_UNICODE = "\\[/u([0-9A-Fa-f]+)\\]";

    /**
     * Rebuilds the text with each marker replaced by its character and everything else copied as
     * is. For example, "a[/u41]b" becomes "aAb", because hex 41 is code point 65, which is 'A'.
     * Text without markers comes back unchanged.
     */
    private String decodeUnicode(String text) {
        Pattern regex = Pattern.compile(PATTERN_EMOJI_UNICODE);
        Matcher matchers = regex.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matchers.find()) {
            // Code points above FFFF become two UTF-16 chars via Character.toChars, so the result
            // can be longer than one char per marker.
            int codePoint = Integer.parseInt(matchers.group(1), 16);
            matchers.appendReplacement(buffer, String.valueOf(Character.toChars(codePoint)));
        }
        matchers.appendTail(buffer);
        return buffer.toString();
    }

    @Override
    public void encodeContent(JSONObject jsonObject, boolean first) {
        try {
            // Only the outgoing JSON gets the decoded text; the content field still holds the
            // original markers.
            jsonObject.put("content", decodeUnicode(getContent()));
        } catch (JSONException e) {
            ImLog.errorKv(TAG3, "JSONException " + e.getMessage());
        }
    }

    public String getContent() {
        return content;
    }

    /**
     * Always returns a new one-element list, even when content is null.
     */
    public List<String> getContentList() {
        List<String> list = new ArrayList<>();
        list.add(content);
        return list;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "TextMessage{content='" + this.content + '\'' + ", extra='" + this.extra + '\'' + '}';
    }

    /**
     * 将类的数据写入外部提供的 {@link Parcel} 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils2.writeString(dest, this.content);
    }

    public TextMessage(byte[] data) {
        super(data);

    }

    /**
     * No-argument constructor used by create.
     */
    protected TextMessage() {

    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };

    public TextMessage(String content) {
        setContent(content);
    }


    /**
     * Reads the content string after the superclass data, matching writeToParcel.
     */
    public TextMessage(Parcel in) {
        super(in);
        setContent(ParcelUtils2.readString(in));
    }
}
