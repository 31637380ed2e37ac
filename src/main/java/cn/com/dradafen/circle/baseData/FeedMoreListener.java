/*
 * Opens the more-actions sheet for one feed item, with a share entry and a delete entry. It keeps
 * the context, bean, item callback and list position it was bound with, and the delete path,
 * DeleteOptionListener then ConfirmDeleteListener then DeleteRequestCallback, reads them back
 * through this instance.
 */
package cn.com.dradafen.circle.baseData;

import android.content.Context;
import android.view.View;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.views.BottomMultiRowDialog;
import cn.com.dradafen.views.ShareDialog;

final class FeedMoreListener implements View.OnClickListener {
    final Context context;
    final BaseDataBean bean;
    final OnItemClickListener callback;
    final int position;

    FeedMoreListener(Context context, BaseDataBean bean, OnItemClickListener callback, int position) {
        this.context = context;
        this.bean = bean;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BottomMultiRowDialog dialog = new BottomMultiRowDialog(context);
        dialog.addItem("分享", R.color.text_gray_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(context, "dianjidongtaisharekey");

                new ShareDialog(context, bean.getTitle(), bean.getTxt(), bean.getThumbnail(),
                        bean.getShare_url()).show();
            }
        });
        // Passing this lets the delete chain reach the same bean and position after the
        // confirmation sheet.
        dialog.addItem("删除", R.color.text_red, new DeleteOptionListener(this));

        dialog.show();
    }
}
