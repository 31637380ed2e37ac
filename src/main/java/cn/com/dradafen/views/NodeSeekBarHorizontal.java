/*
 * Draws a horizontal track with evenly spaced nodes. Each node shows an optional icon on the line
 * and optional text under it, and a round thumb sits on top that the user can drag or tap. Node
 * positions come from nodeX, which spreads the items between startX and endX. thumbX holds the
 * live thumb centre, and -1 means the thumb sits on node `selected`. Both callers and touch
 * release go through moveTo, the one path that settles the thumb and reports the node index to the
 * listener. Call initItems first: with no items, drawing and touch do nothing.
 */
package cn.com.dradafen.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 带节点的横向拖动条：节点等距排在横线上，每个节点画出图标和下方文字；滑块可拖动或点击，
 * 松手后停到最近的节点，停稳时回调所在节点的序号
 */
public class NodeSeekBarHorizontal extends View {

    /**
     * 一个节点：图标和文字
     */
    public static class NodeItem {
        public Drawable drawable;
        public String text;
    }

    public interface OnSeekChangeListener {
        /**
         * Receives the 0-based index of the node the thumb has just settled on.
         */
        void onSeekChange(int achieve);
    }

    private final List<NodeItem> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * nodeSize, thumbRadius and textGap are fixed pixel sizes, converted from dp in the
     * constructor.
     */
    private final float nodeSize;
    private final float thumbRadius;
    private final float textGap;
    private OnSeekChangeListener listener;
    /**
     * Kept so that a new move or a touch can cancel a move that is still running.
     */
    private ValueAnimator animator;
    /** 滑块中心的横坐标；未摆放前为 -1 */
    private float thumbX = -1;
    /**
     * Index of the last node the thumb settled on; it places the thumb while thumbX is -1.
     */
    private int selected;

    public NodeSeekBarHorizontal(Context context) {
        this(context, null);
    }

    public NodeSeekBarHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels; at density 2, for example, the thumb radius becomes 22 px.
        float density = getResources().getDisplayMetrics().density;
        nodeSize = 14 * density;
        thumbRadius = 11 * density;
        textGap = 8 * density;
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(3 * density);
        progressPaint.setColor(Color.parseColor("#E03C3C"));
        progressPaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.parseColor("#E03C3C"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Copies the nodes into the view's own list, then goes back to node 0. thumbX returns to -1 so
     * the thumb is placed from the new layout. No callback fires here.
     */
    public void initItems(List<NodeItem> nodeItems) {
        items.clear();
        items.addAll(nodeItems);
        selected = 0;
        thumbX = -1;
        requestLayout();
        invalidate();
    }

    public void setCustomSeekBarListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 用 duration 毫秒把滑块移到第 index 个节点，到达后回调
     */
    public void moveTo(final int index, long duration) {
        if (items.isEmpty()) {
            return;
        }
        // Clamps the index into range: with 5 items, 9 becomes 4 and -2 becomes 0.
        final int target = Math.max(0, Math.min(index, items.size() - 1));
        // Before layout the width is 0, so node positions are unknown. The target is stored, and
        // the thumb stays at -1 so onDraw later puts it on nodeX(selected). The listener fires at
        // once, with no animation.
        if (getWidth() == 0) {
            selected = target;
            thumbX = -1;
            invalidate();
            if (listener != null) {
                listener.onSeekChange(target);
            }
            return;
        }
        // Cancelling the running move sets that move's cancelled flag, so it never reports.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from where the thumb is drawn now, which may be mid-drag or mid-animation.
        animator = ValueAnimator.ofFloat(currentThumbX(), nodeX(target));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd even after onAnimationCancel. Without this
            // per-animation flag, a cancelled move would still snap into place and report.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // `selected` changes only here, when a move completes, and the thumb lands exactly
                // on the node's x.
                thumbX = nodeX(target);
                selected = target;
                invalidate();
                if (listener != null) {
                    listener.onSeekChange(target);
                }
            }
        });
        animator.start();
    }

    private float startX() {
        // The track is inset on each side by the larger of the thumb radius and half the width of
        // "000". This keeps the thumb and the centred labels of the end nodes inside the padding.
        return getPaddingLeft() + Math.max(thumbRadius, textPaint.measureText("000") / 2);
    }

    private float endX() {
        return getWidth() - getPaddingRight() - Math.max(thumbRadius, textPaint.measureText("000") / 2);
    }

    private float nodeX(int index) {
        if (items.size() <= 1) {
            return startX();
        }
        // Linear spacing: with startX 20, endX 220 and 5 items, node 2 sits at 20 + 200 × 2 / 4 =
        // 120. The single-item branch above avoids dividing by zero.
        return startX() + (endX() - startX()) * index / (items.size() - 1);
    }

    private float currentThumbX() {
        // -1 can't clash with a real position, because every position is at least startX, which is
        // never negative.
        return thumbX < 0 ? nodeX(selected) : thumbX;
    }

    private float lineY() {
        // The line runs through the thumb's centre, one radius below the top padding.
        return getPaddingTop() + thumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Height is the thumb diameter, plus the gap, plus one line of text (descent minus
        // ascent), plus vertical padding. Width comes from the parent's spec.
        int height = (int) (getPaddingTop() + thumbRadius * 2 + textGap + metrics.descent - metrics.ascent
                + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float y = lineY();
        float x = currentThumbX();
        // Draw order is the full track, then the progress from the start to the thumb, then icons
        // and text, and the thumb last so it covers any node under it.
        canvas.drawLine(startX(), y, endX(), y, linePaint);
        canvas.drawLine(startX(), y, x, y, progressPaint);
        // The font ascent is negative, so subtracting it sets the baseline so the top of the text
        // sits textGap below the thumb's bottom edge.
        float textY = y + thumbRadius + textGap - textPaint.getFontMetrics().ascent;
        for (int i = 0; i < items.size(); i++) {
            NodeItem item = items.get(i);
            float nx = nodeX(i);
            if (item.drawable != null) {
                // Each icon is forced into a nodeSize square centred on its node, whatever its
                // intrinsic size.
                item.drawable.setBounds((int) (nx - nodeSize / 2), (int) (y - nodeSize / 2),
                        (int) (nx + nodeSize / 2), (int) (y + nodeSize / 2));
                item.drawable.draw(canvas);
            }
            if (item.text != null) {
                canvas.drawText(item.text, nx, textY, textPaint);
            }
        }
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                // Keeps parents such as scrolling containers from taking over the gesture while
                // the thumb is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN falls through to here, so a tap moves the thumb at once to the touch
            // point, clamped to the track.
            case MotionEvent.ACTION_MOVE:
                thumbX = Math.max(startX(), Math.min(event.getX(), endX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停到最近的节点
                int nearest = 0;
                // The strict comparison keeps the lower index when two nodes are equally close.
                for (int i = 1; i < items.size(); i++) {
                    if (Math.abs(nodeX(i) - thumbX) < Math.abs(nodeX(nearest) - thumbX)) {
                        nearest = i;
                    }
                }
                // A 200 ms snap to the nearest node; the listener fires when the snap ends.
                moveTo(nearest, 200L);
                return true;
        }
        // Any other action gets the default View handling.
        return super.onTouchEvent(event);
    }
}
