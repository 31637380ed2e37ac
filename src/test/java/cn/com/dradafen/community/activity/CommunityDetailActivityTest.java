package cn.com.dradafen.community.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.utils.UserManager;

/** The community page, opened from a listing's community card. */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailActivityTest {

    @Before
    public void setUp() {
        Screens.servers();
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Screens.settle();
        UserManager.clear(RuntimeEnvironment.getApplication());
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    private static Activity fromListing() throws ClassNotFoundException {
        Activity house = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("houseid", "bj-s1"));
        Screens.await(() -> texts(house).contains("朝阳公园小区"));
        house.findViewById(R.id.layout_community_info).performClick();
        Activity community = Screens.next(house);
        Screens.await(() -> texts(community).contains("成交房源"));
        Screens.settle();
        return community;
    }

    /** Job 5: the community's name, price, counts and latest deals; following it (signed in) is kept by the server; all deals page by page. */
    @Test
    public void communityFromListing() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setToken("tok-community");
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        Activity community = fromListing();
        List<String> texts = texts(community);
        // price of the last month and its change on the month before: (71200 − 70600) / 70600 = 0.85%
        assertTrue(texts.toString(), texts.containsAll(List.of("朝阳公园小区", "71200", "↑0.85%", "11月参考均价",
                "在售房源(1)", "出租房源(1)", "12", "签约于2026-11-28", "单价69000元/平")));

        CheckBox follow = community.findViewById(R.id.cb_follow);
        follow.performClick();
        Screens.settle();
        Activity again = fromListing();
        assertTrue(again.<CheckBox>findViewById(R.id.cb_follow).isChecked());

        // all 12 deal records, newest first, 10 a page: the oldest comes with the second page
        again.findViewById(R.id.tv_more_deal).performClick();
        Activity deals = Screens.next(again);
        Screens.await(() -> texts(deals).contains("成交时间: 2026-11-28"));
        assertFalse(texts(deals).contains("成交时间: 2026-09-06"));
        RecyclerView list = deals.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.await(() -> list.getAdapter().getItemCount() > 11);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.settle();
        assertTrue(texts(deals).toString(), texts(deals).contains("成交时间: 2026-09-06"));
    }
}
