// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls.
// Where played videos are cached.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    private static final String INDIVIDUAL_DIR_NAME = "video-cache";

    /** The app's video cache folder (made if missing). */
    public static File getIndividualCacheDirectory(Context context) {
        File directory = new File(context.getCacheDir(), INDIVIDUAL_DIR_NAME);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
