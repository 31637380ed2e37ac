/*
 * Lists trade records for one community under a header with its cover, name, average price and
 * district, plus a row of room-type filter buttons. onCreate runs findViews, initViews, initData
 * and bindScrollListener in that order, because each step uses the views or adapter made by the
 * one before. initMenu builds the filters and fires the first request for all room types, page 1.
 * loadDeals sends each page with a DealRecordCallback, handleDealData replaces or appends rows,
 * and onStateChanged asks for the next page when scrolling stops on the last row.
 * lastVisiblePosition, totalRows, pageSize and modelRoom hold the paging state these methods
 * share.
 */
package cn.com.dallavik.house.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.CommunityBean;
import cn.com.dallavik.bean.DealRecordBean;
import cn.com.dallavik.house.adapter.DealRecordAdapter;
import cn.com.dallavik.utils.DensityUtil;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import cn.com.dallavik.views.MyListViewFix;
import com.loopj.android.http.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.nineoldandroids.view.ViewHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DealRecordActivity extends TitleActivity implements MyListViewFix.onScrollCallback {
	LinearLayout radioGroupLayout;
	private View headerView4;
	private View loadingView4;
	boolean requesting;

	CommunityBean community;
	DealRecordBean dealRecord;
	private DealRecordAdapter adapter;
	private TextView nameView;
	private TextView priceView;
	private TextView addressView;
	private RadioGroup radioGroup;
	MyListViewFix listView;
	private ImageView coverImage;
	private int lastVisiblePosition;
	private int totalRows;
	private int pageSize;
	private int savedScrollY = 0;
	private String modelRoom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = View.inflate(this, R.layout.deal_record_layout, null);
		addView(view);

		findViews();
		initViews();
		initData();
		bindScrollListener();
	}

	private void initViews() {
		listView.addHeaderView(headerView4, radioGroupLayout);
		// FixedHeaderLayoutListener固定Header
		View fixBottom = headerView4.findViewById(R.id.fixViewBottom);
		fixBottom.getViewTreeObserver().addOnGlobalLayoutListener(new FixedHeaderLayoutListener(this, fixBottom));
	}
	
	private void bindScrollListener() {
		listView.setOnScrollListenerFix(this);
	}

	private void initData() {
		community = (CommunityBean) getIntent().getSerializableExtra("communityBean");
		adapter = new DealRecordAdapter(this);
		listView.setAdapter(adapter);
		if(community != null){
			isListedClass(community.communityname+"-成交记录");
			bindCommunityInfo();
			showLoading2();
		}
		
		initMenu();
	}
	
	@Override
	public void showLoading2() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadingView4.getLayoutParams();
		// The overlay's top is the filter layout's current Y plus 51dp, so it covers the list
		// below the filter bar; the cast needs the loading view's parent to be a FrameLayout.
		lp.topMargin = (int) (ViewHelper.getY(radioGroupLayout)+DensityUtil.dip2px(this, 51));
		loadingView4.setLayoutParams(lp);
		loadingView4.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		loadingView4.setVisibility(View.GONE);
	}

	private void loadDeals(CommunityBean community, String modelRoom, int pageNum) {
		// While requesting is true the call is dropped, not queued.
		if (!requesting) {
			HttpClient client = new HttpClient(DealRecordActivity.this);
			RequestParams params = new RequestParams();
			params.put("citycode", MyApplication.cityCode);
			params.put("sinaid", community.sinaid);
			params.put("orderby", "0");
			params.put("direction", "0");
			// 页码
			params.put("currpage", String.valueOf(pageNum));
			// 户型
			params.put("model_room", modelRoom);
			// The filter is remembered so onStateChanged asks for later pages with the same
			// model_room.
			this.modelRoom = modelRoom;
			client.doGet(ApiUrls.getUrl("appnew_house/trade"),params,new DealRecordCallback(this, pageNum));
		}
		
	}
	
	private void handleDealData(String jsonStr, int pageNum) {
		dealRecord = JSONObject.parseObject(jsonStr, DealRecordBean.class);
		if(dealRecord != null){
			// An empty count becomes 0; a non-numeric value makes Integer.parseInt throw
			// NumberFormatException.
			if(TextUtils.isEmpty(dealRecord.getTotal_rows())){// 总条数
				totalRows = 0;
			}else{
				totalRows = Integer.parseInt(dealRecord.getTotal_rows());
			}
			if(!TextUtils.isEmpty(dealRecord.getPagesize())){// 每页条数
				pageSize = Integer.parseInt(dealRecord.getPagesize());
			}else{
				pageSize = 0;
			}
			// The scroll offset is read before the adapter changes, so scrollToTop can restore the
			// same offset afterwards.
			savedScrollY = listView.getMyScrollY();

			// Page 1 (first load or a new filter) replaces the rows; later pages append and jump
			// back to lastVisiblePosition so the list stays on the row the user reached.
			if (pageNum == 1) {
				adapter.setData(dealRecord.getList());
				scrollToTop();
			} else {
				if (dealRecord.getList() != null) {
					adapter.getData().addAll(dealRecord.getList());
				}
				adapter.notifyDataSetChanged();
				listView.setSelection(lastVisiblePosition);
			}
			if (dealRecord.getList() == null || dealRecord.getList().size() == 0) {
				// An empty page shows the no-data view through NoDataHandler 300 ms later, while
				// any returned rows hide it at once.
				showEmptyDelayed();
			} else {
				findViewById(R.id.no_data_layout).setVisibility(View.GONE);
			}
		}

	}

	private void initMenu() {
		// LinkedHashMap keeps insertion order, so the buttons appear as listed; each key is the
		// model_room value loadDeals sends for that button.
		Map<String, String> params = new LinkedHashMap<String, String>();
		// 户型筛选：全部，一居，二居，三居，三居以上
		params.put("-1", "全部");
		params.put("0", "一居");
		params.put("1", "二居");
		params.put("2", "三居");
		params.put("7", "三居以上");

		for (Map.Entry<String, String> entryTitle : params.entrySet()) {
			// 自定义RadioButton，就是户型按钮
			RadioButton radio = (RadioButton) View.inflate(this, R.layout.radiobtn_record_menu, null);
			// 按钮显示文字赋值
			radio.setText(entryTitle.getValue());
			// radioGroup配置参数
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);
			// 点击切换户型
			radio.setOnClickListener(new MenuClickListener(this, entryTitle));

			// 添加竖线
			if (radioGroup.getChildCount() != 0 && radioGroup.getChildCount() < 9) {
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 1), DensityUtil.dip2px(this, 20));
				radioGroup.addView(View.inflate(this, R.layout.expand_tab_line, null), l);
			}
			// 需要将单选组里面的 RadioButton 按钮添加到此组中
			radioGroup.addView(radio, lp);

			/**
			 * 默认设置一个按钮为选中状态
			 */
			if (radioGroup.getChildCount() == 1) {
				radioGroup.check(radio.getId());
			}
		}
		// 初始执行请求
		loadDeals(community, "-1", 1);

	}

	private void showEmptyDelayed() {
		new NoDataHandler(this).sendEmptyMessageDelayed(0, 300);
	}

	private void bindCommunityInfo() {
		ImageLoader2.getInstance(this).displayImage(community.picurl, coverImage);
		nameView.setText(community.communityname);
		priceView.setText(community.avgprice + " 元/平");
		addressView.setText(community.district);
	}

	private void findViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingView4 = findViewById(R.id.loading);
		listView = (MyListViewFix) findViewById(R.id.record_listView);
		headerView4 = inflater.inflate(R.layout.activity_house_list_header, null, false);
		coverImage = (ImageView) headerView4.findViewById(R.id.img);
		nameView = (TextView) headerView4.findViewById(R.id.name);
		priceView = (TextView) headerView4.findViewById(R.id.price);
		addressView = (TextView) headerView4.findViewById(R.id.address);
		radioGroup = (RadioGroup) findViewById(R.id.record_radioGroup);
		radioGroupLayout = (LinearLayout) findViewById(R.id.record_radioGroup_layout);
		listView.setHeaderDividersEnabled(false);
	}

	@TargetApi(21)
	private void scrollToTop() {
		// setSelectionFromTop(0, -y) puts the top of row 0 y pixels above the list, keeping a
		// scroll of y: the fixed view's offset while fixed, otherwise the offset saved in
		// handleDealData.
		if (listView.isFix()) {
			listView.setSelectionFromTop(0, -listView.getFixViewY());
		} else {
			listView.setSelectionFromTop(0, -savedScrollY);
		}

	}


	@Override
	public void onStateChanged(AbsListView view, int scrollState) {
		int maxPos = adapter.getCount() - 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//停止滑动
			// Paging is considered only when scrolling has stopped with the last row visible,
			// using the position recorded in onScrolled.
			if (lastVisiblePosition == maxPos) {//滑到listview底部		
				// When the rows shown already number totalRows the user is told there is no more.
				// Otherwise, with a non-zero pageSize and more than one page of rows, the next
				// page is count / pageSize + 1, e.g. 40 rows at pageSize 20 asks for page 3; the
				// pageSize > 0 check prevents dividing by zero.
				if(maxPos == totalRows-1 && totalRows>=pageSize)
				{
					showToast("没有更多数据");
				} else if (pageSize > 0 && totalRows > pageSize) {
					int pageNum = adapter.getCount() / pageSize + 1;
					loadDeals(community, modelRoom, pageNum);
				}
			}

			
		}

	}


	@Override
	public void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Updated on every scroll, so onStateChanged and the append branch of handleDealData see
		// the latest value.
		lastVisiblePosition = listView.getLastVisiblePosition();
	}
}
