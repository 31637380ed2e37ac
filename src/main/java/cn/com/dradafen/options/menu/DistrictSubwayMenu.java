/*
 * Builds a two-tab tree menu from the fetched option list: the first tab lists districts with
 * their blocks and the second lists subway lines with their stations. Each tab filters under its
 * own pair of keys. Left and right taps reach onMenuItemClick through the listener set in the
 * constructor, which logs an analytics event named after the current tab.
 */
package cn.com.dradafen.options.menu;

import android.text.TextUtils;
import android.view.View;

import cn.com.dradafen.house.bean.DistrictBlockOptionBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.SearchParams;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

public class DistrictSubwayMenu extends DistrictTreeMenu {

    public DistrictSubwayMenu() {
        AppState.fetchOptionList(getActivity(), this::onOptionsLoaded);
        setItemClickListener((adapter, view, position) -> onMenuItemClick(adapter, view, position));
    }

    private void onOptionsLoaded(OptionListBean options) {
        setDataSource("区域", new MenuDataSource() {
            @Override
            public List<String> getTabNames() {
                return Arrays.asList("区域", "地铁");
            }

            @Override
            public List<List<DistrictBlockOptionBean>> getBlockLists() {
                return Arrays.asList(options.getHouse_option().getDistinct_block_option(), options.getSubway_data());
            }

            @Override
            public String getChildKey(int tab) {
                // Tab 0 filters by "block" and "district", and any other tab by "station" and
                // "line".
                return tab == 0 ? "block" : "station";
            }

            @Override
            public String getParentKey(int tab) {
                return tab == 0 ? "district" : "line";
            }
        });
    }

    @Override
    public boolean matches(SearchParams param, String code, String name) {
        // A code-less entry named "附近" matches whenever the filter carries a distance; other
        // entries fall back to the code check.
        if (!param.distance.isEmpty() && TextUtils.isEmpty(code) && "附近".equals(name)) {
            return true;
        }
        return super.matches(param, code, name);
    }

    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        passKey(this::trackTap);
    }

    private void trackTap(String pageId) {
        // For a page id p, tab 1 logs "p_subway_tap" and every other tab logs "p_district_tap".
        if (currentTab() == 1) {
            AnalyticsUtils.onEvent(getContext(), pageId + "_subway_tap");
        } else {
            AnalyticsUtils.onEvent(getContext(), pageId + "_district_tap");
        }
    }
}
