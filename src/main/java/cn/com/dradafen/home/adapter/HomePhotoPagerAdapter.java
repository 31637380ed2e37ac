/*
 * Supplies full-page SmoothImageView pages to a ViewPager inside a TitleActivity. Each page loads
 * its image from urls, while the page count comes from thumbUrls. When originalInfos is given,
 * each page gets the source view size from the intent extras and its own size from its info entry,
 * and the first page created plays the entry transform. Tapping a page plays the exit transform,
 * and when that completes with mode 2 the activity finishes. setPrimaryItem records the front
 * page, and getCurrentView returns it.
 */
package cn.com.dradafen.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.views.SmoothImageView;

import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.StringUtils;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class HomePhotoPagerAdapter extends PagerAdapter {

	private TitleActivity activity;
	private ArrayList<String> urls;
	private ArrayList<String> thumbUrls;
	private PhotoPagerListener listener;
	private ArrayList<String> originalInfos;
	private boolean animated;
	
	private String extra;
	private int viewWidth;
	private int viewHeight;
	private SmoothImageView currentView;
	
	public HomePhotoPagerAdapter(TitleActivity activity, ArrayList<String> urls, ArrayList<String> thumbUrls , ArrayList<String> originalInfos, PhotoPagerListener listener) {
		super();
		this.activity = activity;
		this.urls = urls;
		this.thumbUrls = thumbUrls;
		this.listener = listener;
		this.originalInfos = originalInfos;
		// If either extra is absent, it reads as 0.
		viewHeight = activity.getIntent().getIntExtra("viewHeight", 0);
		viewWidth = activity.getIntent().getIntExtra("viewWidth", 0);
	}
	
	public SmoothImageView getCurrentView() {
		return currentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// urls is indexed by the same position in instantiateItem, so it needs at least as many
		// entries as thumbUrls.
		return thumbUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final SmoothImageView view = new SmoothImageView(activity);
		if (originalInfos != null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// info is "<first>%<second>"
			String info = originalInfos.get(position);
			// For example, "800%600" splits into "800" and "600", and each part goes to
			// parseIntOrDefault with 0 as the default. A string without "%" splits into one part
			// and is skipped.
			if (!TextUtils.isEmpty(info) && info.split("%").length > 1) {
				view.setOriginalInfo(viewWidth, viewHeight, StringUtils.parseIntOrDefault(info.split("%")[0], 0), StringUtils.parseIntOrDefault(info.split("%")[1], 0));
			}
			// animated is shared by the whole adapter, so only the first page instantiated plays
			// transformIn; pages created later by scrolling do not.
			if (!animated) {
				view.transformIn();
				animated = true;
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.transformOut();
			}
		});
		view.setOnTransformListener(new SmoothImageView.OnTransformListener() {
			@Override
			public void onTransformComplete(int mode, View view) {
				// Only a completed transform reported with mode 2 closes the activity.
				if (mode == 2) {
					activity.finish();
				}
			}
		});
		// The view is attached to the container before its image load is requested.
		container.addView(view);
		ImageLoader.get(activity).display(urls.get(position), view);
		return view;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The equals check skips reassignment when the same page becomes primary again.
		if (object != null && !object.equals(currentView)) {
			currentView = (SmoothImageView) object;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison matches
		// them.
		return view == object;
	}
	
	public interface PhotoPagerListener{
		void onLoadStart();

		void onLoadFinish();

		void onProgressUpdate(int current, int count);
	}

}
