/*
 * Grows shop a1001's house list in the shared AppServer data, opens ShopHouseListActivity for
 * trade type i2, and checks paging. The first page must hold 10 houses and the screen must show
 * "在租房源". Scrolling to the last row must then bring the count to 12. The server list is shared
 * with other tests, so the finally block trims it back whether or not the assertions pass.
 */
package cn.com.dradafen.agent_shop.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.agent_shop.bean.ShopOptionBean;

/** The shop's houses of one trade type (extras tradeType, rid and the houses tab's opt), 10 a page. */
@RunWith(RobolectricTestRunner.class)
public class ShopHouseListActivityTest {
    @Test
    public void housesForRentPageOnAtTheEnd() throws Exception {
        Screens.servers();
        JSONObject shop = AppServer.data("agent_shop").getJSONObject("shops").getJSONObject("a1001");
        JSONArray houses = shop.getJSONArray("houses");
        // i runs from 3 to 12, so ten copies are appended, with ids r3 to r12 and numbered titles.
        // Each copy is appended after the existing entries, so reading index 4 needs at least five
        // houses to start with.
        for (int i = 3; i <= 12; i++) {
            // The clone is needed because the put calls below would otherwise rename the same
            // object over and over, leaving one repeated house in the list instead of ten.
            JSONObject house = (JSONObject) houses.getJSONObject(4).clone();
            house.put("id", "r" + i);
            house.put("housetitle", "国贸公寓 出租 " + i);
            houses.add(house);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopHouseListActivity.class);
            intent.putExtra("tradeType", "i2");
            intent.putExtra("rid", "a1001");
            intent.putExtra("opt", JSON.parseObject(shop.getJSONArray("shop_opt").getJSONObject(1).toJSONString(), ShopOptionBean.Shop_opt.class));
            Activity list = Screens.open(intent);
            RecyclerView recycler = list.findViewById(R.id.recycler);
            assertTrue(Screens.await(() -> recycler.getAdapter() != null && houses(recycler) == 10));
            assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("在租房源"));
            // getItemCount() includes the adapter's load-more row, so this scrolls onto that row,
            // which is what makes the list ask for the next page.
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            assertTrue(Screens.await(() -> houses(recycler) == 12));
        } finally {
            // Keeps entries 0 to 4 and drops everything after them, which removes the ten appended
            // copies when the list began with five.
            houses.subList(5, houses.size()).clear();
        }
    }

    /** The houses listed (the adapter adds its load-more row). */
    private static int houses(RecyclerView recycler) {
        // getData() counts only the houses, while the adapter's item count also includes the
        // load-more row.
        return ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size();
    }
}
