/*
 * Shows a full-screen, swipeable gallery of album images passed in through the launching Intent,
 * with a close button and a caption. onCreate sets the layout, binds the views, moves the close
 * button below a tall status bar and then builds the pager. initView reads the list once. The
 * inner adapter shares that list and turns each entry into a zoomable image page, and a scroll
 * listener also uses it to rewrite the caption.
 */
package cn.com.dradafen.circle.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.circle.bean.PersonalShopAlbumBean;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.views.LoopViewPager.LoopViewPager;
import cn.com.dradafen.views.TouchImageView;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

/**
 * 个人店铺相册看大图页
 */
public class PersonalShopAlbumScanActivity extends BasicActivity {

    @BindView(R.id.viewPager)
    LoopViewPager viewPager;

    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.tv_describe)
    TextView tv_describe;

    List<PersonalShopAlbumBean> albumBeans;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_shop_album_scan);
        // Must follow setContentView so the views exist, and must come before the steps below that
        // use the bound fields.
        ButterKnife.bind(this);
        applyStatusBarMargin();
        initView();
    }

    /**
     * The close button is pushed down only when the status bar is taller than 25dp, to the bar
     * height plus 25dp. For example, a 96px bar where 25dp is 75px gives a 171px top margin. The
     * cast assumes the button sits in a RelativeLayout.
     */
    private void applyStatusBarMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            if (statusBarHeight > AppUtils2.dp2px(this, 25)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_close.getLayoutParams();
                layoutParams.topMargin = statusBarHeight + AppUtils2.dp2px(this, 25);
                iv_close.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * Only the close button acts. Taps on the pager or the caption reach the default case and do
     * nothing.
     */
    @OnClick({R.id.iv_close, R.id.tv_describe, R.id.viewPager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {

        // Expects a serializable list under "albumBeanList" and a start position under "index",
        // which defaults to 0.
        albumBeans = (List<PersonalShopAlbumBean>) getIntent().getSerializableExtra("albumBeanList");
        currentIndex = getIntent().getIntExtra("index", 0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The caption is the one-based position, the total and the introduction. For
                // position 0 of 5 it reads "1|5    " followed by the text. It is rewritten on
                // every scroll callback.
                tv_describe.setText((position+1)+"|"+albumBeans.size()+"    "+albumBeans.get(position).getIntroduction());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });

        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(photoPagerAdapter);

        viewPager.setCurrentItem(currentIndex);
    }

    class PhotoPagerAdapter extends PagerAdapter {

        private Context context;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return albumBeans == null ? 0 : albumBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a new zoomable view for each page. The image loads only for a non-empty URL;
            // otherwise the page stays blank.
            TouchImageView photoView = new TouchImageView(context);
            PersonalShopAlbumBean albumBean = albumBeans.get(position);
            if (!TextUtils.isEmpty(albumBean.getUrl())) {
                ImageLoader.get(context).display(albumBean.getUrl(), photoView);
            }
            container.addView(photoView);
            // The view itself is the page key, so isViewFromObject compares by identity and
            // destroyItem removes this same view.
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
