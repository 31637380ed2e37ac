/*
 * A vertical bar with a row of equal-width text tabs above a 1dp underline, where each tab opens a
 * dropdown panel backed by a fragment. setDropDownMenu must be called first. It builds the tabs,
 * adds a dimming mask view and a panel FrameLayout to the caller's container, and adds every item
 * as a hidden fragment inside that panel. switchMenu takes an item and opens or closes it through
 * openMenu and closeMenu, and it restyles and hides any other item that has been used.
 * currentIndex records the open tab, and item state 1 marks open while 2 marks closed.
 */
package cn.com.dallavik.views.dropDownMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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

import cn.com.dallavik.R;
import cn.com.dallavik.utils.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenuBar extends LinearLayout{
	private List<DropDownItem> menus;
	View maskView;
	FrameLayout maskContainer;
	Animation menuOutAnimation;
	Animation maskOutAnimation;
	/**
	 * One listener instance is attached to both out animations in the constructor.
	 */
	private Animation.AnimationListener animationListener = new MenuAnimationListener(this);
	private LinearLayout tabLayout;
	/**
	 * Index of the open menu, or -1 when none is open; openMenu sets it and closeMenu resets it.
	 */
	private int currentIndex = -1;
	private FragmentManager fragmentManager;
	private FragmentActivity activity;
	private AttributeSet attrs;

	public DropDownMenuBar(Context context, AttributeSet attrs) {
		// Only this three-argument constructor loads the animations and builds the tab row. The
		// other constructors delegate to it.
		this(context, attrs, 0);
		this.attrs = attrs;
		activity = (FragmentActivity) context;
		fragmentManager = activity.getSupportFragmentManager();
	}
	public DropDownMenuBar(Context context) {
		this(context, null, 0);
		activity = (FragmentActivity) context;
		fragmentManager = activity.getSupportFragmentManager();
	}

	public DropDownMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.attrs = attrs;
		// The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
		activity = (FragmentActivity) context;
		fragmentManager = activity.getSupportFragmentManager();
		// The out animations are loaded once and reused by every closeMenu, while openMenu loads
		// the in animations fresh each time.
		menuOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_menu_out);
		maskOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_mask_out);
		menuOutAnimation.setAnimationListener(animationListener);
		maskOutAnimation.setAnimationListener(animationListener);

		setOrientation(VERTICAL);
		tabLayout = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tabLayout.setOrientation(HORIZONTAL);
		tabLayout.setBackgroundColor(getResources().getColor(
				R.color.drop_down_menu_BackgroundColor));
		tabLayout.setLayoutParams(params);
		// The tab row is child 0 and the underline is child 1, below it.
		addView(tabLayout, 0);
		View temp = new View(getContext());
		// A 1dp line, e.g. 2px at a density of 2 through dpTpPx.
		LinearLayout.LayoutParams params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, dpTpPx(1));
		temp.setLayoutParams(params1);
		temp.setBackgroundColor(getResources().getColor(
				R.color.drop_down_menu_underlineColor));
		addView(temp, 1);
	}
	/**
	 * 初始化菜单栏（调用泛型管理所有的items）
	 * 
	 * @param items
	 *            item
	 * @param container
	 *            菜单容器
	 */
	public void setDropDownMenu(@y final List<DropDownItem> items,
			@y ViewGroup container) {
		// Tabs are built before menus is assigned, because addTab only reads the list passed to
		// it.
		for (int i = 0; i < items.size(); i++) {
			addTab(items, i);
		}
		menus = items;
		// maskView is added to container before maskContainer, and children of a ViewGroup draw in
		// add order by default, so the panel draws over the mask; both start GONE until openMenu.
		maskView = new View(getContext());
		maskView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		maskView.setBackgroundColor(getResources().getColor(
				R.color.drop_down_menu_maskColor));
		maskView.setOnClickListener(new MaskClickListener(this));
		container.addView(maskView);
		maskView.setVisibility(GONE);

		maskContainer = new FrameLayout(getContext());
		maskContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		maskContainer.setVisibility(GONE);
		// A generated id is needed because the fragment transactions below address maskContainer
		// by id.
		maskContainer.setId(ViewIds.generateViewId());
		container.addView(maskContainer);
		for (int i = 0; i < items.size(); i++) {
			items.get(i).bindMenuBar(this, i);

			// Each item gets its own transaction that adds it to the panel and hides it at once,
			// so nothing shows until openMenu calls show; commitAllowingStateLoss commits even
			// after the activity state is saved, and that change may then be lost on restore.
			androidx.fragment.app.FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(maskContainer.getId(), items.get(i));
			transaction.hide(items.get(i));
			transaction.commitAllowingStateLoss();

		}

	}

	private void addTab(@y final List<DropDownItem> items,
			final int i) {
		DropDownItem item = items.get(i);
		TextView tabTextView = new TextView(getContext());
		tabTextView.setSingleLine();
		tabTextView.setEllipsize(TextUtils.TruncateAt.END);
		tabTextView.setGravity(Gravity.CENTER);
		// The size is converted to px and set as COMPLEX_UNIT_PX, so the tab text does not follow
		// the user's font scale.
		tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpTpPx(14));
		tabTextView.setTextColor(getResources().getColor(item.getInitTextColor()));
		// Width 0 with weight 1 makes all tabs share the row equally, e.g. 3 tabs each take a
		// third.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1.0f);
		tabTextView.setLayoutParams(params);
		tabTextView.setBackgroundColor(getResources().getColor(
				R.color.drop_down_menu_BackgroundColor));
		// An init icon of -1 means none, so the normal icon is used.
		Drawable drawable = items.get(i).getInitIcon()!=-1?getResources().getDrawable(item.getInitIcon()): getResources()
                .getDrawable(items.get(i).getNormalIcon());
		tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);
		tabTextView.setText(items.get(i).getTitle());
		tabTextView.setPadding(dpTpPx(5), dpTpPx(12), dpTpPx(5), dpTpPx(12));
		tabTextView.setOnClickListener(new TabClickListener(this,item));
		tabLayout.addView(tabTextView);
		// 添加分割线
		if (i < items.size() - 1) {
			// A divider follows every tab except the last, so tab i sits at child i*2. With 3
			// items the children are tab, divider, tab, divider, tab, and setTabText,
			// setTabClickable, switchMenu, openMenu and closeMenu all depend on this spacing.
			View view = new View(getContext());
			// 0.5dp rounds to 1px at density 1 (0.5+0.5) and at density 2 (1.0+0.5, truncated).
			view.setLayoutParams(new LayoutParams(dpTpPx(0.5f),
					LayoutParams.MATCH_PARENT));
			view.setBackgroundColor(getResources().getColor(
					R.color.drop_down_menu_dividerColor));
			tabLayout.addView(view);
		}
	}
	/**
	 * 每个item 根据每一个子项值改变（清空子菜单值）调用泛型的选择
	 * 
	 * @param clearItem
	 */
	public void menuValueChanged(DropDownItem clearItem) {
		// Every menu, clearItem included, gets onMenuValueChanged first, and then menus with
		// non-empty selected values are collected with their runtime class. The listener gets the
		// list even when it is empty, and menus is null until setDropDownMenu, so an earlier call
		// throws NullPointerException.
		List<MenuGroup> temps = new ArrayList<>();
		for (DropDownItem menu : menus) {
			menu.onMenuValueChanged(clearItem);
			if (menu.getSelectedValues() != null && menu.getSelectedValues().size() > 0) {
				temps.add(new MenuGroup(menu.getSelectedValues(), menu.getClass()));
			}
		}
		// 选中菜单列表改变监听
		if (menusChangedListener != null) {
			menusChangedListener.onMenusChanged(temps);
		}

	}

	/**
	 * 获得指定泛型menu
	 * 
	 * @param type
	 * @return
	 */
	public DropDownItem GetDropDownMenu(Class<DropDownItem> type) {
		// Compares the exact runtime class with ==, so a subclass instance does not match; the
		// first match wins, and null means none matched.
		for (DropDownItem menu : menus) {
			if (menu.getClass() == type) {
				return menu;

			}
		}
		return null;
	}

	private OnMenusChangedListener menusChangedListener;

	/**
	 * 标签上改变值
	 * 
	 * @param tab
	 * @param index
	 */
	public void setTabText(String tab, int index) {
		((TextView) tabLayout.getChildAt(index * 2)).setText(tab);
	}

	/**
	 * Color is an already resolved color value passed straight to setTextColor, not a resource id
	 * like the item color getters.
	 */
	public void setTabText(String tab,int Color, int index) {
        ((TextView) tabLayout.getChildAt(index * 2)).setText(tab);
        ((TextView) tabLayout.getChildAt(index * 2)).setTextColor(Color);
    }

	/**
	 * 标签栏是否可以点击
	 * 
	 * @param flag
	 */
	public void setTabClickable(boolean flag) {
		// Stepping by 2 reaches only tabs and skips dividers.
		for (int i = 0; i < tabLayout.getChildCount(); i = i + 2) {
			tabLayout.getChildAt(i).setClickable(flag);
		}
	}

	/**
	 * 把item赋值给tab ，打开关闭tab/items相对应
	 * 
	 * @param item
	 */
	final void switchMenu(DropDownItem item) {
		// The passed item is closed when its state is 1 and opened otherwise. Every other item not
		// in state 0 has its fragment hidden, and if it is animated its tab gets the normal style
		// and state 1 becomes 2. These other items do not go through closeMenu, so their onClose
		// is not called and no out animation runs.
		for (int i = 0; i < menus.size(); i++) {
			DropDownItem tempMenu = menus.get(i);
			if (item == tempMenu) {
				if (tempMenu.getState() == 1) {
					closeMenu(i);
				} else {
					openMenu(item, i);
				}
			} else {
				if (tempMenu.getState() != 0) {
					if (!menus.get(i).noAnimation) {
						((TextView) (tabLayout.getChildAt(i * 2)))
								.setTextColor(getResources().getColor(
										tempMenu.getNormalTextColor()));
						((TextView) (tabLayout.getChildAt(i * 2)))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources().getDrawable(
												menus.get(i).getNormalIcon()), null);
						if (tempMenu.getState() == 1) {
							tempMenu.setState(2);
                            System.out.println("switchMenu");
						}
					}

					androidx.fragment.app.FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					transaction.hide(tempMenu);
					transaction.commitAllowingStateLoss();

				}
			}
		}
	}

	
	protected void openMenu(DropDownItem item, int i) {
		// 非动画item不显示遮挡背景和菜单容器
		if (!item.noAnimation) {
			maskContainer.setVisibility(VISIBLE);
			maskContainer.setAnimation(AnimationUtils.loadAnimation(
					getContext(), R.anim.drop_down_menu_in));
			maskView.setVisibility(VISIBLE);
			Animation mask_in = AnimationUtils.loadAnimation(getContext(),
					R.anim.drop_down_mask_in);
			maskView.setAnimation(mask_in);
			// Only animated items are shown through a fragment transaction here.
			androidx.fragment.app.FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.show(item);
			transaction.commitAllowingStateLoss();
		} else {
			// For noAnimation items both overlay views are hidden and no show transaction runs.
			maskContainer.setVisibility(GONE);
			maskView.setVisibility(GONE);
		}
		((TextView) (tabLayout.getChildAt(i * 2))).setTextColor(getResources()
				.getColor(item.getSelectedTextColor()));
		((TextView) (tabLayout.getChildAt(i * 2)))
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(item.getSelectedIcon()),
						null);
		// State 1 is set before onOpen and currentIndex last, so a later closeMenu() closes this
		// tab.
		item.setState(1);

		item.onOpen();

		currentIndex = i;
	}
	
	/**
	 * 关闭菜单
	 */
	public void closeMenu() {
		closeMenu(-1);
	}

	public void closeMenu(int index) {
		// A value of -1 means nothing is open. currentIndex starts at -1, so closeMenu()
		// before any open does nothing.
		if (currentIndex == -1 && index == -1) {
			return;
		}
		// closeMenu(-1) while a menu is open closes the current one, e.g. currentIndex 2 resets
		// tab child 4.
		if (index == -1) {
			index = currentIndex;
		}


        ((TextView) (tabLayout.getChildAt(index * 2)))
                .setTextColor(getResources().getColor(menus.get(index).getNormalTextColor()));

        ((TextView) (tabLayout.getChildAt(index * 2)))
                .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(menus.get(index).getNormalIcon()),
                        null);
		// 判断是否为非动画，是就不做动画处理，隐藏遮挡背景和item
		if (!menus.get(index).noAnimation) {
			// For animated items the views are not set GONE here; only the two out animations
			// start, both carrying animationListener.
			maskContainer.startAnimation(menuOutAnimation);
			maskView.startAnimation(maskOutAnimation);
		} else {
			maskView.setVisibility(GONE);
			maskContainer.setVisibility(GONE);
		}
        DropDownItem item=menus.get(index);
        item.onClose();//关闭子项的时候 执行子项内的方法

        // The item becomes 2 and currentIndex becomes -1 whatever index was passed, so closing a
        // tab other than the open one also clears currentIndex.
        item.setState(2);
		currentIndex = -1;
	}

	public void setOnMenusChangedListener(OnMenusChangedListener listener) {
		this.menusChangedListener = listener;
	}

	public int dpTpPx(float dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
		// Adding 0.5 before the int cast rounds positive values to the nearest integer, e.g. 14dp
		// at density 1.5 is 21.0 → 21, and 5dp is 7.5 → 8.
		return (int)(px + 0.5);
	}
}
