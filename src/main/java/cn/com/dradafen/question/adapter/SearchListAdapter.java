/*
 * Lists search results in the related-question layout, with its heading, gap and divider hidden,
 * and highlights every occurrence of the current keyword in each title. setKeyword affects only
 * rows bound after the call; rows already on screen keep their old highlight until they are
 * rebound.
 */
package cn.com.dradafen.question.adapter;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.dradafen.R;
import cn.com.dradafen.question.bean.QuestionListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchListAdapter extends BaseQuickAdapter<QuestionListBean, BaseViewHolder> {

    private String keyword;

    public SearchListAdapter(String keyword, @Nullable List<QuestionListBean> data) {
        super(R.layout.item_relevant_question, data);
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionListBean item) {
        helper.setGone(R.id.tv_relevant, false);
        helper.setGone(R.id.view_gap, false);
        helper.setGone(R.id.view_line, false);
        // An empty keyword skips highlighting; otherwise indexOf would match an empty string at
        // the same index every time and the loop would never advance.
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is escaped once here and reused for every match.
            String highlight_str = "<font color='#F6412B'>" + TextUtils.htmlEncode(keyword) + "</font>";
            String title = item.getTitle();
            StringBuilder sb = new StringBuilder();
            int start = 0;
            int idx;
            // Scans left to right for non-overlapping matches and escapes the text between them.
            // With keyword "ab" and title "abcab", the result is a highlight, an escaped "c",
            // another highlight and then an empty tail.
            while ((idx = title.indexOf(keyword, start)) >= 0) {
                sb.append(TextUtils.htmlEncode(title.substring(start, idx))).append(highlight_str);
                start = idx + keyword.length();
            }
            sb.append(TextUtils.htmlEncode(title.substring(start)));
            helper.setText(R.id.tv_title, Html.fromHtml(sb.toString()));
        } else {
            helper.setText(R.id.tv_title, item.getTitle());
        }
        helper.setText(R.id.tv_answer_count, item.getAnswercount());
        helper.setText(R.id.tv_time, item.getDate());
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
