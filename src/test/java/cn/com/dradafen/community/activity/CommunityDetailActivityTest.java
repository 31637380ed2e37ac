package cn.com.dradafen.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.map.MapScreens;
import cn.com.dradafen.map.activity.CommunityInfoMapActivity;
import cn.com.dradafen.rongCloud.SignedInForTests;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.UserManager;

/** The community page, opened from a listing's community card. */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailActivityTest {

    @Before
    public void setUp() {
        Screens.servers();
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.settle();
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    private static Activity fromListing() throws ClassNotFoundException {
        Activity house = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("houseid", "bj-s1"));
        Screens.await(() -> texts(house).contains("朝阳公园小区"));
        house.findViewById(R.id.layout_community_info).performClick();
        Activity community = Screens.next(house);
        Screens.await(() -> texts(community).contains("成交房源"));
        Screens.settle();
        return community;
    }

    /** The names of the places marked on the map (not the community's own marker). */
    private static List<String> places(MapView mapView) {
        return mapView.getMap().getOverlays().stream().filter(o -> o instanceof Marker && o.getExtraInfo().containsKey("latitude"))
                .map(o -> o.getExtraInfo().getString("name")).collect(Collectors.toList());
    }

    /** The community's name, price, counts and latest deals; following it (signed in) is kept by the server; all deals page by page. */
    @Test
    public void communityFromListing() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setToken("tok-community");
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        Activity community = fromListing();
        List<String> texts = texts(community);
        // price of the last month and its change on the month before: (71200 − 70600) / 70600 = 0.85%
        assertTrue(texts.toString(), texts.containsAll(List.of("朝阳公园小区", "71200", "↑0.85%", "11月参考均价",
                "在售房源(1)", "出租房源(1)", "12", "签约于2026-11-28", "单价69000元/平")));

        CheckBox follow = community.findViewById(R.id.cb_follow);
        follow.performClick();
        Screens.settle();
        Activity again = fromListing();
        assertTrue(again.<CheckBox>findViewById(R.id.cb_follow).isChecked());
        // the bottom bar's 打电话 dials the community's first agent
        TextView call = Screens.shown(again.findViewById(R.id.layout_bottom), "打电话");
        assertTrue(Screens.onScreen(call));
        Screens.tap(call);
        assertEquals("tel:13800000001", shadowOf(again).getNextStartedActivity().getDataString());
        // 展开全部, under the community's facts, shows those past the first four
        assertFalse(texts(again).contains("开发企业:"));
        Screens.tap(Screens.reached(again, "展开全部"));
        assertTrue(Screens.await(() -> texts(again).contains("开发企业:")));

        // all 12 deal records, newest first, 10 a page: the oldest comes with the second page
        Screens.tap(Screens.reached(again, "更多成交房源"));
        Activity deals = Screens.next(again);
        Screens.await(() -> texts(deals).contains("成交时间: 2026-11-28"));
        assertFalse(texts(deals).contains("成交时间: 2026-09-06"));
        // floor, aspect and when its community was built
        assertTrue(texts(deals).toString(), texts(deals).contains("3 | 南北 | 2005年建"));
        RecyclerView list = deals.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.await(() -> list.getAdapter().getItemCount() > 11);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle();
        assertTrue(texts(deals).toString(), texts(deals).contains("成交时间: 2026-09-06"));
    }

    /** A community with a robot (signed in, connected to the chat): its card, in place of the robot button, opens a chat with it under the expert's header. */
    @Test
    public void robotCard() throws Exception {
        SignedInForTests.main();
        Activity wangjing = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("sina_id", "bj-c4"));
        Screens.tap(Screens.reached(wangjing, "望京花园小区专家"));
        assertFalse(wangjing.findViewById(R.id.iv_community_robot).isShown());
        Activity chat = Screens.next(wangjing);
        assertTrue(texts(chat).toString(), Screens.await(() -> texts(chat).contains("小区专家")));
    }

    /** The screens the community page opens: its floor plans, its place on the map, the communities of its district, its houses for sale. */
    @Test
    public void screensOfTheCommunity() throws Exception {
        // the city picked at the first start
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        Activity community = fromListing();
        assertTrue(texts(community).toString(), texts(community).containsAll(List.of("小区户型 (6)", "团结湖小区", "朝阳公园一号")));
        // its nearest subway station and its surroundings within 1 km by kind
        assertTrue(texts(community).toString(), texts(community).containsAll(List.of("距朝阳公园站约842米", "地铁(2)", "公交(2)", "学校(1)", "银行(1)")));
        // scrolled down, the tabs show; a tab's tap brings its section, from its title on, right under them
        View tabs = community.findViewById(R.id.layout_tab), experts = community.findViewById(R.id.layout_agent_list_title), page = community.findViewById(R.id.scrollView);
        page.scrollTo(0, 400);
        ((View) Screens.find(tabs, "小区专家").getParent()).performClick();
        int[] tab = new int[2], top = new int[2];
        assertTrue(Screens.await(() -> {
            page.computeScroll(); // the smooth scroll's steps, which a drawn frame runs (Robolectric draws none)
            tabs.getLocationInWindow(tab);
            experts.getLocationInWindow(top);
            return experts.getHeight() > 0 && Math.abs(top[1] - tab[1] - tabs.getHeight()) <= 2;
        }));

        // the robot button shows; a tap asks a user not signed in to sign in first
        View robot = community.findViewById(R.id.iv_community_robot);
        assertTrue(Screens.await(robot::hasOnClickListeners) && Screens.reached(robot));
        Screens.tap(robot);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(community).getNextStartedActivity().getComponent().getClassName());
        // so do 提问 (the question goes to the agents listed) and the bottom bar's 发消息
        Screens.tap(Screens.reached(community, "提问"));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(community).getNextStartedActivity().getComponent().getClassName());
        TextView message = Screens.shown(community.findViewById(R.id.layout_bottom), "发消息");
        assertTrue(Screens.onScreen(message));
        Screens.tap(message);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(community).getNextStartedActivity().getComponent().getClassName());

        Screens.tap(Screens.reached(community, "全部户型"));
        Activity plans = Screens.next(community);
        Screens.find(plans.getWindow().getDecorView(), "3室2厅2卫");
        assertTrue(texts(plans).toString(), texts(plans).containsAll(List.of("2室1厅1卫", "建筑面积：78.5m²", "套内面积：64.2m²", "3室2厅2卫")));

        community.findViewById(R.id.iv_map).performClick();
        Activity map = Screens.next(community);
        assertEquals(CommunityInfoMapActivity.class, map.getClass());
        Screens.settle();
        // a tap on the community's marker shows its name and address
        MapView mapView = map.findViewById(R.id.mapView);
        MapScreens.tap(mapView, (Marker) mapView.getMap().getOverlays().stream().filter(o -> o instanceof Marker).findFirst().get());
        Screens.settle();
        assertTrue(texts(map).toString(), texts(map).containsAll(List.of("位置及周边", "朝阳公园小区", "朝阳公园南路1号")));
        // a tapped kind marks its places within 1.5 km; another kind takes their place
        Screens.find(map.getWindow().getDecorView(), "学校").performClick();
        assertTrue(Screens.await(() -> places(mapView).equals(List.of("朝阳公园小学", "团结湖中学"))));
        assertTrue(Screens.onScreen(mapView));
        Screens.find(map.getWindow().getDecorView(), "医院").performClick();
        assertTrue(Screens.await(() -> places(mapView).equals(List.of("团结湖社区医院"))));

        // the district's communities: the nearby ones and itself, not another district's
        Screens.tap(Screens.reached(community, "更多小区"));
        Activity district = Screens.next(community);
        Screens.find(district.getWindow().getDecorView(), "团结湖小区");
        assertTrue(texts(district).toString(), texts(district).containsAll(List.of("朝阳公园小区", "团结湖小区", "望京花园", "71200元/平")));
        assertFalse(texts(district).contains("中关村小区"));

        community.findViewById(R.id.layout_sale_count).performClick();
        Activity houses = Screens.next(community);
        Screens.find(houses.getWindow().getDecorView(), "朝阳公园旁 两居室 南北通透");
        assertTrue(texts(houses).toString(), texts(houses).containsAll(List.of("在售房源", "朝阳公园旁 两居室 南北通透")));
        assertFalse(texts(houses).contains("朝阳公园 一居室 精装修"));
        // its one house for sale is all there is: no 更多房源 under it
        assertFalse(community.findViewById(R.id.tv_more_house).isShown());

        // the title bar holds the community's name and 返回, the page's only one, which leaves the page
        assertEquals(1, Collections.frequency(texts(community), "返回"));
        View title = community.findViewById(R.id.layout_title);
        assertTrue(Screens.onScreen(title) && Screens.onScreen(Screens.shown(title, "朝阳公园小区")));
        Screens.tap(Screens.shown(title, "返回"));
        assertTrue(community.isFinishing());
    }

    /** A community whose floor plans come with its page shows them all on their own screen. */
    @Test
    public void floorPlansOfThePage() throws Exception {
        AppServer.data("detail").getJSONArray("communities").getJSONObject(0).put("apartmenttype", "0");
        try {
            Activity community = fromListing();
            Screens.tap(Screens.reached(community, "全部户型"));
            Activity plans = Screens.next(community);
            assertEquals(CommunityAllHxActivity.class, plans.getClass());
            Screens.settle();
            assertEquals(6, plans.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        } finally {
            AppServer.data("detail").getJSONArray("communities").getJSONObject(0).put("apartmenttype", "1");
        }
    }

    /** The community's agents: three on its page, all of them on its agent list. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void agentsOfTheCommunity() throws Exception {
        Activity community = fromListing();
        // a listed agent's call button dials her, its message button asks a user not signed in to sign in first
        ImageView call = (ImageView) Screens.inRow(community, "李经纪", R.id.iv_agent_phone);
        assertTrue(Screens.reached(call) && call.getDrawable() != null);
        Screens.tap(call);
        assertEquals("tel:13800000002", shadowOf(community).getNextStartedActivity().getDataString());
        ImageView message = (ImageView) Screens.inRow(community, "李经纪", R.id.iv_agent_message);
        assertTrue(Screens.pictured(message));
        Screens.tap(message);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(community).getNextStartedActivity().getComponent().getClassName());

        Screens.tap(Screens.reached(community, "更多经纪人"));
        Activity agents = Screens.next(community);
        assertEquals(CommunityAgentActivity.class, agents.getClass());
        Screens.find(agents.getWindow().getDecorView(), "赵经纪");
        assertTrue(texts(agents).toString(), texts(agents).containsAll(List.of("王经纪", "李经纪", "张经纪", "赵经纪")));
        // there too, each agent's call and message buttons
        View callZhao = Screens.inRow(agents, "赵经纪", R.id.iv_agent_phone);
        assertTrue(Screens.reached(callZhao));
        Screens.tap(callZhao);
        assertEquals("tel:13500135000", shadowOf(agents).getNextStartedActivity().getDataString());
        View messageZhao = Screens.inRow(agents, "赵经纪", R.id.iv_agent_message);
        assertTrue(Screens.onScreen(messageZhao));
        Screens.tap(messageZhao);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(agents).getNextStartedActivity().getComponent().getClassName());
    }
}
