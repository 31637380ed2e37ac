package cn.com.dradafen.agent_shop.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.dradafen.Screens;

/** The shop as AppUtils2.openAgentShop opens it (a community's or a chat's agent): rid, tpl, role. */
@RunWith(RobolectricTestRunner.class)
public class AgentShopActivityTest {
    @Test
    public void theAgentCardShows() throws Exception {
        Screens.servers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentShopActivity.class);
        intent.putExtra("rid", "a1001");
        intent.putExtra("tpl", "1");
        intent.putExtra("role", "1");
        Activity shop = Screens.open(intent);
        assertTrue(Screens.await(() -> texts(shop).contains("安家地产望京店")));
        List<String> texts = texts(shop);
        assertTrue(texts.toString(), texts.containsAll(List.of("赵经纪的个人店铺", "赵经纪", "朝阳-望京", "身份证已认证", "发消息")));
    }

    private static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }
}
