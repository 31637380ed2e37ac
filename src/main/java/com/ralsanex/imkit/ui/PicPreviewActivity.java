/*
 * Shows a swipeable full-screen pager over image URLs passed in the intent, with a current/total
 * position label. Missing lists become empty, and a missing thumbnail list reuses the image list,
 * so the adapter can always index both. Each page creates an ImageView, loads its image through
 * ImCore's user info provider, and finishes the activity on tap.
 */
package com.ralsanex.imkit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.imkit.R;
import com.ralsanex.imlib.ImCore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 会话中图片消息的大图预览：左右滑动浏览同一会话的图片，点击关闭。
 * Intent 参数：thumbList、imgList（同样长）和 startIndex。
 */
public class PicPreviewActivity extends AppCompatActivity {
    private ArrayList<String> thumbList;
    private ArrayList<String> imgList;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_pic_preview);
        thumbList = getIntent().getStringArrayListExtra("thumbList");
        imgList = getIntent().getStringArrayListExtra("imgList");
        // A missing image list gives zero pages and an empty position label.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        if (thumbList == null) {
            // Sharing the image list keeps thumbnail lookups in range when no thumbnails were
            // sent.
            thumbList = imgList;
        }
        int startIndex = getIntent().getIntExtra("startIndex", 0);

        ViewPager pager = findViewById(R.id.im_pic_preview_pager);
        indexText = findViewById(R.id.im_pic_preview_index_tv);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start index is ignored, and the pager stays on page 0.
        if (startIndex >= 0 && startIndex < imgList.size()) {
            pager.setCurrentItem(startIndex, false);
        }
        // Called directly because no page change fires when the pager stays on page 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions are shown one-based: position 2 of 5 images reads 3/5.
        indexText.setText(imgList.isEmpty() ? "" : String.format(Locale.getDefault(), "%d/%d", position + 1, imgList.size()));
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its own ImageView, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> supportFinishAfterTransition());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A thumbnail list shorter than the image list gives null here instead of an index
            // error.
            String thumb = position < thumbList.size() ? thumbList.get(position) : null;
            String image = imgList.get(position);
            // 原图地址为空时（例如还没上传完）显示缩略图或本地图
            String url = !TextUtils.isEmpty(image) ? image : thumb;
            // With neither URL set, the page stays blank.
            if (!TextUtils.isEmpty(url)) {
                ImCore.getUserInfoProvider().loadImage(container.getContext(), url, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // A page destroyed by the pager is rebuilt and reloaded when it is shown again.
            container.removeView((View) object);
        }
    }
}
