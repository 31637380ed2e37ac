/*
 * Receives the option list and builds the map's drop-down menus from it: a district menu, a price
 * menu and a house-type menu chosen by sell or rent, and a more menu with residence and villa
 * groups. On the first load it installs the menus and, once they exist, restores the saved query
 * into them; later loads refresh the bar in place.
 */
package cn.com.dradafen.map.fragment;

import cn.com.dradafen.house.bean.HouseOptionBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.map.MapType;
import cn.com.dradafen.options.bean.MultiMenuOptionBean;
import cn.com.dradafen.options.menu.DistrictMenu;
import cn.com.dradafen.options.menu.HouseTypeMenu;
import cn.com.dradafen.options.menu.MoreCustomMenu;
import cn.com.dradafen.options.menu.PriceMenu;
import cn.com.dradafen.utils.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 菜单选项填充
 */
class OptionsMenuCallback implements AppState.ResultCallback<OptionListBean> {
    final MapSearchHouseFragment owner;
    final boolean initial;
    final String query;

    OptionsMenuCallback(MapSearchHouseFragment owner, boolean initial, String query) {
        this.owner = owner;
        this.initial = initial;
        this.query = query;
    }

    @Override
    public void onResult(OptionListBean data) {
        HouseOptionBean bean = data.getHouse_option();

        List menus = new ArrayList<>();
        // A new district menu replaces the owner's on each result, so the owner's clear listener
        // targets this one.
        owner.filterMenu = new DistrictMenu();
        menus.add(owner.filterMenu);

        // Sell uses total price in 万 and room layouts, and rent uses rent in 元 and rental mode;
        // any other type gets neither, leaving only the district and more menus.
        if (owner.getMapType() == MapType.SELL) {
            menus.add(new PriceMenu(bean.getHtml_price(), "总价", "万"));
            menus.add(new HouseTypeMenu(bean.getHtml_room(), "户型", "houseType"));

        } else if (owner.getMapType() == MapType.RENT) {
            menus.add(new PriceMenu(bean.getHtml_rentprice(), "租金", "元"));
            menus.add(new HouseTypeMenu(bean.getHtml_renttype(), "方式", "houseType"));
        }


        // The two groups match the titles 住宅 and 别墅 by position, so their order must follow
        // groupTitles.
        List<MultiMenuOptionBean> residenceGroup = new ArrayList<>();
        residenceGroup.add(new MultiMenuOptionBean("面积", bean.getHtml_area(), 4));
        residenceGroup.add(new MultiMenuOptionBean("标签", bean.getHtml_tags(), 4));
        residenceGroup.add(new MultiMenuOptionBean("类型", bean.getHtml_pptype(), 4));
        residenceGroup.add(new MultiMenuOptionBean("朝向", bean.getHtml_fix(), 4));
        residenceGroup.add(new MultiMenuOptionBean("楼层", bean.getHtml_floor(), 4));
        residenceGroup.add(new MultiMenuOptionBean("装修", bean.getHtml_fitment(), 4));

        List<MultiMenuOptionBean> villaGroup = new ArrayList<>();
        villaGroup.add(new MultiMenuOptionBean("面积", bean.getBieshu_area(), 4));
        villaGroup.add(new MultiMenuOptionBean("标签", bean.getBieshu_tags(), 4));
        villaGroup.add(new MultiMenuOptionBean("卧室", bean.getBieshu_room(), 4));
        villaGroup.add(new MultiMenuOptionBean("楼层", bean.getBieshu_totalfloor(), 4));
        villaGroup.add(new MultiMenuOptionBean("装修", bean.getBieshu_fitment(), 4));
        villaGroup.add(new MultiMenuOptionBean("花园", bean.getBieshu_garage(), 4));

        List<String> groupTitles = Arrays.asList("住宅", "别墅");

        MoreCustomMenu moreCustomMenu = new MoreCustomMenu(new ArrayList<List<MultiMenuOptionBean>>(Arrays.asList
                (residenceGroup, villaGroup)), groupTitles);

        menus.add(moreCustomMenu);

        // The restore listener holds this callback so it can decode the query once the bar has
        // created its menus.
        if (initial) {
            owner.houseMapMenuBar.setDropDownMenu(menus, owner.houseMapMenuLay);
            owner.houseMapMenuBar.setOnMenusCreatedListener(new MenuRestoreCallback(this));
        } else {
            owner.houseMapMenuBar.refreshMenu(menus);
        }
    }
}
