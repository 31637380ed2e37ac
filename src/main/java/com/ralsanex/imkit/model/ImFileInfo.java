/*
 * Immutable name, size and absolute path of a local file.
 */
package com.ralsanex.imkit.model;

import java.io.File;

/**
 * 选中的本地文件信息：名称、大小、路径
 */
public class ImFileInfo {
    private String fileName;
    private long fileSize;
    private String filePath;

    public ImFileInfo(String fileName, long fileSize, String filePath) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
    }

    /**
     * Size is read once at call time, and File.length gives 0 for a missing file; later changes to
     * the file are not reflected.
     */
    public static ImFileInfo of(File file) {
        return new ImFileInfo(file.getName(), file.length(), file.getAbsolutePath());
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }
}
