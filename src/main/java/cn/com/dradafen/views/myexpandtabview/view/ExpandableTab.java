/*
 * One-method interface: setExpanded takes the panel's new expanded state as its argument.
 */
package cn.com.dradafen.views.myexpandtabview.view;

/**
 * 可展开的筛选面板：标签关闭时收起
 */
public interface ExpandableTab {

    void setExpanded(boolean expanded);
}
