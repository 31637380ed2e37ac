package cn.com.dradafen.rongCloud.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import cn.com.dradafen.Screens;
import cn.com.dradafen.rongCloud.SignedInForTests;

/** 好房推荐 (the recommend conversation's screen): new recommendations, and the saved ones when none are new. */
@RunWith(RobolectricTestRunner.class)
public class RecommendHouseActivityTest {

    /** New recommendations are listed and saved; opened for new ones while the server has none, the screen lists the saved ones. */
    @Test
    public void savedHousesAreListedWhenNoneAreNew() throws Exception {
        SignedInForTests.main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendHouseActivity.class).putExtra("hasNew", true);
        assertNotNull(Screens.find(Screens.open(intent).getWindow().getDecorView(), "望京 三居室 近地铁"));
        com.alibaba.fastjson.JSONArray recommend = AppServer.data("chat").getJSONArray("recommend");
        java.util.List<Object> kept = new java.util.ArrayList<>(recommend);
        recommend.clear();
        try {
            assertNotNull(Screens.find(Screens.open(intent).getWindow().getDecorView(), "望京 三居室 近地铁"));
        } finally {
            recommend.addAll(kept);
        }
    }
}
