/*
 * Handles the second stage of loading a radio button's style icon. Once the checked-state image
 * arrives, it replaces the button's top drawable with a checkable state list built from that image
 * and the unchecked bitmap from the first stage. If the owner has a text color, it also switches
 * the text to a checked/unchecked color pair.
 */
package cn.com.dradafen.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.ralsanex.library.utils.ImageLoader;

class RadioTintLoadCallback extends ImageLoader.ImageLoadListener {
    final StyleTextLoadCallback owner;
    final Bitmap normalBitmap;

    RadioTintLoadCallback(StyleTextLoadCallback owner, Bitmap normalBitmap) {
        this.owner = owner;
        this.normalBitmap = normalBitmap;
    }

    @Override
    public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
        ((RadioButton) owner.targetView).setCompoundDrawables(null, StyleImageUtils.createCheckableDrawable(owner.context,
                loadedImage, normalBitmap), null, null);
        if (!TextUtils.isEmpty(owner.textColor)) {
            ((RadioButton) owner.targetView).setTextColor(StyleImageUtils.createCheckedTextColor(Color.parseColor(owner.textColor), Color.parseColor("#979797")));
        }
    }
}
