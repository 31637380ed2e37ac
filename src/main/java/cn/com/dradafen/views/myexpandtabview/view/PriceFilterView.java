package cn.com.dradafen.views.myexpandtabview.view;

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
