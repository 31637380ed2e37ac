/*
 * Shows a drop-down filter with three columns: an optional tab column, a left list of parent
 * options for the current tab, and a right list of the chosen parent's children. setDataSource
 * must run before the view is created, because initViews reads the tab names and block lists it
 * stores. Taps update tabIndex, leftIndex, rightIndex and the selected flags kept on the option
 * beans. A parent without children, or any child, submits a MenuResult of filter key and code
 * pairs with an optional map position. restoreSelection works the other way and turns an encoded
 * filter back into those selections.
 */
package cn.com.dradafen.options.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.DistrictBlockOptionBean;
import cn.com.dradafen.options.adapter.DistrictBlockAdapter;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.SearchParams;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import com.ralsanex.library.views.dropDownMenu.menus.adapter.SingleMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class DistrictTreeMenu extends DropDownMenuFragment {
    /**
     * Holds one parent list per tab, indexed by tabIndex; setDataSource always leaves at least one
     * list, which may be empty.
     */
    private List<List<DistrictBlockOptionBean>> blockLists;
    /**
     * Holds the children of the chosen parent; rightAdapter is built on this list, so it is
     * refilled in place and followed by notifyDataSetChanged.
     */
    private List<ChildBean> rightItems = new ArrayList<>();
    private List<SimpleMenuItem> tabItems = new ArrayList<>();
    private String title;
    private MenuDataSource menuDataSource;
    private List<String> tabNames;
    private DistrictBlockAdapter leftAdapter;
    private DistrictBlockAdapter rightAdapter;
    private RecyclerView leftList;
    private RecyclerView rightList;
    private RecyclerView tabList;
    private SingleMenuAdapter tabAdapter;
    private int leftIndex = 0;
    private int rightIndex = 0;
    /**
     * tabIndex picks the left list, while leftIndex and rightIndex are the last chosen positions,
     * which initViews scrolls back to when the view is rebuilt.
     */
    private int tabIndex = 0;
    /**
     * An extra listener that is called after a left or right tap has been handled.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public interface MenuDataSource {
        List<String> getTabNames();
        List<List<DistrictBlockOptionBean>> getBlockLists();
        // Filter key for a right-list item on the given tab
        String getChildKey(int tab);
        // Filter key for a left-list item on the given tab
        String getParentKey(int tab);
    }

    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected void onReset() {
        // Clears parent and child flags on the current tab only, then empties the right column.
        clearSelections(true);
        refreshLists();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps run in this order because bindClickListeners needs the adapters made by
        // initViews. refreshLists then empties the right column, so a rebuilt view shows only
        // parents until one is tapped.
        View root =  inflater.inflate(R.layout.menu_cumtom_tree, null);
        initViews(root);
        bindClickListeners();
        refreshLists();
        return root;
    }

    @Override
    public boolean restoreSelection(String filter, boolean submit) {
        // Decodes the filter and scans the parent lists of every tab in order. The first parent
        // whose code matches decides the tab, the left position and the right list, and the method
        // then returns true. An empty filter, or one with no matching parent, returns false and
        // leaves the parent flags as they were.
        if (!TextUtils.isEmpty(filter)) {
            SearchParams param = new SearchParams();
            param.decode(filter);
            List<MenuItem> items = new ArrayList<>();
            // Collects beans that were selected but do not match, so their flags can be cleared
            // once a match is found.
            List unselected = new ArrayList<>();
            String name = "";
            MapStatus mapStatus = null;
            for (int i = 0; i < blockLists.size(); i++) {
                for (int j = 0; j < blockLists.get(i).size(); j++) {
                    DistrictBlockOptionBean item = blockLists.get(i).get(j);
                    // A parent without data is matched on an empty code.
                    String code = item.getData() != null ? item.getData().getCode() : "";
                    if (matches(param, code, item.getName())) {
                        // The matching tab is selected whichever tab is current.
                        // selectTab also deselects the old tab's parents and swaps the left
                        // adapter's data.
                        selectTab(i);
                        item.setSelected(true);
                        // The matched parent adds a filter item under its tab's parent key.
                        items.add(new MenuItem(menuDataSource.getParentKey(i), code));
                        name = item.getName();
                        leftIndex = j;
                        leftAdapter.notifyDataSetChanged();
                        leftList.scrollToPosition(j);

                        rightItems.clear();
                        if (item.getData() != null && item.getData().getBlock() != null) {
                            rightItems.addAll(item.getData().getBlock());
                            int k = -1;
                            // Only the first matching child is taken, because the loop breaks
                            // right after it.
                            for (int ci = 0; ci < rightItems.size(); ci++) {
                                ChildBean child = rightItems.get(ci);
                                if (!matches(param, child.getCode(), child.getName())) {
                                    if (child.isSelected()) {
                                        unselected.add(child);
                                    }
                                    continue;
                                }
                                child.setSelected(true);
                                k = ci;
                                rightIndex = ci;
                                rightAdapter.notifyDataSetChanged();
                                rightList.scrollToPosition(ci);
                                name = child.getName();
                                items.add(new MenuItem(menuDataSource.getChildKey(i), child.getCode()));
                                // With a distance filter and a known position (neither coordinate
                                // zero), the map centres on the device at the zoom getZoomForDtn
                                // derives from the child code (default 16). An empty district is
                                // filled in as "lat,lng", for example "31.2,121.4", and with no
                                // known position mapStatus stays unset. Without a distance, the
                                // map uses the child's own point, Baidu y as latitude and x as
                                // longitude, at zoom 16.
                                if (!param.distance.isEmpty()) {
                                    double lat = AppState.getLatitude(getContext());
                                    double lng = AppState.getLongitude(getContext());
                                    if (lat != 0 && lng != 0) {
                                        mapStatus = new MapStatus.Builder().target(new LatLng(lat, lng))
                                                .zoom(SearchParams.getZoomForDtn(child.getCode(), 16)).build();
                                        if (param.district.isEmpty()) {
                                            param.district.setValue(String.valueOf(lat) + "," + lng);
                                        }
                                    }
                                } else {
                                    mapStatus = new MapStatus.Builder().target(new LatLng(child.getBaidu_y(), child.getBaidu_x()))
                                            .zoom(16f).build();
                                }
                                break;
                            }
                            // When no child matched, the first child is marked only if its code is
                            // empty, and the map then centres on the parent at the wider zoom 14.
                            if (k == -1 && !rightItems.isEmpty()) {
                                // 不存在的时候仅仅选择item[0]
                                if (TextUtils.isEmpty(rightItems.get(0).getCode())) {
                                    rightItems.get(0).setSelected(true);
                                    mapStatus = new MapStatus.Builder().target(new LatLng(item.getBaidu_y(), item.getBaidu_x()))
                                            .zoom(14f).build();
                                }
                            }
                        }
                        if (!items.isEmpty()) {
                            for (ChildBean ck : (List<ChildBean>) unselected) {
                                ck.setSelected(false);
                            }
                        }
                        rightAdapter.notifyDataSetChanged();

                        // The map position goes into the result bundle under "mapStatus" and is
                        // left out when none was derived.
                        Bundle bundle = new Bundle();
                        if (mapStatus != null) {
                            bundle.putParcelable("mapStatus", mapStatus);
                        }
                        MenuResult result = MenuResult.create(this).setItems(items).setBundle(bundle);
                        // name ends up as the matched child's name, or otherwise the parent's
                        // name.
                        applyResult(name, result, submit);
                        updateListSizes();
                        return true;
                    } else if (item.isSelected()) {
                        unselected.add(item);
                    }
                }
            }
        }
        return false;
    }

    /**
     * By default an option matches when its code is present in the decoded filter; subclasses add
     * their own cases before delegating here.
     */
    public boolean matches(SearchParams param, String code, String name) {
        return param.checkExist(code);
    }

    public void show() {
        updateValue();
        // Submits a result built without filter items and labelled with the menu title.
        submitResult(title, new MenuResult(this));
    }

    /**
     * Each non-empty code becomes one filter item under the current tab's key, parent first, so a
     * parent code with an empty child code gives a single item.
     */
    public void apply(String name, String parentCode, String childCode, MapStatus mapStatus) {
        List<MenuItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(parentCode)) {
            items.add(new MenuItem(menuDataSource.getParentKey(tabIndex), parentCode));
        }
        if (!TextUtils.isEmpty(childCode)) {
            items.add(new MenuItem(menuDataSource.getChildKey(tabIndex), childCode));
        }
        Bundle bundle = new Bundle();
        if (mapStatus != null) {
            bundle.putParcelable("mapStatus", mapStatus);
        }
        MenuResult result = MenuResult.create(this).setItems(items).setBundle(bundle);
        submitResult(name, result);
    }

    private void selectChild(ChildBean choose, int index, MapStatus mapStatus) {
        rightIndex = index;
        // With no position supplied, the map centres on the child's own point at zoom 16.
        if (mapStatus == null) {
            mapStatus = new MapStatus.Builder().target(new LatLng(choose.getBaidu_y(), choose.getBaidu_x()))
                    .zoom(16f).build();
        }
        // Child flags of every parent on the current tab are cleared first, so a child chosen
        // under another parent does not stay selected; parent flags are kept.
        clearSelections(false);
        for (int i = 0; i < rightItems.size(); i++) {
            rightItems.get(i).setSelected(i == index);
        }
        rightAdapter.notifyDataSetChanged();
        DistrictBlockOptionBean last = currentLeftItems().get(leftIndex);
        // A child with an empty code is labelled with its parent's name. The parent's data is not
        // null here, because the right list is only filled from the data of the parent at
        // leftIndex.
        String name = !TextUtils.isEmpty(choose.getCode()) ? choose.getName() : last.getName();
        apply(name, last.getData().getCode(), choose.getCode(), mapStatus);
    }

    private void selectTab(int tab) {
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setSelect(i == tab);
        }
        tabAdapter.notifyDataSetChanged();
        // The old tab's parents must be deselected before tabIndex changes, since currentLeftItems
        // reads tabIndex. Choosing the current tab again only refreshes the tab marks.
        if (tabIndex != tab) {
            for (DistrictBlockOptionBean defaultItem : currentLeftItems()) {
                defaultItem.setSelected(false);
            }
            tabIndex = tab;
            leftAdapter.setNewData(currentLeftItems());
        }
    }

    private void bindClickListeners() {
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabItemClick(adapter, view, position));
        leftAdapter.setOnItemClickListener((adapter, view, position) -> onLeftItemClick(adapter, view, position));
        rightAdapter.setOnItemClickListener((adapter, view, position) -> onRightItemClick(adapter, view, position));
    }

    /**
     * 清除选择
     *
     * @param clearAll false表示只清除儿子
     */
    private void clearSelections(boolean clearAll) {
        for (DistrictBlockOptionBean item : currentLeftItems()) {
            if (clearAll) {
                item.setSelected(false);
            }
            if (item.getData() != null && item.getData().getBlock() != null) {
                for (ChildBean subItem : item.getData().getBlock()) {
                    subItem.setSelected(false);
                }
            }
        }
    }

    private void updateListSizes() {
        // The columns split the screen width in three when the tab column is visible and the right
        // list has items, and in two otherwise. For example, a 1080 px screen gives columns of 360
        // px or 540 px, each 300 dp tall.
        boolean hasTab = tabList.getVisibility() == View.VISIBLE;
        rightList.setVisibility(rightItems.isEmpty() ? View.GONE : View.VISIBLE);
        int screenw = AppUtils2.getScreenWidth(getContext()) / ((!hasTab || rightItems.isEmpty()) ? 2 : 3);
        int height = com.ralsanex.library.utils.AppUtils2.dp2px(getContext(), 300);
        if (hasTab) tabList.setLayoutParams(new LinearLayout.LayoutParams(screenw, height));
        leftList.setLayoutParams(new LinearLayout.LayoutParams(screenw, height));
        rightList.setLayoutParams(new LinearLayout.LayoutParams(screenw, height));
    }

    private List<DistrictBlockOptionBean> currentLeftItems() {
        return blockLists.get(tabIndex);
    }

    private void refreshLists() {
        rightItems.clear();
        // The adapters are null until initViews has created them.
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
        updateListSizes();
    }

    private void initViews(View root) {
        leftList = root.findViewById(R.id.rv_menu_left);
        rightList = root.findViewById(R.id.rv_menu_right);
        tabList = root.findViewById(R.id.rv_menu_tab);
        // The left list starts on the current tab given by tabIndex.
        leftAdapter = new DistrictBlockAdapter(getContext(), currentLeftItems());
        leftList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        leftList.setLayoutManager(new LinearLayoutManager(getContext()));
        leftList.setAdapter(leftAdapter);
        rightAdapter = new DistrictBlockAdapter(getContext(), rightItems);
        rightList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        rightList.setLayoutManager(new LinearLayoutManager(getContext()));
        rightList.setAdapter(rightAdapter);

        // The tab column is shown only when at least one tab name is left after setDataSource.
        boolean show = tabNames.size() > 0;
        tabItems.clear();
        for (int i = 0; i < tabNames.size(); i++) {
            tabItems.add(new SimpleMenuItem(tabNames.get(i), "", i == tabIndex));
        }

        tabAdapter = new SingleMenuAdapter(getContext(), tabItems);
        tabList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        tabList.setLayoutManager(new LinearLayoutManager(getContext()));
        tabList.setAdapter(tabAdapter);
        tabList.setVisibility(show ? View.VISIBLE : View.GONE);

        // Positions kept from an earlier view instance are scrolled back into sight.
        if (leftIndex > 0) {
            leftList.scrollToPosition(leftIndex);
        }
        if (rightIndex > 0) {
            rightList.scrollToPosition(rightIndex);
        }
        updateListSizes();
    }

    private void onTabItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectTab(position);
        // Changing tab empties the right column, because its children belong to a parent of the
        // old tab.
        refreshLists();
    }

    private void onLeftItemClick(BaseQuickAdapter adapter, View view, int position) {
        rightItems.clear();
        List<DistrictBlockOptionBean> leftItems = currentLeftItems();
        // A parent without child data is a final choice: all flags on the tab are cleared and its
        // own code is submitted at once, with no map position. A parent with children only fills
        // the right column, and nothing is submitted until a child is tapped.
        if (leftItems.get(position).getData() == null || leftItems.get(position).getData().getBlock() == null) {
            clearSelections(true);
            apply(leftItems.get(position).getName(), leftItems.get(position).getCode(), "", null);
        } else {
            rightItems.addAll(leftItems.get(position).getData().getBlock());
        }
        for (int i = 0; i < leftItems.size(); i++) {
            leftItems.get(i).setSelected(i == position);
        }
        leftAdapter.notifyDataSetChanged();
        leftIndex = position;
        rightAdapter.notifyDataSetChanged();
        // The right list starts from the top for the newly chosen parent.
        rightIndex = 0;
        rightList.scrollToPosition(0);
        updateListSizes();
        // This runs for every left tap, whether or not a result was submitted.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position);
        }
    }

    private void onRightItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChildBean choose = rightItems.get(position);
        // Parses the child's code as a filter to find out whether it carries a distance.
        SearchParams param = SearchParams.builder(choose.getCode());
        if (!param.distance.isEmpty()) {
            double lat = AppState.getLatitude(getContext());
            double lng = AppState.getLongitude(getContext());
            // A zero latitude or longitude counts as no known position, so selectChild falls back
            // to the child's own point.
            if (lat == 0 || lng == 0) {
                // Without position available.
                selectChild(choose, position, null);
            } else {
                MapStatus status = new MapStatus.Builder().target(new LatLng(lat, lng))
                        .zoom(SearchParams.getZoomForDtn(choose.getCode(), 16)).build();
                if (param.district.isEmpty()) {
                    param.district.setValue(String.valueOf(lat) + "," + lng);
                }
                // Overwrites the child's code with the re-encoded filter, so the submitted code,
                // and any later tap on this child, carries the filled-in position.
                choose.setCode(param.toString());
                selectChild(choose, position, status);
            }
        } else {
            selectChild(choose, position, null);
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter, view, position);
        }
    }

    /**
     * Lets subclasses see which tab the left list currently belongs to.
     */
    protected int currentTab() {
        return tabIndex;
    }

    public void setDataSource(String title, MenuDataSource dataSource) {
        this.title = title;
        // Both outer lists are copied, so the removals below do not change the data source's own
        // lists.
        tabNames = new ArrayList<>(dataSource.getTabNames());
        blockLists = new ArrayList<>(dataSource.getBlockLists());
        this.menuDataSource = dataSource;
        // Iterating backwards keeps the indices valid while removing. tabNames is indexed by the
        // same i whenever it has an entry there; a single-list menu has no names. With every list
        // empty one empty list stays, as the views read tab 0.
        for (int i = blockLists.size() - 1; i >= 0; i--) {
            List<DistrictBlockOptionBean> items = blockLists.get(i);
            if (items == null || items.size() == 0) {
                if (i < tabNames.size()) tabNames.remove(i);
                blockLists.remove(i);
            }
        }
        if (blockLists.isEmpty()) blockLists.add(new ArrayList<>());
    }
}
