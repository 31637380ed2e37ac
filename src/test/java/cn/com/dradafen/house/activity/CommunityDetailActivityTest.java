package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.agent_shop.activity.AgentShopActivity;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.mine.activitys.MineAttentionActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.UserManager;

/** The older community page, opened as the anchor list opens it (extra sina_id). */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailActivityTest {

    @Before
    public void setUp() {
        Screens.servers();
    }

    @After
    public void tearDown() {
        Screens.settle();
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    private static Activity open() throws ClassNotFoundException {
        Activity community = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("sina_id", "bj-c1"));
        Screens.await(() -> texts(community).contains("71200"));
        return community;
    }

    /** The page shows the community from the server's data, and the topics published in it. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void olderCommunityPage() throws Exception {
        Activity community = open();
        // the change of the last monthly average on the month before: (71200 − 70600) / 70600 = 0.85%
        assertTrue(texts(community).toString(), texts(community).containsAll(List.of("朝阳公园小区", "71200", "0.85%")));
        assertNotNull(texts(community).toString(), Screens.find(community.getWindow().getDecorView(), "朝阳公园旁两居急售"));
        // its videos, each with its date; a tap plays one in the page's player
        assertTrue(texts(community).toString(), texts(community).containsAll(List.of("朝阳公园小区实拍", "2026-11-20")));
        Screens.tap(Screens.find(community.getWindow().getDecorView(), "朝阳公园小区实拍"));
        GSYVideoPlayer player = community.findViewById(R.id.detail_player);
        assertTrue(Screens.await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING));
        // its close button shows and puts the video away
        ImageView close = ((com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer) player).getCloseButton();
        assertTrue(Screens.reached(close) && Screens.pictured(close));
        close.performClick();
        assertTrue(player.getVisibility() == View.GONE && player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_NORMAL);
    }

    /** On the older page: the deal records, newest first, a room-count tab at a time, the next page at the list's end. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void dealRecords() throws Exception {
        Activity community = open();
        Screens.tap(Screens.reached(community, "成交记录"));
        Activity deals = Screens.next(community);
        Screens.await(() -> texts(deals).contains("2026-11-28"));
        assertTrue(texts(deals).toString(), texts(deals).containsAll(List.of("朝阳公园小区-成交记录", "2026-11-28", "2室1厅", "542", "69000")));
        // a record's 出售房源 opens the houses for sale in its community
        Screens.tap(Screens.reached(deals, "出售房源"));
        Intent forSale = shadowOf(deals).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), forSale.getComponent().getClassName());
        assertEquals("deal_house", forSale.getStringExtra("from"));
        assertEquals("朝阳公园小区", forSale.getStringExtra("key_words"));

        Screens.find(deals.getWindow().getDecorView(), "三居").performClick();
        Screens.await(() -> !texts(deals).contains("2026-11-28"));
        assertTrue(texts(deals).toString(), texts(deals).containsAll(List.of("2026-11-24", "2026-10-16", "2026-09-08")));
        assertFalse(texts(deals).contains("2室1厅"));

        Screens.find(deals.getWindow().getDecorView(), "三居以上").performClick();
        Screens.await(() -> Screens.find(deals.getWindow().getDecorView(), "暂无数据") != null);
        assertFalse(texts(deals).contains("2026-11-24"));

        Screens.find(deals.getWindow().getDecorView(), "全部").performClick();
        ListView list = deals.findViewById(R.id.record_listView);
        Screens.await(() -> list.getAdapter().getCount() == 11);
        list.setSelection(10);
        Screens.frame();
        drag(list);
        Screens.await(() -> list.getAdapter().getCount() == 13);
        list.setSelection(12);
        Screens.settle();
        assertTrue(texts(deals).toString(), texts(deals).contains("2026-09-06"));
    }

    /** The older page's agent list: the community on top, its agents with their years and marks. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void agentList() throws Exception {
        Activity community = open();
        // 咨询 opens the community's agents
        Screens.tap(Screens.reached(community, "咨询"));
        Activity agents = Screens.next(community);
        assertEquals(CommunityAgentActivity.class, agents.getClass());
        Screens.find(agents.getWindow().getDecorView(), "赵经纪");
        assertTrue(texts(agents).toString(), texts(agents).containsAll(List.of("朝阳公园小区", "朝阳公园南路1号", "王经纪", "从业6年 / 评分4.9", "赵经纪")));
        // an agent's call button dials him
        ImageView call = (ImageView) Screens.inRow(agents, "王经纪", R.id.iv_agent_phone);
        assertTrue(Screens.reached(call) && call.getDrawable() != null);
        Screens.tap(call);
        assertEquals("tel:13800000001", shadowOf(agents).getNextStartedActivity().getDataString());
    }

    /** On the default window: the surroundings' tags, 好房全部, the title's more button and an agent's call, block and follow in the agents' loop are reached, and do what they name. */
    @Test
    public void tagsAllGoodHousesAndMoreMenu() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setToken("tok-older");
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        Activity community = open();
        // 银行, the last of the tags (as the map screen has them), opens the map on its banks
        TextView bank = Screens.shown(community.findViewById(R.id.linear_map_tags), "银行");
        assertTrue(Screens.reached(bank));
        Screens.tap(bank);
        Activity map = Screens.next(community);
        assertEquals(BaiduMapActivity.class, map.getClass());
        assertTrue(((RadioButton) Screens.find(map.getWindow().getDecorView(), "银行")).isChecked());

        TextView all = Screens.shown(community.getWindow().getDecorView(), "好房全部");
        assertTrue(Screens.reached(all));
        Screens.tap(all);
        Intent opened = shadowOf(community).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("live", false));

        View more = community.findViewById(R.id.title_right1);
        assertTrue(Screens.reached(more));
        Screens.tap(more);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing() && Screens.find(menu.getContentView(), "意见反馈") != null);
        assertTrue(Screens.texts(menu.getContentView()).containsAll(List.of("消息", "分享", "意见反馈")));

        // the agents' loop: 赵经纪, the last row of its page, shows his whole call button; it dials him, his block opens his shop
        TextView zhao = Screens.find(community.findViewById(R.id.ll_item_tag_agent_loop), "赵经纪");
        ImageView call = ((View) zhao.getParent().getParent()).findViewById(R.id.iv_call);
        assertTrue(Screens.reached(call) && call.getHeight() == call.getDrawable().getIntrinsicHeight());
        Screens.tap(call);
        assertEquals("tel:13500135000", shadowOf(community).getNextStartedActivity().getDataString());
        assertTrue(Screens.reached(zhao));
        Screens.tap(zhao);
        Intent shop = shadowOf(community).getNextStartedActivity();
        assertEquals(AgentShopActivity.class.getName() + " a1001", shop.getComponent().getClassName() + " " + shop.getStringExtra("rid"));
        // his follow button follows him (he is then among the agents the user follows) and unfollows him
        ImageView follow = ((View) zhao.getParent().getParent()).findViewById(R.id.iv_focus);
        Screens.tap(follow);
        assertTrue(Screens.await(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.icon_yiguanzhux));
        Activity followed = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MineAttentionActivity.class));
        followed.findViewById(R.id.rb_attention).performClick();
        assertNotNull(Screens.find(followed.getWindow().getDecorView(), "赵经纪"));
        Screens.tap(follow);
        assertTrue(Screens.await(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.icon_guanzhux));
    }

    /** On the default window: 户型图, 地图 and 更多出租房源 are reached, and do what they name; 返回 at the top closes the page. */
    @Test
    public void floorPlansMapAndRentals() throws Exception {
        Activity community = open();
        // 户型图 turns the page's pictures, which a user sees, back to the first floor plan (after the community's two photos)
        ViewPager pictures = community.findViewById(R.id.viewPager);
        pictures.setCurrentItem(5);
        assertEquals("6/8", community.<TextView>findViewById(R.id.tv_pic_count).getText().toString());
        Screens.tap(Screens.reached(community, "户型图"));
        assertEquals("3/8", community.<TextView>findViewById(R.id.tv_pic_count).getText().toString());
        assertTrue(Screens.reached(pictures));
        Screens.drag(pictures, 160, 400, 0, -200);
        assertTrue(community.findViewById(R.id.tv_title).getAlpha() > 0);

        Screens.tap(Screens.reached(community, "地图"));
        Intent map = shadowOf(community).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("朝阳公园小区", map.getStringExtra("name"));

        Screens.tap(Screens.reached(community, "更多出租房源"));
        Intent rentals = shadowOf(community).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), rentals.getComponent().getClassName());
        assertEquals(2, rentals.getIntExtra("house_type", 0));

        // another community's houses for sale by rooms: 二室 opens the sale list (its city and options, loaded by the main screen) of its two-room houses alone
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.await(() -> AppState.getOptionList() != null);
        Activity park = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("sina_id", "bj-c7"));
        Screens.tap(Screens.reached(park, "二室(1套)"));
        Activity sale = Screens.next(park);
        assertNotNull(Screens.find(sale.getWindow().getDecorView(), "朝阳公园一号 2室2厅 精装"));
        assertFalse(texts(sale).toString(), texts(sale).contains("朝阳公园一号 4室2厅 豪装") || texts(sale).contains("朝阳公园旁 两居室 南北通透"));

        // 返回, in the title bar that stays at the top of the window, closes the page
        View back = community.findViewById(R.id.title_left);
        assertTrue(Screens.onScreen(back));
        Screens.tap(back);
        assertTrue(community.isFinishing());
    }

    /** A community without floor plans (团结湖北里, from the anchor list): 户型图 says it has none. */
    @Test
    public void noFloorPlans() throws Exception {
        Activity community = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("sina_id", "bj-c10"));
        Screens.await(() -> texts(community).contains("团结湖北里"));
        Screens.tap(Screens.reached(community, "户型图"));
        assertEquals("暂无户型图", ShadowToast.getTextOfLatestToast());
    }

    /** A short slow drag of the finger up the list, which then comes to rest. */
    private static void drag(ListView list) {
        long now = android.os.SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y = list.getHeight() / 2;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 500, android.view.MotionEvent.ACTION_MOVE, x, y - 60, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1500, android.view.MotionEvent.ACTION_UP, x, y - 60, 0));
    }
}
