// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from the app's calls:
// an item with sub items that BaseQuickAdapter.expand/collapse insert after it and remove again.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {

    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** The depth of this item in the tree. */
    public abstract int getLevel();
}
