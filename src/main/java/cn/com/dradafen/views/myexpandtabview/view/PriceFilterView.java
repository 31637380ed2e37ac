/*
 * Single-column price filter that also accepts a range typed into the query and shows it as the
 * selection and the tab label. The constructor may build that extra selection, onViewCreated
 * pushes its label to the owning tab view, and setData swaps the range list and drops any
 * selection.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;

/**
 * 价格筛选面板：一栏价格区间。type：1 总价（出售），2 租金（出租），3 均价（小区）
 */
public class PriceFilterView extends SingleFilterView {

    private int type;

    public PriceFilterView(List<ChildBean> options, int type, String query) {
        super(options, query);
        this.type = type;
        // 检索代码串中输入的价格区间（如地图上输入的 c450,800）不在选项中时，仍作为选中项
        for (String part : selected == null && query != null ? query.split("-") : new String[0]) {
            if (part.matches("c\\d+,\\d+")) {
                selected = new ChildBean();
                selected.setCode(part);
                selected.setText(part.substring(1).replace(",", "-") + (type == 2 ? "元" : "万"));
            }
        }
    }

    /**
     * 选中的是输入的价格区间时，标签显示该区间
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selected == null || options.contains(selected)) {
            return;
        }
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof MyExpandTabView && ((MyExpandTabView) fragment).getTabViews().contains(this)) {
                ((MyExpandTabView) fragment).updateTabText(((MyExpandTabView) fragment).getTabViews().indexOf(this), getText(selected));
            }
        }
    }

    /**
     * 换一组价格区间（例如商业地产切换出售、出租类型时），清除原选中项
     */
    public void setData(List<ChildBean> options, int type) {
        this.options = options;
        this.type = type;
        this.selected = null;
        showOptions();
    }
}
