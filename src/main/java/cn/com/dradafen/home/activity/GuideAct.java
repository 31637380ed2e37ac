/*
 * Shows a two-page swipeable introduction and then hands off to the main screen. onCreate builds
 * both page views once in initPages and gives them to a ViewPager through an adapter that attaches
 * and detaches those same view objects. Each page's skip image, and a tap anywhere on the second
 * page, calls startMain, which opens the next screen or screens and closes this one. inflater must
 * be assigned before initPages runs, because createPage inflates with it.
 */
package cn.com.dradafen.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dradafen.R;
import cn.com.dradafen.utils.PrefsUtil;

import java.util.ArrayList;

/**
 * 引导界面
 */
@SuppressLint("NewApi")
public class GuideAct extends Activity {

	private ArrayList<View> pages;
	private ViewPager viewPager;
	private LayoutInflater inflater;

	/**
	 * The prebuilt views in pages serve as their own page keys, so isViewFromObject is an identity
	 * check. destroyItem only detaches a view, and instantiateItem re-adds that same instance when
	 * the user swipes back to it.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}
	};

	/*
	 * 创建页面
	 * 
	 * @resId 图片
	 */
	private View createPage(int resId) {
		// The page is inflated without a parent because the ViewPager container attaches it later,
		// in instantiateItem.
		View page = inflater.inflate(R.layout.guide_page, null, false);
		ImageView skip = (ImageView) page.findViewById(R.id.skip);
		ImageView img = (ImageView) page.findViewById(R.id.img);
		img.setImageResource(resId);
		skip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startMain();
			}
		});
		return page;
	}

	/**
	 * Opens the main screen and, if no city is selected yet, opens city selection on top of it, so
	 * that screen shows first and returning from it lands on the main screen.
	 */
	private void startMain() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// A missing or empty saved value counts as no city chosen, which is the case that also
		// opens city selection.
		String sharedResidins = PrefsUtil.getStringOrEmpty(this, "selectCity");
		if (TextUtils.isEmpty(sharedResidins)) {
			startActivity(new Intent(getApplicationContext(),
					SelectCityActivity.class));
		}
		// Finishing removes the guide from the back stack, so pressing back from the main screen
		// does not return to it.
		finish();
	}

	private void initPages() {

		pages = new ArrayList<View>();
		pages.add(createPage(R.mipmap.guide_1));
		// Besides its skip image, the second and last page reacts to a tap anywhere on it, so
		// reaching the end and tapping moves on.
		View start = createPage(R.mipmap.guide_2);
		pages.add(start);
		start.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startMain();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and system bar colours are applied only on API 21 and above, where
		// setStatusBarColor exists. With them, the guide images draw underneath transparent status
		// and navigation bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 5.0以上修改状态栏
			Window window = this.getWindow();
			// 清除透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// 设置显示状态栏
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// 由窗口绘制系统栏背景
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 设置状态栏颜色
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.guide);
		// The order here matters: createPage needs the inflater, and the adapter is attached only
		// after initPages, because getCount reads pages.size().
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		initPages();
		viewPager.setAdapter(pagerAdapter);
	}

}
