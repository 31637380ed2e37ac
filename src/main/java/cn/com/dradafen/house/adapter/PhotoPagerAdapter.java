/*
 * Shows a house's pictures in a ViewPager, one inflated page per HousePicBean, with a video icon
 * on pages of type "live". Tapping a live page plays it through the VideoPlayListener when utype
 * is "1" or opens its tourl in WebViewActivity otherwise. Tapping any other page opens
 * PhotoShowActivity with the whole list, the tapped index and the two indexes from setPicIndexes.
 * Each tap first logs an analytics event whose prefix trackEvent picks from businessType and
 * houseType.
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
import cn.com.dradafen.bean.HousePicBean;
import cn.com.dradafen.house.activity.PhotoShowActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.VideoPlayListener;

import com.ralsanex.library.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<HousePicBean> picList;
    /**
     * Both indexes stay -1 until setPicIndexes is called and are passed unchanged to
     * PhotoShowActivity.
     */
    private int snPicIndex = -1;
    private int fxPicIndex = -1;
    //    1二手房，   其他 租房
    private int houseType;
    //    视频播放
    private VideoPlayListener videoListener;
    private String title;
    /**
     * Only trackEvent reads this, to choose the analytics prefix.
     */
    private int businessType;

    public PhotoPagerAdapter(Context context, List<HousePicBean> picList, int houseType, String title, int businessType) {
        this.context = context;
        this.picList = picList;
        this.houseType = houseType;
        this.title = title;
        this.businessType = businessType;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * The indexes are read at tap time, so calling this after pages exist still affects later
     * taps.
     */
    public void setPicIndexes(int snPicIndex, int fxPicIndex) {
        this.snPicIndex = snPicIndex;
        this.fxPicIndex = fxPicIndex;
    }


    @Override
    public int getCount() {
        return picList == null ? 0 : picList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_detail_pic, null);
        ImageView mPageImage = (ImageView) view.findViewById(R.id.image);
        View vieoIcon = view.findViewById(R.id.iv_radio);
        String midd_url = picList.get(position).midd_url;
        // Each page is freshly inflated, so the icon only needs to be shown here and never hidden
        // again.
        if ("live".equals(picList.get(position).type)) {
            vieoIcon.setVisibility(View.VISIBLE);
        }
        ImageLoader.get(context).displayWithPlaceholder(midd_url, mPageImage, R.mipmap.big_image_default);

        view.setOnClickListener((v) -> {
            onPicClick(position, v);
        });

        container.addView(view);
        return view;
    }

    private void onPicClick(int position, View view) {
        if ("live".equals(picList.get(position).type)) {
            trackEvent("vedio");
            // Inline play needs utype "1" and a listener; if no listener is set, the tap does
            // nothing beyond the analytics event.
            if ("1".equals(picList.get(position).utype)) {
                if (videoListener != null) {
                    videoListener.playVideoAt(position);
                }
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("housetitle", title);
                intent.putExtra("houseurl", picList.get(position).tourl);
                context.startActivity(intent);
            }
        } else {
            trackEvent("picture");
            Intent intent = new Intent(context, PhotoShowActivity.class);
            // The whole list goes with the tapped index so the viewer can page through every
            // picture.
            intent.putExtra("showPicList", (Serializable) picList);
            intent.putExtra("index", position);
            intent.putExtra("snPicIndex", snPicIndex);
            intent.putExtra("fxPicIndex", fxPicIndex);
            context.startActivity(intent);

        }
    }

    private void trackEvent(String label) {
        // businessType 4 or 5 with label "picture" gives "Sydcdetail_picture_tap"; businessType 2
        // gives "Bsdetail_"; otherwise houseType 1 gives "Esfdetail_" and any other value
        // "Zfdetail_".
        if (businessType == 4 || businessType == 5) {
            AnalyticsUtils.onEvent(context, "Sydcdetail_" + label + "_tap");
        } else if (businessType == 2) {
            AnalyticsUtils.onEvent(context, "Bsdetail_" + label + "_tap");
        } else {
            AnalyticsUtils.onEvent(context, houseType == 1 ? ("Esfdetail_" + label + "_tap") : "Zfdetail_" + label + "_tap");
        }
    }

    /**
     * Needed before a live page with utype "1" is tapped; without it such taps play nothing.
     */
    public void setVideoListener(VideoPlayListener videoListener) {
        this.videoListener = videoListener;
    }
}
