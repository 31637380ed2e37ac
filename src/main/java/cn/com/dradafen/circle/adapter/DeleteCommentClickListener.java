/*
 * Sends a request on click to delete one topic comment, reading the context, topic id and comment
 * id through the held CommentMenuClickListener.
 */
package cn.com.dradafen.circle.adapter;

import android.view.View;

import cn.com.dradafen.utils.ServiceApi;

class DeleteCommentClickListener implements View.OnClickListener {
    final CommentMenuClickListener menu;

    DeleteCommentClickListener(CommentMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // With a null callback, toHttpCallback passes no handler, so the deletion's success or
        // failure is not reported back here.
        ServiceApi.deleteTopicComment(menu.adapter.context, menu.adapter.topicId, menu.bean.getCid(), null);
    }
}
