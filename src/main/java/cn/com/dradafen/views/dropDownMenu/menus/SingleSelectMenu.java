/*
 * A drop-down filter menu in which one item at a time is marked. With showReset false, a click at
 * once reports the item's name and a DropDownFilter of key and the item's code. With showReset
 * true, a click only sets selectedItem, and a reset/submit row is shown. Submit reports the chosen
 * item, or the title with a null filter when nothing is chosen. Every report passes through
 * onValueSelected, which stores the filter value in selectedCode. restoreItems reads selectedCode
 * to mark the applied item again.
 */
package cn.com.dradafen.views.dropDownMenu.menus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.views.dropDownMenu.DropDownFilter;
import cn.com.dradafen.views.dropDownMenu.DropDownMenu;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import cn.com.dradafen.views.dropDownMenu.menus.adapter.SingleMenuAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

@SuppressLint("ValidFragment")
public class SingleSelectMenu extends DropDownMenu {


    @BindView(R.id.menu_single_rv)
    RecyclerView menuRv;
    @BindView(R.id.menu_single_reset_lay)
    LinearLayout resetLay;


    private String title;
    private String key;
    private List<SimpleMenuItem> items;
    private SingleMenuAdapter adapter;
    // when set, a click only marks the item and the submit button applies it
    private boolean showReset;

    private SimpleMenuItem selectedItem;
    private String selectedCode;

    public SingleSelectMenu(String title, String key, List<SimpleMenuItem> items) {
        this(title, key, items, false);
    }

    public SingleSelectMenu(String title, String key, List<SimpleMenuItem> items, boolean showReset) {
        this.items = items;
        this.title = title;
        this.key = key;
        this.showReset = showReset;
    }

    /**
     * This constructor leaves items null and showReset false.
     */
    public SingleSelectMenu(String title, String key) {
        this.title = title;
        this.key = key;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_single_select, null);

        ButterKnife.bind(this, view);

        adapter = new SingleMenuAdapter(getContext(), items);

        menuRv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        menuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In showReset mode the choice is only held here, and the submit button reports
                // it.
                if (showReset) {
                    selectedItem = items.get(position);
                } else {
                    onValueSelected(items.get(position).getName(),
                            new DropDownFilter(key, items.get(position).getCode()));
                }

                // Only the clicked position stays marked. For example, clicking position 2 of four
                // items leaves the flags false, false, true, false.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelect(i == position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The reset/submit row is shown only in showReset mode.
        resetLay.setVisibility(showReset ? View.VISIBLE : View.GONE);

        return view;
    }


    @OnClick({R.id.menu_single_reset_btn, R.id.menu_single_submit_btn})
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.menu_single_reset_btn:
                // Reset clears the pending choice and every flag but reports nothing. A submit
                // after it sends the title and a null filter.
                selectedItem = null;
                for (SimpleMenuItem item : items) {
                    item.setSelect(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_single_submit_btn:
                onValueSelected(null != selectedItem ? selectedItem.getName() : title,
                        null != selectedItem ? new DropDownFilter(key, selectedItem.getCode()) : null);
                break;
        }
    }

    @Override
    public void onValueSelected(String name, DropDownFilter filter) {
        // selectedCode holds the value of the last reported filter, or null when the filter was
        // null. The buttons, item clicks and selectByCode/selectByName all report through here.
        selectedCode = filter != null ? filter.getValue() : null;
        super.onValueSelected(name, filter);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public void onSelectionChanged(String title, boolean isSelected) {

    }

    /**
     * Unlike the reset button, this clears only the flags. selectedItem and selectedCode are left
     * as they are.
     */
    @Override
    public void onReset() {
        super.onReset();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void restoreItems() {
        super.restoreItems();
        // Each item whose code equals selectedCode is marked again. If selectedCode is null,
        // equals never matches, so every flag is cleared and selectedItem stays null. With
        // duplicate codes, all matching items are marked and the last one becomes selectedItem.
        selectedItem = null;
        for (SimpleMenuItem item : items) {
            item.setSelect(item.getCode().equals(selectedCode));
            if (item.getCode().equals(selectedCode)) {
                selectedItem = item;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public List<SimpleMenuItem> getItems() {
         return items;
     }

     public SimpleMenuItem getSelectedItem() {
         return selectedItem;
     }

     public void setSelectedItem(SimpleMenuItem selectedItem) {
         this.selectedItem = selectedItem;
     }

     /**
      * The local selectedItem shadows the field, so the field is not changed here. If no code
      * matches, every flag is cleared and nothing is reported.
      */
     public void selectByCode(String code) {

    SimpleMenuItem selectedItem = null;
         for (SimpleMenuItem item : items) {
      item.setSelect(item.getCode().equals(code));
             if (item.getCode().equals(code)) {
                 selectedItem = item;
             }
         }
    adapter.notifyDataSetChanged();

    if (selectedItem != null) {
             onValueSelected(selectedItem.getName(), new DropDownFilter(key, selectedItem.getCode()));
         }

     }
   /**
    * This works like selectByCode but matches on getName. The reported filter still carries the
    * matched item's code.
    */
   public void selectByName(String name) {

    SimpleMenuItem selectedItem = null;

    for (SimpleMenuItem item : items) {
      item.setSelect(item.getName().equals(name));
      if (item.getName().equals(name)) {
        selectedItem = item;
      }
    }
    adapter.notifyDataSetChanged();

    if (selectedItem != null) {
      onValueSelected(selectedItem.getName(), new DropDownFilter(key, selectedItem.getCode()));
     }
   }
}
