/*
 * Binds a PublishImgAdapter.ViewHolder's two image fields to views in its item layout, and can
 * later clear them again.
 */
package cn.com.dradafen.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class PublishImgAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PublishImgAdapter.ViewHolder target;

    @UiThread
    public PublishImgAdapter$ViewHolder_ViewBinding(PublishImgAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not an
        // ImageView; the quoted field name appears in that error.
        target.picIv = Utils.findRequiredViewAsType(source, R.id.item_publish_iv, "field 'picIv'", ImageView.class);
        target.delIv = Utils.findRequiredViewAsType(source, R.id.item_publish_del_iv, "field 'delIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishImgAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and fails rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picIv = null;
        target.delIv = null;
    }
}
