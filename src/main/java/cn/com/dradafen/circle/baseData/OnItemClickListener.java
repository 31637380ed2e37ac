package cn.com.dradafen.circle.baseData;

import cn.com.dradafen.circle.baseData.bean.BaseDataBean;

/**
 * Told about an action on one feed row (the delete chain reports a deleted item through it).
 */
public interface OnItemClickListener {
    void onItemClick(BaseDataBean bean, int position);
}
