/*
 * Lists communities near the item given by the sina_id extra, loaded page by page from the
 * nearcommunity endpoint. The tapped community's name goes back to the caller as the comm_name
 * result extra. initViews requests page 1, and showCommunities builds the adapter, adding a footer
 * when more pages exist. When scrolling stops at the last row, onScrollStateChanged calls
 * loadNextPage, which appends the next page and removes the footer once currentPage reaches
 * totalPages. The loading flag, checked before each call, allows only one next-page request at a
 * time.
 */
package cn.com.dallavik.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.List;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.house.adapter.NearCommunityAdapter;
import cn.com.dallavik.house.bean.NearCommmunityBean;
import cn.com.dallavik.house.bean.NearCommunityBeanKey;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.http.HttpJsonResponse;
import com.loopj.android.http.RequestParams;

public class NearCommunityActivity extends TitleActivity implements AbsListView.OnScrollListener {
	private String sinaId;
	NearCommunityAdapter communityAdapter;
	ListView communityListView;

	View footerView;
	/**
	 * currentPage counts the pages already shown; totalPages comes from the first response's
	 * total_page.
	 */
	int currentPage = 1, totalPages = 0;
	boolean canLoadMore = true;
	/**
	 * True from sending a next-page request until its response arrives.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(getApplicationContext(), R.layout.activity_near_community, null));
		setTitleText("周边小区");
		sinaId = getIntent().getStringExtra("sina_id");
		// This private initViews is the first-page load, not view setup.
		initViews();
	}

	private void initViews() {
		RequestParams params = new RequestParams();
		params.put("citycode", MyApplication.cityCode);
		params.put("sinaid", sinaId);
		params.put("current_page", currentPage);
		new HttpClient(this).request(ApiUrls.getUrl("appnew_community/nearcommunity"), params, new HttpJsonResponse() {
			@Override
			public void onResponse(boolean success, JSONObject json, VolleyError error) {
				// If the first page fails, neither the list nor the no-data layout is changed.
				if (success) {
					showCommunities(JSON.parseObject(json.toString(), NearCommmunityBean.class));
				}

			}
		});
	}

	private void loadNextPage() {
		RequestParams params = new RequestParams();
		params.put("citycode", MyApplication.cityCode);
		params.put("sinaid", sinaId);
		// The next page is requested, and currentPage advances only when that request succeeds.
		loading = true;
		params.put("current_page", currentPage + 1);
		new HttpClient(this).request(ApiUrls.getUrl("appnew_community/nearcommunity"), params, new HttpJsonResponse() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(boolean success, JSONObject json, VolleyError error) {
				// Cleared on any response, success or failure, so a failed page is retried on the
				// next idle scroll at the bottom.
				loading = false;
				if (success) {
					currentPage++;
					NearCommmunityBean bean = JSON.parseObject(json.toString(), NearCommmunityBean.class);
					List<NearCommunityBeanKey> list = bean.getList();
					if (list == null || list.size() == 0)
						return;
					((List<NearCommunityBeanKey>) communityAdapter.getList()).addAll(list);
					communityAdapter.notifyDataSetChanged();
					// Example: with totalPages 3, loading pages 2 and 3 brings currentPage to 3,
					// which removes the footer and sets canLoadMore to false.
					if (currentPage == totalPages) {
						communityListView.removeFooterView(footerView);
						canLoadMore = false;
					}
				}

			}
		});
	}

	private void showCommunities(NearCommmunityBean bean) {
		List<NearCommunityBeanKey> listBeans = bean.getList();

		// An empty first page shows the no-data layout and returns before the adapter and scroll
		// listener are set up.
		if (listBeans == null || listBeans.size() == 0) {
			findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
			return;
		}

		currentPage = 1;
		totalPages = bean.getTotal_page();
		// 绑定listview
		communityListView = (ListView) findViewById(R.id.listview);
		// 为listview添加适配器
		communityAdapter = new NearCommunityAdapter(getApplicationContext(), listBeans);
		// 判断总页数是否大于当前页
		if (totalPages > currentPage) {
			// The footer is added before setAdapter below, as older ListView versions require;
			// with total_page 1 no footer is created.
			LayoutInflater inflater = LayoutInflater.from(this);
			footerView = inflater.inflate(R.layout.footer, null);
			// 添加页尾
			communityListView.addFooterView(footerView);
		}
		communityListView.setAdapter(communityAdapter);
		// 为listview添加点击事件
		communityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position表示相应的所在listview的行数（位置），这里从0开始计算
				if (position >= communityAdapter.getCount())
					return;
				// Reached only for data rows, so the cast applies to a real list entry.
				NearCommunityBeanKey info = (NearCommunityBeanKey) communityAdapter.getItem(position);

				Intent intent = new Intent();
				intent.putExtra("comm_name", info.getComm_name());
				// The caller reads comm_name from the result intent in its onActivityResult.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Registered only after data exists, so communityAdapter is never null inside the scroll
		// callback.
		communityListView.setOnScrollListener(this);
	}

	/**
	 * The comparison uses >= because the footer can make the last visible position larger than the
	 * last data index. Example: with 20 rows and a footer, position 20 >= 19 counts as the bottom.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 空闲状态
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 最后可见条目的索引
			// 判断是否滚动到底部
			if (view.getLastVisiblePosition() >= communityAdapter.getCount() - 1) {
				// 判是否还有下一页
				if (currentPage < totalPages && canLoadMore && !loading)
					loadNextPage();
			}
		}
	}

	/**
	 * Paging is driven only by scroll-state changes, so this callback does nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
