/*
 * Builds the "more" drop-down filter for business listings as a RecyclerView of option groups,
 * chosen by deal type and by whether houseType contains "t5". The adapter reports each selection
 * change through OptionSelectListener, and the listener keeps the latest list in selectedChildren.
 * Confirm serializes that list to JSON and commits it under the key "moreMenu". refreshMenu
 * rebuilds the groups and clears the committed filter, and applyFilter restores a selection from a
 * search string. The adapter field outlives the view, so a recreated view reattaches the adapter
 * instead of rebuilding it.
 */
package cn.com.dradafen.options.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.HouseOptionBean;
import cn.com.dradafen.options.OptionSelectListener;
import cn.com.dradafen.options.adapter.MultiMenuOptionAdapter;
import cn.com.dradafen.options.bean.MultiMenuOptionBean;
import cn.com.dradafen.utils.JsonUtils;
import cn.com.dradafen.views.dropDownMenu.DropDownFilter;
import cn.com.dradafen.views.dropDownMenu.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BusinessMoreMenu extends DropDownMenu {
    Unbinder unbinder;
    @BindView(R.id.more_menu_rv)
    RecyclerView menuRv;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private HouseOptionBean optionBean;
    private MultiMenuOptionAdapter adapter;
    private List<MultiMenuOptionBean> menuOptions = new ArrayList<>();
    /**
     * Holds the latest selection reported by the adapter; the code replaces it as a whole and
     * never edits it in place.
     */
    private List<? extends ChildBean> selectedChildren = new ArrayList<>();
    /**
     * Kept so that the first createContentView builds the groups with the values from the
     * constructor or from the last refreshMenu.
     */
    private int dealType;
    private String houseType;

    public BusinessMoreMenu(HouseOptionBean optionBean, int dealType, String houseType) {
        this.optionBean = optionBean;
        this.dealType = dealType;
        this.houseType = houseType;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_business_more, container, false);
        // Binding must come before refreshMenu, because refreshMenu calls setAdapter on menuRv.
        unbinder = ButterKnife.bind(this, view);
        menuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        if (adapter == null) {
            refreshMenu(dealType, houseType);
        } else {
            menuRv.setAdapter(adapter);
        }
        // Runs after either branch, so the adapter already exists; the listeners are attached
        // again to every new view.
        bindListeners();
        return view;
    }

    /**
     * Rebuilds menuOptions in place, which is the same list object the adapter was constructed
     * with. On the first call it creates the adapter. On later calls it drops the current
     * selection, redraws, and commits an empty filter so the old choice no longer applies.
     */
    public void refreshMenu(int dealType, String houseType) {
        this.dealType = dealType;
        this.houseType = houseType;
        menuOptions.clear();
        //排序
        if (dealType == 1) {
            menuOptions.add(new MultiMenuOptionBean("排序", optionBean.getHtml_sale_orderby(), 4));
        } else {
            menuOptions.add(new MultiMenuOptionBean("排序", optionBean.getHtml_rent_orderby(), 4));
        }
        // Any houseType containing "t5" gets the office area and level groups; all others get the
        // shop area and type groups.
        if (houseType.contains("t5")) {
            menuOptions.add(new MultiMenuOptionBean("面积", optionBean.getOffice_area(), 4));
            menuOptions.add(new MultiMenuOptionBean("级别", optionBean.getOffice_level(), 4));
        } else {
            menuOptions.add(new MultiMenuOptionBean("面积", optionBean.getShop_area(), 4));
            menuOptions.add(new MultiMenuOptionBean("类型", optionBean.getShop_type(), 4));
        }
        menuOptions.add(new MultiMenuOptionBean("来源", optionBean.getSource_from(), 4));
        if (adapter == null) {
            adapter = new MultiMenuOptionAdapter<>(getContext(), menuOptions);
            menuRv.setAdapter(adapter);
        } else {
            selectedChildren = new ArrayList<>();
            adapter.notifyDataSetChanged();
            commitFilters(getTitle(), new ArrayList());
        }
    }

    protected void bindListeners() {
        adapter.setOptionSelectListener(new OptionSelectListener() {
            @Override
            public void onOptionSelected(List<? extends ChildBean> data, String searchParams) {
                selectedChildren = data;
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clearSelection();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits whatever the listener last stored; right after a refresh with no new
                // selection, this serializes an empty list.
                commitFilter(getTitle(), new DropDownFilter("moreMenu", JsonUtils.toJson(selectedChildren)));
            }
        });
    }

    @Override
    protected String getTitle() {
        return "更多";
    }

    @Override
    public void applyFilter(String searchParams, boolean needApply) {
        // The restored list is stored in the field only when it is not empty, so confirm uses the
        // restored selection.
        List selectedChildren = adapter.restoreSelection(searchParams);
        // On a null or empty result, no filter is committed.
        if (selectedChildren != null && selectedChildren.size() > 0) {
            this.selectedChildren = selectedChildren;
            adapter.notifyDataSetChanged();
            commitFilter(getTitle(), new DropDownFilter("moreMenu", JsonUtils.toJson(selectedChildren)), needApply);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the three bound view fields, and calling it a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
