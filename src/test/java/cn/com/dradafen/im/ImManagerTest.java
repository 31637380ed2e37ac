package cn.com.dradafen.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.AuthStatus;
import com.ralsanex.imservice.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import cn.com.dradafen.Screens;
import cn.com.dradafen.rongCloud.SignedInForTests;

/** The app's own IM library, connected at sign-in beside RongCloud. */
@RunWith(RobolectricTestRunner.class)
public class ImManagerTest {

    /** The server's session of the user that SignedInForTests signs in (token "token-100", user "100"). */
    public static void session() {
        Screens.servers();
        JSONObject mine = AppServer.data("mine");
        JSONObject user = new JSONObject();
        user.put("puid", "100");
        user.put("mobile", "13800001234");
        user.put("username", "张三");
        user.put("headerurl", "");
        synchronized (mine) {
            mine.getJSONArray("users").add(user);
            mine.getJSONObject("sessions").put("token-100", "100");
        }
    }

    /** Signing in fetches the user's IM token from the app server and connects the library with it. */
    @Test
    public void signInConnectsOwnLibrary() throws Exception {
        session();
        SignedInForTests.main();
        assertTrue(Screens.await(() -> ImCore.isConnected() && ImCore.getAuthStatus() == AuthStatus.AUTH_FINISH));
        // the IM server opened the session of the signed-in user: it accepts only that user's token
        assertEquals("100", ImServer.getInstance().getSessionUid());
        assertEquals(ImServer.tokenFor("100"), ImCore.getCurrentToken());
    }
}
