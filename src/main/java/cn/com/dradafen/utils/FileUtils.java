/*
 * Static helpers that copy, move, rename, create and delete files and directories, either under
 * the app's internal files directory or under the external storage root. The internal and external
 * variants only build absolute paths by prefixing a root ending in "/", then hand off to the
 * shared File-based methods. A move is a copy followed by deleting the source. Size helpers,
 * stream-to-bytes and stream-to-file helpers, an APK install launcher and storage checks round out
 * the class.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    // 获取外存目录
    private static String externalRoot;

    static {
        externalRoot = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 移动数据内存目录的文件
     *
     */
    public static boolean moveExternalFile(String sourceFilePath, String destFilePath) throws IOException {
        // Delegates to moveFile, so this returns false when either path is a directory and throws
        // if the source is missing.
        return moveFile(new File(externalRoot + sourceFilePath), new File(externalRoot + destFilePath));
    }

    /**
     * 移动数据内存目录的文件夹
     *
     */
    public static boolean moveExternalDir(String sourceDirPath, String destDirPath) throws IOException {
        return moveDirectory(new File(externalRoot + sourceDirPath), new File(externalRoot + destDirPath));
    }

    /**
     * 重命名内存文件
     *
     */
    public static boolean renameInternalFile(Context context, String oldPath, String newPath) {
        String root = context.getFilesDir().getPath() + "/";
        // renameTo reports failure as false rather than throwing; both paths are resolved under
        // the same internal root.
        return new File(root + oldPath).renameTo(new File(root + newPath));
    }

    /**
     * 重命名外存文件
     *
     */
    public static boolean renameExternalFile(String oldPath, String newPath) {
        return new File(externalRoot + oldPath).renameTo(new File(externalRoot + newPath));
    }

    /**
     * 复制内存文件
     *
     */
    public static boolean copyInternalFile(Context context, String sourceFilePath, String destFilePath)
            throws IOException {
        String root = context.getFilesDir().getPath() + "/";
        return copyFile(new File(root + sourceFilePath), new File(root + destFilePath));
    }

    /**
     * 复制内存文件夹
     *
     */
    public static boolean copyInternalDir(Context context, String sourceDirPath, String destDirPath) throws IOException {
        String root = context.getFilesDir().getPath() + "/";
        return copyDirectory(new File(root + sourceDirPath), new File(root + destDirPath));
    }

    /**
     * 复制文件
     *
     */
    public static boolean copyFile(File sourceFile, File destFile) throws IOException {
        // 只允许后面两个参数是文件的形式
        if (sourceFile.isDirectory() || destFile.isDirectory()) {
            // Both paths must name files (or not exist yet); a directory on either side gives
            // false before any stream is opened.
            return false;
        }
        // Both streams are closed in finally blocks, also when opening the output stream or the
        // copy loop fails.
        FileInputStream fi = new FileInputStream(sourceFile);
        try {
            FileOutputStream fo = new FileOutputStream(destFile);
            try {
                int count;
                byte[] buffer = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1; the FileOutputStream has
                // already created or truncated the destination, so an existing target is
                // overwritten.
                while ((count = fi.read(buffer)) != -1) {
                    fo.write(buffer, 0, count);
                }

                fo.flush();
            } finally {
                fo.close();
            }
        } finally {
            fi.close();
        }
        // Reached only when no IOException escaped, so true means the whole content was written
        // and both streams were closed.
        return true;
    }

    /**
     * 复制文件夹
     *
     */
    public static boolean copyDirectory(File sourceDir, File destDir) throws IOException {
        // 只允许后面两个参数是文件夹形式
        if (!sourceDir.isDirectory() || !destDir.isDirectory()) {
            // isDirectory is false for a missing path, so both directories must already exist
            // here.
            return false;
        }
        // 目标文件夹不存在,取消操作
        if (!destDir.exists()) {
            return false;
        }

        File[] childFiles = sourceDir.listFiles();
        if (childFiles == null) {
            return false;
        }
        for (File file : childFiles) {
            if (file.isFile()) {
                // The doubled separator is collapsed by File's path normalization, e.g.
                // "/sdcard/b" + "//" + "x.txt" becomes "/sdcard/b/x.txt".
                File destFile = new File(destDir.getPath() + "//" + file.getName());
                copyFile(file, destFile);
            } else if (file.isDirectory()) {
                File destChildFile = new File(destDir.getPath() + "//" + file.getName());
                // The child directory is created before recursing, because the recursive call
                // returns false unless its destination is already a directory.
                destChildFile.mkdir();
                copyDirectory(file, destChildFile);
            }
        }
        return true;
    }

    /**
     * 复制外存文件
     *
     */
    public static boolean copyExternalFile(String sourceFilePath, String destFilePath) throws IOException {
        return copyFile(new File(externalRoot + sourceFilePath), new File(externalRoot + destFilePath));
    }

    /**
     * 复制外存文件夹
     *
     */
    public static boolean copyExternalDir(String sourceDirPath, String destDirPath) throws IOException {
        return copyDirectory(new File(externalRoot + sourceDirPath), new File(externalRoot + destDirPath));
    }

    /**
     * 在内存目录下创建文件夹
     *
     */
    public static File createInternalDir(Context context, String folderName) {
        String root = context.getFilesDir().getPath() + "/";
        File folder = new File(root + folderName);
        // mkdir creates only the last level, so any parent folders in folderName must already
        // exist; the File is returned whether or not creation happened.
        folder.mkdir();
        return folder;
    }

    /**
     * 在内存目录下创建文件
     *
     */
    public static File createInternalFile(Context context, String fileName) throws IOException {
        String root = context.getFilesDir().getPath() + "/";
        File folder = new File(root + fileName);
        // createNewFile returns false for an existing file, and that result is ignored, so an
        // existing file is returned untouched; a missing parent directory makes it throw.
        folder.createNewFile();
        return folder;
    }

    /**
     * 在外存目录下创建文件夹
     *
     */
    public static File createExternalDir(String folderName) {
        File folder = new File(externalRoot + folderName);
        if (!folder.exists()) {
            // Unlike createInternalDir, mkdirs also creates any missing parent directories.
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * 在外存目录下创建文件
     *
     */
    public static File createExternalFile(String fileName) throws IOException {
        File folder = new File(externalRoot + fileName);
        folder.createNewFile();
        return folder;
    }

    /**
     * 删除内存目录下的文件夹
     *
     */
    public static boolean deleteInternalDir(Context context, String dirName) {
        String root = context.getFilesDir().getPath() + "/";
        return deleteDirectory(new File(root + dirName));
    }

    /**
     * 删除内存目录下的文件
     *
     */
    public static boolean deleteInternalFile(Context context, String fileName) {
        String root = context.getFilesDir().getPath() + "/";
        return deleteFile(new File(root + fileName));
    }

    /**
     * 删除文件夹
     *
     */
    public static boolean deleteDirectory(File dirFile) {
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (dirFile == null || !dirFile.exists() || dirFile.isFile()) {
            // Rejects null, missing paths and plain files; only an existing directory is walked.
            return false;
        }

        File[] childFiles = dirFile.listFiles();
        if (childFiles == null) {
            return false;
        }
        // 删除子文件和文件夹
        for (File child : childFiles) {
            // Deletes depth-first: contents go first, because File.delete cannot remove a
            // directory that still has entries.
            if (child.isFile()) {
                child.delete();
            } else if (child.isDirectory()) {
                deleteDirectory(child);
            }
        }
        // 删除当前的文件夹
        dirFile.delete();
        // The results of the individual delete calls are not collected, so true means the walk
        // ran, not that every entry is gone.
        return true;
    }

    /**
     * 删除文件
     *
     */
    public static boolean deleteFile(File deleteFile) {
        // 如果是一个目录，则退出
        if (deleteFile.isDirectory()) {
            return false;
        }
        // Returns delete's own result, which is false for a path that does not exist.
        return deleteFile.delete();
    }

    /**
     * 删除外存目录下的文件夹
     *
     */
    public static boolean deleteExternalDir(String dirPath) {
        return deleteDirectory(new File(externalRoot + dirPath));
    }

    /**
     * 删除外存目录下的文件
     *
     */
    public static boolean deleteExternalFile(String filePath) {
        File file = new File(externalRoot + filePath);
        // Returns the result of delete() when the file exists.
        if (file.exists() && !file.isDirectory()) {
            // A missing path or a directory yields false without any delete attempt.
            return file.delete();
        }
        return false;
    }

    /**
     * 获取文件夹大小
     *
     */
    public static long getDirSize(File file) {
        long size = 0;
        try {
            // A null listing (unreadable or non-directory) throws at fileArr.length before
            // anything is added, is caught, and yields 0 for that level.
            File[] fileArr = file.listFiles();
            for (int i = 0; i < fileArr.length; i++) {
                if (fileArr[i].isDirectory()) {
                    size += getDirSize(fileArr[i]);
                } else {
                    size += fileArr[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取文件夹大小
     *
     */
    public static int getDirSizeMb(String dirPath) {
        File file = new File(FileUtils.externalRoot + dirPath);
        if (!file.exists() || file.isFile()) {
            return 0;
        }
        long sizeBt = getDirSize(file);
        // Integer division floors twice, e.g. 3,500,000 bytes / 1024 = 3417, / 1024 = 3 MB, so
        // anything under 1 MB reports 0.
        return (int) (sizeBt / 1024 / 1024);
    }

    // 直接安装APK
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is required when the context is not an Activity, such as an application or
        // service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 判断文件存在
     */
    public static boolean fileExists(String filePath) {
        // The path is used as given, not prefixed with the external or internal root.
        File file = new File(filePath);
        return file.exists();
    }


    /**
     * 是否可以对SD卡操作
     */
    public static boolean isSdCardMounted() {
        // Only the fully mounted read-write state counts; a read-only mount returns false.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 移动内存文件
     *
     */
    public static boolean moveInternalFile(Context context, String sourceFileName, String destFilePath)
            throws IOException {
        String root = context.getFilesDir().getPath() + "/";
        return moveFile(new File(root + sourceFileName), new File(root + destFilePath));
    }

    /**
     * 移动内存文件夹
     *
     */
    public static boolean moveInternalDir(Context context, String sourceDirPath, String destDirPath) throws IOException {
        String root = context.getFilesDir().getPath() + "/";
        return moveDirectory(new File(root + sourceDirPath), new File(root + destDirPath));
    }

    /*
     * 移动单个文件。
     */
    public static boolean moveFile(File sourceFile, File destFile) throws IOException {
        // 如果复制失败，则退出
        if (!FileUtils.copyFile(sourceFile, destFile)) {
            // A failed copy leaves the source in place; copyFile exceptions propagate to the
            // caller.
            return false;
        }
        // 删除原始文件
        deleteFile(sourceFile);
        // The delete result is not checked, so true means the copy succeeded.
        return true;
    }

    /*
     * 移动整个文件夹夹。
     */
    public static boolean moveDirectory(File sourceDir, File destDir) throws IOException {
        // 只允许后面两个参数是文件夹形式
        if (!sourceDir.isDirectory() || !destDir.isDirectory()) {
            // Both directories must already exist; nested destinations are created below before
            // recursing.
            return false;
        }

        File[] childFiles = sourceDir.listFiles();
        if (childFiles == null) {
            return false;
        }
        for (File child : childFiles) {
            if (child.isFile()) {
                File destFile = new File(destDir.getPath() + "//" + child.getName());
                if (!moveFile(child, destFile)) {
                    // Stops at the first failing child, so children handled earlier stay moved and
                    // the rest stay in the source.
                    return false;
                }
                // The file was already removed by moveFile when its copy succeeded, so this call
                // normally has no effect.
                deleteFile(child);
            } else if (child.isDirectory()) {
                File destChildFile = new File(destDir.getPath() + "//" + child.getName());
                // Created first because the recursive call requires an existing destination
                // directory.
                destChildFile.mkdir();
                if (!moveDirectory(child, destChildFile)) {
                    return false;
                }
                // Deletes the source subtree after the recursive move succeeded.
                deleteDirectory(child);
            }
        }
        // Only the children are moved and removed; sourceDir itself is left in place, emptied.
        return true;
    }

    // 将文件转换为byte[]格式
    public byte[] readStreamToBytes(InputStream is) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int count;
        byte[] buffer = new byte[1024];
        while ((count = is.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        is.close();
        // Closing a ByteArrayOutputStream has no effect on toByteArray, so the collected bytes are
        // still returned.
        return outputStream.toByteArray();
    }

    // 将输入流写入文件
    public File writeStreamToFile(String fileName, InputStream inputStream) {
        // Copies in 10 KB chunks into a file under externalRoot; existing content is truncated by
        // the FileOutputStream.
        byte[] buffer = new byte[1024 * 10];
        File newFile = new File(externalRoot + fileName);
        FileOutputStream stream = null;
        try {
            newFile.createNewFile();
            stream = new FileOutputStream(newFile);
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                stream.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while creating or writing yields null instead of the File; the finally
            // block still runs.
            return null;
        } finally {
            try {
                // The input stream is closed here on every path, so the caller must not reuse it.
                inputStream.close();
                stream.close();
            } catch (Exception e) {
                // 忽略关闭时的异常
            }
        }
        return newFile;
    }

    public String getExternalRoot() {
        // Exposes the static prefix with its trailing slash through an instance getter.
        return externalRoot;
    }

    /**
     * 目录（含子目录）中所有文件的总大小，单位字节；不存在时为 0
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or a missing path: a file contributes its length
        // and a missing path contributes 0.
        if (files == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        for (File file : files) {
            // Recurses into subdirectories and adds file lengths, so the total counts bytes of
            // every nested file.
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }
}
