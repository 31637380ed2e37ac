/*
 * Paged list of comment notices, requested from appnew_notice/index with msgtype "2".
 * Pull-to-refresh resets page to 1, and load-more raises it by one; both go through loadMessages.
 * On success, page 1 replaces the shown messages and later pages are appended. pageMessages keeps
 * the last page received, and its size decides whether more pages exist. onCreate creates the
 * views, then binds the listeners that use the adapter, then starts the first load.
 */
package cn.com.dradafen.mine.activitys;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.mine.adapter.MineTopicAdapter;
import cn.com.dradafen.mine.bean.MessageCommentBean;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentActivity extends TitleActivity {
	private RecyclerView              recyclerView;
	private MineTopicAdapter          adapter;
	private SwipeRefreshLayout        refreshLayout;

	/**
	 * Backing list shared with the adapter; it is cleared and appended to, never reassigned.
	 */
	private List<MessageCommentBean>  messages = new ArrayList<>();

	/**
	 * Last page returned by the server; it is read by the load-more listener to detect the final
	 * page.
	 */
	private List<MessageCommentBean>  pageMessages = new ArrayList<>();

	/**
	 * One-based page number sent as currentpage; it is shared by refresh, load-more and the
	 * failure rollback.
	 */
	private int                       page     = 1;
	private int                       pageSize = 10;

	private void loadMessages(boolean needDialog) {
		RequestParams params = new RequestParams();
		params.put("msgtype", "2");
		params.put("currentpage", page);
		params.put("pagesize", pageSize);
		new HttpClient(this).request(ApiPaths.prefixWithBaseUrl("appnew_notice/index"), params, new HttpClient.ResponseCallback() {

			@Override
			public void onSuccess(String resp) {
				// parseArray may give null here, which is checked below; pageMessages is replaced
				// even on page 1.
				pageMessages = JSON.parseArray(resp,MessageCommentBean.class);
				// Only a refresh or the first load reaches page 1, so the old list is dropped
				// before the new page is added.
				if (1 == page) {
					// 如果page=1，先清空数据集
					messages.clear();
					adapter.notifyDataSetChanged();
				}
				if (null != pageMessages && 0 != pageMessages.size()) {
					messages.addAll(pageMessages);
					adapter.notifyDataSetChanged();
				}
				// Ends the load-more spinner and the pull-refresh spinner whichever path started
				// the request.
				adapter.loadMoreComplete();
				refreshLayout.setRefreshing(false);
				// The empty placeholder depends on the combined list, not just this page.
				if (messages.size() > 0) {
					hideNoData();
				} else {
					showNoData("暂无数据");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// On a failed load-more page is stepped back and the load-more state is marked
				// failed, so a retry asks for the same page again.
				showShortToast(strMsg);
				refreshLayout.setRefreshing(false);
				if (page > 1) {
					page--;
					adapter.loadMoreFail();
				}
			}
		}, needDialog);
	}
	

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadMessages(false);
			}
		});

		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

			@Override
			public void onLoadMoreRequested() {
				// With pageSize 10, a last page of 7 items ends load-more, while a full page of 10
				// moves to page 2 and fetches it.
				if (null != pageMessages) {
					if (pageMessages.size() < pageSize) {
						adapter.loadMoreEnd();
					} else {
						page++;
						loadMessages(false);
					}
				}
			}
		}, recyclerView);
	}

	private void initView() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		recyclerView = (RecyclerView) findViewById(R.id.rv_topic);
		adapter = new MineTopicAdapter(this, messages);
		recyclerView.setAdapter(adapter);
		// Draws 10dp gray gaps between rows.
		DividerDecoration dividerDecoration = new DividerDecoration(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(this, 10.0F));
		dividerDecoration.setColor(R.color.bg_gray);
		recyclerView.addItemDecoration(dividerDecoration);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_mine_topic);
		setTitleText("评论");
		initView();
		bindListeners();
		// Only the first load shows the request dialog; refresh and load-more rely on their own
		// spinners.
		loadMessages(true);
	}

}
