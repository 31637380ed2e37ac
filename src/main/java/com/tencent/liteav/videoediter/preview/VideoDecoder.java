/*
 * Decodes a video track with Android MediaCodec and renders each decoded frame to the Surface
 * given to configure, instead of handing out pixel data. The caller works in this order:
 * createDecoder, configure, start, then repeated rounds of dequeueInputFrame, filling the buffer,
 * queueInputFrame and dequeueOutputFrame, and finally stop. Input and output slots are passed
 * around as AudioFrame objects that carry the codec buffer index, size, timestamp and flags. The
 * started flag gates every frame operation. When immediate rendering is off, decoded buffers wait
 * in pendingOutputs until releaseNextOutput renders them one at a time.
 */
package com.tencent.liteav.videoediter.preview;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.videoediter.preview.FrameProcessor.FrameSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责视频部分的解码
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoDecoder implements FrameSource, FrameCodec
{
    private static final String TAG = "r";
    private MediaCodec          codec;
    private ByteBuffer[]        inputBuffers;
    private ByteBuffer[]        outputBuffers;
    /**
     * Wait passed to each dequeue call, in microseconds: 1000 is 1 ms, so a dequeue that finds
     * nothing returns quickly instead of blocking.
     */
    private long                timeoutUs              = 1000;
    /**
     * Indices of decoded output buffers not yet rendered, oldest first; start creates the list, so
     * it is null before the first start.
     */
    private List<Integer>       pendingOutputs;
    /**
     * Set once the first decoded frame in held mode has been rendered, so later frames are queued
     * instead; only stop clears it.
     */
    private volatile boolean    outputHeld;
    private volatile boolean    renderImmediately      = true;
    private AtomicBoolean       started = new AtomicBoolean(false);

    /**
     * Renders every queued output buffer in arrival order and empties the list; the null check
     * covers calls made before start has created the list.
     */
    private void releasePendingOutputs()
    {
        while (pendingOutputs != null && pendingOutputs.size() != 0)
        {
            Integer pendingOutput = pendingOutputs.remove(0);
            if (pendingOutput != null && pendingOutput >= 0)
            {
                codec.releaseOutputBuffer(pendingOutput, true);
            }
        }
    }

    public void setRenderImmediately(boolean renderImmediately)
    {
        this.renderImmediately = renderImmediately;
    }

    @Override
    public void stop()
    {
        // Pending buffers are handed back before codec.stop and release, because their indices are
        // only valid while the codec is running.
        outputHeld = false;
        releasePendingOutputs();
        TXCLog.d(TAG, "stop");
        if (codec == null)
        {
            TXCLog.e(TAG, "stop VideoDecoder error");
            return;
        }

        try
        {
            codec.stop();
            codec.release();
        } catch (IllegalStateException e)
        {
            TXCLog.e(TAG, "video decoder stop exception: " + e);
        } finally
        {
            // Runs in finally so the decoder counts as stopped even when stop or release throws,
            // and later frame calls then return early.
            started.getAndSet(false);
        }
    }

    @Override
    public AudioFrame dequeueInputFrame()
    {
        if (!started.get())
        {
            return null;
        }
        int inputBufferId = -1;
        try {
            // A failure here is logged and leaves the index at -1, so the method returns null just
            // as on a timeout.
            inputBufferId = codec.dequeueInputBuffer(timeoutUs);
        }catch(Exception ex) {
            TXCLog.e(TAG, "video dequeueInputBuffer exception: " + ex);
        }
        if (inputBufferId >= 0)
        {
            ByteBuffer byteBuffer;
            // From Lollipop the buffer is fetched by index; older releases use the array cached in
            // start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                byteBuffer = codec.getInputBuffer(inputBufferId);
            } else
            {
                byteBuffer = inputBuffers[inputBufferId];
            }
            // Length and timestamp start at 0; the caller writes data into the buffer, sets them,
            // and passes this same frame to queueInputFrame, which reuses its index.
            AudioFrame frame = new AudioFrame(byteBuffer, 0, 0, inputBufferId, 0, 0);
            return frame;
        }
        return null;
    }

    @Override
    public AudioFrame dequeueOutputFrame()
    {
        if (!started.get())
        {
            return null;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputBufferId = codec.dequeueOutputBuffer(info, timeoutUs);
        AudioFrame frame = null;
        switch (outputBufferId)
        {
            // Status codes are negative and produce no frame, so the caller gets null and polls
            // again.
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                TXCLog.d(TAG,"INFO_OUTPUT_BUFFERS_CHANGED info.size :" + info.size);
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                TXCLog.d(TAG, "INFO_OUTPUT_FORMAT_CHANGED info.size :" + info.size);
                break;
            default:
                if (outputBufferId >= 0)
                {
                    // No buffer is attached because the picture goes to the surface; the frame
                    // only reports size, timestamp, index and flags such as end of stream.
                    frame = new AudioFrame(null, info.size, info.presentationTimeUs, outputBufferId, info.flags, 0);
                    if (renderImmediately)
                    {
                        codec.releaseOutputBuffer(outputBufferId, true);
                    } else
                    {
                        // 只立即渲染第一帧，其余输出缓冲等待 releaseNextOutput 逐个释放
                        if (!outputHeld)
                        {
                            codec.releaseOutputBuffer(outputBufferId, true);
                            outputHeld = true;
                        } else
                        {
                            // Example in held mode: outputs 3, 5 and 7 arrive; 3 is rendered at
                            // once, 5 and 7 wait here, and releaseNextOutput renders 5 and then 7.
                            pendingOutputs.add(outputBufferId);
                        }
                    }
                }
        }
        return frame;
    }

    @Override
    public void releaseNextOutput()
    {
        if (started.get())
        {
            if (pendingOutputs.size() > 0)
            {
                Integer nextId = pendingOutputs.remove(0);
                if (nextId != null && nextId >= 0)
                {
                    codec.releaseOutputBuffer(nextId, true);
                }
            }
        }

    }

    @Override
    public void createDecoder(MediaFormat mediaFormat)
    {
        if (mediaFormat == null)
        {
            TXCLog.e(TAG, "create VideoDecoder error format:" + mediaFormat);
            return;
        }
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        try
        {
            // On IOException the codec stays null, so configure and start later log an error and
            // return without effect.
            codec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void configure(MediaFormat mediaFormat, Surface surface)
    {
        if (mediaFormat == null || codec == null)
        {
            TXCLog.e(TAG, "configure VideoDecoder error");
            return;
        }
        TXCLog.d(TAG, "format: " + mediaFormat + ", surface: " + surface + ", mMediaCodec: " + codec);
        // Sets the rotation-degrees key to 0 in the caller's format before configuring, so the
        // decoder is set up with no rotation.
        mediaFormat.setInteger("rotation-degrees", 0);
        codec.configure(mediaFormat, surface, null, 0);
    }

    @Override
    public void start()
    {
        TXCLog.d(TAG, "start");
        if (codec == null)
        {
            TXCLog.e(TAG, "start VideoDecoder error");
            return;
        }

        codec.start();
        // Read after codec.start; inputBuffers is the source of input buffers on releases before
        // Lollipop.
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        pendingOutputs = Collections.synchronizedList(pendingOutputs = new LinkedList<Integer>());
        // Set last, so frame calls pass the started check only after the buffers and the pending
        // list exist.
        started.getAndSet(true);
    }

    public AudioFrame appendEndFrame(AudioFrame result)
    {
        if (!started.get())
        {
            return null;
        }
        // Only marks the caller's frame; it must still go through queueInputFrame before the codec
        // sees end of stream.
        result.setFlags(MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        TXCLog.d(TAG, "------appendEndFrame----------");
        return result;
    }

    @Override
    public void queueInputFrame(final AudioFrame audioFrame)
    {
        if (!started.get())
        {
            return;
        }
        int inputBufferId = audioFrame.getBufferIndex();
        int length = audioFrame.getLength();
        long presentationTimeUs = audioFrame.getPresentationTimeUs();
        int flags = audioFrame.getFlags();
        codec.queueInputBuffer(inputBufferId, 0, length, presentationTimeUs, flags);
    }

    public AudioFrame copyFrameInfo(AudioFrame src, AudioFrame destination)
    {
        if (!started.get())
        {
            return null;
        }

        // Copies stream metadata only; the destination keeps its own buffer, index, size,
        // timestamp and flags.
        destination.setDuration(src.getDuration());
        destination.setFrameRate(src.getFrameRate());

        destination.setWidth(src.getWidth());
        destination.setHeight(src.getHeight());
        destination.setChannelCount(src.getChannelCount());
        destination.setSampleRate(src.getSampleRate());
        destination.setRotation(src.getRotation());

        return destination;
    }
}
