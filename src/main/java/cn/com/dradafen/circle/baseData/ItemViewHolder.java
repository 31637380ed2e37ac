/*
 * Holds the root view of one feed item built by a provider.
 */
package cn.com.dradafen.circle.baseData;

import android.view.View;

public class ItemViewHolder {

    private View view;

    public ItemViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
