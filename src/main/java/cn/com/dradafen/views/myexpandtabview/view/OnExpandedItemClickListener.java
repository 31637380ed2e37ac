/*
 * Callback a filter panel uses to report which option row was tapped.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import cn.com.dradafen.house.bean.ChildBean;

/**
 * 筛选面板中点选一项：textview 为被点的一行，bean 为该项
 */
public interface OnExpandedItemClickListener {

    void onClick(MyTextView textview, ChildBean bean);
}
