/*
 * Handles the reply item of the comment menu: after the hosting activity's login check calls back,
 * it hands the comment's id, author id and name, loaded replies and the child adapter showing them
 * to the adapter's reply callback.
 */
package cn.com.dradafen.circle.adapter;

import android.view.View;

import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.circle.bean.TopicCommentBean;

class ReplyClickListener implements View.OnClickListener {
    final CommentMenuClickListener menu;

    ReplyClickListener(CommentMenuClickListener menu) {
        this.menu = menu;
    }

    /**
     * Does nothing when no reply callback was set on the adapter.
     */
    private void requestReply(TopicCommentBean.ListBean bean, TopicCommentChildAdapter childAdapter, boolean loggedIn){
        if (menu.adapter.replyListener != null){
            menu.adapter.replyListener.onReply(bean.getCid(),
                    bean.getPuid(),
                    bean.getPuidname(),
                    bean.getComment_reply(),
                    childAdapter);
        }
    }

    /**
     * The adapter's context must be a BasicActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((BasicActivity) menu.adapter.context).checkLogin(loggedIn -> requestReply(menu.bean, menu.childAdapter, loggedIn));
    }
}
