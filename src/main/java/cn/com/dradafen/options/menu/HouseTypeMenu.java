/*
 * Shows a titled grid of ChildBean options in a drop-down panel and submits the chosen code under
 * the menu's filter key when the confirm view is tapped. The adapter reports each selection change
 * through a callback that stores the comma-joined names and the code; cancel clears every flag and
 * submits a result with no item. The options list is edited in place, so a deep copy is taken when
 * the panel opens and after each submit, and hiding the panel puts that copy back, dropping
 * unconfirmed taps. createContentView must run before cancel, reset or hide, since they use the
 * adapter it builds.
 */
package cn.com.dradafen.options.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.callback.ChildListCallback;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.options.adapter.MenuOptionAdapter;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.FilterUtils;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用选项菜单（网格列表，确认后提交）
 */

@SuppressLint("ValidFragment")
public class HouseTypeMenu extends DropDownMenuFragment {

    /**
     * Live list handed in by the caller and shared with the adapter; its contents are replaced on
     * hide, so anyone holding the same list sees the restored items.
     */
    private List<ChildBean> options;
    /**
     * Snapshot of options from the last open or submit, copied back into options when the panel
     * hides.
     */
    private List<ChildBean> displayItems;
    private MenuOptionAdapter optionAdapter;
    private String title;
    /**
     * Both are set by the adapter callback and emptied by cancel; confirm submits them as the
     * title and the value.
     */
    private String selectedNames;
    private String selectedCode;
    private String filterKey;
    private String trackSuffix;
    private boolean multiSelect;
    private int spanCount;

    /** 默认 3 列网格 */
    public HouseTypeMenu(List<ChildBean> options, String title, String filterKey) {
        // Multi-select is switched on as well as the three columns.
        this(options, title, filterKey, true, 3);
    }

    public HouseTypeMenu(List<ChildBean> options, String title, String filterKey, boolean multiSelect, int spanCount) {
        this.options = options;
        this.title = title;
        this.filterKey = filterKey;
        this.multiSelect = multiSelect;
        this.spanCount = spanCount;
    }

    private void onCancel(View view) {
        for (ChildBean option : options) {
            option.setSelected(false);
        }
        optionAdapter.notifyDataSetChanged();
        selectedCode = "";
        selectedNames = "";
        submitResult(getTitle(), MenuResult.create(this));
    }

    private void onConfirm(View view) {
        // The shown title is the comma-joined names, and the single item pairs filterKey with
        // selectedCode.
        submitResult(selectedNames, MenuResult.create(this).setSingleItem(new MenuItem(filterKey, selectedCode)));
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    protected void onReset() {
        for (ChildBean option : options) {
            option.setSelected(false);
        }
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMenuHidden(boolean restore) {
        super.onMenuHidden(restore);
        // Replaces the contents rather than the reference, because the adapter holds this same
        // list and only redraws the restored items after the notify.
        options.clear();
        options.addAll(displayItems);
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMenuShown() {
        super.onMenuShown();
        displayItems = AppUtils2.deepCopy(options);
    }

    @Override
    public void submitResult(String displayTitle, MenuResult result) {
        // Snapshot before passing up, so a hide after this submit restores the submitted selection
        // instead of the state from when the panel opened.
        this.displayItems = AppUtils2.deepCopy(options);
        super.submitResult(displayTitle, result);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.menu_house_type, null);
        ((TextView) contentView.findViewById(R.id.menu_house_type_tv)).setText(title);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.menu_house_type_rv);
        optionAdapter = new MenuOptionAdapter(getContext(), options);
        optionAdapter.setMultiSelect(multiSelect);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recyclerView.setAdapter(optionAdapter);
        optionAdapter.setSelectionListener(new ChildListCallback() {

            private void trackOption(String scope) {
                if (!TextUtils.isEmpty(trackSuffix)) {
                    AnalyticsUtils.onEvent(getContext(), scope + trackSuffix);
                }
            }

            @Override
            public void onChildrenLoaded(List<? extends ChildBean> childBeanList, String code) {
                String names = "";
                if (!childBeanList.isEmpty()) {
                    for (ChildBean bean : childBeanList) {
                        // Beans named A then B give A,B; an empty list clears both the code and
                        // the names instead.
                        names += TextUtils.isEmpty(names) ? bean.getName() : "," + bean.getName();
                    }
                    selectedCode = code;
                    selectedNames = names;
                } else {
                    selectedCode = "";
                    selectedNames = "";
                }
                // The callback handed to passKey logs the scope plus trackSuffix, and only when a
                // suffix is set.
                passKey((scope) -> trackOption(scope));
            }
        });
        contentView.findViewById(R.id.menu_house_type_cancel_tv).setOnClickListener((view) -> onCancel(view));
        contentView.findViewById(R.id.menu_house_type_confirm_tv).setOnClickListener((view) -> onConfirm(view));
        return contentView;
    }

    /** 设置埋点后缀 */
    public HouseTypeMenu setTrackSuffix(String suffix) {
        this.trackSuffix = suffix;
        return this;
    }

    @Override
    public boolean restoreSelection(String filterKey, boolean animate) {
        List<ChildBean> outItems = new ArrayList<>();
        // The parameter filterKey shadows the field: the filter string is matched against options,
        // while the restored item is keyed by the field; the method returns true when the filter
        // returns any option.
        outItems.addAll(FilterUtils.filter(options, filterKey, new FilterUtils.FilterCallback() {
            @Override
            public void onFilterResult(List<ChildBean> list, String title, String code) {
                applyResult(title, MenuResult.create(HouseTypeMenu.this).setSingleItem(new MenuItem(HouseTypeMenu.this.filterKey, code)), animate);
            }
        }));
        return !outItems.isEmpty();
    }
}
