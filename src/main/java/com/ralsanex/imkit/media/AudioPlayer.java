/*
 * Plays voice messages through one shared MediaPlayer slot. startPlay first stops any current
 * clip, so the previous listener gets onStop; it then prepares the new source asynchronously and
 * starts it once prepared. Completion, errors and explicit calls all end in stopPlay, which
 * releases the player and reports onStop to the current listener. isInVoipMode lets callers check
 * for a phone or VoIP call before playing or recording.
 */
package com.ralsanex.imkit.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralsanex.imlib.common.ImLog;

/**
 * 语音消息的播放，同一时间只播放一条
 */
public class AudioPlayer {
    /**
     * Eagerly created singleton; every caller shares the same player state.
     */
    private static final AudioPlayer instance = new AudioPlayer();

    public interface PlayListener {
        void onStart(String path);

        void onStop(String path);
    }

    private MediaPlayer mediaPlayer;
    private String playingPath;
    private PlayListener listener;

    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * 正在通话（电话或网络通话）时为 true
     */
    public boolean isInVoipMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        int mode = audioManager.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * 没有通话占用时才能录音和播放
     */
    public boolean isVoipAvailable(Context context) {
        return !isInVoipMode(context);
    }

    public boolean isPlaying() {
        // True from startPlay until stopPlay, including while the source is still preparing.
        return mediaPlayer != null && playingPath != null;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    /**
     * 播放 path（本地文件或网址）；正在播放的先停下
     */
    public void startPlay(Context context, String path, PlayListener playListener) {
        stopPlay();
        listener = playListener;
        // These fields are set before setDataSource, so the stopPlay in the catch block can still
        // report onStop for this path.
        playingPath = path;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(mp -> stopPlay());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopPlay();
                // Returning true marks the error as handled; MediaPlayer would otherwise also call
                // the completion listener.
                return true;
            });
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
            // onStart fires right after prepareAsync is queued, before any sound is actually
            // playing.
            if (listener != null) {
                listener.onStart(path);
            }
        } catch (Exception e) {
            ImLog.errorWithException("AudioPlayer", "startPlay", e);
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignore) {
                // 还没准备好时 stop 会抛出，直接释放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The path and listener are cleared before onStop runs, so a listener that starts another
        // clip from onStop does not have its new state wiped afterwards.
        String stoppedPath = playingPath;
        PlayListener stoppedListener = listener;
        playingPath = null;
        listener = null;
        if (stoppedPath != null && stoppedListener != null) {
            stoppedListener.onStop(stoppedPath);
        }
    }
}
