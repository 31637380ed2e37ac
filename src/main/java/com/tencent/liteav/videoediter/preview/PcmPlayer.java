/*
 * Plays raw 16-bit PCM audio frames through an Android AudioTrack on a background thread. enqueue
 * adds frames to a blocking queue and starts the play thread whenever none is running. The thread
 * polls the queue and passes each frame to writeFrame, which creates the track on first use,
 * recreates it when the channel count or sample rate changes, and writes the bytes while the track
 * is playing. pause and resume act on the track directly, and stop clears the queue, ends the
 * thread and releases the track. The optional listener receives the queue size from both the
 * caller's thread and the play thread.
 */
package com.tencent.liteav.videoediter.preview;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.liteav.basic.log.TXCLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class PcmPlayer {
    private final static String TAG = "l";
    private LinkedBlockingDeque<AudioFrame> frameQueue;
    private PlayThread playThread;
    /**
     * The frame written last, used to detect a change of channels or sample rate; it is volatile
     * because the play thread sets it and stop resets it.
     */
    private volatile AudioFrame lastFrame;
    private volatile BufferListener listener;
    private volatile AudioTrack audioTrack;

    public PcmPlayer() {
        this.frameQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Runs on the play thread. The first frame seeds lastFrame, so the format check passes for it.
     * A frame with status 4 releases the track and is not played. If the track cannot be created,
     * the frame is dropped and lastFrame keeps its old value.
     */
    private void writeFrame(AudioFrame audioFrame) {
        if (lastFrame == null) {
            lastFrame = audioFrame;
        }

        int channel = audioFrame.channels();
        int sampleRate = audioFrame.sampleRate();

        if (audioFrame.status() == 4) {
            releaseAudioTrack();
            return;
        }

        // Releasing the track here makes the following initAudioTrack call build a new one for the
        // new format, for example when 44100 Hz stereo changes to 22050 Hz mono.
        if (lastFrame.channels() != channel || lastFrame.sampleRate() != sampleRate) {
            releaseAudioTrack();
        }

        if (initAudioTrack(channel, sampleRate)) {
            return;
        }

        byte[] data = audioFrame.buffer().array();          //data为解封装后的音频裸数据
        int buffLen = audioFrame.buffer().remaining();
        // An empty buffer skips the write but still becomes lastFrame. The write happens only
        // while the track is playing, so frames taken from the queue during a pause are discarded
        // rather than held.
        if (buffLen != 0) {
            if (listener != null) {
                listener.onQueueSizeChanged(frameQueue.size());
            }
            try {
                if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.write(data,  audioFrame.buffer().arrayOffset(), buffLen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lastFrame = audioFrame;
    }

    /**
     * Stops and releases the track and clears the field, so the next written frame creates a new
     * track; exceptions from stop or release are logged.
     */
    private void releaseAudioTrack() {
        try {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            TXCLog.e(TAG, "audio track stop exception: " + e);
        }
    }

    /**
     * The queue is cleared before the thread ends, so no pending frame is played. Resetting
     * lastFrame makes the next frame after a restart count as the first one.
     */
    public void stop() {
        frameQueue.clear();
        if (playThread != null) {
            playThread.terminate();
            playThread = null;
        }

        lastFrame = null;
        releaseAudioTrack();
    }

    public void setListener(BufferListener listener) {
        this.listener = listener;
    }

    public void pause() {
        try {
            if (audioTrack != null) {
                audioTrack.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enqueue(AudioFrame audioFrame) {
        // A new thread is started when none exists or the old one has ended, for example after
        // stop or after an exception broke its loop.
        if (playThread == null || !playThread.isAlive() || playThread.isInterrupted()) {
            playThread = new PlayThread(this);
            playThread.start();
        }
        frameQueue.add(audioFrame);
        if (listener != null) {
            listener.onQueueSizeChanged(frameQueue.size());
        }
    }

    // returns true when the track could not be created
    private boolean initAudioTrack(int channel, int sampleRate) {
        //创建音频播放器
        int channelType;
        //单声道
        if (channel == 1) {
            channelType = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            //立体声
            channelType = AudioFormat.CHANNEL_OUT_STEREO;
        }
        // A track is built only when none exists; an existing track is reused and false is
        // returned. The buffer is the platform minimum for the sample rate and channel layout, and
        // a channel count of 1 maps to mono while any other count maps to stereo.
        if (audioTrack == null) {
            int minBufferLen = AudioTrack.getMinBufferSize(sampleRate, channelType, AudioFormat.ENCODING_PCM_16BIT);
            try {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        sampleRate, channelType,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufferLen,
                        AudioTrack.MODE_STREAM);
                audioTrack.play();
                return false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                TXCLog.e(TAG, "new AudioTrack IllegalArgumentException: " + e +
                        ", sampleRate: " + sampleRate +
                        ", channelType: " + channelType +
                        ", minBufferLen: " + minBufferLen);
                audioTrack = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                TXCLog.e(TAG, "AudioTrack play IllegalStateException: " + e);
                TXCLog.e(TAG, "new AudioTrack IllegalArgumentException: " + e +
                        ", sampleRate: " + sampleRate +
                        ", channelType: " + channelType +
                        ", minBufferLen: " + minBufferLen);
                // When play() fails, the track has already been created, so it is released before
                // the field is cleared; both failure paths then return true.
                audioTrack.release();
                audioTrack = null;
            }
            return true;
        }
        return false;
    }

    public void resume() {
        try {
            // Calls play only when the track exists and is not already playing.
            if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BufferListener {
        void onQueueSizeChanged(int queueSize);
    }

    /**
     * Holds the player through a weak reference, so the thread alone does not keep the player
     * reachable. checkOwner throws once the player is gone, and that ends the run loop.
     */
    private static class PlayThread extends Thread {

        private WeakReference<PcmPlayer> owner;

        public PlayThread(PcmPlayer player) {
            super("PlayPCMThread for Video Editer");
            this.owner = new WeakReference<>(player);
        }

        private void playFrame(AudioFrame frame) {
            checkOwner();
            owner.get().writeFrame(frame);
        }

        private AudioFrame pollFrame() throws InterruptedException {
            checkOwner();
            // The one-second timeout lets the loop check its interrupt flag at least once per
            // second while no frames arrive.
            return owner.get().frameQueue.poll(1000, TimeUnit.MILLISECONDS);
        }

        private void checkOwner() {
            if (owner.get() == null) {
                throw new RuntimeException("can't reach the object: TXAudioPreview");
            }
        }

        @Override
        public void run() {
            super.run();
            AudioFrame audioFrame;
            // Any exception ends the loop and the thread, including the InterruptedException
            // raised when terminate interrupts a waiting poll.
            while (!isInterrupted()) {
                try {
                    audioFrame = pollFrame();
                    if (audioFrame != null) {
                        playFrame(audioFrame);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * Interrupts the thread and drops its owner reference, so the thread can no longer reach
         * the player.
         */
        public void terminate() {
            interrupt();
            owner.clear();
            owner = null;
        }
    }
}
