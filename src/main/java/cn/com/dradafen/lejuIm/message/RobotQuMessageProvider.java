/*
 * Shows the robot's list of common questions in a vertical RecyclerView parsed from the message's
 * question JSON. Tapping a question sends its text back to the conversation's target as a
 * SilenceMessage whose extras carry the message's sinaid and a "meifang" object holding the target
 * id. The chat summary for this message is always the same fixed label.
 */
package cn.com.dradafen.lejuIm.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.lejuIm.adapter.RobotQuMessageAdapter;
import cn.com.dradafen.lejuIm.bean.ImRobotQuListBean;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.message.SilenceMessage;
import com.ralsanex.imlib.model.Message;

import java.util.List;

/**
 * Binds this provider to RobotQuMessage content with the default ProviderConfig settings.
 */
@com.ralsanex.imlib.model.ProviderConfig(messageContent = RobotQuMessage.class)
public class RobotQuMessageProvider extends BaseItemProvider<RobotQuMessage, RobotQuMessageProvider.RobotQuViewHolder> {

    @Override
    public void bindView(final Context context, RobotQuViewHolder viewHolder, int position, RobotQuMessage data, final Message message) {
        RecyclerView recyclerView = viewHolder.recyclerView;
        // Runs on every bind; the divider decoration is only added once per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerDecoration(context, LinearLayoutManager.VERTICAL));
        }
        // With no questions the adapter is cleared, so a recycled row shows no earlier list.
        List<ImRobotQuListBean> list = JSON.parseArray(data.getQuJson(), ImRobotQuListBean.class);
        if (list != null && list.size() > 0) {
            // A new adapter is built on each bind, and its click lambda captures this bind's list,
            // data and message.
            RobotQuMessageAdapter adapter = new RobotQuMessageAdapter(list);
            // tapping a question sends it silently to the conversation
            adapter.setOnItemClickListener((adapter1, view, itemPosition) -> {
                String content = list.get(itemPosition).getQuestion();
                String sinaId = data.getSinaId();
                // Nothing is sent unless both the sinaid and the question text are non-empty.
                if (!TextUtils.isEmpty(sinaId) && !TextUtils.isEmpty(content)) {
                    SilenceMessage silenceMessage = new SilenceMessage();
                    silenceMessage.setContent(content);
                    JSONObject jsonObject = new JSONObject();
                    // The "meifang" extra carries the conversation target's id under "username".
                    jsonObject.put("username", message.getTargetId());
                    silenceMessage.getExtra().put("sinaid", sinaId);
                    silenceMessage.getExtra().put("meifang", jsonObject);
                    // The message goes to the same target id as the conversation this card belongs
                    // to.
                    ImCore.sendContent(message.getTargetId(), silenceMessage);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onItemClick(Context context, RobotQuViewHolder viewHolder, int position, RobotQuMessage data, Message message) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_question_message, null);
        return view;
    }

    @Override
    public RobotQuViewHolder createViewHolder(@NonNull View view) {
        RobotQuViewHolder viewHolder = new RobotQuViewHolder(view);
        return viewHolder;
    }

    @Override
    public Spannable getSummary(RobotQuMessage data) {
        // The summary is the fixed label "常用问题" whatever the message contains.
        return new SpannableString("常用问题");
    }

    public static class RobotQuViewHolder extends BaseViewHolder2 {

        /**
         * Looked up once per holder and reused across binds, which is why bindView checks the
         * decoration count before adding a divider.
         */
        RecyclerView recyclerView;

        public RobotQuViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.item_qu_rv);
        }

    }

}
