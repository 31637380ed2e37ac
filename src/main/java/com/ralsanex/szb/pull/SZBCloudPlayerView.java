/*
 * A video view that owns a TXLivePlayer rendering into itself, with a log overlay on top and
 * muting during phone calls. startPlay runs checkPlayUrl to check the URL and pick a play type
 * before it starts the player. onPlayEvent forwards player events to an optional
 * ISZBPlayStatusListener, throttling progress updates and holding them back while the seek bar is
 * dragged. Both setPlayMode overloads fill the shared mPlayConfig and reapply it to the player. A
 * PhoneStateListener is registered in init and on attach, and removed on detach.
 */
package com.ralsanex.szb.pull;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralsanex.szb.pull.impl.ISZBPlayStatusListener;
import com.ralsanex.szb.pull.impl.ISZBSeekBarListener;
import com.ralsanex.szb.push.pushview.TCLogView;
import com.ralsanex.szb.view.SZBLivePlayConfig;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播助手的播放类，默认集成了播放相关的ui
 */
public class SZBCloudPlayerView extends TXCloudVideoView implements ITXLivePlayListener, ISZBSeekBarListener {
    /**
     * Starts false, and init applies it as disableLog(!showLog), so a new view has its log overlay
     * hidden.
     */
    private boolean showLog = false;
    private Context mContext;
    /**
     * Holds the isLivePlayScreen flag from startPlay; checkPlayUrl uses it to choose between live
     * and on-demand play types.
     */
    private boolean mPlaying = false;
    /**
     * Set only by checkPlayUrl and passed to the player's startPlay; a rejected URL leaves the
     * previous value in place.
     */
    private int mUrlPlayType = 0;
    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayer mPlayer;
    private TCLogView mTXLogView;
    /**
     * Time of the last progress delivery or of the end of a seek drag; progress events within 500
     * ms of it are dropped.
     */
    private long mTrackingTouchTS = 0;
    /**
     * True from startTrackingTouch until onStopTrackingTouch; progress events are ignored
     * meanwhile so they do not move the bar under the user's finger.
     */
    private boolean mStartSeek = false;
    private String mPlayUrl;
    private int progress, duration;
    ISZBPlayStatusListener mPlayStatusListener;

    /**
     * OFFHOOK and RINGING mute the player and IDLE unmutes it; any other state changes nothing.
     */
    final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mPlayer != null) {
                        mPlayer.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mPlayer != null) {
                        mPlayer.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mPlayer != null) {
                        mPlayer.setMute(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both constructors store the context before init, which needs it for the log view, the player
     * and the telephony service.
     */
    public SZBCloudPlayerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SZBCloudPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 是否显示播放log
     *
     * @param is 是否显示
     */
    @Override
    public void showLog(boolean is) {
        // Stores the flag, then shows or hides the overlay through disableLog with the inverse
        // value.
        showLog = is;
        disableLog(!is);
    }

    /**
     * 开始播放
     *
     * @param url              播流地址
     * @param isLivePlayScreen 是否是直播播流地址
     */
    public void startPlay(String url, boolean isLivePlayScreen) {
        mPlayUrl = url;
        mPlaying = isLivePlayScreen;
        // The listener is attached before validation, so it is in place even when the URL is then
        // rejected.
        mPlayer.setPlayListener(this);
        // An invalid URL returns silently: the log is not cleared and nothing is played.
        if (!checkPlayUrl()) return;
        clearLog();
        mPlayer.startPlay(mPlayUrl, mUrlPlayType);
    }

    public void resume() {
        if (mPlayer != null)
            mPlayer.resume();
    }

    public void pause() {
        if (mPlayer != null)
            mPlayer.pause();
    }

    /**
     * @param mode SZBCloudPlayerView#PLAY_MODE_SMOOTH    流畅
     *             SZBCloudPlayerView#PLAY_MODE_AUTO      自动
     *             SZBCloudPlayerView#PLAY_MODE_TOP_SPEED 极速
     */
    public void setPlayMode(int mode) {
        // Auto lets the cache time adjust between 1 and 5, top speed pins both bounds to 1, and
        // smooth uses a fixed cache time of 5. Any other value leaves mPlayConfig as it is, though
        // it is still reapplied.
        if (mode == PLAY_MODE_AUTO) { //自动模式
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMinAutoAdjustCacheTime(1);
            mPlayConfig.setMaxAutoAdjustCacheTime(5);
        } else if (mode == PLAY_MODE_TOP_SPEED) { //极速模式
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMinAutoAdjustCacheTime(1);
            mPlayConfig.setMaxAutoAdjustCacheTime(1);
        } else if (mode == PLAY_MODE_SMOOTH) { //流畅模式
            mPlayConfig.setAutoAdjustCacheTime(false);
            mPlayConfig.setCacheTime(5);
        }
        mPlayer.setConfig(mPlayConfig);
    }

    public void setConfig(SZBLivePlayConfig config) {
        // mPlayConfig is not updated here, so a later setPlayMode call applies mPlayConfig in
        // place of this config.
        mPlayer.setConfig(config);
    }

    public void setPlayStatusListener(ISZBPlayStatusListener playStatusListener) {
        mPlayStatusListener = playStatusListener;
    }

    public ISZBPlayStatusListener getPlayStatusListener() {
        return mPlayStatusListener;
    }

    public void seekTo(int time) {
        if (mPlayer != null) {
            mPlayer.seek(time);
        }
    }

    /**
     * @param mode            SZBCloudPlayerView#PLAY_MODE_SMOOTH    流畅
     *                        SZBCloudPlayerView#PLAY_MODE_AUTO      自动
     *                        SZBCloudPlayerView#PLAY_MODE_TOP_SPEED 极速
     * @param cacheFolderPath 缓存文件夹路径
     * @param cacheMax        最大缓存文件数目
     * @param maxCacheTime    最大缓存时间
     */
    public void setPlayMode(int mode, String cacheFolderPath, int cacheMax, int maxCacheTime) {
        // Mode settings are applied first, then the optional values: a non-empty folder, and
        // counts only when above zero. Because maxCacheTime is set last, SMOOTH with maxCacheTime
        // 3 ends with a cache time of 3, not 5.
        if (mode == PLAY_MODE_AUTO) { //自动模式
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMinAutoAdjustCacheTime(1);
            mPlayConfig.setMaxAutoAdjustCacheTime(5);
        } else if (mode == PLAY_MODE_TOP_SPEED) { //极速模式
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMinAutoAdjustCacheTime(1);
            mPlayConfig.setMaxAutoAdjustCacheTime(1);
        } else if (mode == PLAY_MODE_SMOOTH) { //流畅模式
            mPlayConfig.setAutoAdjustCacheTime(false);
            mPlayConfig.setCacheTime(5);
        }
        if(!TextUtils.isEmpty(cacheFolderPath)){
            mPlayConfig.setCacheFolderPath(cacheFolderPath);
        }
        if(cacheMax >0) {
            mPlayConfig.setMaxCacheItems(cacheMax);
        }
        if(maxCacheTime>0){
            mPlayConfig.setCacheTime(maxCacheTime);
        }
        mPlayer.setConfig(mPlayConfig);
    }

    /**
     * 停止拉流
     *
     * @param isNeedClearLastImg 是否需要清除最后一帧
     */
    public void stopPlay(boolean isNeedClearLastImg) {
        if (mPlayer != null) {
            // The listener is cleared before stopping, so no later events reach onPlayEvent or the
            // status listener.
            mPlayer.setPlayListener(null);
            mPlayer.stopPlay(isNeedClearLastImg);
        }
    }

    public boolean isShowLog() {
        return showLog;
    }

    public boolean isPlay() {
        return mPlayer.isPlaying();
    }

    @Override
    public void clearLog() {
        mTXLogView.clearLog();
    }

    @Override
    public void setLogText(Bundle bundle, Bundle extension, int reason) {
        mTXLogView.setLogText(bundle, extension, reason);
    }

    /**
     * The overlay fills the view, since -1 is MATCH_PARENT, and stays hidden until
     * disableLog(false).
     */
    private void addLogView(Context context) {
        mTXLogView = new TCLogView(context);
        addView(mTXLogView, -1, -1);
        mTXLogView.setVisibility(View.GONE);
    }

    @Override
    public void disableLog(boolean disable) {
        mTXLogView.disableLog(disable);
        // Disabling only hides the overlay; enabling clears old text before showing it.
        if (disable) {
            mTXLogView.setVisibility(View.GONE);
        } else {
            clearLog();
            mTXLogView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The log view must exist before disableLog and clearLog, which use mTXLogView; the player is
     * then bound to this view as its render target.
     */
    private void init() {
        addLogView(mContext);
        disableLog(!showLog);
        clearLog();
        mPlayer = new TXLivePlayer(mContext);
        mPlayConfig = new TXLivePlayConfig();
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mPlayer.setPlayerView(this);
        //电话事件
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The call-state listener is registered here, re-registered on attach and unregistered on detach.
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering again on attach means a detached and reattached view resumes call muting.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops call-state callbacks while the view is off screen.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        super.onDetachedFromWindow();
    }


    /**
     * setPlayMode compares its mode argument against these three values: AUTO 0, TOP_SPEED 1,
     * SMOOTH 2.
     */
    public static final int PLAY_MODE_SMOOTH = 2;//流畅模式
    public static final int PLAY_MODE_AUTO = 0;//自动模式
    public static final int PLAY_MODE_TOP_SPEED = 1;//极速模式

    /**
     * 检测播放的url的合法性
     *
     * @return true 合法，false 不合法
     */
    private boolean checkPlayUrl() {
        // Only http, https and rtmp schemes pass; a null or empty URL is rejected.
        if (TextUtils.isEmpty(mPlayUrl) || (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://") && !mPlayUrl.startsWith("rtmp://"))) {
            return false;
        }
        if (mPlaying) {
            //直播
            if (mPlayUrl.startsWith("rtmp://")) {
                mUrlPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;//0
            } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".flv")) {
                mUrlPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;//1
            } else {
                return false;
            }
        } else {
            //点播
            if (mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) {
                if (mPlayUrl.contains(".flv")) {
                    mUrlPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;//2
                } else if (mPlayUrl.contains(".m3u8")) {
                    mUrlPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;//3
                } else if (mPlayUrl.toLowerCase().contains(".mp4")) {
                    mUrlPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;//4
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void startTrackingTouch() {
        SZBCloudPlayerView.this.mStartSeek = true;

    }

    @Override
    public void onStopTrackingTouch() {
        // Records the drag end, so progress events stay suppressed for another 500 ms after
        // release.
        mTrackingTouchTS = System.currentTimeMillis();
        mStartSeek = false;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Every event is first written to the log overlay with its param bundle and reason 0.
        int meg = 0;
        setLogText(null, param, meg);
        switch (event) {
            case TXLiveConstants.PLAY_EVT_CONNECT_SUCC://已连接服务器
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playConnectSucc();
                }
                break;
            case TXLiveConstants.PLAY_EVT_RTMP_STREAM_BEGIN://RTMP视频流开始
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playRtmpStreamBegin();
                }
                break;
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME://视频解码器已成功解码第一帧视频数据
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playRcvFirstIFrame();
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playBegin();
                }
                break;
            // progress and duration are stored before the throttle check, so they update even when
            // delivery is skipped. With the last delivery at 1000 ms, an event at 1300 ms is
            // dropped (300 < 500) and one at 1600 ms is sent; Math.abs also throttles if the clock
            // moves backward.
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS://已播放时间和总时间
                if (mStartSeek) break;
                progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                //防止过于频繁的setProgress导致卡顿
                long curTS = System.currentTimeMillis();
                if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                    break;
                }
                mTrackingTouchTS = curTS;
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playProgress(progress, duration);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END://视频播放结束
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playEnd();
                }
                break;
            // Each remaining case forwards one callback only when a status listener is set; any
            // event not listed is only logged.
            case TXLiveConstants.PLAY_WARNING_RECONNECT:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningReconnect();
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING://视频播放loading
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playLoading();
                }
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT://网络连接断开
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playErrNetDisconnect();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_VIDEO_DECODE_FAIL:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningVideoDecodeFail();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_AUDIO_DECODE_FAIL:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningAudioDecodeFail();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_RECV_DATA_LAG:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningRecvDataLag();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_VIDEO_PLAY_LAG:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningVideoPlayLag();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_VIDEO_DISCONTINUITY:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningVideoDisconTinuity();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_HW_ACCELERATION_FAIL:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningHwAccelerationFail();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_DNS_FAIL:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningDNSFail();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_SEVER_CONN_FAIL:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningServerConnFail();
                }
                break;
            case TXLiveConstants.PLAY_WARNING_SHAKE_FAIL:
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.playWarningShakeFail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Network statistics go to the log overlay as its first bundle, with no extension and
        // reason 0.
        setLogText(status, null, 0);
    }
}
