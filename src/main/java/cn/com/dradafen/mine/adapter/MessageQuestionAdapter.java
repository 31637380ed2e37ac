/*
 * Shows MessageQuestionBean replies in item_mine_reply rows through BaseQuickAdapter. Each row
 * shows the answering user's avatar and name, the date and the answer. When the bean's status is
 * "1", the row also shows the question title with an optional cover image and opens
 * QuestionDetailActivity on tap. Otherwise that block is replaced by a fixed notice text. The
 * answerer branch and the status branch each set both the shown and the hidden state, because
 * holders are recycled between beans.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.mine.bean.MessageQuestionBean;
import cn.com.dradafen.question.activity.QuestionDetailActivity;
import com.ralsanex.library.utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageQuestionAdapter extends BaseQuickAdapter<MessageQuestionBean, MessageQuestionAdapter.ViewHolder> {

    private Context context;

    public MessageQuestionAdapter(Context context, @NonNull List<MessageQuestionBean> historyList) {
        super(R.layout.item_mine_reply, historyList);
        this.context = context;
    }


    /**
     * Called by BaseQuickAdapter each time a holder is bound to a bean, including recycled
     * holders.
     */
    @Override
    protected void convert(ViewHolder viewHolder, final MessageQuestionBean bean) {
        // With no answering user, the avatar and name are cleared rather than left over from an
        // earlier bean.
        if (bean.getAnsweruserinfo() != null) {
            new ImageLoader(context).display(bean.getAnsweruserinfo().getHeaderurl(), viewHolder.iv_head);
            viewHolder.tv_name.setText(bean.getAnsweruserinfo().getUsername());
        } else {
            viewHolder.iv_head.setImageDrawable(null);
            viewHolder.tv_name.setText("");
        }
        viewHolder.tv_time.setText(bean.getCdate());
        viewHolder.tv_reply.setText(bean.getAnswer());
        // A null or empty answer hides the reply text; setText runs first in either case.
        viewHolder.tv_reply.setVisibility(TextUtils.isEmpty(bean.getAnswer()) ? View.GONE : View.VISIBLE);

        // Only a status of exactly "1" counts; null or any other value takes the notice branch. In
        // this branch getUserinfo() is read without a null check, so a bean with status "1" must
        // carry userinfo.
        if ("1".equals(bean.getStatus())) {
            // The cover shows the userinfo header image and is hidden when that URL is null or
            // empty.
            if (TextUtils.isEmpty(bean.getUserinfo().getHeaderurl())) {
                viewHolder.iv_cover.setVisibility(View.GONE);
            } else {
                viewHolder.iv_cover.setVisibility(View.VISIBLE);
                new ImageLoader(context).display(bean.getUserinfo().getHeaderurl(), viewHolder.iv_cover);
            }
            viewHolder.tv_content.setText(bean.getTitle());
            viewHolder.tv_empty_content.setVisibility(View.GONE);
            viewHolder.layout_content.setVisibility(View.VISIBLE);
            // A new listener per bind captures this bean, so the detail screen opens with the
            // current question id under the "id" extra.
            viewHolder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("id", bean.getQuestionid());
                    context.startActivity(intent);
                }
            });

        } else {
            // The content block is set to GONE, so any listener left on it from an earlier bind
            // cannot receive taps while this bean is shown.
            viewHolder.tv_empty_content.setVisibility(View.VISIBLE);
            viewHolder.tv_empty_content.setText("抱歉，此问题已被删除。");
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
