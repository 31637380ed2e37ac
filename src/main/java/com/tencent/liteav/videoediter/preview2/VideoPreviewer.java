/*
 * Runs the video editor preview. A MediaComposer reads the source file; its decoded video frames
 * go to a VideoProcess that draws into a TextureView surface, and its audio frames pass through an
 * AudioProcessor (sample rate, background music, volumes, cut range, speed) into a PcmPlayer.
 * startPreview waits until the TextureView surface exists, rebuilds the VideoProcess, takes its
 * input surface and hands it to the composer before starting it. seekTo uses a separate
 * FramePreviewer that decodes single frames into a VideoProcess set to refresh mode. Audio
 * settings are kept in fields and replayed whenever the AudioProcessor is recreated, and
 * VideoEditConfig settings are replayed whenever the VideoProcess is rebuilt.
 */
package com.tencent.liteav.videoediter.preview2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.LibraryLoader;
import com.tencent.liteav.videoediter.audio.AudioProcessor;
import com.tencent.liteav.videoediter.preview.AudioFrame;
import com.tencent.liteav.videoediter.preview.PcmPlayer;
import com.tencent.liteav.videoediter.preview.PreviewListener;
import com.tencent.liteav.videoediter.preview.VideoEditConfig;
import com.tencent.liteav.videoediter.preview.VideoProcess;
import com.tencent.liteav.videoediter.preview.VideoSize;
import com.tencent.liteav.videoediter.preview.effect.VideoEffect;
import com.tencent.liteav.videoediter.util.SpeedUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.IOException;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoPreviewer implements TextureView.SurfaceTextureListener, PreviewListener.FrameCallback, PcmPlayer.BufferListener
{
    private static final String TAG = "TXEditerPreviewer";

    /**
     * Loads the native library when the class is first used, before any instance can call into it.
     */
    static
    {
        LibraryLoader.load();
    }

    private Context                mContext;
    private FrameLayout             previewContainer;
    private Surface                 previewSurface;
    private Surface                 outputSurface;
    /**
     * Surface size as last reported by the TextureView; configureVideoProcess passes it to the
     * VideoProcess.
     */
    private int                     surfaceWidth;
    private int                     surfaceHeight;
    private VideoProcess           videoProcess;
    private VideoEditConfig         videoEditConfig;
    private PcmPlayer               renderer;

    private MediaComposer          composer;              // 视频源
    private AudioProcessor         audioProcessor;        // 音频源

    private String                  videoPath;             // 当前使用的视频文件
    private String                  audioPath;             // 当前使用的背景音乐文件

    private int                     renderMode;            //拉伸模式

    // 参数相关
    private long                    cutStartTime   = -1;
    /**
     * -1 means unset. A cut range reaches the AudioProcessor only when both start and duration are
     * set.
     */
    private long                    cutDuration    = -1;
    private float                   musicVolume    = -1;
    private float                   originalVolume = -1;
    /**
     * Changed per audio frame from the configured speed segments; 1 means normal speed.
     */
    private float                   playbackSpeed  = 1;

    private MediaFormat sourceAudioFormat; // 视频中自带的音频格式。
    private MediaFormat targetAudioFormat; // 目标音频格式，所有的音频会重新编码为这种格式。
    private MediaFormat secondAudioFormat; // 第二段音频的格式，参考这个格式对目标音频的格式进行修改。

    /**
     * Posts on the main looper, where the TextureView delivers its surface callbacks.
     */
    private Handler     mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Polls every 10 ms until onSurfaceTextureAvailable has created the preview surface, then
     * starts the preview; stopPreview removes any pending post.
     */
    private Runnable    startPreviewRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if(previewSurface == null)
            {
                mainHandler.postDelayed(startPreviewRunnable, 10);
            }
            else
            {
                startPreviewImpl();
            }
        }
    };

    /**
     * Seek decoder; it exists only after a seek and is released when the preview starts or stops.
     */
    private FramePreviewer framePreviewer;
    /**
     * Cleared by startPreviewImpl and stopPreview, so the next seekTo builds a new seek decoder
     * and VideoProcess.
     */
    private boolean       frameThreadStarted = false;
    /**
     * True once configureVideoProcess has set up the current VideoProcess; a configured
     * VideoProcess is replaced before it is configured again.
     */
    private boolean       videoProcessReady = false;

    public VideoPreviewer(Context context)
    {

        mContext = context;

        composer = new MediaComposer();
        // Stops the PCM player each time the composer reports that it has started.
        composer.setStartCallback(new PreviewListener.StartCallback() {
            @Override
            public void onStart() {
                renderer.stop();
            }
        });
        // This object receives the composer's audio frames in onRenderFrame and its decoded video
        // frames in onDecodedFrame.
        composer.setFrameCallback(this);
        videoProcess = new VideoProcess(context);
        renderer = new PcmPlayer();
        videoEditConfig = VideoEditConfig.getInstance();

    }

    /**
     * The order matters: the seek decoder is released, the player is reattached, the VideoProcess
     * is rebuilt if needed and configured, and only then does the composer get the new input
     * surface and start.
     */
    private synchronized void startPreviewImpl()
    {
        TXCLog.i(TAG, "startPreviewImpl");
        frameThreadStarted = false;
        if (framePreviewer != null) {
            framePreviewer.release();
            framePreviewer.setFrameListener(null);
        }

        createAudioProcessor();

        renderer.setListener(this);
        renderer.resume();

        // A VideoProcess that was already configured, by an earlier start or a seek, is replaced,
        // and the VideoEditConfig settings are applied to the new one.
        if (videoProcessReady) {
            resetVideoProcess();
            applyEditConfig();
        }
        configureVideoProcess(false);

        // With no input surface the composer keeps whatever surface it had before.
        if (outputSurface != null) {
            composer.setSurface(outputSurface);
        }

        // Demand for audio starts true and then follows the player's queue size through
        // onQueueSizeChanged.
        composer.setPreviewMode(true);
        composer.setNeedMoreAudio(true);
        composer.start();
    }

    /**
     * The new VideoProcess has no surface, size, composer or render mode, so configureVideoProcess
     * (and setRenderMode in stopPreview) must follow before it is used.
     */
    private void resetVideoProcess() {
        composer.stop();
        videoProcess.release(); // 析构videoprocess，使得videoprocess被重建。
        videoProcess.setListener((PreviewListener.VideoProcessListener)null);
        videoProcess = new VideoProcess(mContext);
        videoProcessReady = false;
    }

    /**
     * Copies the shared VideoEditConfig settings onto the current VideoProcess, skipping a
     * recycled watermark and empty lists. The background music path goes through setAudioPath, so
     * it may reset the cut range and rebuild the target audio format.
     */
    private void applyEditConfig() {
        // apply 设置项
        Bitmap bitmap = videoEditConfig.getWatermark();
        if (bitmap != null && !bitmap.isRecycled())
        {
            videoProcess.setWatermark(bitmap);
        }

        VideoSize videoSize = videoEditConfig.getMixConfig();
        if (videoSize != null)
        {
            videoProcess.setSize(videoSize.getWidth(), videoSize.getHeight());
        }

        List<TXVideoEditConstants.TXSubtitle> subtitles = videoEditConfig.getSubtitles();
        if (subtitles != null && subtitles.size() > 0)
        {
            videoProcess.initSubtitles(subtitles);
        }

        List<VideoEffect> effects = videoEditConfig.getEffects();
        if (effects != null && effects.size() > 0)
        {
            videoProcess.initEffects(effects);
        }

        List<TXVideoEditConstants.TXPaster> pasters = videoEditConfig.getPasters();
        if (pasters != null && pasters.size() > 0)
        {
            videoProcess.initPasters(pasters);
        }

        String bgmPath = videoEditConfig.getBgmPath();
        if (!TextUtils.isEmpty(bgmPath))
        {
            setAudioPath(bgmPath);
        }
    }

    /**
     * Wraps the texture in a Surface and hands it, with its size, to the VideoProcess;
     * startPreviewRunnable waits for this surface.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        previewSurface = new Surface(surfaceTexture);

        surfaceWidth = width;
        surfaceHeight = height;

        videoProcess.setSize(width, height);
        videoProcess.setSurface(previewSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (previewSurface != null) {
            previewSurface.release();
        }
        previewSurface = null;
        // Returning false leaves the SurfaceTexture for the TextureView to release; the Surface
        // wrapping it is released here.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Recreates the Surface if a frame arrives while none is held.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (previewSurface == null)
        {
            previewSurface = new Surface(surfaceTexture);
        }
    }

    /**
     * 方法描述 ：初始化目标音频文件的参数。会根据是否设置BGM的情况，来修改。
     */
    private void initTargetAudioFormat()
    {
        // Without the video's own audio format there is nothing to base the target on, so the
        // target format stays as it was.
        if(sourceAudioFormat == null)
        {
            return;
        }

        boolean needRecreateAudioFormat = false;  //重新创建音频
        boolean needReConfigureAudioFormat = false;  //重新配置音频
        int targetSampleRate;
        // Without background music the target rate is the source rate and the format is always
        // rebuilt. With it, the higher of the two rates is used (for 44100 and 48000 Hz, 48000),
        // and the format changes only if that differs from the current target, which an earlier
        // call without background music must have built.
        if(secondAudioFormat == null)
        {
            // 本地视频音频格式内容为真。
            targetSampleRate = sourceAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            needRecreateAudioFormat = true;
        }
        else
        {
            // 第二个视频的音频内容为真。
            int sourceSampleRate = sourceAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int secondSampleRate = secondAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            targetSampleRate = sourceSampleRate > secondSampleRate ? sourceSampleRate : secondSampleRate;
            int presentSampleRate = targetAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            if(targetSampleRate != presentSampleRate)
            {
                TXCLog.i(TAG, "initTargetAudioFormat: sample rate change : from " + presentSampleRate + " to " + targetSampleRate);
                needReConfigureAudioFormat = true;
            }
        }

        if(needReConfigureAudioFormat || needRecreateAudioFormat)
        {
            // State 2 is treated as playing: the composer is paused while the resampler target
            // changes, and resumed afterwards only if it was paused here. A composer that was not
            // playing is left as it is.
            boolean pausedHere = false;
            if(composer != null && composer.getState() == 2)
            {
                composer.pause();
                pausedHere = true;
            }

            // The target is always mono AAC at the chosen rate; the source bit rate is copied when
            // the source declares one.
            targetAudioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, targetSampleRate, 1);
            if(sourceAudioFormat.containsKey(MediaFormat.KEY_BIT_RATE))
            {
                targetAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, sourceAudioFormat.getInteger(MediaFormat.KEY_BIT_RATE));
            }

            // A new processor takes the target format in createAudioProcessor; an existing one is
            // retargeted in place.
            if(audioProcessor == null)
            {
                createAudioProcessor();
            }
            else
            {
                audioProcessor.setTargetFormat(targetAudioFormat);
            }

            if(pausedHere)
            {
                composer.resume();
            }
        }
    }

    /**
     * 方法描述 ：当进行设置BGM等场景时，需要创建音频重采样，用于处理音频。
     */
    private void createAudioProcessor()
    {
        // Does nothing when a processor exists. A new one gets every stored setting that is not
        // -1, the current path and the current speed, so a recreated processor behaves like the
        // one it replaces.
        if(audioProcessor == null)
        {
            audioProcessor = new AudioProcessor();
            if(targetAudioFormat != null)
            {
                audioProcessor.setTargetFormat(targetAudioFormat);
            }
            if(musicVolume != -1)
            {
                audioProcessor.setMusicVolume(musicVolume);
            }
            if(originalVolume != -1)
            {
                audioProcessor.setOriginalVolume(originalVolume);
            }
            if(cutStartTime != -1 && cutDuration != -1)
            {
                audioProcessor.setCutRange(cutStartTime, cutDuration);
            }

            if(!TextUtils.isEmpty(audioPath))
            {
                audioProcessor.setAudioPath(audioPath);
            }
            audioProcessor.setSpeed(playbackSpeed);
        }
    }

    public void setWatermark(Bitmap bitmap)
    {
        videoProcess.setWatermark(bitmap);
    }

    public void setOriginalVolume(float volume)
    {
        originalVolume = volume;
        if(audioProcessor != null)
        {
            audioProcessor.setOriginalVolume(volume);
        }
    }

    public void setPasters(List<TXVideoEditConstants.TXPaster> value)
    {
        videoProcess.setPasters(value);
    }

    public synchronized void resumePlay()
    {
        TXCLog.i(TAG, "===resumePlay===");
        renderer.resume();
        composer.resume();
    }

    /**
     * The cut range is cleared when the path is set to null or changed to a different file, and
     * kept when the same path is set again or the first path is set. For example, "a" then "b"
     * clears it, and "a" then "a" keeps it.
     */
    public int setAudioPath(String path)
    {
        if (path != null && audioPath != null && !audioPath.equals(path)) {
            cutDuration = -1;
            cutStartTime = -1;
        } else if (path == null) {
            cutDuration = -1;
            cutStartTime = -1;
        }
        // Cleared first so that, without a processor, the target is rebuilt from the source format
        // alone and no old music format is left behind.
        secondAudioFormat = null;
        audioPath = path;
        int res = 0;
        if (audioProcessor != null)
        {
            if (cutStartTime != -1 && cutDuration != -1) {
                audioProcessor.setCutRange(cutStartTime, cutDuration);
            }
            res = audioProcessor.setAudioPath(audioPath);
            secondAudioFormat = audioProcessor.getAudioFormat();
        }

        if (res == 0) {
            initTargetAudioFormat();
        }

        return res;
    }

    @Override
    public void onQueueSizeChanged(int size) {
        // Back-pressure: the composer is asked for more audio only while the player holds 5 frames
        // or fewer, so a queue of 6 stops the demand.
        composer.setNeedMoreAudio(size <= 5);
    }

    /**
     * The speed for this frame's timestamp is applied first, so the processor resamples at the
     * speed of the segment the frame belongs to.
     */
    @Override
    public void onRenderFrame(AudioFrame audioFrame)
    {
        AudioFrame processingFrame = audioFrame;
        updateFrameEffect(audioFrame);
        // 音频 重新采样
        if(audioProcessor != null)
        {

            try
            {
                processingFrame = audioProcessor.process(audioFrame);
            }
            catch(IllegalArgumentException sampleRateErr)
            {
                // On an IllegalArgumentException the processor is rebuilt from the stored settings
                // and the frame is processed once more; a second failure is not caught.
                audioProcessor.release();
                audioProcessor = null;
                createAudioProcessor();
                processingFrame = audioProcessor.process(audioFrame);
            }

            // A null result means the processor produced no output for this input, so nothing is
            // queued.
            if(processingFrame == null)
            {
                return;
            }
        }

        // speed

        if(playbackSpeed == 1)
        {
            renderer.enqueue(processingFrame);
        }
        else
        {
            // At speeds other than 1 one input can yield several output frames, so the processor
            // is drained with pollFrame until it returns null.
            do
            {
                renderer.enqueue(processingFrame);
                processingFrame = audioProcessor.pollFrame();
            }
            while(processingFrame != null);
        }
    }

    /**
     * Video frames decoded by the composer are handed straight to the VideoProcess.
     */
    @Override
    public void onDecodedFrame(AudioFrame frame) {
        videoProcess.processFrame(frame);
    }

    private void updateFrameEffect(AudioFrame audioFrame)
    {
        // The speed is looked up from the frame timestamp and the configured speed segments.
        setPlaySpeed(SpeedUtils.getSpeed( audioFrame.getTimestamp(), VideoEditConfig.getInstance().getSpeeds() ));
    }

    public void setAnimatedPasters(List<TXVideoEditConstants.TXAnimatedPaster> pasterList) {
        videoProcess.setAnimatedPasters(pasterList);
    }

    /**
     * The processor is updated only when the speed actually changes, so unchanged frames cost no
     * call.
     */
    private void setPlaySpeed(float playSpeed)
    {
        if(playbackSpeed != playSpeed)
        {
            Log.i(TAG, "setSpeedLevel: speed change , new speed =  " + playSpeed );
            playbackSpeed = playSpeed;
            if(audioProcessor != null)
            {
                audioProcessor.setSpeed(playbackSpeed);
            }
        }
    }

    /**
     * 方法描述 ：设置视频文件路径
     */
    public int setVideoPath(String path) throws IOException
    {

        TXCLog.d(TAG, "setVideoPath: " + path);
        int ret = composer.setDataSource(path);
        videoPath = path;

        // Both 0 and -1002 lead to reading the composer's audio format and rebuilding the target;
        // any other code leaves the audio formats unchanged.
        if(ret == -1002 || ret == 0)
        {
            sourceAudioFormat = composer.getAudioFormat();
            initTargetAudioFormat();
        }
        return ret;
    }

    /**
     * Refresh mode is true for seeking and false for playback. A composer in state 2 is stopped
     * before a new input surface is created, and whether the state is 4 is passed to
     * createInputSurface.
     */
    private void configureVideoProcess(boolean refreshMode) {
        videoProcess.setSurface(previewSurface);
        videoProcess.setSize(surfaceWidth, surfaceHeight);
        videoProcess.setComposer(composer);

        videoProcess.setEnabled(true);
        videoProcess.setRefreshMode(refreshMode);
        videoProcess.start();

        int state = composer.getState();

        if (state == 2) {
            composer.stop();
        }

        outputSurface = videoProcess.createInputSurface(state == 4);
        videoProcessReady = true;
    }

    /**
     * Milliseconds are converted to microseconds: 1500 ms becomes 1500000.
     */
    public void setPlayRange(long start, long end)
    {
        composer.setPlayRange(start * 1000, end * 1000);
    }

    public void refreshOneFrame()
    {
        TXCLog.i(TAG, "refreshOneFrame, mVideoProcess = " + videoProcess);
        if(videoProcess != null)
        {
            videoProcess.refreshFrame();
        }
    }

    public void setCutRange(long start, long duration)
    {
        cutStartTime = start;
        cutDuration = duration;
        if(audioProcessor != null)
        {
            audioProcessor.setCutRange(start, duration);
        }
    }

    public void setMusicVolume(float volume)
    {
        musicVolume = volume;
        if(audioProcessor != null)
        {
            audioProcessor.setMusicVolume(volume);
        }
    }

    public void setWatermark(Bitmap bitmap, TXVideoEditConstants.TXRect txRect) {
        videoProcess.setWatermark(bitmap, txRect);
    }

    public void setSubtitles(List<TXVideoEditConstants.TXSubtitle> subtitles) {
        videoProcess.setSubtitles(subtitles);
    }

    /**
     * Converts both values from milliseconds to microseconds in place before logging and passing
     * them on.
     */
    public void setCutFromTime(long startTime, long duration)
    {
        startTime = startTime * 1000;
        duration = duration * 1000;
        TXCLog.d(TAG, "setCutFromTime startTime=" + startTime + ",duration=" + duration);
        composer.setCutFromTime(startTime, duration);
    }

    /**
     * 方法描述 ：开始预览
     */
    public synchronized void startPreview()
    {
        // Starts at once when the surface exists; otherwise startPreviewRunnable retries every 10
        // ms on the main looper.
        TXCLog.d(TAG, "startPreview");
        if(previewSurface == null)
        {
            mainHandler.postDelayed(startPreviewRunnable, 10);
        }
        else
        {
            startPreviewImpl();
        }
    }

    public synchronized void pausePlay()
    {
        TXCLog.i(TAG, "===pausePlay===");
        renderer.pause();
        composer.pause();
    }

    /**
     * 方法描述 ：停止预览
     */
    public synchronized void stopPreview(boolean clearLastFrame)
    {
        TXCLog.d(TAG, "MediaComposer stop");
        // A pending delayed start is dropped, so a stop cannot be followed by a late start.
        mainHandler.removeCallbacks(startPreviewRunnable);
        renderer.setListener(null);
        renderer.stop();

        frameThreadStarted = false;
        if (framePreviewer != null) {
            framePreviewer.release();
            framePreviewer.setFrameListener(null);
            framePreviewer = null;
        }

        // Leaves an unconfigured VideoProcess with the edit settings and render mode applied,
        // ready for the next start or seek.
        resetVideoProcess();
        applyEditConfig();
        videoProcess.setRenderMode(renderMode);

        // The processor is released, so the next start creates a fresh one from the stored
        // settings.
        if(audioProcessor != null)
        {
            audioProcessor.release();
            audioProcessor = null;
        }
    }

    public void attachPreviewView(TXVideoEditConstants.TXPreviewParam previewParam)
    {
        if(previewContainer != null)
        {
            previewContainer.removeAllViews();
        }

        // Views are removed from any earlier container; the new TextureView delivers its surface
        // later through onSurfaceTextureAvailable.
        previewContainer = previewParam.videoView;
        TextureView textureView = new TextureView(mContext);
        textureView.setSurfaceTextureListener(this);
        textureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        previewContainer.addView(textureView);

        // The render mode is stored so stopPreview can apply it again to a rebuilt VideoProcess.
        renderMode = previewParam.renderMode;
        videoProcess.setRenderMode(renderMode);
    }

    public void setPreviewListener(TXVideoEditer.TXVideoPreviewListener listener)
    {
        composer.setPreviewListener(listener);
    }

    public void seekTo(long timeMs) {
        // The seek decoder is set up lazily on the first seek after a start or stop. If there is
        // no surface yet the flag stays unset and the seek is skipped.
        if (!frameThreadStarted) {
            if (TextUtils.isEmpty(videoPath)) return;
            if (previewSurface != null) {
                // A VideoProcess already configured for playback is replaced before being set up
                // in refresh mode.
                if (videoProcessReady) {
                    resetVideoProcess();
                }

                configureVideoProcess(true);

                // The seek decoder renders straight into the VideoProcess input surface; with no
                // input surface no decoder is made, and seek requests are dropped.
                if (outputSurface != null) {
                    framePreviewer = new FramePreviewer();
                    framePreviewer.setupDecoder(outputSurface, videoPath);
                    framePreviewer.start();
                    // The listener is set after the thread starts, so frames rendered before this
                    // point are not reported.
                    framePreviewer.setFrameListener(frameCallback);
                }

                frameThreadStarted = true;
            }
        }

        if (framePreviewer != null) {
            framePreviewer.setSeekTime(timeMs * 1000);
        }
    }

    /**
     * Only decoded video frames are forwarded; the audio callback does nothing because the seek
     * decoder reports only video.
     */
    private PreviewListener.FrameCallback frameCallback = new PreviewListener.FrameCallback() {
        @Override
        public void onRenderFrame(AudioFrame audioFrame) {

        }

        @Override
        public void onDecodedFrame(AudioFrame audioFrame) {
            videoProcess.processFrame(audioFrame);
        }
    };
}
