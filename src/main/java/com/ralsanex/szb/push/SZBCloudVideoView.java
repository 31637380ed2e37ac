/*
 * Wraps the push video view and connects its living-status callbacks to two optional listeners set
 * by the caller. At construction it registers itself with the inherited lp object. Push state and
 * network callbacks then go to ISZBPushStatusChange, and camera and audio errors go to
 * IHardwareErrorListener. Config and touch-focus settings are passed straight to lp. A callback
 * with no matching listener is dropped. The DNS, server-connection and handshake push warnings
 * have empty bodies and reach neither listener.
 */
package com.ralsanex.szb.push;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsanex.szb.push.impl.IHardwareErrorListener;
import com.ralsanex.szb.push.impl.ILEJULivingStatus;
import com.ralsanex.szb.push.impl.ISZBPushStatusChange;
import com.ralsanex.szb.push.presenter.SZBLivePushConfig;
import com.ralsanex.szb.push.pushview.LEJUCloudVideoView;

public class SZBCloudVideoView extends LEJUCloudVideoView implements ILEJULivingStatus {

    protected ISZBPushStatusChange statusChangeListener;
    protected IHardwareErrorListener hardwareErrorListener;

    /**
     * Delegates to the two-argument constructor, so initSZB runs whichever constructor is used.
     */
    public SZBCloudVideoView(Context context) {
        this(context, null);
    }

    public SZBCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass constructor, which must already have made the inherited lp
        // available for this registration.
        initSZB();
    }

    private void initSZB() {
        lp.setLivingStatusChangeListener(this);
    }

    /**
     * The config goes straight to lp.initPusher. Nothing is stored here, so each call
     * reinitialises the pusher with the new config.
     */
    public void setSZBPushConfig(SZBLivePushConfig config){
        lp.initPusher(config);
    }

    /**
     * Can be set or replaced at any time. Passing null stops forwarding of push state and network
     * callbacks.
     */
    public void setISZBPushStatusChange(ISZBPushStatusChange listener) {
        this.statusChangeListener = listener;
    }

    public void setIHardwareErrorListener(IHardwareErrorListener listener) {
        this.hardwareErrorListener = listener;
    }

    public void setTouchFocus(boolean bool) {
        lp.setTouchFocus(bool);
    }

    @Override
    public void unknown(int pushState) {
        if(statusChangeListener!=null){
            statusChangeListener.unknown(pushState);
        }
    }

    @Override
    public void preparing() {
        if(statusChangeListener!=null){
            statusChangeListener.preparing();
        }
    }

    @Override
    public void streaming() {
        if(statusChangeListener!=null){
            statusChangeListener.streaming();
        }
    }

    @Override
    public void openCameraSucc() {
        if(statusChangeListener!=null){
            statusChangeListener.openCameraSucc();
        }
    }

    @Override
    public void ioError() {
        if(statusChangeListener!=null){
            statusChangeListener.ioError();
        }
    }

    @Override
    public void disconnected() {
        if(statusChangeListener!=null){
            statusChangeListener.disconnected();
        }
    }

    @Override
    public void closeLivingRoom() {
        if(statusChangeListener!=null){
            statusChangeListener.closeLivingRoom();
        }
    }

    @Override
    public void serverDisconnectFail() {
        if(statusChangeListener!=null){
            statusChangeListener.serverDisconnectFail();
        }
    }

    @Override
    public void CameraError() {
        if(hardwareErrorListener!=null){
            hardwareErrorListener.CameraError();
        }
    }

    @Override
    public void AudioError() {
        if(hardwareErrorListener!=null){
            hardwareErrorListener.AudioError();
        }
    }

    @Override
    public void pushNetStatus(String netStatus) {
        if(statusChangeListener!=null){
            statusChangeListener.pushNetStatus(netStatus);
        }
    }

    @Override
    public void pushWarningDNSFail() {
    }

    @Override
    public void pushWarningNetBusy() {
        if(statusChangeListener!=null){
            statusChangeListener.pushWarningNetBusy();
        }
    }

    @Override
    public void pushWarningServerConnFail() {
    }

    @Override
    public void pushWarningShakeFail() {
    }
}
