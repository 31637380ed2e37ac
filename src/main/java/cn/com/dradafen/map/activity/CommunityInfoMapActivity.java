/*
 * Turns the community passed as "community" into the coordinate, name and address extras that the
 * map page expects, then lets BaiduMapActivity build the map.
 */
package cn.com.dradafen.map.activity;

import android.os.Bundle;

import cn.com.dradafen.bean.CommunityBean;
import cn.com.dradafen.house.activity.BaiduMapActivity;

/**
 * 小区位置及周边：以小区坐标为中心的百度地图，标记显示小区名称和地址，可检索周边配套
 * 启动时传入 "community"（CommunityBean）
 */
public class CommunityInfoMapActivity extends BaiduMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 地图页读取的是坐标、名称和地址，先由小区信息换成这些参数
        CommunityBean community = (CommunityBean) getIntent().getSerializableExtra("community");
        // Without a community extra the intent is left as given, so any baidu_x, baidu_y, name and
        // content already in it are used.
        if (community != null) {
            getIntent().putExtra("baidu_x", community.getBaidu_x());
            getIntent().putExtra("baidu_y", community.getBaidu_y());
            getIntent().putExtra("name", community.getCommunityname());
            getIntent().putExtra("content", community.getCommunityaddress());
        }
        // Called only after the extras are written, because the parent reads them during its own
        // onCreate.
        super.onCreate(savedInstanceState);
    }
}
