/*
 * Builds the "more" drop-down filter for housing as two tabbed pages, residence and villa, each
 * shown as a fragment in a ViewPager. Each fragment's listener copies its selection into its own
 * list, and confirm commits the list of the selected tab as JSON under "moreMenu". applyFilter
 * sends an incoming search string to exactly one fragment, chosen by whether the string carries
 * villa room or garden values. It then restores both fragments and commits the restored selection.
 * The fragments are created in createContentView, so applyFilter depends on that method having
 * run.
 */
package cn.com.dradafen.options.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.HouseOptionBean;
import cn.com.dradafen.options.OptionSelectListener;
import cn.com.dradafen.options.fragment.ResidenceOptionFragment;
import cn.com.dradafen.options.fragment.VillaOptionFragment;
import cn.com.dradafen.utils.JsonUtils;
import cn.com.dradafen.utils.SearchParams;
import cn.com.dradafen.views.dropDownMenu.DropDownFilter;
import cn.com.dradafen.views.dropDownMenu.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HouseMoreMenu extends DropDownMenu {
    @BindView(R.id.menu_tab)
    TabLayout menuTab;
    @BindView(R.id.menu_vp)
    ViewPager menuVp;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private HouseOptionBean optionBean;
    private ResidenceOptionFragment residenceFragment;
    private VillaOptionFragment villaFragment;
    /**
     * Filled by the residence fragment's listener; applyFilter may replace it with the list that
     * restoreSelection returns.
     */
    private List<ChildBean> residenceChildren = new ArrayList<>();
    private List<ChildBean> villaChildren = new ArrayList<>();
    private FragmentManager fragmentManager;

    public HouseMoreMenu(HouseOptionBean optionBean, FragmentManager fragmentManager) {
        this.optionBean = optionBean;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_more, null);
        ButterKnife.bind(this, view);
        // New fragments are made on every view creation, and the pager adapter hands out these
        // same instances, so the listeners set here are the ones in use.
        residenceFragment = new ResidenceOptionFragment();
        residenceFragment.setOptionSelectListener(new OptionSelectListener() {
            @Override
            public void onOptionSelected(List<? extends ChildBean> data, String searchParams) {
                // Clears and then copies, so the current list object is updated in place with the
                // latest selection.
                residenceChildren.clear();
                residenceChildren.addAll(data);
            }
        });
        villaFragment = new VillaOptionFragment();
        villaFragment.setOptionSelectListener(new OptionSelectListener() {
            @Override
            public void onOptionSelected(List<? extends ChildBean> data, String searchParams) {
                villaChildren.clear();
                villaChildren.addAll(data);
            }
        });
        // With two pages, a limit of one keeps the page beside the current one, so both fragments
        // stay alive while the user switches tabs.
        menuVp.setOffscreenPageLimit(1);
        menuVp.setAdapter(new HousePagerAdapter(fragmentManager));
        menuTab.setupWithViewPager(menuVp);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (residenceFragment != null) residenceFragment.clearSelection();
                if (villaFragment != null) villaFragment.clearSelection();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the residence page; any other position commits the villa list.
                if (menuTab.getSelectedTabPosition() == 0) {
                    commitFilter(getTitle(), new DropDownFilter("moreMenu", JsonUtils.toJson(residenceChildren)));
                } else {
                    commitFilter(getTitle(), new DropDownFilter("moreMenu", JsonUtils.toJson(villaChildren)));
                }
            }
        });
        return view;
    }

    @Override
    protected String getTitle() {
        return "更多";
    }

    @Override
    public void applyFilter(String searchParams, boolean needApply) {
        SearchParams params = SearchParams.builder(searchParams);
        String residenceSearch = "";
        String villaSearch = "";
        // Example: a string with a villa room value goes whole to villaSearch and leaves
        // residenceSearch empty, while a string with neither villa field goes whole to
        // residenceSearch.
        boolean noVillaParams = params.villaRoom.isEmpty() && params.villaGarden.isEmpty();
        if (noVillaParams) {
            residenceSearch = searchParams;
        } else {
            villaSearch = searchParams;
        }
        // Both fragments are restored, and the one not chosen receives an empty string.
        residenceChildren = residenceFragment.restoreSelection(getActivity(), optionBean, residenceSearch);
        villaChildren = villaFragment.restoreSelection(getActivity(), optionBean, villaSearch);
        // A residence selection wins and is committed with needApply. The villa branch runs
        // only when params were actually routed to villa.
        if (!residenceChildren.isEmpty()) {
            commitFilter(getTitle(),
                new DropDownFilter("moreMenu", JsonUtils.toJson(residenceChildren)), needApply);
        } else if (!TextUtils.isEmpty(villaSearch)) {
            // Switches to the villa page without animation. The tab strip follows the pager, so a
            // later confirm reads position 1 and commits villaChildren.
            menuVp.setCurrentItem(1, false);
            commitFilter(getTitle(),
                new DropDownFilter("moreMenu", JsonUtils.toJson(villaChildren)), needApply);
        }
    }

    private class HousePagerAdapter extends FragmentPagerAdapter {
        private String[] pageTitles = {"住宅", "别墅"};

        public HousePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        /**
         * Returns the fragments built in createContentView rather than new ones; any position
         * other than 0 gets the villa fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return residenceFragment;
            } else {
                return villaFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
