/*
 * Message content for a sent or received file. Name, size and remote URL are written as the JSON
 * keys "name", "size" and "fileUrl" by putExtraJson and read back by decodeContent. The local path
 * moves only through the Parcel, after the base class's part. A new outgoing message is built from
 * an ImFileInfo, and FileMessageHandler is registered as its message handler.
 */
package com.ralsanex.imkit.message;

import android.net.Uri;
import android.os.Parcel;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imkit.message.base.LocalFileMessageContent;
import com.ralsanex.imkit.model.ImFileInfo;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.common.MessageSubscribe;
import com.ralsanex.imlib.utils.ParcelUtils2;

/**
 * 文件消息：文件名、大小和上传后的远端地址，本地路径只在本地使用
 */
@MessageSubscribe(value = "LJ:FileMsg", messageHandler = FileMessageHandler.class)
public class FileMessage extends LocalFileMessageContent {
    private String fileName;
    private long fileSize;
    private String remoteUrl;

    public FileMessage(byte[] data) {
        super(data);
    }

    public FileMessage(ImFileInfo fileInfo, Uri localUri) {
        this.fileName = fileInfo.getFileName();
        this.fileSize = fileInfo.getFileSize();
        // A given Uri's path is preferred over the path in the file info; with a null Uri, the
        // info's path is used.
        setLocalUrl(localUri == null ? fileInfo.getFilePath() : localUri.getPath());
    }

    public FileMessage(Parcel in) {
        super(in);
        fileName = ParcelUtils2.readString(in);
        Long size = ParcelUtils2.readLong(in);
        // The size is read as a nullable Long, and a null becomes 0.
        fileSize = size == null ? 0 : size;
        remoteUrl = ParcelUtils2.readString(in);
        setLocalUrl(ParcelUtils2.readString(in));
    }

    @Override
    public void decodeContent(JSONObject jsonObject) {
        try {
            // Only keys present in the JSON overwrite fields, so a partial payload leaves the
            // other fields as they were.
            if (jsonObject.containsKey("name"))
                fileName = jsonObject.getString("name");
            if (jsonObject.containsKey("size"))
                fileSize = jsonObject.getLongValue("size");
            if (jsonObject.containsKey("fileUrl"))
                remoteUrl = jsonObject.getString("fileUrl");
        } catch (JSONException e) {
            ImLog.errorKv("FileMessage", "JSONException " + e.getMessage());
        }
    }

    @Override
    public void putExtraJson(JSONObject jsonObject) {
        // The local path is not written to the JSON; only the Parcel carries it.
        jsonObject.put("name", fileName);
        jsonObject.put("size", fileSize);
        jsonObject.put("fileUrl", remoteUrl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the base part, the order is name, size, remote URL, local path, matching the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        ParcelUtils2.writeString(dest, fileName);
        ParcelUtils2.writeLong(dest, fileSize);
        ParcelUtils2.writeString(dest, remoteUrl);
        ParcelUtils2.writeString(dest, getLocalUrl());
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /**
     * 下载地址，即上传后的远端地址
     */
    public String getFileUrl() {
        // Returns the same field as getRemoteUrl.
        return remoteUrl;
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source);
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
