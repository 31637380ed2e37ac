/*
 * Holds the settings of one video edit in a single shared instance: source and output paths,
 * output size and rotation, cut range, speed segments, pasters, subtitles, effects, watermark,
 * crop and mix configs, and the video and audio track info built from a MediaFormat. Other code
 * writes values through the setters and reads them back through the getters, and getDuration works
 * out the length from the two tracks. Time bounds default to -1 to mean unset. reset brings most
 * fields back to those defaults and releases the bitmap and configs held here, so one instance can
 * serve edit after edit.
 */
package com.tencent.liteav.videoediter.preview;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import com.tencent.liteav.videoediter.preview.EffectConfig.AnimatedPaster;
import com.tencent.ugc.TXVideoEditConstants.TXPaster;
import com.tencent.ugc.TXVideoEditConstants.TXSpeed;
import com.tencent.ugc.TXVideoEditConstants.TXSubtitle;

import java.util.ArrayList;
import java.util.List;

public class VideoEditConfig
{
    /**
     * Created lazily by getInstance; nothing in this class clears the reference, so the same
     * object is used from then on.
     */
    private static VideoEditConfig     instance;
    private String                              videoPath;
    /**
     * Stored by setTotalDuration and zeroed by reset; getDuration does not read it and works only
     * from the track info.
     */
    private long                                totalDuration;
    private String                              outputPath;
    private int                                 width;
    private int                                 height;
    private com.tencent.liteav.videoediter.media.AudioTrackInfo audioTrack;
    private List<TXSpeed>                       speeds;
    private String                              bgmPath;
    private long                                endOffset;
    private long                                timeOffset;
    private long                                startOffset;
    /**
     * -1 marks a bound that has not been set; both the constructor and reset put it back to -1.
     */
    private long                                cutStart               = -1;
    private long                                cutEnd                 = -1;
    private Bitmap                              watermark;
    private VideoSize                           mixConfig;
    private boolean                             reversed               = false;
    private List<TXPaster>                      pasters;
    private List<TXSubtitle>                    subtitles;
    /**
     * Like the cut bounds, the record, music, paster and subtitle bounds use -1 for unset, and
     * reset restores all of them.
     */
    private long                                recordStart            = -1;
    private long                                recordEnd              = -1;
    private long                                musicStart             = -1;
    private long                                musicEnd               = -1;
    private long                                pasterStart            = -1;
    private long                                pasterEnd              = -1;
    private long                                subtitleStart          = -1;
    private long                                subtitleEnd            = -1;
    private List<TXSubtitle>                    subtitleList;
    private List<AnimatedPaster>                effects;
    private boolean                             bgmEnabled;
    private com.tencent.liteav.videoediter.media.VideoTrackInfo videoTrack;
    /**
     * Scale factors default to 1.0, meaning unscaled, and reset puts them back.
     */
    private float                               scaleX                 = 1.0F;
    private float                               scaleY                 = 1.0F;
    private CropConfig                          cropConfig;
    private int                                 rotation;
    private float                               speed                 = 1.0F;
    private long                                clipDuration;

    private VideoEditConfig()
    {
        cutStart = -1;
        cutEnd = -1;
        scaleX = 1.0F;
        scaleY = 1.0F;
    }

    /**
     * The first call creates the instance and each later call returns that same object, whose
     * values carry over until reset is called.
     */
    public static VideoEditConfig getInstance()
    {
        if (instance == null)
        {
            instance = new VideoEditConfig();
        }
        return instance;
    }

    public void setStartOffset(long startOffset)
    {
        this.startOffset = startOffset;
    }

    public void setEndOffset(long endOffset)
    {
        this.endOffset = endOffset;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getRotation()
    {
        return rotation;
    }

    public long getDuration()
    {
        // Returns the longer of the two track durations, with a missing track counting as 0: video
        // 10000 and audio 12000 give 12000, and with no tracks the result is 0.
        long v = 0;
        long a = 0;
        if (videoTrack != null)
        {
            v = videoTrack.getDuration();
        }
        if (audioTrack != null)
        {
            a = audioTrack.getDuration();
        }
        return v > a ? v : a;
    }

    /**
     * Returns the list that setSpeeds fills, not a copy, so changing it changes the stored speeds;
     * null when none is set.
     */
    public List<TXSpeed> getSpeeds()
    {
        return speeds;
    }

    public String getVideoPath()
    {
        return videoPath;
    }

    public void setClipDuration(long duration) {
        this.clipDuration = duration;
    }
    //  获取剪切的起始时间
    public long getCutStart()
    {
        return cutStart;
    }
    //    获取剪切的结束时间
    public long getCutEnd()
    {
        return cutEnd;
    }

    public float getScaleX()
    {
        return scaleX;
    }

    public float getScaleY()
    {
        return scaleY;
    }

    public Bitmap getWatermark()
    {
        return watermark;
    }

    public VideoSize getMixConfig()
    {
        return mixConfig;
    }

    public CropConfig getCropConfig()
    {
        return cropConfig;
    }

    public boolean isReversed()
    {
        return reversed;
    }

    /**
     * Leaves width, height, rotation, output path and the start and end offsets as they are;
     * everything else returns to its default.
     */
    public void reset()
    {
        videoPath = null;
        timeOffset = 0;
        clipDuration = 0;
        bgmPath = null;

        cutStart = -1;
        cutEnd = -1;
        scaleX = 1.0F;
        scaleY = 1.0F;

        // Recycling makes the bitmap unusable for anyone else still holding it, since setWatermark
        // stored the caller's object.
        if (watermark != null && !watermark.isRecycled())
        {
            watermark.recycle();
            watermark = null;
        }
        if (mixConfig != null)
        {
            mixConfig.release();
            mixConfig = null;
        }
        if (cropConfig != null)
        {
            cropConfig.release();
            cropConfig = null;
        }
        // subtitleList, pasters, effects and subtitles are the caller's own list objects as passed
        // to their setters, so clearing them here also empties the caller's lists; speeds is a
        // copy owned here.
        if (subtitleList != null)
        {
            subtitleList.clear();
            subtitleList = null;
        }
        if (pasters != null)
        {
            pasters.clear();
            pasters = null;
        }
        if (effects != null)
        {
            effects.clear();
            effects = null;
        }
        if (subtitles != null)
        {
            subtitles.clear();
            subtitles = null;
        }
        if (speeds != null)
        {
            speeds.clear();
            speeds = null;
        }
        if (videoTrack != null)
        {
            videoTrack = null;
        }
        if (audioTrack != null)
        {
            audioTrack = null;
        }
        reversed = false;
        recordStart = -1;
        recordEnd = -1;
        subtitleEnd = -1;
        pasterEnd = -1;
        musicStart = -1;
        musicEnd = -1;
        pasterStart = -1;
        subtitleStart = -1;
        bgmEnabled = false;
        totalDuration = 0;
    }

    public List<TXSubtitle> getSubtitles()
    {
        return subtitles;
    }

    public List<TXPaster> getPasters()
    {
        return pasters;
    }

    public List<AnimatedPaster> getEffects()
    {
        return effects;
    }

    public long getRecordStart()
    {
        return recordStart;
    }

    public long getRecordEnd()
    {
        return recordEnd;
    }


    public long getMusicEnd()
    {
        return musicEnd;
    }

    public long getMusicStart()
    {
        return musicStart;
    }

    public long getPasterStart()
    {
        return pasterStart;
    }

    public long getPasterEnd()
    {
        return pasterEnd;
    }

    public long getSubtitleStart()
    {
        return subtitleStart;
    }

    public long getSubtitleEnd()
    {
        return subtitleEnd;
    }

    public String getOutputPath()
    {
        return outputPath;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public String getBgmPath()
    {
        return bgmPath;
    }

    public void setCutStart(long cutStart)
    {
        this.cutStart = cutStart;
    }

    public void setCutEnd(long cutEnd)
    {
        this.cutEnd = cutEnd;
    }

    public void setRecordStart(long recordStart)
    {
        this.recordStart = recordStart;
    }

    public void setRecordEnd(long recordEnd)
    {
        this.recordEnd = recordEnd;
    }

    public void setMusicStart(long musicStart)
    {
        this.musicStart = musicStart;
    }

    public void setMusicEnd(long musicEnd)
    {
        this.musicEnd = musicEnd;
    }

    public void setPasterStart(long pasterStart)
    {
        this.pasterStart = pasterStart;
    }

    public void setPasterEnd(long pasterEnd)
    {
        this.pasterEnd = pasterEnd;
    }

    public void setSubtitleEnd(long subtitleEnd)
    {
        this.subtitleEnd = subtitleEnd;
    }

    public void setBgmPath(String bgmPath)
    {
        this.bgmPath = bgmPath;
    }

    /**
     * Stores the caller's list itself, not a copy, so reset will later clear it.
     */
    public void setPasters(List<TXPaster> pasters)
    {
        this.pasters = pasters;
    }

    public void setEffects(List<AnimatedPaster> effects)
    {
        this.effects = effects;
    }

    public void setSpeeds(List<TXSpeed> speeds)
    {
        // A null argument clears and drops the stored list, so getSpeeds then returns null.
        if (speeds == null) {
            if (this.speeds != null) {
                this.speeds.clear();
            }
            this.speeds = null;
            return;
        }
        if (this.speeds == null) {
            // Made only on the first non-null call; later calls reuse it, so the stored list is a
            // private copy and later changes to the caller's list do not reach it. An empty
            // argument is stored as an empty list, not null.
            this.speeds = new ArrayList<TXSpeed>(speeds.size());
        }
        this.speeds.clear();
        this.speeds.addAll(speeds);
    }

    public void setTotalDuration(long totalDuration)
    {
        this.totalDuration = totalDuration;
    }

    public void setScaleY(float scaleY)
    {
        this.scaleY = scaleY;
    }

    public void setOutputPath(String outputPath)
    {
        this.outputPath = outputPath;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public void setScaleX(float scaleX)
    {
        this.scaleX = scaleX;
    }

    public void setSubtitles(List<TXSubtitle> subtitles)
    {
        this.subtitles = subtitles;
    }

    /**
     * The config takes the bitmap over: reset recycles it.
     */
    public void setWatermark(Bitmap watermark)
    {
        this.watermark = watermark;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setMixConfig(VideoSize mixConfig)
    {
        this.mixConfig = mixConfig;
    }

    public void setBgmEnabled(boolean bgmEnabled)
    {
        this.bgmEnabled = bgmEnabled;
    }

    public void setCropConfig(CropConfig cropConfig)
    {
        this.cropConfig = cropConfig;
    }

    public void setSubtitleList(List<TXSubtitle> subtitleList)
    {
        this.subtitleList = subtitleList;
    }

    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
    }

    public void createVideoTrack(MediaFormat videoFormat)
    {
        // Replaces any earlier video track info; getDuration reads it and reset drops it.
        videoTrack = new com.tencent.liteav.videoediter.media.VideoTrackInfo(videoFormat);
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setSubtitleStart(long subtitleStart)
    {
        this.subtitleStart = subtitleStart;
    }

    public void setVideoPath(String videoPath)
    {
        this.videoPath = videoPath;
    }

    public void createAudioTrack(MediaFormat audioFormat)
    {
        // Replaces any earlier audio track info; getDuration reads it and reset drops it.
        audioTrack = new com.tencent.liteav.videoediter.media.AudioTrackInfo(audioFormat);
    }
}
