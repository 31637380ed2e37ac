/*
 * Tests the follows-and-favourites screen. The first test maps a token to user "u1001" on the
 * server and makes five follow requests through ServiceApi.collectFavorite, waiting until all five
 * succeed. It then checks the count on the Mine tab and opens the screen from there. It walks each
 * tab's list, unfollows the community, and opens the screen afresh to show the server dropped it.
 * The other two tests recreate the activity, as a rotation does. They count the fragments that are
 * not hidden, in the screen's frame or inside the follows tab, to show no list is added over the
 * restored one.
 */
package cn.com.dradafen.mine.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.attention.FollowListFragment;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.HttpClient;

/** 关注·收藏 as the Mine tab opens it: what the signed-in user follows and who follows them, from the server. */
@RunWith(RobolectricTestRunner.class)
public class MineAttentionActivityTest {
    @Test
    public void myFollowsAndFansAreListedAndUnfollowingDropsOne() throws Exception {
        Screens.servers();
        Context app = RuntimeEnvironment.getApplication();
        AppServer.data("mine").getJSONObject("sessions").put("token-follows", "u1001");
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setToken("token-follows");
        UserManager.saveUserInfo(app, signedIn);
        // followed as the community, house, agent, user and topic (its author, agent 王经纪) screens do
        int[] kept = new int[1];
        // Each entry gives the id, a kind and a category, and each is added with "add".
        for (String[] follow : new String[][]{{"bj-c1", "base", "home"}, {"bj-s1", "base", "salehouse"}, {"a3001", "follow", "person"}, {"u1002", "follow", "person"}, {"a1", "follow", "person"}}) {
            ServiceApi.collectFavorite(app, follow[0], follow[1], follow[2], "add", new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    kept[0]++;
                }
            });
        }
        // The requests finish asynchronously, so the test waits until all five have succeeded.
        assertTrue(Screens.await(() -> kept[0] == 5));
        // the Mine tab counts what 我的关注 lists: the community, the agents and the user (the house is a 收藏)
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.main_mine_rb).performClick();
        TextView followed = main.findViewById(R.id.tv_attention);
        // The Mine tab loads its count from the server; on failure, the assertion message is the
        // text shown.
        assertTrue(followed.getText().toString(), Screens.await(() -> "4".contentEquals(followed.getText())));
        main.findViewById(R.id.ll_mine_attention).performClick();
        Activity attention = Screens.next(main);
        View root = attention.getWindow().getDecorView();

        assertNotNull(Screens.find(root, "朝阳公园小区"));
        // Switching a tab shows its list in the same window, so searching the whole decor view
        // finds it.
        attention.findViewById(R.id.rb_house).performClick();
        assertNotNull(Screens.find(root, "朝阳公园旁 两居室 南北通透"));
        attention.findViewById(R.id.rb_attention).performClick();
        assertNotNull(Screens.find(root, "周经纪"));
        assertNotNull(Screens.find(root, "王经纪"));
        attention.findViewById(R.id.rb_fans).performClick();
        // The fans tab lists those who follow the signed-in user, in the same window.
        assertNotNull("an agent who follows me", Screens.find(root, "周经纪"));

        attention.findViewById(R.id.rb_community).performClick();
        ((View) Screens.find(root, "取消收藏").getParent()).performClick();
        // Removal follows the server's answer, so this waits for the row to go.
        assertTrue(Screens.await(() -> Screens.find(root, "朝阳公园小区") == null));
        attention.finish();
        // A new screen loads its lists from the server, so the community's absence shows the
        // unfollow was kept and not only dropped from the old list.
        Activity reopened = Screens.open(new Intent(app, MineAttentionActivity.class));
        Screens.settle();
        assertTrue(Screens.find(reopened.getWindow().getDecorView(), "朝阳公园小区") == null);
        UserManager.clear(app);
    }

    /** Turned (the screen made again), 关注·收藏 shows the open tab's list once, not a new one over the old. */
    @Test
    public void aTurnedScreenShowsItsListOnce() throws Exception {
        Screens.servers();
        Context app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume with saved state; visible() attaches the window so
        // views lay out.
        ActivityController<MineAttentionActivity> screen = Robolectric.buildActivity(MineAttentionActivity.class, new Intent(app, MineAttentionActivity.class)).setup().visible();
        // Recreating destroys the activity and builds it again from its saved state; the fragment
        // manager restores the fragments it held.
        screen.recreate();
        Screens.frame();
        int shown = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            // Only fragments placed in attention_frame and not hidden are counted, so a restored
            // list plus a newly added one would give 2.
            if (fragment.getId() == R.id.attention_frame && !fragment.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    /** Turned with 关注 open, the screen is made again with the follows' tab and its list shown once. */
    @Test
    public void aTurnedScreenKeepsTheFollowsTab() throws Exception {
        Screens.servers();
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MineAttentionActivity> screen = Robolectric.buildActivity(MineAttentionActivity.class, new Intent(app, MineAttentionActivity.class)).setup().visible();
        screen.get().findViewById(R.id.rb_attention).performClick();
        Screens.frame();
        screen.recreate();
        Screens.frame();
        // The follows tab is looked up by its tag after recreation, so it must have been restored
        // under that same tag.
        Fragment follows = screen.get().getSupportFragmentManager().findFragmentByTag("attention2");
        assertTrue(follows instanceof FollowListFragment && !follows.isHidden());
        int shown = 0;
        // Each child list that is not hidden must be the followed-agents list, and exactly one may
        // be shown.
        for (Fragment list : follows.getChildFragmentManager().getFragments()) {
            if (!list.isHidden()) {
                assertEquals("followedagent", list.getArguments().getString("type"));
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
