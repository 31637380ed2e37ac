/*
 * Callback for a two-column panel, reporting both the category row and the option row tapped.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import cn.com.dradafen.house.bean.ChildBean;

/**
 * “更多”面板中点选一项：moreTextview 为左栏的分类行，index 为分类序号，child 为右栏被点的一行，bean 为该项
 */
public interface OnMoreItemClickListener {

    void onTwoItemClicked(MyTextView moreTextview, int index, MyTextView child, ChildBean bean);
}
