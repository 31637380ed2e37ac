package cn.com.dradafen.mine.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.bean.UserInfoBean;
import cn.com.dradafen.mine.bean.MineInfoBean;
import cn.com.dradafen.utils.UserManager;

/** The account screen as the Mine tab opens it (extra "bean"), for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineAcountActivityTest {
    @Test
    public void aNewNameIsKeptByTheServerAndShown() throws Exception {
        Screens.servers();
        JSONObject mine = AppServer.data("mine");
        JSONObject user = mine.getJSONArray("users").getJSONObject(1);
        mine.getJSONObject("sessions").put("token-rename", user.getString("puid"));
        UserInfoBean signedIn = new UserInfoBean();
        signedIn.setToken("token-rename");
        signedIn.setUsername(user.getString("username"));
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), signedIn);
        MineInfoBean.InfoBean bean = new MineInfoBean.InfoBean();
        bean.setPuid(user.getString("puid"));
        bean.setUsername(user.getString("username"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAcountActivity.class);
        intent.putExtra("bean", bean);
        Activity account = Screens.open(intent);

        account.findViewById(R.id.mine_account_user).performClick();
        Intent renameIntent = shadowOf(account).peekNextStartedActivity();
        Activity rename = Screens.next(account);
        ((TextView) rename.findViewById(R.id.personal_item_modify_name_et)).setText("李小姐");
        rename.findViewById(R.id.personal_modify_submit_tv).performClick();
        assertTrue(Screens.await(rename::isFinishing));
        shadowOf(account).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("李小姐", ((TextView) account.findViewById(R.id.tv_account_user)).getText().toString());
        assertEquals("李小姐", user.getString("username"));
        UserManager.clear(RuntimeEnvironment.getApplication());
    }
}
