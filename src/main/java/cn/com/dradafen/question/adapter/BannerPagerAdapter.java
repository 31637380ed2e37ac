/*
 * Supplies a ViewPager with one full-page image per banner entry and sends taps to a screen chosen
 * by the entry's data. instantiateItem builds an ImageView, loads the picture through ImageLoader,
 * adds the view to the container and returns that view as the page key. isViewFromObject matches
 * pages by identity, and destroyItem removes the same view. A tap logs an analytics event, then
 * opens the question detail when the entry has an id, or otherwise a web view when it has a URL.
 */
package cn.com.dradafen.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.dradafen.question.activity.QuestionDetailActivity;
import cn.com.dradafen.question.bean.QuestionPresetBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.WebViewActivity;

import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero pages.
     */
    private List<QuestionPresetBean.PicData> pics;

    public BannerPagerAdapter(Context context, List<QuestionPresetBean.PicData> pics) {
        this.context = context;
        this.pics = pics;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key handed out by instantiateItem is the page view itself, so it can be removed from
        // the container directly.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The pager only asks for positions below getCount, so pics is non-null here and the index
        // is in range.
        final QuestionPresetBean.PicData pic = pics.get(position);
        ImageView imageview = new ImageView(context);
        // MATCH_PARENT for both width and height, and FIT_XY stretches the image to fill the page.
        imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.get(context).display(pic.getImg(), imageview);

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(context, "KPqa_banner_tap");
                // The id wins: an entry with both an id and a URL opens the detail screen, and an
                // entry with neither only logs the event.
                if (!TextUtils.isEmpty(pic.getId())) {
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("id", pic.getId());
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(pic.getUrl())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("houseurl", pic.getUrl());
                    context.startActivity(intent);
                }
            }
        });

        container.addView(imageview);
        return imageview;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
