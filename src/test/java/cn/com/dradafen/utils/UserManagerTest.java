/*
 * Checks the sign-in lifecycle kept by UserManager: saving a UserInfoBean makes its token and
 * mobile readable and stores the bean as a serialized preference under userInfoBean, setUsername
 * rewrites that stored bean, and clear empties the token and removes the stored bean.
 */
package cn.com.dradafen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dradafen.bean.UserInfoBean;

/** The sign-in state that every screen reads. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Test
    public void signInIsKeptUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing first keeps the test independent of preferences an earlier test may have left,
        // and shows that a cleared token reads as an empty string rather than null.
        UserManager.clear(context);
        assertEquals("", UserManager.getToken(context));

        UserInfoBean user = new UserInfoBean();
        user.setToken("t-7");
        user.setMobile("13800000000");
        UserManager.saveUserInfo(context, user);
        assertEquals("t-7", UserManager.getToken(context));
        assertEquals("13800000000", UserManager.getMobile(context));
        assertEquals("t-7", ((UserInfoBean) PrefsUtil.getSerializable(context, "userInfoBean")).getToken());

        UserManager.setUsername(context, "小王");
        assertEquals("小王", ((UserInfoBean) PrefsUtil.getSerializable(context, "userInfoBean")).getUsername());

        UserManager.clear(context);
        assertEquals("", UserManager.getToken(context));
        // After clear, getUserInfo still returns a bean, but one without the saved fields.
        assertNull(UserManager.getUserInfo(context).getMobile());
        assertNull(PrefsUtil.getSerializable(context, "userInfoBean"));
    }
}
