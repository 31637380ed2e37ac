package cn.com.dradafen.lejuIm.activitys;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;

import com.ralsanex.imkit.ui.ConversationFragment2;

/**
 * 功能描述：自有 IM 的单聊页（小区智能客服等）。extras：conversation_id（对方 imid）、sina_id、sina_name
 */
public class RobotConversationActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_robot_conversation);
        String sinaName = getIntent().getStringExtra("sina_name");
        setTitleText(TextUtils.isEmpty(sinaName) ? "在线咨询" : sinaName);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.robot_conversation_content, ConversationFragment2.newInstance(getIntent().getStringExtra("conversation_id")))
                .commit();
    }
}
