package cn.com.dradafen.map.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Behavior of the app bar that sits over a map screen's bottom sheet. It shows the sheet's title:
 * the first two TextViews inside the bar get the title and subtitle.
 */
public class MergedAppBarLayoutBehavior extends CoordinatorLayout.Behavior<View> {

    private View appBar;
    private View.OnClickListener navigationListener;
    private String pendingTitle;
    private String pendingSubtitle;
    private boolean titlePending;

    public MergedAppBarLayoutBehavior() {
    }

    public MergedAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        appBar = child;
        // a title is pending only while no bar had been laid out
        if (titlePending) {
            titlePending = false;
            updateTitle(pendingTitle, pendingSubtitle, navigationListener);
        }
        return false;
    }

    /**
     * Sets the title and subtitle shown in the bar; a non-null listener handles taps on the bar.
     */
    public void updateTitle(String title, String subtitle, View.OnClickListener listener) {
        navigationListener = listener;
        if (appBar == null) {
            pendingTitle = title;
            pendingSubtitle = subtitle;
            titlePending = true;
            return;
        }
        TextView[] labels = new TextView[2];
        collectLabels(appBar, labels, new int[]{0});
        if (labels[0] != null) {
            labels[0].setText(title);
        }
        if (labels[1] != null) {
            labels[1].setText(subtitle);
        }
        appBar.setOnClickListener(navigationListener);
    }

    private static void collectLabels(View view, TextView[] labels, int[] count) {
        if (count[0] >= labels.length) {
            return;
        }
        if (view instanceof TextView) {
            labels[count[0]++] = (TextView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLabels(group.getChildAt(i), labels, count);
            }
        }
    }

    /**
     * The behavior set on a view's CoordinatorLayout layout params.
     *
     * @throws IllegalArgumentException when the view has no such behavior
     */
    public static MergedAppBarLayoutBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof MergedAppBarLayoutBehavior)) {
            throw new IllegalArgumentException("The view is not associated with MergedAppBarLayoutBehavior");
        }
        return (MergedAppBarLayoutBehavior) behavior;
    }
}
