/*
 * Shows a paged, filterable list of business property listings, for sale or for rent depending on
 * whether the "q" extra contains "i1". onCreate restores the static city and option data, builds
 * four filter tabs from it and reads the launch extras into queryParams. Every filter selection,
 * checkbox change or keyword clear calls loadFirstPage, which cancels pending requests, bumps
 * listGeneration and posts a query made from the page slot, the keyword slot and the tab summary.
 * showList rebuilds the adapter and footer from that reply. Scrolling to the end calls
 * loadNextPage, whose callback appends rows only if listGeneration is unchanged since it was sent.
 */
package cn.com.dradafen.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.house.adapter.HouseListAdapter2;
import cn.com.dradafen.house.adapter.RentHouseListAdapter;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.HouseListBean;
import cn.com.dradafen.house.bean.HouseOptionBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.event.MessageCountEvent;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.ClearEditText;
import cn.com.dradafen.views.myexpandtabview.util.ExpandTabViewInitializer;
import cn.com.dradafen.views.myexpandtabview.view.BusinessFilterView;
import cn.com.dradafen.views.myexpandtabview.view.DistrictFilterView;
import cn.com.dradafen.views.myexpandtabview.view.MoreFilterView;
import cn.com.dradafen.views.myexpandtabview.view.MyExpandTabView;
import cn.com.dradafen.views.myexpandtabview.view.PriceFilterView;
import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商业地产筛选列表
 */
public class BusinessEstateActivity extends TitleActivity implements AbsListView.OnScrollListener {
	/**
	 * Shared client used only for first-page requests, so cancelling its requests never touches a
	 * next-page request.
	 */
	private HttpClient requestHelper;
	ClearEditText searchEdit;
	ListView listView;
	ImageView titleRightImage;
	TextView titleView;
	/**
	 * Holds a HouseListAdapter2 for sale or a RentHouseListAdapter for rent, picked in showList by
	 * houseType; NextPageCallback casts it by the same houseType, so the two choices must stay in
	 * step.
	 */
	BaseAdapter adapter;
	public View listLoadingView;
	/**
	 * The footer from the latest showList, or null before the first list; NextPageCallback removes
	 * it once the last page has been appended.
	 */
	View footerView;

	/**
	 * The "from" extra; initViews uses it to choose which extras seed the keyword and area slots.
	 */
	private String fromSource;

	/**
	 * 1 for sale, 2 for rent; set once in initViews and used for the price options, the adapter
	 * type and the "from" value sent to the detail screen.
	 */
	int houseType;
	/**
	 * The highest page requested so far; with totalPages from the last first-page reply it gates
	 * loading. Example: totalPages 3 gives pages 2 and 3 on two scrolls, then no more.
	 */
	int currentPage = 1;
	int totalPages = 0;
	/**
	 * Only slots 4 and 7, the page and the keyword, go into the request query; slot 6 is set but
	 * not read by buildQuery.
	 */
	String[] queryParams = new String[8];
	String keyWords = "";
	MyExpandTabView expandTabView;
	DistrictFilterView districtFilter = null;
	BusinessFilterView businessEstateFilter = null;
	PriceFilterView priceFilter = null;
	MoreFilterView moreFilter = null;
	/**
	 * Checked in onScrollStateChanged as an extra gate on next-page loading.
	 */
	boolean loadMoreEnabled = true;
	/**
	 * Counts first-page loads; each NextPageCallback keeps the value it was created with and drops
	 * its reply if a newer first page has been requested since.
	 */
	int listGeneration = 0;
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null stops the fragment manager from restoring fragments that depend on static
		// option data that may not be back yet.
		super.onCreate(null);// 不恢复FragmentActivity的存储状态
		// The static city and option data must be restored before setupFilters reads
		// AppState.getOptionList().
		restoreAppState(savedInstanceState);
		// The layout must be in place before initViews looks up the views and the expand tab
		// fragment by id.
		setContentView(R.layout.activity_business_estate);

		// 注册EventBus
		EventBus.getDefault().register(this);

		// Registration above comes before the MessageCountEvent post below, so this screen
		// receives its own post and the badge shows the current unread count at start.
		requestHelper = new HttpClient(this);
		ExpandTabViewInitializer.init(this);
		initViews();
		// The listener only reads the height and does nothing with it.
		expandTabView.getView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						expandTabView.getView().getHeight();
					}
				});

		// 获取消息总数
		EventBus.getDefault().post(new MessageCountEvent(RongCloudManager.unreadCount));
		// 点击消息
		findViewById(R.id.layout_msg).setOnClickListener(this);
	}

	@Subscribe
	public void onEventMainThread(MessageCountEvent messageCountEvent) {
		if (messageCountEvent != null) {
			int totalCount = messageCountEvent.getCount();
			if (totalCount > 0) {
				findViewById(R.id.msg_num).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.msg_num)).setText(totalCount > 99 ? "99+"
						: String.valueOf(totalCount));
			} else {
				findViewById(R.id.msg_num).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void restoreAppState(Bundle savedInstanceState) {
		// On a fresh start the bundle is null and the static values are left as they are; the keys
		// must match the ones the saved state was written under.
		if (savedInstanceState != null) {
			MyApplication.cityName = savedInstanceState.getString("cityName");
			MyApplication.cityCode = savedInstanceState.getString("cityCode");
			AppState.setOptionList((OptionListBean) savedInstanceState
					.getSerializable("optionListBean"));
		}
	}

	private void initViews() {
		// The tab view is a fragment, not a plain view, so it is looked up through the fragment
		// manager.
		expandTabView = (MyExpandTabView) getSupportFragmentManager().findFragmentById(R.id.expand_tabview);
		listView = (ListView) findViewById(R.id.listview);
		titleRightImage = (ImageView) findViewById(R.id.title_right);
		listLoadingView = findViewById(R.id.loading);
		searchEdit = (ClearEditText) findViewById(R.id.search);
		titleView = (TextView) findViewById(R.id.title_textview);
		checkBox = (CheckBox) findViewById(R.id.checkbox);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Any change of the box, either way, reloads from page 1.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				currentPage = 1;
				loadFirstPage();
			}
		});

		if (MyApplication.showCheckBox) {
			checkBox.setVisibility(View.VISIBLE);
		}
		searchEdit.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("商业地产");
		findViewById(R.id.title_left).setOnClickListener(this);
		titleRightImage.setOnClickListener(this);
		titleRightImage.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		fromSource = intent.getStringExtra("from");

		// 判断houseType
		if (getIntent().getStringExtra("q") != null && getIntent().getStringExtra("q").contains("i1")) {
			houseType = 1;// 出售
		} else {
			houseType = 2;// 出租
		}

		// Runs after houseType is set, because createPriceFilter picks its options by houseType.
		setupFilters();

		String key_words = null;
		// 首页跳转
		queryParams[6] = intent.getStringExtra("q");
		// A "main" launch keeps only the "q" slot and sets no keyword, so key_words stays null.
		if ("main".equals(fromSource)) {

		} else if ("search".equals(fromSource)) {
			key_words = intent.getStringExtra("key_words");
			String districtName = intent.getStringExtra("districtName");
			String blockName = intent.getStringExtra("blockName");
			// A search launch fills either the keyword slot, prefixed "o", or the area slot, never
			// both; for example "abc" gives "oabc".
			if (TextUtils.isEmpty(key_words)) {
				queryParams[6] = ExpandTabViewInitializer.buildAreaQuery(districtName, blockName);
			} else {
				queryParams[7] = "o" + key_words;
			}
		} else if ("house_list_map".equals(fromSource)) {
			key_words = intent.getStringExtra("key_words");
			if (!TextUtils.isEmpty(key_words)) {
				queryParams[7] = "o" + key_words;
			}
			queryParams[6] = intent.getStringExtra("q");
			if (!TextUtils.isEmpty(queryParams[6])) {
			}
		}
		// key_words is null except for search and map launches, and a null leaves the box empty
		// with no delete listener; an empty string from a map launch still sets both.
		initSearchBox(key_words);
	}

	// 初始化漏斗
	private void setupFilters() {
		// optionListBean must be loaded already, or this throws a NullPointerException.
		HouseOptionBean houseOptionBean = AppState.getOptionList().getHouse_option();

		// businessEstateFilter must exist before the two factories below run, since both read its
		// query.
		districtFilter = new DistrictFilterView(houseOptionBean.getDistinct_block_option(),
				AppState.getOptionList().getSubway_data(), getIntent().getStringExtra("q"));
		businessEstateFilter = new BusinessFilterView(houseOptionBean.getBusiness_estate(),
				getIntent().getStringExtra("q"));
		priceFilter = createPriceFilter();
		moreFilter = createMoreFilter();

		districtFilter.setOnSelectListener(new DistrictFilterView.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				loadFirstPage();
			}
		});
		// A type change rebuilds the price and more options because shops and offices use
		// different lists; the factories now take the setData path, so the same tab objects are
		// kept and refilled.
		businessEstateFilter.setOnSelectListener(new BusinessFilterView.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				// 根据type种类重定义价格和更多筛选项
				priceFilter = createPriceFilter();
				moreFilter = createMoreFilter();
				loadFirstPage();
			}
		});
		priceFilter.setOnSelectListener(new PriceFilterView.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				loadFirstPage();
			}
		});
		moreFilter.setOnSelectListener(new MoreFilterView.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				loadFirstPage();
			}
		});

		// Tab indexes matter: createPriceFilter retitles tab 2 by number.
		expandTabView.addTab(districtFilter, "区域", 0);
		expandTabView.addTab(businessEstateFilter, "写字楼出售", 1);
		expandTabView.addTab(priceFilter, "总价", 2);
		expandTabView.addTab(moreFilter, "更多", 3);
	}

	// Prices
	final PriceFilterView createPriceFilter() {
		// Sale uses html_price with mode 1; rent uses shop prices when the type query has "t4",
		// else office prices when it has "t5", both with mode 2. With neither, priceFilter is
		// returned unchanged. Tab text is updated only when an existing filter is reused, since on
		// the first call setupFilters adds the tab afterwards.
		HouseOptionBean houseOptionBean = AppState.getOptionList().getHouse_option();
		if (houseType == 1) {
			if (priceFilter == null) {
				priceFilter = new PriceFilterView(houseOptionBean.getHtml_price(),
						1, getIntent().getStringExtra("q"));
			} else {
				priceFilter.setData(houseOptionBean.getHtml_price(), 1);
				expandTabView.updateTabText(2, "总价");
			}
		} else {
			/**
			 * 出租
			 */
			if (businessEstateFilter.getQuery().contains("t4")) {
				// 商铺出租
				if (priceFilter == null) {
					priceFilter = new PriceFilterView(houseOptionBean.getRent_shopprice(),
							2, getIntent().getStringExtra("q"));
				} else {
					priceFilter.setData(houseOptionBean.getRent_shopprice(), 2);
					expandTabView.updateTabText(2, "租金");
				}
			} else if (businessEstateFilter.getQuery().contains("t5")) {
				// 写字楼出租
				if (priceFilter == null) {
					priceFilter = new PriceFilterView(houseOptionBean.getRent_officeprice(),
							2, getIntent().getStringExtra("q"));
				} else {
					priceFilter.setData(houseOptionBean.getRent_officeprice(), 2);
					expandTabView.updateTabText(2, "租金");
				}
			}

		}

		return priceFilter;
	}

	// More
	final MoreFilterView createMoreFilter() {
		// Sort and source are always present; a type query with "t5" adds office area and level,
		// any other adds shop area and type, so "t5" gives 排序, 面积, 级别, 来源.
		HouseOptionBean houseOptionBean = AppState.getOptionList().getHouse_option();

		// The type names and the map keys 0 to 3 must stay in step, one key per name in order.
		ArrayList<String> typeList = new ArrayList<String>();
		SparseArray<List<ChildBean>> typeMap = new SparseArray<List<ChildBean>>();

		typeList.add("排序");
		typeMap.put(0, houseOptionBean.getHtml_sale_orderby());


		if (businessEstateFilter.getQuery().contains("t5")) {
			typeList.add("面积");
			typeMap.put(1, houseOptionBean.getOffice_area());
			typeList.add("级别");
			typeMap.put(2, houseOptionBean.getOffice_level());
		} else {
			typeList.add("面积");
			typeMap.put(1, houseOptionBean.getShop_area());
			typeList.add("类型");
			typeMap.put(2, houseOptionBean.getShop_type());
		}

		typeList.add("来源");
		typeMap.put(3, houseOptionBean.getSource_from());

		if (moreFilter == null) {
			moreFilter = new MoreFilterView(typeList, typeMap, getIntent().getStringExtra("q"));
		} else {
			moreFilter.setData(typeList, typeMap);
		}
		return moreFilter;
	}

	// 响应搜索框
	private void initSearchBox(String keyword) {
		// The delete listener is set only when a keyword came in; clearing it reloads without it.
		if (keyword != null) {
			searchEdit.setText(keyword);
			searchEdit.setDeleteListener(new ClearEditText.DeleteListener() {
				@Override
				public void onDelete() {
					queryParams[7] = "";
					loadFirstPage();
				}
			});
		}

		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch(null);
			}
		});
	}

	final void openSearch(String keyword) {
		Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
		intent.putExtra("house_type", houseType);
		// The "from" value tells the search screen which list it came from.
		intent.putExtra("from", "business_estate");
		intent.putExtra("house_type", houseType);
		if (keyword != null) {
			intent.putExtra("keyword", keyword);
		}
		// Request code 100 is matched in onActivityResult.
		startActivityForResult(intent, 100);
	}

	// 显示第一页列表
	private void showList(HouseListBean listBean) {
		// An empty result shows the no-data layout 300 ms later, but an adapter is still set so
		// the list clears.
		if (listBean.getList() == null || listBean.getList().size() == 0) {
			// The delayed message is sent on each empty result, and the no-data layout is hidden
			// at once when rows exist.
			showNoDataDelayed();
		} else {
			findViewById(R.id.no_data_layout).setVisibility(View.GONE);
		}

		// Paging restarts here, so a later scroll loads page 2.
		currentPage = 1;
		totalPages = listBean.getTotal_page();
		if (houseType == 1) {
			adapter = new HouseListAdapter2(getApplicationContext(), 2, listBean.getList());
		} else if (houseType == 2) {
			adapter = new RentHouseListAdapter(getApplicationContext(), 2, listBean.getList());
		}
		// The footer is added only when more pages exist; the previous footer is removed on each
		// reload.
		if (footerView != null) {
			listView.removeFooterView(footerView);
		}
		// With totalPages 1 no footer is added; with 3 the footer stays until page 3 arrives.
		if (totalPages > currentPage) {
			footerView = LayoutInflater.from(this).inflate(R.layout.footer, null);
			listView.addFooterView(footerView);
		}
		// Footer changes come before setAdapter; on Android versions before 4.4, adding a footer
		// after setting an adapter throws.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is negative for the footer row, so taps on it are ignored.
				if (id >= 0) {
					cn.com.dradafen.bean.HouseBean houseInfo = (cn.com.dradafen.bean.HouseBean) adapter.getItem((int) id);
					Intent intent = new Intent(BusinessEstateActivity.this, HouseDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("houseBean", houseInfo);
					// Tells the detail screen whether the row came from the sale or the rent list.
					mBundle.putString("from", houseType == 1 ? "esf_business_estate" : "rent_business_estate");
					mBundle.putInt("position", position);
					intent.putExtras(mBundle);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
				}
			}
		});
		// The scroll listener is set only here, so next-page loads cannot start before a list is
		// shown and the adapter exists.
		listView.setOnScrollListener(this);
	}

	private void showNoDataDelayed() {
		// Each call makes a new handler, so every empty result schedules its own message.
		new DelayedNoDataHandler(this).sendEmptyMessageDelayed(0, 300);
	}

	final void loadFirstPage() {
		// Resetting the shared client discards any pending first-page request, so only the newest
		// filter gets displayed.
		requestHelper.cancelRequests();
		// Raising the generation makes any next-page reply still in flight for the old list be
		// ignored.
		listGeneration++;
		// The page slot must be set before buildQuery, so the first request always asks for "n1".
		setPageParam(1);
		RequestParams params = new RequestParams();
		// The city code is read again on every request, so a city change takes effect on the next
		// load.
		params.put("citycode", AppState.getCityCode(MyApplication.instance));
		params.put("q", buildQuery());
		requestHelper.request(ApiUrls.getUrl(ApiUrls.HOUSE_LIST), params, new FirstPageCallback(this), false);
	}

	private void loadNextPage() {
		RequestParams params = new RequestParams();
		params.put("citycode", AppState.getCityCode(MyApplication.instance));

		currentPage++;
		// The slot now holds the new page, so if this fails, NextPageCallback steps both back.
		setPageParam(currentPage);
		params.put("q", buildQuery());
		// Next pages use a new client so that they are not cancelled by reset; a reply from an
		// earlier list is ignored.
		new HttpClient(this).request(ApiUrls.getUrl(ApiUrls.HOUSE_LIST), params, new NextPageCallback(this, listGeneration));

	}

	private void setPageParam(int page) {
		// For example, page 3 gives "n3".
		queryParams[4] = "n" + page;
	}

	private String buildQuery() {
		// Example: page 2 with no keywords gives "n2-" followed by the tab query.
		return !TextUtils.isEmpty(queryParams[7]) ? queryParams[4] + "-" + queryParams[7] + "-" + expandTabView.getFilterSummary() :
				queryParams[4] + "-" + expandTabView.getFilterSummary();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				dismissOrExit();
				break;
			case R.id.title_right:
				MobclickAgent.onEvent(getApplicationContext(), "Sydclist_map_tap");
				// Disabled so a second tap cannot start another map screen before this one
				// finishes.
				findViewById(R.id.title_right).setEnabled(false);
				Bundle bundle = new Bundle();
				Intent intent = new Intent(BusinessEstateActivity.this, HouseOnMapActivity.class);
				bundle.putString("from", "business_estate");
				bundle.putInt("house_type", houseType);
				// The query carries the current page slot, so after one next page it begins "n2-".
				bundle.putString("q", buildQuery());
				if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
					bundle.putString("key_words", searchEdit.getText().toString());
				}
				intent.putExtras(bundle);
				startActivity(intent);
				// This screen finishes, so coming back from the map means starting it again.
				finish();
				overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
				break;
			case R.id.layout_msg:
				MobclickAgent.onEvent(getApplicationContext(), "Zflist_message_tap");
				RongCloudManager.startConversationList(BusinessEstateActivity.this);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		dismissOrExit();
	}

	private void dismissOrExit() {
		// Back and the title button first close an open filter panel; only with no panel open does
		// the screen finish.
		if (expandTabView != null && !expandTabView.isContainerHidden()) {
			expandTabView.dismissCurrentTab();
		} else {
			finish();
		}
	}

	private void redirectToList(Intent data) {
		// A search result replaces this screen with the general house list and forwards the search
		// extras.
		finish();
		// The search result Intent is reused with a new target, so all its extras pass to the
		// house list unchanged.
		data.setClass(getApplicationContext(), HouseListActivity.class);
		startActivity(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from request 100 redirects; a cancelled search leaves this screen as it
		// is.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			redirectToList(data);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Loads only when idle at the last row and more pages remain; currentPage is raised
			// before the request is sent.
			if (view.getLastVisiblePosition() >= adapter.getCount() - 1 && currentPage < totalPages && loadMoreEnabled) {
				// load next page
				loadNextPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so events stop reaching this screen once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}



	/** Shows the no-data layout once the delay has passed. */
	static class DelayedNoDataHandler extends android.os.Handler {
		private final BusinessEstateActivity activity;

		DelayedNoDataHandler(BusinessEstateActivity activity) {
			// Bound to the main looper so handleMessage touches views on the UI thread, whichever
			// thread sends the message.
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Every message shows the layout; the message content is not read.
			activity.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
		}
	}

	/** The first page of the list: it replaces what is shown. */
	static class FirstPageCallback extends HttpClient.ResponseCallback {
		private final BusinessEstateActivity activity;

		FirstPageCallback(BusinessEstateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String data) {
			// There is no generation check here; old first pages are stopped by cancelRequests in
			// loadFirstPage.
			activity.showList(JSON.parseObject(data, HouseListBean.class));
		}
	}

	/** A further page: its rows are appended, and a failed load steps the page back. */
	static class NextPageCallback extends HttpClient.ResponseCallback {
		private final BusinessEstateActivity activity;

		private final int generation;

		NextPageCallback(BusinessEstateActivity activity, int generation) {
			this.activity = activity;
			this.generation = generation;
		}

		@Override
		public void onSuccess(String data) {
			// Example: created with generation 2, then a filter change raises listGeneration to 3,
			// so this reply is dropped.
			if (generation != activity.listGeneration) {
				return;
			}
			HouseListBean bean = JSON.parseObject(data, HouseListBean.class);
			// The cast follows the same houseType that chose the adapter class in showList.
			if (activity.houseType == 1) {
				((HouseListAdapter2) activity.adapter).getHouses().addAll(bean.getList());
			} else {
				((RentHouseListAdapter) activity.adapter).getList().addAll(bean.getList());
			}
			activity.adapter.notifyDataSetChanged();
			// After the last page is appended, currentPage equals totalPages, so the footer goes
			// and the scroll check stops further loads.
			if (activity.currentPage == activity.totalPages) {
				activity.listView.removeFooterView(activity.footerView);
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			if (generation != activity.listGeneration) {
				return;
			}
			// Example: page 3 fails, so currentPage drops to 2 and the slot to "n2"; the next idle
			// scroll at the end asks for page 3 again.
			activity.setPageParam(--activity.currentPage);
		}
	}
}
