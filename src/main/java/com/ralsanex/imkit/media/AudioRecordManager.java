/*
 * Drives hold-to-talk recording from one shared instance. startRecord discards any earlier take,
 * records AAC into the cache dir, shows a centred status popup and arms a 60 s timer. As the
 * finger moves, willCancelRecord and continueRecord flip a flag and the popup text. stopRecord,
 * called on release or by the timer, measures the duration, releases the recorder, and either
 * deletes the file or wraps it in a VoiceMessage sent to the stored conversation. destroyRecord
 * throws a take away without sending. All timing runs on a main-looper Handler.
 */
package com.ralsanex.imkit.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.imkit.message.VoiceMessage;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.ImLog;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.utils.DensityUtils;

import java.io.File;

/**
 * 按住说话：录音、上滑取消、松开发送语音消息。录音最长 60 秒，到时自动发送；短于 1 秒不发送。
 */
public class AudioRecordManager {
    private static final AudioRecordManager instance = new AudioRecordManager();
    private static final int MAX_DURATION_SECONDS = 60;
    private static final int MIN_DURATION_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper after MAX_DURATION_SECONDS, so a take that reaches the limit goes
     * through the same stop path as lifting the finger.
     */
    private final Runnable timeoutTask = this::stopRecord;

    /**
     * Application context, so the long-lived singleton holds no Activity; stopRecord uses it for
     * toasts.
     */
    private Context context;
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    /**
     * Set while the finger is in the cancel zone; stopRecord reads it to choose between discarding
     * and sending.
     */
    private boolean willCancel;
    private ConversationType conversationType;
    private String targetId;
    private PopupWindow statusWindow;
    private TextView statusText;

    public static AudioRecordManager getInstance() {
        return instance;
    }

    public void startRecord(Context context, View rootView, ConversationType conversationType, String targetId) {
        // Any recording still running is discarded first, so at most one take exists and its old
        // file is deleted.
        destroyRecord();
        this.context = context.getApplicationContext();
        this.conversationType = conversationType;
        this.targetId = targetId;
        willCancel = false;
        audioFile = new File(context.getCacheDir(), "im_voice_" + System.currentTimeMillis() + ".aac");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            ImLog.errorWithException("AudioRecordManager", "startRecord", e);
            Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
            // destroyRecord releases the half-set-up recorder and deletes the empty file; no timer
            // or popup has been created yet at this point.
            destroyRecord();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        showStatus(context, rootView);
        // The timer is armed only after recording has really started, so a failed start leaves
        // nothing to cancel.
        handler.postDelayed(timeoutTask, MAX_DURATION_SECONDS * 1000L);
    }

    /**
     * 手指上滑超过阈值：松开后不发送
     */
    public void willCancelRecord() {
        willCancel = true;
        setStatusText("松开手指，取消发送");
    }

    /**
     * 手指滑回：松开后照常发送
     */
    public void continueRecord() {
        willCancel = false;
        setStatusText("手指上滑，取消发送");
    }

    /**
     * 结束录音：取消或太短时丢弃，否则作为语音消息发给当前会话
     */
    public void stopRecord() {
        if (recorder == null) {
            // Returns early when no recording is active, for example when the timeout has already
            // sent the take and the finger is lifted afterwards.
            return;
        }
        // Measured before the recorder is released, so teardown time does not count toward the
        // duration.
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = releaseRecorder();
        File file = audioFile;
        // Cleared early so that a later destroyRecord cannot delete a file that is being sent.
        audioFile = null;
        dismissStatus();
        // A cancelled take, or one where stop threw because nothing was captured, is deleted
        // without sending a message.
        if (willCancel || !stopped || file == null) {
            deleteFile(file);
            return;
        }
        if (duration < MIN_DURATION_MILLIS) {
            deleteFile(file);
            Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // Milliseconds are rounded to whole seconds and capped at 60. For example, 1499 ms gives 1
        // s and 59600 ms gives 60 s; a timer stop at 60600 ms rounds to 61 and is capped to 60.
        VoiceMessage voiceMessage = VoiceMessage.create((int) Math.min(MAX_DURATION_SECONDS, Math.round(duration / 1000.0)));
        voiceMessage.setLocalUrl(file.getAbsolutePath());
        // The sender is the current user, and both the message target and the send target are the
        // stored targetId.
        ImCore.sendToConversation(targetId, Message.obtain(targetId, ImCore.getCurrentUid(), conversationType, voiceMessage));
    }

    /**
     * 放弃当前录音（离开页面时），不发送
     */
    public void destroyRecord() {
        // releaseRecorder expects a non-null recorder, which is why both this method and
        // stopRecord check first.
        if (recorder != null) {
            releaseRecorder();
        }
        deleteFile(audioFile);
        audioFile = null;
        dismissStatus();
    }

    /**
     * 返回录音是否正常结束
     */
    private boolean releaseRecorder() {
        // Removing the timeout first keeps the timer from stopping a later recording.
        handler.removeCallbacks(timeoutTask);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有录到数据，stop 会抛出
            stopped = false;
        }
        recorder.release();
        recorder = null;
        return stopped;
    }

    private void deleteFile(File file) {
        if (file != null && file.exists() && !file.delete()) {
            ImLog.errorKv("AudioRecordManager", "delete failed " + file);
        }
    }

    private void showStatus(Context context, View rootView) {
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusText.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 20);
        statusText.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        statusText.setBackground(background);
        statusText.setText("手指上滑，取消发送");
        statusWindow = new PopupWindow(statusText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without a window token the popup cannot be attached, so it is created but not shown;
        // dismissStatus checks isShowing before dismissing it.
        if (rootView != null && rootView.getWindowToken() != null) {
            statusWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    private void setStatusText(String text) {
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    private void dismissStatus() {
        if (statusWindow != null && statusWindow.isShowing()) {
            statusWindow.dismiss();
        }
        statusWindow = null;
        statusText = null;
    }
}
