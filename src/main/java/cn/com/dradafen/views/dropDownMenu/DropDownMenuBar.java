/*
 * Shows a row of filter tabs that open and close drop-down menus hosted as fragments, and merges
 * their selections for a listener. setDropDownMenu must be called first: it adds a dim mask view
 * and a frame container to the given parent, then refreshMenu builds one weighted tab per menu and
 * adds every menu fragment, hidden, into that container in one transaction. Tab clicks go through
 * switchMenu, which opens or closes the tapped menu and resets and hides the others. Menus report
 * back through menuValueChanged, which clears menus sharing the same code and sends all filters,
 * joined into one string, to the listener. The open flag, currentIndex and each menu's state hold
 * which menu is showing.
 */
package cn.com.dradafen.views.dropDownMenu;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.views.dropDownMenu.menus.CodedMenu;
import cn.com.dradafen.views.dropDownMenu.menus.MultiSelectMenu;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import cn.com.dradafen.views.dropDownMenu.menus.SingleSelectMenu;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 显示筛选栏的控件
 */
public class DropDownMenuBar extends LinearLayout {

    /**
     * Set only when the context is a FragmentActivity; colors and drawables are resolved against
     * it, so those calls need such a host.
     */
    private FragmentActivity activity;
    private FragmentManager fragmentManager;

    private List<DropDownMenu> menus; // 包括的菜单项
    private LinearLayout tabBar;
    private FrameLayout menuContainer;
    private View maskView;
    private OnMenusChangedListener menuChangedListener;
    /**
     * Receives the mask and menu container; also hidden and shown with the menus when
     * goneMenuParent is set.
     */
    private ViewGroup parentView;
    private boolean goneMenuParent;

    private AttributeSet attrs;
    private Animation outAnimation;
    private Animation maskOutAnimation;
    /**
     * Menus whose views have not yet reported creation through onMenuViewCreated; filled only in
     * setDropDownMenu.
     */
    private List<DropDownMenu> pendingMenus = new ArrayList<>();
    private OnMenusCreatedListener menusCreatedListener;
    /**
     * Set to -1 after a menu with content closes, and starts at 0, so closeNotEmptyMenu() before
     * any open targets the first tab.
     */
    private int currentIndex;//当前显示的item的index
    /**
     * Set by openMenu and cleared by the close methods; it is not recomputed from the menus'
     * states.
     */
    private boolean open = false;
    //我用这个获取是否处于打开状态
    public boolean isOpen() {
        return open;
    }

    /**
     * Chains to the two-argument constructor, which already sets the activity and fragment
     * manager.
     */
    public DropDownMenuBar(Context context) {
        this(context, null);
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    public DropDownMenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds only the tab strip; mask, container and menus come later from setDropDownMenu.
     */
    public DropDownMenuBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        // The closing animations are loaded once and share one listener, which hides the matching
        // view when each finishes.
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_menu_out);
        maskOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_mask_out);
        outAnimation.setAnimationListener(animationListener);
        maskOutAnimation.setAnimationListener(animationListener);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(ContextCompat.getColor(context,R.color.drop_down_menu_BackgroundColor));
        tabBar.setLayoutParams(layoutParams);
        // Index 0 keeps the tab strip above any children added from layout attributes.
        addView(tabBar, 0);
    }

    /**
     * Mask and menu container live in parentView, not in this bar, so they can overlay content
     * outside it.
     */
    public void setDropDownMenu(@NonNull final List<DropDownMenu> menuList, @NonNull ViewGroup parentView) {
        this.parentView = parentView;
        maskView = new View(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MATCH_PARENT);
        maskView.setLayoutParams(params);
        maskView.setBackgroundColor(ContextCompat.getColor(activity,R.color.drop_down_menu_maskColor));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeNotEmptyMenu();
            }
        });
        maskView.setVisibility(GONE);
        // Adding the mask before the container puts it earlier in drawing order, so the container
        // is drawn over it.
        parentView.addView(maskView);
        menuContainer = new FrameLayout(getContext());
        // The container needs an id because fragments are added to it by container id in
        // refreshMenu.
        menuContainer.setId(View.generateViewId()+2000);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        menuContainer.setLayoutParams(layoutParams);
        menuContainer.setVisibility(GONE);
        parentView.addView(menuContainer);
        // Every menu must report onMenuViewCreated before the created listeners fire.
        this.pendingMenus.addAll(menuList);
        refreshMenu(menuList);
        // Runs once after all menu views exist: for each single-select menu the first item flagged
        // selected is applied by code, and a multi-select menu with any flagged item submits its
        // whole item list; the listener then clears itself.
        initListener = new OnMenusCreatedListener() {
            @Override
            public void onMenusCreated() {
                for (DropDownMenu menu : menuList) {
                    if (menu instanceof SingleSelectMenu) {
                        for (SimpleMenuItem item : ((SingleSelectMenu) menu).getItems()) {
                            if (item.isSelect()) {
                                ((SingleSelectMenu) menu).selectByCode(item.getCode());
                                break;
                            }
                        }
                    } else if (menu instanceof MultiSelectMenu) {
                        for (SimpleMenuItem item : ((MultiSelectMenu) menu).getItems()) {
                            if (item.isSelect()) {
                                ((MultiSelectMenu) menu).submitSelection(((MultiSelectMenu) menu).getItems());
                                break;
                            }
                        }
                    }
                }
                initListener = null;

            }
        };
    }

    /**
     * Builds the tab for menuList[index]: a text view centred in a container whose click toggles
     * that menu.
     */
    private void addTab(@NonNull final List<DropDownMenu> menuList, int index) {
        final DropDownMenu menu = menuList.get(index);
        TextView textView = new TextView(getContext());
        LinearLayout innerContainer = new LinearLayout(getContext());
        // Width 0 with weight 1 shares the strip evenly, e.g. four tabs take a quarter each.
        LayoutParams layoutParams = new LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        innerContainer.setLayoutParams(layoutParams);
        innerContainer.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpTpPx(12));
        textView.setTextColor(ContextCompat.getColor(activity,menu.getDefaultColorRes()));
        textView.setBackgroundColor(ContextCompat.getColor(activity,R.color.drop_down_menu_BackgroundColor));
        // Uses the menu's selected icon unless it returns -1, in which case the default icon is
        // shown.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(activity,menuList.get(index).getSelectedIconRes()!= -1 ? menu.getSelectedIconRes() : menu.getDefaultIconRes()), null);
        textView.setText(menuList.get(index).getTitle());
        textView.setPadding(dpTpPx(5), dpTpPx(12), dpTpPx(5), dpTpPx(12));
        innerContainer.addView(textView);
        innerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchMenu(menu);
            }
        });
        tabBar.addView(innerContainer);
    }

    /**
     * Runs exclusion first, so cleared menus are left out of the filters collected below.
     */
    public void menuValueChanged(DropDownMenu menu) {
        checkExclusion(menu);
        List<MenuSelection> menuSelections = new ArrayList<>();
        StringBuilder codes = new StringBuilder();
        for (DropDownMenu menuI : menus) {
            // Every other menu is told which menu changed; the changed menu itself is skipped.
            if (!menuI.equals(menu)) {
                menuI.onMenuValueChanged(menu);
            }
            if (menuI.getFilters() != null && menuI.getFilters().size() > 0) {
                menuSelections.add(new MenuSelection(menuI.getFilters(), menuI.getClass()));
                for (DropDownFilter filter : menuI.getFilters()) {
                    // Filter texts are joined with "-" across all menus in tab order, e.g. filters
                    // "A" then "B" give "A-B"; no filters gives an empty string.
                    codes.append(TextUtils.isEmpty(codes) ? "" : "-").append(filter.getText());
                }
            }
        }
        if (menuChangedListener != null) {
            // The changed menu is wrapped on its own as the second argument, next to the full list
            // of non-empty selections.
            menuChangedListener.onMenusChanged(menuSelections,
                    new MenuSelection(menu),
                    codes.toString());
        }
    }

    /**
     * Only coded menus with a non-empty code take part: any other menu with the same code that
     * holds filters has its selection cleared.
     */
    private void checkExclusion(DropDownMenu menu) {
        String code = "";
        if (menu instanceof CodedMenu) {
            code = ((CodedMenu) menu).getCode();
        }
        String otherCode;
        if (!TextUtils.isEmpty(code)) {
            for (DropDownMenu otherMenu : menus) {
                if (!otherMenu.equals(menu)) {
                    otherCode = "";
                    if (otherMenu instanceof CodedMenu) {
                        otherCode = ((CodedMenu) otherMenu).getCode();
                    }
                    if (!TextUtils.isEmpty(otherCode) && otherCode.equals(code)) {
                        if (otherMenu.getFilters() != null && otherMenu.getFilters().size() > 0) {
                            otherMenu.clearSelection();
                        }
                    }
                }
            }
        }
    }
    /**
     * Matches the exact runtime class, so a subclass instance does not match; returns null when no
     * menu matches.
     */
    public DropDownMenu GetDropDownMenu(Class<DropDownMenu> clazz) {
        DropDownMenu dropDownMenu = null;
        for (DropDownMenu menu : menus) {
            if (menu.getClass() == clazz) {
                dropDownMenu = menu;
                break;
            }
        }
        return dropDownMenu;
    }
    /**
     * index is a tab position; it must exist or getChildTv fails.
     */
    public void setTabText(String text, int index) {
        getChildTv(index).setText(text);
    }

    public void setTabText(String text, int colorRes, int index) {
        getChildTv(index).setText(text);
        getChildTv(index).setTextColor(ContextCompat.getColor(activity,colorRes));
    }

    /**
     * -1 removes the trailing icon instead of looking up a drawable.
     */
    public void setTabIcon(int iconRes, int index) {
        TextView textView = getChildTv(index);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                null, iconRes != -1 ? ContextCompat.getDrawable(activity,iconRes) : null, null);
    }

    /**
     * Changes clickability of the tab container, which is the view holding the click listener.
     */
    public void setTabEnable(int index, boolean enable) {
        tabBar.getChildAt(index).setClickable(enable);
    }

    public void setTabVisible(int index, int visibility) {
        tabBar.getChildAt(index).setVisibility(visibility);
    }

    // 菜单状态：1 为打开，2 为已关闭
    private void switchMenu(DropDownMenu dropDownMenu) {
        // The tapped menu toggles between open (1) and closed; every other menu is reset and
        // hidden whatever its state.
        for (int i = 0; i < menus.size(); i++) {
            DropDownMenu menu = menus.get(i);
            if (dropDownMenu == menu) {
                if (menu.getState() == 1) {
                    closeMenu(dropDownMenu);
                } else {
                    openMenu(dropDownMenu);
                }
            } else {
                // Menus without content are left with their tab look and state unchanged, and are
                // only hidden.
                if (!menu.isContentless) {
                    // A state of 0 skips the tab reset, so only menus with state 1 or 2 get the
                    // inactive color and default icon.
                    if (menu.getState() != 0) {
                        getChildTv(i).setTextColor(ContextCompat.getColor(activity,menu.getInactiveColorRes()));
                        getChildTv(i).setCompoundDrawablesWithIntrinsicBounds(null,
                                null, ContextCompat.getDrawable(activity,menus.get(i).getDefaultIconRes()), null);
                    }
                    if (menu.getState() == 1) {
                        menu.setState(2);
                        System.out.println("switchMenu");
                    }
                }
                // Each other menu is hidden in its own transaction, committed without state
                // checks.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(menu);
                fragmentTransaction.commitAllowingStateLoss();
                if (menu.isVisible()) {
                    menu.onHidden();
                }
            }
        }
    }
    /**
     * Menus without content show no container or mask but still get the active tab look, state 1
     * and the open callbacks.
     */
    protected void openMenu(DropDownMenu dropDownMenu) {
        if (goneMenuParent) {
            parentView.setVisibility(View.VISIBLE);
        }
        int index = getMenuIndex(dropDownMenu);
        // The in-animations are attached with setAnimation and play when the views are next drawn.
        if (!dropDownMenu.isContentless) {
            menuContainer.setVisibility(View.VISIBLE);
            menuContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_menu_in));
            maskView.setVisibility(View.VISIBLE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_mask_in));
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.show(dropDownMenu);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            menuContainer.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
        getChildTv(index).setTextColor(
                ContextCompat.getColor(activity,dropDownMenu.getActiveColorRes()));
        getChildTv(index).setCompoundDrawablesWithIntrinsicBounds(null,
                null, ContextCompat.getDrawable(activity,dropDownMenu.getOpenIconRes()), null);
        // State 1 is what switchMenu and refreshMenu test to decide whether this menu counts as
        // open.
        dropDownMenu.setState(1);
        currentIndex = index;
        dropDownMenu.onOpened();
        if (menuOpenListener != null) {
            menuOpenListener.onMenuOpen(dropDownMenu);
        }
        open = true;
    }

    private OnMenuOpenListener menuOpenListener;

    public interface OnMenuOpenListener {
        public void onMenuOpen(DropDownMenu menu);
    }

    /**
     * Works even for a menu not in the list: its index falls back to currentIndex, and if both are
     * -1 only the open flag is cleared.
     */
    public void closeMenu(final DropDownMenu menu) {
        if (goneMenuParent) {
            // For menus with content the parent is hidden after 250 ms, letting the out-animation
            // run first; contentless menus hide it at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentView.setVisibility(View.GONE);
                }
            },menu.isContentless? 0:250);
        }
        int index = getMenuIndex(menu);
        if (currentIndex == -1 && index == -1) {
            open = false;
            return;
        }
        if (index == -1) {
            index = currentIndex;
        }
        // Skips the tab reset and animation when the menu is already marked closed, so repeated
        // calls do not replay them.
        if (menu.getState() != 2) {
            getChildTv(index).setTextColor(ContextCompat.getColor(activity,menus.get(index).getInactiveColorRes()));
            getChildTv(index).setCompoundDrawablesWithIntrinsicBounds(null,
                    null, ContextCompat.getDrawable(activity,menus.get(index).getDefaultIconRes()), null);
            if (!menu.isContentless) {
                menuContainer.startAnimation(outAnimation);
                maskView.startAnimation(maskOutAnimation);
                // currentIndex is reset only here, so closing a contentless menu keeps its index
                // current.
                currentIndex = -1;
            } else {
                maskView.setVisibility(GONE);
                menuContainer.setVisibility(View.GONE);
            }
            menu.setState(2);
        }
        // onHidden runs on every call, even when the menu was already closed.
        menu.onHidden();
        open = false;
    }

    public void closeNotEmptyMenu() {
        this.closeNotEmptyMenu(-1);
    }

    public void closeNotEmptyMenu(DropDownMenu menu) {
        this.closeNotEmptyMenu(getMenuIndex(menu));
    }

    /**
     * An index of -1 means the current menu; if none is current the call does nothing.
     */
    public void closeNotEmptyMenu(int index) {
        if (currentIndex == -1 && index == -1) {
            return;
        }
        if (index == -1) {
            index = currentIndex;
        }
        // For a contentless menu only the mask and container are hidden; its state, tab look and
        // the open flag stay as they are.
        DropDownMenu menu = menus.get(index);
        if (!menu.isContentless) {
            getChildTv(index).setTextColor(ContextCompat.getColor(activity,menus.get(index).getInactiveColorRes()));
            getChildTv(index).setCompoundDrawablesWithIntrinsicBounds(null,
                    null, ContextCompat.getDrawable(activity,menus.get(index).getDefaultIconRes()), null);
            // Out-animations start only on visible views, since the animation listener is what
            // sets them to GONE.
            if (menuContainer.getVisibility() == VISIBLE) {
                menuContainer.startAnimation(outAnimation);
            }
            if (maskView.getVisibility() == View.VISIBLE) {
                maskView.startAnimation(maskOutAnimation);
            }
            menu.setState(2);
            currentIndex = -1;
            menu.onClosed();
            open = false;

        } else {
            maskView.setVisibility(GONE);
            menuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab is a container whose first child is the text view built in addTab.
     */
    private TextView getChildTv(int index) {
        return (TextView) ((LinearLayout) tabBar.getChildAt(index)).getChildAt(0);
    }

    /**
     * Compares by identity, not equals, returning -1 when the menu is not in the list.
     */
    private int getMenuIndex(DropDownMenu dropDownMenu) {
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i) == dropDownMenu) {
                return i;
            }
        }
        return -1;
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The shared listener tells the two animations apart by instance: the mask one hides
            // the mask, the menu one hides the container.
            if (animation.equals(maskOutAnimation)) {
                maskView.setVisibility(GONE);
            } else if (animation.equals(outAnimation)) {
                menuContainer.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public void setOnMenusChangedListener(OnMenusChangedListener menuChangedListener) {
        this.menuChangedListener = menuChangedListener;
    }

    /**
     * Adds 0.5 before truncating to round, e.g. 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
     */
    public int dpTpPx(float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * When the same menu appears twice, the last match wins; an unknown menu leaves currentIndex
     * unchanged.
     */
    public void setCurrentMenu(DropDownMenu menu) {
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i) == menu) {
                this.currentIndex = i;
            }
        }
    }

    private OnMenusCreatedListener initListener;

    public void setOnMenusCreatedListener(OnMenusCreatedListener menusCreatedListener) {
        this.menusCreatedListener = menusCreatedListener;
    }

    public interface OnMenusCreatedListener {
        public void onMenusCreated();
    }

    /**
     * Removes the menu from the pending list; when the list becomes empty the public listener
     * fires, then the one-time init listener. Repeated or unknown menus do nothing.
     */
    public void onMenuViewCreated(DropDownMenu dropDownMenu) {
        if (pendingMenus.contains(dropDownMenu)) {
            pendingMenus.remove(dropDownMenu);
            if (pendingMenus.size() == 0) {
                if (menusCreatedListener != null) {
                    menusCreatedListener.onMenusCreated();
                }
                if (initListener != null) {
                    initListener.onMenusCreated();
                }
            }
        }
    }

    public void setOnMenuOpenListener(OnMenuOpenListener menuOpenListener) {
        this.menuOpenListener = menuOpenListener;
    }

    /**
     * Old menus are closed if open, reset if they hold filters, and removed in the same
     * transaction that adds the new ones.
     */
    public void refreshMenu(@NonNull List<DropDownMenu> menuList) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (menus != null && menus.size() > 0) {
            for (DropDownMenu menu : menus) {
                if (menu.getState() == 1) {
                    closeMenu(menu);
                }
                if (!menu.getFilters().isEmpty()) {
                    menu.onReset();
                }
                fragmentTransaction.remove(menu);
            }
            tabBar.removeAllViews();
            menus.clear();
            menus.addAll(menuList);
        } else {
            // On the first call the given list itself becomes the menu list; later calls copy into
            // that list.
            menus = menuList;
        }

        for (int i = 0; i < menuList.size(); i++) {
            addTab(menuList, i);
        }
        // Each menu is attached with its tab index, then added hidden to the container so only
        // switchMenu or openMenu shows it.
        for (int i = 0; i < menuList.size(); i++) {
            menuList.get(i).attach(this, i);
            fragmentTransaction.add(menuContainer.getId(), menuList.get(i));
            fragmentTransaction.hide(menuList.get(i));
        }
        fragmentTransaction.commitAllowingStateLoss();
        // onAttached is called after the commit is queued, once per menu in the current list.
        for (DropDownMenu menu : menus) {
            menu.onAttached(this);
        }
    }

    /**
     * Closes every menu whose state is 1; closeMenu also clears the open flag each time.
     */
    public void closeMenu() {
        for (DropDownMenu menu : menus) {
            if (menu.getState() == 1) {
                closeMenu(menu);
            }
        }
    }

    public void setGoneMenuParent(boolean goneMenuParent) {
        this.goneMenuParent = goneMenuParent;
    }

    /**
     * Pushes the code string to every menu without its own change notification, then reports
     * non-empty selections, treating the first as the changed one; nothing is sent when no menu
     * ends with filters.
     */
    public void decode(String codes) {
        if (menus == null || menus.size() <= 0) return;
        List<MenuSelection> selections = new ArrayList<>();
        for (DropDownMenu menu : menus) {
            menu.onSelectionChanged(codes, false);
            if (menu.getFilters() != null && menu.getFilters().size() > 0) {
                selections.add(new MenuSelection(menu));
            }

        }
        if (!selections.isEmpty() && menuChangedListener != null) {
            menuChangedListener.onMenusChanged(selections, selections.get(0), codes);
        }
    }
}
