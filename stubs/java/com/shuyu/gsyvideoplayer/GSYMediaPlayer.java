// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls.
// The media player behind the current video, as the app sees it. Plain: nothing is decoded, so it
// reports the current player's state, position 0 and duration 0.
package com.shuyu.gsyvideoplayer;

public class GSYMediaPlayer {

    private final GSYVideoManager manager;

    GSYMediaPlayer(GSYVideoManager manager) {
        this.manager = manager;
    }

    public boolean isPlaying() {
        GSYVideoPlayer player = manager.getCurrentPlayer();
        return player != null && player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    public void pause() {
        GSYVideoPlayer player = manager.getCurrentPlayer();
        if (player != null) {
            player.onVideoPause();
        }
    }

    public void start() {
        GSYVideoPlayer player = manager.getCurrentPlayer();
        if (player != null) {
            player.onVideoResume();
        }
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }
}
