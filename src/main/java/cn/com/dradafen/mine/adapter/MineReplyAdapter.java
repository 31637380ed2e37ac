/*
 * Binds reply items to rows from item_mine_reply: the author's avatar, name, time and reply text,
 * plus a card for the topic the reply belongs to. The topic is parsed from the topicinfo string
 * through BaseDataRegistry. When it is present the card is filled and opens TopicDetailActivity on
 * click; otherwise an empty-content placeholder is shown in its place.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.content.Intent;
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
import cn.com.dradafen.mine.bean.MineTopicBean;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.utils.UserManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineReplyAdapter extends BaseQuickAdapter<MineTopicBean.TopicBean,MineReplyAdapter.ViewHolder> {
    private Context context;

    public MineReplyAdapter(Context context, @Nullable List<MineTopicBean.TopicBean> list) {
        super(R.layout.item_mine_reply, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, MineTopicBean.TopicBean s) {
        // A new ImageLoader is made on each bind to load the author's avatar.
        new ImageLoader(context).display(s.getHeaderurl(),viewHolder.iv_head);
        viewHolder.tv_name.setText(s.getPuidname());
        viewHolder.tv_time.setText(s.getCtime_text());
        viewHolder.tv_reply.setText(s.getContent());

        // The topic is parsed only when topicinfo is non-empty and longer than 10 characters; a
        // 2-character value, for example, falls to the placeholder branch.
        if (!TextUtils.isEmpty(s.getTopicinfo()) && s.getTopicinfo().length() > 10) {
            final BaseDataBean topic = BaseDataRegistry.getInstance().parseBean(s.getTopicinfo());
            // The cover falls back to the logged-in user's avatar from UserManager when the topic
            // has no thumbnail.
            new ImageLoader(context).display(TextUtils.isEmpty(topic.getThumbnail()) ? UserManager.getUserInfo(context).getHeaderurl() : topic.getThumbnail(), viewHolder.iv_cover);
            viewHolder.tv_title.setText(topic.getTitle());
            viewHolder.tv_content.setText(topic.getTxt());
            // Both branches set the visibility of the placeholder and the card, because rows are
            // recycled and may still show the other state.
            viewHolder.tv_empty_content.setVisibility(View.GONE);
            viewHolder.layout_content.setVisibility(View.VISIBLE);
            viewHolder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The parsed topic is passed in the extra named topic.
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topic", topic);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.tv_empty_content.setVisibility(View.VISIBLE);
            viewHolder.layout_content.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_head)
        ImageView iv_head;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_reply)
        TextView tv_reply;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_empty_content)
        TextView tv_empty_content;
        @BindView(R.id.layout_content)
        View layout_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
