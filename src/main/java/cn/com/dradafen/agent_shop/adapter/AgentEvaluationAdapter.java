/*
 * Binds each CommentBean to one item_agent_evaluation row: the user name, a score label and rating
 * bar both taken from the mark, the comment text, and an avatar loaded from the header URL through
 * ImageLoader using the context given at construction.
 */
package cn.com.dradafen.agent_shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.bean.CommentBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class AgentEvaluationAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private Context context;

    public AgentEvaluationAdapter(Context context, @NonNull List<CommentBean> data) {
        super(R.layout.item_agent_evaluation, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentBean bean) {
        holder.setText(R.id.tv_name, bean.getUsername());
        // The same mark feeds both the suffixed score label and the rating bar on the next line,
        // so the two always show one value.
        holder.setText(R.id.tv_score, bean.getMark() + "分");
        holder.setRating(R.id.rating, bean.getMark());
        holder.setText(R.id.tv_content, bean.getComment());
        ImageView iv_head = holder.getView(R.id.iv_head);
        ImageLoader.get(context).display(bean.getHeaderurl(), iv_head);
    }

}
