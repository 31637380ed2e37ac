/*
 * Binds question list rows with the title, the answer count, an answer preview whose answerer name
 * is colored, and tag chips that TagViewUtils builds with fixed sizes.
 */
package cn.com.dradafen.question.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.com.dradafen.R;
import cn.com.dradafen.question.bean.QuestionListBean;
import cn.com.dradafen.utils.TagViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuestionListAdapter extends BaseQuickAdapter<QuestionListBean, BaseViewHolder> {

    private Context context;

    public QuestionListAdapter(Context context, @Nullable List<QuestionListBean> data) {
        super(R.layout.item_question, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_answer_count, item.getAnswercount());

        // The answerer's name is wrapped in a blue font tag and parsed as HTML; the name and
        // content are escaped so they show as plain text.
        String answerContent = "<font color='#64A5FD'>"
                + TextUtils.htmlEncode(String.valueOf(item.getAnswer())) + "</font>: "
                + TextUtils.htmlEncode(String.valueOf(item.getAnswercontent()));
        // An empty or null answerer name shows a fixed placeholder instead, so the HTML preview is
        // parsed only when a name exists.
        helper.setText(R.id.tv_content,
                TextUtils.isEmpty(item.getAnswer()) ? "暂无回答" : Html.fromHtml(answerContent));

        LinearLayout linearTags = helper.getView(R.id.linear_tags);
        // The tag container is refilled from item.getTag() on every bind, with the same gray
        // background and gray text as the chips on the detail screen.
        TagViewUtils.setTagsWithSizes(context, item.getTag(), linearTags, R.drawable.shape_gray_bg_3, 18, 8,
                R.color.text_gray, 11, 8);
    }
}
