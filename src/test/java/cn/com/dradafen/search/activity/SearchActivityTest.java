/*
 * Tests the search screen as three entry points open it: the house-list tab, the home tab's search
 * box and a map's search box. Each test starts the servers, saves Beijing as the city, and opens
 * the screen through Screens. It then types into the box, selects tabs, or taps suggestions and
 * condition tags. Outcomes are read from adapter counts, on-screen texts, the result intent the
 * screen finishes with, and the activities it starts. fromHome returns the intent the home tab
 * starts, so a test can open a fresh search from it more than once.
 */
package cn.com.dradafen.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.house.activity.HouseListActivityTest;
import cn.com.dradafen.map.activity.AgentListActivity;
import cn.com.dradafen.question.activity.InterlocutionActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.WebViewActivity;

/** Search from the house-list tab: suggestions for a keyword, a picked block opens its list, history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void pickedSuggestionOpensItsListAndIsKeptInHistory() throws Exception {
        // Servers and a saved city come first, so the main screen opens for 北京.
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Switches to the house-list tab, whose search button is the entry point tested here.
        main.findViewById(R.id.main_house_rb).performClick();
        Screens.settle();
        main.findViewById(R.id.search).performClick();
        // Kept for two later uses: receiving the search's result on the tab and reopening search
        // to see its history.
        Intent fromTab = shadowOf(main).getNextStartedActivity();
        Activity search = Screens.open(fromTab);
        Screens.settle();
        // the box says what it takes, its button shows its word, the back button its arrow
        EditText box = search.findViewById(R.id.search_editText);
        assertTrue(Screens.onScreen(box) && "请输入关键字".contentEquals(box.getHint()));
        assertTrue(Screens.onScreen(Screens.find(search.getWindow().getDecorView(), "搜索")));
        assertTrue(Screens.onScreen(search.findViewById(R.id.search_back_iv)));
        ((EditText) search.findViewById(R.id.search_editText)).setText("望京");
        RecyclerView results = search.findViewById(R.id.search_result_listView);
        // Typing 望京 gives three suggestions; the wait covers the request.
        assertTrue(Screens.await(() -> results.getAdapter().getItemCount() == 3));
        // The list is measured and laid out by hand so its rows exist as children, and the first
        // row can be read and clicked.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        assertEquals("朝阳-望京", ((android.widget.TextView) results.getChildAt(0).findViewById(R.id.region_name_tv)).getText().toString());
        results.getChildAt(0).performClick();

        // A picked suggestion ends the search and returns its query, a1-b11 for 朝阳-望京.
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("a1-b11", picked.getStringExtra("q"));
        // the tab opens the list with what the search gave back
        shadowOf(main).receiveResult(fromTab, Activity.RESULT_OK, picked);
        Activity list = Screens.next(main);
        ListView rows = list.findViewById(R.id.listview);
        assertTrue(Screens.await(() -> HouseListActivityTest.ids(rows).size() == 3));

        // Reopened from the same intent, search lists 望京 in its history; the delete control hides
        // the whole record area.
        Activity again = Screens.open(fromTab);
        Screens.settle();
        assertTrue(Screens.texts(again.findViewById(R.id.search_record_ll)).contains("望京"));
        again.findViewById(R.id.search_record_delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.search_record).getVisibility());
    }

    /** What the home tab's search box starts: the search screen. */
    private static Intent fromHome() throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_search).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headlinesAreListedNewestFirstAndOpenTheirPage() throws Exception {
        Activity search = Screens.open(fromHome());
        TabLayout tabs = search.findViewById(R.id.search_tablayout);
        // Six tabs appear once loaded; index 5 is the 资讯 headlines tab.
        assertTrue(Screens.await(() -> tabs.getTabCount() == 6));
        tabs.getTabAt(5).select();
        RecyclerView headlines = search.findViewById(R.id.search_toutiao_rv);
        // Four headlines; a row's line joins the category and the date, with two spaces between
        // them, and ends with 发布.
        assertTrue(Screens.await(() -> headlines.getAdapter().getItemCount() == 4));
        View first = Screens.find(headlines, "首套房贷利率下调");
        assertTrue(Screens.texts(headlines).toString(), Screens.texts(headlines).contains("政策  2026-12-10 发布"));
        // Tapping a headline starts WebViewActivity with the article address under houseurl.
        Screens.tap(first);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/n1.html", page.getStringExtra("houseurl"));
    }

    @Test
    public void questionAndAgentTabsOpenTheirScreens() throws Exception {
        Intent fromHome = fromHome();
        Activity search = Screens.open(fromHome);
        TabLayout tabs = search.findViewById(R.id.search_tablayout);
        assertTrue(Screens.await(() -> tabs.getTabCount() == 6));
        // the 二手房 tab's conditions laid out on screen; the headlines tab (资讯) has none
        assertTrue(Screens.onScreen(Screens.find(search.findViewById(R.id.search_condition_ll), "300万以下")));
        tabs.getTabAt(5).select();
        assertFalse(search.findViewById(R.id.search_condition_ll).isShown());
        // Index 3's tag 贷款 opens the question screen; index 4's tag 二手房, tried on a fresh screen
        // below, opens the agent list.
        tabs.getTabAt(3).select();
        Screens.tap(Screens.find(search.findViewById(R.id.search_condition_ll), "贷款"));
        assertEquals(InterlocutionActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // A new search from the same intent, so the agent tab is tried without the previous
        // screen's state.
        Activity again = Screens.open(fromHome);
        TabLayout tabsAgain = again.findViewById(R.id.search_tablayout);
        assertTrue(Screens.await(() -> tabsAgain.getTabCount() == 6));
        tabsAgain.getTabAt(4).select();
        Screens.tap(Screens.find(again.findViewById(R.id.search_condition_ll), "二手房"));
        assertEquals(AgentListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opened from a map's search box (a sale search): no condition tags, as a tag opens a list in place of going back to the map. */
    @Test
    public void theMapsSearchShowsNoConditions() throws Exception {
        Screens.servers();
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        // The extras of a sale search started from the map.
        Activity search = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("house_type", 1).putExtra("from", "house_map"));
        Screens.settle();
        // The whole condition area is hidden, not only left empty.
        assertFalse(search.findViewById(R.id.search_condition).isShown());
    }

    /** The home tab's search box, 小区 tab: every suggestion for a keyword is laid out, not only the first. */
    @Test
    public void theCommunityTabListsEverySuggestion() throws Exception {
        Activity search = Screens.open(fromHome());
        TabLayout tabs = search.findViewById(R.id.search_tablayout);
        assertTrue(Screens.await(() -> tabs.getTabCount() == 6));
        // Index 2 is the 小区 tab.
        tabs.getTabAt(2).select();
        ((EditText) search.findViewById(R.id.search_editText)).setText("国贸");
        RecyclerView results = search.findViewById(R.id.search_result_listView);
        assertTrue(Screens.find(results, "国贸公寓") != null);
        // Exact equality with four texts, each row's count before its name, fails if any
        // suggestion is missing or extra.
        assertEquals(List.of("2套", "朝阳-国贸", "3套", "国贸公寓"), Screens.texts(results));
    }
}
