/*
 * Tests the account-binding screen for three kinds of signed-in user. In each test the app server
 * is started and a user with its own token is saved through UserManager. The test then opens
 * BindListActivity, with or without a "mobile" extra, and taps its rows. The phone row leads to
 * the change-number screen when a number is known, and to the bind-phone screen for the WeChat
 * user. Each test clears the saved user as its last step, so an assertion that fails earlier skips
 * that clear.
 */
package cn.com.dradafen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.utils.UserManager;

/** 账号绑定 as the profile opens it for a user signed in by phone: third-party binding answers cancelled; the phone row leads to changing the number. */
@RunWith(RobolectricTestRunner.class)
public class BindListActivityTest {
    @Test
    public void weChatCannotBeBoundAndThePhoneRowChangesTheNumber() throws Exception {
        Screens.servers();
        Context app = RuntimeEnvironment.getApplication();
        UserInfoBean user = new UserInfoBean();
        user.setToken("token-bind");
        user.setMobile("13800138000");
        UserManager.saveUserInfo(app, user);
        Activity bindings = Screens.open(new Intent(app, BindListActivity.class).putExtra("mobile", "13800138000"));
        // The two views are joined with a space. The "mobile" extra comes back masked, keeping its
        // first three and last four digits: 13800138000 shows as 138****8000.
        assertEquals("手机号 (138****8000) 已绑定", text(bindings, R.id.tv_mobile) + " " + text(bindings, R.id.tv_mobile_status));

        bindings.findViewById(R.id.layout_wechat).performClick();
        // Tapping the WeChat row only shows the install toast; its status text stays at 去绑定.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("去绑定", text(bindings, R.id.tv_wechat_status));

        bindings.findViewById(R.id.layout_mobile).performClick();
        Activity change = Screens.next(bindings);
        // The change screen gets the current number already masked in its first field.
        assertEquals("138****8000", text(change, R.id.et_phone1));
        assertEquals("验证", text(change, R.id.tv_enter));
        Screens.tap(Screens.find(change.getWindow().getDecorView(), "获取验证码"));
        // The countdown starts as soon as the code is asked for, and its first text is 60s.
        assertEquals("60s后重新获取", text(change, R.id.tv_get_code));
        UserManager.clear(app);
    }

    /** A user signed in by WeChat, with no phone: the phone row opens 绑定手机号, whose 绑定 asks for the number first. */
    @Test
    public void aWeChatUserBindsAPhoneFromThePhoneRow() throws Exception {
        Screens.servers();
        Context app = RuntimeEnvironment.getApplication();
        UserInfoBean user = new UserInfoBean();
        user.setToken("token-wechat");
        // Login type 3 with no mobile set, and the intent carries no "mobile" extra either.
        user.setLoginType(3);
        UserManager.saveUserInfo(app, user);
        Activity bindings = Screens.open(new Intent(app, BindListActivity.class));
        bindings.findViewById(R.id.layout_mobile).performClick();
        Activity bind = Screens.next(bindings);
        Screens.tap(Screens.find(bind.getWindow().getDecorView(), "绑定"));
        // With the number field left empty, 绑定 shows this toast and sends nothing.
        assertEquals("请填写手机号!", ShadowToast.getTextOfLatestToast());
        UserManager.clear(app);
    }

    /** Backing out of changing the number leaves the user signed in. */
    @Test
    public void backingOutOfChangingTheNumberKeepsMeSignedIn() throws Exception {
        Screens.servers();
        Context app = RuntimeEnvironment.getApplication();
        UserInfoBean user = new UserInfoBean();
        user.setToken("token-change");
        user.setMobile("13800138000");
        UserManager.saveUserInfo(app, user);
        Activity bindings = Screens.open(new Intent(app, BindListActivity.class).putExtra("mobile", "13800138000"));
        bindings.findViewById(R.id.layout_mobile).performClick();
        Activity change = Screens.next(bindings);
        change.onBackPressed();
        // Back finishes only the change screen; the check below shows that the saved token is
        // unchanged.
        assertTrue(change.isFinishing());
        assertEquals("token-change", UserManager.getUserInfo(app).getToken());
        UserManager.clear(app);
    }

    /**
     * The view must be a TextView; a wrong id ends in a ClassCastException, and a missing one in a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
