// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls.
// Knows the one video being played: its player, its list position and tag, and the mute switch.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.utils.StorageUtils;

import java.io.File;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private final GSYMediaPlayer mediaPlayer = new GSYMediaPlayer(this);
    private GSYVideoPlayer currentPlayer;
    private int playPosition = -22;
    private String playTag = "";
    private boolean needMute;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Pauses the current video. */
    public static void onPause() {
        GSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Deletes the cached videos. */
    public static void clearAllDefaultCache(Context context) {
        File[] files = StorageUtils.getIndividualCacheDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public GSYMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** The list position of the playing video, or a negative number. */
    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    GSYVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    void setCurrentPlayer(GSYVideoPlayer player) {
        currentPlayer = player;
        playPosition = player == null ? -22 : player.getPlayPosition();
        playTag = player == null ? "" : player.getPlayTag();
    }
}
