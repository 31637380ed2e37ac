/*
 * List whose rows can be dragged left to expose a row of menu buttons. setAdapter wraps the given
 * adapter so every row becomes a SwipeMenuLayout holding the original row view plus a menu that
 * the MenuCreator fills on each bind. Touches go through handleTouch from both the intercept and
 * touch callbacks; it tracks one gesture in touchState and, once the gesture is a horizontal
 * swipe, scrolls the touched row instead of the list. At most one row stays open, kept in
 * openedView. Swiping only works after a non-null creator is set.
 */
package cn.com.dradafen.views.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 行可以向左滑出菜单的列表：菜单由 MenuCreator 为每一行建立，点击菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Gesture states: NONE until the drag passes the slop, then SWIPE for a horizontal row drag or
     * SCROLL for a vertical list scroll, kept until the gesture ends.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;

    private MenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int touchSlop;
    private float downX, downY;
    /**
     * Row offset at touch down, so dragging an already open row continues from its open position
     * instead of jumping.
     */
    private int downOffset;
    private int touchState = STATE_NONE;
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openedView;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /** 收起已滑出的菜单 */
    public void closeMenu() {
        if (openedView != null) {
            openedView.setOffset(0);
            openedView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once a swipe starts makes ListView stop sending the gesture to the row's
        // children and route the rest to onTouchEvent, which calls handleTouch again.
        if (menuCreator != null && handleTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuCreator != null && handleTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 返回 true 表示这次触摸由侧滑处理 */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new down while a swipe is still in progress is consumed, so the swipe state is
                // not reset mid-gesture.
                if (touchState == STATE_SWIPE) {
                    return true;
                }
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_NONE;
                // Off any row, pointToPosition returns INVALID_POSITION and getChildAt then gets
                // an out-of-range index and yields null, leaving touchView null so no swipe can
                // start.
                int position = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(position - getFirstVisiblePosition());
                touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                // Touching a different row, or empty space, closes the open menu; touching the
                // open row keeps it open so it can be dragged shut.
                if (openedView != null && openedView != touchView) {
                    closeMenu();
                }
                downOffset = touchView == null ? 0 : touchView.getOffset();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchState == STATE_NONE) {
                    // Vertical movement is tested first, so a diagonal drag past the slop on both
                    // axes becomes a list scroll and cannot turn into a swipe for the rest of the
                    // gesture.
                    if (Math.abs(dy) > touchSlop) {
                        touchState = STATE_SCROLL;
                    } else if (Math.abs(dx) > touchSlop && touchView != null && touchView.getMenuWidth() > 0) {
                        touchState = STATE_SWIPE;
                        // Keeps ancestors such as a pager from taking the horizontal drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // A synthetic cancel, sent straight to ListView's own handler and
                        // bypassing handleTouch, drops its pressed state and pending click for the
                        // row.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (touchState == STATE_SWIPE) {
                    // dx is negative when dragging left, so the offset grows; for example,
                    // downOffset 0 and dx -80 give 80, and setOffset clamps the result to the menu
                    // width.
                    touchView.setOffset((int) (downOffset - dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_SWIPE) {
                    touchState = STATE_NONE;
                    // Snaps open only past half the menu width; for example, a 240-pixel menu
                    // opens at offset 130 and closes at 120 or less.
                    if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
                        touchView.setOffset(touchView.getMenuWidth());
                        openedView = touchView;
                    } else {
                        touchView.setOffset(0);
                        openedView = null;
                    }
                    return true;
                }
                // Non-swipe gestures return false so ListView completes its normal click or
                // scroll.
                touchState = STATE_NONE;
                return false;
            default:
                return false;
        }
    }

    /**
     * 一行：左边是列表原来的内容，右边是菜单，向左滑动时露出菜单
     */
    class SwipeMenuLayout extends ViewGroup {

        private View contentView;
        private LinearLayout menuView;
        /**
         * Horizontal scroll of this layout in pixels, kept in 0 to menu width; 0 is closed and the
         * menu width is fully open.
         */
        private int offset;

        SwipeMenuLayout(Context context, View contentView) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // The menu is added first and content is inserted at index 0 in front of it, so child
            // 0 is always the content.
            addView(menuView);
            setContentView(contentView);
        }

        View getContentView() {
            return contentView;
        }

        void setContentView(View view) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(view, 0);
        }

        void setMenu(final SwipeMenu menu) {
            // Rebuilds all buttons on each bind and resets the offset, so a recycled row comes
            // back closed with the new row's menu.
            menuView.removeAllViews();
            setOffset(0);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                LinearLayout itemLayout = new LinearLayout(getContext());
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                itemLayout.setGravity(Gravity.CENTER);
                itemLayout.setBackground(item.getBackground());
                if (item.getIcon() != null) {
                    android.widget.ImageView iconView = new android.widget.ImageView(getContext());
                    iconView.setImageDrawable(item.getIcon());
                    itemLayout.addView(iconView);
                }
                TextView titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                if (item.getTitle() != null) {
                    titleView.setText(item.getTitle());
                }
                if (item.getTitleSize() > 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                titleView.setTextColor(item.getTitleColor());
                itemLayout.addView(titleView);
                item.setTitleView(titleView);
                itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            // Reports the row position captured when this menu was built, and the
                            // button's index in the menu.
                            onMenuItemClickListener.onMenuItemClick(menu.getPosition(), menu, index);
                        }
                        closeMenu();
                    }
                });
                menuView.addView(itemLayout, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        int getMenuWidth() {
            // Measured width, so 0 before the first measure pass and for a menu with no buttons.
            return menuView.getMeasuredWidth();
        }

        int getOffset() {
            return offset;
        }

        void setOffset(int offset) {
            this.offset = Math.max(0, Math.min(offset, getMenuWidth()));
            // Scrolling the layout right by offset slides the content left and brings the menu,
            // laid out past the right edge, into view.
            scrollTo(this.offset, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // A fixed pixel height from the content's layout params is honoured; otherwise the
            // content is measured at its natural height.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(widthMeasureSpec, childHeightSpec);
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            // The menu takes its natural width but exactly the content's height, so the buttons
            // fill the row from top to bottom.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row is only as big as its content, so the menu stays outside the bounds until
            // scrolled in.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            contentView.layout(0, 0, width, height);
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * 包装列表原来的适配器，把每一行放进带菜单的行布局
     */
    class SwipeMenuAdapter implements WrapperListAdapter {

        private ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A recycled row hands its inner content to the wrapped adapter as the convert view.
            // Because view types are delegated, ListView only recycles a row whose content has the
            // matching type.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                View content = adapter.getView(position, layout.getContentView(), parent);
                // If the wrapped adapter built a new view instead of reusing the old one, the new
                // view replaces the old content.
                if (content != layout.getContentView()) {
                    layout.setContentView(content);
                }
            } else {
                layout = new SwipeMenuLayout(parent.getContext(), adapter.getView(position, null, parent));
            }
            SwipeMenu menu = new SwipeMenu(parent.getContext());
            menu.setPosition(position);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            layout.setMenu(menu);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
