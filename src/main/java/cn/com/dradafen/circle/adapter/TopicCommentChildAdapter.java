/*
 * Renders each loaded reply under a comment as one styled line: the replier's name in blue, then,
 * when the reply has a target name whose id differs from currentUserId, " 回复 " and the target's
 * name in blue, then a colon and the reply text. currentUserId is fixed per adapter and compared
 * with each reply's target id.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.bean.TopicCommentBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicCommentChildAdapter extends BaseQuickAdapter<TopicCommentBean.ListBean.CommentReplyBean, BaseViewHolder> {

    private Context context;
    private String currentUserId;

    public TopicCommentChildAdapter(Context context, List<TopicCommentBean.ListBean.CommentReplyBean> data, String currentUserId) {
        super(R.layout.item_topic_comment_child, data);
        this.context = context;
        this.currentUserId = currentUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCommentBean.ListBean.CommentReplyBean item) {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(item.getPuidname());
        // The span covers exactly the name appended at offset 0; puidname must be non-null here,
        // and currentUserId must be non-null for the check below.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)), 0, item.getPuidname().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(item.getTpuidname()) && !currentUserId.equals(item.getTpuid())) {
            builder.append(" 回复 ");
            // start is taken after " 回复 " is appended, so the span begins at the target name; e.g.
            // name "Li" gives start 2+4=6 and end 8.
            int start = builder.length();
            int end = start + item.getTpuidname().length();
            builder.append(item.getTpuidname());
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Appended after the spans are set; EXCLUSIVE_EXCLUSIVE spans do not grow over text added
        // at their end, so the colon and content stay uncoloured.
        builder.append(":").append(item.getContent());

        helper.setText(R.id.comment_child_tv, builder);

    }
}
