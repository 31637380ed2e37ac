/*
 * Shows one circle (group) chosen by the "gid" intent extra, with a collapsing header, tabs of
 * topic lists, follow/unfollow, posting and a Q&A teaser. Loading runs as a chain: onCreate binds
 * views and calls loadPresetConfig, whose success builds the tabs in setupTabs, which then calls
 * loadGroupDetail, whose parsed result goes to showDetail. showDetail fills the fields info,
 * joined and the question URLs, which onClick later reads for sharing, following and opening web
 * pages. Actions that need a login either run at once or are repeated from onActivityResult under
 * the request codes 20 and 40.
 */
package cn.com.dradafen.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.bean.CircleDetailConfigurationBean;
import cn.com.dradafen.circle.bean.CircleDetailListBean;
import cn.com.dradafen.circle.fragment.GroupTopicFragment;
import cn.com.dradafen.question.activity.AskQuestionActivity;
import cn.com.dradafen.utils.AppBarStateChangeListener;
import cn.com.dradafen.utils.AnalyticsUtils;
import com.ralsanex.library.utils.ImageLoader;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.UserManager;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.views.ShareDialog;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Also acts as the click listener for every tappable header and toolbar view, and as the tab
 * listener used only for analytics.
 */
public class CircleDetailActivity extends TitleActivity implements TabLayout.OnTabSelectedListener {

	/**
	 * Holds this activity so anonymous listeners and callbacks can use it as a Context.
	 */
	private Activity					hostActivity;
	private ViewPager					viewPager;
	private TabLayout					tabLayout;
	private ConfigPagerAdapter			pagerAdapter;

	private Toolbar						toolbar;
	private AppBarLayout				appBarLayout;
	private TextView					toolbarTitleText;
	private ImageView					backButton;
	private ImageView					moreButton;

	private ImageView					picImage;
	private View						picCoverView;
	private TextView					circleTitleView;
	private TextView					joinNumberView;
	private TextView					postNumberView;
	private TextView					followNumberView;
	private TextView					joinButton;
	private TextView					subTitleView;
	private TextView					describeView;
	private LinearLayout				headerSubLayout;
	private LinearLayout				askContainer;
	private LinearLayout				questionDetailLayout;
	private TextView					askQuestionView;
	private TextView					answerView;
	private TextView					moreView;
	private RelativeLayout				wantTalkLayout;
	private RelativeLayout				wantAskLayout;
	private RelativeLayout				headerContainer;

	private String						groupId;
	private String						questionId;

	/**
	 * Tab definitions from the preset request; each entry becomes one tab and one topic fragment.
	 */
	List<CircleDetailConfigurationBean>	configs;
	/**
	 * Circle info from the last detail load; stays null until showDetail runs, which is why the
	 * share tap checks it.
	 */
	CircleDetailListBean.InfoBean		info;
	private boolean						joined		= false;									// 判断用户是否加入圈子

	/**
	 * Set only when the detail response contains an ask section; the tap handlers skip opening a
	 * page while these are empty.
	 */
	private String						moreUrl;
	private String						questionTitle;
	private String						questionUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_detail);

		// May be null if the caller sent no "gid"; it is forwarded unchanged to every request and
		// to the publish and fragment screens.
		groupId = getIntent().getStringExtra("gid");
		hostActivity = this;
		viewPager = findViewById(R.id.viewpager);
		tabLayout = findViewById(R.id.tabs);
		toolbar = findViewById(com.ralsanex.imkit.R.id.toolbar);
		appBarLayout = findViewById(cn.com.dallavik.R.id.appbar);
		backButton = findViewById(R.id.circle_title_back);
		moreButton = findViewById(R.id.circle_title_more);
		picImage = findViewById(R.id.iv_pic);
		picCoverView = findViewById(R.id.iv_pic_cover);
		headerContainer = findViewById(R.id.rl_container_header);
		circleTitleView = findViewById(R.id.tv_circle_title);
		joinNumberView = findViewById(R.id.tv_join_number);
		postNumberView = findViewById(R.id.tv_post_number);
		followNumberView = findViewById(R.id.tv_follow_number);
		joinButton = findViewById(R.id.tv_add_circle);
		subTitleView = findViewById(R.id.tv_header_sub_title);
		headerSubLayout = findViewById(R.id.ll_header_sub);
		askContainer = findViewById(R.id.ll_ask);
		questionDetailLayout = findViewById(R.id.ll_question_detail);
		describeView = findViewById(R.id.tv_describe);
		askQuestionView = findViewById(R.id.tv_ask_question);
		answerView = findViewById(R.id.tv_answer_question);
		moreView = findViewById(R.id.tv_more);
		wantTalkLayout = findViewById(R.id.rl_want_talk);
		wantAskLayout = findViewById(R.id.rl_want_ask);
		toolbarTitleText = findViewById(R.id.circle_title_text);

		// Clears the default navigation icon; the custom back image view handles going back
		// instead.
		toolbar.setNavigationIcon(null);
		setSupportActionBar(toolbar);

		tabLayout.addOnTabSelectedListener(this);

		// Swaps header styling by collapse state: expanded shows white icons and hides the toolbar
		// title, collapsed shows gray icons, the title and a gray toolbar, and any state in
		// between makes the toolbar transparent and hides the title while leaving the icons as
		// they were.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				if (state == AppBarStateChangeListener.State.EXPANDED) {
					toolbarTitleText.setVisibility(View.GONE);
					backButton.setImageResource(R.mipmap.btn_back_white);
					moreButton.setImageResource(R.mipmap.btn_more_white);
				} else if (state == AppBarStateChangeListener.State.COLLAPSED) {
					toolbarTitleText.setVisibility(View.VISIBLE);
					backButton.setImageResource(R.mipmap.btn_back_gray);
					moreButton.setImageResource(R.mipmap.btn_more_gray);
					toolbar.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.title_gray));
				} else {
					toolbar.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.transparent));
					toolbarTitleText.setVisibility(View.GONE);
				}
			}
		});

		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		moreView.setOnClickListener(this);
		wantTalkLayout.setOnClickListener(this);
		wantAskLayout.setOnClickListener(this);
		questionDetailLayout.setOnClickListener(this);

		// Starts the load chain; the detail request is only made after presets arrive, so the
		// header stays empty if the presets request fails or returns an empty list.
		loadPresetConfig();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.circle_title_back:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_back_tap", "点击返回");
				finish();
				break;
			case R.id.circle_title_more:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_share_tap", "点击分享");
				// Sharing does nothing until the detail load has set info.
				if (info != null) {
					new ShareDialog(hostActivity, info.getName(), info.getIntro(), info.getPic(),
							info.getShare_url()).show();
				}
				break;
			case R.id.tv_add_circle:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_join_tap", "点击加入圈子");
				// If the check fails, the same code 20 returns through onActivityResult, which
				// repeats the toggle after a successful login.
				if (checkLoginForResult(hostActivity, 20)) {
					// Passes the current state, so a joined user unfollows and a non-joined user
					// follows.
					toggleFollow(joined);
				}
				break;
			case R.id.rl_want_talk:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_release_tap", "点击我要说");
				if (checkLoginForResult(hostActivity, 40)) {
					Intent publishIntent = new Intent(hostActivity, PublishActivity.class);
					publishIntent.putExtra("gid", groupId);
					startActivity(publishIntent);
				}
				break;
			case R.id.rl_want_ask:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_ask_tap", "点击我要问");
				// Unlike the other actions, this uses a callback instead of a request code, so it
				// is not repeated in onActivityResult.
				checkLogin(flag -> askQuestion(flag));
				break;
			case R.id.ll_question_detail:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_qa_tap", "点击问题部分");
				// Both web entries need the ask section to have been loaded; before that, or when
				// it was absent, taps are ignored.
				if (!TextUtils.isEmpty(questionUrl)) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("housetitle", questionTitle);
					intent.putExtra("houseurl", questionUrl);
					startActivity(intent);
				}
				break;
			case R.id.tv_more:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_moreqa_tap", "点击更多问题");
				if (!TextUtils.isEmpty(moreUrl)) {
					Intent intent = new Intent(hostActivity, WebViewActivity.class);
					intent.putExtra("housetitle", "百问·知道");
					intent.putExtra("houseurl", moreUrl);
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * Picks the endpoint from the state before the tap: following true posts to unfollow, false
	 * posts to follow. Only on success is joined flipped, e.g. joined false calls follow, then
	 * sets joined true and shows "已加入圈子"; on failure the error is shown and state and label stay
	 * unchanged.
	 */
	private void toggleFollow(final boolean following) {
		HttpClient mClient = new HttpClient(this);
		RequestParams mParams = new RequestParams();
		mParams.put("gid", groupId);
		mClient.post(ApiPaths.buildUrl(following ? "appnew_group/unfollow" : "appnew_group/follow"), mParams,
				new HttpClient.ResponseCallback() {
					@Override
					public void onFailure(int code, String error) {
						showShortToast(error);
					}

					@Override
					public void onSuccess(String result) {
						joined = !following;
						if (joined) {
							joinButton.setText("已加入圈子");
							showShortToast("加入成功");
						} else {
							joinButton.setText("+ 加入圈子");
							showShortToast("退出成功");
						}
					}
				});
	}

	private void loadPresetConfig() {
		HttpClient mClient = new HttpClient(this);
		RequestParams mParams = new RequestParams();
		mClient.get(ApiPaths.buildUrl("appnew_group/detailpreset"), mParams, new HttpClient.ResponseCallback() {
			@Override
			public void onFailure(int code, String error) {
				showShortToast(error);
			}

			@Override
			public void onSuccess(String result) {
				// A null or empty list ends the chain here, leaving no tabs and no detail request.
				configs = JSON.parseArray(result, CircleDetailConfigurationBean.class);
				if (configs != null && configs.size() > 0) {
					setupTabs(configs);
				}
			}
		}, true);
	}

	private void loadGroupDetail() {
		HttpClient mClient = new HttpClient(this);
		RequestParams mParams = new RequestParams();
		mParams.put("gid", groupId);
		mClient.get(ApiPaths.buildUrl("appnew_group/groupdetail"), mParams, new HttpClient.ResponseCallback() {
			@Override
			public void onFailure(int code, String error) {
				showShortToast(error);
			}

			@Override
			public void onSuccess(String result) {
				try {
					// Parse errors are caught and shown as a toast, so a malformed body leaves the
					// header as it was instead of crashing.
					CircleDetailListBean bean = JSON.parseObject(result, CircleDetailListBean.class);
					showDetail(bean);
				} catch (Exception e) {
					showShortToast("数据解析异常");
				}
			}
		}, false);
	}

	private void askQuestion(boolean flag) {

		// Users whose role is 2 get a toast and no question screen; any other role opens the ask
		// screen.
		if (UserManager.getUserInfo(hostActivity).getRole() == 2) {
			showShortToast("经纪人不能提问");
			return;
		}
		Intent intent = new Intent(hostActivity, AskQuestionActivity.class);
		startActivity(intent);
	}

	/**
	 * Maps each config entry to one page: the value selects the fragment's content together with
	 * the current groupId, and the name becomes the tab label.
	 */
	class ConfigPagerAdapter extends FragmentPagerAdapter {

		private List<CircleDetailConfigurationBean> configs;

		public ConfigPagerAdapter(FragmentManager fm, List<CircleDetailConfigurationBean> configs) {
			super(fm);
			this.configs = configs;
		}

		// Creates the topic fragment for the tab at the given position
		@Override
		public final Fragment getItem(int position) {
			return GroupTopicFragment.newInstance(configs.get(position).getValue(), groupId);
		}

		@Override
		public int getCount() {
			return configs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return configs.get(position).getName();
		}
	}

	/**
	 * Must run before loadGroupDetail so the tabs exist while the header fills in.
	 */
	private void setupTabs(List<CircleDetailConfigurationBean> configs) {
		pagerAdapter = new ConfigPagerAdapter(getSupportFragmentManager(), configs);
		viewPager.setAdapter(pagerAdapter);
		// Keeps every page alive, e.g. 4 tabs give a limit of 3; with a single tab the result is
		// 0, which ViewPager raises to its minimum of 1.
		viewPager.setOffscreenPageLimit(configs.size() - 1);
		tabLayout.setupWithViewPager(viewPager);
		loadGroupDetail();
	}

	/**
	 * Every part of the header is optional: a null info leaves the title, counts, image and join
	 * label untouched, and a null ask hides the Q&A block.
	 */
	public void showDetail(CircleDetailListBean bean) {
		info = bean.getInfo();
		CircleDetailListBean.AskBean ask = bean.getAsk();
		if (info != null) {
			toolbarTitleText.setText(info.getName());
			circleTitleView.setText(info.getName());
			joinNumberView.setText(info.getActive());
			postNumberView.setText(info.getTopic());
			followNumberView.setText(info.getFollow());

			new ImageLoader(this).display(info.getPic(), picImage);

			// The server flag sets joined, so a later join tap sends follow or unfollow to match
			// what the server reports.
			if (info.getIsfollow() == 1) {
				joinButton.setText("已加入圈子");
				joined = true;
			} else {
				joinButton.setText("+ 加入圈子");
				joined = false;
			}

			subTitleView.setText(info.getIntro());
			// The intro row is hidden when the intro is null or empty, so no blank line is left in
			// the header.
			if (!TextUtils.isEmpty(info.getIntro())) {
				headerSubLayout.setVisibility(View.VISIBLE);
			} else {
				headerSubLayout.setVisibility(View.GONE);
			}

			// Deferred until after layout so the header's measured height is known; the image and
			// its cover are then sized to the full screen width and the header's height.
			headerContainer.post(new Runnable() {
				@Override
				public void run() {
					int containerHeight = headerContainer.getMeasuredHeight();
					ViewGroup.LayoutParams layoutParams = picImage.getLayoutParams();
					layoutParams.width = ScreenUtils.getScreenWidth(CircleDetailActivity.this);
					layoutParams.height = containerHeight;
					picImage.setLayoutParams(layoutParams);
					picCoverView.setLayoutParams(layoutParams);
				}
			});
		}
		if (ask != null) {
			questionUrl = ask.getTcurl();
			questionTitle = ask.getQuestion();
			moreUrl = ask.getTcurlall();

			describeView.setText(ask.getDescribe());
			askQuestionView.setText(ask.getQuestion());
			answerView.setText(ask.getAnswer());
			questionId = ask.getQuestionid();

			askContainer.setVisibility(View.VISIBLE);
		} else {
			askContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login or any other result leaves the follow state and publish screen
		// untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		// These codes match the ones passed to checkLoginForResult in onClick, so each one repeats
		// the action that was held back for login.
		switch (requestCode) {
			case 20: // 加入圈子
				// Uses the current joined value, so the toggle matches whatever state showDetail
				// last loaded.
				toggleFollow(joined);
				break;

			case 40: // 说两句
				Intent publishIntent = new Intent(hostActivity, PublishActivity.class);
				publishIntent.putExtra("gid", groupId);
				startActivity(publishIntent);
				break;
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Only positions 1 to 4 are logged; the first tab at position 0 and any tab past 4 send no
		// event.
		switch (tab.getPosition()) {
			case 1:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_hot_tap", "点击热门");
				break;
			case 2:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_video_tap", "点击视频");
				break;
			
			case 3:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_house_tap", "点击房源");
				break;
			case 4:
				AnalyticsUtils.onEvent(getApplication(), "KPdetails_article_tap", "点击文章");
				break;
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
