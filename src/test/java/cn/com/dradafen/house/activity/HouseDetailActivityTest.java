package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.rongCloud.SignedInForTests;
import cn.com.dradafen.rongCloud.activity.ConversationActivity;
import cn.com.dradafen.rongCloud.message.HouseDetailMessage;
import cn.com.dradafen.utils.UserManager;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** The listing detail, opened as the favourites list opens it (extra houseid). */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailActivityTest {

    @Before
    public void setUp() {
        Screens.servers();
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    @After
    public void signOut() {
        // lets the click debouncing of the bound views (one click per frame) end before the next test
        Screens.settle();
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    private static void signIn() {
        UserInfoBean user = new UserInfoBean();
        user.setToken("tok-detail");
        user.setUsername("张三");
        user.setMobile("13900000000");
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    private static Activity open(String houseId) throws ClassNotFoundException {
        Activity detail = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("houseid", houseId));
        // the house bound (预约看房 is shown before its answer), and bj-s1's agents
        Screens.await(() -> ((TextView) detail.findViewById(R.id.tv_house_name)).length() > 0
                && (!houseId.equals("bj-s1") || Screens.texts(detail.getWindow().getDecorView()).contains("李经纪")));
        return detail;
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /** A sale listing shows its photos, price, rooms, tags, description, community card and agents. */
    @Test
    public void saleListing() throws Exception {
        Activity detail = open("bj-s1");
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("朝阳公园旁 两居室 南北通透", "560", "万", "78.5m²", "满五唯一",
                "1/3", "室内", "户型", "朝阳公园小区", "71200元/平", "在售1套 | 出租1套", "王经纪", "李经纪")));
        // 30% of 560万 down, 392万 over 30 years at 4.9%: 2080418.6… → 20804 yuan a month
        assertTrue(texts.toString(), texts.contains("首付168万，月供20804元，商贷392万"));
        assertTrue(texts.stream().anyMatch(t -> t.contains("南北通透，采光好。")));
        // its surroundings within 1 km by kind, and the address of the place nearest to it
        assertTrue(Screens.await(() -> texts(detail).containsAll(List.of("地铁(2)", "公交(2)", "学校(1)", "医院(1)", "购物(1)", "银行(1)", "朝阳公园南路3号"))));
        // its name laid out on screen under the title bar (its status bar spacer took the whole screen)
        assertTrue(Screens.onScreen(detail.findViewById(R.id.tv_house_name)));
        // its rooms with their words, and the title that brings the scrolled page back to its top
        assertEquals("2室1厅", String.join("", Screens.texts(detail.findViewById(R.id.layout_room_type))));
        ScrollView page = detail.findViewById(R.id.scrollView);
        page.scrollTo(0, 600);
        TextView title = Screens.shown(detail.findViewById(R.id.layout_title), "房源详情");
        assertTrue(page.getScrollY() > 0 && Screens.onScreen(title));
        Screens.tap(title);
        // the host draws no frames: each step of the scroll's animation runs as a drawn frame runs it
        assertTrue(Screens.await(() -> {
            page.computeScroll();
            return page.getScrollY() == 0;
        }));

        ViewPager pager = detail.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) detail.findViewById(R.id.tv_pic_count)).getText().toString());
        Screens.settle();
        Activity photos = null;
        for (int i = 0; i < pager.getChildCount() && photos == null; i++) {
            pager.getChildAt(i).performClick();
            photos = Screens.next(detail);
        }
        assertNotNull(photos);
        assertEquals(PhotoShowActivity.class, photos.getClass());
        // its 户型图 tab jumps to the floor plans
        ViewPager shown = photos.findViewById(R.id.viewPager);
        shown.setCurrentItem(0);
        photos.findViewById(R.id.rb_fx).performClick();
        assertEquals(photos.getIntent().getIntExtra("fxPicIndex", -1), shown.getCurrentItem());
        assertTrue(shown.getCurrentItem() > 0);
        // its close button shows at its top, over the pictures, and closes it
        ImageView close = photos.findViewById(R.id.iv_close);
        assertTrue(Screens.pictured(close) && close.getBottom() < shown.getHeight() / 4);
        Screens.tap(close);
        assertTrue(photos.isFinishing());
    }

    /** A sale shows its property rights; a rental the year its community was built and how the rent is paid. */
    @Test
    public void saleAndRentalShowTheirTerms() throws Exception {
        assertTrue(texts(open("bj-s2")).contains("产权: 70年"));
        List<String> rental = texts(open("bj-r2"));
        assertTrue(rental.toString(), rental.containsAll(List.of("年代: 2008年", "付款方式: 押一付三")));
    }

    /** 问一问 with nothing typed asks the question the box shows, on a house whose record holds none. */
    @Test
    public void askTheShownQuestion() throws Exception {
        SignedInForTests.main();
        Activity detail = open("bj-s2");
        TextView box = detail.findViewById(R.id.et_question), ask = detail.findViewById(R.id.tv_ask);
        assertTrue(Screens.reached(box) && box.getWidth() + ask.getWidth() == ((android.view.View) box.getParent()).getWidth());
        Screens.tap(ask);
        assertEquals("望京花园现在还有房源吗？", box.getHint().toString());
        assertEquals(box.getHint(), shadowOf(detail).getNextStartedActivity().getStringExtra("sendMsg"));
    }

    /** A 工盘 house lists its agents two at a time (换一批 wraps, padding an odd count); its bottom message lists them all. */
    @Test
    public void sharedListingsAgents() throws Exception {
        Activity detail = open("bj-s5");
        RecyclerView agents = detail.findViewById(R.id.rv_house_agent);
        android.view.View change = detail.findViewById(R.id.tv_change_house_agent);
        assertTrue(Screens.await(() -> Screens.reached(change)) && Screens.texts(agents).equals(List.of("王经纪", "安居地产 | 从业6年", "张经纪", "安居地产 | 从业8年")));
        Screens.tap(change);
        assertTrue(Screens.await(() -> Screens.texts(agents).equals(List.of("赵经纪", "安家地产 | 从业2年", "王经纪", "安居地产 | 从业6年"))));
        Screens.tap(detail.findViewById(R.id.tv_bottom_message));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler);
        ImageView close = dialog.findViewById(R.id.iv_close);
        // a sheet at the window's bottom: its title and close picture above the three agents
        assertTrue(Screens.await(() -> Screens.texts(list).containsAll(List.of("王经纪", "张经纪", "赵经纪"))));
        assertTrue(Screens.onScreen(list) && Screens.pictured(close) && close.getBottom() <= list.getTop()
                && list.getBottom() == list.getRootView().getHeight() && Screens.texts(dialog.getWindow().getDecorView()).get(0).equals("房源经纪人"));
        Screens.tap(close);
        assertFalse(dialog.isShowing());
    }

    /** Following needs a sign-in; once signed in the server keeps it; sharing opens the share sheet. */
    @Test
    public void followAndShare() throws Exception {
        Activity detail = open("bj-r1");
        // a house without agents of its own: no 换一批 to page through them
        assertFalse(detail.findViewById(R.id.tv_change_house_agent).isShown());
        CheckBox follow = detail.findViewById(R.id.cb_follow);
        follow.performClick();
        assertFalse(follow.isChecked());
        assertEquals(NewLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Screens.settle();

        signIn();
        follow.performClick();
        Screens.settle();
        assertTrue(open("bj-r1").<CheckBox>findViewById(R.id.cb_follow).isChecked());

        detail.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Call the agent, leave a number for a call-back. */
    @Test
    public void contactAgent() throws Exception {
        signIn();
        Activity detail = open("bj-s1");
        detail.findViewById(R.id.tv_bottom_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13800000001", call.getDataString());
        // 李经纪's row among the agents: its call and message buttons show their pictures; call dials him, message opens his chat
        android.view.View agent = Screens.find(detail.getWindow().getDecorView(), "李经纪");
        while (!(agent.getParent() instanceof RecyclerView)) {
            agent = (android.view.View) agent.getParent();
        }
        android.widget.ImageView agentCall = agent.findViewById(R.id.iv_agent_phone), agentChat = agent.findViewById(R.id.iv_agent_message);
        assertTrue(Screens.reached(agentCall) && agentCall.getDrawable() != null && Screens.reached(agentChat) && agentChat.getDrawable() != null);
        Screens.tap(agentCall);
        assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());
        Screens.tap(agentChat);
        assertEquals(ConversationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Screens.settle();

        ((TextView) detail.findViewById(R.id.et_reservation_mobile)).setText("13912345678");
        detail.findViewById(R.id.tv_reservation).performClick();
        Screens.await(() -> "预约成功，稍后会有专人与您联系".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("预约成功，稍后会有专人与您联系", ShadowToast.getTextOfLatestToast());
        JSONArray clues = AppServer.data("detail").getJSONArray("clues");
        JSONObject last = clues.getJSONObject(clues.size() - 1);
        assertEquals("13912345678", last.getString("param[m]"));
        assertEquals("a1", last.getString("param[uid]"));
        assertEquals("bj-s1", last.getString("param[hid]"));
    }

    /** Chat with the agent: the chat opens on the listing's agent with the house card sent first; the chat is kept as a lead. */
    @Test
    public void chatWithAgent() throws Exception {
        SignedInForTests.main();
        Activity detail = open("bj-s1");
        detail.findViewById(R.id.tv_bottom_message).performClick();
        Activity chat = Screens.next(detail);
        assertEquals(ConversationActivity.class, chat.getClass());
        Screens.await(() -> texts(chat).contains("朝阳公园小区"));
        assertTrue(texts(chat).toString(), texts(chat).containsAll(List.of("王经纪 - 安居地产", "2室1厅1卫 78.5平", "朝阳公园小区")));
        // the card's texts, its price too, lie inside its bubble on screen
        for (String text : List.of("2室1厅1卫 78.5平", "朝阳公园小区", "560")) {
            assertTrue(text, Screens.onScreen(Screens.find(chat.getWindow().getDecorView(), text)));
        }
        // a new chat: the price notice and the house card
        Message card = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "agent_a1").stream()
                .filter(m -> m.getContent() instanceof HouseDetailMessage).findFirst().get();
        assertEquals("bj-s1", ((HouseDetailMessage) card.getContent()).getHouseId());
        JSONArray clues = AppServer.data("detail").getJSONArray("clues");
        JSONObject last = clues.getJSONObject(clues.size() - 1);
        assertEquals("4", last.getString("param[f]"));
        assertEquals("a1", last.getString("param[uid]"));
    }

    /** A rental's agent is a chat user too: the text sent from its chat reaches the server. */
    @Test
    public void chatWithRentalsAgent() throws Exception {
        SignedInForTests.main();
        Activity detail = open("bj-r1");
        // the rent's kind, after the rooms, and the bottom bar's 打电话, after its agent, lie inside the window
        assertTrue(Screens.reached(detail.findViewById(R.id.tv_rent_type)) && Screens.onScreen(detail.findViewById(R.id.tv_bottom_phone)));
        detail.findViewById(R.id.tv_bottom_message).performClick();
        ConversationActivity chat = (ConversationActivity) Screens.next(detail);
        Screens.await(() -> texts(chat).contains("李经纪 - 安居地产"));
        ConversationFragment fragment = (ConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.im_layout);
        fragment.getRongExtension().getInputEditText().setText("周末能看房吗");
        Screens.shown(chat.getWindow().getDecorView(), "发送").performClick();
        JSONArray sent = AppServer.data("chat").getJSONArray("sent");
        assertTrue(Screens.await(() -> !sent.isEmpty() && "周末能看房吗".equals(sent.getJSONObject(sent.size() - 1).getJSONObject("content").getString("value"))));
        assertEquals("agent_a2", sent.getJSONObject(sent.size() - 1).getString("tuid"));
    }

    /** Report the listing with reasons and a description; the listing can then not be reported again. */
    @Test
    public void reportListing() throws Exception {
        signIn();
        Activity detail = open("bj-r1");
        detail.findViewById(R.id.tv_report_house).performClick();
        Activity report = Screens.next(detail);
        Screens.settle();
        // scrolled to, the description and 提交 under the reasons lie inside the window
        assertTrue(Screens.reached(report.findViewById(R.id.et_desc)) && Screens.reached(report.findViewById(R.id.tv_commit)));
        report.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        RecyclerView reasons = report.findViewById(R.id.recycler);
        reasons.getChildAt(2).performClick();
        Screens.settle();
        reasons.getChildAt(0).performClick();
        ((TextView) report.findViewById(R.id.et_desc)).setText("已经租出去了");
        report.findViewById(R.id.tv_commit).performClick();
        Screens.await(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JSONArray reports = AppServer.data("detail").getJSONArray("reports");
        JSONObject last = reports.getJSONObject(reports.size() - 1);
        assertEquals("bj-r1", last.getString("houseid"));
        assertEquals("与实际价格相差太大,该房源不存在", last.getString("reason"));
        assertEquals("已经租出去了", last.getString("content"));
    }
}
