/*
 * Collects the image overlays that should be visible at a given playback time and hands them to a
 * single BeautyFilter, which also receives the input bitmap, filter type, beauty level and texture
 * matrix, and draws the video frames. Callers set the overlay lists and an optional background
 * with the setters. They call render with the current frame before drawFrame, so the filter holds
 * the regions for that moment. They call release once at the end; after release the filter
 * reference is null, so later calls on this object would fail.
 */
package com.tencent.liteav.videoediter.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.BeautyFilter;
import com.tencent.liteav.beauty.BeautyFilter.RegionImage;
import com.tencent.liteav.videoediter.util.BitmapScaler;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditConstants.TXPaster;
import com.tencent.ugc.TXVideoEditConstants.TXRect;
import com.tencent.ugc.TXVideoEditConstants.TXSubtitle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FilterContainer {
    private BeautyFilter beautyFilter;
    private Bitmap backgroundBitmap;
    private TXRect backgroundRect;
    private List<TXSubtitle> subtitles;
    /**
     * Starts as an empty list, while the other overlay lists stay null until they are set.
     */
    private List<TXSubtitle> extraSubtitles = new ArrayList<>();
    private List<AnimatedPasters.AnimatedPaster> animatedPasters;
    private List<TXPaster> pasters;

    public FilterContainer(Context context) {
        beautyFilter = new BeautyFilter(context, true);
    }

    public void setInputBitmap(Bitmap bitmap) {
        beautyFilter.setInputBitmap(bitmap);
    }

    public void setSubtitles(List<TXSubtitle> subtitles) {
        this.subtitles = subtitles;
    }

    public void setAnimatedPasters(List<AnimatedPasters.AnimatedPaster> animatedPasters) {
        this.animatedPasters = animatedPasters;
    }

    public void setPasters(List<TXPaster> pasters) {
        this.pasters = pasters;
    }

    /**
     * Copies the position and width of the rectangle into a new region; the region holds a
     * reference to the given bitmap.
     */
    private RegionImage toRegion(Bitmap bitmap, TXRect frame) {
        RegionImage rgn = new RegionImage();
        rgn.image = bitmap;
        rgn.x = frame.x;
        rgn.y = frame.y;
        rgn.width = frame.width;
        return rgn;
    }

    public void setBackground(Bitmap background, TXVideoEditConstants.TXRect rect) {
        this.backgroundBitmap = background;
        this.backgroundRect = rect;
    }

    public void setExtraSubtitles(List<TXSubtitle> extraSubtitles) {
        this.extraSubtitles = extraSubtitles;
    }

    public void setBeautyLevel(float beautyLevel) {
        beautyFilter.setBeautyLevel(beautyLevel);
    }

    /**
     * Builds a new region list on every call, so overlays from the previous frame never carry
     * over. The background comes first, then subtitles, extra subtitles, animated pasters and
     * pasters, in that order. With isBackground true only the background region is set and the
     * timestamp is never read.
     */
    public void render(AudioFrame progress, boolean isBackground) {
        LinkedList<RegionImage> localRegions = new LinkedList<>();
        if (backgroundBitmap != null) {
            localRegions.add(toRegion(backgroundBitmap, backgroundRect));
        }

        if (isBackground) {
            beautyFilter.setRegions(localRegions);
            return;
        }

        // The timestamp is divided by 1000 and compared against each overlay's start and end
        // times; for example, 2,500,000 becomes 2500.
        long currentTimeMs = progress.timestamp() / 1000;

        if (subtitles != null && 0 != subtitles.size()) {
            for (TXSubtitle ele : subtitles) {
                // The loop stops at the first subtitle whose start time has not yet passed, so
                // later entries are never checked and the list must be ordered by ascending
                // startTime. A subtitle is shown when start < time <= end.
                if (currentTimeMs <= ele.startTime) {
                    break;
                }
                if (currentTimeMs > ele.startTime && currentTimeMs <= ele.endTime) {
                    RegionImage rgn = toRegion(ele.titleImage, ele.frame);
                    localRegions.add(rgn);
                }
            }
        }

        if (extraSubtitles != null && 0 != extraSubtitles.size()) {
            for (TXSubtitle ele : extraSubtitles) {
                // Extra subtitles are scanned in full and both bounds are exclusive: with start
                // 1000 and end 2000, only times 1001 to 1999 show it.
                if (currentTimeMs > ele.startTime && currentTimeMs < ele.endTime) {
                    RegionImage rgn = toRegion(ele.titleImage, ele.frame);
                    localRegions.add(rgn);
                }
            }
        }

        if (animatedPasters != null && 0 != animatedPasters.size()) {
            for (AnimatedPasters.AnimatedPaster ele : animatedPasters) {
                // Both bounds are inclusive here. Each visible animated paster is decoded from its
                // file path on every render call, and a file that cannot be decoded is logged and
                // skipped without ending the loop.
                if (currentTimeMs >= ele.startTime && currentTimeMs <= ele.endTime) {
                    Bitmap bitmap = BitmapFactory.decodeFile(ele.path);
                    if (bitmap == null) {
                        TXCLog.e("TXFilterContainer", "animated-paster, pasterBitmap is null, path =  " + ele.path);
                        continue;
                    }

                    // A nonzero rotation replaces the decoded bitmap with a rotated copy before it
                    // is placed at the paster's frame.
                    if (ele.rotation != 0) {
                        bitmap = BitmapScaler.rotate(ele.rotation, bitmap);
                        localRegions.add(toRegion(bitmap, ele.frame));
                    } else {
                        localRegions.add(toRegion(bitmap, ele.frame));
                    }
                }
            }
        }

        if (pasters != null && 0 != pasters.size()) {
            for (TXPaster ele : pasters) {
                // Static pasters already carry their bitmap, and both time bounds are inclusive.
                if (currentTimeMs >= ele.startTime && currentTimeMs <= ele.endTime) {
                    RegionImage rgn = toRegion(ele.pasterImage,  ele.frame);
                    localRegions.add(rgn);
                }
            }
        }
        beautyFilter.setRegions(localRegions);
    }

    public void setFilterType(int type) {
        beautyFilter.setFilterType(type);
    }

    public void setTextureMatrix(float[] matrix) {
        beautyFilter.setTextureMatrix(matrix);
    }

    /**
     * Draws with whatever regions the most recent render call set, and returns the filter's result
     * unchanged.
     */
    public int drawFrame(int textureId, int format, int format1, int width, int height, int rotation) {
        return beautyFilter.drawFrame(textureId, format, format1, width, height, rotation);
    }

    /**
     * A second call does nothing, because the filter is null after the first.
     */
    public void release() {
        if (beautyFilter != null) {
            beautyFilter.release();
            beautyFilter = null;
        }
    }
}
