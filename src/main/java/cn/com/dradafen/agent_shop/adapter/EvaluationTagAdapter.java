/*
 * Shows each comment tag of an EvaluationBean as one item_evaluation_tag label combining its name
 * and count.
 */
package cn.com.dradafen.agent_shop.adapter;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.bean.EvaluationBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EvaluationTagAdapter extends BaseQuickAdapter<EvaluationBean.CommentTag, BaseViewHolder> {

    public EvaluationTagAdapter(@NonNull List<EvaluationBean.CommentTag> data) {
        super(R.layout.item_evaluation_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EvaluationBean.CommentTag tag) {
        // Name and count are joined as name(count), e.g. tag T with count 3 reads "T(3)".
        holder.setText(R.id.textview, tag.getTagname() + "(" + tag.getCount() + ")");
    }

}
