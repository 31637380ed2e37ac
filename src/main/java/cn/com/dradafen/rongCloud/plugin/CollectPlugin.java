/*
 * Adds a chat extension button that opens the collected-houses screen for the current
 * conversation. When that screen returns a chosen house, the plugin sends it to the conversation
 * partner as a house-detail message. onClick launches the screen with request code 100 and the
 * conversation's target id. onActivityResult acts only on that same code with RESULT_OK and builds
 * the message from the returned bean and type string. The context kept from construction supplies
 * the city code.
 */
package cn.com.dradafen.rongCloud.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import cn.com.dradafen.R;
import cn.com.dradafen.mine.activitys.MineAttentionActivity;
import cn.com.dradafen.mine.bean.AttentionHouseBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.message.HouseDetailMessage;
import cn.com.dradafen.utils.AppState;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class CollectPlugin implements IPluginModule {
    /**
     * Kept from construction and used only for the city code; drawables come from the context
     * passed to each call instead.
     */
    private Context appContext;

    public CollectPlugin(Context context) {
        appContext = context;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.mipmap.rc_ic_collect);
    }

    @Override
    public String obtainTitle(Context context) {
        return "收藏房源";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        Intent intent = new Intent(fragment.getActivity(), MineAttentionActivity.class);
        intent.putExtra("from", "chat");
        intent.putExtra("targetId", rongExtension.getTargetId());
        // Request code 100 must match the check in onActivityResult, and passing this plugin
        // routes the result back here.
        rongExtension.startActivityForPluginResult(intent, 100, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The recipient is read back from the result intent rather than from the extension, so
            // the launched screen has to return the targetId extra.
            String targetId = data.getStringExtra("targetId");
            String houseType = data.getStringExtra("type");
            AttentionHouseBean houseBean = (AttentionHouseBean) data.getSerializableExtra("collectionHouseBean");
            // No message is sent when the result carries no house bean.
            if (null != houseBean) {
                HouseDetailMessage houseDetailMessage;
                // Type mapping: "renthouse" gives code "2" and title "出租房源"; "salehouse" gives
                // code "1" and "出售房源"; any other value gives code "1" and plain "房源".
                houseDetailMessage = new HouseDetailMessage(houseBean.getId(), "renthouse".equals(houseType) ? "2" : "1", ("salehouse".equals(houseType) ? "出售" : "renthouse".equals(houseType) ? "出租" : "") + "房源", houseBean.getName(), houseBean.getDescription(), houseBean.getPrice(), houseBean.getPic(), houseBean.getUrl(), AppState.getCityCode(appContext), "");

                RongCloudManager.sendPrivateMessage(targetId, houseDetailMessage);
            }
        }
    }
}
