/*
 * Signs in a user with token tk13900000000 and city bj. Houses are favourited through the checkbox
 * on their NewHouseDetailActivity pages. The test then checks that CollectionListActivity shows
 * them: sale houses in the first fragment's list and rented ones in the second. A remark saved in
 * CollectionEditActivity must reach the server, stored under the token. forget deletes all three
 * possible favourites after each test and waits for every callback. rows reads list contents by
 * asking each adapter for its row views.
 */
package cn.com.dradafen.collection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.house.activity.NewHouseDetailActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.http.HttpClient;

/** Favourites: the sale and rent lists hold what the listing page kept; a favourite's remark. */
@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Screens.servers();
        // bj is also the citycode of the own listing added below.
        AppState.saveCity(RuntimeEnvironment.getApplication(), "北京", "bj");
        UserInfoBean user = new UserInfoBean();
        user.setToken("tk13900000000");
        user.setMobile("13900000000");
        // The token is the key under which the server keeps this user's remarks, as checked at the
        // end of the first test.
        UserManager.saveUserInfo(app, user);
    }

    @After
    public void forget() {
        // the server lives as long as the test run: take back the favourites this test added
        List<String> done = new ArrayList<>();
        // Each delete runs whether or not the test favourited that house, and each one adds its id
        // once it finishes.
        ServiceApi.collectFavorite(RuntimeEnvironment.getApplication(), "bj-s1", "base", "salehouse", "delete", new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                done.add("bj-s1");
            }
        });
        ServiceApi.collectFavorite(RuntimeEnvironment.getApplication(), "bj-r1", "base", "renthouse", "delete", new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                done.add("bj-r1");
            }
        });
        ServiceApi.collectFavorite(RuntimeEnvironment.getApplication(), "own-fav", "base", "salehouse", "delete", new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                done.add("own-fav");
            }
        });
        // Waits until all three deletes have finished, so the next test starts without these
        // favourites.
        Screens.await(() -> done.size() == 3);
    }

    @Test
    public void housesFavouritedOnTheListingPageAppearInTheirListsAndARemarkIsKept() throws Exception {
        favourite("bj-s1", "南北通透");
        favourite("bj-r1", "朝阳公园 一居室");

        // Opens the list through the home screen icon and casts it to FragmentActivity so that
        // rows can read its fragments.
        FragmentActivity favourites = (FragmentActivity) Screens.homeIcon("我的收藏");
        // the data set's list rows show the price
        assertTrue(Screens.await(() -> rows(favourites, 0).contains("560")));
        // the row, the 小区 and 租房 tabs laid out on screen (the tab's divider took it all)
        assertTrue(Screens.onScreen(Screens.find(favourites.getWindow().getDecorView(), "560")));
        // and the house's tag in its tag strip
        assertTrue(Screens.onScreen(Screens.find(favourites.getWindow().getDecorView(), "满五唯一")));
        assertTrue(Screens.onScreen(favourites.findViewById(R.id.collection_xq_rel)));
        assertTrue(Screens.onScreen(favourites.findViewById(R.id.collection_zf_rel)));
        // The rent list is the second fragment, which is why rows is asked for tab 1 next.
        favourites.findViewById(R.id.collection_zf_rel).performClick();
        assertTrue(Screens.await(() -> rows(favourites, 1).contains("6800")));
        assertTrue(Screens.onScreen(Screens.find(favourites.getWindow().getDecorView(), "6800")));

        // type 1 and hid bj-s1 select the sale favourite for the remark.
        Activity edit = Screens.open(new Intent(app, CollectionEditActivity.class).putExtra("type", 1).putExtra("hid", "bj-s1"));
        ((EditText) edit.findViewById(R.id.et_content)).setText("周末再去看一次");
        Screens.find(edit.getWindow().getDecorView(), "保存").performClick();
        assertTrue(Screens.await(edit::isFinishing));
        JSONObject remarks = AppServer.data("sell").getJSONObject("remarks").getJSONObject("tk13900000000");
        // The remark's key contains the type 1 and the house id bj-s1.
        assertEquals("周末再去看一次", remarks.getString("0:1:bj-s1"));
    }

    /** One's own listing, kept as a favourite on its page, is in the sale list too. */
    @Test
    public void ownListingFavouritedOnItsPageAppearsInTheSaleList() throws Exception {
        // The owner equals the signed-in mobile, so this is the user's own listing.
        JSONObject own = JSON.parseObject("{\"id\": \"own-fav\", \"owner\": \"13900000000\", \"act\": 1, \"tradetype\": 1,"
                + " \"check_status\": \"2\", \"citycode\": \"bj\", \"housetitle\": \"团结湖北里 2室1厅1卫\", \"communityname\": \"团结湖北里\","
                + " \"sinaid\": \"bj-c10\", \"roomtypemiddle\": \"2室1厅1卫\", \"buildingarea\": \"88\", \"price\": \"500\", \"priceunit\": \"万\", \"tagnames\": []}");
        AppServer.data("sell").getJSONArray("houses").add(own);
        try {
            favourite("own-fav", "团结湖北里");
            FragmentActivity favourites = (FragmentActivity) Screens.open(new Intent(app, CollectionListActivity.class));
            assertTrue(Screens.await(() -> rows(favourites, 0).contains("团结湖北里 2室1厅1卫")));
        } finally {
            // Removed in finally, so the listing leaves the server's data even when an assertion
            // fails.
            AppServer.data("sell").getJSONArray("houses").remove(own);
        }
    }

    /** The texts of the rows of the {@code tab}-th list opened. */
    private static String rows(FragmentActivity screen, int tab) {
        List<Fragment> lists = screen.getSupportFragmentManager().getFragments();
        // Returns an empty string while the fragment is missing or has no view yet, so a waiting
        // caller keeps polling.
        if (lists.size() <= tab || lists.get(tab).getView() == null) {
            return "";
        }
        ListView list = lists.get(tab).getView().findViewById(R.id.lv_attention);
        StringBuilder texts = new StringBuilder();
        // getView with a null convertView builds every row afresh, including rows not on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.append(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts.toString();
    }

    private void favourite(String id, String title) throws Exception {
        String house = id;
        Activity page = Screens.open(new Intent(app, NewHouseDetailActivity.class).putExtra("houseid", house));
        // Waits for the page to load the title from the server before ticking the checkbox.
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).toString().contains(title)));
        page.findViewById(R.id.title_checkbox).performClick();
        assertTrue(Screens.await(() -> ((android.widget.CheckBox) page.findViewById(R.id.title_checkbox)).isChecked()));
        // Lets pending work finish before the caller opens the next screen.
        Screens.settle();
    }
}
