/*
 * Plain RecyclerView holder that BaseRecyclerAdapter subclasses bind; it adds no state of its own.
 */
package com.ralsanex.imkit.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseRecyclerAdapter 的条目 ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
