/*
 * Shows ChildBean options as grid buttons and keeps their selection on the beans themselves. Every
 * click goes through handleItemClick, which toggles selection, in single or multi mode, and then
 * refreshes the adapter. The data observer registered in the constructor rebuilds a code string
 * from the selected items on each full refresh, and calls selectionListener only when that string
 * differs from the last one.
 */
package cn.com.dradafen.options.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.callback.ChildListCallback;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.utils.SearchParams;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuOptionAdapter<T extends ChildBean> extends BaseQuickAdapter<T, MenuOptionAdapter.ViewHolder> {
    private ChildListCallback selectionListener;
    private Context context;
    private boolean multiSelect;
    private List<T> items;
    /**
     * Last code string the observer computed. Callbacks fire only when a new result differs from
     * this value.
     */
    private String lastSelectedCodes = "";

    public MenuOptionAdapter(Context context, @NonNull List<T> list) {
        super(R.layout.menu_option_item, list);
        this.context = context;
        this.items = list;
        // The observer must be registered before the refresh below so that refresh records the
        // initial selection.
        observeSelection();
        // This runs the observer once. The listener is still null here, so any preselected codes
        // become the baseline and are not reported until the selection changes.
        notifyDataSetChanged();
    }

    private void observeSelection() {
        // Passing null still installs the toggling click handler through the override below, so
        // rows respond to clicks even if no caller listener is ever set.
        setOnItemClickListener(null);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (items == null) {
                    return;
                }
                List<T> selectedChildren = new ArrayList<>();
                Map<String, String> codeGroups = new LinkedHashMap<>();
                for (T item : items) {
                    if (item.isSelected()) {
                        selectedChildren.add(item);
                        // Selected codes are grouped by their tag. If getTag returned "x" for
                        // codes "x1" and "x2", the group would become "x1" then "x1,2", because
                        // later codes have the tag replaced by a comma. Items with an empty code
                        // or tag are counted as selected but add no code.
                        String tag = SearchParams.getTag(item.getCode());
                        if (!TextUtils.isEmpty(item.getCode()) && !TextUtils.isEmpty(tag)) {
                            String group = codeGroups.get(tag);
                            codeGroups.put(tag, group == null ? item.getCode() : group + item.getCode().replace(tag, ","));
                        }
                    }
                }

                // Groups are joined with "-" in first-seen order, since LinkedHashMap keeps
                // insertion order.
                String selectedCodes = TextUtils.join("-", codeGroups.values());
                // Selection changes that leave the code string unchanged, such as selecting an
                // item with an empty code, do not reach the listener.
                if (!selectedCodes.equals(lastSelectedCodes)) {
                    lastSelectedCodes = selectedCodes;
                    if (selectionListener != null) {
                        selectionListener.onChildrenLoaded(selectedChildren, selectedCodes);
                    }
                }
            }
        });
    }

    @Override
    protected void convert(ViewHolder viewHolder, T item) {
        viewHolder.optionTv.setText(item.getName());
        viewHolder.optionTv.setBackgroundResource(item.isSelected()?R.drawable.shape_red_button_3:R.drawable.shape_gray_border_3);
        viewHolder.optionTv.setTextColor(ContextCompat.getColor(context, item.isSelected()?R.color.white:R.color.text_gray_dark));
    }

    public List<T> getSelectedItems() {
        List<T> selectedList = new ArrayList<>();
        for (T t : items) {
            if (t.isSelected()) {
                selectedList.add(t);
            }
        }

        return selectedList;
    }

    /**
     * The refresh also runs the observer. If the last codes were non-empty, it reports an empty
     * selection, and needCallback then adds a separate report with an empty list and empty codes.
     */
    public void clearSelection(boolean needCallback) {
        for (T t : items) {
            if (t.isSelected()) {
                t.setSelected(false);
            }
        }
        notifyDataSetChanged();
        if (selectionListener != null && needCallback) {
            selectionListener.onChildrenLoaded(new ArrayList<T>(), "");
        }
    }


    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setSelectionListener(ChildListCallback listener) {
        this.selectionListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Wraps every listener, including null, so selection is updated before the caller's
        // listener sees the click.
        super.setOnItemClickListener(((adapter, view, position) -> handleItemClick(listener, adapter, view, position)));
    }

    private void handleItemClick(OnItemClickListener listener, BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < items.size(); i++) {
            T t = items.get(i);
            // In single-select mode every other item is cleared. Clicking the only selected item
            // toggles it off, so zero selections are possible. For example, with item 0 selected,
            // clicking 2 leaves only 2 selected, and clicking 2 again leaves none.
            if (!multiSelect && i != position) {
                t.setSelected(false);
            }
            if (i == position) {
                t.setSelected(!t.isSelected());
            }
        }
        notifyDataSetChanged();
        if (listener != null) listener.onItemClick(adapter, view, position);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.option_item_tv)
        TextView optionTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
