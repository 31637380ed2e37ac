/*
 * Exercises the question screens: the category list and detail page, keyword search, asking, the
 * agent-push screen, and paging with the banner. Asking covers the sign-in and role gates,
 * categories, a picture and a community pick. setUp starts the servers before each test and
 * signOut clears the saved user after it, so a test that needs a user calls signIn itself. Views
 * are found by their text through Screens. AppServer's data sets are read or changed directly, to
 * set up or check what the server keeps.
 */
package cn.com.dradafen.question.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.mine.activitys.MineQuestionActivity;
import cn.com.dradafen.mine.bean.MineQuestionBean;
import cn.com.dradafen.utils.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class QuestionScreensTest {
    @Before
    public void setUp() {
        Screens.servers();
    }

    @After
    public void signOut() {
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Saves a user whose token is "token-" plus the role and whose name is "用户" plus the role.
     * Going by the toasts below, role 2 is an agent who may not ask and role 1 may ask; signIn(1)
     * saves token-1.
     */
    private static void signIn(int role) {
        UserInfoBean user = new UserInfoBean();
        user.setToken("token-" + role);
        user.setUsername("用户" + role);
        user.setRole(role);
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void questionsByCategoryOpenAQuestion() throws Exception {
        Activity home = Screens.open(intent(InterlocutionActivity.class));
        assertTrue(Screens.await(() -> Screens.texts(root(home)).contains("外地户口能在北京买房吗")));
        List<String> shown = Screens.texts(root(home));
        // newest first, with the counts of the data set
        assertTrue(shown.indexOf("外地户口能在北京买房吗") < shown.indexOf("公积金贷款能贷多少"));
        assertTrue(shown.contains("4"));
        Screens.tap(Screens.shown(root(home), "公积金贷款能贷多少"));
        Activity detail = Screens.next(home);
        assertTrue(Screens.await(() -> Screens.texts(root(detail)).contains("按缴存额和余额算，一般最多一百二十万")));
        assertTrue(Screens.texts(root(detail)).contains("还要看你的年龄和还款年限"));
        // an answer's call and message buttons show their pictures: call dials its agent (王经纪), message asks for a sign-in
        View answer = (View) Screens.shown(root(detail), "按缴存额和余额算，一般最多一百二十万").getParent();
        ImageView call = answer.findViewById(R.id.iv_phone), message = answer.findViewById(R.id.iv_message);
        assertTrue(Screens.pictured(call) && Screens.pictured(message));
        Screens.tap(call);
        // getNextStartedActivity takes the dial intent off Robolectric's queue, so the next call
        // sees only the message tap's intent.
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
        Screens.tap(message);
        // Nobody is signed in at this point, so messaging an agent leads to the login screen.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // the category 贷款 keeps its questions only, answered or not
        Screens.tap(Screens.shown(root(home), "贷款"));
        assertTrue(Screens.await(() -> !Screens.texts(root(home)).contains("外地户口能在北京买房吗")));
        assertTrue(Screens.texts(root(home)).contains("商贷利率现在多少"));
        assertTrue(Screens.texts(root(home)).contains("公积金贷款能贷多少"));
        // back shows its picture and closes 问答
        ImageView back = home.findViewById(R.id.iv_back);
        assertTrue(Screens.pictured(back));
        Screens.tap(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchKeepsRecentKeywords() throws Exception {
        Activity search = Screens.open(intent(SearchQuestionActivity.class));
        EditText input = search.findViewById(R.id.et_search);
        input.setText("买房");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Screens.await(() -> Screens.texts(root(search)).contains("2025-12-14")));
        // A fresh search screen already shows the earlier keyword, so recent keywords outlive the
        // screen that searched.
        Activity again = Screens.open(intent(SearchQuestionActivity.class));
        assertTrue(Screens.texts(root(again)).contains("买房"));
        // back shows its picture and closes the search
        ImageView back = again.findViewById(R.id.iv_back);
        assertTrue(Screens.pictured(back));
        Screens.tap(back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void askingIsGatedAndStoresTheQuestion() throws Exception {
        Activity home = Screens.open(intent(InterlocutionActivity.class));
        Screens.settle();
        home.findViewById(R.id.tv_ask).performClick();
        // Signed out, asking opens the login screen instead of the ask screen.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        signIn(2);
        home.findViewById(R.id.tv_ask).performClick();
        // Role 2 is refused with a toast rather than sent to the ask screen.
        assertEquals("经纪人不能提问", ShadowToast.getTextOfLatestToast());
        // a user of the server's (张先生)
        AppServer.data("mine").getJSONObject("sessions").put("token-1", "u1001");
        signIn(1);
        home.findViewById(R.id.tv_ask).performClick();
        Activity ask = Screens.next(home);
        assertTrue(Screens.await(() -> Screens.shown(root(ask), "政策") != null));
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("限购政策什么时候放开");
        ((EditText) ask.findViewById(R.id.et_question)).setText("想在朝阳买第二套");
        Screens.shown(root(ask), "政策").performClick();
        ask.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.await(ask::isFinishing));
        Activity mine = Screens.open(intent(MineQuestionActivity.class));
        BaseQuickAdapter<?, ?> mineList = (BaseQuickAdapter<?, ?>) ((RecyclerView) mine.findViewById(R.id.rv_mine_question)).getAdapter();
        // Checks the adapter's data rather than shown text, so the new question counts even if its
        // row is outside the window.
        assertTrue(Screens.await(() -> mineList.getData().stream().anyMatch(q -> "限购政策什么时候放开".equals(((MineQuestionBean) q).getTitle()))));
        Activity list = Screens.open(intent(InterlocutionActivity.class));
        assertTrue(Screens.await(() -> Screens.texts(root(list)).contains("限购政策什么时候放开")));
        // it shows its asker by name
        Screens.tap(Screens.shown(root(list), "限购政策什么时候放开"));
        Activity detail = Screens.next(list);
        assertTrue(Screens.await(() -> Screens.texts(root(detail)).contains("张先生")));
    }

    @Test
    public void pushingEndsOnTheServersAgentCount() throws Exception {
        signIn(1);
        // The question starts from home with a pair of coordinates. After submitting, the push
        // screen opens, and its result must carry baidu_x back unchanged.
        Intent start = intent(AskQuestionActivity.class).putExtra("from", "home").putExtra("baidu_x", 116.48).putExtra("baidu_y", 39.94);
        Activity ask = Screens.open(start);
        assertTrue(Screens.await(() -> Screens.shown(root(ask), "贷款") != null));
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("公积金能提取吗");
        Screens.shown(root(ask), "贷款").performClick();
        ask.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.await(ask::isFinishing));
        Activity pushing = Screens.next(ask);
        assertTrue(Screens.texts(root(pushing)).contains("问题发给2名靠谱的经纪人"));
        // over the map, not pushed out of the window by it
        assertTrue(Screens.onScreen(Screens.shown(root(pushing), "问题发给2名靠谱的经纪人")));
        // the 15 s countdown closes the screen, handing back the place it showed
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(pushing.isFinishing());
        // A delta of 0 demands the exact value passed in the start intent.
        assertEquals(116.48, shadowOf(pushing).getResultIntent().getDoubleExtra("baidu_x", 0), 0);
    }

    @Test
    public void askingWithAPictureStoresTheUploadedPicture() throws Exception {
        signIn(1);
        Activity ask = Screens.open(intent(AskQuestionActivity.class));
        assertTrue(Screens.await(() -> Screens.shown(root(ask), "买卖") != null));
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("这个户型采光怎么样");
        Screens.shown(root(ask), "买卖").performClick();
        // the add cell opens the gallery, which hands back one photo
        ask.findViewById(R.id.layout_add_img).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setAndroidQToPath(photo.getPath());
        // Calling the picture selector's result listener directly hands the screen one photo, as
        // the gallery would. Both path fields are set, so the file is found whichever one the
        // screen reads.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        ask.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.await(ask::isFinishing));
        JSONObject kept = (JSONObject) AppServer.data("question").getJSONArray("questions").stream()
                .filter(q -> "这个户型采光怎么样".equals(((JSONObject) q).getString("title"))).findFirst().get();
        // The stored question's pic value must be a key among the uploaded pictures, which shows
        // the photo was uploaded and linked to the question.
        assertTrue(AppServer.data("upload").getJSONObject("pictures").containsKey(kept.getString("pic")));
    }

    @Test
    public void communityFoundBySearchIsKeptAmongRecentSearches() throws Exception {
        signIn(1);
        Activity ask = Screens.open(intent(AskQuestionActivity.class));
        Screens.tap(ask.findViewById(R.id.tv_select_community));
        // Robolectric records the community picker's intent but starts nothing, so the test opens
        // that intent itself.
        Intent pick = shadowOf(ask).getNextStartedActivity();
        Activity select = Screens.open(pick);
        ((EditText) select.findViewById(R.id.search_community_input_edit)).setText("朝阳");
        assertTrue(Screens.await(() -> Screens.shown(root(select), "朝阳门外大街小区") != null));
        // 望京花园 stays hidden, so the typed keyword filters the results.
        assertTrue(Screens.shown(root(select), "望京花园") == null);
        Screens.tap(Screens.shown(root(select), "朝阳门外大街小区"));
        assertTrue(select.isFinishing());
        // Robolectric does not route results between screens, so receiveResult hands the picker's
        // result code and intent to the ask screen by hand.
        shadowOf(ask).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("朝阳门外大街小区", ((TextView) ask.findViewById(R.id.tv_select_community)).getText().toString());
        // Reopening the picker with no keyword typed still shows the picked community, now among
        // recent searches.
        Activity again = Screens.open(pick);
        assertTrue(Screens.await(() -> Screens.shown(root(again), "朝阳门外大街小区") != null));
    }

    @Test
    public void bannerOpensItsQuestionAndTheListLoadsTheNextPage() throws Exception {
        JSONArray questions = AppServer.data("question").getJSONArray("questions");
        List<Object> older = new ArrayList<>();
        // Adds 11 unanswered questions in category 3, with ctime values 1700000001 to 1700000011
        // in order.
        for (int i = 1; i <= 11; i++) {
            older.add(JSONObject.parseObject("{\"id\":\"old" + i + "\",\"title\":\"旧问题" + i + "\",\"content\":\"\",\"user\":\"\","
                    + "\"asker\":\"\",\"category\":\"3\",\"child\":\"\",\"ctime\":" + (1700000000 + i) + ",\"answers\":[]}"));
        }
        questions.addAll(older);
        try {
            Activity home = Screens.open(intent(InterlocutionActivity.class));
            RecyclerView list = home.findViewById(R.id.rv_circle_list);
            // the second page comes when the list is scrolled to its end
            assertTrue(Screens.await(() -> {
                if (list.getAdapter() != null) {
                    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                }
                return list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 15;
            }));
            // the shown banner is question q1's
            androidx.viewpager.widget.ViewPager banner = home.findViewById(R.id.header_viewpager);
            for (int i = 0; i < banner.getChildCount(); i++) {
                // The banner page whose left edge equals the pager's scroll offset is the one in
                // view, and only that page is clicked.
                if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                    banner.getChildAt(i).performClick();
                }
            }
            Activity detail = Screens.next(home);
            assertTrue(Screens.await(() -> Screens.texts(root(detail)).contains("月缴存两千，想买总价三百万的房子")));
        } finally {
            // Runs even when an assertion fails, so the shared questions array loses the 11
            // additions before later tests read it.
            questions.removeAll(older);
        }
    }
}
