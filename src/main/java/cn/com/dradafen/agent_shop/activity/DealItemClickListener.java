package cn.com.dradafen.agent_shop.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps on the agent shop's deal records. A deal record has no detail page (the deal record screen
 * sets no item click either), so a tap does nothing.
 */
class DealItemClickListener implements AdapterView.OnItemClickListener {

    private final AgentShopActivity activity;

    DealItemClickListener(AgentShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
