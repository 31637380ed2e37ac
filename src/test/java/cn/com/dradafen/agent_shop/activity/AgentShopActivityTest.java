/*
 * Tests the agent shop screen, opened directly with rid, tpl and role extras and also reached from
 * a listing, from a community's agent list and from a chat. Each test opens screens through
 * Screens. It then waits, frame by frame, for texts that arrive in server answers. Finally it
 * checks the texts shown, the intents the shop started, the latest toast and the content handed to
 * the share service. The private open() gives every test that uses it the same loaded shop for
 * agent a1001.
 */
package cn.com.dradafen.agent_shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.rongCloud.SignedInForTests;
import cn.com.dradafen.rongCloud.activity.ConversationActivity;

/** The shop as AppUtils2.openAgentShop opens it (a community's or a chat's agent): rid, tpl, role. */
@RunWith(RobolectricTestRunner.class)
public class AgentShopActivityTest {
    /**
     * The card's title, name, area, ID-verified badge and message button must all be visible once
     * the shop has loaded.
     */
    @Test
    public void theAgentCardShows() throws Exception {
        Screens.servers();
        Activity shop = open();
        List<String> texts = texts(shop);
        assertTrue(texts.toString(), texts.containsAll(List.of("赵经纪的个人店铺", "赵经纪", "朝阳-望京", "身份证已认证", "发消息")));
    }

    /** The agent of a listing, of a community (rid, tpl, role) and of a chat ("进店") each opens that agent's shop. */
    @Test
    public void theAgentOfAListingACommunityAndAChatOpensItsShop() throws Exception {
        SignedInForTests.main();
        // Listing bj-s1 is opened by its houseid extra. The test waits for the agent's name before
        // tapping the agent block, so the listing's data has arrived.
        Activity house = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("houseid", "bj-s1"));
        assertTrue(Screens.await(() -> texts(house).contains("王经纪")));
        house.findViewById(R.id.layout_agent).performClick();
        // Screens.next opens the activity the tap started. The await then checks the shop's title,
        // store and one of its listings.
        Activity listingAgent = Screens.next(house);
        assertTrue(Screens.await(() -> texts(listingAgent).containsAll(List.of("王经纪的个人店铺", "安居地产朝阳店", "朝阳公园旁 两居室 南北通透", "朝阳公园 朝阳公园小区"))));
        // onScreen also requires the listing row to be laid out inside the window, not merely
        // present in the view tree.
        assertTrue(Screens.onScreen(Screens.find(listingAgent.getWindow().getDecorView(), "朝阳公园旁 两居室 南北通透")));

        // The listing screen stays open, so its community block can start the community screen
        // next.
        house.findViewById(R.id.layout_community_info).performClick();
        Activity community = Screens.next(house);
        RecyclerView agents = community.findViewById(R.id.rv_agent);
        // findViewHolderForAdapterPosition returns null until the row at position 1 is bound and
        // laid out, so the test waits for the adapter and that row before tapping the second
        // agent.
        assertTrue(Screens.await(() -> agents.getAdapter() != null && agents.findViewHolderForAdapterPosition(1) != null));
        agents.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_agent).performClick();
        Activity communityAgent = Screens.next(community);
        // The result is kept apart so that a failure message lists the texts actually shown.
        boolean shown = Screens.await(() -> texts(communityAgent).containsAll(List.of("李经纪的个人店铺", "安居地产国贸店", "望京 三居室 近地铁")));
        assertTrue(texts(communityAgent).toString(), shown);

        // The chat is opened straight from targetId and title extras. The shop it leads to is
        // expected to carry the title as its owner's name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("targetId", "a201").putExtra("title", "王建国");
        Activity chat = Screens.open(intent);
        // find waits frame by frame until the 进店 text is shown, then clicks it.
        Screens.find(chat.getWindow().getDecorView(), "进店").performClick();
        Activity chatAgent = Screens.next(chat);
        assertTrue(Screens.await(() -> texts(chatAgent).containsAll(List.of("王建国的个人店铺", "安居地产", "来广营小区 两居 南向"))));
    }

    /** An agent of a community with no houses: the shop tries the rent tab once, then shows the card over an empty list. */
    @Test
    public void theShopOfAnAgentWithoutHousesShowsTheCard() throws Exception {
        Screens.servers();
        // Community bj-c1's agent list has, at position 2, an agent whose shop holds no houses.
        Activity community = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("sina_id", "bj-c1"));
        RecyclerView agents = community.findViewById(R.id.rv_agent);
        assertTrue(Screens.await(() -> agents.getAdapter() != null && agents.findViewHolderForAdapterPosition(2) != null));
        agents.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layout_agent).performClick();
        Activity shop = Screens.next(community);
        assertTrue(texts(shop).toString(), Screens.await(() -> texts(shop).containsAll(List.of("张经纪的个人店铺", "安居地产团结湖店"))));
        // Settling for about 5 s lets the single retry on the rent tab finish before the checks
        // below.
        Screens.settle();
        // The rent tab is checked and the no-data layout is visible, so the card stays above an
        // empty list.
        assertTrue(((RadioButton) shop.findViewById(R.id.rent)).isChecked());
        assertTrue(shop.findViewById(R.id.no_data_layout).isShown());
    }

    /** Call (the dialler with the agent's number), chat (the IM chat with the agent), share (the shop's link goes out). */
    @Test
    public void callChatAndShareTheShop() throws Exception {
        SignedInForTests.main();
        Activity shop = open();
        View bottom = shop.findViewById(R.id.bottom);
        bottom.findViewById(R.id.phone).performClick();
        // getNextStartedActivity pops the intent the shop started last. Action and data are joined
        // into one string, so a mismatch shows both.
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13500135000", dial.getAction() + " " + dial.getDataString());

        bottom.findViewById(R.id.send).performClick();
        Intent chat = shadowOf(shop).getNextStartedActivity();
        // The chat intent must target the conversation screen with the same id as the rid the shop
        // was opened with.
        assertEquals(ConversationActivity.class.getName() + " a1001", chat.getComponent().getClassName() + " " + chat.getStringExtra("targetId"));

        // The right title button shares the shop. The toast and the stored WeChat content both
        // show the result.
        shop.findViewById(R.id.title_right1).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("https://m.example/shop/a1001", shared(SHARE_MEDIA.WEIXIN).getTargetUrl());
    }

    /**
     * The extras are passed as strings: rid a1001, tpl 1 and role 1. The method returns only once
     * the store name is shown, and the assertion fails after about 5 s otherwise.
     */
    private static Activity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentShopActivity.class);
        intent.putExtra("rid", "a1001");
        intent.putExtra("tpl", "1");
        intent.putExtra("role", "1");
        Activity shop = Screens.open(intent);
        assertTrue(Screens.await(() -> texts(shop).contains("安家地产望京店")));
        return shop;
    }

    /** What the share service (the stand-in) was handed for {@code platform}. */
    @SuppressWarnings("unchecked")
    private static BaseShareContent shared(SHARE_MEDIA platform) throws ReflectiveOperationException {
        // Reads the share service's private contents field by reflection. The field maps each
        // platform to the content it was handed, and the service is looked up by the same
        // descriptor both times.
        Field contents = UMServiceFactory.getUMSocialService("com.umeng.share").getClass().getDeclaredField("contents");
        contents.setAccessible(true);
        return ((Map<SHARE_MEDIA, BaseShareContent>) contents.get(UMServiceFactory.getUMSocialService("com.umeng.share"))).get(platform);
    }

    /**
     * Collects the visible texts under the decor view, in tree order.
     */
    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }
}
