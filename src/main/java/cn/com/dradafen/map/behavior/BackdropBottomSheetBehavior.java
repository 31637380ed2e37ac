/*
 * Moves a backdrop view vertically so it follows a bottom sheet in the same CoordinatorLayout. The
 * layout treats every NestedScrollView child as a dependency. On each change the behavior looks up
 * the sheet's BottomSheetBehaviorGoogleMapsLike if it is not already held. It then scales the
 * sheet's top position into an offset for the backdrop and sets the backdrop's Y, never above 0.
 */
package cn.com.dradafen.map.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

public class BackdropBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Held weakly so this behavior does not keep the sheet's behavior alive. It is looked up again
     * once cleared.
     */
    private WeakReference<BottomSheetBehaviorGoogleMapsLike> bottomSheetRef;
    /**
     * Offset applied on the previous change, used to report whether the backdrop moved.
     */
    private int lastOffset;

    public BackdropBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the first NestedScrollView whose behavior is a BottomSheetBehaviorGoogleMapsLike. from
     * throws IllegalArgumentException for other views, and those views are skipped.
     */
    private void findBottomSheet(@NonNull CoordinatorLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof NestedScrollView) {
                try {
                    BottomSheetBehaviorGoogleMapsLike bottomSheet =
                            BottomSheetBehaviorGoogleMapsLike.from(child);
                    bottomSheetRef = new WeakReference<>(bottomSheet);
                    break;
                } catch (IllegalArgumentException e) {}
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        // Any NestedScrollView child counts, so the backdrop is updated whenever one of them moves
        // or resizes.
        if (dependency instanceof NestedScrollView) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        if (bottomSheetRef == null || bottomSheetRef.get() == null) {
            findBottomSheet(parent);
        }
        // map the sheet's position onto the backdrop's vertical offset
        final int currentHeight = dependency.getHeight() - bottomSheetRef.get().getPeekHeight();
        final int childHeight = child.getHeight();
        final int previousOffset = lastOffset;
        // Example: a sheet height of 1000 and a peek of 200 give currentHeight 800. With a 400px
        // backdrop and the sheet top at 600, (600 - 400) * 800 / (800 - 400) = 400. A sheet top at
        // 400 gives 0, and a higher top gives less than 0.
        lastOffset = (int) ((dependency.getY() - childHeight) * currentHeight / (currentHeight - childHeight));
        // Negative offsets are pinned to 0 so the backdrop never moves above the top of the
        // layout.
        if (lastOffset <= 0) {
            lastOffset = 0;
            child.setY(0);
        } else {
            child.setY(lastOffset);
        }
        // Returns true when the backdrop moved, and false when the offset stayed the same.
        return previousOffset != lastOffset;
    }

}
