/*
 * Shows one image per URL in a ViewPager, loading each with a placeholder. A tap opens a
 * full-screen photo viewer with the whole URL list and the tapped index, then logs an analytics
 * event.
 */
package cn.com.dradafen.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dradafen.R;
import cn.com.dradafen.house.activity.PhotoShowActivity;
import cn.com.dradafen.utils.AnalyticsUtils;

import com.ralsanex.library.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> photoUrls;

    public PhotoPagerAdapter(Context context, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so no page is built from it.
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_detail_pic, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        ImageLoader.get(context)
                .displayWithPlaceholder(photoUrls.get(position), image, R.mipmap.big_image_default);
        view.setOnClickListener(v -> {//跳转相册
            // position is captured per page, so each page opens the viewer at its own index.
            openPhotoShow(position, v);
        });
        container.addView(view);
        return view;
    }

    private void openPhotoShow(int position, View v) {
        Intent intent = new Intent(context, PhotoShowActivity.class);
        // The cast requires the list given to the constructor to implement Serializable, as
        // ArrayList does; otherwise it throws ClassCastException here.
        intent.putExtra("showUrlList", (Serializable) photoUrls);
        intent.putExtra("isUrlList", true);
        intent.putExtra("index", position);
        context.startActivity(intent);
        // Logged on every tap, after startActivity has been called.
        AnalyticsUtils.onEvent(context, "Xqdetail_picture_tap");
    }
}
