/*
 * Routes a tapped news row either to the native news detail screen or to a web view of the article
 * link, chosen from the entity's fields.
 */
package cn.com.dradafen.rongCloud.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dradafen.home.activity.BuyHouseNewsDetailActivity;
import cn.com.dradafen.rongCloud.bean.PushNewsEntity;
import cn.com.dradafen.utils.WebViewActivity;

/**
 * 功能描述：购房资讯列表点击：有资讯 id 和城市时打开资讯详情，否则在网页中打开链接
 */
class PushNewsItemClickListener implements AdapterView.OnItemClickListener {

    private final PushNewsActivity activity;

    PushNewsItemClickListener(PushNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of newsList are ignored.
        if (position >= activity.newsList.size()) {
            return;
        }
        PushNewsEntity entity = activity.newsList.get(position);
        Intent intent;
        // Both news_id and news_citycode must be non-empty for the native screen. An id with an
        // empty city code, for example, falls through to the web view.
        if (!TextUtils.isEmpty(entity.getNews_id()) && !TextUtils.isEmpty(entity.getNews_citycode())) {
            intent = new Intent(activity, BuyHouseNewsDetailActivity.class);
            intent.putExtra("id", entity.getNews_id());
            intent.putExtra("citycode", entity.getNews_citycode());
        } else {
            // The web view gets a fixed title, the article url and sharing turned on.
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("housetitle", "购房资讯");
            intent.putExtra("houseurl", entity.getUrl());
            intent.putExtra("isShare", true);
        }
        activity.startActivity(intent);
    }
}
