/*
 * Maps a file path's extension to a MIME type through the platform MimeTypeMap.
 */
package com.ralsanex.imlib.utils;

import android.webkit.MimeTypeMap;

/**
 * 文件类型
 */
public class FileUtils {

    /**
     * 按扩展名得到 MIME 类型，未知时为 application/octet-stream
     */
    public static String getMimeType(String path) {
        String type = null;
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // Requires at least one character after the last dot, so "name." or a path without a dot
        // falls back to the default.
        if (dot >= 0 && dot < path.length() - 1) {
            // Lower-cased before lookup, so "Photo.JPG" is looked up as "jpg".
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
        }
        return type == null ? "application/octet-stream" : type;
    }
}
