/*
 * Shows one conversation's messages in a reversed RecyclerView with an input bar, loading history
 * pages from DataManager and reacting to its LiveData. onCreateView reads the arguments and looks
 * up the conversation; onViewCreated then runs initView, which builds the adapter, starts the
 * first history load and restores the draft, and bindListeners, which uses that adapter, so the
 * two must run in that order. refreshMessages keeps a timestamp-by-id map to choose between a
 * range insert at position 0 and a full refresh. The fragment also drives hold-to-talk recording,
 * forwards messages through a result activity and saves the input text as a draft in onDestroy.
 */
package com.ralsanex.imkit.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.input.InputEventListener;
import com.ralsanex.imkit.input.InputResult;
import com.ralsanex.imkit.image.BottomDialogUtils;
import com.ralsanex.imkit.media.AudioPlayer;
import com.ralsanex.imkit.media.AudioRecordManager;
import com.ralsanex.imkit.message.TextMessage;
import com.ralsanex.imkit.ui.adapter.ConversationAdapter;
import com.ralsanex.imkit.widget.CustomEmptyView;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.SyncState;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;
import com.ralsanex.imlib.utils.PermissionUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationFragment2 extends Fragment implements InputEventListener {

    private View emptyView;
    private RecyclerView messageList;
    private ConversationAdapter messageAdapter;
    private ImExtension inputExtension;
    private LinearLayoutManager layoutManager;
    private ProgressBar loadingProgressBar;
    private TextView loadingText;

    private ConversationType conversationType = ConversationType.PRIVATE;
    private String targetId;
    private Conversation conversation;
    private List<Message> messages;

    // 是否能加载更多消息
    private boolean loadMoreEnabled = true;

    //是否显示输入栏
    boolean extensionVisible = true;

    /**
     * Set in onCreateView; when history loading is disabled, messages sent more than 10000 ms
     * before this are pruned.
     */
    private long createTime;
    /**
     * Holds the highest adapter timestamp seen in onMessagesChanged; a higher one scrolls the list
     * to position 0.
     */
    private long lastItemCount;
    /**
     * Held while recording, with a two-minute timeout; not reference-counted, so one release frees
     * it.
     */
    private PowerManager.WakeLock voiceWakeLock;
    /**
     * Y of the ACTION_DOWN that started recording; later moves are measured from it against
     * cancelThreshold.
     */
    private float touchStartY;
    private boolean isCancelRecording;
    /**
     * 70 dp converted to pixels in initView, the upward drag that switches recording into cancel
     * state.
     */
    private float cancelThreshold;

    /**
     * Starts a history chain with zero displayable messages counted; used by the load-more
     * listener, the retry text and initView.
     */
    private void reloadHistory() {
        loadHistory(0);
    }

    // 上次加载消息、本次服务器返回有效消息数 (messageMatchCount)
    private void loadHistory(int loadSum) {
        // Nothing is fetched when loading is disabled, which also ends any recursive chain.
        if (!loadMoreEnabled) return;
        // Each call re-reads the last stored version, so a follow-up request continues after the
        // previous batch.
        long lastVersion = DataManager.getLastMessageVersion(targetId);
        showLoading(true);
        DataManager.loadMessageHistory(targetId, lastVersion, new DataManager.SyncCallback() {
            @Override
            public void onError(ImError e) {
                // The adapter marks load-more as failed and the loading row becomes a retry
                // button.
                messageAdapter.loadMoreFail();
                showLoadFailed();
            }

            @Override
            public void onSuccess(List<DataManager.MessageBatch> batches, boolean isEnd, boolean hasMore) {
                // The list is refreshed before the load-more state changes, so the new rows exist
                // when the footer updates.
                refreshMessages();
                if (hasMore) {
                    messageAdapter.loadMoreComplete();
                    messageAdapter.setEnableLoadMore(true);
                } else {
                    messageAdapter.loadMoreEnd();
                }
                showLoading(false);

                // Only displayable messages across all batches count toward the 20-message page.
                int messageMatchCount = 0;
                for (DataManager.MessageBatch batch : batches) {
                    for (Message msg : batch.getMessages()) {
                        if (msg.isDisplayable()) messageMatchCount++;
                    }
                }
                // Example: with loadSum 0 and 8 displayable messages, loadHistory(8) runs; if it
                // adds 15, 23 reaches 20 and the chain stops. It also stops when the server
                // reports no more.
                if (loadSum + messageMatchCount < 20 && hasMore) {
                    loadHistory(loadSum + messageMatchCount);
                }
            }
        });
    }


    /**
     * Replaces the spinner with tappable text whose click calls reloadHistory, restarting the
     * count at 0.
     */
    private void showLoadFailed() {
        loadingProgressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText("加载失败，请点我重试");
        loadingText.setOnClickListener((view) -> {
            onRetryClick(view);
        });
    }

    public static ConversationFragment2 newInstance(String targetId) {
        return newInstanceWithType(targetId, ConversationType.PRIVATE);
    }

    /**
     * The type is stored by name and read back in onCreateView with ConversationType.parse.
     */
    public static ConversationFragment2 newInstanceWithType(String targetId, ConversationType type) {
        ConversationFragment2 fragment = new ConversationFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        bundle.putString("conversationType", type.getName());
        fragment.setArguments(bundle);
        return fragment;
    }


    private long maxTimestamp;
    /**
     * Starting at 0 and Long.MAX_VALUE lets the first message set both bounds.
     */
    private long minTimestamp = Long.MAX_VALUE;

    /**
     * Every message id seen by refreshMessages, mapped to its timestamp; initView clears it so the
     * first refresh redraws everything.
     */
    private Map<Long, Long> timestampById = new HashMap<>();

    private void refreshMessages() {
        int addSum = 0;
        // An empty map means nothing has been drawn yet, so the whole list is redrawn.
        boolean needFullRefresh = timestampById.isEmpty();
        // The maximum is snapshotted before the loop so messages in the same pass do not raise the
        // bar for each other. Example: with a seen maximum of 1000, unseen messages at 1005 and
        // 1010 give addSum 2, while an unseen one at 900 forces a full refresh.
        long seenMaxTimestamp = maxTimestamp;

        for (Message msg : DataManager.getMessageList(targetId)) {
            if (!timestampById.containsKey(msg.getId())) {
                // 比已有消息都新的未见消息计为新插入
                if (msg.getTimestamp() > seenMaxTimestamp) {
                    addSum++;
                } else {
                    // 更早的历史消息，不计入新增
                    needFullRefresh = true;
                }
            }
            // Known ids are written again too, so a changed timestamp replaces the old one.
            timestampById.put(msg.getId(), msg.getTimestamp());
            minTimestamp = Math.min(minTimestamp, msg.getTimestamp());
            maxTimestamp = Math.max(maxTimestamp, msg.getTimestamp());
        }


        if (addSum > 0 && !needFullRefresh) {
            // New messages are inserted at position 0, the position scrollToLatest scrolls to.
            messageAdapter.notifyItemRangeInserted(0, addSum);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        inputExtension.setExtensionClickListener(this);

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag collapses the input panel.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (inputExtension != null) {
                        inputExtension.collapseExtension();
                    }
                }
            }
        });

        // The observers are bound to the view lifecycle, so they stop with the view and are
        // registered again for a new one.
        DataManager.getRefreshLiveData(targetId).observe(getViewLifecycleOwner(), (isSend) -> {
            onMessagesChanged(isSend);
        });

        DataManager.getVersionLiveData(targetId).observe(getViewLifecycleOwner(), (version) -> {
            onLastReadChanged(version);
        });

        // Sync status events drive voice auto-play in onAutoPlayEvent.
        ImCore.getStatusLive().observe(getViewLifecycleOwner(), (syncState) -> {
            onAutoPlayEvent(syncState);
        });

        if (!loadMoreEnabled) {
            // 不加载历史时只保留进入页面前 10 秒以内的消息
            messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    boolean hasRemoved = false;
                    // Walking backwards keeps the unvisited indices stable while items are
                    // removed.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if (messages.get(i).getSentTime() < createTime - 10000) {
                            messages.remove(i);
                            hasRemoved = true;
                        }
                    }
                    if (hasRemoved) {
                        // A full refresh follows removals because the inserted range's positions
                        // no longer match.
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void showLoading(boolean show) {
        loadingProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        loadingText.setVisibility(show ? View.VISIBLE : View.GONE);
        // The text is reset even when hiding, so a failure message does not return the next time
        // loading is shown.
        loadingText.setText("正在加载中...");
    }

    private void initView() {
        // The adapter is given this same list reference, and the pruning observer edits it.
        messages = DataManager.getMessageList(targetId);
        timestampById.clear();

        inputExtension.setConversation(conversationType, targetId);
        inputExtension.setFragment(this);

        // reverseLayout is true, so item 0 is drawn at the bottom.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true);
        messageList.setLayoutManager(layoutManager);

        messageAdapter = new ConversationAdapter(this, targetId, messages, messageList);
        messageAdapter.setLoadMoreListener(this::reloadHistory, messageList, true);
        // Load-more stays off until a history response reports more pages.
        messageAdapter.setEnableLoadMore(false);
        messageAdapter.setEmptyView(emptyView);
        messageList.setAdapter(messageAdapter);

        cancelThreshold = 70 * getResources().getDisplayMetrics().density;
        // Both branches reload, so history is fetched whenever the adapter has fewer than 20 items
        // or the message list is empty.
        if (messageAdapter.getItemCount() == 0 || messages.size() == 0) {
            reloadHistory();
        } else if (messageAdapter.getItemCount() < 20) {
            reloadHistory();
        }

        // Not reference-counted, so repeated acquires during recording are freed by a single
        // release.
        voiceWakeLock = ((PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "im:voiceView");
        voiceWakeLock.setReferenceCounted(false);

        // A saved draft is restored, focused and the soft keyboard is shown.
        if (!TextUtils.isEmpty(conversation.getDraft())) {
            inputExtension.getInputEditText().setText(conversation.getDraft());
            inputExtension.getInputEditText().requestFocus();
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputExtension.getInputEditText(), 0);
        }

        // Applies a visibility set before the view existed.
        if(!extensionVisible){
            inputExtension.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        targetId = requireArguments().getString("targetId");
        conversationType = ConversationType.parse(requireArguments().getString("conversationType"));
        // The conversation gives the draft restored in initView and the read version compared in
        // onMessagesChanged.
        conversation = DataManager.getOrCreateConversation(targetId, conversationType);
        createTime = System.currentTimeMillis();

        View v = inflater.inflate(R.layout.im_fragment_conversation, container, false);
        v.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.im_bg_gray));

        messageList = v.findViewById(R.id.conversation_rv);
        BottomDialogUtils.resetItemAnimator(messageList);
        inputExtension = v.findViewById(R.id.rl_bottom);
        loadingProgressBar = v.findViewById(R.id.con_loading_pb);
        loadingText = v.findViewById(R.id.con_loading_tv);

        // A default empty view is built only when none exists, so a view kept from an earlier
        // creation is reused.
        emptyView = emptyView == null ? CustomEmptyView.builder(getContext()).setContent("暂无消息") : emptyView;
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resizing the window for the keyboard keeps the input bar above it.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        bindListeners();
    }

    private void onRetryClick(View ignored) {
        reloadHistory();
    }

    private void scrollToLatest() {
        messageList.scrollToPosition(0);
    }

    /**
     * Playback is stopped unless VoIP mode is active; the recording is destroyed in both cases.
     */
    private void stopAudioThingsDependsOnVoipMode() {
        if (!AudioPlayer.getInstance().isInVoipMode(getActivity())) {
            AudioPlayer.getInstance().stopPlay();
        }
        AudioRecordManager.getInstance().destroyRecord();
    }

    @Override
    public void onPause() {
        // Audio is stopped only when the activity is not finishing.
        if (!requireActivity().isFinishing()) {
            stopAudioThingsDependsOnVoipMode();
        }
        super.onPause();
        // Undoes the registration made in onResume.
        ImManager.conversations.remove(conversation);
    }

    private void onMessagesChanged(Boolean isSend) {
        refreshMessages();
        // Scrolls to the newest row only when the adapter's maximum timestamp has risen since the
        // last check.
        if (messageAdapter.getMaxTimestamp() > lastItemCount) {
            lastItemCount = messageAdapter.getMaxTimestamp();
            messageList.scrollToPosition(0);
        }

        // For changes not from sending, if the last list item is outgoing, a scroll to the latest
        // row is posted after 100 ms.
        if (!isSend && this.messages != null && this.messages.size() > 0) {
            if (this.messages.get(this.messages.size() - 1).isOutgoing()) {
                new Handler().postDelayed(this::scrollToLatest, 100);
            }
        }

        // A last target timestamp above the stored read version triggers a read-state update.
        if (messageAdapter.getLastTargetTimestamp() > conversation.getReadVersion()) {
            DataManager.onReadStateChanged(targetId);
        }

        // Fewer than 15 messages turns stackFromEnd on; reaching 15 turns it back off.
        if (messages.size() < 15) {
            layoutManager.setStackFromEnd(true);
        } else if (layoutManager.getStackFromEnd()) {
            layoutManager.setStackFromEnd(false);
        }
    }

    private void onLastReadChanged(Long version) {
        // A read version beyond every shown timestamp triggers a sync from that version, but only
        // when history loading is enabled.
        if (version > messageAdapter.getMaxTimestamp() && loadMoreEnabled) {
            DataManager.syncConversationSince(targetId, version);
        }
    }

    /**
     * Only MESSAGE_LIST_EVENT states with event "autoPlayVoice" and a version extra act; the scan
     * covers attached children only, clicks the first whose content container tag equals the
     * version, and plays nothing if that message is off-screen.
     */
    private void onAutoPlayEvent(SyncState state) {
        if (state.getCode() == SyncState.MESSAGE_LIST_EVENT.getCode()) {
            if ("autoPlayVoice".equals(state.getExtras().get("event"))) {
                String version = state.getExtras().get("version");
                if (version != null) {
                    for (int i = 0; i < messageList.getChildCount(); i++) {
                        View child = messageList.getChildAt(i);
                        RecyclerView.ViewHolder holder = messageList.getChildViewHolder(child);
                        if (holder instanceof ConversationAdapter.MessageViewHolder) {
                            final ConversationAdapter.MessageViewHolder msgHolder = (ConversationAdapter.MessageViewHolder) holder;
                            if (version.equals(msgHolder.getContentContainer().getTag())) {
                                msgHolder.getContentContainer().getCurrentInflateView().callOnClick();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // 是否可以加载更多历史消息，默认可以加载
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // loadHistory reads this on every call, but bindListeners reads it once, so the pruning
        // observer depends on the value at view creation.
        this.loadMoreEnabled = loadMoreEnabled;
    }


    //是否显示底部输入栏
    public void setExtensionVisible(boolean extensionVisible) {
        // Applied at once when the view exists; otherwise initView applies it.
        this.extensionVisible = extensionVisible;
        if (inputExtension != null) {
            inputExtension.setVisibility(extensionVisible ? View.VISIBLE : View.GONE);
        }

    }

    //模拟输入栏的点击事件
    public void callExtensionPlugin(int index) {
        if (inputExtension != null) {
            inputExtension.callOnClickExtensionBarPlugin(index);
        }
    }


    /**
     * Request code 104 is handled in onActivityResult, which sends the content to the chosen
     * target.
     */
    public void forwardMessage(MessageContent content) {
        Intent intent = new Intent(requireContext(), ForwardMessageActivity.class);
        intent.putExtra("message", content);
        startActivityForResult(intent, 104);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 finishes the activity whatever the result code.
        if (requestCode == 102) {
            requireActivity().finish();
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null) {
            String id = data.getStringExtra("targetId");
            MessageContent content = data.getParcelableExtra("message");
            if (!TextUtils.isEmpty(id) && content != null) {
                ImCore.sendContent(id, content);
                Toast.makeText(requireContext(), "已发送", Toast.LENGTH_LONG).show();
            }
        } else {
            // Every other result, including a non-OK 104, goes to the input extension's plugins.
            inputExtension.onActivityPluginResult(requestCode, resultCode, data);
        }

    }

    /**
     * This and the other empty callbacks below are required by InputEventListener and do nothing
     * here.
     */
    @Override
    public void onExtensionExpanded(int height) {

    }

    @Override
    public void onExtensionCollapsed() {

    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Empty or whitespace-only text shows a dialog instead of sending.
        if (text.length() > 0 && !text.trim().equals("")) {
            // send removed WorkDraft
            if (!TextUtils.isEmpty(conversation.getDraft())) {
                // The stored draft is cleared so onDestroy does not restore sent text.
                conversation.setDraft("");
            }

            MessageContent content = TextMessage.create(text);
            ImCore.sendContent(targetId, content);
        } else {
            new AlertDialog.Builder(requireActivity()).setMessage("不能输入空消息").
                    setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", null).show();
        }
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        // The permission is requested only on ACTION_DOWN; the move and up branches do not check
        // it.
        if (!PermissionUtils.checkPermissions(getActivity(), permissions) &&
                event.getAction() == MotionEvent.ACTION_DOWN) {
            PermissionUtils.requestPermissions(this, permissions, 100);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stopPlay();
            }
            // When VoIP is unavailable a toast is shown and no recording starts.
            if (!AudioPlayer.getInstance().isVoipAvailable(getActivity())) {
                Toast.makeText(getActivity(),
                        requireContext().getString(R.string.im_voip_occupying), Toast.LENGTH_SHORT).show();
            } else {
                AudioRecordManager.getInstance().startRecord(requireContext(), v.getRootView(), conversationType, targetId);
                touchStartY = event.getY();
                isCancelRecording = false;
                ((Button) v).setText(R.string.im_audio_input_hover);
                // 60 * 2 * 1000 ms gives a two-minute timeout.
                voiceWakeLock.acquire(60 * 2 * 1000L);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: at density 2 the threshold is 140 px, so moving more than 140 px above the
            // start point switches to cancel state once.
            if ((touchStartY - event.getY()) > cancelThreshold && !isCancelRecording) {
                AudioRecordManager.getInstance().willCancelRecord();
                isCancelRecording = true;
                ((Button) v).setText(R.string.im_audio_input);
            } else if ((event.getY() - touchStartY) > -cancelThreshold && isCancelRecording) {
                AudioRecordManager.getInstance().continueRecord();
                isCancelRecording = false;
                ((Button) v).setText(R.string.im_audio_input_hover);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // UP and CANCEL both stop recording; AudioRecordManager was told earlier whether to
            // cancel.
            AudioRecordManager.getInstance().stopRecord();
            ((Button) v).setText(R.string.im_audio_input);
            voiceWakeLock.release();
        }
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup layout) {

    }


    @Override
    public void onEditTextClick(EditText editText) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves key events unconsumed.
        return false;
    }

    @Override
    public void onInputResult(InputResult resultId, int fileSize) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> imageResults, boolean isFullImage) {

    }

    @Override
    public void onLocationResult(double lat, double lon, String content, Uri path) {

    }

    @Override
    public void onMenuClick(int index, int sendCount) {

    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup layout) {

    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup layout) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        String draft = "";
        // A draft is taken only in text mode; otherwise it stays empty.
        if (inputExtension.isTextMode()) {
            draft = inputExtension.getInputEditText().getText().toString();
        }

        // Writes when there is new text or an old draft, so clearing an existing draft stores an
        // empty string.
        if (!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(conversation.getDraft())) {
            String finalDraft = draft;
            DataManager.updateConversation(targetId, (condition) -> {
                condition.setDraft(finalDraft);
            });
        }
        inputExtension.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denied request 100 shows the alert; a granted 100 and every other code go to the
        // extension.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            inputExtension.showRequestPermissionFailedAlter(getResources().getString(R.string.im_permission_grant_needed));
        } else {
            inputExtension.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the removal in onPause, so the conversation is listed only while resumed.
        ImManager.conversations.add(conversation);
    }


}
