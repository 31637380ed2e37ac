package cn.com.dradafen.house.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.dradafen.Screens;

/** The older community page, opened as the anchor list opens it (extra sina_id). */
@RunWith(RobolectricTestRunner.class)
public class CommunityDetailActivityTest {

    @Before
    public void setUp() {
        Screens.servers();
    }

    @After
    public void tearDown() {
        Screens.settle();
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /** Job 6: the page shows the community from the server's data. */
    @Test
    public void olderCommunityPage() throws Exception {
        Activity community = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("sina_id", "bj-c1"));
        // the change of the last monthly average on the month before: (71200 − 70600) / 70600 = 0.85%
        Screens.await(() -> texts(community).contains("71200"));
        assertTrue(texts(community).toString(), texts(community).containsAll(List.of("朝阳公园小区", "71200", "0.85%")));
    }
}
