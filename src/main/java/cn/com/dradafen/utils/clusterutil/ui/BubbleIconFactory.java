/*
 * Renders an inflated bubble layout, a text view inside a RotationLayout, into a bitmap that can
 * be turned in quarter steps. Styles tint the container background with a multiply filter and
 * choose dark or light text. makeIcon sets the text and calls makeBitmap, which measures the
 * container unconstrained, lays it out and draws it on a canvas turned by rotationQuarter;
 * getAnchorU and getAnchorV remap the anchor the same way so it stays on the same spot of the
 * turned image.
 */
package cn.com.dradafen.utils.clusterutil.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dradafen.R;

/**
 * A factory for creating Bubble Icons.
 */
public class BubbleIconFactory {

    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_DARK = 2;
    public static final int STYLE_COLOR_1 = 3;
    public static final int STYLE_COLOR_2 = 4;
    public static final int STYLE_COLOR_3 = 5;
    public static final int STYLE_COLOR_4 = 6;
    public static final int STYLE_COLOR_5 = 7;

    private final Context context;
    /**
     * The default anchor is the bottom centre of the unturned bubble, u 0.5 and v 1.0.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    /**
     * Number of quarter turns, 0 to 3, derived from degrees in setRotation.
     */
    private int rotationQuarter;

    private ViewGroup container;

    private TextView textView;
    private RotationLayout rotationLayout;
    private View contentView;

    /**
     * @param context The context for the bubble.
     */
    public BubbleIconFactory(Context context) {
        this.context = context;
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.text_bubble, null);
        rotationLayout = (RotationLayout) container.getChildAt(0);
        contentView = textView = (TextView) rotationLayout.findViewById(R.id.text);
        setStyle(STYLE_DEFAULT);
    }

    /**
     * Maps one anchor coordinate through the turn; getAnchorU passes (u, v) and getAnchorV passes
     * (v, u). Example: at one quarter turn the default anchor gives u = 1 - 1.0 = 0 and v = 1 -
     * 0.5 = 0.5, the middle of the left edge.
     */
    private float getRotatedAnchor(float u, float v) {
        switch (rotationQuarter) {
            case 0:
                return u;
            case 1:
                return 1.0f - v;
            case 2:
                return 1.0f - u;
            case 3:
                return v;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * @return The anchor u position.
     */
    public float getAnchorU() {
        return getRotatedAnchor(anchorU, anchorV);
    }

    /**
     * @return The anchor v position.
     */
    public float getAnchorV() {
        return getRotatedAnchor(anchorV, anchorU);
    }

    public Bitmap makeBitmap() {
        // An UNSPECIFIED spec lets the bubble take its natural size from its content.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(spec, spec);

        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();

        container.layout(0, 0, measuredWidth, measuredHeight);

        int width = measuredWidth;
        int height = measuredHeight;

        // For one or three quarter turns the bitmap swaps width and height so the turned content
        // fits.
        if (rotationQuarter == 1 || rotationQuarter == 3) {
            width = container.getMeasuredHeight();
            height = measuredWidth;
        }

        Bitmap r = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Clears every pixel to fully transparent so only the bubble shows.
        r.eraseColor(0x00000000);
        Canvas canvas = new Canvas(r);

        // Each case moves the origin so the turned drawing lands inside the bitmap: for 90 degrees
        // the canvas shifts right by the new width before rotating, putting the content's top-left
        // at the bitmap's top-right.
        switch (rotationQuarter) {
            case 0:
                break;
            case 1:
                canvas.translate(width, 0);
                canvas.rotate(90);
                break;
            case 2:
                canvas.rotate(180, width / 2, height / 2);
                break;
            case 3:
            default:
                canvas.translate(0, height);
                canvas.rotate(270);
                break;
        }

        container.draw(canvas);
        return r;
    }

    public Bitmap makeIcon(String text) {
        if (textView != null) {
            textView.setText(text);
        }

        return makeBitmap();
    }

    /**
     * The drawable's own padding becomes the container padding, so content sits inside its insets;
     * null removes all padding.
     */
    public void setBackground(Drawable b) {
        container.setBackgroundDrawable(b);

        if (b == null) {
            container.setPadding(0, 0, 0, 0);
        } else {
            Rect padding = new Rect();
            b.getPadding(padding);
            container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    public void setContentRotation(int degrees) {
        rotationLayout.setViewRotation(degrees);
    }

    public void setContentView(View contentView) {
        rotationLayout.removeAllViews();
        rotationLayout.addView(contentView);
        this.contentView = contentView;

        // textView is looked up again by id in the new view; without a TextView of that id,
        // makeIcon sets no text and text appearances are skipped.
        View view = rotationLayout.findViewById(R.id.text);
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            textView = null;
        }
    }

    public void setRotation(int rotation) {
        // Normalises degrees to a quarter count: -90 gives (270 % 360) / 90 = 3, 450 gives (810 %
        // 360) / 90 = 1, and 45 rounds down to 0.
        rotationQuarter = (((rotation + 360) % 360) / 90);
    }

    public void setStyle(int style) {
        Drawable background = container.getBackground();
        // Tints only when the container has a background; mutate keeps the filter from changing
        // other users of the same drawable.
        if (background != null) {
            background.mutate().setColorFilter(getStyleColor(style), PorterDuff.Mode.MULTIPLY);
        }
        applyTextAppearance(context, getStyleAppearance(style));
    }

    public void setTextAppearance(int resId) {
        applyTextAppearance(context, resId);
    }

    public void applyTextAppearance(Context context, int resId){
        if (textView != null) textView.setTextAppearance(context, resId);
    }

    /**
     * Unlisted styles, including default and dark, multiply by white, which leaves the background
     * colour unchanged.
     */
    private static int getStyleColor(int style) {
        switch (style) {
            case STYLE_COLOR_1:
                return 0xffcc0000;
            case STYLE_COLOR_2:
                return 0xff0099cc;
            case STYLE_COLOR_3:
                return 0xff669900;
            case STYLE_COLOR_4:
                return 0xff9933cc;
            case STYLE_COLOR_5:
                return 0xffff8800;
        }
        return Color.WHITE;
    }

    /**
     * Colour styles get light text; every other value gets dark text.
     */
    private static int getStyleAppearance(int style) {
        switch (style) {
            case STYLE_DEFAULT:
            case STYLE_DARK:
            default:
                return R.style.Bubble_TextAppearance_Dark;
            case STYLE_COLOR_1:
            case STYLE_COLOR_2:
            case STYLE_COLOR_3:
            case STYLE_COLOR_4:
            case STYLE_COLOR_5:
                return R.style.Bubble_TextAppearance_Light;
        }
    }
}
