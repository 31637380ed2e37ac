/*
 * Handles the server's answer to a comment delete by updating the list that DeleteClickListener
 * was created for. Success dismisses the menu, finishes the screen for a top comment and removes
 * the row at the captured position. Failure does nothing, leaving the dialog open.
 */
package cn.com.dradafen.circle.activity;

import cn.com.dradafen.api.ApiRequest;

import androidx.annotation.NonNull;

class DeleteCallback extends ApiRequest.RequestCallBack<String> {
    final DeleteClickListener owner;

    DeleteCallback(DeleteClickListener deleteClickListener) {
        owner = deleteClickListener;
    }

    @Override
    public void requestSuccess(String s) {

        owner.dialog.dismiss();
        if (owner.isTopComment) owner.activity.finish();
        owner.activity.comments.remove(owner.position);
        // An empty list needs only the removal notification.
        if (owner.activity.comments.size() == 0) {
            owner.activity.adapter.notifyItemRemoved(owner.position);
            return;
        }
        owner.activity.adapter.notifyItemRemoved(owner.position);
        // For example, with five rows and position 1 deleted, four remain, so rows 1 to 3 are
        // rebound.
        if (owner.position != owner.activity.comments.size()) { // 如果移除的是最后一个，忽略
            owner.activity.adapter.notifyItemRangeChanged(owner.position, owner.activity.comments.size() - owner.position);
        }
    }

    @Override
    public void requestFailure(@NonNull String s, @NonNull String s1) {

    }
}
