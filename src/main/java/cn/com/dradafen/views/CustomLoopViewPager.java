package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dradafen.views.LoopViewPager.LoopViewPager;

/**
 * 经纪人头部卡片用的轮播 ViewPager
 */
public class CustomLoopViewPager extends LoopViewPager {

    public CustomLoopViewPager(Context context) {
        super(context);
    }

    public CustomLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As high as its tallest card page (a header in a scrolling list has no height to give it). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, page.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
