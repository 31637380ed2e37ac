/*
 * Wraps a TXVideoJoiner behind the ISZBVideoJoiner interface, passing preview and join calls
 * straight through. The two listener setters register this object as the TX listener only when a
 * non-null SZB listener is given, and clear it otherwise. Callbacks are then forwarded with TX
 * result types converted to SZB types. A join that returns a non-zero code is also reported as a
 * "joiner" statistics event.
 */
package com.ralsanex.szb.videojoiner;

import android.content.Context;

import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.ralsanex.szb.videojoiner.impl.ISZBVideoJoiner;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoJoiner;

import java.util.List;

public class SZBVideoJoiner implements ISZBVideoJoiner, TXVideoJoiner.TXVideoPreviewListener, TXVideoJoiner.TXVideoJoinerListener {
    private TXVideoJoiner txVideoJoiner;

    public SZBVideoJoiner(Context context) {
        txVideoJoiner = new TXVideoJoiner(context);
    }

    private SZBVideoPreviewListener videoPreviewListener;
    @Override
    public void initWithPreview(SZBVideoEditConstants.SZBPreviewParam szbPreviewParam) {
        TXVideoEditConstants.TXPreviewParam txPreviewParam = new TXVideoEditConstants.TXPreviewParam();
        if (szbPreviewParam!=null){
            txPreviewParam.renderMode = szbPreviewParam.renderMode;
            txPreviewParam.videoView = szbPreviewParam.videoView;
        }
        txVideoJoiner.initWithPreview(txPreviewParam);
    }

    @Override
    public void setVideoPathList(List<String> list) {
        txVideoJoiner.setVideoPathList(list);
    }

    @Override
    public void startPlay() {
        txVideoJoiner.startPlay();

    }

    @Override
    public void pausePlay() {
        txVideoJoiner.pausePlay();
    }

    @Override
    public void resumePlay() {
        txVideoJoiner.resumePlay();
    }

    @Override
    public void stopPlay() {
        txVideoJoiner.stopPlay();
    }

    @Override
    public void joinVideo(int i, String s) {
        txVideoJoiner.joinVideo(i, s);
    }

    @Override
    public void cancel() {
        txVideoJoiner.cancel();
    }

    /**
     * Keeping this object as the TX listener only while an SZB listener exists stops TX preview
     * callbacks from arriving with no one to forward them to.
     */
    public void setSZBVideoPreviewListener(SZBVideoPreviewListener szbVideoPreviewListener) {
        if (szbVideoPreviewListener == null) {
            videoPreviewListener = null;
            txVideoJoiner.setTXVideoPreviewListener(null);
        } else {
            videoPreviewListener = szbVideoPreviewListener;
            txVideoJoiner.setTXVideoPreviewListener(this);
        }
    }

    @Override
    public void onPreviewProgress(int i) {
        if (videoPreviewListener!=null){
            videoPreviewListener.onPreviewProgress(i);
        }
    }

    @Override
    public void onPreviewFinished() {
        if (videoPreviewListener!=null){
            videoPreviewListener.onPreviewFinished();
        }
    }

    private SZBVideoJoinerListener videoJoinerListener;

    /**
     * Works the same way as the preview setter: passing null detaches this object from the TX
     * joiner's join callbacks.
     */
    public void setVideoJoinerListener(SZBVideoJoinerListener szbVideoJoinerListener) {
        if (szbVideoJoinerListener == null) {
            videoJoinerListener = null;
            txVideoJoiner.setVideoJoinerListener(null);
        } else {
            videoJoinerListener = szbVideoJoinerListener;
            txVideoJoiner.setVideoJoinerListener(this);
        }
    }

    @Override
    public void onJoinProgress(float v) {
        if (videoJoinerListener!=null){
            videoJoinerListener.onJoinProgress(v);
        }
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult txJoinerResult) {
        // A null TX result is dropped, so the SZB listener gets no completion call in that case.
        if (videoJoinerListener!=null && txJoinerResult!=null){
            if (txJoinerResult.retCode != 0) {
                StatisticsUtil.upLoadSatisticsEvent("joiner",
                        StatisticsUtil.getJsonStr(txJoinerResult.retCode + "", txJoinerResult.descMsg));
            }
            // Only the message and return code are copied; the SZB result carries no output path.
            SZBVideoEditConstants.SZBJoinerResult result = new SZBVideoEditConstants.SZBJoinerResult();
            result.descMsg = txJoinerResult.descMsg;
            result.retCode= txJoinerResult.retCode;
            videoJoinerListener.onJoinComplete(result);
        }
    }

    public interface SZBVideoPreviewListener {
        /**
         * 视频总进度的回调
         *
         * @param i 当前时间
         */
        void onPreviewProgress(int i);

        /**
         * 视频总播放完毕回调
         */
        void onPreviewFinished();
    }


    public interface SZBVideoJoinerListener {
        void onJoinProgress(float v);
        void onJoinComplete(SZBVideoEditConstants.SZBJoinerResult result);
    }
}
