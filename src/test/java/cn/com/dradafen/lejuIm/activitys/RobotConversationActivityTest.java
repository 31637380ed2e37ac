package cn.com.dradafen.lejuIm.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imservice.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.im.ImManagerTest;
import cn.com.dradafen.rongCloud.SignedInForTests;

/** The community robot chat of the app's own IM library. */
@RunWith(RobolectricTestRunner.class)
public class RobotConversationActivityTest {
    static final String ROBOT = "900001";

    /** Signs in, opens a community page and its robot button; returns the robot chat. */
    static Activity robotChat() throws Exception {
        ImManagerTest.session();
        SignedInForTests.main();
        assertTrue(Screens.await(ImCore::isConnected));
        Activity community = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("sina_id", "bj-c1"));
        View robot = community.findViewById(R.id.iv_community_robot);
        assertTrue(Screens.await(robot::hasOnClickListeners));
        robot.performClick();
        Activity chat = Screens.next(community);
        assertEquals(RobotConversationActivity.class, chat.getClass());
        return chat;
    }

    /** The robot answers the community with its questions; tapping one sends it and the robot's answer appears. */
    @Test
    public void presetQuestionIsAnswered() throws Exception {
        Activity chat = robotChat();
        View root = chat.getWindow().getDecorView();
        TextView question = Screens.find(root, "小区的参考均价是多少？");
        assertNotNull(Screens.texts(root).toString(), question);
        // the robot's three questions are all laid out in its message
        assertNotNull(Screens.texts(root).toString(), Screens.find(root, "怎样联系小区的经纪人？"));
        ((View) question.getParent()).performClick();
        assertNotNull(Screens.texts(root).toString(), Screens.find(root, "小区页顶部的参考均价是上月成交的平均单价，下方的涨跌是与前一个月相比。"));
        ImServer.StoredMessage sent = ImServer.getInstance().getMessages().get(ImServer.getInstance().getMessages().size() - 2);
        assertEquals("100", sent.fromUid);
        assertTrue(sent.content, sent.content.contains("\"content\":\"小区的参考均价是多少？\"") && sent.content.contains("\"sinaid\":\"bj-c1\""));
    }

    /** A file the robot sends is downloaded when tapped and handed to a viewer app through the app's file provider. */
    @Test
    public void receivedFileOpensInAViewer() throws Exception {
        Activity chat = robotChat();
        String url = System.getProperty("app.server.url") + "upload/price.pdf";
        com.alibaba.fastjson.JSONObject kept = appserver.AppServer.data("upload").getJSONObject("pictures");
        synchronized (kept) {
            kept.put(url, java.util.Base64.getEncoder().encodeToString("%PDF-1.4".getBytes()));
        }
        com.alibaba.fastjson.JSONObject file = new com.alibaba.fastjson.JSONObject();
        file.put("name", "价格表.pdf");
        file.put("size", 8);
        file.put("fileUrl", url);
        ImServer.getInstance().deliver(ROBOT, "100", "LJ:FileMsg", file.toJSONString());
        TextView name = Screens.find(chat.getWindow().getDecorView(), "价格表.pdf");
        assertNotNull(Screens.texts(chat.getWindow().getDecorView()).toString(), name);
        // the first tap downloads it; once it is kept, a tap opens it
        ((View) name.getParent()).performClick();
        assertTrue(Screens.await(() -> new java.io.File(chat.getCacheDir(), "价格表.pdf").length() == 8));
        Screens.settle();
        ((View) name.getParent()).performClick();
        // the chat asked for its permissions when it opened: the viewer is the activity started after that
        Intent[] viewer = new Intent[1];
        assertTrue(Screens.await(() -> (viewer[0] = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(viewer[0].getAction())));
        assertEquals("content", viewer[0].getData().getScheme());
    }
}
