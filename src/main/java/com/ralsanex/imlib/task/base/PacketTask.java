/*
 * Bridges typed protobuf request and response builders to the Mars task wrapper, which sends an
 * outer AuthPacket and receives a DataPacket. onPreEncode fills the header, lets the subclass fill
 * its request builder and stores the serialized bytes as the packet data. After decoding, the
 * reply goes to the main thread: a nonzero option becomes an error; otherwise the data is merged
 * into the response builder, parsed by the subclass and passed to the success listener. Transport
 * failures from onTaskEnd become named ImErrors, and every error ends in notifyResult, which calls
 * the error callback and logs.
 */
package com.ralsanex.imlib.task.base;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImError;
import com.tencent.mars.xlog.Log;

import mars.wrapper.remote.task.base.MarsTaskWrapper;

import im.IMPacket;

public abstract class PacketTask<T extends GeneratedMessageLite.Builder, R extends GeneratedMessageLite.Builder> extends MarsTaskWrapper<IMPacket.AuthPacket.Builder, IMPacket.DataPacket.Builder> {
    /**
     * Both callbacks are optional; if one is null, errors are only logged and successes are only
     * parsed.
     */
    private SuccessCallback<R> successListener;
    private ErrorCallback errorCallback;

    private T requestBuilder;
    /**
     * This builder is never cleared here, so a second decoded reply is merged on top of the first.
     */
    private R responseBuilder;


    /**
     * Package-private, so only subclasses in this package, such as AuthenticatedTask, can call it.
     */
    PacketTask(T requestBuilder, R responseBuilder) {
        super(IMPacket.AuthPacket.newBuilder(), IMPacket.DataPacket.newBuilder());

        this.requestBuilder = requestBuilder;
        this.responseBuilder = responseBuilder;
    }

    /**
     * Builds a message of the type name, a dash, then the code name; for example, type 4 with code
     * -6 gives "Socket-NoNet", and type 12 with code -20 gives "errType-12-errCode-20". The
     * ImError keeps the raw code; the type survives only in the text.
     */
    private ImError buildErrorResult(int type, int code) {
        StringBuilder sb = new StringBuilder();

        switch (type) {
            case 0: {
                sb.append("ok");
                break;
            }
            case 1: {
                sb.append("False");
                break;
            }
            case 2: {
                sb.append("Dial");
                break;
            }
            case 3: {
                sb.append("Dns");
                break;
            }
            case 4: {
                sb.append("Socket");
                break;
            }
            case 5: {
                sb.append("Http");
                break;
            }
            case 6: {
                sb.append("NetMsgXP");
                break;
            }
            case 7: {
                sb.append("EnDecode");
                break;
            }
            case 8: {
                sb.append("Server");
                break;
            }
            case 9: {
                sb.append("Local");
                break;
            }
            case 10: {
                sb.append("Cancel");
                break;
            }
            default: {
                sb.append("errType-").append(type);
                break;
            }

        }

        sb.append("-");
        switch (code) {
            case -1: {
                sb.append("TaskTimeout");
                break;
            }
            case -2: {
                sb.append("TaskRetry");
                break;
            }
            case -3: {
                sb.append("StartTaskFail");
                break;
            }
            case -4: {
                sb.append("AntiAvalanche");
                break;
            }
            case -5: {
                sb.append("ChannelSelect");
                break;
            }
            case -6: {
                sb.append("NoNet");
                break;
            }
            case -7: {
                sb.append("Cancel");
                break;
            }
            case -8: {
                sb.append("Clear");
                break;
            }
            case -9: {
                sb.append("Reset");
                break;
            }
            case -12: {
                sb.append("TaskParam");
                break;
            }
            case -13: {
                sb.append("CgiFrequcencyLimit");
                break;
            }
            case -14: {
                sb.append("ChannelID");
                break;
            }
            default: {
                sb.append("errCode-").append(code);
                break;
            }
        }

        return ImError.of(code, sb.toString());
    }

    private void onPacketReceived(IMPacket.DataPacket.Builder packetResponse) {

        try {
            // Option 0 means success; any other value is an error whose message is the packet's
            // text.
            if (packetResponse.getOption() != 0) {
                // 发生错误，返回
                if (packetResponse.getOption() == ImError.TOKEN_EXPIRED.getCode()) {
                    // The shared constant is passed, not a new ImError, because AuthenticatedTask
                    // tests for it with ==.
                    notifyResult(ImError.TOKEN_EXPIRED);
                } else {
                    notifyResult(ImError.of(packetResponse.getOption(), packetResponse.getText()));
                }
                // Returning here keeps the data of an error reply from being parsed.
                return;
            }

            responseBuilder.mergeFrom(packetResponse.getData());
            // The subclass parses before the listener is called, so side effects such as saving a
            // sent message happen before the caller is told.
            parseResponse(responseBuilder);
            if (successListener != null) {
                successListener.onSuccess(responseBuilder);
            }

        } catch (InvalidProtocolBufferException e) {
            // A malformed payload is reported through failWithMessage with code -1, and the
            // success listener is skipped.
            e.printStackTrace();
            failWithMessage(e.getMessage());
        }
    }


    private void reportError(int type, int code) {
        notifyResult(buildErrorResult(type, code));
    }



    /**
     * failWithCode, failWithMessage and reportError all funnel into notifyResult, the one place
     * where errors are handled.
     */
    public void failWithCode(int code, String message) {
        notifyResult(ImError.of(code, message));
    }

    /**
     * AuthenticatedTask overrides this to intercept TOKEN_EXPIRED; the error is logged after the
     * callback, whether or not a callback is set.
     */
    public void notifyResult(ImError error) {
        if (errorCallback != null) {
            errorCallback.onError(error);
        }


        Log.e("PacketMarsTask error-", "code:" + error.getCode() + ";msg:" + error.getMessage());
    }

    public void failWithMessage(String message) {
        failWithCode(-1, message);
    }

    @Override
    public void onPostDecode(final IMPacket.DataPacket.Builder packetResponse) {
        //调到主线程处理
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs parsing and every callback on the main thread, whichever
        // thread decoding ran on.
        mainThread.post(() -> {
            onPacketReceived(packetResponse);
        });
    }


    /**
     * Called before each encode, including the encode of a resubmitted task; the sequence is the
     * current time in milliseconds, so two packets encoded in the same millisecond share a value.
     */
    @Override
    public void onPreEncode(IMPacket.AuthPacket.Builder packetRequest) {
        //毫秒值
        packetRequest.setSequence(System.currentTimeMillis());
        packetRequest.setActionValue(getActId());
        // The uid comes from the current session; LoginTask overwrites it after this call returns.
        packetRequest.setUid(ImCore.getCurrentUid());
        // fillRequest must run before build, or the subclass's fields would be missing from the
        // serialized data; because the builder is reused, a re-encode serializes its current
        // values again.
        fillRequest(requestBuilder);
        packetRequest.setData(requestBuilder.build().toByteString());
    }

    public abstract void fillRequest(T request);

    /**
     * Called on the main thread with the merged reply, before the success listener.
     */
    public abstract void parseResponse(R response);

    /**
     * Returns this so that setters can be chained; a callback must be set before the result
     * arrives, or it is not called.
     */
    public PacketTask<T, R> setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
        return this;
    }

    public PacketTask<T, R> setSuccessListener(SuccessCallback<R> listener) {
        successListener = listener;
        return this;
    }

    @Override
    public void onTaskEnd(final int type, final int code) {
        // Type 0 means the task ended without a transport error, so nothing is reported; a
        // successful reply is handled through onPostDecode.
        if (type != 0) {
            //调到主线程处理
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(() -> {
                reportError(type, code);
            });
        }
    }

    public interface ErrorCallback {
        void onError(ImError error);
    }


    public interface SuccessCallback<R> {
        void onSuccess(R response);
    }


}
