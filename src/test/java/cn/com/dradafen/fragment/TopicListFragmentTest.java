/*
 * Robolectric tests that host the topic feed fragment for one tab in a bare FragmentActivity, then
 * read both the on-screen texts and the feed adapter's data. They check the feed's order, a tap
 * into TopicDetailActivity, video playback, whether the follow button shows for the signed-in
 * user's own topic, paging, and a retry after a failed page. Each test builds its screen through
 * feed. The helpers row, recycler and adapter walk the view tree to reach the list and its rows.
 * The paging tests append topics to AppServer's topic data before the fragment is built.
 */
package cn.com.dradafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.circle.activity.TopicDetailActivity;
import cn.com.dradafen.circle.baseData.BaseDataAdapter;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.utils.UserManager;

/**
 * The tall default screen lets several rows lay out at once; feedPages and failedPageIsAskedAgain
 * override the height to control whether the end of the first page comes into view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TopicListFragmentTest {
    @Before
    public void setUp() {
        Screens.servers();
    }

    /**
     * Clears the user that ownTopicHasNoFollowButton saves, so later tests run signed out; JUnit
     * runs this even when a test fails.
     */
    @After
    public void signOut() {
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    /** A screen holding the feed tab {@code type} as the home tab builds it. */
    private static FragmentActivity feed(String type) {
        // setup().visible() takes the activity through create, start and resume and attaches its
        // window, so views get measured and isShown can return true.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow creates the fragment's views before feed returns; a plain commit would leave
        // the transaction pending on the main looper.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TopicListFragment.newInstance(type, "index", false)).commitNow();
        return host;
    }

    @Test
    public void feedShowsEachKindAndOpensATopic() throws Exception {
        FragmentActivity host = feed("recommend");
        View root = host.getWindow().getDecorView();
        assertTrue(shows(root, "买房前要看哪些"));
        // The adapter is read only after shows has seen a title, so its data has arrived by then.
        BaseDataAdapter adapter = adapter(root);
        // newest first: house (t3), news (t4), text (t1), text with images (t2)
        assertEquals("[3, 4, 0, 1]", types(adapter.getData()));
        Screens.tap(Screens.shown(root, "买房前要看哪些"));
        // The tap only records the intent; Screens.open below is what actually starts the detail
        // screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = Screens.open(started);
        assertTrue(Screens.await(() -> Screens.texts(detail.getWindow().getDecorView()).contains("先看地段再看户型")));
    }

    @Test
    public void videoItemPlaysAndOpensItsTopic() throws Exception {
        FragmentActivity host = feed("newest");
        View root = host.getWindow().getDecorView();
        assertTrue(shows(root, "带你看房"));
        View row = Screens.shown(root, "带你看房");
        // Climbs from the title text to the list's direct child, which is the item view, so the
        // next lookup finds this row's player and not another row's.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        StandardGSYVideoPlayer player = row.findViewById(R.id.video_item_player);
        assertTrue(player.isShown());
        player.getStartButton().performClick();
        // Playback state changes after the click rather than inside it, so the condition is
        // awaited instead of read once.
        assertTrue(Screens.await(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING));
        // its full-screen button shows and takes the video full screen
        assertTrue(Screens.pictured(player.getFullscreenButton()));
        player.getFullscreenButton().performClick();
        assertTrue(player.isIfCurrentIsFullscreen());
        Screens.tap(Screens.shown(root, "带你看房"));
        Intent started = shadowOf(host).getNextStartedActivity();
        // The tapped row hands its topic bean to the detail screen as a Serializable extra under
        // "topic"; its tid tells which row was opened.
        assertEquals("t5", ((BaseDataBean) started.getSerializableExtra("topic")).getTid());
        Activity detail = Screens.open(started);
        assertTrue(shows(detail.getWindow().getDecorView(), "三分钟看完一套三居"));
    }

    @Test
    public void ownTopicHasNoFollowButton() throws Exception {
        // The user is saved before feed runs, so the rows are bound while this user is signed in.
        UserInfoBean user = new UserInfoBean();
        user.setToken("u1");
        user.setUsername("小王");
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        FragmentActivity host = feed("recommend");
        View root = host.getWindow().getDecorView();
        assertTrue(shows(root, "学区房值得买吗"));
        // t1 is the signed-in user's own topic: no follow button there; t2's author can be followed
        assertTrue(row(Screens.shown(root, "学区房值得买吗")).findViewById(R.id.base_msg_follow_tv).isShown());
        assertTrue(!row(Screens.shown(root, "买房前要看哪些")).findViewById(R.id.base_msg_follow_tv).isShown());
    }

    /** The row of the feed that holds {@code text}. */
    private static View row(View text) {
        // Precondition: text lies inside the RecyclerView; otherwise the climb reaches the decor
        // view, whose parent is not a View, and the cast throws ClassCastException.
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * A 6000dp screen shows the whole first page, so its end is on screen at once and the next
     * page is requested without scrolling.
     */
    @Test
    @Config(qualifiers = "w360dp-h6000dp")
    public void feedPages() throws Exception {
        // Twelve topics tagged only with the "paging" tab are appended, which gives that tab's
        // feed exactly these twelve.
        JSONArray topics = AppServer.data("topic").getJSONArray("topics");
        for (int i = 1; i <= 12; i++) {
            JSONObject topic = JSONObject.parseObject("{\"type\":\"0\",\"tabs\":[\"paging\"],\"praise\":\"0\",\"comment\":\"0\",\"tag\":[],"
                    + "\"user\":{\"puid\":\"u9\",\"username\":\"翻页\"}}");
            topic.put("tid", "p" + i);
            topic.put("title", "第" + i + "条");
            topic.put("txt", "内容" + i);
            // ctime rises with i, so p12 is the newest and p1 the oldest; with newest first, p1
            // ends up at index 11.
            topic.put("ctime", String.valueOf(1765000000 + i));
            topics.add(topic);
        }
        FragmentActivity host = feed("paging");
        View root = host.getWindow().getDecorView();
        // the first page fills the screen; its end asks for the next one
        assertTrue(Screens.await(() -> adapter(root) != null && adapter(root).getData().size() == 12));
        assertEquals("第1条", adapter(root).getData().get(11).getTitle());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void failedPageIsAskedAgain() throws Exception {
        JSONArray topics = AppServer.data("topic").getJSONArray("topics");
        for (int i = 1; i <= 12; i++) {
            JSONObject topic = JSONObject.parseObject("{\"type\":\"0\",\"tabs\":[\"retry\"],\"praise\":\"0\",\"comment\":\"0\",\"tag\":[],"
                    + "\"user\":{\"puid\":\"u9\",\"username\":\"重试\"}}");
            topic.put("tid", "r" + i);
            topic.put("title", "重试第" + i + "条");
            topic.put("txt", "内容" + i);
            topic.put("ctime", String.valueOf(1765000000 + i));
            topics.add(topic);
        }
        FragmentActivity host = feed("retry");
        View root = host.getWindow().getDecorView();
        assertTrue(Screens.await(() -> adapter(root) != null && adapter(root).getData().size() == 10));
        // the connection drops while the next page is asked for, and comes back before the retry
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that it can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Scrolling to the last item reaches the end of the page, which asks for the next page
        // while there is no network.
        recycler(root).scrollToPosition(adapter(root).getItemCount() - 1);
        TextView retry = Screens.find(root, "加载失败，请点我重试");
        assertTrue(retry != null);
        // The network is restored before the tap, so the retried request can succeed.
        shadowOf(cm).setActiveNetworkInfo(network);
        Screens.tap(retry);
        // 10 + 2 = 12 once the retried page arrives; index 11 is r1, the oldest topic.
        assertTrue(Screens.await(() -> adapter(root).getData().size() == 12));
        assertEquals("重试第1条", adapter(root).getData().get(11).getTitle());
    }

    /** Waits until {@code root} shows {@code text}; prints what it shows when it does not. */
    static boolean shows(View root, String text) {
        // Printing the texts on failure shows what the screen held instead; the boolean goes to
        // the caller's assertTrue.
        boolean shown = Screens.await(() -> Screens.texts(root).contains(text));
        if (!shown) {
            System.out.println("not shown: " + text + " in " + Screens.texts(root));
        }
        return shown;
    }

    private static String types(List<BaseDataBean> beans) {
        StringBuilder out = new StringBuilder("[");
        for (BaseDataBean bean : beans) {
            // The separator is added only once out holds more than "[", so the first type gets no
            // comma; an empty list gives "[]".
            out.append(out.length() > 1 ? ", " : "").append(bean.getType());
        }
        return out.append("]").toString();
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is a BaseDataAdapter. Any other
     * RecyclerView is searched through but not returned. The result is null while no such list
     * exists.
     */
    private static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof BaseDataAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BaseDataAdapter adapter(View root) {
        RecyclerView list = recycler(root);
        // Null while the list is not there yet, which is why the await conditions check
        // adapter(root) != null before reading its data.
        return list == null ? null : (BaseDataAdapter) list.getAdapter();
    }
}
