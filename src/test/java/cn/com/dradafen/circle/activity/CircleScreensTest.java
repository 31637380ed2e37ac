/*
 * Exercises the circle screens against the in-process AppServer. It covers the home list opening a
 * circle's detail with its gid, search narrowing the list by text, and the detail header scrolling
 * away on a small window. It also covers joining a circle, following a topic's author across a
 * fresh open, and the order label staying unchanged offline. A signed-in user saved in one test is
 * cleared after every test, so each test starts signed out.
 */
package cn.com.dradafen.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.utils.UserManager;

/**
 * All tests run on a tall 360x1400dp window except the one that overrides it with a 320x470dp
 * window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CircleScreensTest {
    /**
     * Resetting the servers before each test gives each test a fresh start.
     */
    @Before
    public void setUp() {
        Screens.servers();
    }

    /**
     * Only detailShowsTheCircleItsTopicsAndJoins saves a user, but clearing after every test keeps
     * later tests signed out whatever order they run in.
     */
    @After
    public void signOut() {
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void listOpensACircle() throws Exception {
        Activity list = Screens.homeIcon("圈子");
        // The list loads asynchronously, so the test waits for the first circle to show before
        // reading the other titles.
        assertTrue(Screens.await(() -> Screens.shown(root(list), "中关村租房") != null));
        assertTrue(Screens.texts(root(list)).contains("望京买房交流"));
        Screens.tap(Screens.shown(root(list), "望京买房交流"));
        // Tapping "望京买房交流" must start CircleDetailActivity with gid "g2".
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g2", detail.getStringExtra("gid"));
    }

    @Test
    public void searchFindsCirclesByText() throws Exception {
        // Setting the text triggers the search. The await below asks for results matching "租房"
        // that leave out "公园大道业主圈", so a list still showing the results for the empty text does
        // not pass.
        Activity search = Screens.open(intent(CircleSearchActivity.class));
        ((EditText) search.findViewById(R.id.circle_promotion_et)).setText("租房");
        // the circles found for the text, not those of the empty text before it
        assertTrue(Screens.await(() -> Screens.shown(root(search), "中关村租房") != null
                && Screens.shown(root(search), "公园大道业主圈") == null));
        Screens.tap(Screens.shown(root(search), "中关村租房"));
        // The tapped result must open its circle with gid "g3".
        assertEquals("g3", shadowOf(search).getNextStartedActivity().getStringExtra("gid"));
    }

    /** On the default window, scrolling the topics moves the header up: 我要提问 comes on screen, then the topics. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void detailScrollsToItsAskButtonAndTopics() throws Exception {
        // On this 320x470dp window, the ask button and the topic are not both on screen at first.
        Activity detail = Screens.open(intent(CircleDetailActivity.class).putExtra("gid", "g1"));
        assertTrue(Screens.await(() -> Screens.shown(root(detail), "买房前要看哪些") != null));
        View topic = Screens.shown(root(detail), "买房前要看哪些");
        View list = topic;
        // The loop climbs from the topic's text view to the RecyclerView that holds it, which is
        // the view that takes the nested scroll.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        View ask = detail.findViewById(R.id.rl_want_ask);
        // Each target gets at most 50 steps of 20px, which is 1000px, scrolled as a nested scroll
        // so the header moves as well. The ask button must come on screen first, then the topic,
        // continuing from where the first one stopped.
        for (View target : java.util.List.of(ask, topic)) {
            for (int i = 0; i < 50 && !Screens.onScreen(target); i++) {
                ((RecyclerView) list).nestedScrollBy(0, 20);
            }
            assertTrue(Screens.onScreen(target));
        }

        // a circle without a question block (g2): once its header has scrolled away, its tabs stay on screen and switch the topics
        Activity other = Screens.open(intent(CircleDetailActivity.class).putExtra("gid", "g2"));
        assertTrue(Screens.await(() -> Screens.shown(root(other), "带你看房") != null));
        View posts = Screens.shown(root(other), "带你看房");
        while (!(posts instanceof RecyclerView)) {
            posts = (View) posts.getParent();
        }
        // For g2 all 50 steps, 1000px, are taken without stopping, so the header has scrolled away
        // before the tabs are checked.
        for (int i = 0; i < 50; i++) {
            ((RecyclerView) posts).nestedScrollBy(0, 20);
        }
        // The search is limited to the tabs view, so a "房源" text elsewhere in the detail cannot be
        // picked.
        View houses = Screens.shown(other.findViewById(R.id.tabs), "房源");
        assertTrue(Screens.onScreen(houses));
        // (a tab reacts to clicks in its performClick, with no listener)
        ((View) houses.getParent()).performClick();
        // Clicking the tab's parent must move the pager to page index 2.
        assertEquals(2, ((ViewPager) other.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void detailShowsTheCircleItsTopicsAndJoins() throws Exception {
        // A user with token "token-1" and role 1 is saved locally, so the detail acts as signed in
        // for joining and following.
        UserInfoBean user = new UserInfoBean();
        user.setToken("token-1");
        user.setRole(1);
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        Activity detail = Screens.open(intent(CircleDetailActivity.class).putExtra("gid", "g1"));
        assertTrue(Screens.await(() -> Screens.shown(root(detail), "买房前要看哪些") != null));
        assertTrue(Screens.texts(root(detail)).contains("公园大道业主圈"));
        assertTrue(Screens.texts(root(detail)).contains("学区房值得买吗"));
        detail.findViewById(R.id.tv_add_circle).performClick();
        // Joining is judged by the server: the first group, g1, must come to have three followers.
        assertTrue(Screens.await(() -> AppServer.data("circle").getJSONArray("groups").getJSONObject(0).getJSONArray("followers").size() == 3));

        // a topic's author followed from the topic stays followed when the circle is opened afresh
        Screens.tap(Screens.shown(root(detail), "买房前要看哪些"));
        Activity topic = Screens.next(detail);
        // After the tap, the button must read "已关注" on this topic screen.
        Screens.tap(Screens.find(root(topic), "+ 关注"));
        assertTrue(Screens.find(root(topic), "已关注") != null);
        // A new detail activity for g1 is opened, so the follow state must come from the server
        // and not from the earlier screen.
        Activity again = Screens.open(intent(CircleDetailActivity.class).putExtra("gid", "g1"));
        assertTrue(Screens.await(() -> Screens.shown(root(again), "买房前要看哪些") != null));
        Screens.tap(Screens.shown(root(again), "买房前要看哪些"));
        Activity reopened = Screens.next(again);
        assertTrue(Screens.find(root(reopened), "已关注") != null);
        // (the server lives as long as the test run: the follow is taken back)
        Screens.tap(Screens.find(root(reopened), "已关注"));
        assertTrue(Screens.find(root(reopened), "+ 关注") != null);
    }

    /** Opened offline, the circles have no orders yet: tapping the order label leaves it as it is. */
    @Test
    public void theOrderLabelWaitsForTheOrders() throws Exception {
        // A null active network makes the app's connectivity checks see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity list = Screens.open(intent(CircleListActivity.class));
        Screens.frame();
        TextView order = list.findViewById(R.id.tv_order);
        // The label text is read before the click so it can be compared after the tap.
        CharSequence before = order.getText();
        order.performClick();
        Screens.frame();
        // Without loaded orders, the click leaves the text unchanged and the list stays open.
        assertEquals(before.toString(), order.getText().toString());
        assertTrue(!list.isFinishing());
    }
}
