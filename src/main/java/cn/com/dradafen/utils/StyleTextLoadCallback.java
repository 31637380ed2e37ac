/*
 * Handles the first stage of loading a style icon for a view that is not an ImageView. For a
 * TextView, the unselected bitmap becomes its top drawable at intrinsic size and the optional text
 * color is applied. For a radio button with a checked-state URL, it then loads that image and
 * passes itself and the first bitmap to RadioTintLoadCallback. That class reads these
 * package-private fields to build the checkable drawable and colors.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralsanex.library.utils.ImageLoader;

final class StyleTextLoadCallback extends ImageLoader.ImageLoadListener {
    final View targetView;
    final Context context;
    final String textColor;
    final String checkedImageUrl;

    StyleTextLoadCallback(View targetView, Context context, String textColor, String checkedImageUrl) {
        this.targetView = targetView;
        this.context = context;
        this.textColor = textColor;
        this.checkedImageUrl = checkedImageUrl;
    }

    @Override
    public void onSuccess(String imageUri, View view, Bitmap loadedImage) {
        if (targetView instanceof TextView) {
            ((TextView) targetView).setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(), loadedImage), null, null);
            if (!TextUtils.isEmpty(textColor)) {
                ((TextView) targetView).setTextColor(Color.parseColor(textColor));
            }
        }
        // A RadioButton is also a TextView, so it shows the plain icon first, and the state list
        // replaces it when the second load succeeds.
        if (!TextUtils.isEmpty(checkedImageUrl)) {
            if (targetView instanceof RadioButton) {
                ImageLoader imageLoader = new ImageLoader(context);

                imageLoader.loadWithCallback(checkedImageUrl, new RadioTintLoadCallback(this, loadedImage));

            }
        }
    }
}
