/*
 * Second step of the delete chain: tapping delete opens a one-entry confirmation sheet whose entry
 * runs ConfirmDeleteListener, so nothing is deleted without a second tap.
 */
package cn.com.dradafen.circle.baseData;

import android.view.View;

import cn.com.dradafen.R;
import cn.com.dradafen.views.BottomMultiRowDialog;

class DeleteOptionListener implements View.OnClickListener {
    final FeedMoreListener feedMoreListener;

    DeleteOptionListener(FeedMoreListener feedMoreListener) {
        this.feedMoreListener = feedMoreListener;
    }

    @Override
    public void onClick(View v) {
        BottomMultiRowDialog dialog = new BottomMultiRowDialog(feedMoreListener.context);
        dialog.addItem("删除动态", R.color.text_red, new ConfirmDeleteListener(this));

        dialog.show();
    }
}
