/*
 * Builds a horizontal tab bar of drop-down menus, each backed by a DropDownMenuFragment shown in a
 * container that setDropDownMenu adds, with a mask view, to a parent the caller supplies.
 * setDropDownMenu must run first: it creates maskView and menuContainer, which the open and close
 * paths use, then refreshMenu builds one tab per fragment and adds each fragment hidden. Tapping a
 * tab goes through switchMenu, which opens the target and hides the rest. Open state is tracked
 * both here, in openMenuIndex and isOpen, and in each fragment's selected index. Fragments report
 * selection changes back through menuValueChanged, which gathers every menu's selection into
 * MenuResult objects for the callback.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsanex.library.R;
import com.ralsanex.library.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：下拉菜单Bar
 */
public class DropDownMenuBar extends LinearLayout {
    /**
     * Set only when the constructor's context resolves to a FragmentActivity; tab coloring and
     * every fragment transaction depend on these two fields.
     */
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    //菜单内容容器
    private LinearLayout menuContainer;
    //菜单父容器的隐藏
    private boolean hideMenuParent;
    //底部的遮罩层
    private View maskView;
    /**
     * Applied to maskView when setDropDownMenu creates it, or at once by setMaskColor if the mask
     * already exists.
     */
    private int maskColor;
    //各个子菜单的集合
    private List<DropDownMenuFragment> menus = new ArrayList<>();
    //需要创建的菜单
    private List<DropDownMenuFragment> menusToCreate = new ArrayList<>();
    //菜单栏
    private LinearLayout tabContainer;
    //菜单是否展开
    private boolean isOpen = false;
    //当前选中的菜单
    private int openMenuIndex = -1;
    //退出动画
    private Animation menuOutAnimation;
    private Animation maskOutAnimation;
    //菜单选中事件
    private MenuResultCallback menusChangedListener;
    /**
     * Fired once menusToCreate empties, that is after every fragment queued by refreshMenu has
     * reported through onMenuViewCreated.
     */
    private OnMenusCreatedListener menusCreatedListener;
    /**
     * Receives each tab's layout and title while addTab builds it, before the tab joins the row,
     * so it can restyle the tab.
     */
    private OnTabItemCreatedListener tabItemCreatedListener;
    //是否为单选模式
    private boolean singleMode = false;
    /**
     * Vertical padding of each tab title in pixels, read from the item_top and item_bottom
     * attributes, with 12 dp as the default.
     */
    private int itemTopPadding;
    private int itemBottomPadding;
    //是否显示菜单栏顶部边线
    private boolean showTopLine;
    //菜单父容器
    private ViewGroup menuParent;

    public DropDownMenuBar(Context context) {
        this(context, null, 0);
    }

    public DropDownMenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only one level of theme wrapper is unwrapped: if that base context is still not a
     * FragmentActivity, activity and fragmentManager stay null.
     */
    public DropDownMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!(context instanceof FragmentActivity)) {
            //如果是ContextThemeWrapper则获取父类的context
            if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
            } else if (context instanceof androidx.appcompat.view.ContextThemeWrapper) {
                context = ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
            }
        }
        if (context instanceof FragmentActivity) {
            activity = ((FragmentActivity) context);
            fragmentManager = activity.getSupportFragmentManager();
        }
        // Attributes are read from the possibly unwrapped context, and the TypedArray is recycled
        // as soon as the three values are copied out.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenuBar);
        itemTopPadding = array.getDimensionPixelSize(R.styleable.DropDownMenuBar_item_top, AppUtils2.dp2px(context, 12));
        itemBottomPadding = array.getDimensionPixelSize(R.styleable.DropDownMenuBar_item_bottom, AppUtils2.dp2px(context, 12));
        showTopLine = array.getBoolean(R.styleable.DropDownMenuBar_show_top_line, false);
        array.recycle();
        // Only the exit animations are kept as fields; both share one listener that sets the
        // container or mask GONE when its animation ends, while enter animations are loaded fresh
        // in openMenu.
        menuOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_menu_out);
        maskOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_mask_out);
        menuOutAnimation.setAnimationListener(animationListener);
        maskOutAnimation.setAnimationListener(animationListener);
        setOrientation(VERTICAL);
        maskColor = ContextCompat.getColor(context, R.color.drop_down_menu_maskColor);
        // The tab row is always child 0 of this vertical layout and gets its own copy of this
        // bar's background.
        tabContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackground(getBackDrawable());
        tabContainer.setLayoutParams(params);
        addView(tabContainer, 0);
    }

    /**
     * Run with a delay from closeMenu when setGoneMenuParent(true) was called; menuParent is set
     * only by setDropDownMenu.
     */
    private void hideParent() {
        menuParent.setVisibility(GONE);
    }

    /**
     * 添加Tab菜单标题栏
     */
    private void addTab(@NonNull List<DropDownMenuFragment> menus, final int index) {
        final DropDownMenuFragment menu = menus.get(index);
        TextView title = new TextView(getContext());
        // A titled tab takes a weighted share of the row, using getMenuHeight as the weight unless
        // it is -1, which gives weight 1; an untitled tab wraps its content and gets wider right
        // padding so only the icon shows.
        boolean isempty = TextUtils.isEmpty(menus.get(index).getTitle());
        LinearLayout layout = new LinearLayout(getContext());
        if (!isempty) {
            layout.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, menu.getMenuHeight() == -1 ? 1f : menu.getMenuHeight()));
        } else {
            layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.setGravity(Gravity.CENTER);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        // Text size is 12 dp converted to pixels, so it does not follow the user's font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpTpPx(12));
        title.setTextColor(ContextCompat.getColor(activity, menu.getTextDefaultColor()));
        title.setBackground(getBackDrawable());//设置背景
        // The right-hand icon is the default icon, or the current icon when the default is -1.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(activity, menus.get(index).getDefaultIcon() != -1 ? menu.getDefaultIcon() : menu.getCurrentIcon()), null);
        title.setText(menus.get(index).getTitle());
        layout.addView(title);
        title.setPadding(dpTpPx(5), itemTopPadding, isempty ? dpTpPx(20) : dpTpPx(5), itemBottomPadding);
        // The listener runs before the tab is added to the row, so any change it makes to the
        // layout or title is in place when the tab appears.
        final OnTabItemCreatedListener listener = tabItemCreatedListener;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles this menu through switchMenu, which also hides every other
                // menu.
                switchMenu(menu);
            }
        });
        if (listener != null) {
            listener.onTabItemCreated(layout, title, index);
        }
        tabContainer.addView(layout);
    }

    /**
     * Returns a mutated copy of this bar's background so each tab owns its drawable state; without
     * a constant state the same drawable object is reused, and with no background a white color
     * resource is used.
     */
    private Drawable getBackDrawable() {
        Drawable background = getBackground();
        if (background == null) {
            return ContextCompat.getDrawable(activity, R.color.white);
        }
        Drawable.ConstantState state = background.getConstantState();
        return state != null ? state.newDrawable(getResources()).mutate() : background;
    }

    /**
     * Each tab is a LinearLayout whose first child is the title TextView, as addTab builds it;
     * index is the tab position, matching the order of menus.
     */
    private TextView getChildTv(int index) {
        return (TextView) ((LinearLayout) tabContainer.getChildAt(index)).getChildAt(0);
    }

    /**
     * Notified from openMenu and closeMenu.
     */
    private OnMenuOpenCloseListener listener;

    public void setOnMenuOpenCloseListener(OnMenuOpenCloseListener openCloseListener) {
        this.listener = openCloseListener;
    }

    /**
     * Exit animation listener
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {


        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Both exit animations share this listener, so the finished animation is matched to
            // know which view to hide; hiding only at the end lets the animation play out visibly.
            if (animation.equals(maskOutAnimation)) {
                maskView.setVisibility(GONE);
            } else if (animation.equals(menuOutAnimation)) {
                menuContainer.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Matches by identity, not equals; returns -1 when the fragment is not in menus.
     */
    private int getMenuIndex(DropDownMenuFragment menu) {
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i) == menu) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 切换菜单（菜单状态：1为打开，2为关闭）
     */
    private void switchMenu(DropDownMenuFragment target) {
        // A selected index of 1 means open, so tapping an open tab closes it and any other value
        // opens it. Every other menu is hidden in its own transaction, and an open one is marked
        // closed (2) without exit animations, so switching tabs swaps content while the container
        // stays shown.
        for (int i = 0; i < menus.size(); i++) {
            DropDownMenuFragment menu = menus.get(i);
            if (target == menu) {
                if (menu.getSelectedIndex() == 1) {
                    closeMenu(target, false);
                } else {
                    openMenu(target);
                }
            } else {
                if (!menu.emptyView) {
                    // A menu whose index is 0 keeps its original tab styling; any other state gets
                    // its current color and icon.
                    if (menu.getSelectedIndex() != 0) {
                        getChildTv(i).setTextColor(ContextCompat.getColor(activity, menu.getCurrentTextColor()));
                        getChildTv(i).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, menus.get(i).getCurrentIcon()), null);
                    }
                    if (menu.getSelectedIndex() == 1) {
                        menu.setSelectedIndex(2);
                        System.out.println("switchMenu");
                    }
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(menu);
                transaction.commit();
                // Expanded menus are told they were hidden, on the non-smooth path.
                if (menu.isExpanded()) {
                    menu.onMenuHidden(false);
                }
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Closes every menu whose selected index is 1, always without smooth hiding.
        for (DropDownMenuFragment menu : menus) {
            if (menu.getSelectedIndex() == 1) {
                closeMenu(menu, false);
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeNotEmptyMenu(boolean smooth) {
        // Passing -1 makes the index overload fall back to openMenuIndex.
        closeNotEmptyMenu(-1, smooth);
    }

    public void closeNotEmptyMenu(DropDownMenuFragment menu, boolean smooth) {
        closeNotEmptyMenu(getMenuIndex(menu), smooth);
    }

    public void closeNotEmptyMenu(int index, boolean smooth) {
        // Does nothing when both index and openMenuIndex are -1. Example: tapping the mask while
        // tab 2 is open passes -1, so index becomes 2.
        if (openMenuIndex != -1 || index != -1) {
            if (index == -1) {
                index = openMenuIndex;
            }
            DropDownMenuFragment menu = menus.get(index);
            if (!menu.emptyView) {
                // Styling, animations and state are set here before closeMenu is called; since the
                // selected index is then already 2, closeMenu skips its own styling block and only
                // schedules onMenuHidden and notifies the listener.
                getChildTv(index).setTextColor(ContextCompat.getColor(activity, menus.get(index).getCurrentTextColor()));
                getChildTv(index).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, menus.get(index).getCurrentIcon()), null);
                // Exit animations start only on views still visible, so a repeated close does not
                // replay them.
                if (menuContainer.getVisibility() == VISIBLE) {
                    menuContainer.startAnimation(menuOutAnimation);
                }
                if (maskView.getVisibility() == VISIBLE) {
                    maskView.startAnimation(maskOutAnimation);
                }
                menu.setSelectedIndex(2);
                openMenuIndex = -1;
                closeMenu(menu, smooth);
            } else {
                // An empty-view menu has no content to animate, so container and mask are hidden
                // at once.
                maskView.setVisibility(GONE);
                menuContainer.setVisibility(GONE);
            }
        }

    }

    /**
     * 关闭菜单
     */
    public void closeMenu(DropDownMenuFragment menu, final boolean smooth) {
        // The delay matches the exit animation so the parent and the fragment's onMenuHidden wait
        // until the content has slid out; empty-view menus have no animation and use 0.
        long delay = menu.emptyView ? 0 : menuOutAnimation.getDuration();
        if (hideMenuParent) {
            new Handler().postDelayed(() -> hideParent(), delay);
        }
        int menuIndex = getMenuIndex(menu);
        // A menu not found in menus is styled at openMenuIndex instead; when both are -1 only
        // isOpen is cleared.
        if (openMenuIndex != -1 || menuIndex != -1) {
            if (menuIndex == -1) {
                menuIndex = openMenuIndex;
            }
            // Skipped when the menu is already closed (2), as closeNotEmptyMenu leaves it, so
            // styling and animations are not applied twice.
            if (menu.getSelectedIndex() != 2) {
                getChildTv(menuIndex).setTextColor(ContextCompat.getColor(activity, menus.get(menuIndex).getCurrentTextColor()));
                getChildTv(menuIndex).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, menus.get(menuIndex).getCurrentIcon()), null);
                if (!menu.emptyView) {
                    menuContainer.startAnimation(menuOutAnimation);
                    maskView.startAnimation(maskOutAnimation);
                    openMenuIndex = -1;
                } else {
                    maskView.setVisibility(GONE);
                    menuContainer.setVisibility(GONE);
                }
                menu.setSelectedIndex(2);
            }
            final DropDownMenuFragment finalMenu = menu;
            // onMenuHidden is deferred by the same delay so the fragment reacts after its content
            // has left the screen.
            new Handler().postDelayed(() -> {
                if (finalMenu.isExpanded()) {
                    finalMenu.onMenuHidden(smooth);
                }
            }, delay);
            if (listener != null) {
                listener.onMenuClosed(menu);
            }
        }
        // isOpen is cleared whether or not a menu matched.
        isOpen = false;
    }

    /**
     * 打开菜单
     */
    protected void openMenu(DropDownMenuFragment menu) {
        if (hideMenuParent) {
            // Restores the parent that closeMenu may have hidden.
            menuParent.setVisibility(VISIBLE);
        }
        // menu must be one of menus, since i indexes the tab row below.
        int i = getMenuIndex(menu);
        if (!menu.emptyView) {
            menuContainer.setVisibility(VISIBLE);
            // setAnimation rather than startAnimation: the freshly loaded animations start when
            // the now-visible views are next drawn.
            menuContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_menu_in));
            maskView.setVisibility(VISIBLE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_mask_in));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(menu);
            transaction.commit();
        } else {
            menuContainer.setVisibility(GONE);
            maskView.setVisibility(GONE);
        }
        getChildTv(i).setTextColor(ContextCompat.getColor(activity, menu.getTextSelectedColor()));
        getChildTv(i).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity, menu.getSelectedIcon()), null);
        // State 1 and openMenuIndex mark this menu open; switchMenu and the close methods read
        // both.
        menu.setSelectedIndex(1);
        openMenuIndex = i;
        menu.onMenuShown();
        if (listener != null) {
            listener.onMenuOpened(menu);
        }
        isOpen = true;
    }

    /**
     * 是否是打开状态
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Add drop down menus
     */
    public void setDropDownMenu(@NonNull List<DropDownMenuFragment> menus, @NonNull ViewGroup menuParent) {
        // The mask is added to menuParent before the container, so the container is drawn above
        // the mask; tapping the mask closes the open menu.
        this.menuParent = menuParent;
        //创建菜单父容器的遮罩
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNotEmptyMenu(false);
            }
        });
        maskView.setVisibility(GONE);
        menuParent.addView(maskView);
        //创建菜单内容容器
        menuContainer = new LinearLayout(getContext());
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        // The container needs an id because refreshMenu adds the fragments by container id.
        menuContainer.setId(View.generateViewId() + 2000);
        menuContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuContainer.setVisibility(GONE);
        if (showTopLine) {
            ImageView view = new ImageView(getContext());
            // Optional 2-pixel divider at the top of the container, above every fragment's
            // content.
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            view.setBackgroundColor(Color.parseColor("#EBEBEB"));
            menuContainer.addView(view);
        }
        menuParent.addView(menuContainer);
        // Tabs and fragments are created first; each menu then gets onPrepared.
        refreshMenu(menus);
        for (DropDownMenuFragment menu : this.menus) {
            menu.onPrepared();
        }
        // A MenuDropLayout parent is given a reference back to this bar.
        if (menuParent instanceof MenuDropLayout) {
            ((MenuDropLayout) menuParent).setMenuBar(this);
        }
    }


    public void refreshMenu(@NonNull List<DropDownMenuFragment> menus) {
        // Every passed fragment is queued so onMenuViewCreated can fire the created callback once
        // all have reported.
        menusToCreate.addAll(menus);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On a refresh, each old fragment is closed if open, asked to updateValue if it holds
        // selections, and removed in the same transaction that adds the new ones; the tab row is
        // then rebuilt.
        if (this.menus != null && this.menus.size() > 0) {
            for (DropDownMenuFragment fragment : this.menus) {
                if (fragment.getSelectedIndex() == 1)
                    closeMenu(fragment, false);
                if (!fragment.getSelectedItems().isEmpty()) {
                    fragment.updateValue();
                }
                transaction.remove(fragment);
            }
            tabContainer.removeAllViews();
            // On the first call the caller's list itself becomes this.menus, so later refreshes
            // clear and refill that same list object, which getMenus also returns.
            menus = new ArrayList<>(menus);
            this.menus.clear();
            this.menus.addAll(menus);
        } else {
            this.menus = menus;
        }
        int i;
        // Tabs are built before fragments are attached, so tab i lines up with fragment i, the
        // index each fragment is attached with.
        for (i = 0; i < menus.size(); i++) {
            addTab(menus, i);
        }
        for (i = 0; i < menus.size(); i++) {
            menus.get(i).attach(this, i);
            // Each fragment is added to menuContainer and hidden straight away; openMenu shows it
            // later.
            transaction.add(menuContainer.getId(), menus.get(i));
            transaction.hide(menus.get(i));
        }
        // commit only schedules the transaction, so onContentViewCreated runs before the
        // fragments' views are created.
        transaction.commit();
        for (DropDownMenuFragment menuButton : this.menus) {
            menuButton.onContentViewCreated(this);
        }
    }

    /**
     * Matches the exact class, so subclasses do not match; returns null when none does.
     */
    public DropDownMenuFragment getMenu(Class<? extends DropDownMenuFragment> cls) {
        for (DropDownMenuFragment menu : menus) {
            if (menu.getClass() == cls) {
                return menu;
            }
        }
        return null;
    }

    public DropDownMenuFragment getMenu(int index) {
        return menus.get(index);
    }

    /**
     * 菜单值改变
     */
    public void menuValueChanged(DropDownMenuFragment fragmeng) {
        // The changed fragment becomes current, so a later closeNotEmptyMenu(-1) targets it. In
        // single mode every other menu's selection is cleared before collecting; every other menu
        // also gets onSubMenuAdded.
        setCurrentMenu(fragmeng);
        List<MenuResult> selectedValues = new ArrayList<>();
        StringBuilder code = new StringBuilder();
        for (DropDownMenuFragment menu : menus) {
            if (!menu.equals(fragmeng)) {
                if (singleMode && menu.hasSelection()) {
                    menu.clearSelection();
                }
                menu.onSubMenuAdded(fragmeng);
            }
            if (menu.getSelectedItems() != null && menu.getSelectedItems().size() > 0) {
                MenuResult result = new MenuResult(menu.getSelectedItems(), menu.getResultBundle(), menu.getTitle());
                selectedValues.add(result);
                for (Object item : menu.getSelectedItems()) {
                    // Selected items must be MenuItem. Values are joined with '-' in menu order
                    // and no leading dash: values 3 and 7 from one menu and 9 from another give
                    // 3-7-9.
                    code.append(TextUtils.isEmpty(code) ? "" : "-").append(((MenuItem) item).getValue());
                }
            }
        }
        if (menusChangedListener != null) {
            menusChangedListener.onMenuResult(selectedValues, new MenuResult(fragmeng), code.toString());
        }
    }

    public void setOnMenusChangedListener(MenuResultCallback listener) {
        menusChangedListener = listener;
    }

    public void setOnMenusCreatedListener(OnMenusCreatedListener listener) {
        menusCreatedListener = listener;
    }

    public void onMenuViewCreated(DropDownMenuFragment fragment) {
        // Only fragments still queued count, so repeat reports are ignored; since refreshMenu
        // appends to the queue, a refresh before all views report makes the callback wait for the
        // new fragments too.
        if (menusToCreate.contains(fragment)) {
            menusToCreate.remove(fragment);
            if (menusToCreate.size() == 0) {
                if (menusCreatedListener != null) {
                    menusCreatedListener.onMenusCreated();
                }
            }
        }
    }

    /**
     * Closes any open menu, clears every menu's selection, and notifies with an empty result only
     * if at least one clearSelection reported a change; returns that flag.
     */
    public boolean clear() {
        if (isOpen) {
            closeMenu();
        }
        boolean flag = false;
        for (DropDownMenuFragment menu : menus) {
            if (menu.clearSelection()) {
                flag = true;
            }
        }
        if (flag && menusChangedListener != null) {
            menusChangedListener.onMenuResult(new ArrayList<>(), MenuResult.create(null), "");
        }
        return flag;
    }

    /**
     * Offers the code string to every menu through restoreSelection; the last menu that accepts it
     * becomes curMenu. The callback gets every menu holding selected items plus the original
     * string, and the method returns whether any menu accepted it.
     */
    public boolean decode(String result) {
        if (menus != null && menus.size() > 0) {
            DropDownMenuFragment curMenu = null;
            List<MenuResult> selectedValues = new ArrayList<>();
            for (DropDownMenuFragment menu : menus) {
                if (menu.restoreSelection(result, false)) {
                    curMenu = menu;
                }
                if (menu.getSelectedItems() != null && menu.getSelectedItems().size() > 0) {
                    MenuResult mResult = new MenuResult(menu);
                    selectedValues.add(mResult);
                }
            }
            if (curMenu != null & menusChangedListener != null) {
                menusChangedListener.onMenuResult(selectedValues, selectedValues.isEmpty() ? MenuResult.create(curMenu) : new MenuResult(curMenu), result);
            }
            return curMenu != null;
        }
        return false;
    }

    /**
     * Flat list of every menu's selected items, in menu order.
     */
    public List<MenuItem> getAllResult() {
        List<MenuItem> allResult = new ArrayList<>();
        for (DropDownMenuFragment menu : menus) {
            allResult.addAll(menu.getSelectedItems());
        }
        return allResult;
    }

    /**
     * Concatenates each menu's selected text with no separator, unlike the '-' joined code built
     * in menuValueChanged.
     */
    public String getResultCode() {
        StringBuilder builder = new StringBuilder();
        for (DropDownMenuFragment menu : menus) {
            builder.append(menu.getSelectedText());
        }
        return builder.toString();
    }

    public void setOnMenuTabItemCreatedListener(OnTabItemCreatedListener listener) {
        tabItemCreatedListener = listener;
    }

    /**
     * Matches by identity; leaves openMenuIndex unchanged when the menu is not found.
     */
    public void setCurrentMenu(DropDownMenuFragment menu) {
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i) == menu)
                openMenuIndex = i;
        }
    }

    /**
     * color is a color resource id, resolved through ContextCompat.
     */
    public void setTabText(String text, int color, int index) {
        setTabText(text, index);
        setTabTextColor(color, index);
    }

    public void setTabText(String text, int index) {
        TextView tv = getChildTv(index);
        tv.setText(text);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 5 dp at density 1.5 gives 7.5 +
     * 0.5 = 8.
     */
    public int dpTpPx(float px) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, getResources().getDisplayMetrics()) + 0.5);
    }

    public void setTabTextColor(int color, int index) {
        getChildTv(index).setTextColor(ContextCompat.getColor(activity, color));
    }

    public void setTabIcon(int icon, int index) {
        // An icon of -1 removes the tab's icon.
        getChildTv(index).setCompoundDrawablesWithIntrinsicBounds(null, null, icon != -1 ? ContextCompat.getDrawable(activity, icon) : null, null);
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setGoneMenuParent(boolean hideMenuParent) {
        this.hideMenuParent = hideMenuParent;
    }

    /**
     * Only clickability changes; the tab keeps its styling. index is the tab position.
     */
    public void setTabEnable(int index, boolean enable) {
        tabContainer.getChildAt(index).setClickable(enable);
    }

    public void setTabVisible(int index, int visible) {
        tabContainer.getChildAt(index).setVisibility(visible);
    }

    /**
     * Resets every title's padding to 5 dp sides and 12 dp top and bottom, dropping the item_top
     * and item_bottom values and the wider right padding of untitled tabs.
     */
    public void revertItemsTop() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View itemLay = tabContainer.getChildAt(i);
            if (itemLay instanceof LinearLayout) {
                LinearLayout lay = (LinearLayout) itemLay;
                if (lay.getChildCount() > 0) {
                    View tv = lay.getChildAt(0);
                    if (tv instanceof TextView) {
                        tv.setPadding(dpTpPx(5), dpTpPx(12), dpTpPx(5), dpTpPx(12));
                    }
                }
            }
        }
    }

    /**
     * Takes a color int, not a resource id as setTabTextColor does.
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        if (maskView != null) {
            maskView.setBackgroundColor(maskColor);
        }
    }

    /**
     * Returns the live list used by this bar, not a copy.
     */
    public List<DropDownMenuFragment> getMenus() {
        return menus;
    }

    public interface OnMenuOpenCloseListener {
        void onMenuOpened(DropDownMenuFragment menu);

        void onMenuClosed(DropDownMenuFragment menu);
    }

    public interface OnMenusCreatedListener {
        void onMenusCreated();
    }

    public interface OnTabItemCreatedListener {
        void onTabItemCreated(LinearLayout item, TextView title, int index);
    }
}
