/*
 * ViewGroup that lays out up to nine square image views in a grid. setImagesData keeps at most the
 * first nine items, picks the column count and reuses or trims existing children. It asks the
 * adapter to create any missing ImageView and to display each item. onMeasure then derives the
 * square side from the width, and onLayout places the children row by row. The adapter must be set
 * before data that needs new views.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多显示 9 张正方形图片，格子间距为 gap（像素）。
 * 1 张时占满一行，4 张时两列，其余三列。
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private int gap;
    private int columnCount;
    private int rowCount;
    private int gridSize;
    private SimpleImageAdapter<T> adapter;
    private List<T> imagesData = new ArrayList<>();

    public NineGridImageView(Context context) {
        super(context);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setAdapter(SimpleImageAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * 按数据重建格子：多余的 ImageView 移除，不足的由 adapter 生成，再逐一交给 adapter 显示
     */
    public void setImagesData(List<T> data) {
        // Items are copied into a fresh list, so later changes to the caller's list do not change
        // what is shown.
        imagesData = new ArrayList<>();
        if (data != null) {
            imagesData.addAll(data.subList(0, Math.min(data.size(), MAX_COUNT)));
        }
        int count = imagesData.size();
        if (count == 1) {
            columnCount = 1;
        } else if (count == 4) {
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        // Ceiling division: 5 items in 3 columns give 2 rows, 4 items in 2 columns give 2 rows,
        // and 0 items give 0 rows.
        rowCount = (count + columnCount - 1) / columnCount;
        if (getChildCount() > count) {
            // Children beyond the new count are dropped from the end, so an empty list removes
            // them all.
            removeViews(count, getChildCount() - count);
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView;
            if (i < getChildCount()) {
                // Existing children are reused with a cast to ImageView, so every child must be
                // one.
                imageView = (ImageView) getChildAt(i);
            } else {
                imageView = adapter.createImageView(getContext());
                addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            adapter.displayImage(getContext(), imageView, imagesData.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = imagesData.size();
        if (count > 0) {
            int contentWidth = width - getPaddingLeft() - getPaddingRight();
            // For example, width 330 with no padding, gap 15 and 3 columns gives (330 − 30) / 3 =
            // 100, and two rows make the height 215. Integer division can leave a few pixels
            // unused at the right.
            gridSize = (contentWidth - gap * (columnCount - 1)) / columnCount;
            height = gridSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int childSpec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childSpec, childSpec);
            }
        }
        // Width is the spec size whatever its mode; with no images, the height is 0.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // gridSize comes from the last measure pass, so layout relies on onMeasure having run
            // with the current data.
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (gridSize + gap) * column;
            int top = getPaddingTop() + (gridSize + gap) * row;
            child.layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
