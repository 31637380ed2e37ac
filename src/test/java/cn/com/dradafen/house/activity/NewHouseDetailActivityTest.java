package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.rongCloud.SignedInForTests;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.HttpClient;

/** The older listing page: details, similar houses, agent, favourite, report. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseDetailActivityTest {
    @Before
    public void signIn() {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        UserInfoBean user = new UserInfoBean();
        user.setToken("tk13900000000");
        user.setMobile("13900000000");
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void forget() {
        // the server lives as long as the test run: take back the favourites this test added
        List<String> done = new ArrayList<>();
        ServiceApi.collectFavorite(RuntimeEnvironment.getApplication(), "bj-s2", "base", "salehouse", "delete", new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                done.add("bj-s2");
            }
        });
        ServiceApi.collectFavorite(RuntimeEnvironment.getApplication(), "bj-c4", "base", "home", "delete", new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                done.add("bj-c4");
            }
        });
        Screens.await(() -> done.size() == 2);
    }

    @Test
    public void showsTheHouseItsSimilarHousesAndAgentKeepsTheFavouriteAndOpensTheReport() throws Exception {
        String house = "bj-s2";
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class)
                .putExtra("houseid", house));
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).toString().contains("望京 三居室 近地铁")));
        Screens.settle();
        String shown = Screens.texts(page.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("李经纪"));
        // the similar houses: the other sale houses of the district
        assertTrue(shown, shown.contains("朝阳公园旁 两居室 南北通透"));

        CheckBox favourite = page.findViewById(R.id.title_checkbox);
        favourite.performClick();
        Screens.settle();
        assertTrue(favourite.isChecked());
        // opened again, the page shows the favourite the server kept
        Activity again = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class)
                .putExtra("houseid", house));
        assertTrue(Screens.await(() -> ((CheckBox) again.findViewById(R.id.title_checkbox)).isChecked()));

        again.findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(again).getNextStartedActivity();
        assertEquals(HouseReportActivity.class.getName(), report.getComponent().getClassName());
    }

    /** Opened from 新上房源 on the default window, the page scrolls to its community, similar houses and 更多相似房源; its agent bar stays; the title's more button opens its menu. */
    @Test
    public void scrollsToTheCommunityTheSimilarHousesAndTheirLinkAndKeepsTheAgentBar() throws Exception {
        List<String> followed = new ArrayList<>();
        ServiceApi.collectFavorite(RuntimeEnvironment.getApplication(), "bj-c4", "base", "home", "add", new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                followed.add("bj-c4");
            }
        });
        assertTrue(Screens.await(() -> !followed.isEmpty()));
        Activity newHouses = Screens.homeIcon("新上房源");
        ListView rows = newHouses.findViewById(R.id.s_listview);
        assertTrue(Screens.await(() -> rows.getChildCount() > 0));
        // newest first: bj-s2 of 望京花园
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity page = Screens.next(newHouses);
        assertTrue(Screens.await(() -> Screens.shown(page.findViewById(R.id.linear_near_house), "朝阳公园旁 两居室 南北通透") != null
                && Screens.shown(page.findViewById(R.id.layout_agent_info), "李经纪") != null));

        TextView community = page.findViewById(R.id.tv_community);
        assertTrue(community.getText().toString(), community.getText().toString().startsWith("小区: 望京花园"));
        assertTrue(Screens.reached(community));
        Screens.tap(community);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bj-c4", ((CommunityBean) opened.getSerializableExtra("communityBean")).getSinaid());

        // its surroundings' tags, as the map screen has them: 银行 opens the map on its banks
        TextView bank = Screens.shown(page.findViewById(R.id.linear_map_tags), "银行");
        assertTrue(Screens.reached(bank));
        Screens.tap(bank);
        opened = shadowOf(page).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(6, opened.getIntExtra("position", -1));

        TextView similar = Screens.shown(page.findViewById(R.id.linear_near_house), "朝阳公园旁 两居室 南北通透");
        assertTrue(Screens.reached(similar));
        Screens.tap(similar);
        opened = shadowOf(page).getNextStartedActivity();
        assertEquals(NewHouseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bj-s1", ((HouseBean) opened.getSerializableExtra("houseBean")).getId());
        // its row's 打电话 dials its agent
        TextView similarCall = Screens.shown((View) similar.getParent(), "打电话");
        assertTrue(Screens.reached(similarCall));
        Screens.tap(similarCall);
        assertEquals("tel:13800000001", shadowOf(page).getNextStartedActivity().getDataString());

        TextView more = Screens.shown(page.findViewById(R.id.layout_more_house), "更多相似房源");
        assertTrue(Screens.reached(more));
        // the agent's bar stays at the window's foot while the page scrolls
        View bar = page.findViewById(R.id.layout_agent_info);
        TextView call = Screens.shown(bar, "打电话");
        assertTrue(Screens.onScreen(call) && Screens.onScreen(Screens.shown(bar, "发消息")));
        Screens.tap(more);
        assertEquals(HouseListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(call);
        assertEquals("tel:13800000002", shadowOf(page).getNextStartedActivity().getDataString());

        // the title's more button shows its picture and opens the menu 消息 / 分享 / 意见反馈
        ImageView menuButton = page.findViewById(R.id.title_right1);
        assertTrue(Screens.pictured(menuButton));
        Screens.tap(menuButton);
        assertTrue(Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "意见反馈") != null);
        // back, on screen with its picture, leaves the page
        ImageView back = page.findViewById(R.id.title_left);
        assertTrue(Screens.pictured(back));
        Screens.tap(back);
        assertTrue(page.isFinishing());
    }

    /** A rental: its title (community and rooms), its term, and the chat text made from them. */
    @Test
    public void rentalShowsItsRoomsAndTermAndTheChatTextHasThem() throws Exception {
        SignedInForTests.main();
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class)
                .putExtra("houseid", "bj-r1"));
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("朝阳公园小区1室1厅")));
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("2026-11-02-2027-01-31"));
        page.findViewById(R.id.iv_message).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertTrue(chat.getStringExtra("defaultMsg"), chat.getStringExtra("defaultMsg").contains("朝阳公园小区 1室1厅 45平"));
    }

    /** An office: 更多相似房源 opens the shops and offices list, on offices of its trade; 商铺出售 there lists the shops for sale. */
    @Test
    public void officeOpensTheShopsAndOfficesLikeIt() throws Exception {
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.await(() -> AppState.getOptionList() != null);
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class)
                .putExtra("houseid", "bj-b3"));
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("望京花园 80.0平")));
        // the link shows once the similar houses have come, whichever of the two answers came first
        assertTrue(Screens.await(() -> Screens.shown(page.findViewById(R.id.tv_more_house), "更多相似房源") != null));
        Screens.tap(Screens.shown(page.findViewById(R.id.tv_more_house), "更多相似房源"));
        Activity more = Screens.next(page);
        assertEquals(BusinessEstateActivity.class, more.getClass());
        // its kind comes with it: the region left open, the list holds the offices to rent (not bj-b1, for sale)
        ListView rows = more.findViewById(R.id.listview);
        HouseListActivityTest.tap(more, "区域");
        HouseListActivityTest.tap(more, "不限");
        assertTrue(Screens.await(() -> HouseListActivityTest.ids(rows).equals(List.of("bj-b3", "bj-b2"))));

        Activity sale = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class)
                .putExtra("houseid", "bj-b1"));
        assertTrue(Screens.await(() -> Screens.texts(sale.getWindow().getDecorView()).contains("国贸公寓 300.0平")
                && Screens.shown(sale.findViewById(R.id.tv_more_house), "更多相似房源") != null));
        sale.findViewById(R.id.tv_more_house).performClick();
        Activity sales = Screens.next(sale);
        ListView saleRows = sales.findViewById(R.id.listview);
        // its kind comes with it: picked again, the list holds the offices for sale (not bj-b2, bj-b3, to rent)
        HouseListActivityTest.tap(sales, "写字楼出售");
        HouseListActivityTest.tap(sales, "写字楼出售");
        assertTrue(Screens.await(() -> HouseListActivityTest.ids(saleRows).equals(List.of("bj-b1"))));
        HouseListActivityTest.tap(sales, "写字楼出售");
        HouseListActivityTest.tap(sales, "商铺出售");
        assertTrue(Screens.await(() -> HouseListActivityTest.ids(saleRows).equals(List.of("bj-b4"))));
    }
}
