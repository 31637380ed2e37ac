/*
 * Runs a delete for the comment at a fixed list position chosen when the comment menu was built.
 * It holds the activity, position, dialog and top-comment flag, and hands itself to
 * DeleteCallback, which reads those fields once the server replies.
 */
package cn.com.dradafen.circle.activity;

import android.view.View;

import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.views.BottomMultiRowDialog;

class DeleteClickListener implements View.OnClickListener {
    final ArticleCommentDetailActivity activity;
    final int position;
    final BottomMultiRowDialog dialog;
    final boolean isTopComment;

    DeleteClickListener(ArticleCommentDetailActivity adapter, int position, BottomMultiRowDialog dialog, boolean isTopComment) {
        this.activity = adapter;
        this.position = position;
        this.dialog = dialog;
        this.isTopComment = isTopComment;
    }

    @Override
    public void onClick(View v) {
        // Returns early when position is past the last comment (size or more).
        if (activity.comments.size() <= position) {
            return;
        }
        // The comment's rid and cid identify it to the server.
        ServiceApi.deleteTopicComment(activity,activity.comments.get(position).getRid(),activity.comments.get(position).getCid(), new DeleteCallback(this));
    }
}
