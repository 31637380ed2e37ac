/*
 * Leaves a gap after every item except the last in a RecyclerView and fills it with a colour.
 * Orientation 1 puts the gap below each item; any other value puts it to the right. getItemOffsets
 * reserves the space, and onDraw paints each reserved strip using the same isLast test, so an item
 * that gets no gap also gets no paint.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的分隔：orientation 为 1（竖直列表）时在每项下方、为 0（横向列表）时在每项右侧留出
 * dividerSize 像素并填充颜色；最后一项之后不留
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    /**
     * Only 1 selects vertical; every other value, 0 included, gives horizontal gaps.
     */
    private final int orientation;
    /**
     * Gap thickness in pixels; 1 when the two-argument constructor is used.
     */
    private int dividerSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerDecoration(Context context, int orientation) {
        this(context, orientation, 1);
    }

    public DividerDecoration(Context context, int orientation, int dividerSize) {
        this.context = context;
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        // Default colour until setColor swaps in a resource colour.
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setStyle(Paint.Style.FILL);
    }

    public DividerDecoration setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        return this;
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public DividerDecoration setColor(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /**
     * Also treats a missing adapter, or a view with no adapter position (such as one being
     * removed), as last, so those views get no gap.
     */
    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position == RecyclerView.NO_POSITION || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            // The last item reserves nothing, so the list ends flush.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 1) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently laid out are visited, so off-screen items cost nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 1) {
                // The strip starts right after the child's bottom margin and spans the parent's
                // width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                // The strip starts after the child's right margin and spans the parent's height
                // inside its padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
