/*
 * Asks for confirmation before an image is deleted, passing itself to ConfirmDeleteListener, which
 * reads its adapter and position.
 */
package cn.com.dradafen.circle.adapter;

import android.view.View;

import cn.com.dradafen.base.TitleActivity;

class DeleteClickListener implements View.OnClickListener {
    final PublishImgAdapter adapter;
    final int position;

    DeleteClickListener(PublishImgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The adapter's activity must be a TitleActivity, or this cast throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((TitleActivity) adapter.activity).fragmentHelper.showCancelable("确定删除这张图片？", new ConfirmDeleteListener(this));
    }
}
