/*
 * Renders a question detail screen as one mixed list. View type 1 is the question itself, type 2
 * is an answer and type 3 is a related question, and the constructor maps each type to its own
 * layout. Binding the question row builds its tag chips in code and records the answer count,
 * which the answer rows read later to label their "other answers" header. Answer rows wire call,
 * chat and profile actions to the answerer's data, and related rows open a new detail screen for
 * their own id.
 */
package cn.com.dradafen.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.question.activity.QuestionDetailActivity;
import cn.com.dradafen.question.bean.QuestionDetailBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class QuestionDetailAdapter extends BaseMultiItemQuickAdapter<QuestionDetailBean, BaseViewHolder> {

    private Context context;
    /**
     * When true, the count shown in the other-answers label is reduced by one.
     */
    private boolean isSelfQuestion;
    /**
     * Written when the question row binds and read by the answer rows, so their label depends on
     * the question row having been bound first. Until then it holds the default 0.
     */
    private int answerCount;

    /**
     * Converted to pixels once, from 18 dp and 8 dp. tagSpacing serves both as the gap between
     * chips and as each chip's horizontal padding.
     */
    private int tagHeight;
    private int tagSpacing;

    public QuestionDetailAdapter(Context context, List<QuestionDetailBean> data, boolean isSelfQuestion) {
        super(data);
        // These numbers must match the item type each QuestionDetailBean reports, because the
        // multi-item adapter picks the layout by that value.
        addItemType(1, R.layout.item_question);
        addItemType(2, R.layout.item_answer);
        addItemType(3, R.layout.item_relevant_question);
        this.context = context;
        this.isSelfQuestion = isSelfQuestion;

        tagHeight = AppUtils2.dp2px(context, 18);
        tagSpacing = AppUtils2.dp2px(this.context, 8);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionDetailBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                answerCount = item.getAnswercount();

                // The boolean gives visibility: true shows the view and false sets it GONE. Here
                // the questioner block is shown and the answer count is hidden.
                helper.setGone(R.id.layout_questioner, true);
                helper.setGone(R.id.tv_answer_count, false);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_name, item.getUser());
                helper.setText(R.id.tv_time, item.getDate() + " 发布");
                // Empty content hides the view instead of leaving a blank line.
                helper.setGone(R.id.tv_content, !TextUtils.isEmpty(item.getContent()));
                helper.setText(R.id.tv_content, item.getContent());

                LinearLayout linearTags = helper.getView(R.id.linear_tags);
                // A recycled row still holds the chips of its previous item, so they are cleared
                // before rebuilding.
                linearTags.removeAllViews();
                final List<String> tags = item.getTag();
                if (tags != null && tags.size() > 0) {
                    for (int i = 0; i < tags.size(); i++) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
                        // Only chips after the first get a left margin; three tags get margins of
                        // 0, 8 dp and 8 dp.
                        if (i > 0) {
                            params.setMargins(tagSpacing, 0, 0, 0);
                        }
                        textView.setLayoutParams(params);
                        textView.setBackgroundResource(R.drawable.shape_gray_bg_3);
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(tagSpacing, 0, tagSpacing, 0);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        textView.setText(tags.get(i));

                        linearTags.addView(textView);
                    }
                }
                break;
            case 2:
                // The best flag shows the best-answer heading, and the first flag shows the header
                // above the remaining answers. The gap shows when either heading is shown.
                helper.setGone(R.id.tv_best_answer, item.isBest());
                helper.setGone(R.id.tv_other_answer, item.isFirst());
                helper.setGone(R.id.view_gap, item.isBest() || item.isFirst());
                // Each badge shows only when its field equals the string "1"; null or any other
                // value hides it.
                helper.setGone(R.id.iv_kaopu, "1".equals(item.getIs_reliable()));
                helper.setGone(R.id.iv_zhuanjia, "1".equals(item.getIs_official()));
                helper.setGone(R.id.iv_wanzhong, "1".equals(item.getHas_bosscomment()));

                ImageView ivHead = helper.getView(R.id.iv_head);
                ImageLoader.get(context).display(item.getHeaderurl(), ivHead);
                // With answerCount 5, isSelfQuestion true gives 4 in the label, and false leaves
                // it at 5.
                helper.setText(R.id.tv_other_answer, "其他" + (answerCount - (isSelfQuestion ? 1 : 0)) + "个回答");
                helper.setText(R.id.tv_name, item.getUsername());
                helper.setText(R.id.tv_score, !TextUtils.isEmpty(item.getMark()) ? "评分: " + item.getMark() : "");
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_time, item.getDate() + " 回答");

                // Listeners are set again on every bind, so a recycled row acts on its current
                // item.
                helper.getView(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEvent(context, "KPqadetails_call_tap");
                        AppUtils2.callPhone(context, item.getPhone());
                    }
                });

                helper.getView(R.id.iv_message).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEvent(context, "KPqadetails_mess_tap");
                        // Stores the answerer's imid, name, avatar, rid and phone with
                        // RongCloudManager, then starts a conversation with the same imid and
                        // name.
                        RongCloudManager.saveLejuUserInfo(item.getImid(), item.getUsername(), item.getHeaderurl(),
                                "", item.getRid(), item.getPhone());
                        RongCloudManager.startConversation(context, item.getImid(), item.getUsername());
                    }
                });

                ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEvent(context, "KPqadetails_ico_tap");
                        // Opens the answerer's page from rid, tpl and role as they come from the
                        // item.
                        AppUtils2.openAgentShop(context, item.getRid(), item.getTpl(), item.getRole());
                    }
                });
                break;
            case 3:
                // Only the first related item shows the related heading and the gap above it.
                helper.setGone(R.id.tv_relevant, item.isFirst());
                helper.setGone(R.id.view_gap, item.isFirst());
                helper.setText(R.id.tv_title, item.getTitle());
                // Appending "" turns the numeric count into text, so it is set as a string and not
                // read as a resource id.
                helper.setText(R.id.tv_answer_count, item.getAnswercount() + "");
                helper.setText(R.id.tv_time, item.getCdate() + " 发布");

                helper.getView(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuestionDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }
}
