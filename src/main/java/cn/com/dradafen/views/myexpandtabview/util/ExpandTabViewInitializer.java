/*
 * Initialises panel sizing through TabViewUtils and builds a query code from display names.
 * buildAreaQuery reads the current option list from AppState and walks its districts in order. It
 * returns "districtTag-blockTag" for the first block whose text matches, or the district's tag
 * when only a district name is given. Names are matched with ListFilterView.getText and codes come
 * from ListFilterView.getTag, so they follow the same text and tag fallbacks the filter panels
 * use.
 */
package cn.com.dradafen.views.myexpandtabview.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.DistrictBlockOptionBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.views.myexpandtabview.view.ListFilterView;

/**
 * 筛选栏的初始化，以及由区域、板块名称得到检索代码
 */
public class ExpandTabViewInitializer {

    public static void init(Context context) {
        TabViewUtils.init(context);
    }

    /**
     * 按名称在当前城市的区域和板块中查找，返回其代码（区域与板块以"-"连接）；找不到时为空串
     */
    public static String buildAreaQuery(String districtName, String blockName) {
        // Returns an empty string when option data has not been loaded.
        OptionListBean optionList = AppState.getOptionList();
        if (optionList == null || optionList.getHouse_option() == null) {
            return "";
        }
        List<DistrictBlockOptionBean> districts = optionList.getHouse_option().getDistinct_block_option();
        if (districts == null) {
            return "";
        }
        for (DistrictBlockOptionBean district : districts) {
            // A district without data has no blocks and can then only match by district name.
            List<ChildBean> blocks = district.getData() != null ? district.getData().getBlock() : null;
            // When a block name is given, an empty district name lets any district's blocks match;
            // otherwise only the named district is searched.
            if (!TextUtils.isEmpty(blockName) && blocks != null
                    && (TextUtils.isEmpty(districtName) || districtName.equals(ListFilterView.getText(district)))) {
                for (ChildBean block : blocks) {
                    if (blockName.equals(ListFilterView.getText(block))) {
                        // For example, block text "B" under district tag d1 with block tag b2
                        // gives "d1-b2".
                        return ListFilterView.getTag(district) + "-" + ListFilterView.getTag(block);
                    }
                }
            } else if (TextUtils.isEmpty(blockName) && !TextUtils.isEmpty(districtName)
                    && districtName.equals(ListFilterView.getText(district))) {
                return ListFilterView.getTag(district);
            }
        }
        return "";
    }
}
