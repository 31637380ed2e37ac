/*
 * Lists knowledge articles under a two-level category filter loaded from the server. initView
 * calls loadOptions, and loadOptions passes the categories to showCategories, which builds one
 * radio button per category and checks the first. That check triggers showSubTabs, whose sub-tab
 * check in turn calls loadList with the chosen sub-category id. loadList fetches one page, and
 * cateId and currentPage are shared state: refresh resets to page 1, load-more increments the
 * page, and a failed later page rolls it back. Tapping a row opens the detail screen with that
 * item's id.
 */
package cn.com.dradafen.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.home.adapter.HomeKnowledgeAdapter;
import cn.com.dradafen.home.bean.KnowledgeBean;
import cn.com.dradafen.home.bean.KnowledgeOptionBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.StyleImageUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.LoadMoreListView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.library.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 知识
 */
public class KnowledgeActivity extends TitleActivity implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener {

	private RadioGroup cateGroup;
	private SwipeRefreshLayout swipeRefresh;
	private LoadMoreListView listView;

	private String cateId;
	private FrameLayout tabLayout;

	/**
	 * subViews caches each category's sub-tab row by category id, and selectedSubIds remembers the
	 * last sub-id chosen in each category. Switching back to a category therefore reuses its row
	 * and reloads the same sub-list.
	 */
	private SparseArray<View> subViews = new SparseArray<>();
	private SparseArray<String> selectedSubIds = new SparseArray<>();

	/**
	 * Pages are 1-based, and totalPage comes from the most recent response to decide whether
	 * load-more stays enabled.
	 */
	private int currentPage = 1;
	private int totalPage;

	private List<KnowledgeOptionBean> options;
	private HomeKnowledgeAdapter adapter;
	private List<KnowledgeBean> items = new ArrayList<>();

	private void loadList(String cateid) {
		// The id is stored so that onRefresh and onLoadMore can repeat the request for the current
		// sub-category.
		cateId = cateid;

		RequestParams params = new RequestParams();
		params.put("cateid", cateid);
		params.put("current_page", currentPage);

		HttpClient httpClient = new HttpClient(this);
		httpClient.request(ApiPaths.buildUrl("knowledge/list"),
				params, new HttpClient.ResponseCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);

							totalPage = json.optInt("total_page");
							
							String listJson = json.optString("list");
							List<KnowledgeBean> newItems = JSON.parseArray(
									listJson, KnowledgeBean.class);

							// Page 1 replaces the list by clearing items and installing a fresh
							// adapter over that same list, while later pages append. For example,
							// with total_page 3, load-more stays enabled after page 2 (2 < 3) and
							// is disabled after page 3.
							if (currentPage == 1) {
								items.clear();
								adapter = new HomeKnowledgeAdapter(
										KnowledgeActivity.this, items);
								listView.setAdapter(adapter);
							}
							items.addAll(newItems);
							adapter.notifyDataSetChanged();

							listView.setLoadMoreEnable(currentPage < totalPage);

						} catch (Exception e) {
							showShortToast("数据错误");
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						// Only a first-page load comes from pull-to-refresh or a tab switch, so
						// the refresh spinner is stopped only then.
						if (currentPage == 1) {
							swipeRefresh.setRefreshing(false);
						}
					}

					@Override
					public void onFailure(int code, String errorMsg) {
						// This undoes the increment from onLoadMore, so the next load-more asks
						// for the same page again. Page 1 is never decremented.
						if (currentPage > 1) {
							currentPage--;
						}
						showShortToast(errorMsg);
					}
				});
	}

	private void loadOptions() {
		RequestParams params = new RequestParams();
		HttpClient httpClient = new HttpClient(this);
		httpClient.request(
				ApiPaths.buildUrl("knowledge/option"), params,
				new HttpClient.ResponseCallback() {			
					@Override
					public void onStart() {
						showLoading();
					}

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String jsonCate = json.optString("cate");
							options = JSON.parseArray(jsonCate,
									KnowledgeOptionBean.class);
							// If the category list is null or empty, no tabs are built and no list
							// is ever requested.
							if (options != null && options.size() > 0) {
								showCategories();
							}
						} catch (Exception e) {
							showShortToast("数据错误");
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int code, String errorMsg) {
						showShortToast(errorMsg);
					}
				});
	}

	private void showSubTabs(final KnowledgeOptionBean option) {
		tabLayout.removeAllViews();

		View subView = subViews.get(option.getId(), null);
		// A cached row keeps its checked button, so no check event fires here. The list is
		// reloaded directly, using the sub-id remembered for this category.
		if (subView != null) {
			tabLayout.addView(subView);

			currentPage = 1;

			String subId = selectedSubIds.get(option.getId());
			loadList(subId);
		} else {
			subView = View.inflate(this, R.layout.layout_knowledge_tab_group,
					null);
			RadioGroup subGroup = (RadioGroup) subView
					.findViewById(R.id.rg_sub_group);

			final List<KnowledgeOptionBean.SubBean> subs = option.getSub();

			// The listener is attached before the buttons are added, so checking the first button
			// below already triggers the first load.
			subGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								@IdRes int id) {
							// Radio ids are set to the index in subs, so the checked id maps
							// straight to its sub option.
							String subId = subs.get(id)
									.getId();
							selectedSubIds.put(option.getId(), subId);

							currentPage = 1;
							loadList(subId);
						}
					});

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int margin = DisplayUtils.dp2px(this, 7);
			params.setMargins(margin, 0, margin, 0);

			for (int i = 0; i < subs.size(); i++) {
				KnowledgeOptionBean.SubBean subOption = subs.get(i);

				RadioButton button = (RadioButton) View.inflate(this,
						R.layout.radio_button_knowledge_tab, null);
				// Using the loop index as the view id is what lets both checked-change listeners
				// look items up with list.get(id).
				button.setId(i);
				button.setText(subOption.getName());

				subGroup.addView(button, params);
			}

			tabLayout.addView(subView);
			subViews.put(option.getId(), subView);

			RadioButton radioButton = (RadioButton) subGroup.getChildAt(0);
			radioButton.setChecked(true);
		}
	}

	private void showCategories() {
		for (int i = 0; i < options.size(); i++) {
			KnowledgeOptionBean option = options.get(i);

			RadioButton button = (RadioButton) View.inflate(this,
					R.layout.radio_button_knowledge_cate, null);
			// Each category button is given a third of the screen width.
			button.setWidth(AppUtils2.getScreenWidth(this) / 3);
			StyleImageUtils.displayImage(this, button, option.getPic(), option.getPic_selected());
			button.setText(option.getName());
			button.setId(i);
			cateGroup.addView(button);
		}

		cateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, @IdRes int id) {
						showSubTabs(options.get(id));
					}
				});

		// Checking the first category fires the listener above, which starts the chain down to the
		// first list load.
		RadioButton radioButton = (RadioButton) cateGroup.getChildAt(0);
		radioButton.setChecked(true);
	}

	private void initView() {
		cateGroup = (RadioGroup) findViewById(R.id.rg_group);
		tabLayout = (FrameLayout) findViewById(R.id.layout_tab);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
		swipeRefresh.setColorSchemeColors(getResources().getColor(
				R.color.text_gray_dark));
		listView = (LoadMoreListView) findViewById(R.id.listview);
		listView.initLoadMore();

		swipeRefresh.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);

		loadOptions();
	}

	@Override
	public void onRefresh() {
		// A refresh reloads page 1 of the sub-category currently shown.
		currentPage = 1;
		loadList(cateId);
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request, and onFailure decrements it if the request
		// fails.
		currentPage++;
		loadList(cateId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_knowledge);
		setTitleText("知识");
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AnalyticsUtils.onEvent(this, "Knowledge_news_tap");
		Intent intent = new Intent(this, KnowledgeDetailActivity.class);
		intent.putExtra("id", items.get(position).getId());
		startActivity(intent);
	}
}
