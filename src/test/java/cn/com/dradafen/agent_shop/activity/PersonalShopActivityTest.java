/*
 * Tests the agent shop that PersonalShopActivity shows when reached from a new-house listing's
 * agent avatar. setUp runs before each test: it starts the servers and saves Beijing as the city,
 * so listing bj-s8 and its shop load from local data. openShop walks from the listing to the shop
 * and checks the shop's type. The tests then cover the home tab, signing in to leave an
 * evaluation, deal sorting, the house tab's scrolling, filters and rent menus, and the counts of
 * evaluation tags. The evaluation test appends a comment to the server's data and trims it back
 * afterwards.
 */
package cn.com.dradafen.agent_shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.house.activity.NewHouseDetailActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.UserManager;

/** An agent's shop as a listing opens it (NewHouseDetailActivity: rid, tpl, role of the listing's agent). */
@RunWith(RobolectricTestRunner.class)
public class PersonalShopActivityTest {
    @Before
    public void setUp() {
        Screens.servers();
        // The city code bj must already be saved when the listing screen opens.
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
    }

    /** The shop of 赵经纪, an agent without the shop template (tpl 0), as the avatar on his listing opens it. */
    private static Activity openShop() throws Exception {
        // Waits for the agent's name, so the avatar tap happens after the listing's data has
        // arrived.
        Activity listing = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewHouseDetailActivity.class).putExtra("houseid", "bj-s8"));
        assertTrue(Screens.await(() -> texts(listing).contains("赵经纪")));
        listing.findViewById(R.id.iv_agent).performClick();
        Activity shop = Screens.next(listing);
        // tpl 0 must lead to PersonalShopActivity rather than AgentShopActivity, so the exact
        // class is compared.
        assertEquals(PersonalShopActivity.class, shop.getClass());
        return shop;
    }

    /**
     * The h2000dp qualifier makes the screen 2000 dp tall, so lists lay out more rows at once and
     * their texts can be collected without scrolling.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void shopHomeShowsTheAgentRatingCommentsPhotosHousesAndTopics() throws Exception {
        Activity shop = openShop();
        // the topics and the shop's page come in two answers, either first
        List<String> all = List.of("首套房贷利率又降了", "赵经纪的店铺", "首页", "房源", "成交", "评价",
                "4.0", "有3人评价", "满意", "好评率67%", "陈先生", "房源还可以。", "小赵做事踏实，客户口碑好。",
                "望京花园 南北通透三居", "门店", "望京花园三居实拍");
        // A single await over every text covers both answers in whichever order they arrive.
        boolean shown = Screens.await(() -> texts(shop).containsAll(all));
        assertTrue(texts(shop).toString(), shown);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void anEvaluationAsksForSignInAndShowsAfterTheRefresh() throws Exception {
        // No user is signed in, so asking to evaluate starts the login screen for a result.
        UserManager.clear(RuntimeEnvironment.getApplication());
        Activity shop = openShop();
        assertTrue(Screens.await(() -> Screens.shown(shop.getWindow().getDecorView(), "我要评价") != null));
        Screens.shown(shop.getWindow().getDecorView(), "我要评价").performClick();
        // The login is started for a result, so its intent is taken from the for-result queue and
        // opened directly.
        ShadowActivity.IntentForResult login = shadowOf(shop).getNextStartedActivityForResult();
        Activity loginScreen = Screens.open(login.intent);
        ((TextView) loginScreen.findViewById(R.id.phone_login_et)).setText("13900139000");
        loginScreen.findViewById(R.id.get_msg_layout).performClick();
        // The server stores the code it sends under the phone number. The test waits until the key
        // appears, then types that code.
        JSONObject sms = AppServer.data("mine").getJSONObject("sms");
        assertTrue(Screens.await(() -> sms.containsKey("13900139000")));
        ((TextView) loginScreen.findViewById(R.id.code_login_et)).setText(sms.getString("13900139000"));
        loginScreen.findViewById(R.id.msg_login_btn).performClick();
        assertTrue(Screens.await(loginScreen::isFinishing));
        // Robolectric does not pass results between activities that the test built separately, so
        // RESULT_OK is handed to the shop by hand. The shop then refreshes and shows the
        // evaluation dialog.
        shadowOf(shop).receiveResult(login.intent, Activity.RESULT_OK, null);

        // This is the live comments array of shop a1001 in the server's data, and the evaluation
        // appends to it.
        JSONArray comments = AppServer.data("agent_shop").getJSONObject("shops").getJSONObject("a1001").getJSONArray("comments");
        try {
            evaluate(shop, comments);
        } finally {
            // the shop's other test counts the shipped comments
            comments.subList(3, comments.size()).clear();
        }
    }

    /**
     * The latest dialog is the evaluation dialog shown after sign-in. Choosing the 专业 tag, typing
     * a text and submitting adds a fourth comment. The test then checks it on screen, in the
     * count, and as stored by the server with mark 5 and tag t1.
     */
    private static void evaluate(Activity shop, JSONArray comments) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.shown(dialog.getWindow().getDecorView(), "专业").performClick();
        ((TextView) dialog.findViewById(R.id.edittext)).setText("看房很准时");
        dialog.findViewById(R.id.tv_submit).performClick();
        boolean shown = Screens.await(() -> texts(shop).contains("看房很准时"));
        assertTrue(texts(shop).toString(), shown);
        assertTrue(texts(shop).contains("有4人评价"));
        JSONObject kept = comments.getJSONObject(3);
        assertEquals("李女士 5 [\"t1\"]", kept.getString("username") + " " + kept.getIntValue("mark") + " " + kept.getJSONArray("tags"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void dealsSortByTheTappedItemFirstDownThenUp() throws Exception {
        Activity shop = openShop();
        // The deals tab first lists the three deals newest first.
        View root = shop.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.shown(root, "成交") != null));
        Screens.shown(root, "成交").performClick();
        boolean shown = Screens.await(() -> dealDates(shop).size() == 3);
        assertTrue(texts(shop).toString(), shown);
        assertEquals(List.of("签约于2026-11-03", "签约于2026-10-12", "签约于2026-09-20"), dealDates(shop));
        // The click listener sits on the label's parent, so that parent is clicked.
        View byPrice = (View) Screens.shown(root, "总价").getParent();
        byPrice.performClick();
        // The first tap on 总价 reorders the three deals as second, first, third. The second tap
        // reverses that order to third, first, second.
        assertTrue(Screens.await(() -> dealDates(shop).equals(List.of("签约于2026-10-12", "签约于2026-11-03", "签约于2026-09-20"))));
        byPrice.performClick();
        assertTrue(Screens.await(() -> dealDates(shop).equals(List.of("签约于2026-09-20", "签约于2026-11-03", "签约于2026-10-12"))));
    }

    /**
     * This test runs at the default screen height, so only some rows fit on screen and the last
     * one must be scrolled to.
     */
    @Test
    public void housesTabListsTheShopsHousesForSale() throws Exception {
        Activity shop = openShop();
        View root = shop.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.shown(root, "房源") != null));
        Screens.shown(root, "房源").performClick();
        boolean shown = Screens.await(() -> texts(shop).contains("朝阳公园小区 两居 满五唯一"));
        // several rows on the screen, the last one below them
        assertTrue(texts(shop).toString(), shown && Screens.onScreen(Screens.shown(root, "二手房"))
                && Screens.onScreen(Screens.shown(root, "望京花园 南北通透三居")) && Screens.onScreen(Screens.shown(root, "朝阳公园小区 两居 满五唯一")));
        View list = Screens.shown(root, "望京花园 南北通透三居");
        // Climbs from a row's text to the RecyclerView that holds the rows.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(2);
        // Scrolling to position 2 binds the third row. find waits frames until it is shown, and
        // the rental listing stays absent from the sale list.
        assertTrue(Screens.find(root, "望京花园 一居 近地铁") != null);
        assertFalse(texts(shop).contains("国贸公寓 两居"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void housesFilterByRoomsAndATapOpensTheListing() throws Exception {
        Activity shop = openShop();
        View root = shop.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.shown(root, "房源") != null));
        Screens.shown(root, "房源").performClick();
        assertTrue(Screens.await(() -> texts(shop).contains("望京花园 南北通透三居")));
        ((View) Screens.shown(root, "户型").getParent()).performClick();
        ((View) Screens.find(root, "一居").getParent()).performClick();
        shop.findViewById(R.id.menu_house_type_confirm_tv).performClick();
        assertTrue(Screens.await(() -> !texts(shop).contains("望京花园 南北通透三居")));
        assertTrue(texts(shop).toString(), texts(shop).contains("望京花园 一居 近地铁"));
        RecyclerView list = shop.findViewById(R.id.recycler);
        // The first remaining row opens the listing screen with a serialized HouseBean whose id is
        // s3.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s3", ((HouseBean) detail.getSerializableExtra("houseBean")).getId());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void housesOfAPickedCommunityThenTheRentalsUnderTheRentMenus() throws Exception {
        Activity shop = openShop();
        View root = shop.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.shown(root, "房源") != null));
        Screens.shown(root, "房源").performClick();
        assertTrue(Screens.await(() -> texts(shop).contains("朝阳公园小区 两居 满五唯一")));
        View menus = shop.findViewById(R.id.house_menu_lay);
        // tap climbs to the nearest clickable ancestor. Searching inside house_menu_lay keeps a
        // same-named row of the list from being matched.
        Screens.tap(Screens.shown(root, "小区"));
        Screens.tap(Screens.find(menus, "望京花园"));
        assertTrue(Screens.await(() -> !texts(shop).contains("朝阳公园小区 两居 满五唯一")));
        assertTrue(texts(shop).toString(), texts(shop).containsAll(List.of("望京花园 南北通透三居", "望京花园 一居 近地铁")));
        // a typed 总价 of 400-900万 leaves the 820万 house, not the 390万 one
        Screens.tap(Screens.shown(root, "总价"));
        ((TextView) shop.findViewById(R.id.price_start_et)).setText("400");
        ((TextView) shop.findViewById(R.id.price_end_et)).setText("900");
        shop.findViewById(R.id.price_confirm_tv).performClick();
        assertTrue(Screens.await(() -> !texts(shop).contains("望京花园 一居 近地铁")) && texts(shop).contains("望京花园 南北通透三居"));
        // Switching the sale menu to rentals replaces the rows and the price label: 租金 shows
        // instead of 总价, and sale houses disappear.
        Screens.tap(Screens.shown(root, "二手房"));
        Screens.tap(Screens.find(menus, "租房"));
        assertTrue(Screens.await(() -> texts(shop).contains("国贸公寓 两居")));
        List<String> texts = texts(shop);
        assertTrue(texts.toString(), texts.containsAll(List.of("国贸公寓 一居 拎包入住", "租金")) && !texts.contains("总价")
                && !texts.contains("望京花园 南北通透三居"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void evaluationsCountTheirTagsMostGivenFirst() throws Exception {
        Activity shop = openShop();
        View root = shop.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.shown(root, "评价") != null));
        Screens.shown(root, "评价").performClick();
        // Tags show with their counts, and the most-given tag comes first: 热情 with 2 comes before
        // 专业 with 1.
        boolean shown = Screens.await(() -> texts(shop).contains("热情(2)"));
        List<String> texts = texts(shop);
        assertTrue(texts.toString(), shown && texts.containsAll(List.of("专业(1)", "一般(1)", "陈先生", "3.0分", "房源还可以。")));
        assertTrue(texts.indexOf("热情(2)") < texts.indexOf("专业(1)"));
        assertTrue(texts.toString(), texts.containsAll(List.of("4.0", "有3人评价", "满意", "好评率67%")));
    }

    /**
     * Keeps, in screen order, the visible texts that start with the signing prefix, which are the
     * deals' dates.
     */
    private static List<String> dealDates(Activity shop) {
        List<String> dates = new ArrayList<>();
        for (String text : texts(shop)) {
            if (text.startsWith("签约于")) {
                dates.add(text);
            }
        }
        return dates;
    }

    /**
     * Collects the visible texts under the decor view, in tree order.
     */
    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }
}
