/*
 * Lets the user pick a community within one city from three lists: saved recent picks, communities
 * near the current location, and keyword search results. Recent picks are read from SpUtil under
 * "lastCommunity" plus the city code. Nearby results come from the search endpoint sent with the
 * location instead of a keyword. Tapping the title opens a city change whose result comes back to
 * onActivityResult and reloads the recent and nearby lists. A tap in any list saves a record
 * through CommunityRecordUtil and returns the city name, city code, community name and sinaid to
 * the caller.
 */
package cn.com.dallavik.house.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.house.bean.SearchCommunityBean;
import cn.com.dallavik.utils.AppHelper;
import cn.com.dallavik.utils.CommunityRecordUtil;
import cn.com.dallavik.utils.SpUtil;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.views.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchCommunityActivity extends TitleActivity implements AdapterView.OnItemClickListener {
	
	Context context;

	EditText keywordEdit;
	
	ListView resultListView;
	List<SearchCommunityBean> resultList;
	
	private MyListView recordListView;
	private List<SearchCommunityBean> recordList;
	
	MyListView nearbyListView;
	List<SearchCommunityBean> nearbyList;
	
	View resultTitle;
	View resultLine;
	private View recordTitle;
	private View recordLine;
	private View recordLine1;
	View nearbyTitle;
	View nearbyLine;

	private CommunityAdapter recordAdapter;
	CommunityAdapter resultAdapter;
	CommunityAdapter nearbyAdapter;
	
	/**
	 * Shared by keyword searches only; nearby loads create their own client.
	 */
	private HttpClient requestClient;
	
	private String cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		addView(View.inflate(this, R.layout.activity_search_community, null));
		isListedClass(getIntent().getStringExtra("cityName"));
		cityCode = getIntent().getStringExtra("cityCode");
		requestClient = new HttpClient(this);
		
		initViews();
		bindListeners();
	}

	private void initViews() {
		keywordEdit = (EditText) findViewById(R.id.et_keyword);

		resultListView = (ListView) findViewById(R.id.listview_result);
		recordListView = (MyListView) findViewById(R.id.listview_record);
		nearbyListView = (MyListView) findViewById(R.id.listview_nearby);
		resultTitle = findViewById(R.id.tv_result);
		resultLine = findViewById(R.id.line_result);
		recordTitle = findViewById(R.id.tv_record);
		recordLine = findViewById(R.id.line_record);
		recordLine1 = findViewById(R.id.line_record1);
		nearbyTitle = findViewById(R.id.tv_nearby);
		nearbyLine = findViewById(R.id.line_nearby);
		// A change-city icon is drawn at the right end of the title, which also acts as the city
		// switch.
		Drawable city_change=getResources().getDrawable(R.mipmap.sell_house_city_change);
		city_change.setBounds(0, 0, city_change.getMinimumWidth(), city_change.getMinimumHeight());
		titleView.setCompoundDrawables(null,null,city_change,null);
		// read locally-saved search history
		loadRecentCommunities();
		refreshNearbyCommunities();
	}

	private void bindListeners() {
		resultListView.setOnItemClickListener(this);
		recordListView.setOnItemClickListener(this);
		nearbyListView.setOnItemClickListener(this);

		titleView.setOnClickListener(new CityChangeListener(this));
		keywordEdit.setOnEditorActionListener(new EditorActionListener(this));
		keywordEdit.addTextChangedListener(new KeywordTextWatcher(this));
	}

	// 搜索小区
	final void searchCommunity(String keyword) {
		// The shared client is cancelled before each new keyword request.
		requestClient.cancel();
		RequestParams params = new RequestParams();
		params.put("keywords", keyword);
		params.put("citycode", cityCode);
		requestClient.request(ApiUrls.getUrl(ApiUrls.SEARCH_COMMUNITY), params, new SearchCallback(this));
	}

	final void loadNearbyCommunities() {
		RequestParams params = new RequestParams();
		// Sends coordinates with no keywords to the same endpoint, so the reply lists communities
		// around that point.
		params.put("baidux", MyApplication.longitude + "");
		params.put("baiduy", MyApplication.latitude + "");
		params.put("citycode", cityCode);
		HttpClient httpClient = new HttpClient(this);
		httpClient.request(ApiUrls.getUrl(ApiUrls.SEARCH_COMMUNITY), params, new NearbyCallback(this), new boolean[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No request code is checked, so any OK result whose cityCode differs from the current one
		// counts as a city change. An unchanged city leaves both lists as they are.
		if (resultCode == RESULT_OK) {
			if (!cityCode.equals(data.getStringExtra("cityCode"))) {
				cityCode = data.getStringExtra("cityCode");
				titleView.setText(data.getStringExtra("cityName"));
				// read locally-saved search history
				loadRecentCommunities();
				refreshNearbyCommunities();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String communityName = "";
		String sinaId = "";
		// The tapped list is found by its view id, and position indexes that list's backing data
		// directly. An unknown list leaves the name and sinaid empty.
		switch (parent.getId()) {
			case R.id.listview_result:
				communityName = resultList.get(position).communityname;
				sinaId = resultList.get(position).sinaid;
				break;

			case R.id.listview_record:
				communityName = recordList.get(position).communityname;
				sinaId = recordList.get(position).sinaid;
				break;

			case R.id.listview_nearby:
				communityName = nearbyList.get(position).communityname;
				sinaId = nearbyList.get(position).sinaid;
				break;

			default:
				break;
		}

		// remember the selected community
		CommunityRecordUtil.saveRecord(context, communityName, sinaId, cityCode);

		// return the selected community to the caller
		Intent data = new Intent();
		// The title text serves as the city name, since a city change writes the new name into the
		// title.
		data.putExtra("cityName", titleView.getText().toString());
		data.putExtra("cityCode", cityCode);
		data.putExtra("community", communityName);
		data.putExtra("sinaid", sinaId);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The stored string holds comma-separated "name:sinaid" pairs. Splitting with limit -1 keeps
	 * an empty trailing sinaid, so "A:12,B:" gives B an empty sinaid rather than a one-element
	 * array. An empty or missing record hides all four parts of the recent section.
	 */
	private void loadRecentCommunities() {
		String recordStr = SpUtil.getString(this, "lastCommunity" + cityCode);
		if (TextUtils.isEmpty(recordStr)) {
			recordTitle.setVisibility(View.GONE);
			recordLine.setVisibility(View.GONE);
			recordLine1.setVisibility(View.GONE);
			recordListView.setVisibility(View.GONE);
		} else {
			String[] communityArray = recordStr.split(",");
			recordList = new ArrayList<>();
			for (int i = 0; i < communityArray.length; i++) {
				SearchCommunityBean communityBean = new SearchCommunityBean();
				communityBean.communityname = communityArray[i].split(":")[0];
				communityBean.sinaid = communityArray[i].split(":", -1)[1];
				recordList.add(communityBean);
			}
			recordTitle.setVisibility(View.VISIBLE);
			recordLine.setVisibility(View.VISIBLE);
			recordLine1.setVisibility(View.VISIBLE);
			recordListView.setVisibility(View.VISIBLE);
			// The adapter is created once; later reloads after a city change only swap its list.
			if (recordAdapter == null) {
				recordAdapter = new CommunityAdapter();
				recordListView.setAdapter(recordAdapter);
			}
			recordAdapter.setCommunities(recordList);
		}
	}

	private void refreshNearbyCommunities() {
		// With a known area, nearby results load only when the area name contains the city shown
		// in the title; otherwise the nearby section is hidden. With no area yet, a location
		// request starts and LocationCallback takes over, creating the shared AppHelper first if
		// needed.
		if (!TextUtils.isEmpty(MyApplication.areaName)) {
			if (MyApplication.areaName.contains(titleView.getText())) {
				loadNearbyCommunities();
			}else{
			nearbyTitle.setVisibility(View.GONE);
			nearbyLine.setVisibility(View.GONE);
			nearbyListView.setVisibility(View.GONE);
			}
		} else {
			showLoading();
			if (MyApplication.appHelper == null) {
				MyApplication.appHelper = new AppHelper(getApplicationContext());
			}
			MyApplication.appHelper.setLocationListener(new LocationCallback(this));// 定位
			MyApplication.appHelper.startLocation();
		}
	}


	@Override
	protected void onPause() {
		// Hides the soft keyboard from whichever view still has focus before the screen goes to
		// the background.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

	class CommunityAdapter extends BaseAdapter {
		
		private List<SearchCommunityBean> communities;
		
		CommunityAdapter() {
			
		}
		
		CommunityAdapter(List<SearchCommunityBean> communities) {
			this.communities = communities;
		}
		
		public void setCommunities(List<SearchCommunityBean> communities) {
			this.communities = communities;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be attached before any data is set.
			return communities == null ? 0 : communities.size();
		}

		@Override
		public Object getItem(int position) {
			// Item taps read from the activity's own lists by position, so getItem and getItemId
			// do not need to return data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView communityTV = (TextView) View.inflate(context, R.layout.item_search_community, null);
			communityTV.setText(communities.get(position).communityname);
			return communityTV;
		}
	}
}
