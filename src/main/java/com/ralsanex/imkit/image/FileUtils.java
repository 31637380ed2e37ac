/*
 * Helpers for file messages. getFileInfo filters out missing paths and directories before building
 * an ImFileInfo. formatSize picks the largest unit the size reaches, stepping by 1024.
 * buildOpenIntent turns a local path into an ACTION_VIEW intent holding a FileProvider content Uri
 * and a MIME type guessed from the extension. A null from getFileInfo or buildOpenIntent means
 * there is nothing to show or open.
 */
package com.ralsanex.imkit.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.model.ImFileInfo;

import java.io.File;
import java.util.Locale;

/**
 * 文件消息用到的文件信息、大小显示、图标和打开方式
 */
public class FileUtils {

    /**
     * 文件不存在或不是普通文件时返回 null
     */
    public static ImFileInfo getFileInfo(File file) {
        // isFile is false both for directories and for paths that do not exist, so both give null.
        if (file == null || !file.isFile()) {
            return null;
        }
        return ImFileInfo.of(file);
    }

    /**
     * 例如 532 → "532 B"，2048 → "2.00 KB"，5 * 1024 * 1024 → "5.00 MB"
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            // Division uses float so that the two decimals survive: 1536 bytes becomes 1.5 and
            // prints as "1.50 KB"; the default Locale may use a comma as the separator.
            return String.format(Locale.getDefault(), "%.2f KB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2f MB", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.2f GB", size / 1024f / 1024f / 1024f);
    }

    /**
     * 文件类型图标；资源里只有一个通用的文件图标
     */
    public static int getIconResId(Context context, String fileName) {
        return R.drawable.im_file_icon;
    }

    /**
     * 按扩展名找 MIME 类型，找不到时用任意类型，交给系统选择打开的应用
     */
    public static Intent buildOpenIntent(Context context, String fileName, String localUrl) {
        // Without a local path there is nothing to open; null is returned here and also when the
        // file no longer exists.
        if (TextUtils.isEmpty(localUrl)) {
            return null;
        }
        File file = new File(localUrl);
        if (!file.exists()) {
            return null;
        }
        String name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".FileProvider" and must match a provider
        // declared in the app manifest; FileProvider throws IllegalArgumentException for files
        // outside its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        intent.setDataAndType(uri, TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        return intent;
    }
}
