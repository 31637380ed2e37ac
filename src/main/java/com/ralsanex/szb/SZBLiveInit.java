/*
 * Keeps the application context in a static field, records the app id in Constant, and then copies
 * the bundled sound.mp3 resource into a "szbvideo" folder under external storage on a new
 * background thread. Both init overloads set Constant.APPID and start initRes; only the
 * three-argument one also sets Constant.mAth. initRes loads the resource through the stored
 * context's class loader, so init must have set context before it runs.
 */
package com.ralsanex.szb;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 必须要先初始化 才能推流
 */
public class SZBLiveInit {
    /**
     * Application-wide context kept by init; initRes reads it, so a direct initRes call before any
     * init fails.
     */
    public static Context context;
    public static volatile boolean IS_DEBUG;

    /**
     * 必须先初始化后才能推流,在application里面初始化
     *
     * @param app   app对象
     * @param appid 平台的appid
     * @param auth  flv文件的auth
     */
    public static void init(Context app, String appid, String auth) {
        Constant.APPID = Constant.getAPPID(appid);
        Constant.mAth = auth;
        // The application context is stored rather than the passed object, so this static field
        // holds the application-wide context instead of whichever component was passed in.
        context = app.getApplicationContext();
        // The copy runs on its own thread, so init returns without waiting for file I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRes();
            }
        }).start();
    }

    public static void initRes() {
        // mkdirs also creates any missing parent folders of szbvideo.
        String root = Environment.getExternalStorageDirectory() + File.separator + "szbvideo";
        File file = new File(root);
        if (!file.exists()) {
            file.mkdirs();
        }
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            is = context.getClass().getClassLoader().getResourceAsStream("assets/sound.mp3");
            fileOutputStream = new FileOutputStream(new File(root + File.separator + "sound.mp3"));
            // Copies in 1 KB chunks until read returns -1, flushing each chunk as it is written; a
            // 2500-byte file takes reads of 1024, 1024 and 452 bytes.
            byte[] buff = new byte[1024];
            int hasRead = 0;
            while ((hasRead = is.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, hasRead);
                fileOutputStream.flush();
            }
            is.close();
            fileOutputStream.close();
        } catch (Exception e) {
            // Failures are only printed; the finally block then closes whichever streams were
            // opened.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the three-argument overload, except that Constant.mAth is left unchanged.
     */
    public static void init(Context app, String appid) {
        Constant.APPID = Constant.getAPPID(appid);
        context = app.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initRes();
            }
        }).start();
    }
}
