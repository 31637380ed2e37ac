package cn.com.dradafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.agent_shop.activity.AgentShopActivity;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.home.activity.BuyHouseNewsActivity;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.house.activity.HouseListActivity;
import cn.com.dradafen.house.activity.HouseListActivityTest;
import cn.com.dradafen.map.MapScreens;
import cn.com.dradafen.map.activity.MapSearchActivity;
import cn.com.dradafen.map.bean.MapSearchBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.WebViewActivity;

import static org.robolectric.Shadows.shadowOf;

/** The home tab of the main page, filled from the portal paths. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {
    private Context context;

    @Before
    public void setUp() {
        Screens.servers();
        context = RuntimeEnvironment.getApplication();
        AppState.saveCity(context, "北京", "bj");
        AppState.saveLocation(context, 116.48, 39.94);
        AppState.saveLocCity(context, "北京");
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether {@code view} comes on screen as the map search's pager slides its page in (the host draws no frames: each step of the slide runs as a drawn frame runs it). */
    private static boolean slidIn(Activity map, View view) {
        View pager = map.findViewById(R.id.map_search_vp);
        return Screens.await(() -> {
            pager.computeScroll();
            return Screens.onScreen(view);
        });
    }

    /** (with the text's real widths: the nearby communities' row is wider than the window) */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTabShowsMenuNearbyAndNewsWhichOpenTheirScreens() throws Exception {
        Activity main = Screens.open(new Intent(context, MainActivity.class));
        View root = main.getWindow().getDecorView();
        // menu, nearby communities, headlines, and the recommended topics in the first feed tab
        for (String shown : new String[]{"租房", "朝阳公园小区", "本周成交量环比上涨", "推荐", "最新", "朝阳公园旁两居急售"}) {
            assertTrue(shown + " in " + Screens.texts(root), Screens.find(root, shown) != null);
        }
        // each menu icon shows a picture (the default image: home.json names none)
        ViewGroup menu = root.findViewById(R.id.rv_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertTrue(Screens.onScreen(menu.getChildAt(i).findViewById(R.id.imageview)));
        }
        // the nearby communities lie within 5 km of the device: not 望京花园 nor the one in Shanghai
        assertFalse(Screens.texts(root).contains("望京花园") || Screens.texts(root).contains("陆家嘴花园"));
        assertEquals("北京", ((TextView) root.findViewById(R.id.tv_city)).getText().toString());
        // the last nearby community, past the window's right edge, is reached (the feed scrolled up, the row to the side) and opens its page
        View feed = Screens.find(root.findViewById(R.id.viewpager), "朝阳公园旁两居急售");
        while (!(feed instanceof RecyclerView)) {
            feed = (View) feed.getParent();
        }
        TextView far = Screens.find(root.findViewById(R.id.linear_nearby), "朝阳门外大街小区");
        for (int i = 0; i < 20 && !Screens.reached(far); i++) {
            ((RecyclerView) feed).nestedScrollBy(0, 20);
        }
        assertTrue(Screens.reached(far));
        // the white names read over the row's dark ground, not over the map's light colour
        Bitmap seen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(seen));
        int[] at = new int[2];
        far.getLocationInWindow(at);
        assertTrue(Color.luminance(seen.getPixel(at[0] - 1, at[1] + far.getHeight() / 2)) < 0.3);
        Screens.tap(far);
        Intent community = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), community.getComponent().getClassName());
        assertEquals("bj-c11", community.getStringExtra("sina_id"));
        // its map counts the agents near the device: 王经纪 of 朝阳店, 130 m off
        assertTrue(Screens.await(() -> "1".contentEquals(((TextView) root.findViewById(R.id.tv_person_count)).getText())
                && root.findViewById(R.id.tv_person_count).isShown()));
        // the strip of the circles' latest topics, newest first, under the nearby row: a tapped one opens that topic
        TextView latest = Screens.find(root.findViewById(R.id.rv_find), "朝阳公园旁两居急售");
        for (int i = 0; i < 20 && !Screens.reached(latest); i++) {
            ((RecyclerView) feed).nestedScrollBy(0, 20);
        }
        assertTrue(Screens.reached(latest));
        Screens.tap(latest);
        assertTrue(Screens.find(Screens.next(main).getWindow().getDecorView(), "朝阳公园旁两居急售") != null);

        clickable(Screens.find(root, "租房")).performClick();
        Intent rent = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), rent.getComponent().getClassName());
        // the rent list: the data's rentals, newest first
        Screens.await(() -> AppState.getOptionList() != null);
        ListView rentals = Screens.open(rent).findViewById(R.id.listview);
        assertTrue(Screens.await(() -> HouseListActivityTest.ids(rentals).equals(List.of("bj-r6", "bj-r5", "bj-r4", "bj-r3", "bj-r2", "bj-r1"))));
        clickable(Screens.find(root, "购房资讯")).performClick();
        assertEquals(BuyHouseNewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the news icon before the headlines shows and opens the news too
        android.widget.ImageView newsIcon = root.findViewById(R.id.iv_zixun);
        assertTrue(Screens.pictured(newsIcon));
        newsIcon.performClick();
        assertEquals(BuyHouseNewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickable(Screens.find(root, "本周成交量环比上涨")).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/a1.html", page.getStringExtra("houseurl"));

        // pull to refresh reloads the tab and puts the spinner away
        HomeFragment2 home = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment2) {
                home = (HomeFragment2) fragment;
            }
        }
        SwipeRefreshLayout refresh = root.findViewById(R.id.refresh);
        refresh.setRefreshing(true);
        home.onRefresh();
        assertTrue(Screens.await(() -> !refresh.isRefreshing()));
        assertTrue(Screens.find(root, "朝阳公园小区") != null);
    }

    @Test
    public void mapMenuOpensTheMapWithTheAgentsAroundTheDevice() throws Exception {
        Activity main = Screens.open(new Intent(context, MainActivity.class));
        View root = main.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "地图找房"));
        Activity map = Screens.next(main);
        assertEquals(MapSearchActivity.class, map.getClass());
        View sheet = map.findViewById(R.id.bottom_sheet);
        assertTrue(Screens.eventually(() -> Screens.texts(sheet).contains("附近没有活跃的经纪人，换个地方试试")));
        // zoomed out (from 18 to 13), the map takes in the agents who sell: of 朝阳店 and of 国贸店, 3 km off
        View zoomOut = map.findViewById(R.id.cooLay).findViewById(R.id.map_zoom_out_iv);
        for (int i = 0; i < 5; i++) {
            zoomOut.performClick();
        }
        // the map searches after half a second without a move, timed by the wall clock
        Thread.sleep(500);
        TextView agent = Screens.find(sheet, "李经纪");
        assertTrue(Screens.texts(sheet).toString(), agent != null);
        assertTrue(Screens.texts(sheet).toString(), Screens.texts(sheet).contains("2名靠谱的人，分布在2家门店"));
        assertTrue(Screens.onScreen(Screens.find(sheet, "2名靠谱的人，分布在2家门店")));
        // and the map marks their two stores, each with its agents' count
        MapView agentMap = MapScreens.find(map.findViewById(R.id.map_search_vp), MapView.class);
        assertTrue(Screens.eventually(() -> Set.of("朝阳店 1", "国贸店 1").equals(new HashSet<>(MapScreens.bubbles(agentMap)))));
        // the sheet peeks at the window's foot: dragged up, it rises and its rows follow until 李经纪 is on screen
        Screens.drag(sheet, 160, 460, 0, -400);
        Screens.settle();
        Screens.drag(sheet, 160, 400, 0, -200);
        Screens.settle();
        assertTrue(Screens.onScreen(agent));
        // her row's call button, on screen, asks to dial her
        View call = ((View) agent.getParent()).findViewById(R.id.item_agent_phone_iv);
        assertTrue(Screens.onScreen(call));
        Screens.tap(call);
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("拨打13800000002")));
        ShadowDialog.getLatestDialog().dismiss();
        // her own shop: 李经纪 of 安居地产国贸店
        Screens.tap(agent);
        Activity shop = Screens.next(map);
        assertEquals(AgentShopActivity.class, shop.getClass());
        assertTrue(Screens.await(() -> Screens.texts(shop.getWindow().getDecorView()).containsAll(List.of("李经纪的个人店铺", "安居地产国贸店"))));

        // its 找房子 tab: the map fills its room, and zoomed out shows the house bubbles on it
        ((TabLayout) map.findViewById(R.id.map_search_tl)).getTabAt(1).select();
        View houses = map.findViewById(R.id.house_map_lay);
        MapView houseMap = MapScreens.find(houses, MapView.class);
        for (int i = 0; i < 5; i++) {
            ((View) houses.getParent()).findViewById(R.id.map_zoom_out_iv).performClick();
            // a frame between taps: each zoom is searched, and only the last search's bubbles stay (once each)
            Screens.frame();
        }
        Thread.sleep(500);
        assertTrue(Screens.eventually(() -> !MapScreens.bubbles(houseMap).isEmpty()));
        Screens.settle();
        List<String> shown = MapScreens.bubbles(houseMap);
        assertTrue(shown.toString(), shown.size() == 2 && shown.containsAll(List.of("朝阳 7", "东城 1")));
        // its 总价 menu: a pick is confirmed by the menu's 确定, and the bubbles count the houses of 300-600万
        Screens.tap(Screens.find(map.findViewById(R.id.house_map_menu_bar), "总价"));
        Screens.tap(Screens.find(map.getWindow().getDecorView(), "300-600万"));
        Screens.tap(Screens.find(map.getWindow().getDecorView(), "确定"));
        assertTrue(Screens.eventually(() -> Set.of("朝阳 2", "东城 1").equals(new HashSet<>(MapScreens.bubbles(houseMap)))));
        // (its page slides in at the next drawn frame; the map's size and the bubble's place on it are checked)
        assertTrue(houseMap.getWidth() == houses.getWidth() && houseMap.getHeight() == houses.getHeight());
        assertTrue(houses.getHeight() > houses.getRootView().getHeight() / 2);
        Point bubble = houseMap.getMap().getProjection().toScreenLocation(MapScreens.marker(houseMap, MapScreens.bubbles(houseMap).get(0)).getPosition());
        assertTrue(bubble.toString(), bubble.x >= 0 && bubble.x < houseMap.getWidth() && bubble.y >= 0 && bubble.y < houseMap.getHeight());
        // its list button floats over the map and opens the sale list
        TextView list = Screens.find(map.getWindow().getDecorView(), "列表");
        assertTrue(slidIn(map, list));
        Screens.tap(list);
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("house_type", 0));
    }

    @Test
    public void aCityPickedFromTheCityButtonReachesTheTab() throws Exception {
        Activity main = Screens.open(new Intent(context, MainActivity.class));
        View root = main.getWindow().getDecorView();
        assertTrue(Screens.find(root, "朝阳公园小区") != null);
        Screens.tap(root.findViewById(R.id.tv_city));
        Activity picker = Screens.next(main);
        Screens.find(picker.getWindow().getDecorView(), "上海").performClick();
        assertTrue(Screens.await(picker::isFinishing));
        // the device stays in Beijing: no community near it is offered in Shanghai
        assertTrue(Screens.await(() -> "上海".contentEquals(((TextView) root.findViewById(R.id.tv_city)).getText())));
        Screens.settle();
        assertFalse(Screens.texts(root).contains("朝阳公园小区"));
        // the rebuilt tab keeps its menu and its topic tabs
        assertTrue(Screens.find(root.findViewById(R.id.rv_menu), "租房") != null);
        assertTrue(Screens.find(root.findViewById(R.id.tabs), "推荐") != null);
        // its sale list and its map's 找房子 filter by Shanghai's own districts, besides the filters every city has
        Screens.tap(Screens.find(root.findViewById(R.id.rv_menu), "二手房"));
        Activity sale = Screens.next(main);
        HouseListActivityTest.tap(sale, "区域");
        assertTrue(Screens.find(sale.getWindow().getDecorView(), "浦东") != null);
        HouseListActivityTest.tap(sale, "总价");
        assertTrue(Screens.find(sale.getWindow().getDecorView(), "300万以下") != null);
        Screens.tap(Screens.find(root.findViewById(R.id.rv_menu), "地图找房"));
        Activity map = Screens.next(main);
        ((TabLayout) map.findViewById(R.id.map_search_tl)).getTabAt(1).select();
        Screens.tap(Screens.find(map.getWindow().getDecorView(), "区域"));
        assertTrue(Screens.find(map.getWindow().getDecorView(), "浦东") != null);
        // with the panel open, its search box and filter tabs stay on the window, under the screen's header (once its page has slid in)
        assertTrue(slidIn(map, map.findViewById(R.id.house_map_search_et)) && map.findViewById(R.id.house_map_menu_bar).getTop() >= map.findViewById(R.id.lay_head).getBottom());
        // and its search the kinds of search every city has
        Screens.tap(root.findViewById(R.id.tv_search));
        TabLayout kinds = Screens.next(main).findViewById(R.id.search_tablayout);
        assertTrue(Screens.await(() -> kinds.getTabCount() == 6));
    }

    /** An agent near the device whose avatar cannot be loaded: the home map still marks every agent near the device. */
    @Test
    public void homeMapMarksTheAgentsWhenAnAvatarFailsToLoad() throws Exception {
        JSONArray agents = AppServer.data("map").getJSONArray("agents");
        JSONObject wang = agents.getJSONObject(0);
        JSONObject zhou = (JSONObject) wang.clone();
        zhou.fluentPut("uid", "a9").fluentPut("rid", "a9").fluentPut("name", "周经纪").fluentPut("baidu_x", 116.4812);
        wang.put("picurl", AppServer.start() + "upload/missing.png");
        agents.add(zhou);
        try {
            MainActivity main = (MainActivity) Screens.open(new Intent(context, MainActivity.class));
            Set<String> marked = new HashSet<>();
            assertTrue(Screens.await(() -> {
                MapView map = main.mapFragment.getView() == null ? null : MapScreens.find(main.mapFragment.getView(), MapView.class);
                for (Overlay overlay : map == null ? List.<Overlay>of() : map.getMap().getOverlays()) {
                    if (overlay.getExtraInfo() != null && overlay.getExtraInfo().getSerializable("bean") instanceof MapSearchBean.AgentBean) {
                        marked.add(((MapSearchBean.AgentBean) overlay.getExtraInfo().getSerializable("bean")).getName());
                    }
                }
                return marked.contains("周经纪");
            }));
            assertTrue(marked.toString(), marked.contains("王经纪"));
        } finally {
            agents.remove(zhou);
            wang.remove("picurl");
        }
    }
}
