/*
 * Full-screen image viewer fed by intent extras: "imgList" with the full images, optional
 * "thumbList" and "locations", and "startIndex". HomePhotoPagerAdapter pages through the images
 * and reports load progress through a listener that drives the circular progress view. When
 * locations are supplied, back press runs the current view's transformOut instead of leaving at
 * once, and finish swaps the usual exit transition for empty animations. A page counter follows
 * the pager while it scrolls.
 */
package cn.com.dradafen.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.home.adapter.HomePhotoPagerAdapter;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.views.CircleProgressView;

import com.ralsanex.library.utils.DisplayUtils;

import java.util.ArrayList;

public class PicPreviewActivity extends TitleActivity {

    @BindView(R.id.pic_preview_pager)
    ViewPager picPager;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.pic_preview_back)
    ImageView picBack;
    @BindView(R.id.circleProBar)
    CircleProgressView circleProBar;

    private HomePhotoPagerAdapter adapter;
    private ArrayList<String> thumbList;
    private ArrayList<String> imageList;
    private ArrayList<String> locations;

    //沉浸式状态栏时，返回键下移一个状态栏高度
    private void adjustStatusBarMargin() {
        // Applies only from API 21, and only when the status bar is taller than 25dp; the back
        // button's top margin then becomes the status bar height. The cast needs picBack to sit
        // inside a RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            if (statusBarHeight > DisplayUtils.dp2px(this, 25)) {
                RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) picBack.getLayoutParams();
                statusBarParams.topMargin = statusBarHeight;
                picBack.setLayoutParams(statusBarParams);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the empty animations replace the default exit transition,
        // only in the case where locations are used.
        if (locations != null) {
            overridePendingTransition(R.anim.anim_empty, R.anim.anim_empty);
        }
    }

    @Override
    public void onBackPressed() {
        // With locations and a current view, back runs transformOut and the activity is not
        // finished here; otherwise normal back handling applies.
        if (adapter != null && adapter.getCurrentView() != null && locations != null) {
            adapter.getCurrentView().transformOut();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pic_preview);
        hideHeader();
        // Binding must come after setContentLayout so the ids exist, and before
        // adjustStatusBarMargin, which uses picBack.
        ButterKnife.bind(this);

        adjustStatusBarMargin();

        int startIndex = getIntent().getIntExtra("startIndex", 0);

        imageList = getIntent().getStringArrayListExtra("imgList");
        thumbList = getIntent().getStringArrayListExtra("thumbList");
        locations = getIntent().getStringArrayListExtra("locations");
        if (imageList != null) {
            if (thumbList == null) {
                //没有缩略图复用大图
                thumbList = imageList;
            }
            adapter = new HomePhotoPagerAdapter(this, thumbList, imageList, locations, new HomePhotoPagerAdapter.PhotoPagerListener() {
                @Override
                public void onLoadStart() {
                    circleProBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFinish() {
                    circleProBar.setVisibility(View.GONE);
                    // Reset to 0 so the next load starts from an empty ring.
                    circleProBar.setProgress(0);
                }

                @Override
                public void onProgressUpdate(int progress, int total) {
                    // Same percentage as elsewhere, e.g. 30 of 120 gives 25.
                    circleProBar.setProgress((int) (((double) progress / (double) total) * 100));
                }
            });
            picPager.setAdapter(adapter);
            // Set after setAdapter, since the pager has no pages to select before that.
            picPager.setCurrentItem(startIndex);
        }
        picPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                // The update is posted to the main looper, so the text changes after the current
                // scroll callback; position 2 of 6 images shows "3/6".
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        numTv.setText(position + 1 + "/" + imageList.size());
                    }
                });
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        picBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
