/*
 * Price filter drop-down offering preset prices in a three-column grid plus a custom min–max range
 * typed into two boxes. Presets and the range exclude each other: choosing one clears the other
 * before a result is submitted. A range is submitted as "price" with value "c" + min + "," + max,
 * while a preset submits its own code and name. The data source set in the constructor maps a
 * stored value back onto the boxes or the presets, using rangeMode captured when the menu was
 * shown. createContentView must bind the views before any reset, hide or data-source callback
 * touches them.
 */
package cn.com.dradafen.options.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.options.adapter.MenuOptionAdapter;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.FilterUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuItem;
import com.ralsanex.library.views.dropDownMenu.MenuResult;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * @classname:  PriceMenu
 * @description: 价格
 */
@SuppressLint("ValidFragment")
public class PriceMenu extends DropDownMenuFragment {

    @BindView(R.id.price_start_et)
    EditText priceStartEt;
    @BindView(R.id.price_end_et)
    EditText priceEndEt;
    @BindView(R.id.price_confirm_tv)
    TextView priceConfirmTv;

    private MenuOptionAdapter priceAdapter;
    @BindView(R.id.price_menu_rv)
    RecyclerView priceMenuRv;
    @BindView(R.id.price_cancel_tv)
    TextView priceCancelTv;

    private List<ChildBean> priceOptions = new ArrayList<>();
    /**
     * Both defaults are overwritten in the constructor by updateOptions.
     */
    private String priceUnit = "元";
    private String menuTitle = "总价";
    /**
     * True when both boxes held text at the last show; it decides how setItems reads a stored
     * value.
     */
    private boolean rangeMode;

    public PriceMenu(List<ChildBean> options, String title, String unit) {
        // priceAdapter is still null here, so updateOptions only stores the list and title and
        // does not submit.
        updateOptions(options, title, unit);
        setDataSource(new DataSource2<MenuItem>() {
            @Override
            public void setItems(List<MenuItem> items) {
                // Stays empty when nothing is stored, which matches no preset code and so
                // deselects them all.
                String selectedCode = "";
                if (items != null && items.size() > 0) {
                    selectedCode = items.get(0).getValue();
                }

                // rangeMode is worked out in onMenuShown from the boxes. The value must also
                // contain a comma to fill the boxes. Example: "c100,200" gives 100 and 200.
                if (rangeMode && selectedCode.contains(",")) {
                    // Removes every "c" in the value, then the first two comma-separated parts
                    // fill the boxes.
                    selectedCode = selectedCode.replace("c", "");
                    priceStartEt.setText(selectedCode.split(",")[0]);
                    priceEndEt.setText(selectedCode.split(",")[1]);
                } else {
                    priceStartEt.setText("");
                    priceEndEt.setText("");

                    for (ChildBean opt : priceOptions) {
                        // Each preset is selected only when its code equals the stored value.
                        opt.setSelected(opt.getCode().equals(selectedCode));
                    }
                    priceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public List<MenuItem> getItems() {
                return getSelectedItems();
            }
        });
    }

    private void initView() {
        // The adapter shares priceOptions, so the in-place refill done by updateOptions shows
        // through without a new adapter.
        priceAdapter = new MenuOptionAdapter<ChildBean>(getContext(), priceOptions);
        priceMenuRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        priceMenuRv.setAdapter(priceAdapter);

        priceConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String minPrice = priceStartEt.getText().toString();
                String maxPrice = priceEndEt.getText().toString();

                // Both bounds are compared as whole numbers of any length, so input that is not a
                // number throws NumberFormatException. min must be strictly less than max.
                if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                    if (new BigInteger(minPrice).compareTo(new BigInteger(maxPrice)) >= 0) {
                        Toast.makeText(getContext(), "最低价格不能高于或等于最高价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Preset selection is cleared both in the adapter and on the beans so the
                    // typed range is the only choice left.
                    priceAdapter.clearSelection(false);
                    for (ChildBean opt : priceOptions) {
                        opt.setSelected(false);
                    }
                    // Example: min "100" and max "200" give the title "100-200元" and the value
                    // "c100,200".
                    submitResult(minPrice + "-" + maxPrice + priceUnit, MenuResult.create(PriceMenu.this)
                            .setSingleItem(new MenuItem("price", "c" + minPrice + "," + maxPrice)));
                    //统计
                    passKey(keyId -> trackDefinePrice(keyId));
                } else if (!TextUtils.isEmpty(minPrice)) {
                    Toast.makeText(getContext(), "请输入最高价格", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(maxPrice)) {
                    Toast.makeText(getContext(), "请输入最低价格", Toast.LENGTH_SHORT).show();
                } else {
                    // With both boxes empty, confirm falls back to the first selected preset, or
                    // submits an empty result under the menu title when none is picked.
                    List<ChildBean> selecteds = priceAdapter.getSelectedItems();
                    if (!selecteds.isEmpty()) {
                        priceStartEt.setText("");
                        priceEndEt.setText("");
                        submitResult(selecteds.get(0).getName(), MenuResult.create(PriceMenu.this)
                                .setSingleItem(new MenuItem("price", selecteds.get(0).getCode())));
                    } else {
                        submitResult(getTitle(), MenuResult.create(PriceMenu.this));
                    }
                }
            }

            // Event name is the key passed in followed by "_defineprice_tap".
            private void trackDefinePrice(String prefix) {
                String event = prefix + "_defineprice_tap";
                AnalyticsUtils.onEvent(getContext(), event);
            }
        });


        priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a preset empties the range boxes so the two kinds of choice stay
                // exclusive.
                priceStartEt.setText("");
                priceEndEt.setText("");

                //统计
                passKey(keyId -> trackPriceTap(keyId));
            }

            // Event name is the key passed in followed by "_price_tap".
            private void trackPriceTap(String prefix) {
                String event = prefix + "_price_tap";
                AnalyticsUtils.onEvent(getContext(), event);
            }
        });


        priceCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears both the boxes and every preset, then submits an empty result
                // under the menu title.
                priceStartEt.setText("");
                priceEndEt.setText("");

                for (ChildBean opt : priceOptions) {
                    opt.setSelected(false);
                }
                priceAdapter.notifyDataSetChanged();

                //给界面更新，同时清除已选择的项
                submitResult(getTitle(), MenuResult.create(PriceMenu.this));
            }
        });

        priceStartEt.setHint("最低价格(" + priceUnit + ")");
        priceEndEt.setHint("最高价格(" + priceUnit + ")");
    }


    @Override
    public String getTitle() {
        return menuTitle;
    }

    /**
     * Refills the shared list in place. Once the view exists it also calls updateValue and submits
     * an empty result, so an earlier selection no longer shows in the result.
     */
    public void updateOptions(List<ChildBean> options, String title, String unit) {
        priceUnit = unit;
        menuTitle = title;

        priceOptions.clear();
        priceOptions.addAll(options);

        if (priceAdapter != null) {
            updateValue();
            submitResult(getTitle(), MenuResult.create(PriceMenu.this));
        }
    }


    @Override
    protected void onReset() {
        // Clears presets and boxes without submitting anything.
        for (ChildBean opt : priceOptions) {
            opt.setSelected(false);
        }
        priceStartEt.setText("");
        priceEndEt.setText("");
        priceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMenuHidden(boolean isHidden) {
        super.onMenuHidden(isHidden);
        // If any preset is selected while either box still has text, both boxes are emptied, so a
        // typed but unconfirmed range does not stay beside a preset.
        for (ChildBean opt : priceOptions) {
            if (opt.isSelected()) {
                if (!TextUtils.isEmpty(priceStartEt.getText()) || !TextUtils.isEmpty(priceEndEt.getText())) {
                    priceStartEt.setText("");
                    priceEndEt.setText("");
                }
            }
        }
    }

    @Override
    protected void onMenuShown() {
        super.onMenuShown();
        // Both boxes must hold text for a stored value to be read as a range on the next setItems.
        rangeMode = !TextUtils.isEmpty(priceStartEt.getText().toString()) && !TextUtils.isEmpty(priceEndEt.getText().toString());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_price, null);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public boolean restoreSelection(String keyId, boolean isFollowKey) {
        // Only the presets are searched; when keyId matches none, this returns false and nothing
        // is applied. The first match supplies both the title and the "price" value.
        List<ChildBean> selectionResult = FilterUtils.findSelectedOptions(priceOptions, keyId);
        if (!selectionResult.isEmpty()) {
            //刷新UI
            applyResult(selectionResult.get(0).getName(), MenuResult.create(PriceMenu.this)
                    .setSingleItem(new MenuItem("price", selectionResult.get(0).getCode())), isFollowKey);
            return true;
        }
        return false;
    }
}
