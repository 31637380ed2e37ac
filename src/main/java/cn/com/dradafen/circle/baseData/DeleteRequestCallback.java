/*
 * Handles the server's answer to a topic delete, walking back through ConfirmDeleteListener and
 * DeleteOptionListener to the FeedMoreListener holding the context, bean, callback and position.
 * The context must be a TitleActivity, since both outcomes show a toast through it.
 */
package cn.com.dradafen.circle.baseData;

import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.base.TitleActivity;

import org.jetbrains.annotations.NotNull;

class DeleteRequestCallback extends ApiRequest.RequestCallBack<String> {
    final ConfirmDeleteListener confirmDeleteListener;

    DeleteRequestCallback(ConfirmDeleteListener confirmDeleteListener) {
        this.confirmDeleteListener = confirmDeleteListener;
    }

    @Override
    public void requestSuccess(String result) {
        // On success the page's OnItemClickListener, when set, receives the deleted bean and its
        // list position.
        OnItemClickListener callback = confirmDeleteListener.deleteOptionListener.feedMoreListener.callback;
        if (callback != null) {
            callback.onItemClick(
                    confirmDeleteListener.deleteOptionListener.feedMoreListener.bean,
                    confirmDeleteListener.deleteOptionListener.feedMoreListener.position);
        }

        ((TitleActivity) confirmDeleteListener.deleteOptionListener.feedMoreListener.context).showShortToast("删除成功");
    }

    @Override
    public void requestFailure(@NotNull String errCode, @NotNull String errMsg) {
        ((TitleActivity) confirmDeleteListener.deleteOptionListener.feedMoreListener.context).showShortToast(errCode);
    }
}
