/*
 * Full-screen pager of house photos passed in the showPicList extra. It starts at the photo whose
 * midd_url matches the url extra, or else at the index extra. Each page is a zoomable
 * TouchImageView loaded through ImageLoader2. The page-change listener updates a type caption and
 * a position counter.
 */
package cn.com.dallavik.house.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dallavik.R;
import cn.com.dallavik.base.BasicActivity;
import cn.com.dallavik.bean.HousePicBean;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import cn.com.dallavik.views.TouchImageView;

import java.util.List;

public class PhotoShowActivity extends BasicActivity {

	private ViewPager viewPager;
	private int index;
	private String imageUrl;
	private TextView typeText;
	TextView countText;

	List<HousePicBean> picList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_show);

		// Unchecked cast. initViews indexes this list directly, so the caller must pass a
		// non-null, non-empty list.
		picList = (List<HousePicBean>) getIntent().getSerializableExtra("showPicList");
		imageUrl = getIntent().getStringExtra("url");
		index = getIntent().getIntExtra("index", 0);
		initViews();
	}

	private void initViews() {
		typeText = (TextView) findViewById(R.id.tv_type);
		countText = (TextView) findViewById(R.id.tv_count);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				isListedClass(picList.get(position).type);
				// Converts the 0-based position to 1-based: position 2 of 10 pictures shows
				// "3/10".
				countText.setText(position + 1 + "/" + picList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// A url match overrides the index extra and stops at the first matching midd_url; with no
		// match the index extra is kept.
		if (!TextUtils.isEmpty(imageUrl)) {
			for( int i=0; i<picList.size(); i++){
				if(imageUrl.equals(picList.get(i).midd_url)){
					index = i;
					break;
				}
			}
		}

		viewPager.setAdapter(new PhotoPagerAdapter(this));
		// Must follow setAdapter, since the pager needs its items before it can select one.
		viewPager.setCurrentItem(index);
		isListedClass(picList.get(index).type);

		// The caption and counter are set here directly, because otherwise only onPageSelected
		// updates them.
		countText.setText(index + 1 + "/" + picList.size());
	}

	/**
	 * Maps type codes to captions: sn is indoor photo, fx is floor plan, xq is community photo;
	 * null or any other code clears the caption.
	 */
	final void isListedClass(String type) {
		if ("sn".equals(type)) {
			typeText.setText("室内图");
		} else if ("fx".equals(type)) {
			typeText.setText("户型图");
		} else if ("xq".equals(type)) {
			typeText.setText("小区图");
		} else {
			typeText.setText("");
		}
	}

	class PhotoPagerAdapter extends PagerAdapter {
		private Context context;

		public PhotoPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return picList == null ? 0 : picList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TouchImageView photoView = new TouchImageView(context);
			String midd_url, midd_picurl;
			// A non-empty path is used first; otherwise midd_url, then picurl. Only that fallback
			// branch passes big_image_default as a placeholder.
			HousePicBean pb = picList.get(position);
			if (!TextUtils.isEmpty(pb.path))
				ImageLoader2.with(context).display(pb.path, photoView);
			else {
				midd_url = picList.get(position).midd_url;
				midd_picurl = TextUtils.isEmpty(midd_url) ? picList.get(position).picurl : midd_url;
				ImageLoader2.with(context).display(midd_picurl, photoView, R.drawable.big_image_default);
			}
			container.addView(photoView);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page key is the TouchImageView itself, as returned from instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added to the container.
			if (object != null && object instanceof View) {
				container.removeView((View) object);
			}
		}
	}

}
