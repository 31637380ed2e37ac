package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.utils.AppState;

/** Shops and offices, as a shop's detail opens them ("more houses"): type, district and price tabs filter; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class BusinessEstateActivityTest {
    @Test
    public void shopsAndOfficesFilterAndOpen() throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.await(() -> AppState.getOptionList() != null);
        Intent more = new Intent(RuntimeEnvironment.getApplication(), BusinessEstateActivity.class);
        more.putExtra("from", "house_detail");
        more.putExtra("house_type", 20);
        more.putExtra("q", "t4");
        Activity list = Screens.open(more);
        ListView rows = list.findViewById(R.id.listview);

        HouseListActivityTest.tap(list, "区域");
        // with the panel open the title bar stays on the window: 返回, 商业地产, the map button and 消息
        for (int id : new int[] {R.id.title_left, R.id.title_textview, R.id.title_right, R.id.layout_msg}) {
            assertTrue(Screens.onScreen(list.findViewById(id)));
        }
        HouseListActivityTest.tap(list, "朝阳");
        HouseListActivityTest.tap(list, "望京");
        assertTrue(Screens.await(() -> HouseListActivityTest.ids(rows).equals(List.of("bj-b5"))));
        HouseListActivityTest.tap(list, "区域");
        HouseListActivityTest.tap(list, "不限");
        // the shops to rent (商铺 of the options), not bj-b4, for sale
        assertTrue(Screens.await(() -> HouseListActivityTest.ids(rows).equals(List.of("bj-b6", "bj-b5"))));
        HouseListActivityTest.tap(list, "总价");
        HouseListActivityTest.tap(list, "2万元以上");
        assertTrue(Screens.await(() -> HouseListActivityTest.ids(rows).equals(List.of("bj-b6"))));
        // its row laid out on screen (the message button took the list's room), with its rent type
        assertTrue(Screens.onScreen(Screens.find(rows, "中关村小区")));
        assertTrue(Screens.texts(rows).toString(), Screens.texts(rows).contains("整租"));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bj-b6", ((HouseBean) opened.getSerializableExtra("houseBean")).getId());
        // its page prints its type
        Activity shop = Screens.open(opened);
        assertTrue(Screens.await(() -> Screens.texts(shop.getWindow().getDecorView()).contains("类型: 商场商铺")));

        // the title's map button shows, and opens these shops on the map
        assertTrue(Screens.onScreen(list.findViewById(R.id.title_right)));
        Screens.tap(list.findViewById(R.id.title_right));
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseOnMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("business_estate", map.getStringExtra("from"));
    }
}
