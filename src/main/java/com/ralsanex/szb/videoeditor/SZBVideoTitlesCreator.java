/*
 * Builds an intro clip from a source video and prepends it to that video, reporting through
 * ISZBVideoTitlesCreatorListener. createVideoTitles configures a TXVideoEditer with the bitmap as
 * a watermark, a cut range, background music at full volume and the source audio muted, then
 * starts generation. When generation succeeds, onGenerateComplete releases the editor and joins
 * the clip in front of the source with a TXVideoJoiner, reusing the output quality chosen earlier.
 * onJoinComplete hands the joined file path to the listener, deletes the intermediate clip and
 * detaches the joiner. Progress is forwarded only for the join step.
 */
package com.ralsanex.szb.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.ralsanex.szb.SZBLiveInit;
import com.ralsanex.szb.util.SZBVideoInfoReader;
import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频相关处理
 */

public class SZBVideoTitlesCreator  implements TXVideoEditer.TXVideoGenerateListener, TXVideoJoiner.TXVideoJoinerListener{
    private static final String TAG = "SZBVideoTitlesCreator";
    private TXVideoEditer mSZBVideoEditor;
    /**
     * Path of the intermediate title clip, written by generateVideo and deleted once the join
     * completes.
     */
    private String mVideoOutputPath;
    private ISZBVideoTitlesCreatorListener listener;
    private TXVideoJoiner mTXVideoJoiner;
    /**
     * Output directory on external storage, shared by the title clip, the joined video and the
     * background music file.
     */
    private String outputPath;
    private Context context;
    private String filePath;
    /**
     * Quality tier chosen in createVideoTitles and reused by the join, so both outputs use the
     * same setting.
     */
    int videoCompressed ;
    /**
     * Path of the final joined video, reported to the listener in onJoinComplete.
     */
    private String mVideoJoinOutputPath;

    public SZBVideoTitlesCreator(Context context) {
        this.context = context;
    }

    /**
     * Only detaches this object from the joiner and drops the reference; it does not call the
     * joiner's own cancel.
     */
    private void cancel() {
        if (mTXVideoJoiner != null) {
            mTXVideoJoiner.setVideoJoinerListener(null);
        }
        mTXVideoJoiner = null;
    }

    private void deletVideoTitles() {
        File file = new File(mVideoOutputPath);
        Log.e("22222",mVideoOutputPath+"=====");
        if (file.exists()){
            file.delete();
        }
    }

    /**
     * Joins the title clip and the source into a new timestamped file in outputPath; any exception
     * thrown here is reported as JOIN_RESULT_FAILED.
     */
    private void joinVideoTitlesAndVideo(int videoCompressed) {
        try {
            boolean isExist = new File(filePath).exists();
            if (isExist) {
                Log.e("22222", "video is exist......");
            }
            mTXVideoJoiner = new TXVideoJoiner(context);
            List<String> videoPathList = new ArrayList<>();
            // List order sets play order, so the title clip is added first and plays before the
            // source video.
            videoPathList.add(mVideoOutputPath);
            videoPathList.add(filePath);
            mTXVideoJoiner.setVideoPathList(videoPathList);
            mTXVideoJoiner.setVideoJoinerListener(this);
            long time = System.currentTimeMillis();
            mVideoJoinOutputPath = outputPath + File.separator + "SZBVideo_" + time + ".mp4";
            mTXVideoJoiner.joinVideo(videoCompressed, mVideoJoinOutputPath);
            Log.e("22222", "join=====");
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onJoinVideoTitlesError(TXVideoEditConstants.JOIN_RESULT_FAILED, e.getMessage());
            }
        }


    }

    /**
     * Same as the full overload with a start time of 0, so the cut range starts at the beginning
     * of the source.
     */
    public void createVideoTitles(Bitmap bitmap, String filePath, long videoDurationTime, ISZBVideoTitlesCreatorListener listener) {
        createVideoTitles(bitmap,filePath,0,videoDurationTime,listener);
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        if (mSZBVideoEditor != null) {
            mSZBVideoEditor.release();
            mSZBVideoEditor = null;
        }
        // A failure is reported to statistics and to the listener, and no join is attempted.
        if (null != result && result.retCode != 0) {
            StatisticsUtil.upLoadSatisticsEvent("editor",
                    StatisticsUtil.getJsonStr(result.retCode + "", result.descMsg));
            if (listener != null) {
                listener.onJoinVideoTitlesError(result.retCode, result.descMsg);
            }
            return;
        }
        joinVideoTitlesAndVideo(videoCompressed);
    }

    @Override
    public void onGenerateProgress(float progress) {
        Log.e(TAG, "onGenerateProgress:" + progress);
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        // Nothing, including deleting the title clip and detaching the joiner, happens unless a
        // listener was stored by createVideoTitles.
        if (listener != null) {
            SZBVideoEditConstants.SZBGenerateResult szbGenerateResult = new SZBVideoEditConstants.SZBGenerateResult();
            if (result != null) {
                if (null != result && result.retCode != 0) {
                    StatisticsUtil.upLoadSatisticsEvent("joiner",
                            StatisticsUtil.getJsonStr(result.retCode + "", result.descMsg));
                }
                szbGenerateResult.descMsg = result.descMsg;
                szbGenerateResult.retCode = result.retCode;

            }
            // The output path is set even on failure or a null result; callers must check retCode.
            szbGenerateResult.videoOutputPath = mVideoJoinOutputPath;
            // The intermediate clip is deleted before the listener is called, so only the joined
            // file remains when the listener runs.
            deletVideoTitles();
            listener.onJoinVideoTitlesComplete(szbGenerateResult);
            cancel();
        }
    }

    @Override
    public void onJoinProgress(float progress) {
        Log.e("22222", "onJoinProgress" + progress);
        if (listener != null) {
            listener.onJoinVideoTitlesProgress(progress);
        }
    }

    public interface ISZBVideoTitlesCreatorListener {
        void onJoinVideoTitlesProgress(float progress);
        void onJoinVideoTitlesComplete(SZBVideoEditConstants.SZBGenerateResult result);
        void onJoinVideoTitlesError(int code, String errorMessage);
    }

    /**
     * Runs asynchronously: it returns once generation is started, and results arrive through
     * onGenerateComplete and then onJoinComplete.
     */
    public void createVideoTitles(Bitmap bitmap, String filePath,long startTime, long videoDurationTime, ISZBVideoTitlesCreatorListener listener) {
        try {
            Log.e("22222", "---------------");
            this.filePath = filePath;
            mSZBVideoEditor = new TXVideoEditer(context);
            //设置视频源
            int ret = mSZBVideoEditor.setVideoPath(filePath);
            // The early-exit errors use the listener argument, because this.listener is only
            // assigned after these checks. Codes -1001 and -1003 map to 10001 with the
            // unsupported-format message, and -1002 maps to 10002 with the resolution-too-high
            // message.
            if (ret == -1001 || ret == -1003) {
                mSZBVideoEditor.release();
                mSZBVideoEditor = null;
                if (listener != null) {
                    listener.onJoinVideoTitlesError(10001, "本机型暂不支持此视频格式");
                }
                return;
            } else if (ret == -1002) {
                mSZBVideoEditor.release();
                mSZBVideoEditor = null;
                if (listener != null) {
                    listener.onJoinVideoTitlesError(10002, "视频分辨率太高，需要进行转码，否则可能造成卡顿或音画不同步");
                }
                return;
            }
            this.listener = listener;
            // 设置水印
            TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect();
            rect.x = (float) 0;
            rect.y = (float) 0;
            rect.width =  (float) 1;
            mSZBVideoEditor.setWaterMark(bitmap, rect);
            // 设置剪辑起止
            mSZBVideoEditor.setCutFromTime(startTime, videoDurationTime);
            // 设置输出目录
            outputPath = Environment.getExternalStorageDirectory() + File.separator + "szbvideo";
            File file = new File(outputPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            //背景音乐
            String path = SZBVideoTitlesCreator.this.outputPath + File.separator + "sound.mp3";
            boolean isExist = new File(path).exists();
            if (!isExist) {
                SZBLiveInit.initRes();
            }
            //根据宽高设置合成后的视频清晰度
            int  videoCompressed = 3;
            SZBVideoEditConstants.SZBVideoInfo szbVideoInfo = SZBVideoInfoReader.getInstance().getVideoFileInfo(filePath);
            if (null!=szbVideoInfo){
                int  width = szbVideoInfo.width;
                int  height = szbVideoInfo.height;
                // Uses the shorter side. For example, 1280x720 gives 720, which is above 600, so
                // tier 3; 640x480 gives 480, which falls in 361–490, so tier 1.
                if (width >=height){
                    width = height;
                }
                if (width <=360){
                    videoCompressed = 0;
                }else if (width > 360 && width<=490){
                    videoCompressed=1;
                }else if (width > 490 && width <= 600){
                    videoCompressed = 2;
                }else if (width > 600){
                    videoCompressed = 3;
                }
            }

            this.videoCompressed = videoCompressed;

            // Music at full volume with the video track muted, so the title clip carries only the
            // background music.
            mSZBVideoEditor.setBGM(path);
            mSZBVideoEditor.setBGMVolume(1.0f);
            mSZBVideoEditor.setVideoVolume(0f);
            // 设置输出视频的名字
            long time = System.currentTimeMillis();
            mVideoOutputPath = file + "/SZBVideoTitles_" + time + ".mp4";
            mSZBVideoEditor.setVideoGenerateListener(this);
            // 输出功能，上面设置的参数会在这个接口中同时生效
            mSZBVideoEditor.generateVideo(videoCompressed, mVideoOutputPath);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onJoinVideoTitlesError(TXVideoEditConstants.GENERATE_RESULT_FAILED, e.getMessage());
            }
        }
    }

}
