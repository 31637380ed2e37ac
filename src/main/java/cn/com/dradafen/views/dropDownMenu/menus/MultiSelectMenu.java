/*
 * A drop-down filter menu where the user can tick any number of list items and then apply them
 * together as one filter. createView inflates the layout, binds the views, and sets up an adapter
 * over the same items list that this menu changes. A click flips that item's selected flag, and
 * nothing is reported until submit. Submit joins the codes of the ticked items into one filter
 * value and saves a snapshot made by AppUtils2.deepCopy. restoreItems copies that snapshot back,
 * so ticks made since the last submit are dropped.
 */
package cn.com.dradafen.views.dropDownMenu.menus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.views.dropDownMenu.DropDownFilter;
import cn.com.dradafen.views.dropDownMenu.DropDownMenu;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import cn.com.dradafen.views.dropDownMenu.menus.adapter.MultiMenuAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MultiSelectMenu extends DropDownMenu {

    @BindView(R.id.menu_multi_rv)
    RecyclerView menuRv;

    private String title;
    private String key;
    private ArrayList<SimpleMenuItem> items;
    private MultiMenuAdapter adapter;

    // copy of the items as of the last submit, used by restoreItems()
    private ArrayList<SimpleMenuItem> selectedItems;

    /**
     * The list must be an ArrayList at runtime, or the casts throw ClassCastException. this.items
     * refers to the caller's own list, so ticks change the caller's items. selectedItems starts as
     * a copy of the items as they were at construction.
     */
    public MultiSelectMenu(String title, String key, List<SimpleMenuItem> items) {
        selectedItems = AppUtils2.deepCopy((ArrayList<SimpleMenuItem>) items);
        this.items = (ArrayList<SimpleMenuItem>) items;
        this.title = title;
        this.key = key;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_multi_select, null);
        ButterKnife.bind(this,view);

        adapter = new MultiMenuAdapter(getContext(), items);

        menuRv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        menuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This only toggles the flag on the item in place. The filter is reported only
                // when submit is pressed.
                items.get(position).setSelect(!items.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public void onSelectionChanged(String title, boolean isSelected) {

    }

    @OnClick({R.id.menu_multi_reset_btn, R.id.menu_multi_submit_btn})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.menu_multi_reset_btn:
                resetSelection();
                break;
            case R.id.menu_multi_submit_btn:
                submitSelection(items);
                break;
        }
    }

    /**
     * Codes of the ticked items are joined with "-". For example, A("1", ticked), B("2"), C("3",
     * ticked) gives "1-3". The separator is added only when the builder is already non-empty.
     * Every item goes into selectedItems, ticked or not, and the list is then copied again, so
     * later toggles do not change the snapshot.
     */
    public void submitSelection(List<SimpleMenuItem> items) {
        StringBuilder builder = new StringBuilder();
        selectedItems.clear();

        for (SimpleMenuItem item : items) {
            if (item.isSelect()) {
                builder.append(TextUtils.isEmpty(builder) ? "" : "-").append(item.getCode());
            }
            selectedItems.add(item);
        }
        selectedItems = AppUtils2.deepCopy(selectedItems);

        // When nothing is ticked, the filter passed on is null rather than an empty value.
        onValueSelected(title, TextUtils.isEmpty(builder) ? null : new DropDownFilter(key, builder.toString()));
    }

    /**
     * 重置选择
     */
    private void resetSelection() {
        // This only clears the flags and redraws. No value is reported, so the applied filter
        // stays as it was until the next submit.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        super.onReset();
        resetSelection();
    }

    @Override
    protected void restoreItems() {
        super.restoreItems();
        // The contents of the same list object are replaced. The adapter holds that list, so after
        // the notify it shows the restored flags.
        if (null != items && null != selectedItems) {
            items.clear();
            items.addAll(AppUtils2.deepCopy(selectedItems));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This returns the live list, not a copy, so changes to it show in the menu.
     */
    public ArrayList<SimpleMenuItem> getItems() {
        return items;
    }
}
