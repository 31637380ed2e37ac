/*
 * Binds MessageCommentBean messages to rows from item_mine_topic. Each bind sets the author's
 * avatar and name, the date, an optional reply line, an optional comment line that can start with
 * the target user's name, and a topic card parsed from the bean's topic string. Every optional
 * part is shown or hidden on each bind, so recycled rows keep no old state. The card is shown only
 * for a parsed topic whose status is "1", and tapping it opens TopicDetailActivity.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.activity.TopicDetailActivity;
import cn.com.dradafen.circle.baseData.BaseDataRegistry;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.mine.bean.MessageCommentBean;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.utils.UserManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MineTopicAdapter extends BaseQuickAdapter<MessageCommentBean,MineTopicAdapter.ViewHolder> {
    private Context context;

    public MineTopicAdapter(Context context, @Nullable List<MessageCommentBean> list) {
        super(R.layout.item_mine_topic, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, MessageCommentBean bean) {
        // With no user, the avatar and name are cleared.
        if (bean.getUser() != null) {
            new ImageLoader(context).display(bean.getUser().getHeaderurl(), viewHolder.mine_topic_img);
            viewHolder.tv_topic_name.setText(bean.getUser().getUsername());
        } else {
            viewHolder.mine_topic_img.setImageDrawable(null);
            viewHolder.tv_topic_name.setText("");
        }

        viewHolder.tv_topic_time.setText(bean.getCdate());
        // 话题评价
        if (!TextUtils.isEmpty(bean.getReply())) {
            viewHolder.tv_topic_reply.setVisibility(View.VISIBLE);
            viewHolder.tv_topic_reply.setText(bean.getReply());
        } else {
            viewHolder.tv_topic_reply.setVisibility(View.GONE);
        }
        // 话题评论
        if (bean.getBeuser() != null || !TextUtils.isEmpty(bean.getComment())) {
            // The comment line is shown when there is a target user or a non-empty comment; with
            // neither it is hidden.
            viewHolder.tv_mine_one_reply.setVisibility(View.VISIBLE);
            if (bean.getBeuser() != null) {
                // The target user's name comes first in blue, followed by a colon and then the
                // comment; both are escaped so they show as plain text.
                viewHolder.tv_mine_one_reply.setText(Html.fromHtml("<font color='#5392E4'>" + TextUtils.htmlEncode(String.valueOf(bean.getBeuser().getUsername())) + ":</font>" + TextUtils.htmlEncode(String.valueOf(bean.getComment()))));
            } else {
                // Without a target user, the comment is set as plain text with no name in front.
                viewHolder.tv_mine_one_reply.setText(bean.getComment());
            }
        } else {
            viewHolder.tv_mine_one_reply.setVisibility(View.GONE);
        }

        BaseDataBean topic =null;
        // Topic text that is empty or 10 characters or shorter is not parsed, so topic stays null
        // and the placeholder is shown.
        if (!TextUtils.isEmpty(bean.getTopic()) && bean.getTopic().length() > 10) {
            topic = BaseDataRegistry.getInstance().parseBean(bean.getTopic());
        }
        // Only status "1" shows the card. A parsed topic with status "0", or no topic at all,
        // shows the empty-content placeholder.
        if (topic == null || !"1".equals(topic.getStatus())) {
            viewHolder.tv_empty_content.setVisibility(View.VISIBLE);
            viewHolder.comment_include.setVisibility(View.GONE);
        } else {
            // The cover falls back to the logged-in user's avatar when the topic has no thumbnail.
            new ImageLoader(context).display(TextUtils.isEmpty(topic.getThumbnail()) ? UserManager.getUserInfo(context).getHeaderurl() : topic.getThumbnail(), viewHolder.iv_cover);
            if (bean.getUser() != null) {
                // The card's title row shows the comment author's name, and the topic's title goes
                // in the content row.
                viewHolder.tv_title.setText(bean.getUser().getUsername());
            } else {
                viewHolder.tv_title.setText("");
            }
            viewHolder.tv_content.setText(topic.getTitle());
            viewHolder.tv_empty_content.setVisibility(View.GONE);
            viewHolder.comment_include.setVisibility(View.VISIBLE);
            // topic is reassigned above, so it is not effectively final; the click listener
            // captures this final copy.
            final BaseDataBean clickedTopic = topic;
            viewHolder.comment_include.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topic", clickedTopic);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * ButterKnife.bind in the constructor fills every field before convert uses it.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.mine_topic_img)
        RoundedImageView mine_topic_img;
        @BindView(R.id.tv_topic_name)
        TextView tv_topic_name;
        @BindView(R.id.tv_topic_time)
        TextView tv_topic_time;
        @BindView(R.id.tv_topic_reply)
        TextView tv_topic_reply;
        @BindView(R.id.tv_mine_one_reply)
        TextView tv_mine_one_reply;
        @BindView(R.id.comment_include)
        View comment_include;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_empty_content)
        TextView tv_empty_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
