/*
 * Displays the top-level comments of one topic and drives their interactions. For each comment,
 * convert fills the row, wires a praise toggle that calls the praise or unpraise API and patches
 * the bean on success, and builds a nested TopicCommentChildAdapter over the comment's loaded
 * replies. Row taps open CommentMenuClickListener, which reads context, topicId and replyListener
 * from this adapter; taps on a reply or the more-replies link open ArticleCommentDetailActivity.
 * Context must be a BasicActivity for the login checks.
 */
package cn.com.dradafen.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.PersonalShopActivity;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.api.EsfService;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.activity.ArticleCommentDetailActivity;
import cn.com.dradafen.circle.bean.TopicCommentBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentAdapter extends BaseQuickAdapter<TopicCommentBean.ListBean, TopicCommentAdapter.ViewHolder> {

    /**
     * Gives the receiver the live reply list and the child adapter that displays it, along with
     * the comment id and its author's id and name.
     */
    public interface ReplyCallback{
        void onReply(String cid, String puid, String puidname, List<TopicCommentBean.ListBean.CommentReplyBean> list, TopicCommentChildAdapter adapter);
    }

    /**
     * Package-visible so the menu listeners can read them; context is cast to BasicActivity on
     * clicks and used to start activities.
     */
    Context context;
    String topicId;
    ReplyCallback replyListener;

    public void setReplyListener(ReplyCallback replyListener) {
        this.replyListener = replyListener;
    }

    public TopicCommentAdapter(Context context, String topicId, List<TopicCommentBean.ListBean> data) {
        super(R.layout.item_topic_comment, data);
        this.context = context;
        this.topicId = topicId;
    }

    @Override
    protected void convert(ViewHolder holder, TopicCommentBean.ListBean item) {

        ImageLoader.get(context).display(item.getPuidheader(), holder.commentIv);
        holder.nameTv.setText(item.getPuidname());
        holder.contentTv.setText(item.getContent());
        holder.dateTv.setText(item.getCtime_text());
        holder.thumbTv.setText(String.valueOf(item.getPraise()));
        holder.thumbTv.setTextColor(ContextCompat.getColor(context,
                item.getIs_praise() ? R.color.title_red : R.color.text_gray_dark));
        holder.thumbTv.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context,
                        item.getIs_praise()  ? R.mipmap.icon_thumb_selected: R.mipmap.icon_thumb),
                null, null, null);
        // A new listener replaces the previous item's on every bind, so it always acts on the item
        // currently shown.
        holder.thumbTv.setOnClickListener(new View.OnClickListener() {
            private void togglePraise(TopicCommentBean.ListBean bean, boolean loggedIn){
                EsfService service = ApiRequest.provideEsfService(TopicCommentAdapter.this.context);
                // The request depends on the state at tap time: an already-praised comment is
                // unpraised, otherwise praised.
                ApiRequest.doAsyncRequest(TopicCommentAdapter.this.context,
                        bean.getIs_praise() ?
                                service.topicCommentUnPraise(bean.getCid()) :
                                service.topicCommentPraise(bean.getCid()),
                        new ApiRequest.RequestCallBack<String>() {
                            @Override
                            public void requestSuccess(String result) {
                                // Worked case: praise 5 and not praised sends the praise request;
                                // on success the count becomes 6 and is_praise becomes "1". The
                                // flag is read before it is flipped, so these two statements must
                                // stay in this order.
                                bean.setPraise(String.valueOf(
                                        bean.getPraise() + (bean.getIs_praise()?-1:1)
                                ));
                                bean.setIs_praise(bean.getIs_praise() ? "0" : "1");
                                // Rebinds every row, not just this one, to show the new count and
                                // icon.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void requestFailure(@NonNull String statusCode, @NonNull String src) {
                                // On failure the bean is left unchanged; the status code is
                                // toasted only when the context is a TitleActivity.
                                if (context instanceof TitleActivity){
                                    ((TitleActivity) context).showShortToast(statusCode);
                                }
                            }
                        });
            }
            @Override
            public void onClick(View view) {
                ((BasicActivity) context).checkLogin(loggedIn -> togglePraise(item, loggedIn));
            }
        });

        // Stores an empty list on the bean in place of null, so the child adapter and the size
        // checks below share one non-null list.
        if (item.getComment_reply()==null){
            item.setComment_reply(new ArrayList<>());
        }
        // A fresh child adapter is built on every bind; it gets the comment author's id to compare
        // against each reply's target.
        TopicCommentChildAdapter childAdapter = new TopicCommentChildAdapter(context, item.getComment_reply(), item.getPuid());
        holder.childRv.setLayoutManager(new LinearLayoutManager(context));
        holder.childRv.setAdapter(childAdapter);

        // getReply is the reply count while only some replies are loaded; e.g. count 7 with 3
        // loaded shows "更多 4 条回复" (4 more replies).
        if (item.getComment_reply().size() < item.getReply()){
            holder.childMoreTv.setVisibility(View.VISIBLE);
            holder.childMoreTv.setText("更多 " + (item.getReply() - item.getComment_reply().size()) + " 条回复");
        } else {
            holder.childMoreTv.setVisibility(View.GONE);
        }
        // The reply block is hidden when no replies are loaded, even if the count says more exist.
        holder.childLay.setVisibility((item.getComment_reply()==null || item.getComment_reply().size()<=0) ? View.GONE:View.VISIBLE);

        childAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openCommentDetail(item.getCid(), item);
            }
        });

        // A row tap opens the reply and report menu for this comment.
        holder.itemView.setOnClickListener(new CommentMenuClickListener(this, item, childAdapter));

        holder.childMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCommentDetail(item.getCid(), item);
            }
        });
        // Overrides the count check above: with no loaded replies the more link stays hidden even
        // when the count is positive.
        if(item.getComment_reply().isEmpty()){
            holder.childMoreTv.setVisibility(View.GONE);
        }

        holder.commentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEvent(context, "KPText_compic_tap");
                // Avatar taps are always logged, but the agent shop opens only when not already
                // inside PersonalShopActivity.
                if (!(context instanceof PersonalShopActivity))
                    AppUtils2.openAgentShop(context, item.getRid(), item.getTpl(), item.getRole());
            }
        });
    }

    /**
     * The whole bean is passed as an extra, so ListBean must be Parcelable or Serializable for
     * putExtra to accept it.
     */
    private void openCommentDetail(String commentId, TopicCommentBean.ListBean itemData){
        Intent intent = new Intent(context, ArticleCommentDetailActivity.class);
        intent.putExtra("cid", commentId);
        intent.putExtra("tid", topicId);
        intent.putExtra("bean", itemData);
        context.startActivity(intent);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields from the row view, so each id must
     * exist in item_topic_comment with the declared type.
     */
    static class ViewHolder extends BaseViewHolder{
        @BindView(R.id.comment_iv) RoundedImageView commentIv;
        @BindView(R.id.comment_name_tv) TextView nameTv;
        @BindView(R.id.comment_date_tv) TextView dateTv;
        @BindView(R.id.comment_content_tv) TextView contentTv;
        @BindView(R.id.comment_thumb_tv) TextView thumbTv;
        @BindView(R.id.comment_child_lay) RelativeLayout childLay;
        @BindView(R.id.comment_child_rv) RecyclerView childRv;
        @BindView(R.id.comment_more_child_tv) TextView childMoreTv;
        @BindView(R.id.comment_go_detail_tv) TextView goDetailTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
