/*
 * Final step of the delete chain: the confirmed tap asks the server to delete the topic, reaching
 * context and bean back through DeleteOptionListener and FeedMoreListener.
 */
package cn.com.dradafen.circle.baseData;

import android.view.View;

import cn.com.dradafen.utils.ServiceApi;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteOptionListener deleteOptionListener;

    ConfirmDeleteListener(DeleteOptionListener deleteOptionListener) {
        this.deleteOptionListener = deleteOptionListener;
    }

    @Override
    public void onClick(View v) {
        ServiceApi.deleteTopic(deleteOptionListener.feedMoreListener.context, deleteOptionListener.feedMoreListener.bean.getTid(),
                new DeleteRequestCallback(this));
    }
}
