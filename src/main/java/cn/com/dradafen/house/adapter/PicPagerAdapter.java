/*
 * PagerAdapter for a detail page's banner over a list of HousePicBean. instantiateItem builds a
 * fresh ImageView for each page and loads its picture. At tap time it decides whether to hand the
 * position to the RollPicCallback or open PhotoShowActivity with the whole list; destroyItem
 * removes the view again.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.dradafen.bean.HousePicBean;
import cn.com.dradafen.house.activity.PhotoShowActivity;

import com.ralsanex.library.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 * 详情页顶部的轮播图。视频或直播页（带 ulive_id 或 utype）点击时交给回调播放，
 * 其他图片点击后全屏浏览。
 */
public class PicPagerAdapter extends PagerAdapter {
    private Context context;
    private List<HousePicBean> picList;
    /** 10 sale, 20 rent (0 for a community). */
    private int tradeType;
    private String title;
    private int properType;
    private RollPicCallback callback;

    public PicPagerAdapter(Context context, List<HousePicBean> picList, int tradeType, String title, int properType) {
        this.context = context;
        this.picList = picList;
        this.tradeType = tradeType;
        this.title = title;
        this.properType = properType;
    }

    /**
     * Both this and setCallback write the same field, so the last call wins.
     */
    public void setRollPicCallback(RollPicCallback callback) {
        this.callback = callback;
    }

    public void setCallback(RollPicCallback callback) {
        this.callback = callback;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getCount() {
        return picList == null ? 0 : picList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final HousePicBean bean = picList.get(position);
        // picurl is tried first and midd_url only as a fallback, the reverse of the order used by
        // the publish grid.
        ImageLoader.get(context).display(!TextUtils.isEmpty(bean.picurl) ? bean.picurl : bean.midd_url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page counts as video when type is "live" or when ulive_id or utype is
                // non-empty.
                boolean isVideo = "live".equals(bean.type) || !TextUtils.isEmpty(bean.ulive_id) || !TextUtils.isEmpty(bean.utype);
                if (isVideo) {
                    // With no callback set, tapping a video page does nothing.
                    if (callback != null) {
                        callback.onRollPicClick(position);
                    }
                } else {
                    Intent intent = new Intent(context, PhotoShowActivity.class);
                    // The whole list goes along with the tapped index; the cast throws at tap time
                    // if the list's class is not Serializable.
                    intent.putExtra("showPicList", (Serializable) picList);
                    intent.putExtra("index", position);
                    // NEW_TASK lets a non-activity context start the viewer.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Told which video page was tapped; the screen plays it.
     */
    public interface RollPicCallback {
        void onRollPicClick(int position);
    }
}
