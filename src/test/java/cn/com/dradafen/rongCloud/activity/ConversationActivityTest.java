/*
 * Drives the chat screen end to end under Robolectric, with the signed-in user and main screen
 * that SignedInForTests provides and the server data that AppServer.data holds. Each test opens
 * ConversationActivity with the extras that open builds. It then acts through the screen's views
 * and the IM client: typing and sending, picking an image and a place, receiving messages through
 * deliverIncomingMessage, and tapping message cards. Results are read from three places: texts on
 * screen, messages stored for the conversation, and intents the activity starts. Screens.settle
 * and Screens.await follow each action because sending, rendering and counting happen on later
 * looper turns.
 */
package cn.com.dradafen.rongCloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.rongCloud.SignedInForTests;
import cn.com.dradafen.rongCloud.message.CommunityApplyMessage;
import cn.com.dradafen.rongCloud.message.CommunityInviteMessage;
import cn.com.dradafen.rongCloud.message.CommunityReportMessage;
import cn.com.dradafen.rongCloud.message.HouseDetailMessage;
import cn.com.dradafen.rongCloud.message.NewsMessage;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /** The chat a listing opens: the agent's header, the house card sent first, text relayed to the app server, the reply shown and counted on the main tab once the chat is left. */
    @Test
    public void chatWithAgentFromListing() throws Exception {
        // Signs in as IM user "u100" and waits for the connection; main is kept to read its unread
        // badge at the end.
        MainActivity main = SignedInForTests.main();
        HouseBean house = new HouseBean();
        house.setId("h1001");
        house.setTradetype(1);
        house.setCommunityname("望京花园");
        house.setModel_room("2");
        house.setModel_hall("1");
        house.setModel_toilet("1");
        house.setBuildingarea("89");
        house.setPrice("560");
        // Passing a house makes the chat begin with a house card, checked below as the
        // conversation's first stored message.
        ActivityController<ConversationActivity> chat = open(main, "a201", "王建国", house);
        View screen = chat.get().getWindow().getDecorView();
        // The header shows the title extra followed by the agency's name, so this text proves the
        // header was filled for agent a201.
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("王建国 - 安居地产")));
        Message first = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "a201").get(0);
        assertTrue(first.getContent() instanceof HouseDetailMessage);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("望京花园"));

        // The chat itself is the fragment in R.id.im_layout; text is placed straight into its
        // input box and sent with the 发送 button.
        ConversationFragment fragment = (ConversationFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.im_layout);
        fragment.getRongExtension().getInputEditText().setText("这套房还在吗");
        Screens.shown(screen, "发送").performClick();
        // The last entry is read only after the text shows on screen, so it is the newest message
        // the app relayed to the server.
        JSONArray sent = AppServer.data("chat").getJSONArray("sent");
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("这套房还在吗")));
        JSONObject relayed = sent.getJSONObject(sent.size() - 1);
        // fuid is the signed-in user's IM id from SignedInForTests, tuid the chat's target, and
        // content.value the typed text.
        assertEquals("u100", relayed.getString("fuid"));
        assertEquals("a201", relayed.getString("tuid"));
        assertEquals("这套房还在吗", relayed.getJSONObject("content").getString("value"));

        // an image picked from the gallery, then the place the device is at
        Screens.shown(screen, "+").performClick();
        // The label found by text may sit inside the view that handles taps; clickable climbs to
        // that view.
        clickable(Screens.shown(screen, "图片")).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat.get()).getNextStartedActivityForResult();
        // No gallery runs; the chat receives RESULT_OK with a content uri as the picked image,
        // which it sends.
        shadowOf(chat.get()).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/31")));
        Screens.shown(screen, "+").performClick();
        clickable(Screens.shown(screen, "位置")).performClick();
        // The place button starts the map screen, which is opened as a real activity so its map
        // can be dragged.
        android.app.Activity map = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.settle();
        // dragged (where the map is seen) to the stop 望京街口, whose place holds its bus line: the address is the nearest street's
        com.baidu.mapapi.map.MapView mapView = map.findViewById(R.id.bmapView);
        assertTrue(Screens.onScreen(mapView));
        com.baidu.mapapi.model.LatLng stop = new com.baidu.mapapi.model.LatLng(40.0015, 116.478);
        // Each pass drags the map at most 100 pixels per axis toward centring the stop, and stops
        // within a pixel or after 60 passes. For example, with the stop at (700, 300) in a
        // 1080x1920 view, dx = 540-700 = -160 is clamped to -100 and dy = 960-300 = 660 is clamped
        // to 100.
        for (int i = 0; i < 60; i++) {
            // Recomputed every pass because each drag changes where the stop projects on screen.
            android.graphics.Point at = mapView.getMap().getProjection().toScreenLocation(stop);
            float dx = Math.max(-100, Math.min(100, mapView.getWidth() / 2f - at.x));
            float dy = Math.max(-100, Math.min(100, mapView.getHeight() / 2f - at.y));
            if (Math.abs(dx) < 1 && Math.abs(dy) < 1) {
                break;
            }
            // Drags start at the view's centre in screen coordinates, which needs the view's
            // on-screen offset.
            int[] seen = new int[2];
            mapView.getLocationOnScreen(seen);
            Screens.drag(mapView, seen[0] + mapView.getWidth() / 2f, seen[1] + mapView.getHeight() / 2f, dx, dy);
        }
        Screens.settle();
        // The address shown is the nearest street's, not the stop's name.
        assertEquals("望京街10号", ((TextView) map.findViewById(R.id.tv_map_address)).getText().toString());
        // a pin over the map's centre marks the place of that address
        android.widget.ImageView pin = map.findViewById(R.id.img_map_myself_location);
        android.graphics.Rect pinAt = new android.graphics.Rect(), mapAt = new android.graphics.Rect();
        assertTrue(Screens.pictured(pin) && pin.getGlobalVisibleRect(pinAt) && mapView.getGlobalVisibleRect(mapAt));
        // Both centres are compared as one string, so a mismatch shows both points.
        assertEquals(mapAt.centerX() + "," + mapAt.centerY(), pinAt.centerX() + "," + pinAt.centerY());
        // Confirming sends the place after the image, so the newest two messages are the image and
        // then the location.
        map.findViewById(R.id.title_right).performClick();
        Screens.settle();
        java.util.List<Message> messages = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "a201");
        assertTrue(messages.get(messages.size() - 2).getContent() instanceof io.rong.message.ImageMessage);
        assertTrue(messages.get(messages.size() - 1).getContent() instanceof io.rong.message.LocationMessage);
        // The location message must have finished sending, not only be stored.
        assertEquals(Message.SentStatus.SENT, messages.get(messages.size() - 1).getSentStatus());

        // A reply that arrives while the chat is open must appear on the screen.
        RongIMClient.getInstance().deliverIncomingMessage(Conversation.ConversationType.PRIVATE, "a201", "a201", TextMessage.obtain("在的，周末可以看房"));
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("在的，周末可以看房")));
        // Leaving the chat makes the next incoming message count as unread on the main tab.
        chat.pause().stop();
        Screens.settle();
        TextView badge = main.findViewById(R.id.iv_main_im_unread_count);
        // The badge may already hold a count, so the check is relative, with a hidden badge read
        // as 0: a badge of 3 must become 4.
        int before = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
        RongIMClient.getInstance().deliverIncomingMessage(Conversation.ConversationType.PRIVATE, "a201", "a201", TextMessage.obtain("您几点方便？"));
        Screens.await(() -> String.valueOf(before + 1).contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
        // The failure message adds the earlier count and the IM client's unread total for private
        // and system chats.
        assertEquals(before + " " + RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM), String.valueOf(before + 1), badge.getText().toString());
        chat.destroy();
    }

    /** Cards from an agent render, and a tap opens what they name: the house, the news, the report; an invite answers with an application. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void cardsRenderAndOpenTheirTargets() throws Exception {
        // The tall screen from the qualifiers lets all four delivered cards be laid out at once.
        MainActivity main = SignedInForTests.main();
        Application app = RuntimeEnvironment.getApplication();
        // No house is passed, so no card is sent on opening and only the delivered ones appear.
        ActivityController<ConversationActivity> chat = open(main, "a202", "李秀兰", null);
        View screen = chat.get().getWindow().getDecorView();
        // Four cards arrive from agent a202, each a different message type.
        deliver(new HouseDetailMessage("h1002", "1", "出售房源", "朝阳公园小区", "3室2厅2卫 128平", "980万", null, "", "bj", "1"));
        deliver(new NewsMessage("朝阳区新盘入市", "本周朝阳区两盘开盘", "", "", "http://news.example/1.html", "1765600000", "bj", "", ""));
        // The invite and report cards are built from JSON bytes; both name community c301.
        deliver(new CommunityInviteMessage("{\"lj_id\":\"c301\",\"mf_id\":\"m301\",\"community_name\":\"朝阳公园小区\",\"citycode\":\"bj\",\"content\":\"邀请您申请评测报告\"}".getBytes(StandardCharsets.UTF_8)));
        deliver(new CommunityReportMessage("{\"lj_id\":\"c301\",\"mf_id\":\"m301\",\"community_name\":\"朝阳公园小区\",\"citycode\":\"bj\",\"pdfurl\":\"http://report.example/c301.pdf\",\"text\":\"朝阳公园小区评测报告\"}".getBytes(StandardCharsets.UTF_8)));
        // The invite card shows 邀请申请小区评测报告, not the text of its content field.
        Screens.await(() -> Screens.texts(screen).containsAll(java.util.Arrays.asList("朝阳公园小区", "朝阳区新盘入市", "朝阳公园小区评测报告", "邀请申请小区评测报告")));
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).containsAll(java.util.Arrays.asList("朝阳公园小区", "朝阳区新盘入市", "朝阳公园小区评测报告", "邀请申请小区评测报告")));

        // Tapping the house card starts the house detail screen with the card's id under houseid.
        clickable(Screens.shown(screen, "朝阳公园小区")).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("h1002", opened.getStringExtra("houseid"));
        // The news card is tapped through its read-all view; the page it starts gets the article
        // address under houseurl.
        chat.get().findViewById(R.id.item_news_message_readAll).performClick();
        assertEquals("http://news.example/1.html", shadowOf(app).getNextStartedActivity().getStringExtra("houseurl"));
        // The report card passes its pdf address under url.
        clickable(Screens.shown(screen, "朝阳公园小区评测报告")).performClick();
        assertEquals("http://report.example/c301.pdf", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // Tapping the invite keeps the chat open and sends an application back, whose lj_id is the
        // invite's community.
        clickable(Screens.shown(screen, "邀请申请小区评测报告")).performClick();
        Screens.settle();
        java.util.List<Message> messages = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "a202");
        Message last = messages.get(messages.size() - 1);
        assertTrue(last.getContent() instanceof CommunityApplyMessage);
        assertEquals("c301", ((CommunityApplyMessage) last.getContent()).getLj_id());
        chat.pause().stop().destroy();
    }

    /** Another chat, asked for while a chat is on top, replaces it. */
    @Test
    public void newIntentForAnotherTargetOpensThatChat() throws Exception {
        MainActivity main = SignedInForTests.main();
        ActivityController<ConversationActivity> chat = open(main, "r301", "望京花园小区专家", null);
        View screen = chat.get().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("望京花园小区专家")));
        // The same activity receives the new intent, and screen is still its window, so the texts
        // checked are the replaced chat's.
        chat.newIntent(new Intent(main, ConversationActivity.class).putExtra("targetId", "feedback").putExtra("title", "意见反馈"));
        Screens.settle();
        assertTrue(Screens.texts(screen).toString(), Screens.await(() -> Screens.texts(screen).contains("意见反馈")));
        // The feedback chat shows no expert header.
        assertEquals(View.GONE, chat.get().findViewById(R.id.expert_header_lay).getVisibility());
        ConversationFragment fragment = (ConversationFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.im_layout);
        // The fragment's uri carries the new target, so the conversation itself changed, not only
        // the title.
        assertEquals("feedback", fragment.getUri().getQueryParameter("targetId"));
        chat.pause().stop().destroy();
    }

    /** Opens the chat with the intent RongCloudManager.startConversationWithHouse builds. */
    private static ActivityController<ConversationActivity> open(MainActivity main, String agent, String title, HouseBean house) {
        Intent intent = new Intent(main, ConversationActivity.class);
        intent.putExtra("targetId", agent);
        intent.putExtra("defaultMsg", "");
        intent.putExtra("sendMsg", "");
        intent.putExtra("houseBean", house);
        intent.putExtra("title", title);
        // visible() attaches the window so views are laid out, found on screen and clickable.
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().visible();
        Screens.settle();
        return chat;
    }

    /**
     * Delivers from a202 into the a202 chat, the one the card test opens.
     */
    private static void deliver(io.rong.imlib.model.MessageContent content) {
        RongIMClient.getInstance().deliverIncomingMessage(Conversation.ConversationType.PRIVATE, "a202", "a202", content);
    }

    /**
     * Climbs from a found view to the nearest ancestor with a click listener, the view that
     * handles the tap.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

}
