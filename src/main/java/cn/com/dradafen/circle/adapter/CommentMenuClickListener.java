/*
 * Opens a bottom menu for one top-level comment when its row is tapped, offering reply and report
 * and, only for the user's own comment, delete. The three fields are shared with the per-item
 * listeners, which read the adapter's context, topic id and reply callback through them.
 */
package cn.com.dradafen.circle.adapter;

import android.view.View;

import cn.com.dradafen.circle.bean.TopicCommentBean;
import cn.com.dradafen.views.BottomMultiRowDialog;

class CommentMenuClickListener implements View.OnClickListener {
    final TopicCommentAdapter adapter;
    final TopicCommentBean.ListBean bean;
    final TopicCommentChildAdapter childAdapter;

    CommentMenuClickListener(TopicCommentAdapter adapter,
                                    TopicCommentBean.ListBean bean,
                                    TopicCommentChildAdapter childAdapter) {
        this.adapter = adapter;
        this.bean = bean;
        this.childAdapter = childAdapter;
    }

    @Override
    public void onClick(View view) {
        BottomMultiRowDialog bottomMultiRowDialog = new BottomMultiRowDialog(adapter.context);
        bottomMultiRowDialog.addBlueItem("回复", new ReplyClickListener(this));
        bottomMultiRowDialog.addBlueItem("举报", new ReportClickListener(this));
        // Delete is added only when the bean marks the comment as the current user's own.
        if (bean.getIs_self()) {
            bottomMultiRowDialog.addBlueItem("删除", new DeleteCommentClickListener(this));
        }
        bottomMultiRowDialog.show();
    }
}
