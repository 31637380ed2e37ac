/*
 * An image view that animates between a thumbnail's rectangle and its own full bounds, using scale
 * and translation. Call setOriginalInfo first with the thumbnail's size and position. transformIn
 * jumps to that rectangle and animates back to normal; transformOut animates from the current
 * state to the rectangle. Both run from a posted Runnable so the view's size is known, and both
 * pass their mode to the listener when the animation ends.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 看大图时的图片：从缩略图在屏幕上的位置和大小放大进入（transformIn），退出时缩回原处（transformOut），
 * 动画结束时回调 OnTransformListener，mode 为 1（进入）或 2（退出）
 */
public class SmoothImageView extends AppCompatImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Animation length in milliseconds, used in both directions.
     */
    private static final long DURATION = 300;

    public interface OnTransformListener {
        void onTransformComplete(int mode, View view);
    }

    /**
     * Thumbnail geometry; a width or height of 0 leaves the scale at 1 on that axis.
     */
    private int originalWidth;
    private int originalHeight;
    private int originalX;
    private int originalY;
    private OnTransformListener onTransformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 缩略图的宽、高及其在屏幕上的位置 */
    public void setOriginalInfo(int width, int height, int x, int y) {
        originalWidth = width;
        originalHeight = height;
        originalX = x;
        originalY = y;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.onTransformListener = listener;
    }

    public void transformIn() {
        transform(STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        transform(STATE_TRANSFORM_OUT);
    }

    private void transform(final int mode) {
        // Posting runs the transform after pending layout, when getWidth and getHeight hold real
        // sizes. If the size is still 0, the scale stays at 1.
        post(new Runnable() {
            @Override
            public void run() {
                // For example, a thumbnail 200 px wide in a 1000 px wide view gives scaleX 0.2.
                float scaleX = originalWidth > 0 && getWidth() > 0 ? (float) originalWidth / getWidth() : 1f;
                float scaleY = originalHeight > 0 && getHeight() > 0 ? (float) originalHeight / getHeight() : 1f;
                // With the pivot at the top-left, the scaled view's top-left corner lands exactly
                // on the translation, which is the thumbnail's position.
                setPivotX(0);
                setPivotY(0);
                Runnable end = new Runnable() {
                    @Override
                    public void run() {
                        if (onTransformListener != null) {
                            onTransformListener.onTransformComplete(mode, SmoothImageView.this);
                        }
                    }
                };
                // Going in, the start state is set at once and then animated to identity.
                // withEndAction runs only if the animation finishes, not if it is cancelled.
                if (mode == STATE_TRANSFORM_IN) {
                    setScaleX(scaleX);
                    setScaleY(scaleY);
                    setTranslationX(originalX);
                    setTranslationY(originalY);
                    animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0)
                            .setDuration(DURATION).withEndAction(end);
                } else {
                    // Going out animates from whatever scale and translation the view has now to
                    // the thumbnail rectangle, and the view stays there afterwards.
                    animate().scaleX(scaleX).scaleY(scaleY).translationX(originalX).translationY(originalY)
                            .setDuration(DURATION).withEndAction(end);
                }
            }
        });
    }
}
