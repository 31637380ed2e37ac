/*
 * Checks that a robot message delivered while the user is signed out reaches the device and is
 * marked read once the chat is opened. The message is delivered first, and only then is the
 * session added and the user signed in. That way the message arrives through the sync after
 * connecting rather than live. The test then follows the unread state through three places: the
 * library's count, the badge on the list row, and the server's read version for user "100" with
 * the robot.
 */
package cn.com.dradafen.lejuIm.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imservice.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.im.ImManagerTest;
import cn.com.dradafen.rongCloud.SignedInForTests;

/** The conversation list of the app's own IM library (opened from the message tab's title). */
@RunWith(RobolectricTestRunner.class)
public class LjConversationListActivityTest {

    /** A message that came while signed out counts as unread in the conversation list; opening the chat marks it read. */
    @Test
    public void openingTheChatMarksItRead() throws Exception {
        // The returned value is the server's version of this message; it is compared with the
        // server's read version once the chat is open.
        long version = RobotConversationHistoryTest.robotSays("您关注的小区有新房源");
        ImManagerTest.session();
        SignedInForTests.main();
        assertTrue(Screens.await(ImCore::isConnected));
        // the sync after connecting brings the message
        assertTrue(Screens.await(() -> ImCore.getUnreadCount() == 1));
        // The list opens only after the count has reached 1, so the badge reads a settled count.
        Activity conversations = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LjConversationListActivity.class));
        assertNotNull(Screens.texts(conversations.getWindow().getDecorView()).toString(), Screens.find(conversations.getWindow().getDecorView(), "您关注的小区有新房源"));
        assertEquals("1", ((TextView) conversations.findViewById(R.id.con_unread_tv)).getText().toString());
        conversations.<RecyclerView>findViewById(R.id.conversation_list).getChildAt(0).performClick();
        Activity chat = Screens.next(conversations);
        assertNotNull(Screens.find(chat.getWindow().getDecorView(), "您关注的小区有新房源"));
        // The chat reports reading by moving the server's read version up to the delivered
        // message's version; this waits until that report has arrived.
        assertTrue(Screens.await(() -> ImServer.getInstance().getReadVersion("100", RobotConversationActivityTest.ROBOT) == version));
        assertEquals(0, ImCore.getUnreadCount());
        // The badge changes after the count does, so this waits for it to hide rather than
        // checking once.
        assertTrue(Screens.await(() -> conversations.findViewById(R.id.con_unread_tv).getVisibility() != View.VISIBLE));
    }
}
