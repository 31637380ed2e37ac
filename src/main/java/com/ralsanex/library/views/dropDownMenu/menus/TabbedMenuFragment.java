/*
 * Groups several menu fragments as pages of a ViewPager with a TabLayout inside one drop-down tab.
 * Its selection is the selected items of whichever page's tab is current. When a page reports a
 * result, the other pages are cleared and the result is applied to this fragment's own tab. The
 * pages are attached to the same bar and position, so their own tab updates land on this tab.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.library.R;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TabbedMenuFragment extends DropDownMenuFragment {
    private DropDownMenuFragment[] menus;
    private TabLayout tabLayout;
    private String title;

    /**
     * The varargs array is held as given; its order fixes the page and tab order.
     */
    public TabbedMenuFragment(String title, DropDownMenuFragment... menus) {
        this.menus = menus;
        this.title = title;
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        for (DropDownMenuFragment menu : menus) {
            // Every page shares this fragment's bar and tab position.
            menu.attach(getMenuBar(), getPosition());
        }
    }

    @Override
    public List<MenuItem> getSelectedItems() {
        List<MenuItem> list = new ArrayList<>();
        // Guards against -1 when no tab is selected; tabLayout exists only after
        // createContentView, so calling this earlier throws.
        if (getCurrentTabPosition() >= 0 && menus.length > getCurrentTabPosition()) {
            list.addAll(menus[getCurrentTabPosition()].getSelectedItems());
        }
        return list;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onReset() {
        // Clears every page, not only the current one.
        for (DropDownMenuFragment menu : menus) {
            menu.clearSelection();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_multi_custom, null);
        tabLayout = (TabLayout) view.findViewById(R.id.menu_tab);
        ViewPager vp = view.findViewById(R.id.menu_vp);

        for (DropDownMenuFragment menu : menus) {
            tabLayout.addTab(tabLayout.newTab().setText(menu.getTitle()));
        }

        bindMenuCallbacks();

        // Keeping as many offscreen pages as there are menus leaves all pages created while
        // switching tabs.
        vp.setOffscreenPageLimit(menus.length);
        vp.setAdapter(new MenuPagerAdapter(getChildFragmentManager()));

        tabLayout.setupWithViewPager(vp);

        return view;
    }

    private void bindMenuCallbacks() {
        for (int i = 0; i < menus.length; i++) {
            final int index = i;
            menus[i].setResultListener(new ResultListener() {
                @Override
                public void onResult(String title, MenuResult menuKV, boolean close) {
                    //重置之前处理
                    for (int j = 0; j < menus.length; j++) {
                        // The page kept is the reporter when its result has items, or the current
                        // tab when it is empty; with three pages and page 1 submitting values,
                        // pages 0 and 2 are cleared.
                        if (j != (menuKV.getItems().isEmpty() ? getCurrentTabPosition() : index)) {
                            menus[j].updateValue();
                        }
                    }
                    // The page's items become this fragment's selection, so this tab shows the
                    // page's value or title.
                    setResult(title, menuKV);
                }
            });
        }
    }

    @Override
    public boolean restoreSelection(String value, boolean submit) {
        boolean selected = false;
        for (int i = 0; i < menus.length; i++) {
            // Every page is tried and each match selects its tab, so with several matches the last
            // one ends up selected.
            if (menus[i].restoreSelection(value, submit)) {
                tabLayout.getTabAt(i).select();
                selected = true;
            }
        }
        return selected;
    }

    protected int getCurrentTabPosition() {
        return tabLayout.getSelectedTabPosition();
    }

    private class MenuPagerAdapter extends FragmentPagerAdapter {
        public MenuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same page instances held in menus.
            return menus[position];
        }

        @Override
        public int getCount() {
            return menus.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus[position].getTitle();
        }
    }
}
