/*
 * Drop-down single-choice menu fragment that shows SimpleMenuItem rows in a RecyclerView. When a
 * row is picked by tap, code or name, it marks only that row selected and hands the row's name,
 * plus a MenuResult holding itemKey and the row's code, to the DropDownMenuFragment base through
 * submitResult or applyResult. Selection lives as the isSelect flag on the items themselves, and
 * every change ends with notifyDataSetChanged so the adapter redraws. Layout options (background,
 * column weights, top padding) may be set before or after the view exists, because updateLayout
 * applies whatever is stored once the views have been found.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.R;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.menus.adapter.SingleMenuAdapter;

import java.util.List;

/**
 * 单选菜单
 */
@SuppressLint("ValidFragment")
public class SingleSelectMenu extends DropDownMenuFragment {

    private RecyclerView recyclerView;
    private String title;
    private String itemKey;
    /**
     * Handed to SingleMenuAdapter at view creation; the adapter renders the same item objects
     * whose flags this class changes.
     */
    private List<SimpleMenuItem> menuItems;
    private SingleMenuAdapter menuAdapter;
    private Drawable background =null;
    /**
     * Side-column weights, applied only when the base's menu height is not -1, which setWeights
     * sets to the main weight.
     */
    private float rightWeight=-1f;
    private float leftWeight=-1f;
    /**
     * Zero means no padding to updateLayout, but createContentView applies this value even when it
     * is zero.
     */
    private int paddingTop=0;
    /**
     * All three layouts are null until createContentView runs, which is why updateLayout checks
     * mainLayout before touching any of them.
     */
    private View leftLayout;
    private View mainLayout;
    private View rightLayout;

    /**
     * Optional extra callback run after a tap has been submitted and the list refreshed; it
     * receives the tapped row's view.
     */
    private View.OnClickListener itemClickListener;

    public SingleSelectMenu(String title, String itemKey, List<SimpleMenuItem> menuItems) {
        this.menuItems = menuItems;
        this.title = title;
        this.itemKey = itemKey;
    }

    /**
     * Each block is skipped while its views are null, so setters called before createContentView
     * only store values, and the call at the end of createContentView applies them. The three
     * layouts get zero width plus a weight, so in a horizontal row they share space by ratio:
     * setWeights(3, 1, 1) gives the list 3/5 of the width and each side 1/5.
     */
    private void updateLayout(){
        if (background!=null && mainLayout!=null){
            mainLayout.setBackground(background);
        }
        if (getMenuHeight()!=-1 && mainLayout!=null){
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,getMenuHeight()));
            leftLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,leftWeight));
            rightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,rightWeight));
        }
        if (paddingTop!=0 && recyclerView!=null){
            recyclerView.setPadding(0,paddingTop,0,0);
        }

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected void onPrepared() {
        super.onPrepared();
        // The first item already flagged becomes the initial choice; selectByCode then clears
        // every item with a different code and submits the result, while no flagged item means
        // nothing is submitted.
        for (SimpleMenuItem simpleMenuItem : menuItems) {
            if (simpleMenuItem.isSelect()) {
                selectByCode(simpleMenuItem.getCode());
                break;
            }
        }
    }

    @Override
    public void onReset() {
        // Clears every flag but submits no result; the refresh is skipped when the view has not
        // been created yet.
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.get(i).setSelect(false);
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_single_select, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.menu_single_rv);
        mainLayout = view.findViewById(R.id.menu_single_main_lay);
        leftLayout = view.findViewById(R.id.menu_single_left_lay);
        rightLayout = view.findViewById(R.id.menu_single_right_lay);

        // The adapter is rebuilt on each view creation from the current menuItems.
        menuAdapter = new SingleMenuAdapter(getContext(), menuItems);
        // 1 is DividerItemDecoration.VERTICAL, which draws a divider between the rows of the
        // vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(menuAdapter);
        recyclerView.setPadding(0,paddingTop,0,0);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The visible label is the row's name, while the MenuResult carries itemKey and
                // the row's code.
                submitResult(menuItems.get(position).getName(), MenuResult.create(SingleSelectMenu.this).
                        setSingleItem(new MenuItem(itemKey, menuItems.get(position).getCode())));//设置菜单数据
                // Only the tapped position ends up selected, even if several items share a code.
                for (int i = 0; i < menuItems.size(); i++) {
                    menuItems.get(i).setSelect(i == position);
                }
                adapter.notifyDataSetChanged();
                if (itemClickListener!=null){
                    itemClickListener.onClick(view);
                }
            }
        });
        updateLayout();
        return view;
    }

    @Override
    public boolean restoreSelection(String code, boolean isAnim) {
        for (SimpleMenuItem simpleMenuItem : menuItems) {
            simpleMenuItem.setSelect(false);
        }
        for (int i = 0; i < menuItems.size(); i++) {
            SimpleMenuItem menuItem = menuItems.get(i);
            if (code.equals(menuItem.getCode())) {
                menuItem.setSelect(true);
                if (menuAdapter != null) {
                    menuAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(i);
                }
                applyResult(menuItem.getName(), MenuResult.create(this).setSingleItem(new MenuItem(itemKey, menuItem.getCode())), isAnim);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the field's own list, so edits made through it show on the menu's next refresh.
     */
    public List<SimpleMenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * 更新数据源
     *
     * @param menuItems
     */
    public void setMenuItems(List<SimpleMenuItem> menuItems) {
        // The list is emptied and refilled in place rather than replaced, so the same list object
        // stays the one this class iterates.
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        updateValue();
    }

    /**
     * 根据编码选中
     * @param code 编码
     */
    public void selectByCode(String code){
        // Every item whose code equals code is flagged and every other is cleared. If several
        // items match, all stay flagged and the last one is submitted. An unknown code clears the
        // whole selection without submitting anything. Each item's code must be non-null.
        SimpleMenuItem simpleMenuItem = null;
        for (SimpleMenuItem menuItem : menuItems) {
            menuItem.setSelect(menuItem.getCode().equals(code));
            if (menuItem.getCode().equals(code)){
                simpleMenuItem = menuItem;
            }
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        if (simpleMenuItem!=null){
            submitResult(simpleMenuItem.getName(), MenuResult.create(SingleSelectMenu.this).
                    setSingleItem(new MenuItem(itemKey, simpleMenuItem.getCode())));//设置菜单数据
        }
    }

    /**
     * 根据名字选中
     * @param name
     */
    public void selectByName(String name){
        // Works like selectByCode but matches on name; the submitted MenuResult still carries the
        // matched item's code, not its name.
        SimpleMenuItem simpleMenuItem = null;
        for (SimpleMenuItem menuItem : menuItems) {
            menuItem.setSelect(menuItem.getName().equals(name));
            if (menuItem.getName().equals(name)){
                simpleMenuItem = menuItem;
            }
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        if (simpleMenuItem!=null){
            submitResult(simpleMenuItem.getName(), MenuResult.create(SingleSelectMenu.this).
                    setSingleItem(new MenuItem(itemKey, simpleMenuItem.getCode())));//设置菜单数据
        }
    }

    /**
     * Setters store the value, re-run updateLayout in case the view already exists, and return
     * this for chaining.
     */
    public SingleSelectMenu setBackground(Drawable background) {
        this.background = background;
        updateLayout();
        return this;
    }

    /**
     * mainWeight is stored in the base's menu height slot and read back by updateLayout as the
     * main column weight; any value other than -1 turns the three-column weighting on.
     */
    public SingleSelectMenu setWeights(float mainWeight,float left,float right){
        super.setMenuHeight(mainWeight);
        leftWeight=left;
        rightWeight=right;
        updateLayout();
        return this;
    }
    /**
     * Only stored here; the tap handler reads it at click time, so it may be set before or after
     * the view is created.
     */
    public SingleSelectMenu setOnItemClickListener(View.OnClickListener listener){
        this.itemClickListener=listener;
        return this;
    }

    public SingleSelectMenu setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        updateLayout();
        return this;
    }
}
