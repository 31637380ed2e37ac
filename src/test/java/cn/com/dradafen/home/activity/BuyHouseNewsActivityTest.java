package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.utils.AppState;

/** Buying news, as the home tab opens it: the list, an article, its likes and its related list. */
@RunWith(RobolectricTestRunner.class)
public class BuyHouseNewsActivityTest {
    private Context context;

    @Before
    public void setUp() {
        Screens.servers();
        context = RuntimeEnvironment.getApplication();
        AppState.saveCity(context, "北京", "bj");
    }

    @Test
    public void listOpensAnArticleWithItsLikesAndRelatedReading() throws Exception {
        Activity news = Screens.open(new Intent(context, BuyHouseNewsActivity.class));
        ListView list = news.findViewById(R.id.new_list);
        assertTrue(Screens.texts(list).toString(), Screens.find(list, "公积金贷款额度提高") != null);
        List<String> shown = Screens.texts(list);
        assertTrue(shown.toString(), shown.indexOf("首套房贷利率下调") >= 0 && shown.indexOf("首套房贷利率下调") < shown.indexOf("公积金贷款额度提高"));

        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity article = Screens.next(news);
        View root = article.getWindow().getDecorView();
        assertTrue(Screens.texts(root).toString(), Screens.find(root, "公积金贷款额度提高") != null);
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.contains("首套房贷利率下调") && texts.contains("公积金贷款额度提高")
                && !texts.contains("本周二手房成交回暖"));
        // its body, as the data set keeps it after the list was answered
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("多家银行下调了首套房贷利率。"));
        // the body is the scrolled page's, under the title bar (Robolectric's WebView gets no frame, so no bounds of its own)
        assertTrue(article.findViewById(R.id.webview).getParent().getParent() == article.findViewById(R.id.scrollView));
        // the font box, in the title bar, sets the body's bigger font
        CheckBox font = (CheckBox) Screens.find(root, "字体");
        assertTrue(Screens.onScreen(font));
        font.performClick();
        assertEquals(19, ((WebView) article.findViewById(R.id.webview)).getSettings().getDefaultFontSize());
        TextView likes = article.findViewById(R.id.tv_like_number);
        assertEquals("3", likes.getText().toString());
        // below the body: 赞 counts the like, and a related article opens
        TextView like = Screens.find(root, "赞");
        assertTrue(Screens.reached(like));
        Screens.tap(like);
        assertTrue(Screens.await(() -> "4".contentEquals(likes.getText())));
        TextView related = Screens.find(root, "公积金贷款额度提高");
        assertTrue(Screens.reached(related));
        Screens.tap(related);
        assertTrue(Screens.find(Screens.next(article).getWindow().getDecorView(), "公积金贷款额度提高") != null);
        // share opens the share board, back closes the article
        View share = article.findViewById(R.id.title_right1);
        assertTrue(Screens.onScreen(share));
        Screens.tap(share);
        assertTrue(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信") != null);
        View back = article.findViewById(R.id.title_left);
        assertTrue(Screens.onScreen(back));
        Screens.tap(back);
        assertTrue(article.isFinishing());
    }

    @Test
    public void shareBeforeTheArticleIsAnsweredDoesNothing() throws Exception {
        Activity news = Screens.open(new Intent(context, BuyHouseNewsActivity.class));
        ListView list = news.findViewById(R.id.new_list);
        assertTrue(Screens.find(list, "公积金贷款额度提高") != null);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent opened = shadowOf(news).getNextStartedActivity();
        // the connection drops before the article is answered
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity article = Screens.open(opened);
        Screens.settle();
        Screens.tap(article.findViewById(R.id.title_right1));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || Screens.shown(latest.getWindow().getDecorView(), "微信") == null);
    }
}
