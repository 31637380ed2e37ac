/*
 * Screen that builds a drop-down filter bar from three option menus and shows the user's choices
 * as a toast. onCreate inflates the layout, looks up the bar and its content container, then calls
 * initMenus, which must come after those lookups because it hands both views to the bar. When a
 * selection changes, the bar calls onMenusChanged with the chosen groups, and their option names
 * are joined into one string.
 */
package cn.com.dallavik.options;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.BasicActivity;
import cn.com.dallavik.options.menu.AreaOptionMenu;
import cn.com.dallavik.options.menu.PriceOptionMenu;
import cn.com.dallavik.options.menu.TypeOptionMenu;
import cn.com.dallavik.views.dropDownMenu.DropDownMenuBar;
import cn.com.dallavik.views.dropDownMenu.DropDownItem;
import cn.com.dallavik.views.dropDownMenu.OnMenusChangedListener;
import cn.com.dallavik.views.dropDownMenu.MenuOption;
import cn.com.dallavik.views.dropDownMenu.MenuGroup;
import cn.com.dallavik.views.myexpandtabview.util.ExpandTabViewInitializer;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BasicActivity implements OnMenusChangedListener {

    private DropDownMenuBar menuBar;
    private RelativeLayout menuContentView;


    private TextView startTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity_main);

        menuBar = (DropDownMenuBar) findViewById(R.id.menuBar);
        menuContentView = (RelativeLayout) findViewById(R.id.menuContentView);


        startTextView = (TextView) findViewById(R.id.tv_start);
        initMenus();
    }

    /**
     * The expand-tab initializer is run with the application context before any menu is created;
     * the price menu takes the shared option list held on MyApplication plus two null arguments.
     */
    protected void initMenus() {

        ExpandTabViewInitializer.initialize(getApplicationContext());

        List<DropDownItem> menus = new ArrayList<DropDownItem>();
        menus.add(new AreaOptionMenu());
        menus.add(new TypeOptionMenu());
        menus.add(new PriceOptionMenu(this, MyApplication.optionList, null, null));

        menuBar.setDropDownMenu(menus, menuContentView);

        menuBar.setOnMenusChangedListener(this);
    }

    @Override
	public void onMenusChanged(List<MenuGroup> list) {
        // Each option name is followed by a dash, so options A and B give "A-B-"; an empty list
        // leads to a toast with empty text.
        String result = "";
        for (MenuGroup menuGroup: list) {
            for(Object m : menuGroup.getOptions()) {
                MenuOption menuOption = (MenuOption)m;
                result += menuOption.getName() + "-";
            }
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

}
