/*
 * ScrollView that caps its measured height at maxHeight by rewriting the height spec before the
 * normal measuring runs.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 高度不超过 maxHeight（像素）的 ScrollView；maxHeight 不大于 0 时不限高
 */
public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A parent limit smaller than maxHeight wins. maxHeight 600 under an exact 400 becomes
        // AT_MOST 400, while an unspecified parent gives AT_MOST 600. AT_MOST lets shorter content
        // stay shorter.
        if (maxHeight > 0) {
            int limit = maxHeight;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                limit = Math.min(limit, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
