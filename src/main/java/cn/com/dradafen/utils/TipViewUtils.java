/*
 * Overlays an inflated tip layout across a container and removes it when tapped. It can record the
 * dismissal in preferences so the tip appears only once per key. showTips passes an empty key, so
 * its tip appears on every call, while showTipsWithKey saves the dismissal. The video tip layouts
 * handled in the switch also get a pulse or bounce animation on a child view that repeats forever.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import cn.com.dradafen.R;

public class TipViewUtils {

    /**
     * A single LayoutParams instance that fills the container is shared by every tip view added.
     */
    private static ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup
            .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public static void showTips(Context context, final ViewGroup container, int layoutId) {
        showTipsInternal(context, container, layoutId, "", -1, null);
    }


    public static void showTipsWithKey(Context context, final ViewGroup container, int layoutId, String key) {
        showTipsInternal(context, container, layoutId, key, -1, null);
    }

    public static void showTipsInternal(final Context context, final ViewGroup container, final int layoutId,
                                        final String key, int tipContinueId, final View.OnClickListener listener) {

        // If the key is non-empty and its stored flag is true, the tip was dismissed before, so
        // nothing is inflated.
        if (!TextUtils.isEmpty(key) && PrefsUtil.getBooleanOrFalse(context, key))
            return;
        final View tipView = View.inflate(context, layoutId, null);
        container.addView(tipView, layoutParams);
        View tipContinue;
        // A value of -1 makes the whole tip view the tap target; otherwise tipContinueId must name
        // a view inside the inflated layout.
        if (tipContinueId != -1) {
            tipContinue = tipView.findViewById(tipContinueId);
        } else {
            tipContinue = tipView;
        }
        tipContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before the tip is removed so the same key will not show it
                // again, and the caller's listener runs last.
                if (!TextUtils.isEmpty(key))
                    PrefsUtil.putBoolean(context, key, true);
                container.removeView(tipView);
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        switch (layoutId) {
            case R.layout.layout_video_tips1:
            case R.layout.layout_video_tips3: {
                // Scales the dot from full to half size around its centre over 600 ms and restarts
                // forever; these layouts must contain iv_tips_dot.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(600);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                tipView.findViewById(R.id.iv_tips_dot).startAnimation(scaleAnimation);
                break;
            }
            case R.layout.layout_video_tips2: {
                // Moves the arrow from 20% of its own height above its position to 20% below it,
                // repeating forever; this layout must contain iv_tips_arrow.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0.2f);
                translateAnimation.setDuration(600);
                translateAnimation.setRepeatCount(Animation.INFINITE);
                tipView.findViewById(R.id.iv_tips_arrow).startAnimation(translateAnimation);
                break;
            }
        }

    }
}
