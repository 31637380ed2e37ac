/*
 * Animates a circular floating menu: open moves every item view out from the center while
 * spinning, scaling and fading it in, and close runs mirrored targets the other way. Each item
 * gets its own ObjectAnimator with a staggered start delay. Both methods also turn the center view
 * with a RotateAnimation that keeps its end angle: 0 to 45 degrees on open and 45 to 90 on close.
 * Each item animator reports end or cancel through MenuItemListener to onItemAnimationFinished.
 * The first item's animator, which starts last, also gets an AnimationEndListener; the menu, its
 * items and its center view come from the inherited menu field.
 */
package com.ralsanex.library.views.circularFloating.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.ralsanex.library.views.circularFloating.CircularFloatingView.MenuItem;

/**
 * FloatingMenuAnimator handle all the animations for menus.
 */
public class FloatingMenuAnimator extends MenuAnimationHandler {

    /**
     * Set when an open or close animation starts.
     */
    private boolean opened;

    /**
     * Length in milliseconds of every item animation; the center rotation runs 100 ms shorter, so
     * 400 ms.
     */
    protected static final int ANIMATION_DURATION = 500;
    /**
     * Stagger step in milliseconds: item i waits (itemCount - i) * ITEM_DELAY, so with 5 items
     * item 0 waits 100 ms and item 4 waits 20 ms.
     */
    protected static final int ITEM_DELAY = 20;

    public FloatingMenuAnimator() {
        setOpened(false);
    }

    /**
     * Close the menu with animation.
     */
    @Override
    public void close(final Point center) {
        super.open(center);
        setOpened(true);

        ObjectAnimator lastItemAnimtor = null;

        // Each item spins to -720 degrees, shrinks to scale 0 and fades to alpha 0, with
        // translation targets mirrored from those open uses.
        for (int i=0;i<menu.getMenuItems().size();i++) {

            // The target is the negation of open's offset: x 300, center.x 200 and width 40 give
            // -120 here, against 120 in open.
            PropertyValuesHolder pvhTx = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                    -(menu.getMenuItems().get(i).x - center.x + menu.getMenuItems().get(i).width / 2));
            PropertyValuesHolder pvhTy = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                    -(menu.getMenuItems().get(i).y - center.y + menu.getMenuItems().get(i).height / 2));
            PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofFloat(View.ROTATION,-720);
            PropertyValuesHolder pvhSx = PropertyValuesHolder.ofFloat (View.SCALE_X, 0);
            PropertyValuesHolder pvhSy = PropertyValuesHolder.ofFloat (View.SCALE_Y, 0);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0);

            ObjectAnimator itemMovement = ObjectAnimator.ofPropertyValuesHolder(menu.getMenuItems().get(i).view,
                    pvhTx, pvhTy, pvhRotate, pvhSx, pvhSy, pvhAlpha);

            itemMovement.setDuration(ANIMATION_DURATION);
            itemMovement.setInterpolator(new AccelerateDecelerateInterpolator());
            // The listener calls onItemAnimationFinished with CLOSING whether the animator ends or
            // is cancelled.
            itemMovement.addListener(new MenuItemListener(menu.getMenuItems().get(i), ActionType.CLOSING));

            // Item 0 has the longest start delay and all items share one duration, so its animator
            // finishes last and is the one given the end listener.
            if (i == 0) {
                lastItemAnimtor = itemMovement;
            }

            itemMovement.setStartDelay((menu.getMenuItems().size() - i) * ITEM_DELAY);
            itemMovement.start();
        }

        // The center view turns on from the 45 degrees open left it at; setFillAfter keeps the
        // 90-degree end angle once the animation stops.
        RotateAnimation rotate = new RotateAnimation(45f, 90f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(ANIMATION_DURATION-100);
        rotate.setFillAfter(true);
        menu.getCenterView().startAnimation(rotate);
        // Null only when the menu has no items, and then no end listener is attached.
        if (lastItemAnimtor != null) {
            lastItemAnimtor.addListener(new AnimationEndListener());
        }
    }

    /**
     * Open the menu with animation.
     */
    @Override
    public void open(final Point center) {
        super.open(center);
        setOpened(true);

        ObjectAnimator lastItemAnimtor = null;

        for (int i = 0; i< menu.getMenuItems().size(); i++) {

            // Items start at zero scale and alpha so the animation grows them from nothing instead
            // of jumping from their previous state.
            menu.getMenuItems().get(i).view.setScaleX(0f);
            menu.getMenuItems().get(i).view.setScaleY(0f);
            menu.getMenuItems().get(i).view.setAlpha(0f);

                    // Offset from the center to the item's center: item.x - center.x + width / 2,
                    // e.g. 300 - 200 + 40 / 2 = 120.
                    PropertyValuesHolder pvhTx = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                    (menu.getMenuItems().get(i).x - center.x + menu.getMenuItems().get(i).width / 2));
            PropertyValuesHolder pvhTy = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                    (menu.getMenuItems().get(i).y - center.y + menu.getMenuItems().get(i).height / 2));
            PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofFloat( View.ROTATION,720);
            PropertyValuesHolder pvhSx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1);
            PropertyValuesHolder pvhSy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1);

            ObjectAnimator itemMovement = ObjectAnimator.ofPropertyValuesHolder(menu.getMenuItems().get(i).view,
                    pvhTx, pvhTy, pvhRotate, pvhSx, pvhSy, pvhAlpha);

            itemMovement.setDuration(ANIMATION_DURATION);
            // A tension of 0.9 lets items pass slightly beyond their targets before settling.
            itemMovement.setInterpolator(new OvershootInterpolator(0.9f));
            itemMovement.addListener(new MenuItemListener(menu.getMenuItems().get(i), ActionType.OPENING));

            if (i == 0) {
                lastItemAnimtor = itemMovement;
            }

            itemMovement.setStartDelay((menu.getMenuItems().size() - i) * ITEM_DELAY);
            itemMovement.start();
        }

        // Leaves the center view at 45 degrees, the angle close starts its own rotation from.
        RotateAnimation rotate = new RotateAnimation(0f, 45f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(ANIMATION_DURATION-100);
        rotate.setFillAfter(true);
        menu.getCenterView().startAnimation(rotate);
        if (lastItemAnimtor != null) {
            lastItemAnimtor.addListener(new AnimationEndListener());
        }
    }

    /**
     * Returns the flag that is set when an open or close animation starts.
     */
    @Override
    public boolean isOpened() {
        return this.opened;
    }

    @Override
    protected void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * Listener for menu items' animation.
     */
    protected class MenuItemListener implements Animator.AnimatorListener {

        /**
         * One listener per item animator, holding that item and the action so the finishing work
         * is tied to the right item.
         */
        private ActionType actionType;
        private MenuItem item;

        public MenuItemListener(MenuItem item, ActionType actionType) {
            this.item = item;
            this.actionType = actionType;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        /**
         * Cancel is handled like end, so an interrupted item still reaches
         * onItemAnimationFinished.
         */
        @Override
        public void onAnimationCancel(Animator animation) {
            onItemAnimationFinished(item, actionType);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onItemAnimationFinished(item, actionType);
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

}
