/*
 * Builds a drop-down filter bar with three menus over a content area and shows the selected option
 * names in a toast whenever the selection changes. onCreate looks up the bar, the content view and
 * a text view, then calls initMenus. initMenus loads the menu data, builds the menus and registers
 * this activity as the bar's change listener.
 */
package cn.com.dradafen.options;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.options.filter.DefaultFilterMenu;
import cn.com.dradafen.options.filter.ListFilterMenu;
import cn.com.dradafen.options.filter.SortFilterMenu;
import cn.com.dradafen.views.dropDownMenu.DropDownMenuBar;
import cn.com.dradafen.views.dropDownMenu.DropDownMenuGroup;
import cn.com.dradafen.views.dropDownMenu.DropDownMenuItem;
import cn.com.dradafen.views.dropDownMenu.DropDownMenuListener;
import cn.com.dradafen.views.dropDownMenu.DropDownMenuOption;
import cn.com.dradafen.views.myexpandtabview.data.MenuDataLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestActivity extends BasicActivity implements DropDownMenuListener {

    private DropDownMenuBar dropDownMenuBar;
    private RelativeLayout contentView;
    private TextView startTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity_main);
        dropDownMenuBar = (DropDownMenuBar) findViewById(R.id.menuBar);
        contentView = (RelativeLayout) findViewById(R.id.menuContentView);
        startTextView = (TextView) findViewById(R.id.tv_start);
        initMenus();
    }

    /**
     * Menu data is loaded first, before any filter menu is built. The menus are added in order:
     * default, sort, then list.
     */
    protected void initMenus() {
        //加载菜单数据
        MenuDataLoader.init(getApplicationContext());

        //添加下拉菜单
        List<DropDownMenuItem> menuList = new ArrayList<>();

        //不限内容
        DefaultFilterMenu defaultFilterMenu = new DefaultFilterMenu();
        menuList.add(defaultFilterMenu);

        //右侧列表数据
        SortFilterMenu sortFilterMenu = new SortFilterMenu();
        menuList.add(sortFilterMenu);

        //左侧列表数据
        ListFilterMenu listFilterMenu = new ListFilterMenu(this, MyApplication.menuData,null,null);
        menuList.add(listFilterMenu);

        //设置菜单
        dropDownMenuBar.setDropDownMenu(menuList, contentView);
        // Registering this activity sends every selection change to onMenusChanged below.
        dropDownMenuBar.setOnMenusChangedListener(this);

    }


    ////////////// DropDownMenuListener //////////////
    @Override
    public void onMenusChanged(List<DropDownMenuGroup> mLists) {
        //获取筛选条件
        String result = "";
        // Joins every option name of every group, each followed by a dash. For example, groups
        // holding options A and B give "A-B-". With no groups or options the toast shows an empty
        // string.
        for (DropDownMenuGroup group : mLists) {
            Iterator iterator = group.getOptions().iterator();
            while (iterator.hasNext()) {
                result = result + ((DropDownMenuOption) iterator.next()).getName() + "-";
            }
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }


}
