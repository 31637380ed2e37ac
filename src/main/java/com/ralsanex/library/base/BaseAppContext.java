/*
 * Application subclass holding process-wide statics: an activity stack, the application Context
 * captured in onCreate, and image options. The two path getters resolve a directory, falling back
 * from external to internal storage, create it if it is missing, and return it with a trailing
 * separator.
 */
package com.ralsanex.library.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Stack;

/**
 * 应用基类：保存已打开的 Activity 栈、缓存与图片目录、图片加载的默认设置
 */
public class BaseAppContext extends Application {

    /**
     * BaseActivity 在 onCreate 时压栈，onDestroy 时移除；栈顶是最近打开的页面
     */
    public static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 图片加载与崩溃提示的全局设置，子类可在 onCreate 中修改
     */
    public static ImageOptions imageOptions = new ImageOptions();

    /**
     * Set only in onCreate, so it is null until the Application has been created, and every path
     * getter dereferences it.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 缓存目录，以分隔符结尾，可直接拼接文件名
     */
    public static String getCachePath() {
        // getExternalCacheDir returns null when shared storage is not available, so internal cache
        // is the fallback.
        File dir = appContext.getExternalCacheDir();
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        return ensureDir(dir);
    }

    /**
     * 保存拍照和图片的目录，以分隔符结尾
     */
    public static String getPhotoDirectory() {
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // The internal fallback keeps photos in a photo subfolder of the files directory.
            dir = new File(appContext.getFilesDir(), "photo");
        }
        return ensureDir(dir);
    }

    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example, a directory at /cache becomes "/cache/", so callers append just a file
        // name.
        return dir.getAbsolutePath() + File.separator;
    }

    public static class ImageOptions {
        private int defaultImageRes;
        private boolean crashDialogEnabled;

        /**
         * 图片加载中和加载失败时显示的图片资源，0 表示不显示
         */
        public int getDefaultImageRes() {
            return defaultImageRes;
        }

        public void setDefaultImageRes(int defaultImageRes) {
            this.defaultImageRes = defaultImageRes;
        }

        /**
         * 下次启动时是否弹出上次崩溃的信息
         */
        public boolean isCrashDialogEnabled() {
            return crashDialogEnabled;
        }

        public void setCrashDialogEnabled(boolean crashDialogEnabled) {
            this.crashDialogEnabled = crashDialogEnabled;
        }
    }
}
