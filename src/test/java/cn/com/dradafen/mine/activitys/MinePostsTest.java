/*
 * Checks, for a signed-in user, the screens listing their questions, circles, topics, replies, and
 * the comments and answers they received. Each check looks the expected text up in the screen's
 * view tree. The @Before step starts the servers and saves user u1, and the @After step clears the
 * saved user. So each test starts signed in as u1 and leaves no sign-in behind.
 */
package cn.com.dradafen.mine.activitys;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.circle.fragment.MyTopicListFragment;
import cn.com.dradafen.utils.UserManager;

/** What the signed-in user wrote and what others wrote back: each list comes from the server for that user. */
@RunWith(RobolectricTestRunner.class)
public class MinePostsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Screens.servers();
        UserInfoBean user = new UserInfoBean();
        user.setToken("u1");
        user.setPuid("u1");
        // Token and puid are both u1, so requests made by the screens below are answered with u1's
        // data.
        UserManager.saveUserInfo(app, user);
    }

    @After
    public void signOut() {
        UserManager.clear(app);
    }

    @Test
    public void myQuestionsCirclesAndTopics() throws Exception {
        assertNotNull(shown(MineQuestionActivity.class, "公积金贷款能贷多少"));
        assertNotNull(Screens.find(Screens.homeIcon("我的圈子").getWindow().getDecorView(), "公园大道业主圈"));
        // The topic list fragment is hosted in a bare FragmentActivity here. commitNow adds it at
        // once, so its view exists when the search below runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyTopicListFragment.newInstance()).commitNow();
        assertNotNull(Screens.find(host.getWindow().getDecorView(), "买房前要看哪些"));
    }

    @Test
    public void myRepliesAndTheCommentsAndAnswersIGot() throws Exception {
        // a comment of 老李 on my topic; the newest answer to my question
        assertNotNull(shown(MessageCommentActivity.class, "先看地段再看户型"));
        assertNotNull(shown(MessageQuestionActivity.class, "还要看你的年龄和还款年限"));
        // 老李's own replies, as he sees them from the home tab
        UserInfoBean li = new UserInfoBean();
        li.setToken("u2");
        li.setPuid("u2");
        // Saving u2 replaces u1 as the signed-in user, so the 我的回帖 screen opened next loads u2's
        // replies; signOut still clears it afterwards.
        UserManager.saveUserInfo(app, li);
        assertNotNull(Screens.find(Screens.homeIcon("我的回帖").getWindow().getDecorView(), "先看地段再看户型"));
    }

    /**
     * Opens the screen and searches its decor view for the text. Callers pass the result to
     * assertNotNull.
     */
    private View shown(Class<? extends Activity> screen, String text) throws Exception {
        return Screens.find(Screens.open(new Intent(app, screen)).getWindow().getDecorView(), text);
    }
}
