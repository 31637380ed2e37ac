/*
 * A Robolectric test that opens knowledge from a home icon and checks that the categories and
 * their sub-tabs change which article titles are listed. It then opens the first article of the
 * selling category and reads the HTML its WebView was given.
 */
package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;

/** Knowledge (the home tab's 购房知识 icon): categories and their sub-tabs filter the articles; an article opens in its page. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {
    @Test
    public void categoriesFilterTheListAndAnArticleOpens() throws Exception {
        Screens.servers();
        Activity knowledge = Screens.homeIcon("购房知识");
        View root = knowledge.getWindow().getDecorView();
        for (String shown : new String[]{"买房", "卖房", "准备", "看房", "买房前先算首付", "查清自己的购房资格"}) {
            assertNotNull(shown + " in " + Screens.texts(root), Screens.find(root, shown));
        }
        // Only the first sub-tab's articles are listed at first.
        assertFalse(Screens.texts(root).contains("看房时看什么"));

        // Choosing a sub-tab replaces the list rather than adding to it, so the earlier article
        // disappears.
        Screens.find(root, "看房").performClick();
        assertNotNull(Screens.find(root, "看房时看什么"));
        assertFalse(Screens.texts(root).contains("买房前先算首付"));

        Screens.find(root, "卖房").performClick();
        assertNotNull(Screens.find(root, "挂牌价怎么定"));
        ListView list = knowledge.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity article = Screens.next(knowledge);
        WebView page = article.findViewById(R.id.webview);
        // The article page loads its HTML after it opens, and the WebView shadow records the last
        // loadDataWithBaseURL call, so that record is awaited.
        assertTrue(Screens.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("挂牌价怎么定") && html.contains("参考同小区近期成交"));
    }
}
