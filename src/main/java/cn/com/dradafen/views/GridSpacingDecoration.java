/*
 * Gives every item in a grid RecyclerView equal spacing from its adapter position. It takes the
 * column as position % spanCount and splits the spacing between left and right so every column
 * loses the same width. With includeEdge it also pads the outer edges and the top of the first
 * row; without it, only gaps between items get space.
 */
package cn.com.dradafen.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等间距：spanCount 列，每两项之间 spacing 像素；includeEdge 为 true 时四周边缘也留同样的间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes every item spans one column and positions fill rows left to right.
        int column = position % spanCount;
        if (includeEdge) {
            // 每列左右分到的间距之和相同，列宽因此相等
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            // Every row gets bottom spacing, and only the first row gets top spacing, so rows are
            // separated by one spacing each.
            outRect.bottom = spacing;
        } else {
            // For spanCount 3 and spacing 30, columns get 0/20, 10/10 and 20/0. Each sums to 20,
            // and inner gaps are 30 with none at the edges.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Top spacing starts at the second row, so the first row touches the top edge.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
