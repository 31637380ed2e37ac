/*
 * Lets the user pick an existing conversation as the forward target and returns it to the caller
 * as an activity result. The content arrives as the parcelable extra "message" and goes back
 * unchanged under the same key, together with "targetId"; nothing is sent here. Tapping a
 * conversation opens a confirm dialog, and only its positive button sets RESULT_OK and finishes.
 */
package com.ralsanex.imkit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.adapter.ForwardConversationAdapter;
import com.ralsanex.imkit.widget.CustomEmptyView;
import com.ralsanex.imkit.widget.DividerDecoration;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.MessageContent;

/**
 * 选择转发目标：列出已有会话，确认后把目标 targetId 和原消息内容 message 交回会话页，由会话页发送
 */
public class ForwardMessageActivity extends AppCompatActivity {
    /**
     * Held from onCreate until confirmation so it can be echoed back in the result.
     */
    private MessageContent content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_forward_message);
        content = getIntent().getParcelableExtra("message");

        TextView titleText = findViewById(R.id.im_forward_title_tv);
        titleText.setText("选择一个聊天");
        RecyclerView recyclerView = findViewById(R.id.im_forward_conversation_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, 1));
        // The conversation list is read once here; later changes do not appear while this activity
        // is showing.
        ForwardConversationAdapter adapter = new ForwardConversationAdapter(this, DataManager.getConversationList());
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(CustomEmptyView.builder(this).setContent("暂无会话"));
        adapter.setOnForwardSelectListener(this::confirmForward);
    }

    private void confirmForward(Conversation conversation) {
        // Falls back to the target id when the conversation has no title.
        String name = TextUtils.isEmpty(conversation.getConversationTitle()) ? conversation.getTargetId() : conversation.getConversationTitle();
        new AlertDialog.Builder(this)
                .setMessage("发送给：" + name)
                .setPositiveButton("发送", (dialog, which) -> {
                    Intent data = new Intent();
                    data.putExtra("targetId", conversation.getTargetId());
                    data.putExtra("message", content);
                    setResult(RESULT_OK, data);
                    finish();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
