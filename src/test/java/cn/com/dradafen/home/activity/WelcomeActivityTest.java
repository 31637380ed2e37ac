/*
 * Checks two things the launcher does at once: it fetches the city list and caches it with a
 * timestamp, and it drops a stored sign-in that has no mobile. setUp clears UserManager so each
 * test starts signed out.
 */
package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.SelectCityBean;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.UserManager;

/** The launcher's first requests: the city list and the stored sign-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Context context;

    @Before
    public void setUp() {
        Screens.servers();
        context = RuntimeEnvironment.getApplication();
        UserManager.clear(context);
    }

    @Test
    public void cityListArrivesAndIsCachedWithItsDate() throws Exception {
        Screens.launch(null);
        assertTrue(Screens.await(() -> !PrefsUtil.getStringOrEmpty(context, "cityInfo").isEmpty()));
        // The cached value is the JSON, then "!@#date:", then a timestamp, so the split yields
        // those two parts in order.
        String[] cached = PrefsUtil.getStringOrEmpty(context, "cityInfo").split("!@#date:");
        SelectCityBean cities = JSON.parseObject(cached[0], SelectCityBean.class);
        assertEquals("北京", cities.hot_cities.get(0).cityname);
        assertEquals("G", cities.letter_cities.get(1).firstletter);
        // The timestamp is in seconds, so it is compared with currentTimeMillis divided by 1000,
        // within a 60-second margin.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(cached[1])) < 60);
    }

    @Test
    public void aSignInWithoutMobileIsDroppedAtStart() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setToken("t-1");
        // The saved user has a token and no mobile, which is the case the launcher must clear.
        UserManager.saveUserInfo(context, user);
        Screens.launch(null);
        assertEquals("", UserManager.getToken(context));
        // Both the token and the stored user bean are gone, not only one of them.
        assertEquals(null, PrefsUtil.getSerializable(context, "userInfoBean"));
    }
}
