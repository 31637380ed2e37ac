/*
 * Single-method callback, so a lambda can implement it. The wildcard accepts lists of any
 * ChildBean subtype, whose elements are read as ChildBean.
 */
package cn.com.dradafen.options;

import java.util.List;

import cn.com.dradafen.house.bean.ChildBean;

/**
 * 选项面板的选择变化回调：当前选中的选项和它们组成的检索代码
 */
public interface OptionSelectListener {

    void onOptionSelected(List<? extends ChildBean> data, String searchParams);
}
