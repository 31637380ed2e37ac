/*
 * Binds child options to text cells that show each option's name, with a red-border background for
 * checked options and a gray background for the rest.
 */
package cn.com.dradafen.question.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dradafen.R;
import cn.com.dradafen.question.bean.QuestionPresetBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChildOptionAdapter extends BaseQuickAdapter<QuestionPresetBean.TypeData, BaseViewHolder> {
    public ChildOptionAdapter( @Nullable List<QuestionPresetBean.TypeData> data) {
        super(R.layout.item_question_option_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionPresetBean.TypeData item) {
        TextView textView = helper.getView(R.id.textview);
        textView.setText(item.getName());
        // Both branches set the background, so a recycled cell never keeps the previous item's
        // drawable.
        if (item.isChecked()) {
            textView.setBackgroundResource(R.drawable.shape_red_border);
        } else {
            textView.setBackgroundResource(R.drawable.shape_gray_bg_3);
        }
    }
}
