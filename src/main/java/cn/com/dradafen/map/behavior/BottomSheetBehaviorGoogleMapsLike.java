/*
 * Places a CoordinatorLayout child at one of three tops: 0 when expanded, parentHeight minus
 * peekHeight when collapsed and parentHeight when hidden. On every layout, onLayoutChild records
 * the sheet and the parent height, then puts the sheet back at its state's top, or leaves it where
 * it was during a drag. A vertical nested scroll from inside the sheet first moves the sheet
 * itself; when the scroll stops, the sheet jumps to expanded or collapsed according to the last
 * direction. setState jumps without animation and reports the new offset and state to each
 * registered callback; before the first layout it only records the state.
 */
package cn.com.dradafen.map.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import cn.com.dradafen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet behavior with the states of a map screen's sheet: expanded (covers the parent),
 * collapsed (only the peek height shows) and hidden. The sheet is moved by setState.
 */
public class BottomSheetBehaviorGoogleMapsLike<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /**
     * Callback for the sheet's state and position.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    /**
     * Starts collapsed, so the first layout places the sheet at its peek.
     */
    private int state = STATE_COLLAPSED;
    /**
     * The signed size of the sheet's last pre-scroll step: positive means up, negative means down.
     * Only its sign is read, when the scroll stops.
     */
    private int lastMove;
    private int peekHeight;
    private int parentHeight;
    /**
     * Null until the first onLayoutChild; until then setState and setPeekHeight only record their
     * values.
     */
    private View sheet;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();

    /**
     * For behaviors created in code. peekHeight starts at 0, so the collapsed top equals the
     * hidden top until setPeekHeight is called.
     */
    public BottomSheetBehaviorGoogleMapsLike() {
    }

    public BottomSheetBehaviorGoogleMapsLike(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the layout's behavior_peekHeight, as the sheet is declared
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomSheetBehavior_Layout);
        peekHeight = a.getDimensionPixelSize(R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight, 0);
        a.recycle();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The top is read before the parent lays the child out, because that layout resets it; the
        // saved top is restored while a drag is in progress.
        int dragged = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        sheet = child;
        parentHeight = parent.getHeight();
        ViewCompat.offsetTopAndBottom(child, (state == STATE_DRAGGING ? dragged : topForState(state)) - child.getTop());
        // Returning true tells CoordinatorLayout that the child is already laid out.
        return true;
    }

    private int topForState(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return 0;
            case STATE_HIDDEN:
                return parentHeight;
            default:
                // Collapsed, and any other state such as dragging or settling, maps to the peek
                // position, floored at 0. With parentHeight 1920 and peekHeight 300 the top is
                // 1620; a peek of 2500 gives 0.
                return Math.max(0, parentHeight - peekHeight);
        }
    }

    // A drag on the sheet (its NestedScrollView's nested scroll) lifts it to the top before its rows
    // scroll, and lowers it to its peek once its rows are back at their start; let go, it goes on the way it went.
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical scrolls are taken; horizontal ones are ignored.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int top = child.getTop();
        // Take parentHeight 1920 and peek 300. At top 1620, dy 40 (finger up) gives moved 40 and a
        // new top of 1580; at top 0, moved is 0 and the rows scroll. Going down, moved stays 0
        // while the rows can still scroll back. Once they are at their start, top 100 with dy -40
        // gives max(-40, 100-1620) = -40, which moves the sheet down 40. At top 1620 the limit is
        // 0, so the sheet stops at its peek.
        int moved = dy > 0 ? Math.min(dy, top) : target.canScrollVertically(-1) ? 0 : Math.max(dy, top - topForState(STATE_COLLAPSED));
        if (moved != 0) {
            ViewCompat.offsetTopAndBottom(child, -moved);
            // Reporting the consumed part makes the scrolling child scroll only the rest of dy, so
            // the sheet and its rows do not both move for the same pixels.
            consumed[1] = moved;
            state = STATE_DRAGGING;
            lastMove = moved;
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View target, int type) {
        if (state == STATE_DRAGGING) {
            // Only a scroll that moved the sheet settles it: a last step up expands the sheet,
            // otherwise it collapses.
            setState(lastMove > 0 ? STATE_EXPANDED : STATE_COLLAPSED);
        }
    }

    public void setState(int state) {
        // Equal states return early, so the sheet is not moved and no callback fires, even when
        // its top differs from that state's position.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (sheet != null) {
            ViewCompat.offsetTopAndBottom(sheet, topForState(state) - sheet.getTop());
            // Clamped to at least 1, so a peek as tall as the parent does not divide by zero.
            float range = Math.max(1, parentHeight - peekHeight);
            // With parentHeight 1920 and peek 300, expanded top 0 gives 1620/1620 = 1, collapsed
            // top 1620 gives 0, and hidden top 1920 gives -300/1620 ≈ -0.19.
            float slideOffset = (parentHeight - peekHeight - sheet.getTop()) / range;
            // Each callback gets onSlide before onStateChanged, in the order the callbacks were
            // added. Adding or removing a callback from inside these calls makes the for-each loop
            // throw ConcurrentModificationException.
            for (BottomSheetCallback callback : callbacks) {
                callback.onSlide(sheet, slideOffset);
                callback.onStateChanged(sheet, state);
            }
        }
    }

    public int getState() {
        return state;
    }

    public void setPeekHeight(int peekHeight) {
        // Negative values are floored to 0. The sheet moves at once only when it is collapsed and
        // laid out, and no callback fires; other states pick up the new peek on their next
        // collapse or layout.
        this.peekHeight = Math.max(0, peekHeight);
        if (sheet != null && state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(sheet, topForState(state) - sheet.getTop());
        }
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        // A callback added twice is called twice; each remove call drops one occurrence.
        callbacks.add(callback);
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The behavior set on a view's CoordinatorLayout layout params.
     *
     * @throws IllegalArgumentException when the view has no such behavior
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehaviorGoogleMapsLike<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws when the view's layout params are not CoordinatorLayout's, that is, when no
        // CoordinatorLayout lays the view out.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehaviorGoogleMapsLike)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehaviorGoogleMapsLike");
        }
        // The cast does not check V; the type of the caller's view decides it.
        return (BottomSheetBehaviorGoogleMapsLike<V>) behavior;
    }
}
