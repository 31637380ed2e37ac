/*
 * Holds the content view a provider created, for use by its typed holder.
 */
package com.ralsanex.imkit.ui.conversation.provider;

import android.view.View;

/**
 * 消息模板的 ViewHolder 基类，持有模板创建的内容视图
 */
public class BaseViewHolder2 {
    public final View itemView;

    public BaseViewHolder2(View itemView) {
        this.itemView = itemView;
    }
}
