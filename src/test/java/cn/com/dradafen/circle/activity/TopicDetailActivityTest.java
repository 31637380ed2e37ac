package cn.com.dradafen.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.utils.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TopicDetailActivityTest {
    @Before
    public void setUp() {
        Screens.servers();
        UserInfoBean user = new UserInfoBean();
        user.setToken("token-1");
        user.setUsername("用户1");
        user.setRole(1);
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        AppServer.data("mine").getJSONObject("sessions").put("token-1", "u1001");
    }

    @After
    public void signOut() {
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until {@code root} shows {@code text}; prints what it shows when it does not. */
    static boolean shows(View root, String text) {
        boolean shown = Screens.await(() -> Screens.shown(root, text) != null);
        if (!shown) {
            System.out.println("not shown: " + text + " in " + Screens.texts(root));
        }
        return shown;
    }

    /** Waits until a text shown under {@code root} holds {@code part} (replies show with their authors). */
    static boolean mentions(View root, String part) {
        return Screens.await(() -> Screens.texts(root).stream().anyMatch(text -> text.contains(part)));
    }

    /** The row of the list that holds the text, as the adapter laid it out. */
    private static View row(View text) {
        View view = text;
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Activity topic(String tid) throws ClassNotFoundException {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("tid", tid));
    }

    private static JSONArray comments(String tid) {
        return AppServer.data("topic").getJSONObject("comments").getJSONArray(tid);
    }

    /** The replies the server keeps under comment {@code cid} of topic t1, as JSON. */
    private static String replies(String cid) {
        for (Object comment : comments("t1")) {
            if (cid.equals(((JSONObject) comment).getString("cid"))) {
                return ((JSONObject) comment).getJSONArray("comment_reply").toJSONString();
            }
        }
        return "";
    }

    @Test
    public void commentsRepliesAndLikes() throws Exception {
        Activity detail = topic("t1");
        assertTrue(shows(root(detail), "先看地段再看户型"));
        assertTrue(mentions(root(detail), "同意，还有学区"));
        // like the comment: the server counts it and the row shows the new count
        View comment = row(Screens.shown(root(detail), "先看地段再看户型"));
        comment.findViewById(R.id.comment_thumb_tv).performClick();
        assertTrue(Screens.await(() -> "3".equals(((TextView) row(Screens.shown(root(detail), "先看地段再看户型")).findViewById(R.id.comment_thumb_tv)).getText().toString())));
        assertEquals("3", comments("t1").getJSONObject(0).getString("praise"));
        // a new comment goes to the server and to the top of the list
        ((EditText) detail.findViewById(R.id.topic_comment_et)).setText("地铁也要看");
        detail.findViewById(R.id.topic_comment_commit_tv).performClick();
        assertTrue(Screens.eventually(() -> comments("t1").toJSONString().contains("\"地铁也要看\"")));
        assertTrue(Screens.await(() -> ((EditText) detail.findViewById(R.id.topic_comment_et)).length() == 0
                && Screens.texts(root(detail)).contains("地铁也要看")));
        // under the signed-in user's name
        assertTrue(Screens.texts(row(Screens.shown(root(detail), "地铁也要看"))).contains("张先生"));
        // the title bar's more button shows its picture: its menu's 举报 reports the topic; back closes the topic
        ImageView more = detail.findViewById(R.id.topic_more_iv);
        assertTrue(Screens.pictured(more));
        Screens.tap(more);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        assertEquals("t1", shadowOf(detail).getNextStartedActivity().getStringExtra("relationid"));
        ImageView back = detail.findViewById(R.id.topic_back_iv);
        assertTrue(Screens.pictured(back));
        Screens.tap(back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void reportACommentWithOneReason() throws Exception {
        Activity detail = topic("t1");
        assertTrue(shows(root(detail), "先看地段再看户型"));
        // the topic's own more button (beside its author) shows and offers to report the topic
        ImageView topicMore = detail.findViewById(R.id.base_msg_complaints_iv);
        assertTrue(Screens.pictured(topicMore));
        topicMore.performClick();
        Screens.tap(Screens.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        assertEquals("t1", shadowOf(detail).getNextStartedActivity().getStringExtra("relationid"));
        row(Screens.shown(root(detail), "先看地段再看户型")).performClick();
        Screens.tap(Screens.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        Activity report = Screens.next(detail);
        assertTrue(Screens.await(() -> Screens.shown(root(report), "其他") != null));
        // the last choice is the only one kept
        row(Screens.shown(root(report), "其他")).performClick();
        row(Screens.shown(root(report), "色情低俗")).performClick();
        assertTrue(Screens.await(() -> ((CheckBox) row(Screens.shown(root(report), "色情低俗")).findViewById(R.id.cb_report)).isChecked()
                && !((CheckBox) row(Screens.shown(root(report), "其他")).findViewById(R.id.cb_report)).isChecked()));
        report.findViewById(R.id.tv_report).performClick();
        assertTrue(Screens.await(report::isFinishing));
        JSONObject kept = AppServer.data("topic").getJSONArray("reports").getJSONObject(0);
        assertEquals("2", kept.getString("category"));
        assertEquals("u2", kept.getString("puid"));
    }

    @Test
    public void replyThenDeleteItInTheCommentsDetail() throws Exception {
        Activity detail = topic("t1");
        assertTrue(shows(root(detail), "先看地段再看户型"));
        row(Screens.shown(root(detail), "先看地段再看户型")).findViewById(R.id.comment_more_child_tv).performClick();
        Activity replies = Screens.next(detail);
        assertTrue(Screens.await(() -> Screens.shown(root(replies), "同意，还有学区") != null));
        ((EditText) replies.findViewById(R.id.et_reply)).setText("还要看物业");
        replies.findViewById(R.id.tv_post).performClick();
        assertTrue(Screens.eventually(() -> replies("c1").contains("\"还要看物业\"")));
        assertTrue(Screens.await(() -> ((EditText) replies.findViewById(R.id.et_reply)).length() == 0
                && Screens.shown(root(replies), "还要看物业") != null));
        // the topic screen shows the reply that came through the event
        assertTrue(mentions(root(detail), "还要看物业"));
        // delete my reply: its menu offers 删除
        row(Screens.shown(root(replies), "还要看物业")).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        Screens.tap(Screens.shown(menu.getWindow().getDecorView(), "删除"));
        assertTrue(Screens.await(() -> Screens.shown(root(replies), "还要看物业") == null));
        assertTrue(Screens.eventually(() -> !replies("c1").contains("\"还要看物业\"")));
    }

    @Test
    public void replyFromTheReplyScreen() throws Exception {
        Activity reply = Screens.open(new Intent(RuntimeEnvironment.getApplication(), TopicReplyActivity.class).putExtra("tid", "t2"));
        ((EditText) reply.findViewById(R.id.topic_reply_et)).setText("值得");
        reply.findViewById(R.id.send_reply_tv).performClick();
        assertTrue(Screens.await(reply::isFinishing));
        assertEquals("值得", comments("t2").getJSONObject(0).getString("content"));
        // its back button shows its picture and closes it
        Activity again = Screens.open(new Intent(RuntimeEnvironment.getApplication(), TopicReplyActivity.class).putExtra("tid", "t2"));
        ImageView back = again.findViewById(R.id.back_iv);
        assertTrue(Screens.pictured(back));
        Screens.tap(back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void moreMenuOfATopicNotLoaded() throws Exception {
        // a topic the server no longer has (its detail never comes in): the more menu still opens
        Activity detail = topic("t404");
        detail.findViewById(R.id.topic_more_iv).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.find(menu, "举报") != null);
        assertTrue(Screens.shown(menu, "删除") == null);
    }
}
