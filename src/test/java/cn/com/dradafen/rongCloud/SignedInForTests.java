package cn.com.dradafen.rongCloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.UserManager;

/** What the chat tests share: a user signed in as the sign-in screen leaves one, and the main screen it reaches. */
public final class SignedInForTests {
    private SignedInForTests() {
    }

    /** Stores the signed-in user as the sign-in does, opens the main screen (which logs in to IM) and waits for IM. */
    public static MainActivity main() throws ClassNotFoundException {
        Screens.servers();
        Application app = RuntimeEnvironment.getApplication();
        UserInfoBean user = new UserInfoBean();
        user.setId("100");
        user.setPuid("100");
        user.setToken("token-100");
        user.setMobile("13800001234");
        user.setUsername("张三");
        user.setImid("u100");
        UserManager.saveUserInfo(app, user);
        // the city picked at the first start
        AppState.saveCity(app, "北京", "bj");
        MainActivity main = (MainActivity) Screens.open(new Intent(app, MainActivity.class));
        // the app is the one in the foreground, as on a phone while it is used
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // a user still connected from before is logged out and connected again 5 s later
        for (int i = 0; i < 100 && !(RongCloudManager.connected && RongCloudManager.currentUserId != null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Screens.settle();
        return main;
    }
}
