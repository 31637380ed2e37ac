/*
 * Shows a first-run guide of three full-screen image pages in a ViewPager. Each page's skip button
 * and the third page itself get listeners that receive this activity. enterMain opens the main
 * screen, opens the city picker on top when no "lastCity" preference is stored, and then closes
 * the guide.
 */
package cn.com.dallavik.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.dallavik.R;
import cn.com.dallavik.utils.PrefsUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GuideAct extends Activity {

	private ViewPager viewPager;
	private LayoutInflater inflater;
	ArrayList<View> guidePages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // From Lollipop on, content is laid out behind transparent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        }

		setContentView(R.layout.guide);

		// The inflater must be set before initPages, because createGuidePage uses it.
		inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		
		initPages();
		viewPager.setAdapter(pagerAdapter);
	}
	
	private void initPages() {
		guidePages = new ArrayList<View>();
		guidePages.add(createGuidePage(R.drawable.guide_1));
		guidePages.add(createGuidePage(R.drawable.guide_2));

		View page3 = createGuidePage(R.drawable.guide_3);
		guidePages.add(page3);
		page3.setOnClickListener(new GuideEnterClickListener(this));
	}
	
	/**
	 * The field initializer runs when the activity is constructed, before onCreate fills
	 * guidePages and attaches the adapter.
	 */
	PagerAdapter pagerAdapter = new GuidePagerAdapter(this);

	/**enter main*/
	final void enterMain() {
		startActivity(new Intent(getApplicationContext(),
				MainActivity.class));
		// The city picker is started after MainActivity, so it opens on top of it.
		if (TextUtils.isEmpty(PrefsUtil.getString(this, "lastCity"))) {
			startActivity(new Intent(getApplicationContext(),
					SelectCityActivity.class));
		}
		finish();
	}
	
	private View createGuidePage(int reId) {
		// Inflated with a null root and no parent, so each page is a standalone view for the
		// pager.
		View view = inflater.inflate(R.layout.guide_page, null, false);
		ImageView skip = (ImageView) view.findViewById(R.id.skip);
		ImageView guidePage = (ImageView) view.findViewById(R.id.img);
		guidePage.setImageResource(reId);
		skip.setOnClickListener(new GuideSkipClickListener(this));
		return view;
	}
	
	
}
