package cn.com.dradafen.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.imkit.message.ImageMessage;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.AuthStatus;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imservice.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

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

    /** A picture whose file is gone by the time it is sent fails the send instead of leaving it pending. */
    @Test
    public void pictureWhoseFileIsGoneFailsTheSend() throws Exception {
        session();
        SignedInForTests.main();
        assertTrue(Screens.await(ImCore::isConnected));
        ImageMessage picture = new ImageMessage();
        picture.setLocalUrl("/nonexistent/picture.jpg");
        AtomicReference<ImError> failed = new AtomicReference<>();
        ImCore.sendToConversation("900001", Message.obtain("900001", "100", ConversationType.PRIVATE, picture), new ResultCallback<Message>() {
            @Override
            public void onSuccess(Message response) {
            }

            @Override
            public void onError(ImError error) {
                failed.set(error);
            }
        });
        assertTrue(Screens.await(() -> failed.get() != null));
    }
}
