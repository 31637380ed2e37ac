/*
 * Uploads a local video and its cover to the publish service, optionally putting a generated title
 * clip in front of it first. Without a bitmap, publishVideo asks the server for an upload
 * signature, and onSuccess hands video, cover and signature to TXUGCPublish. With a bitmap,
 * createVideoTitles renders the opening segment of the video with the bitmap as a watermark and
 * sound.mp3 as its only audio. onGenerateComplete then joins that clip in front of the whole
 * video, and onJoinComplete points videoPath at the joined file before requesting the signature.
 * The callbacks share videoPath, coverPath, signUrl, videoCompressed and the output paths, so a
 * second publish started before the first finishes overwrites them.
 */
package com.ralsanex.szb.videoupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralsanex.szb.Constant;
import com.ralsanex.szb.SZBLiveInit;
import com.ralsanex.szb.push.utils.HttpUtil;
import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoupload.impl.ISZBVideoPublishListener;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.tencent.ugc.TXVideoJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SZBUGCPublish implements HttpUtil.ConnectListener, TXUGCPublishTypeDef.ITXVideoPublishListener, TXVideoEditer.TXVideoGenerateListener, TXVideoJoiner.TXVideoJoinerListener {

    private static final String         TAG = "SZBUGCPublish";

    /**
     * Not read anywhere in this class.
     */
    private static final long           COVER_TIME = 500 * 1000;
    private TXUGCPublish txugcPublish       = null;
    private String                      mUserID             = null;
    private Context                     mContext;
    private ISZBVideoPublishListener    mListener;

    private TXVideoEditer               mSZBVideoEditor;
    private String                      mVideoOutputPath;
    private TXVideoJoiner               mTXVideoJoiner;
    private String                      mVideoJoinOutputPath;
    /**
     * Starts as the caller's source video, and onJoinComplete replaces it with the joined file so
     * that onSuccess uploads the video with titles.
     */
    private String                      videoPath;
    /**
     * Handed to the upload as the cover path as given, without any check.
     */
    private String                      coverPath;
    /**
     * Directory under external storage, set by createVideoTitles; joinVideoTitlesAndVideo writes
     * its output there, so the join depends on the title step having run first.
     */
    private String                      outputPath;
    /** The signature url of a bitmap publish, asked once the join completes; null for the default request. */
    private String                      signUrl;
    public long videoTitlesTime = 2000;//默认的片头时间
    int                                 videoCompressed;// 视频压缩参数
    /**
     * With a null context, mContext and txugcPublish stay null.
     */
    public SZBUGCPublish(Context context) {
        if(context != null){
            mContext = context;
            txugcPublish = new TXUGCPublish(context);
        }
    }

    /**
     * Plain copy of the upload result's fields, handed to the listener from onPublishComplete.
     */
    public static final class SZBPublishResult {
        public int  retCode;
        public String    descMsg;
        public String    videoURL;
        public String    coverURL;
        public String   videoId;
    }

    private void getFileSign(HttpUtil.ConnectListener listener){
        // The default signature request carries the partner id and the short-video business tag as
        // form parameters.
        String params = "partner="+ Constant.PARTNER_ID+"&biz="+Constant.BIZ_SHORTVIDEO;
        HttpUtil.sendPost(Constant.HttpUrl.GET_FILE_SIGN,params,listener);
    }
    private void getFileSign(String url,HttpUtil.ConnectListener listener){
        // An empty or null url goes to the default signature endpoint, but with no parameters,
        // unlike the overload above.
        if(TextUtils.isEmpty(url)){
            HttpUtil.sendPost(Constant.HttpUrl.GET_FILE_SIGN,"",listener);
        }else{
            HttpUtil.sendPost(url,"",listener);
        }
    }

    /**
     * 添加视频片头
     *
     * @param bitmap  视频片头图
     * @param videoPath 获取视频的本地路径
     * @param statTime 片头的开始时间
     * @param videoTitlesTime 设置片头的时间长度
     */
    public void createVideoTitles(Bitmap bitmap, String videoPath, long statTime, long videoTitlesTime) {

        mSZBVideoEditor = new TXVideoEditer(mContext );
        try {
            // The two error branches below release the editor and report to the listener, so no
            // generation starts for a source the editor rejected.
            int ret = mSZBVideoEditor.setVideoPath(videoPath);
            if (ret == -1001 || ret == -1003){
                cancel();
                if (mListener != null) mListener.onPublishError(10001, "本机型暂不支持此视频格式");
                return;
            }
            if (ret == -1002){
                cancel();
                if (mListener != null) mListener.onPublishError(10002, "视频分辨率太高，需要进行转码，否则可能造成卡顿或音画不同步");
                return;
            }
            //添加片头
            TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect();
            rect.x =0;
            rect.y =0;
            rect.width =1;
            // The bitmap is placed at the top-left corner of the clip and stays there for the
            // whole title segment.
            mSZBVideoEditor.setWaterMark(bitmap, rect);
            //截取视频前N秒
            mSZBVideoEditor.setCutFromTime(statTime, videoTitlesTime);

            String filename = Environment.getExternalStorageDirectory() + File.separator + "szbvideo";
            outputPath = filename;
            File dest = new File(filename);
            // mkdirs failures are not checked; a missing directory shows up later as a generate
            // error.
            if (!dest.exists()) {
                dest.mkdirs();
            }
            String desPath = filename + File.separator + "sound.mp3";
            File destfile = new File(desPath);
            // When the background track is absent, SZBLiveInit.initRes() is called before the path
            // is handed to setBGM.
            if (!destfile.exists()){
               SZBLiveInit.initRes();
            }
            // 按视频短边选择输出质量
            TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
            // Quality level 3 is kept when the info is null or the short side is over 600, and
            // lower short sides get lower levels. For example, 1280x720 has a short side of 720
            // and stays 3, 960x540 gives 2, 640x480 gives 1, and 640x360 gives 0.
            videoCompressed = 3;
            if (info != null){
                int width = info.width >= info.height ? info.height : info.width;
                if (width <= 360){
                    videoCompressed = 0;
                }else if (width > 360 && width <= 490){
                    videoCompressed = 1;
                }else if (width > 490 && width <= 600){
                    videoCompressed = 2;
                }
            }

            String bgmPath = desPath;
            mSZBVideoEditor.setBGM(bgmPath);
            mSZBVideoEditor.setBGMVolume(1.0f);
            // The title clip's own sound is muted, so the background track is its only audio.
            mSZBVideoEditor.setVideoVolume(0);


            long time = System.currentTimeMillis();
            // A millisecond timestamp in the file name keeps each run from overwriting an earlier
            // title clip.
            mVideoOutputPath = dest + "/" + "SZBVideoTitles_" + time + ".mp4";
            mSZBVideoEditor.setVideoGenerateListener(this);
            // Generation runs asynchronously and ends in onGenerateComplete, which decides whether
            // the join runs.
            mSZBVideoEditor.generateVideo(videoCompressed, mVideoOutputPath);
        }catch (Exception e){
            e.printStackTrace();
            // Only exceptions thrown while setting up or starting generation land here; generation
            // failures arrive through onGenerateComplete instead.
            if (mListener != null) mListener.onPublishError(TXVideoEditConstants.GENERATE_RESULT_FAILED, e.getMessage());
        }
    }

    private void joinVideoTitlesAndVideo(int videoCompressed){
        try {

            mTXVideoJoiner = new TXVideoJoiner(mContext );
            List<String> paths = new ArrayList<>();
            // Order matters: the title clip comes first, then the full original video, which
            // videoPath still holds at this point.
            paths.add(mVideoOutputPath);
            paths.add(videoPath);
            mTXVideoJoiner.setVideoPathList(paths);
            long time = System.currentTimeMillis();
            mVideoJoinOutputPath = outputPath + File.separator + "SZBVideo_" + time + ".mp4";
            mTXVideoJoiner.setVideoJoinerListener(this);
            // The same quality level as the title clip is reused for the joined output; the result
            // arrives in onJoinComplete.
            mTXVideoJoiner.joinVideo(videoCompressed, mVideoJoinOutputPath);
            Log.e(TAG, mVideoOutputPath + "=====");
        }catch (Exception e){
            e.printStackTrace();
            if (mListener != null) mListener.onPublishError(TXVideoEditConstants.JOIN_RESULT_FAILED, e.getMessage());
        }
    }

    /**
     * Removes only the intermediate title clip; the joined file that videoPath now points to
     * stays.
     */
    private void deletVideoTitles(){
        File mVideoPath=new File(mVideoOutputPath);
        Log.e(TAG, mVideoOutputPath + "=====");
        if (mVideoPath.exists()){
            mVideoPath.delete();
        }

    }

    /**
     * Releases only the editor and nulls it, so repeated calls are harmless. The joiner is not
     * touched.
     */
    public void cancel() {
        Log.d(TAG, "cancel");
        if (mSZBVideoEditor != null) {
            mSZBVideoEditor.release();
            mSZBVideoEditor = null;
        }

    }

    @Override
    public void onGenerateProgress(float progress) {
        Log.e(TAG, "onGenerateProgress:" + progress);
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        Log.e(TAG, "onGenerateComplete..... descMsg :" + (result != null ? result.descMsg : null) );
        // A null result is treated as success and the chain continues to the join.
        if (result != null){
            if (result.retCode != 0){
                // Failures are reported to statistics under the "editor" tag before the listener
                // is told.
                StatisticsUtil.upLoadSatisticsEvent("editor",StatisticsUtil.getJsonStr(result.retCode+"",result.descMsg));
                cancel();
                if (mListener != null) mListener.onPublishError(result.retCode, result.descMsg);
                return;
            }
        }
        // Releases the editor before joining. A failed generation is reported to the listener and
        // stops the chain before this point.
        cancel();
        // Passes the field videoCompressed, which holds the quality chosen in createVideoTitles.
        joinVideoTitlesAndVideo(videoCompressed);
    }

    @Override
    public void onJoinProgress(float progress) {
        Log.e(TAG, "onJoinProgress" + progress);
        // Join progress is forwarded to the listener. Generate progress above is only logged.
        if (mListener != null) mListener.onJoinVideoTitlesProgress(progress);
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        // As with generation, a null result counts as success.
        if (result != null){
            if (result.retCode != 0){
                StatisticsUtil.upLoadSatisticsEvent("joiner",StatisticsUtil.getJsonStr(result.retCode+"",result.descMsg));
                if (mListener != null) mListener.onPublishError(result.retCode, result.descMsg);
                return;
            }
        }
        // Must precede the signature request, because onSuccess reads videoPath when it builds the
        // upload parameters.
        this.videoPath = mVideoJoinOutputPath;
        deletVideoTitles();
        // Runs the signature request only after the join did not report a failure.
        if (signUrl == null) {
            getFileSign(this);
        } else {
            getFileSign(signUrl, this);
        }
    }

    public void setListener(ISZBVideoPublishListener listener){
        this.mListener = listener;
        // Also registers this object with TXUGCPublish, so upload progress and completion arrive
        // here only after this is called. It throws if the constructor received a null context.
        txugcPublish.setListener(this);
    }

    public void setVideoTitlesTime(long  time){
        this.videoTitlesTime = time;
    }

    public void uploadPic(String path,HttpUtil.ConnectListener listener){
        // Delegates entirely to the HttpManager singleton; the caller's listener gets the
        // response, not this class.
        HttpManager.INSTANCE.getPicSign(path,listener);
    }

    /**
     * Skips the title step and goes straight to the default signature request. signUrl is left as
     * it was.
     */
    public void publishVideo(String videoPath,String coverPath) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        getFileSign(this);
    }
    public void publishVideo(String videoPath,String coverPath,Bitmap bitmap) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        // Resetting to null makes onJoinComplete use the default request with partner parameters.
        this.signUrl = null;
        createVideoTitles(bitmap,videoPath, 0,videoTitlesTime);
    }

    /**
     * Goes straight to the signature request at the given url, with no title step.
     */
    public void publishVideo(String url, String videoPath, String coverPath) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
       getFileSign(url,this);
    }
    /**
     * The url is kept for the signature request once the join completes; an empty url falls back
     * as in the form above.
     */
    public void publishVideo(String url,String videoPath, String coverPath,Bitmap bitmap) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        // A null url becomes "" so that onJoinComplete takes the url branch, which then falls back
        // to the default endpoint with empty parameters.
        this.signUrl = url == null ? "" : url;
        createVideoTitles(bitmap,videoPath, 0,videoTitlesTime);
    }

    @Override
    public void onSuccess(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing code defaults to 0 and is treated as success.
            int code = jsonObject.optInt("code",0);
            if(code == 0){
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // A missing data object or sign gives null or empty here, and both are reported as
                // error 10000.
                String sign = dataObject != null ? dataObject.optString("sign") : null;
                if(TextUtils.isEmpty(sign)){
                    if(mListener != null){
                        String msg = "get signature error!";
                        int errorCode = 10000;
                        // In this branch and the server-error branch, statistics are uploaded only
                        // when a listener is set.
                        StatisticsUtil.upLoadSatisticsEvent("publish",StatisticsUtil.getJsonStr(errorCode+"",msg));
                        mListener.onPublishError(errorCode,msg);
                    }
                }else{
                    TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                    param.coverPath = coverPath;
                    param.signature = sign;
                    param.videoPath = videoPath;
                    // Resumable upload is requested. The return value of publishVideo is only
                    // logged; outcomes come through onPublishProgress and onPublishComplete.
                    param.enableResume = true;
                 Log.e(TAG, "publishVideo onSuccess......." + txugcPublish.publishVideo(param));
                }
            }else{
                if(mListener != null){
                    // A missing errorCode is reported as 0.
                    int errorCode = jsonObject.optInt("errorCode",0);
                    String msg = jsonObject.optString("msg");
                    StatisticsUtil.upLoadSatisticsEvent("publish",StatisticsUtil.getJsonStr(errorCode+"",msg));
                    mListener.onPublishError(errorCode,msg);
                    Log.e(TAG, "publishVideo onSuccess......." + errorCode);
                }
            }
        } catch (JSONException e) {
            if(mListener != null){
                mListener.onPublishError(10000,"get signature parse error! ");
            }
            Log.e(TAG, "publishVideo onSuccess.......get signature parse error!"
                    );
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String msg) {
        Log.d(TAG, "onError:get signature error! ---code:"+code +"--- msg:"+ msg);
        StatisticsUtil.upLoadSatisticsEvent("publish",StatisticsUtil.getJsonStr(code+"",msg));
        if(mListener != null){
            mListener.onPublishError(code,"get signature error! " +"---code:"+code +"--- msg:"+ msg);
        }
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        Log.d(TAG, "onPublishProgress:" + uploadBytes + "===" +totalBytes);
        if(mListener != null){
            mListener.onPublishProgress(uploadBytes, totalBytes);
        }
    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        if (result != null){
            // Only failed uploads are sent to statistics; successes are only passed to the
            // listener.
            if (result.retCode != 0){
                StatisticsUtil.upLoadSatisticsEvent("publish",StatisticsUtil.getJsonStr(result.retCode+"",result.descMsg));
            }
        }
        if(mListener != null){
            if (result != null) {
                Log.d(TAG, "onPublishComplete:" + result.coverURL + "===" +result.videoURL + "===" +result.descMsg);
            }
            // With a null result the listener still receives an object, whose retCode is 0 and
            // whose strings are null.
            SZBPublishResult publishResult = new SZBPublishResult();
            if(result != null){
                publishResult.coverURL = result.coverURL;
                publishResult.descMsg   = result.descMsg;
                publishResult.retCode = result.retCode;
                publishResult.videoId = result.videoId;
                publishResult.videoURL = result.videoURL;
            }
            mListener.onPublishComplete(publishResult);
        }
    }
}
