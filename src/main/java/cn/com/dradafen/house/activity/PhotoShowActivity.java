/*
 * Shows a full-screen image pager for either a list of URL strings or a list of house picture
 * beans, chosen by an intent flag read in onCreate. onCreate reads every extra before calling
 * initView, because initView and the inner adapter read those list and index fields. The adapter
 * builds one TouchImageView per page. A page listener keeps the "n/total" counter and the
 * picture-type label in step with the current page, and it also keeps a two-button section
 * switcher in step when both section start indexes are supplied.
 */
package cn.com.dradafen.house.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.HousePicBean;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.views.TouchImageView;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;

import java.util.List;

public class PhotoShowActivity extends BasicActivity {

    private TextView typeText;
    private TextView countText;
    private ImageView closeIv;
    private ViewPager viewPager;
    private RadioGroup picTypeGroup;
    private RadioButton snRadio;
    private RadioButton fxRadio;
    /**
     * Filled only when isUrlList is false; each bean carries a type code, a local path and two
     * remote URLs.
     */
    private List<HousePicBean> picList;
    private List<String> urlList;

    /**
     * Starting page, 0 by default; initView also uses it for the first counter, e.g. index 2 of 5
     * pictures shows 3/5.
     */
    private int index;
    private boolean isUrlList;
    /**
     * snPicIndex and fxPicIndex are the first pages of the two sections; -1, used when the extra
     * is missing, means absent, and the switcher appears only when both are set.
     */
    private int snPicIndex;
    private int fxPicIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        //设置是否是url集合
        isUrlList = getIntent().getBooleanExtra("isUrlList", false);

        if (isUrlList) {
            // Unchecked cast of a Serializable extra; a missing extra leaves the field null.
            urlList = (List<String>) getIntent().getSerializableExtra("showUrlList");
        } else {
            picList = (List<HousePicBean>) getIntent().getSerializableExtra("showPicList");
        }

        index = getIntent().getIntExtra("index", 0);
        snPicIndex = getIntent().getIntExtra("snPicIndex", -1);
        fxPicIndex = getIntent().getIntExtra("fxPicIndex", -1);

        initView();
    }

    /**
     * Moves the pager to the start of the chosen section only when the current page lies outside
     * it, so a button checked from onPageSelected does not move the pager. With snPicIndex 0 and
     * fxPicIndex 4: checking the second button on page 2 jumps to 4, checking the first on page 5
     * jumps to 0, and page 4 with the second button stays put.
     */
    private void onPicTypeChecked(RadioGroup rGroup, int rId) {
        if (rId == snRadio.getId()) {
            if (viewPager.getCurrentItem() < snPicIndex || viewPager.getCurrentItem() >= fxPicIndex) {
                viewPager.setCurrentItem(snPicIndex, false);
            }
        } else if (rId == fxRadio.getId()) {
            if (viewPager.getCurrentItem() < fxPicIndex) {
                viewPager.setCurrentItem(fxPicIndex, false);
            }
        }
    }

    /**
     * A null type or any unlisted code clears the label.
     */
    private void updateTypeLabel(String type) {
        if ("sn".equals(type)) {
            typeText.setText("室内图");
        } else {
            if ("fx".equals(type)) {
                typeText.setText("户型图");
            } else {
                if ("xq".equals(type)) {
                    typeText.setText("小区图");
                } else {
                    typeText.setText("");
                }
            }
        }
    }

    /**
     * Only on API 21 and later, and only when the status bar is taller than 25dp, the close button
     * and counter get a top margin of bar height plus 15dp; at 3x density a 96px bar exceeds 75px,
     * giving 96 + 45 = 141px.
     */
    private void applyStatusBarMargin() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int heightStatusBar = ScreenUtils.getStatusBarHeight(this);
            if (heightStatusBar > AppUtils2.dp2px(this, 25)) {
                RelativeLayout.LayoutParams closeLP = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
                closeLP.topMargin = heightStatusBar + AppUtils2.dp2px(this, 15);
                closeIv.setLayoutParams(closeLP);

                RelativeLayout.LayoutParams countLp = (RelativeLayout.LayoutParams) countText.getLayoutParams();
                countLp.topMargin = heightStatusBar + AppUtils2.dp2px(this, 15);
                countText.setLayoutParams(countLp);
            }
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        typeText = findViewById(R.id.tv_type);
        closeIv = findViewById(R.id.iv_close);
        closeIv.setOnClickListener(v -> finish());
        countText = findViewById(R.id.tv_count);
        picTypeGroup = findViewById(R.id.rg_pic_type);
        snRadio = findViewById(R.id.rb_sn);
        fxRadio = findViewById(R.id.rb_fx);

        applyStatusBarMargin();

        // The type label and the section switcher are never both shown.
        if (snPicIndex > -1 && fxPicIndex > -1) {
            typeText.setVisibility(View.GONE);
        } else {
            picTypeGroup.setVisibility(View.GONE);
        }

        // Also fires when onPageSelected checks a button in code, which is why onPicTypeChecked
        // leaves in-range pages alone.
        picTypeGroup.setOnCheckedChangeListener((rgGroup, rgId) -> {
            onPicTypeChecked(rgGroup, rgId);
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (isUrlList) {
                    countText.setText((position + 1) + "/" + (urlList.size()));
                } else {
                    updateTypeLabel(picList.get(position).type);
                    countText.setText((position + 1) + "/" + (picList.size()));
                }

                // Pages from fxPicIndex onward belong to the second section, all earlier pages to
                // the first.
                if (picTypeGroup.getVisibility() == View.VISIBLE) {
                    if (position >= fxPicIndex) {
                        fxRadio.setChecked(true);
                    } else {
                        snRadio.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new PhotoPagerAdapter(this));
        viewPager.setCurrentItem(index);

        // Fills the counter and label for the starting page directly rather than through the page
        // listener; picList.get(index) requires index to be inside the list.
        if (isUrlList) {
            countText.setText((index + 1) + "/" + (urlList.size()));
        } else {
            updateTypeLabel(picList.get(index).type);
            countText.setText((index + 1) + "/" + (picList.size()));
        }
    }

    /**
     * The returned view doubles as the page key, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private Context context;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            // Counts only the list for the current mode, treating null as empty.
            if (isUrlList) {
                return urlList == null ? 0 : urlList.size();
            } else {
                return picList == null ? 0 : picList.size();
            }
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(context);
            if (isUrlList) {
                ImageLoader.get(context).displayWithPlaceholder(urlList.get(position), imageView, R.mipmap.big_image_default);
            } else {
                HousePicBean housePicBean = picList.get(position);
                // A non-empty local path wins and is loaded as a file; otherwise midd_url is used,
                // or picurl when midd_url is empty.
                if (!TextUtils.isEmpty(housePicBean.path)) {
                    ImageLoader.get(context).displayFile(housePicBean.path, imageView);
                } else {
                    String show = picList.get(position).midd_url;   //midd_url为空时使用picurl
                    String url = TextUtils.isEmpty(show) ? picList.get(position).picurl : show;
                    ImageLoader.get(context).displayWithPlaceholder(url, imageView, R.mipmap.big_image_default);
                }
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
