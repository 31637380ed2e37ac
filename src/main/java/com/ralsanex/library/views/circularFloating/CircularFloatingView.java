package com.ralsanex.library.views.circularFloating;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralsanex.library.views.circularFloating.animation.MenuAnimationHandler;

import java.util.List;

/**
 * A circular floating menu: a click on the action (center) view opens its items on an arc of the
 * given radius between startAngle and endAngle (degrees, clockwise from the right) around the action
 * view, in the activity's content frame; another click closes them. A MenuAnimationHandler animates
 * both; without one, items appear and leave at once.
 */
public class CircularFloatingView {

    /** One item of the menu: its view, its size, and its top-left place when the menu is open. */
    public static class MenuItem {
        public int x;
        public int y;
        public int width;
        public int height;
        public View view;

        public MenuItem(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    private final View centerView;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private final List<MenuItem> menuItems;
    private final MenuAnimationHandler animationHandler;
    private boolean open;

    public CircularFloatingView(View centerView, int startAngle, int endAngle, int radius,
                                List<MenuItem> menuItems, MenuAnimationHandler animationHandler) {
        this.centerView = centerView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.menuItems = menuItems;
        this.animationHandler = animationHandler;
        if (animationHandler != null) {
            animationHandler.setMenu(this);
        }
        centerView.setClickable(true);
        centerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public View getCenterView() {
        return centerView;
    }

    public boolean isOpen() {
        return open;
    }

    /** The activity's content frame, where the items are shown. */
    public ViewGroup getContainer() {
        return (ViewGroup) ((Activity) centerView.getContext()).findViewById(android.R.id.content);
    }

    /** The center of the action view, in the container's coordinates. */
    public Point getActionViewCenter() {
        int[] viewLocation = new int[2];
        int[] containerLocation = new int[2];
        centerView.getLocationOnScreen(viewLocation);
        getContainer().getLocationOnScreen(containerLocation);
        return new Point(viewLocation[0] - containerLocation[0] + centerView.getMeasuredWidth() / 2,
                viewLocation[1] - containerLocation[1] + centerView.getMeasuredHeight() / 2);
    }

    /** Spreads the items evenly over the arc; a full circle leaves no item on top of another. */
    private void calculateItemPositions(Point center) {
        int count = menuItems.size();
        int sweep = endAngle - startAngle;
        int divisions = Math.abs(sweep) >= 360 || count <= 1 ? count : count - 1;
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(startAngle + (divisions == 0 ? 0 : (double) sweep * i / divisions));
            MenuItem item = menuItems.get(i);
            item.x = (int) (center.x + radius * Math.cos(angle)) - item.width / 2;
            item.y = (int) (center.y + radius * Math.sin(angle)) - item.height / 2;
        }
    }

    public void open(boolean animated) {
        Point center = getActionViewCenter();
        calculateItemPositions(center);
        if (animated && animationHandler != null) {
            if (animationHandler.isAnimating()) {
                return;
            }
            animationHandler.open(center);
        } else {
            for (MenuItem item : menuItems) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height);
                params.leftMargin = item.x;
                params.topMargin = item.y;
                if (item.view.getParent() == null) {
                    getContainer().addView(item.view, params);
                } else {
                    item.view.setLayoutParams(params);
                }
            }
        }
        open = true;
    }

    public void close(boolean animated) {
        if (animated && animationHandler != null) {
            if (animationHandler.isAnimating()) {
                return;
            }
            animationHandler.close(getActionViewCenter());
        } else {
            for (MenuItem item : menuItems) {
                getContainer().removeView(item.view);
            }
        }
        open = false;
    }

    public void toggle(boolean animated) {
        if (open) {
            close(animated);
        } else {
            open(animated);
        }
    }
}
