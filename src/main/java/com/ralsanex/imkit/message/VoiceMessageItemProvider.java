/*
 * Renders a voice message bubble whose width grows with its duration, and starts or stops playback
 * through the shared AudioPlayer on click. bindView and onItemClick both resolve the play path
 * with getPlayPath, which prefers an existing local file over the remote URI. The path is stored
 * as the state label's tag, so playback callbacks only relabel a holder that still shows that
 * message after list recycling. playingHolder is shared by every message this provider instance
 * binds, and points at the last holder found playing or clicked.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.media.AudioPlayer;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;
import com.ralsanex.imlib.utils.DisplayUtils;

import java.io.File;

/**
 * 语音消息：显示时长，点击播放，再点停止
 */
@ProviderConfig(messageContent = VoiceMessage.class, showReadState = true)
public class VoiceMessageItemProvider extends BaseItemProvider<VoiceMessage, VoiceMessageItemProvider.VoiceViewHolder> {

    /**
     * Holder last bound while its path was playing, or last clicked; onStart and onStop relabel it
     * as well as the clicked holder.
     */
    private VoiceViewHolder playingHolder;

    /**
     * 气泡随时长变宽：1 秒 70dp，每多 1 秒加 3dp，最宽 200dp
     */
    @Override
    public void bindView(Context context, VoiceViewHolder holder, int position, VoiceMessage data, Message message) {
        holder.durationView.setText(data.getDuration() + "\"");
        // Example: 10 seconds gives 70 + 9 * 3 = 97dp, and 0 or 1 second gives 70dp; from 45
        // seconds on, the 202dp result is capped at 200.
        int width = Math.min(200, 70 + Math.max(0, data.getDuration() - 1) * 3);
        holder.itemView.setMinimumWidth(DisplayUtils.dpToPx(context, width));
        String path = getPlayPath(data);
        // The tag lets updateState check that this holder still shows this path after recycling;
        // it is null when no path exists.
        holder.stateView.setTag(path);
        boolean playing = path != null && path.equals(AudioPlayer.getInstance().getPlayingPath());
        if (playing) {
            playingHolder = holder;
        }
        holder.stateView.setText(playing ? "播放中" : "语音");
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_voice_message, null);
    }

    @Override
    public Spannable getSummary(VoiceMessage data) {
        return new SpannableString("[语音]");
    }

    @Override
    public VoiceViewHolder createViewHolder(@NonNull View view) {
        return new VoiceViewHolder(view);
    }

    /**
     * 本地录音文件还在时播放本地文件，否则播放远端地址
     */
    @Override
    public void onItemClick(Context context, VoiceViewHolder holder, int position, VoiceMessage content, Message message) {
        String path = getPlayPath(content);
        if (path == null) {
            Toast.makeText(context, "语音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        AudioPlayer player = AudioPlayer.getInstance();
        // Clicking the message that is already playing stops it instead of restarting it.
        if (path.equals(player.getPlayingPath())) {
            player.stopPlay();
            return;
        }
        if (!player.isVoipAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.im_voip_occupying), Toast.LENGTH_SHORT).show();
            return;
        }
        // Recorded before startPlay; the callbacks relabel both the clicked holder and whatever
        // holder playingHolder points to by then, each only if its tag still matches this path.
        playingHolder = holder;
        player.startPlay(context, path, new AudioPlayer.PlayListener() {
            @Override
            public void onStart(String playPath) {
                updateState(holder, path, "播放中");
                updateState(playingHolder, path, "播放中");
            }

            @Override
            public void onStop(String playPath) {
                updateState(holder, path, "语音");
                updateState(playingHolder, path, "语音");
            }
        });
    }

    private void updateState(VoiceViewHolder target, String path, String text) {
        // A label changes only when the holder's tag still equals this path, so a recycled holder
        // now showing another message keeps its own label.
        if (target != null && path.equals(target.stateView.getTag())) {
            target.stateView.setText(text);
        }
    }

    private String getPlayPath(VoiceMessage data) {
        // A local path counts only while its file still exists; otherwise an empty fileUri yields
        // null, which onItemClick reports as a missing file.
        if (!TextUtils.isEmpty(data.getLocalUrl()) && new File(data.getLocalUrl()).exists()) {
            return data.getLocalUrl();
        }
        return TextUtils.isEmpty(data.getFileUri()) ? null : data.getFileUri();
    }

    public static class VoiceViewHolder extends BaseViewHolder2 {
        TextView stateView;
        TextView durationView;

        public VoiceViewHolder(@NonNull View view) {
            super(view);
            this.stateView = view.findViewById(R.id.voice_message_state_tv);
            this.durationView = view.findViewById(R.id.voice_message_duration_tv);
        }
    }
}
