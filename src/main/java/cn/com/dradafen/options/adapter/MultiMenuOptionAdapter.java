/*
 * Shows one section per MultiMenuOptionBean, each with a title and a grid of its child options
 * served by a nested MenuOptionAdapter. Child selection changes flow from the inner adapter into
 * notifySelectionChanged, which merges them with every selected bean across all sections and
 * reports the combined result to selectionListener. Selection is stored on the beans, so clearing
 * or rebinding only needs a data refresh.
 */
package cn.com.dradafen.options.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.callback.ChildListCallback;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.options.bean.MultiMenuOptionBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiMenuOptionAdapter<T extends ChildBean> extends BaseQuickAdapter<MultiMenuOptionBean, MultiMenuOptionAdapter.ViewHolder> {
    private Context context;
    private ChildListCallback selectionListener;
    private List<MultiMenuOptionBean> options;

    public MultiMenuOptionAdapter(Context context, @NonNull List<MultiMenuOptionBean> list) {
        super(R.layout.menu_multi_option_item, list);
        this.options = list;
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, MultiMenuOptionBean item) {
        // The title is shown only when the section is visible and has at least one child.
        viewHolder.titleTv.setVisibility(item.getData() != null && item.getData().size() > 0 && item.isVisible() ? View.VISIBLE : View.GONE);
        viewHolder.titleTv.setText(item.getTitle());
        // Each bind creates a fresh inner adapter. A hidden section gets an empty list, so it
        // shows no children and its observer reports nothing from them.
        MenuOptionAdapter adapter = new MenuOptionAdapter<>(context, item.isVisible() ? item.getData() : new ArrayList<>());
        adapter.setSelectionListener((childList, selectedCodes) -> {
            notifySelectionChanged(childList, selectedCodes);
        });
        adapter.setMultiSelect(item.isMultiSelected());
        // The grid column count comes from each section's getSpanCount.
        viewHolder.rv.setLayoutManager(new GridLayoutManager(context, item.getSpanCount()));
        viewHolder.rv.setAdapter(adapter);
    }

    /**
     * Beans are keyed by code, so entries sharing a code collapse into one. HashMap gives no set
     * order, so the joined codes and the list order are unspecified. An item with a null code is
     * kept under a single null key.
     */
    private void notifySelectionChanged(List<? extends ChildBean> childlist, String currentMenuSelectedCodes) {
        HashMap<String, ChildBean> data = new HashMap<>();
        HashMap<String, String> selectedCodes = new HashMap<>();
        for (ChildBean childBean : childlist) {
            data.put(childBean.getCode(), childBean);
            selectedCodes.put(childBean.getCode(), childBean.getCode());
        }

        // Scanning every section's selected beans gives one combined result across all sections,
        // not just the section that changed.
        for (MultiMenuOptionBean option : options) {
            if (option.getData() != null) {
                for (ChildBean childBean : option.getData()) {
                    if (childBean.isSelected()) {
                        data.put(childBean.getCode(), childBean);
                        selectedCodes.put(childBean.getCode(), childBean.getCode());
                    }
                }
            }
        }
        if (selectionListener != null) {
            selectionListener.onChildrenLoaded(new ArrayList<>(data.values()), TextUtils.join("-", selectedCodes.values()));
        }
    }

    /**
     * Clears the flags on every section's beans and rebinds all rows. It does not call
     * selectionListener itself.
     */
    public void clearAllSelections() {
        for (MultiMenuOptionBean option : options) {
             if (option.getData() != null) {
                for (ChildBean childBean : option.getData()) {
                    if (childBean.isSelected()) {
                        childBean.setSelected(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(ChildListCallback listener) {
        this.selectionListener = listener;
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.option_item_title_tv)
        TextView titleTv;
        @BindView(R.id.option_item_rv)
        RecyclerView rv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
