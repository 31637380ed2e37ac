/*
 * Multi-select drop-down list of SimpleMenuItem rows whose taps only toggle each row's flag until
 * the submit button is pressed. Submitting joins the codes of the selected rows with "-" into one
 * MenuItem under valueKey and applies it to the tab, while reset clears every flag. The data
 * source hands the base class this same items list, so the copy saved when the menu opens can
 * overwrite the flags when it closes without submitting. restoreSelection does the reverse of
 * submit, selecting rows from a "-" separated string of codes.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.R;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.menus.adapter.MultiMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ValidFragment")
public class MultiSelectMenuFragment extends DropDownMenuFragment {
    private String title;
    private String valueKey;
    private ArrayList<SimpleMenuItem> items;

    public ArrayList<SimpleMenuItem> getItems() {
        return items;
    }

    private RecyclerView recyclerView;
    private MultiMenuAdapter adapter;

    public MultiSelectMenuFragment(String title, String key, List<SimpleMenuItem> items) {
        // An ArrayList is shared, not copied, so changes show through to the caller; any other
        // List is copied.
        this.items = items instanceof ArrayList ? (ArrayList<SimpleMenuItem>) items : new ArrayList<>(items);
        this.title = title;
        this.valueKey = key;
        setDataSource(new DataSource2<SimpleMenuItem>() {
            @Override
            public void setItems(List<SimpleMenuItem> newItems) {
                MultiSelectMenuFragment.this.items.clear();
                MultiSelectMenuFragment.this.items.addAll(newItems);
                // adapter exists only after createContentView, so it is notified only once built.
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public List<SimpleMenuItem> getItems() {
                return MultiSelectMenuFragment.this.items;
            }
        });
    }

    /**
     * Safe to call before the view exists; the adapter is refreshed only once it has been built.
     */
    private void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void onResetClick(View v) {
        deselectAll();
    }

    private void onSubmitClick(View v) {
        submitSelection(items, true);
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.menu_multi_reset_btn).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetClick(v);
            }
        }));
        view.findViewById(R.id.menu_multi_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick(v);
            }
        });
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected void onPrepared() {
        super.onPrepared();
        for (SimpleMenuItem item : items) {
            if (item.isSelect()) {
                submitSelection(items, true);
                break;
            }
        }
    }

    @Override
    protected void onReset() {
        deselectAll();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_multi_select, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.menu_multi_rv);
        adapter = new MultiMenuAdapter(getContext(), items);
        // 1 is the vertical orientation, so dividers go between the stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the flag flips here; the tab and the result change only on submit.
                items.get(position).setSelect(!items.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
        bindButtons(view);
        return view;
    }

    @Override
    public boolean restoreSelection(String value, boolean submit) {
        deselectAll();
        boolean selected = false;
        // The value is split on "-", so "a-c" selects the rows whose codes are "a" and "c".
        List<String> codes = Arrays.asList(value.split("-"));
        for (SimpleMenuItem item : items) {
            // Matching compares each "-" separated code exactly. A null value throws.
            if (codes.contains(item.getCode())) {
                item.setSelect(true);
                selected = true;
            }
        }
        if (selected) {
            if (adapter != null) adapter.notifyDataSetChanged();
            // submit becomes the close flag; when nothing matched, nothing is applied and every
            // flag stays cleared.
            submitSelection(items, submit);
        }
        return selected;
    }

    /**
     * Selected codes "a" and "c" give MenuItem(valueKey, "a-c"); with nothing selected an empty
     * result is applied, which clears the selection and shows the title.
     */
    public void submitSelection(List<SimpleMenuItem> items, boolean closeMenu) {
        StringBuilder builder = new StringBuilder();

        for (SimpleMenuItem item : items) {
            if (item.isSelect()) {
                builder.append(TextUtils.isEmpty(builder) ? "" : "-");
                builder.append(item.getCode());
            }
        }

        if (!TextUtils.isEmpty(builder)) {
            applyResult(title, MenuResult.create(this).setSingleItem(new MenuItem(valueKey, builder.toString())), closeMenu);
        } else {
            applyResult(title, MenuResult.create(this), closeMenu);
        }
    }
}
