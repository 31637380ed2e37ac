/*
 * Binds CommentBean reviews to item_evaluation rows, with a hideHead flag fixed at construction
 * that decides whether the avatar is loaded or hidden and sets the time view's flag to its
 * opposite. The two-argument constructor leaves hideHead false, so its rows always load the
 * avatar.
 */
package cn.com.dradafen.agent_shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.bean.CommentBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class EvaluationAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private Context context;
    private boolean hideHead;


    public EvaluationAdapter(Context context, @NonNull List<CommentBean> data) {
        super(R.layout.item_evaluation, data);
        this.context = context;
    }


    public EvaluationAdapter(Context context, @NonNull List<CommentBean> data, boolean hideHead) {
        super(R.layout.item_evaluation, data);
        this.context = context;
        this.hideHead = hideHead;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentBean bean) {
        // The time view's setGone flag is always the inverse of hideHead, and it is set on every
        // bind so a recycled row never keeps an earlier state.
        holder.setGone(R.id.tv_time, !hideHead);
        holder.setText(R.id.tv_name, bean.getUsername());
        holder.setText(R.id.tv_score, bean.getMark() + "");
        holder.setRating(R.id.rating, bean.getMark());
        holder.setText(R.id.tv_time, bean.getCdate_f());
        holder.setText(R.id.tv_content, bean.getComment());
        ImageView iv_head = holder.getView(R.id.iv_head);
        // Visibility is set in both branches because rows are reused; the image is only requested
        // when the avatar is shown, so hidden rows skip ImageLoader entirely.
        if (hideHead) {
            iv_head.setVisibility(View.GONE);
        } else {
            iv_head.setVisibility(View.VISIBLE);
            ImageLoader.get(context).display(bean.getHeaderurl(), iv_head);
        }
    }

}
