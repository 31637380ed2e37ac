/*
 * Binds MineQuestionBean items to rows inflated from item_mine_question, putting each question's
 * title, date and answer count into three text views.
 */
package cn.com.dradafen.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.mine.bean.MineQuestionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineQuestionAdapter extends BaseQuickAdapter<MineQuestionBean,MineQuestionAdapter.ViewHolder> {
    private Context context;
    public MineQuestionAdapter(Context context, @Nullable List<MineQuestionBean> list) {
        super(R.layout.item_mine_question, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, MineQuestionBean bean) {
        // convert runs on every bind, recycled rows included, and sets all three texts each time,
        // so no old text is left.
        viewHolder.tv_question_desc.setText(bean.getTitle());
        viewHolder.tv_question_time.setText(bean.getCdate());
        viewHolder.tv_question_number.setText(bean.getAnswercount());
    }

    /**
     * The constructor's ButterKnife.bind fills the annotated fields before any convert call.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_question_desc)
        TextView tv_question_desc;
        @BindView(R.id.tv_question_time)
        TextView tv_question_time;
        @BindView(R.id.tv_question_number)
        TextView tv_question_number;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
