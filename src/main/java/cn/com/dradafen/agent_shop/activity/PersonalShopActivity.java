/*
 * Builds an agent's shop screen. onCreate reads rid, tpl and role from the intent, registers with
 * EventBus and requests the shop's tab configuration. On success it adds one TextView tab per
 * shop_opt entry and selects the first. Selecting a tab recolours the strip, hides the fragment
 * shown before it, and shows the fragment for that tab's act, creating it on the first visit.
 * Fragments post TabSelectEvent to reach the same selection path.
 */
package cn.com.dradafen.agent_shop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.bean.ShopOptionBean;
import cn.com.dradafen.agent_shop.fragment.DealListFragment;
import cn.com.dradafen.agent_shop.fragment.EvaluationListFragment;
import cn.com.dradafen.agent_shop.fragment.ShopHomeFragment;
import cn.com.dradafen.agent_shop.fragment.ShopHouseListFragment;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.fragment.PersonalShopAlbumFragment;
import cn.com.dradafen.circle.fragment.PersonalShopVideoFragment;
import cn.com.dradafen.utils.TabSelectEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

/**
 * 经纪人个人店铺：按服务器下发的 shop_opt 生成标签页（首页、房源、成交、视频、相册、评价），
 * 每个标签承载对应的 Fragment。extras：rid、tpl、role。
 * 首页里的“更多/全部”通过 TabSelectEvent 切换标签："2" 房源、"6" 视频、"7" 相册、"8" 评价。
 */
public class PersonalShopActivity extends TitleActivity {

    /**
     * Taken from the intent extras and passed unchanged to the request and to the fragments;
     * getStringExtra gives null when an extra is absent.
     */
    private String rid;
    private String tpl;
    private String role;
    private LinearLayout tabLayout;
    /**
     * Set by loadShopOptions before any tab exists; createFragment reads its user for the agent
     * id, so no fragment is created before this is set.
     */
    private ShopOptionBean shopOptionBean;
    /**
     * tabOptions and tabViews are parallel lists: index i in both belongs to the same tab, which
     * selectTab and onTabSelect rely on.
     */
    private final List<ShopOptionBean.Shop_opt> tabOptions = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * One fragment per act, kept for the screen's life; a second tab with an act already seen
     * shows that same fragment.
     */
    private final Map<String, Fragment> fragments = new HashMap<>();
    /**
     * The visible fragment, hidden on the next selection; null until the first tab is selected.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_personal_shop);
        setTitleText("经纪人店铺");
        rid = getIntent().getStringExtra("rid");
        tpl = getIntent().getStringExtra("tpl");
        role = getIntent().getStringExtra("role");
        tabLayout = (LinearLayout) findViewById(R.id.personal_shop_tabs);
        // Paired with the unregister in onDestroy. Until the tabs are built, tabOptions is empty,
        // so onTabSelect ignores any event.
        EventBus.getDefault().register(this);
        loadShopOptions();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches the activity once it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 店铺的标签配置和店主信息（appnew_agent/myshop，不带 act） */
    private void loadShopOptions() {
        RequestParams params = new RequestParams();
        params.put("rid", rid);
        params.put("tpl", tpl);
        params.put("role", role);
        new HttpClient(this).request(ApiPaths.prefixWithBaseUrl("appnew_agent/myshop"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure the screen shows only the server's message; no tabs are built.
                showNoData(msg);
            }

            @Override
            public void onSuccess(String data) {
                shopOptionBean = JSON.parseObject(data, ShopOptionBean.class);
                // An empty shop_opt gets the same no-data view as a failed parse, because at least
                // one tab is needed for selectTab(0).
                if (shopOptionBean == null || shopOptionBean.getShop_opt() == null || shopOptionBean.getShop_opt().isEmpty()) {
                    showNoData("暂无数据");
                    return;
                }
                ShopOptionBean.User user = shopOptionBean.getUser();
                // Without a user name the title stays "经纪人店铺" as set in onCreate.
                if (user != null && !TextUtils.isEmpty(user.getName())) {
                    setTitleText(user.getName() + "的店铺");
                }
                initTabs(shopOptionBean.getShop_opt());
            }
        });
    }

    private void initTabs(List<ShopOptionBean.Shop_opt> options) {
        // All three are cleared together so a rebuild cannot leave stale tabs or shift the
        // parallel indexes.
        tabLayout.removeAllViews();
        tabOptions.clear();
        tabViews.clear();
        for (int i = 0; i < options.size(); i++) {
            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable.
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(options.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 0, 30, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tabOptions.add(options.get(i));
            tabViews.add(tab);
        }
        // Index 0 exists because onSuccess rejects an empty option list.
        selectTab(0);
    }

    private void selectTab(int index) {
        // The selected tab is red and every other tab is black.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? getResources().getColor(R.color.text_red) : Color.BLACK);
        }
        ShopOptionBean.Shop_opt option = tabOptions.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // For example, the first visit to act "2" creates a ShopHouseListFragment and adds it to
        // personal_shop_content; later visits only show it again.
        Fragment fragment = fragments.get(option.getAct());
        if (fragment == null) {
            fragment = createFragment(option);
            fragments.put(option.getAct(), fragment);
            transaction.add(R.id.personal_shop_content, fragment);
        } else {
            transaction.show(fragment);
        }
        // commit runs asynchronously, but currentFragment is updated now so that the next
        // selection hides the right fragment.
        transaction.commit();
        currentFragment = fragment;
    }

    /** 按标签的 act 选择 Fragment；带排序设置的是成交列表，其余未列出的 act 是店铺首页 */
    private Fragment createFragment(ShopOptionBean.Shop_opt option) {
        // agentId stays null when the response carried no user; the home and evaluation fragments
        // get it as is.
        String agentId = shopOptionBean.getUser() == null ? null : shopOptionBean.getUser().getAgentid();
        ShopOptionBean.Setting setting = option.getSetting();
        // Switching on a String requires a non-null act.
        switch (option.getAct()) {
            case "2":
                return ShopHouseListFragment.newInstance(rid, option);
            case "6":
                Map<String, Object> params = new HashMap<>();
                params.put("shop_opt", option);
                params.put("rid", rid);
                return PersonalShopVideoFragment.newInstance(params);
            case "7":
                return PersonalShopAlbumFragment.newInstance(rid, option.getAct());
            case "8":
                return EvaluationListFragment.newInstance(rid, option.getAct(), agentId, setting == null ? null : setting.getMark_setting());
            default:
                // For example, act "3" with an orderby setting gives a DealListFragment, while act
                // "1" without a setting gives a ShopHomeFragment.
                if (setting != null && setting.getOrderby() != null) {
                    return DealListFragment.newInstance(rid, option);
                }
                return ShopHomeFragment.newInstance(rid, option.getAct(), agentId, setting == null ? null : setting.getMark_setting());
        }
    }

    /** 首页“更多/全部”切换到对应标签 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelect(TabSelectEvent event) {
        // Matches the event's tab string against each act in order; an act with no matching tab
        // leaves the selection unchanged.
        for (int i = 0; i < tabOptions.size(); i++) {
            if (tabOptions.get(i).getAct().equals(event.getTab())) {
                selectTab(i);
                return;
            }
        }
    }
}
