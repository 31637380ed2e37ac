/*
 * Filter panel for business property types; it passes its options and query unchanged to
 * SingleFilterView.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;

/**
 * 商业地产类型筛选面板：写字楼、商铺的出售与出租（代码如 t4 商铺出租、t5 写字楼出租）
 */
public class BusinessFilterView extends SingleFilterView {

    public BusinessFilterView(List<ChildBean> options, String query) {
        super(options, query);
    }
}
