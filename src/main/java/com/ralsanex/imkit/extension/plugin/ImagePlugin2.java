/*
 * Swaps the camera for a gallery picker and keeps everything else from CameraPlugin: the camera
 * and storage permission check, request code 188, and sending each picked image with a valid size
 * as an ImageMessage.
 */
package com.ralsanex.imkit.extension.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.ImCore;
import com.luck.picture.lib.PictureSelector;

public class ImagePlugin2 extends CameraPlugin {
    @Override
    protected void launchCamera(Fragment fragment, ImExtension extension) {
        // Up to nine images can be picked, with GIFs, an in-picker camera entry and compression
        // all turned on.
        PictureSelector.create(fragment)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .selectionMode(2)
                .imageEngine(ImCore.getUserInfoProvider())
                .maxSelectNum(9)
                .isCompress(true)
                .isCamera(true)
                .isGif(true)
                .isPageStrategy(true, true)
                .forResult(extension.buildRequestCode(188, this));
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }
}
