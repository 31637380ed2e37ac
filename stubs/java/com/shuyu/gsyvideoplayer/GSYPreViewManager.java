// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls.
// The player of seek previews. Plain: no preview frames are decoded, so there is nothing to free.
package com.shuyu.gsyvideoplayer;

public class GSYPreViewManager {

    private static GSYPreViewManager manager;

    public static synchronized GSYPreViewManager instance() {
        if (manager == null) {
            manager = new GSYPreViewManager();
        }
        return manager;
    }

    public void releaseMediaPlayer() {
    }
}
