package cn.com.dradafen.agent_shop.activity;

import android.widget.RadioGroup;

import cn.com.dradafen.R;

/**
 * Tab switch on the agent shop: 出售 loads the sale list (houseType 1), 出租 the rent list (2).
 * The old list is dropped and the first page of the new tab is requested.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final AgentShopActivity activity;

    TabCheckListener(AgentShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sale) {
            activity.houseType = 1;
        } else if (checkedId == R.id.rent) {
            activity.houseType = 2;
        } else {
            return;
        }
        activity.clearAdapter();
        activity.showLoadingView();
        activity.loadFirstPage();
    }
}
