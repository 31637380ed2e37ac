/*
 * Builds a district-only tree menu: once the option list is fetched, setupDistricts supplies one
 * parent list of districts whose children are blocks, filtered under the keys "district" and
 * "block". The empty tab-name list keeps the tab column hidden, and matches adds one extra case
 * before the inherited code check.
 */
package cn.com.dradafen.options.menu;

import android.text.TextUtils;

import cn.com.dradafen.house.bean.DistrictBlockOptionBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.SearchParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DistrictMenu extends DistrictTreeMenu {

    public DistrictMenu() {
         AppState.fetchOptionList(getContext(), this::onOptionsLoaded);
    }

    private void onOptionsLoaded(OptionListBean resultBean) {
        // The result passed in is not used; setupDistricts receives the option list from this
        // second fetch.
        AppState.fetchOptionList(getContext(), this::setupDistricts);
    }

    private void setupDistricts(OptionListBean options) {
        setDataSource("区域", new MenuDataSource() {

            @Override
            public List<String> getTabNames() {
                return new ArrayList<>();
            }

            @Override
            public List<List<DistrictBlockOptionBean>> getBlockLists() {
                return Collections.singletonList(options.getHouse_option().getDistinct_block_option());
            }

            @Override
            public String getChildKey(int tab) {
                return "block";
            }

            @Override
            public String getParentKey(int tab) {
                return "district";
            }
        });
    }

    @Override
    public boolean matches(SearchParams param, String code, String name) {
        // A code-less entry named "附近" matches whenever the filter carries a distance; every other
        // entry falls back to the code check.
        if (!param.distance.isEmpty() && TextUtils.isEmpty(code) && "附近".equals(name)) {
            return true;
        }
        return super.matches(param, code, name);
    }
}
