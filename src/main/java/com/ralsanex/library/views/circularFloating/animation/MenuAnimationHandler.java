package com.ralsanex.library.views.circularFloating.animation;

import android.animation.Animator;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsanex.library.views.circularFloating.CircularFloatingView;
import com.ralsanex.library.views.circularFloating.CircularFloatingView.MenuItem;

/**
 * Base of the open/close animations of a CircularFloatingView. open and close put every item's view
 * at the center of the action view, with no translation, so a subclass can animate it from there;
 * when an item's animation finishes, an opened item is laid out at its own place and a closed one is
 * taken off the container.
 */
public abstract class MenuAnimationHandler {

    /** What an item's animation does. */
    public enum ActionType {
        OPENING, CLOSING
    }

    protected CircularFloatingView menu;

    private boolean animating;

    public void setMenu(CircularFloatingView menu) {
        this.menu = menu;
    }

    public void open(Point center) {
        placeAtCenter(center);
        setAnimating(true);
    }

    public void close(Point center) {
        placeAtCenter(center);
        setAnimating(true);
    }

    private void placeAtCenter(Point center) {
        for (MenuItem item : menu.getMenuItems()) {
            item.view.setTranslationX(0);
            item.view.setTranslationY(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height);
            params.leftMargin = center.x - item.width / 2;
            params.topMargin = center.y - item.height / 2;
            if (item.view.getParent() == null) {
                menu.getContainer().addView(item.view, params);
            } else {
                item.view.setLayoutParams(params);
            }
        }
    }

    /**
     * An opened item is moved from its translated place to the same place by layout; a closed item
     * leaves the container.
     */
    protected void onItemAnimationFinished(MenuItem item, ActionType actionType) {
        item.view.setTranslationX(0);
        item.view.setTranslationY(0);
        item.view.setRotation(0);
        item.view.setScaleX(1);
        item.view.setScaleY(1);
        if (actionType == ActionType.OPENING) {
            item.view.setAlpha(1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height);
            params.leftMargin = item.x;
            params.topMargin = item.y;
            item.view.setLayoutParams(params);
        } else {
            menu.getContainer().removeView(item.view);
            item.view.setAlpha(1);
            item.view.setVisibility(View.VISIBLE);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    protected void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public abstract boolean isOpened();

    protected abstract void setOpened(boolean opened);

    /**
     * Put on the animation that ends last: the menu is no longer animating once it ends.
     */
    public class AnimationEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setAnimating(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setAnimating(false);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
