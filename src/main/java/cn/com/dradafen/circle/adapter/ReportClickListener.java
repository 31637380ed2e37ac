/*
 * Handles the report item of the comment menu: once the hosting activity's login check calls back,
 * it starts QuestiontReportActivity with the topic id as relationid, the comment author's id and
 * name, the comment text, and type "2".
 */
package cn.com.dradafen.circle.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.circle.activity.QuestiontReportActivity;
import cn.com.dradafen.circle.bean.TopicCommentBean;

class ReportClickListener implements View.OnClickListener {
    final CommentMenuClickListener menu;

    ReportClickListener(CommentMenuClickListener menu) {
        this.menu = menu;
    }

    private void openReport(TopicCommentBean.ListBean bean, boolean loggedIn){
        Intent reportIntent = new Intent(menu.adapter.context, QuestiontReportActivity.class);
        reportIntent.putExtra("relationid", menu.adapter.topicId);
        reportIntent.putExtra("puid", bean.getPuid());
        reportIntent.putExtra("type", "2");
        reportIntent.putExtra("name", bean.getPuidname());
        reportIntent.putExtra("content", bean.getContent());
        menu.adapter.context.startActivity(reportIntent);
    }

    /**
     * As with the reply item, the adapter's context must be a BasicActivity or the cast fails.
     */
    @Override
    public void onClick(View view) {
        ((BasicActivity) menu.adapter.context).checkLogin(loggedIn -> openReport(menu.bean, loggedIn));
    }
}
