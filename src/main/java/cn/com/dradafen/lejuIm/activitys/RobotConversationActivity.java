/*
 * Opens a one-to-one chat with the target given as conversation_id, titled by sina_name or a
 * default, and, when sina_id is present, silently sends that id to the other side. The chat
 * fragment is committed first and the send is posted to the window's decor view, so it runs after
 * onCreate has finished.
 */
package cn.com.dradafen.lejuIm.activitys;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;

import com.ralsanex.imkit.ui.ConversationFragment2;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.message.SilenceMessage;

/**
 * 功能描述：自有 IM 的单聊页（小区智能客服等）。extras：conversation_id（对方 imid）、sina_id、sina_name。
 * 打开时向对方静默发送所在小区（extra sinaid），客服据此回复该小区的常用问题。
 */
public class RobotConversationActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_robot_conversation);
        String sinaName = getIntent().getStringExtra("sina_name");
        // An empty or missing sina_name falls back to the default title.
        setTitleText(TextUtils.isEmpty(sinaName) ? "在线咨询" : sinaName);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.robot_conversation_content, ConversationFragment2.newInstance(getIntent().getStringExtra("conversation_id")))
                .commit();
        String sinaId = getIntent().getStringExtra("sina_id");
        // Without a sina_id nothing is sent; only the chat is shown.
        if (!TextUtils.isEmpty(sinaId)) {
            // 聊天列表显示出来之后再发
            getWindow().getDecorView().post(() -> {
                // This uses the raw sina_name extra, not the fallback title, so it can be null or
                // empty; the sina_id goes into the message's extra map under the key "sinaid".
                SilenceMessage silenceMessage = SilenceMessage.create(sinaName);
                silenceMessage.getExtra().put("sinaid", sinaId);
                ImCore.sendContent(getIntent().getStringExtra("conversation_id"), silenceMessage);
            });
        }
    }
}
