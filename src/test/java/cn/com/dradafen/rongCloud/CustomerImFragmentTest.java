/*
 * Checks the message tab and chat screens on a MainActivity signed in through SignedInForTests,
 * feeding in messages with deliverIncomingMessage. One test covers pinned system rows, the unread
 * badge and opening the ask row. Another deletes the recommend row and then signals a sign-in on
 * another device. A third opens a private chat and the feedback chat and sends a message there.
 * Rows are located by target id in the adapter of the first ListView under the tab's content,
 * which find returns.
 */
package cn.com.dradafen.rongCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.mine.activitys.MessageQuestionActivity;
import cn.com.dradafen.rongCloud.activity.ConversationActivity;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class CustomerImFragmentTest {

    /** The message tab lists the pinned ask and comment conversations first, counts what arrived, and opens a tapped one. */
    @Test
    public void messageTabListsSystemConversations() throws Exception {
        MainActivity main = SignedInForTests.main();
        android.widget.TextView badge = main.findViewById(R.id.iv_main_im_unread_count);
        // A hidden badge counts as 0, otherwise its number is read, so later checks add to
        // whatever the sign-in already left unread.
        int before = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
        // the server pushes a recommendation, and a business message saying a question got an answer
        RongIMClient.getInstance().deliverIncomingMessage(Conversation.ConversationType.SYSTEM, RongCloudManager.recommendTargetId,
                RongCloudManager.recommendTargetId, TextMessage.obtain("望京花园 新上房源 3 套"));
        TextMessage answered = TextMessage.obtain("有人回答了");
        // With this extra, the business message is expected to surface on the ask row as "问答:
        // 您发的提问有新的回答了", checked below.
        answered.setExtra("{\"message_tag\":\"2\"}");
        RongIMClient.getInstance().deliverIncomingMessage(Conversation.ConversationType.SYSTEM, RongCloudManager.bizTargetId,
                RongCloudManager.bizTargetId, answered);
        Screens.settle();

        main.findViewById(R.id.main_chat_rb).performClick();
        Screens.settle();
        // the status line is the empty state's: with the list shown it is hidden, not left under the list outside the window
        assertFalse(main.findViewById(R.id.tv_customer_im_msg).isShown());
        ListView list = find(main.findViewById(R.id.layout_customer_im_content));
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("问答", "评论", "业务消息", "好房推荐")));
        java.util.Set<String> pinned = new java.util.HashSet<>();
        // The first two rows must be the ask and comment conversations in either order, so their
        // ids are compared as sets.
        for (int i = 0; i < 2; i++) {
            pinned.add(((io.rong.imkit.model.UIConversation) list.getAdapter().getItem(i)).getConversationTargetId());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(RongCloudManager.askTargetId, RongCloudManager.commentTargetId)), pinned);
        assertTrue(texts.toString(), texts.contains("问答: 您发的提问有新的回答了"));
        // Two messages were delivered, so the badge reads before plus 2; for example, 3 becomes 5.
        assertEquals(String.valueOf(before + 2), badge.getText().toString());

        int ask = 0;
        // Walks adapter rows until the one whose target id is the ask conversation's.
        while (!RongCloudManager.askTargetId.equals(((io.rong.imkit.model.UIConversation) list.getAdapter().getItem(ask)).getConversationTargetId())) {
            ask++;
        }
        list.performItemClick(list.getChildAt(ask), ask, ask);
        assertEquals(MessageQuestionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.settle();
        // Opening the ask conversation reads its one unread message, so the badge drops from
        // before plus 2 to before plus 1.
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
    }

    /** Long-pressing the recommend conversation asks, then deletes it; a sign-in on another device shows the kicked-offline dialog and signs the user out. */
    @Test
    public void deleteRecommendAndKickedOffline() throws Exception {
        MainActivity main = SignedInForTests.main();
        RongIMClient.getInstance().deliverIncomingMessage(Conversation.ConversationType.SYSTEM, RongCloudManager.recommendTargetId,
                RongCloudManager.recommendTargetId, TextMessage.obtain("来广营小区 新上房源 1 套"));
        main.findViewById(R.id.main_chat_rb).performClick();
        Screens.settle();
        ListView list = find(main.findViewById(R.id.layout_customer_im_content));
        int recommend = 0;
        while (!RongCloudManager.recommendTargetId.equals(((io.rong.imkit.model.UIConversation) list.getAdapter().getItem(recommend)).getConversationTargetId())) {
            recommend++;
        }
        // Calls the list's long-click listener directly with that row's view and position, as a
        // long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(recommend), recommend, recommend);
        Screens.settle();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除会话[好房推荐]?", ((android.widget.TextView) ask.findViewById(R.id.tv_alert_dialog_message)).getText().toString());
        ask.findViewById(R.id.btn_alert_dialog_ok).performClick();
        Screens.settle();
        // After the dialog's OK, the IM client no longer returns the recommend conversation at
        // all, besides its row leaving the list.
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.SYSTEM, RongCloudManager.recommendTargetId));
        assertFalse(Screens.texts(list).contains("好房推荐"));

        // Setting the connection status to kicked-offline-by-another-client should bring up the
        // dialog and sign the user out.
        RongIMClient.getInstance().setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        Screens.settle();
        android.app.Dialog kicked = ShadowDialog.getLatestDialog();
        assertTrue(kicked.isShowing());
        assertTrue(((android.widget.TextView) kicked.findViewById(R.id.tv_alert_dialog_message)).getText().toString().startsWith("您的账号已于其他设备登陆"));
        assertFalse(main.isLoggedIn());
    }

    /** The kit opens chats by their rong:// address: a tapped chat row, and the Mine tab's 意见反馈, reach the chat screen. */
    @Test
    public void chatRowAndFeedbackOpenTheChatScreen() throws Exception {
        MainActivity main = SignedInForTests.main();
        RongIMClient.getInstance().deliverIncomingMessage(Conversation.ConversationType.PRIVATE, "a201", "a201", TextMessage.obtain("周末可以看房"));
        main.findViewById(R.id.main_chat_rb).performClick();
        Screens.settle();
        ListView list = find(main.findViewById(R.id.layout_customer_im_content));
        int row = 0;
        while (!"a201".equals(((io.rong.imkit.model.UIConversation) list.getAdapter().getItem(row)).getConversationTargetId())) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        android.app.Activity chat = Screens.next(main);
        assertEquals(ConversationActivity.class, chat.getClass());
        assertTrue(Screens.find(chat.getWindow().getDecorView(), "周末可以看房") != null);

        main.findViewById(R.id.main_mine_rb).performClick();
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "意见反馈"));
        android.app.Activity feedback = Screens.next(main);
        assertEquals(ConversationActivity.class, feedback.getClass());
        assertTrue(Screens.find(feedback.getWindow().getDecorView(), "提交你的反馈意见，我们将为你不断改进！") != null);
        // what the signed-in user writes there reaches the server, not 发送失败
        ConversationFragment fragment = (ConversationFragment) ((ConversationActivity) feedback).getSupportFragmentManager().findFragmentById(R.id.im_layout);
        fragment.getRongExtension().getInputEditText().setText("地图找房很好用");
        Screens.shown(feedback.getWindow().getDecorView(), "发送").performClick();
        JSONArray sent = AppServer.data("chat").getJSONArray("sent");
        // Each check reads the last entry of the chat data set's sent array and passes once its
        // content.value equals the typed text.
        assertTrue(Screens.await(() -> !sent.isEmpty() && "地图找房很好用".equals(sent.getJSONObject(sent.size() - 1).getJSONObject("content").getString("value"))));
        assertTrue(Screens.find(feedback.getWindow().getDecorView(), "地图找房很好用") != null);
        assertFalse(Screens.texts(feedback.getWindow().getDecorView()).contains("发送失败"));
    }

    /**
     * Searches depth-first in child order, checking the root itself first. It returns the first
     * ListView found, or null when there is none.
     */
    private static ListView find(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
