/*
 * Decodes single video frames on demand and renders each one to a Surface, so a preview can show
 * the picture at a requested time. setupDecoder opens the file, selects the first video track and
 * starts a MediaCodec that draws to the given Surface; after start() the run loop polls
 * setSeekTime's target every 30 ms and calls decodeNextFrame until a frame is rendered for it.
 * decoderLock guards the codec and extractor that release() tears down from another thread, and a
 * frame listener is told about each rendered buffer.
 */
package com.tencent.liteav.videoediter.preview2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.tencent.liteav.videoediter.preview.AudioFrame;
import com.tencent.liteav.videoediter.preview.PreviewListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FramePreviewer extends Thread {

    /**
     * Ends the run loop when true; release sets it and setupDecoder clears it, so a release that
     * comes after setupDecoder stops the thread.
     */
    private volatile boolean stopped;

    private MediaCodec decoder;
    private MediaExtractor extractor;
    private MediaFormat videoFormat;

    /**
     * Zero means "not yet read", so a track that reports a width of 0 is queried again on every
     * call.
     */
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    /**
     * Held around every use of decoder and extractor, so release cannot free them while a decode
     * step is using them.
     */
    private Object decoderLock = new Object();

    /**
     * Requested presentation time in microseconds; -1 means no request has been made yet.
     */
    private volatile long seekTime = -1;
    /**
     * Target of the last request that was completed; only the decode thread reads and writes it.
     */
    private long lastDecodedTime;
    /**
     * Set by decodeNextFrame when it sends an output buffer to the surface; run reads it to decide
     * whether the request is done.
     */
    private boolean frameRendered;
    private PreviewListener.FrameCallback frameListener;

    /**
     * True from codec start in setupDecoder until release; decodeNextFrame does nothing while it
     * is false.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * One decode step: it queues at most one input sample and drains at most one output buffer,
     * waiting up to 10000 µs (10 ms) for each. Because it seeks before every read, repeated calls
     * for the same target keep feeding the same sync sample until the codec emits a buffer.
     */
    private void decodeNextFrame() {

        if (!running.get()) return;
        // The target is read once, so the seek and the timestamp reported to the listener use the
        // same value even if setSeekTime changes it during this step.
        long targetTime = seekTime;

        synchronized (decoderLock) {
            if (decoder == null) return;

            int inputBufferId = decoder.dequeueInputBuffer(10000);
            if (inputBufferId >= 0) {
                ByteBuffer inputBuffer = decoder.getInputBuffers()[inputBufferId];
                // SEEK_TO_PREVIOUS_SYNC moves to the key frame at or before the target, which the
                // decoder can decode without earlier frames.
                extractor.seekTo(targetTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                if (sampleSize > 0) {
                    decoder.queueInputBuffer(inputBufferId, 0, sampleSize, extractor.getSampleTime(), 0);
                }
            }
        }

        // Get output buffer index
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        synchronized (decoderLock) {
            // decoder is checked for null again here, since release may run between the two
            // locked blocks.
            if (decoder == null) return;
            int outputBufferId = decoder.dequeueOutputBuffer(bufferInfo, 10000);
            switch (outputBufferId) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Log.d("TXFramePreviewer", "INFO_OUTPUT_BUFFERS_CHANGED");
                    // No frame is rendered on this pass, so frameRendered stays false and run
                    // retries the same target.
                    decoder.getOutputBuffers();
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Log.d("TXFramePreviewer", "INFO_OUTPUT_FORMAT_CHANGED" + " format : " + decoder.getOutputFormat());
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:

                    if (frameListener != null) {
                        // The frame carries no buffer; its timestamp is the requested target
                        // rather than the sample time, and its size, buffer index, flags and track
                        // size come from the codec's output.
                        AudioFrame audioFrame = new AudioFrame(null, bufferInfo.size, targetTime, outputBufferId, bufferInfo.flags, 0);
                        audioFrame.setWidth(getWidth());
                        audioFrame.setHeight(getHeight());
                        frameListener.onDecodedFrame(audioFrame);
                    }

                    // Passing true renders the buffer to the surface given at configure time and
                    // returns it to the codec, so the index must not be used after this.
                    decoder.releaseOutputBuffer(outputBufferId, true);
                    frameRendered = true;
                    break;
            }
        }
    }

    /**
     * Reads the width from the selected track's format once and caches it; it returns 0 when there
     * is no format or the key is missing, since MediaFormat.getInteger throws NullPointerException
     * for an absent key.
     */
    public int getWidth() {
        if (cachedWidth != 0) return cachedWidth;
        try {
            return videoFormat != null ? (cachedWidth = videoFormat.getInteger("width")) : 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }

    public int getHeight() {
        if (cachedHeight != 0) return cachedHeight;
        try {
            return videoFormat != null ? (cachedHeight = videoFormat.getInteger("height")) : 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Sets stopped first so the loop exits after its current step, then stops the codec under the
     * lock and leaves decoder null, which makes decodeNextFrame return early. The codec is stopped
     * only when running is true, that is, after setupDecoder started it.
     */
    public void release() {
        Log.e("TXFramePreviewer", "=========thread close==========");
        stopped = true;
        synchronized (decoderLock) {
            // A codec that failed configuration was already released and nulled in setupDecoder,
            // so only a started codec reaches this.
            if (running.get()) {
                decoder.stop();
                decoder.release();
                decoder = null;
            }
            running.set(false);
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        }
    }

    @Override
    public void run() {

        Log.e("TXFramePreviewer", "=========thread start==========");

        while (!stopped) {

            // Idle when nothing was requested or the request was already served. For example,
            // after setSeekTime(2000000) the loop decodes until a frame is rendered, records
            // 2000000, and then sleeps until a different time arrives.
            if (seekTime == -1 || lastDecodedTime == seekTime) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }


            frameRendered = false;
            // The target is taken before decoding, so a newer request made during the step is not
            // recorded as done and is picked up on the next pass.
            long target = seekTime;
            decodeNextFrame();

            // The request is marked as handled only once a frame was rendered for it (or no codec
            // is running), so the same time is retried until then.
            if (frameRendered || !running.get()) {
                lastDecodedTime = target;
            }

        }


        Log.e("TXFramePreviewer", "=========thread exit==========");
    }

    public boolean setupDecoder(Surface surface, String path) {
        // This returns false when the file fails to open, and true even when it has no video track;
        // in that case running stays false and no decoding happens.
        stopped = false;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            // The loop breaks after the first video track, so only that track is decoded; other
            // tracks stay unselected.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    synchronized (decoderLock) {
                        decoder = MediaCodec.createDecoderByType(mime);
                    }
                    try {
                        // Stored before configure so getWidth and getHeight can read the track
                        // size.
                        videoFormat = format;
                        Log.d("TXFramePreviewer", "format : " + format);
                        decoder.configure(format, surface, null, 0);
                    } catch (IllegalStateException e) {
                        Log.e("TXFramePreviewer", "codec '" + mime + "' failed configuration. " + e);
                        synchronized (decoderLock) {
                            decoder.release();
                            decoder = null;
                        }
                        return false;
                    }

                    // Start and the running flag change together under the lock, so the decode
                    // thread never sees running true with an unstarted codec.
                    synchronized (decoderLock) {
                        decoder.start();
                        running.set(true);
                    }

                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    public void setSeekTime(long timeUs) {
        // This field is written from the caller's thread and read by the decode thread; it is
        // volatile so reads see whole, current values.
        seekTime = timeUs;
    }

    /**
     * Frames that are rendered while no listener is set are not reported.
     */
    public void setFrameListener(PreviewListener.FrameCallback frameCallback) {
        this.frameListener = frameCallback;
    }
}
