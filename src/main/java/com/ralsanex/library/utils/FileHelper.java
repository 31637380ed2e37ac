/*
 * Sums file sizes recursively under a directory.
 */
package com.ralsanex.library.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileHelper {

    /**
     * 目录（含子目录）下所有文件的总字节数；不存在时为 0
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            // A plain file, at the top or anywhere in the tree, contributes its own length.
            return dir.length();
        }
        long size = 0;
        // listFiles is null when the directory cannot be read, and such a directory adds 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }
}
