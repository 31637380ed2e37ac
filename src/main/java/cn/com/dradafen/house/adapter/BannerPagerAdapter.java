/*
 * Feeds a ViewPager with one inflated image page per banner, loading the banner's image into it.
 * Tapping a page logs an analytics event and opens the banner's title and url in WebViewActivity.
 * instantiateItem adds each page to the container and returns the view itself as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.BannerData;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.WebViewActivity;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerData> bannerList;
    private String pageName;
    private BannerClickListener listener;
    private boolean started = false;

    public BannerPagerAdapter(Context context, List<BannerData> bannerList, String pageName, BannerClickListener listener) {
        this.context = context;
        this.bannerList = bannerList;
        this.listener = listener;
        this.pageName = pageName;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return bannerList != null ? bannerList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own view, as returned from instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_house_list_banner, null);
        ImageView mPageImage = (ImageView) view.findViewById(R.id.house_list_banner_iv);
        // Both the image and, on tap, the title and url are read from bannerList at this position,
        // so the list must not shrink while pages are showing.
        ImageLoader.get(context).display(bannerList.get(position).getImg(), mPageImage);
        view.setOnClickListener(v -> {
            // Each page's lambda captures its own position, so a tap always opens the banner the
            // page was built for.
            openBanner(position, v);
        });

        container.addView(view);
        return view;
    }

    private void openBanner(int position, View view) {
        // The event name uses a 1-based index: pageName "home" with position 0 gives
        // "home_banner1_tap".
        AnalyticsUtils.onEvent(context, pageName + "_banner" + (position + 1) + "_tap");
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("housetitle", bannerList.get(position).getTitle());
        intent.putExtra("houseurl", bannerList.get(position).getUrl());
        context.startActivity(intent);
    }

    public interface BannerClickListener {
        void onBannerClick(int index, int oldIndex);
    }
}
