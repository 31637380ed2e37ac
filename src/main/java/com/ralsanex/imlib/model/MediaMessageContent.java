package com.ralsanex.imlib.model;

import android.net.Uri;

/**
 * 带有媒体文件的消息内容基类
 */

public abstract class MediaMessageContent extends MessageContent {
    /**
     * 媒体文件在远端服务器上的地址
     */
    private Uri mMediaUri;
    /**
     * 媒体文件缩略图在远端服务器的地址
     */
    private Uri mThumbUri;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 获取媒体文件在远端服务器上的地址
     *
     * @return Uri
     */
    public Uri getMediaUri() {
        // Null until set. This base class never writes these fields in encode; each subclass's
        // encodeContent decides whether to serialize them.
        return mMediaUri;
    }

    /**
     * 获取媒体文件缩略图在远端服务器上的地址
     *
     * @return Uri
     */
    public Uri getThumbUri() {
        return mThumbUri;
    }

    /**
     * @return 文件名称
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置媒体文件在远端服务器的路径
     *
     * @param mediaUri 远端服务器路径
     */
    public void setMediaUri(Uri mediaUri) {
        // Stored as given, and null is accepted.
        this.mMediaUri = mediaUri;
    }

    /**
     * 设置媒体文件缩略图在远端服务器的路径
     *
     * @param thumbUri 远端服务器路径
     */
    public void setThumbUri(Uri thumbUri) {
        this.mThumbUri = thumbUri;
    }

    /**
     * 设置文件名称
     *
     * @param fileName 文件名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
