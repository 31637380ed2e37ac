/*
 * Wraps the third-party UGC recorder behind the app's own ISZBUGCRecord interface, so the rest of
 * the app never touches the library's types. A single process-wide instance holds one TXUGCRecord
 * and hands camera, beauty, background-music and recording calls to it, converting the app's
 * config and rect objects into the library's. It also registers itself as the recorder's listener
 * for music, recording and video-processing callbacks, and passes each one on to an app listener
 * kept in a field. The set*Listener and setBGMNotify methods store the app listener and register
 * or unregister this adapter at the same time, so callbacks reach the app only after a non-null
 * listener is set. Finished recordings are copied into SZBRecordResult, and a non-zero return code
 * is first sent to statistics.
 */
package com.ralsanex.szb.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ralsanex.szb.push.SZBCloudVideoView;
import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.ralsanex.szb.videorecord.impl.ISZBUGCRecord;
import com.ralsanex.szb.videorecord.util.SZBRecordCommon;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.ugc.TXVideoEditConstants;

/**
 * Implements the library's three callback interfaces so that this one object can be registered as
 * the recorder's listener and forward each callback to the matching app listener.
 */
public class SZBUGCRecord implements ISZBUGCRecord,
        TXUGCRecord.VideoCustomProcessListener,
        TXRecordCommon.ITXBGMNotify,
        TXRecordCommon.ITXVideoRecordListener {

    /**
     * App-side copy of the recorder's video-processing callbacks; the int returned by
     * onTextureCustomProcess is passed back to the recorder unchanged.
     */
    public interface VideoCustomProcessListener {
        void onDetectFacePoints(float[] facePoints);
        void onTextureDestroyed();
        int onTextureCustomProcess(int textureId, int width, int height);
    }

    /**
     * Assigned once in the constructor; every recorder operation in this class goes through it.
     */
    private TXUGCRecord txugcRecord;
    /**
     * Written only inside the synchronized getInstance, so at most one adapter is ever created.
     */
    private static volatile SZBUGCRecord instance;
    /**
     * A null value in any of these three fields means callbacks of that kind are dropped; they are
     * set only through the matching setter.
     */
    private VideoCustomProcessListener videoCustomProcessListener;
    private SZBRecordCommon.ISZBBGMNotify iszbbgmNotify;
    private SZBRecordCommon.ISZBVideoRecordListener iszbVideoRecordListener;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized SZBUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new SZBUGCRecord(context);
        }
        return instance;
    }

    private SZBUGCRecord(Context context) {
        txugcRecord = TXUGCRecord.getInstance(context);
    }

    public int getMaxZoom() {
        return txugcRecord.getMaxZoom();
    }

    public int getMusicDuration(String path) {
        return txugcRecord.getMusicDuration(path);
    }

    public TXUGCPartsManager getPartsManager() {
        return txugcRecord.getPartsManager();
    }

    @Override
    public void onBGMComplete(int error) {
        if (iszbbgmNotify != null) {
            iszbbgmNotify.onBGMComplete(error);
        }
    }

    @Override
    public void onBGMProgress(long progressMS, long durationMS) {
        if (iszbbgmNotify != null) {
            iszbbgmNotify.onBGMProgress(progressMS, durationMS);
        }
    }

    @Override
    public void onBGMStart() {
        if (iszbbgmNotify != null) {
            iszbbgmNotify.onBGMStart();
        }
    }

    public void onDeleteAllParts() {
        txugcRecord.onDeleteAllParts();
    }

    public void onDeleteLastPart() {
        txugcRecord.onDeleteLastPart();
    }

    @Override
    public void onDetectFacePoints(float[] points) {
        if (videoCustomProcessListener != null) {
            videoCustomProcessListener.onDetectFacePoints(points);
        }
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // With no listener or no result the method returns at once, so the statistics upload below
        // is skipped in that case too.
        if (iszbVideoRecordListener == null || result == null) {
            return;
        }
        // Only failed recordings are reported; the code becomes a string by concatenation, so
        // retCode -1 is sent as "-1" together with descMsg.
        if (result.retCode != 0) {
            StatisticsUtil.upLoadSatisticsEvent("record", StatisticsUtil.getJsonStr(result.retCode + "", result.descMsg));
        }
        // Field-by-field copy, so the app listener receives only the app's own result type and
        // never the library's.
        SZBRecordCommon.SZBRecordResult szbRecordResult = new SZBRecordCommon.SZBRecordResult();
        szbRecordResult.coverPath = result.coverPath;
        szbRecordResult.descMsg = result.descMsg;
        szbRecordResult.retCode = result.retCode;
        szbRecordResult.videoPath = result.videoPath;
        iszbVideoRecordListener.onRecordComplete(szbRecordResult);
    }

    @Override
    public void onRecordEvent(int arg0, Bundle arg1) {
        if (iszbVideoRecordListener != null) {
            iszbVideoRecordListener.onRecordEvent(arg0, arg1);
        }
    }

    @Override
    public void onRecordProgress(long arg0) {
        if (iszbVideoRecordListener != null) {
            iszbVideoRecordListener.onRecordProgress(arg0);
        }
    }

    @Override
    public int onTextureCustomProcess(int textureId, int width, int height) {
        // Returns 0 to the recorder when no app listener is set; otherwise it returns whatever the
        // listener returns.
        int i = 0;
        if (videoCustomProcessListener != null) {
            i = videoCustomProcessListener.onTextureCustomProcess(textureId, width, height);
        }
        return i;
    }

    @Override
    public void onTextureDestroyed() {
        if (videoCustomProcessListener != null) {
            videoCustomProcessListener.onTextureDestroyed();
        }
    }

    @Override
    public boolean pauseBGM() {
        return txugcRecord.pauseBGM();
    }

    @Override
    public int pauseRecord() {
        return txugcRecord.pauseRecord();
    }

    @Override
    public boolean playBGMFromTime(int startTimeMS, int endTimeMS) {
        return txugcRecord.playBGMFromTime(startTimeMS, endTimeMS);
    }

    @Override
    public void release() {
        txugcRecord.release();
    }

    @Override
    public boolean resumeBGM() {
        return txugcRecord.resumeBGM();
    }

    @Override
    public int resumeRecord() {
        return txugcRecord.resumeRecord();
    }

    @Override
    public void setAspectRatio(int arg0) {
        txugcRecord.setAspectRatio(arg0);
    }

    @Override
    public int setBGM(String musicPath) {
        return txugcRecord.setBGM(musicPath);
    }

    /**
     * A null listener clears the field and unregisters this adapter from the recorder; any other
     * listener is stored and this adapter is registered, so music events flow through the onBGM*
     * methods above.
     */
    public void setBGMNotify(SZBRecordCommon.ISZBBGMNotify listener) {
        if (listener == null) {
            iszbbgmNotify = null;
            txugcRecord.setBGMNofify(null);
        } else {
            this.iszbbgmNotify = listener;
            txugcRecord.setBGMNofify(this);
        }
    }

    public boolean setBGMVolume(float volume) {
        return txugcRecord.setBGMVolume(volume);
    }

    /**
     * Both branches use beauty style 1: on sets beauty, whitening and ruddy levels to 6, off sets
     * them to 0.
     */
    @Override
    public void setBeauty(boolean isOpenBeauty) {
        if (isOpenBeauty) {
            txugcRecord.setBeautyDepth(1, 6, 6, 6);
        } else {
            txugcRecord.setBeautyDepth(1, 0, 0, 0);
        }
    }

    @Override
    public void setBeautyDepth(int beautyStyle, int beautyLevel, int whiteLevel, int ruddyLevel) {
        txugcRecord.setBeautyDepth(beautyStyle, beautyLevel, whiteLevel, ruddyLevel);
    }

    @Override
    public void setBeautyStyle(int beautyStyle) {
        txugcRecord.setBeautyStyle(beautyStyle);
    }

    @Override
    public void setChinLevel(int chinLevel) {
        txugcRecord.setChinLevel(chinLevel);
    }

    @Override
    public void setEyeScaleLevel(float eyeScaleLevel) {
        txugcRecord.setEyeScaleLevel(eyeScaleLevel);
    }

    @Override
    public void setFaceScaleLevel(float faceScaleLevel) {
        txugcRecord.setFaceScaleLevel(faceScaleLevel);
    }

    @Override
    public void setFaceShortLevel(int faceShortLevel) {
        txugcRecord.setFaceShortLevel(faceShortLevel);
    }

    @Override
    public void setFaceVLevel(int faceVLevel) {
        txugcRecord.setFaceVLevel(faceVLevel);
    }

    @Override
    public void setFilter(Bitmap bitmap) {
        txugcRecord.setFilter(bitmap);
    }

    @Override
    public void setGreenScreenFile(String file, boolean loop) {
        txugcRecord.setGreenScreenFile(file, loop);
    }

    public void setHomeOrientation(int arg0) {
        txugcRecord.setHomeOrientation(arg0);
    }

    @Override
    public boolean setMicVolume(float micVolume) {
        return txugcRecord.setMicVolume(micVolume);
    }

    @Override
    public void setMotionTmpl(String motionTmplPath) {
        txugcRecord.setMotionTmpl(motionTmplPath);
    }

    public void setMute(boolean isMute) {
        txugcRecord.setMute(isMute);
    }

    @Override
    public void setNoseSlimLevel(int noseSlimLevel) {
        txugcRecord.setNoseSlimLevel(noseSlimLevel);
    }

    @Override
    public void setRecordSpeed(int speedLevel) {
        txugcRecord.setRecordSpeed(speedLevel);
    }

    public void setRenderRotation(int rotation) {
        txugcRecord.setRenderRotation(rotation);
    }

    @Override
    public void setSpecialRatio(float ratio) {
        txugcRecord.setSpecialRatio(ratio);
    }

    @Override
    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        // Same pattern as setBGMNotify: null unregisters this adapter, while a non-null listener
        // is stored before the adapter is registered, so early callbacks already find it.
        if (listener == null) {
            videoCustomProcessListener = null;
            txugcRecord.setVideoProcessListener(null);
        } else {
            videoCustomProcessListener = listener;
            txugcRecord.setVideoProcessListener(this);
        }
    }

    @Override
    public void setVideoRecordListener(SZBRecordCommon.ISZBVideoRecordListener listener) {
        // Null unregisters this adapter from recording callbacks; otherwise the listener is stored
        // and this adapter is registered to receive onRecordComplete, onRecordEvent and
        // onRecordProgress.
        if (listener == null) {
            iszbVideoRecordListener = null;
            txugcRecord.setVideoRecordListener(null);
        } else {
            iszbVideoRecordListener = listener;
            txugcRecord.setVideoRecordListener(this);
        }
    }

    @Override
    public void setWatermark(Bitmap bitmap, SZBVideoEditConstants.SZBRect rect) {
        // Builds the library rect from the app rect, copying width, x and y.
        TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
        txRect.width = rect.width;
        txRect.x = rect.x;
        txRect.y = rect.y;
        txugcRecord.setWatermark(bitmap, txRect);
    }

    @Override
    public boolean setZoom(int zoomDepth) {
        return txugcRecord.setZoom(zoomDepth);
    }

    @Override
    public int startCameraCustomPreview(SZBRecordCommon.SZBUGCCustomConfig recordConfig, SZBCloudVideoView frontView) {
        // Returns -1 without touching the recorder when either argument is null; otherwise it
        // returns the recorder's own result.
        if (recordConfig == null || frontView == null) {
            return -1;
        }
        // Copies each custom setting into the library config: camera side, duration limits,
        // bitrate, fps, GOP, resolution, watermark and the edit flag.
        TXRecordCommon.TXUGCCustomConfig config = new TXRecordCommon.TXUGCCustomConfig();
        config.isFront = recordConfig.isFront;
        config.maxDuration = recordConfig.maxDuration;
        config.minDuration = recordConfig.minDuration;
        config.videoBitrate = recordConfig.videoBitrate;
        config.videoFps = recordConfig.videoFps;
        config.videoGop = recordConfig.videoGop;
        config.videoResolution = recordConfig.videoResolution;
        config.watermark = recordConfig.watermark;
        config.watermarkX = recordConfig.watermarkX;
        config.watermarkY = recordConfig.watermarkY;
        config.needEdit = recordConfig.needEdit;
        return txugcRecord.startCameraCustomPreview(config, frontView);
    }

    @Override
    public int startCameraSimplePreview(SZBRecordCommon.SZBUGCSimpleConfig recordConfg, SZBCloudVideoView cloudVideoView) {
        // Returns -1 when either argument is null, as with the custom preview.
        if (recordConfg == null || cloudVideoView == null) {
            return -1;
        }
        // The simple config carries one videoQuality value instead of separate resolution,
        // bitrate, fps and GOP settings.
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.isFront = recordConfg.isFront;
        config.maxDuration = recordConfg.maxDuration;
        config.minDuration = recordConfg.minDuration;
        config.videoQuality = recordConfg.videoQuality;
        config.watermark = recordConfg.watermark;
        config.watermarkX = recordConfg.watermarkX;
        config.watermarkY = recordConfg.watermarkY;
        config.needEdit = recordConfg.needEdit;
        return txugcRecord.startCameraSimplePreview(config, cloudVideoView);
    }

    @Override
    public int startRecord() {
        return txugcRecord.startRecord();
    }

    @Override
    public boolean stopBGM() {
        return txugcRecord.stopBGM();
    }

    @Override
    public void stopCameraPreview() {
        txugcRecord.stopCameraPreview();
    }

    @Override
    public int stopRecord() {
        return txugcRecord.stopRecord();
    }

    @Override
    public boolean switchCamera(boolean isFront) {
        return txugcRecord.switchCamera(isFront);
    }

    @Override
    public boolean toggleTorch(boolean enabled) {
        return txugcRecord.toggleTorch(enabled);
    }

    /**
     * Overload that passes temporary video and cover file paths to the recorder.
     */
    @Override
    public int startRecord(String tempVideoFilePath, String tempCoverFilePath) {
        return txugcRecord.startRecord(tempVideoFilePath, tempCoverFilePath);
    }

    @Override
    public int willAddWatermark(int index, int width, int height) {
        // Returns 0 without calling the recorder.
        return 0;
    }
}
