/*
 * Paged list of question notices, requested from appnew_notice/index with msgtype "3". Refresh
 * sets page to 1 and load-more raises it; both call loadQuestions, whose success path replaces the
 * list on page 1 and appends otherwise. pageQuestions holds the most recent page, and a page
 * shorter than pageSize marks the end of the data. The views must exist before bindListeners runs,
 * and both come before the first load in onCreate.
 */
package cn.com.dradafen.mine.activitys;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.mine.adapter.MessageQuestionAdapter;
import cn.com.dradafen.mine.bean.MessageQuestionBean;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageQuestionActivity extends TitleActivity {
	private RecyclerView              recyclerView;
	private MessageQuestionAdapter          adapter;
	private SwipeRefreshLayout        refreshLayout;

	/**
	 * The adapter reads this list directly, so it is only cleared or appended to.
	 */
	private List<MessageQuestionBean>  questions = new ArrayList<>();

	/**
	 * Most recent server page; it is the sole input to the load-more decision.
	 */
	private List<MessageQuestionBean>  pageQuestions = new ArrayList<>();

	/**
	 * Current one-based page sent as currentpage; refresh, load-more and the failure path all
	 * change it.
	 */
	private int                       page     = 1;
	private int                       pageSize = 10;

	private void loadQuestions(boolean needDialog) {
		RequestParams params = new RequestParams();
		params.put("msgtype", "3");
		params.put("currentpage", page);
		params.put("pagesize", pageSize);
		new HttpClient(this).request(ApiPaths.prefixWithBaseUrl("appnew_notice/index"), params, new HttpClient.ResponseCallback() {

			@Override
			public void onSuccess(String resp) {
				// The result may be null, which the size check below handles; it still replaces
				// the previous page.
				pageQuestions = JSON.parseArray(resp,MessageQuestionBean.class);
				// On page 1 the previous questions are discarded, so a refresh never duplicates
				// rows.
				if (1 == page) {
					// 如果page=1，先清空数据集
					questions.clear();
					adapter.notifyDataSetChanged();
				}
				if (null != pageQuestions && 0 != pageQuestions.size()) {
					questions.addAll(pageQuestions);
					adapter.notifyDataSetChanged();
				}
				// Both loading indicators are stopped on every successful response.
				adapter.loadMoreComplete();
				refreshLayout.setRefreshing(false);
				// The no-data view is chosen from the full accumulated list.
				if (questions.size() > 0) {
					hideNoData();
				} else {
					showNoData("暂无数据");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Page is rolled back on a failed load-more, so the next request retries that page.
				if (page > 1) {
					page--;
					adapter.loadMoreFail();
				}
				showShortToast(strMsg);
				refreshLayout.setRefreshing(false);
			}
		}, needDialog);
	}
	

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadQuestions(false);
			}
		});

		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

			@Override
			public void onLoadMoreRequested() {
				// Example with pageSize 10: a previous page of 10 items requests page 2, while 4
				// items calls loadMoreEnd and stops.
				if (null != pageQuestions) {
					if (pageQuestions.size() < pageSize) {
						adapter.loadMoreEnd();
					} else {
						page++;
						loadQuestions(false);
					}
				}
			}
		}, recyclerView);
	}

	private void initView() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		recyclerView = (RecyclerView) findViewById(R.id.rv_topic);
		adapter = new MessageQuestionAdapter(this, questions);
		recyclerView.setAdapter(adapter);
		// Rows are separated by 10dp dividers in the bg_gray color.
		DividerDecoration dividerDecoration = new DividerDecoration(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(this, 10.0F));
		dividerDecoration.setColor(R.color.bg_gray);
		recyclerView.addItemDecoration(dividerDecoration);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_mine_topic);
		setTitleText("问答");
		initView();
		bindListeners();
		// The first request shows a dialog; later ones from refresh or load-more pass false.
		loadQuestions(true);
	}

}
