package cn.com.dradafen.lejuIm.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.core.DataManager;
import com.ralsanex.imservice.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.im.ImManagerTest;
import cn.com.dradafen.rongCloud.SignedInForTests;

/** The robot chat of the app's own IM library: its history, page by page. */
@RunWith(RobolectricTestRunner.class)
public class RobotConversationHistoryTest {

    /** The robot's text message {@code text} to the signed-in user, sent while the user is away. */
    static long robotSays(String text) {
        com.alibaba.fastjson.JSONObject content = new com.alibaba.fastjson.JSONObject();
        content.put("content", text);
        return ImServer.getInstance().deliver(RobotConversationActivityTest.ROBOT, "100", "LJ:TxtMsg", content.toJSONString());
    }

    /** A long chat opened again after a restart shows the page kept; scrolling back loads the older page from the server. */
    @Test
    public void scrollingBackLoadsHistory() throws Exception {
        for (int i = 1; i <= 30; i++) {
            robotSays("第" + i + "条");
        }
        ImManagerTest.session();
        SignedInForTests.main();
        assertTrue(Screens.await(ImCore::isConnected));
        // the sign-in syncs the latest page of the chat into the database
        assertTrue(Screens.await(() -> DataManager.getMessageList(RobotConversationActivityTest.ROBOT).size() >= 20));
        assertEquals(20, DataManager.getMessageList(RobotConversationActivityTest.ROBOT).size());
        // the app starts again: its memory is gone, its database stays
        DataManager.clearAll();
        Activity chat = RobotConversationActivityTest.robotChat();
        RecyclerView list = chat.findViewById(R.id.conversation_rv);
        assertTrue(Screens.await(() -> list.getAdapter().getItemCount() >= 20));
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), list.getAdapter().getItemCount() < 30);
        // the list is upside down: its last position is the oldest message
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), Screens.await(() -> list.getAdapter().getItemCount() >= 32));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertNotNull(Screens.find(chat.getWindow().getDecorView(), "第1条"));
    }
}
