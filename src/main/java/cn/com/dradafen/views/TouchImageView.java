/*
 * Declares TouchImageView, a PhotoView subclass that adds no behaviour of its own: both
 * constructors pass their arguments straight to PhotoView, which does all touch handling.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * 可双指缩放、双击放大、放大后拖动查看的图片（大图浏览页用）；在图片边缘继续拖动时交给外层 ViewPager 翻页
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
