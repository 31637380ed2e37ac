/*
 * Plays a live or on-demand stream through a TXLivePlayer and passes the player's callbacks back
 * to the UI. attachView stores the view and context, creates the player once and registers this
 * presenter as its play listener. It also registers a phone-state listener that mutes playback
 * during a call. onNetStatus and onPlayEvent send log text to the view's video view, pick a render
 * rotation from the frame size and turn numeric player events into calls on the optional
 * ILEJUBackEvent listener. detachView undoes the registrations and releases the player, so
 * attachView must come first.
 */
package com.ralsanex.szb.pull.presenter;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralsanex.szb.pull.impl.ILEJUBackEvent;
import com.ralsanex.szb.pull.impl.ILivePullView;
import com.ralsanex.szb.pull.impl.PullViewListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

public class LivePullPresenter<V extends ILivePullView> implements ITXLivePlayListener, PullViewListener {
    private Context context;
    private boolean isShowPullLog = false;

    private TXLivePlayConfig txlivePlayConfig;

    private TXLivePlayer txLivePlay;

    private ILEJUBackEvent ilejubackEvent;

    private V view;

    boolean isStartplay = false;//是否开始播放

    /**
     * Chooses the branch of checkPlayUrl that applies: live accepts only rtmp or http(s) flv,
     * otherwise only on-demand flv, hls or mp4 URLs pass.
     */
    protected boolean mIsLivePlay;

    private String mPlayUrl;
    private int mPlayType = 0;
    /**
     * Written only by checkPlayUrl: 0 live rtmp, 1 live flv, 2 on-demand flv, 3 on-demand hls, 4
     * on-demand mp4.
     */
    private int mUrlPlayType = 0;
    private long mTrackingTouchTS = 0;

    /**
     * Set by startTrackingTouch when the user begins dragging the seek bar.
     */
    private boolean mStartSeek = false;

    private boolean mVideoPause = false;

    private boolean checkPlayUrl() {
        // TextUtils.isEmpty accepts null, and the short-circuit stops the startsWith calls from
        // running on a null URL.
        if (TextUtils.isEmpty(mPlayUrl) ||
                (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://") && !mPlayUrl.startsWith("rtmp://"))) {
            Toast.makeText(context, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mIsLivePlay) {
            if (mPlayUrl.startsWith("rtmp://")) {
                // 直播 rtmp
                mUrlPlayType = 0;
            } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".flv")) {
                // 直播 flv
                mUrlPlayType = 1;
            } else {
                Toast.makeText(context, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // rtmp URLs get past the first gate but are rejected here, because on-demand playback
            // needs http(s).
            if (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://")) {
                Toast.makeText(context, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                return false;
            } else if (mPlayUrl.contains(".flv")) {
                // 点播 flv
                mUrlPlayType = 2;
            } else if (mPlayUrl.contains(".m3u8")) {
                // 点播 hls
                mUrlPlayType = 3;
            } else if (mPlayUrl.toLowerCase().contains(".mp4")) {
                // 点播 mp4
                mUrlPlayType = 4;
            } else {
                Toast.makeText(context, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void init() {
        // The player and its config are built only once, from the view's context, so a second
        // attachView reuses the existing player and listener.
        if (txLivePlay == null) {
            txLivePlay = new TXLivePlayer(view.getLEJUCloudVideoViewContext());
            txlivePlayConfig = new TXLivePlayConfig();
            txLivePlay.setConfig(txlivePlayConfig);
            txLivePlay.setPlayListener(this);
        }
        // The call-state listener is registered on every init call, not only when the player is
        // first created.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 处理来电静音
     */
    final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // 等待接电话
                    if (txLivePlay != null) {
                        txLivePlay.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // 电话挂断
                    if (txLivePlay != null) {
                        txLivePlay.setMute(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // 接电话
                    if (txLivePlay != null) {
                        txLivePlay.setMute(true);
                    }
                    break;
            }
        }
    };

    /**
     * view and context must be assigned before init, which reads
     * view.getLEJUCloudVideoViewContext() and the telephony service from context.
     */
    public void attachView(V view, Context context) {
        this.view = view;
        this.context = context;
        init();
        initPull();
    }

    /**
     * Drops the view and listener references, unregisters the phone listener and stops and
     * releases the player, so no player callbacks reach onNetStatus or onPlayEvent afterwards.
     */
    public void detachView() {
        // Skipped when attachView was never called, since context is still null then.
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        if (txLivePlay != null) {
            // The listener is cleared before stopPlay so that stopping cannot deliver callbacks
            // into a presenter whose view is about to be nulled.
            txLivePlay.setPlayListener(null);
            txLivePlay.stopPlay(true);
            txLivePlay = null;
        }
        view = null;
        ilejubackEvent = null;
    }

    @Override
    public void startPlay() {

    }


    @Override
    public boolean isPlay() {
        // Valid only between attachView and detachView, because txLivePlay is null outside that
        // window.
        return txLivePlay.isPlaying();
    }

    @Override
    public void stopPlayer() {

    }

    @Override
    public void pausePlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void restartPlay(String url) {

    }

    @Override
    public void resetLoad() {

    }

    @Override
    public void seekTo(int seekPos) {

    }

    @Override
    public long getVpDuration() {
        return 0;
    }

    @Override
    public void videoPlayEnd() {

    }

    @Override
    public void startTrackingTouch() {
        mStartSeek = true;
    }

    @Override
    public void onStopTrackingTouch(int seek) {

    }

    @Override
    public void setPlayerURL(String playerURL, boolean isLive) {

    }


    @Override
    public void onNetStatus(Bundle bundle) {
        // The view is used without a null check. This relies on detachView having removed the play
        // listener before the view is cleared.
        if (view.getTXCloudVideoView() != null) {
            view.getTXCloudVideoView().setLogText(bundle, null, 0);
        }
        //自适应直播旋转
        if (bundle.getInt("VIDEO_WIDTH") > bundle.getInt("VIDEO_HEIGHT")) {
            if (txLivePlay != null) {
                txLivePlay.setRenderRotation(270);
            }
        } else {
            if (txLivePlay != null) {
                txLivePlay.setRenderRotation(0);
            }
        }
        // Built only when a listener is set. For speed 800, audio 64, video 700, jitter 5 and
        // cache 300 it sends
        // "pushKB:800Kbps|audio:64Kbps|video:700Kbps|netJitter:5|cacheSize:300".
        if (ilejubackEvent != null) {
            int pushKB = bundle.getInt("NET_SPEED");
            int ara = bundle.getInt("AUDIO_BITRATE");
            int vra = bundle.getInt("VIDEO_BITRATE");
            int Net_jitter = bundle.getInt("NET_JITTER");
            int cacheSize = bundle.getInt("CACHE_SIZE");
            String net_status = "pushKB:" + pushKB + "Kbps|" + "audio:" + ara + "Kbps|" + "video:" + vra + "Kbps|" + "netJitter:" + Net_jitter + "|" + "cacheSize:" + cacheSize;
            ilejubackEvent.pullNetStatus(net_status);
        }

        Log.d("TXLivePlayer", "Current status, CPU:" + bundle.getString("CPU_USAGE") +
                ", RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT") +
                ", SPD:" + bundle.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + bundle.getInt("VIDEO_FPS") +
                ", ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps");

    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // The view gets the event log text even when no ILEJUBackEvent listener is set, because
        // this runs before the early return.
        if (view.getTXCloudVideoView() != null) {
            view.getTXCloudVideoView().setLogText(null, bundle, event);
        }
        if (ilejubackEvent == null) {
            return;
        }
        // Each listed code maps to exactly one listener method. Any other code falls to default
        // and is dropped.
        switch (event) {
            // 网络断开
            case -2301:
                ilejubackEvent.playErrNetDisconnect();
                break;
            // 网络连接成功
            case 2001:
                ilejubackEvent.playConnectSucc();
                break;
            // 播放开始
            case 2004:
                ilejubackEvent.playBegin();
                break;
            // 收到首个 I 帧
            case 2003:
                ilejubackEvent.playRcvFirstIFrame();
                break;
            // RTMP 流开始
            case 2002:
                ilejubackEvent.playRtmpStreamBegin();
                break;
            // 视频播放结束
            case 2006:
                ilejubackEvent.playEnd();
                break;
            case 2007:
                // 加载中
                ilejubackEvent.playLoading();
                break;
            // 播放进度
            case 2005:
                ilejubackEvent.playProgress();
                break;
            // 开始重新连接
            case 2103:
                ilejubackEvent.playWarningReconnect();
                break;
            // 接收数据缓慢
            case 2104:
                ilejubackEvent.playWarningRecvDataLag();
                break;
            // 播放画面卡顿
            case 2105:
                ilejubackEvent.playWarningVideoPlayLag();
                break;
            // 硬解失败
            case 2106:
                ilejubackEvent.playWarningHwAccelerationFail();
                break;
            // 视频时间戳不连续
            case 2107:
                ilejubackEvent.playWarningVideoDisconTinuity();
                break;
            // 视频解码失败
            case 2101:
                ilejubackEvent.playWarningVideoDecodeFail();
                break;
            // 音频解码失败
            case 2102:
                ilejubackEvent.playWarningAudioDecodeFail();
                break;
            // DNS解析失败
            case 3001:
                ilejubackEvent.playWarningDNSFail();
                break;
            // 服务器连接失败
            case 3002:
                ilejubackEvent.playWarningServerConnFail();
                break;
            // 服务器握手失败
            case 3003:
                ilejubackEvent.playWarningShakeFail();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off event and status forwarding without
     * affecting the view log.
     */
    public void setIlejubackEventLstener(ILEJUBackEvent event) {
        ilejubackEvent = event;
    }

    private void initPull() {

    }

}
