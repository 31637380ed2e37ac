/*
 * Shows one question's detail as a single list and pages through its answers. The first page adds
 * the question, an optional best answer, the first answers and the related questions from the same
 * category. Later pages, triggered by the adapter's load-more, insert more answers just before the
 * related questions. Item types 1, 2 and 3 tell the adapter which row layout to use. The field
 * page is the paging cursor: onLoadMoreRequested raises it before each request, and a failed
 * request lowers it again.
 */
package cn.com.dradafen.question.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.question.adapter.QuestionDetailAdapter;
import cn.com.dradafen.question.bean.QuestionDetailBean;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  问题详情
 */
public class QuestionDetailActivity extends TitleActivity implements BaseQuickAdapter.RequestLoadMoreListener {

	private RecyclerView recyclerView;
	private String questionId; // 问题详情id
	private List<QuestionDetailBean> items = new ArrayList<>();
	private QuestionDetailAdapter adapter;
	private int page = 1;
	private int pageSize = 10;
	private List<QuestionDetailBean> categoryQuestions; // 该分类下其他问题
	private boolean hasBestAnswer; // 是否有最佳答案

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is built in code and placed in the title layout through addView.
		recyclerView = new RecyclerView(this);
		addView(recyclerView);
		setTitleText("问题详情");
		// The id comes from the "id" extra, which SearchQuestionActivity sets when a result is
		// tapped.
		questionId = getIntent().getStringExtra("id");
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		loadDetail(true);
	}

	/**
	 * 加载问题详情
	 */
	private void loadDetail(boolean progress) {
		RequestParams params = new RequestParams();
		params.put("id", questionId);
		params.put("currentpage", page);
		params.put("pagesize", pageSize);
		HttpClient httpClient = new HttpClient(this);
		httpClient.request(ApiPaths.prefixWithBaseUrl("appnew_ask/detail"), params, new HttpClient.ResponseCallback() {
			@Override
			public void onFailure(int statusCode, String msg) {
				showShortToast(msg);
				// Only load-more failures roll page back, so the next load-more asks for the same
				// page again, for example page 3 fails, page returns to 2, and the retry requests
				// 3.
				if (page > 1) {
					page--;
					adapter.loadMoreFail();
				}
			}

			@Override
			public void onSuccess(String json) {
				parseDetail(json);
			}
		}, progress);
	}

	/**
	 * 解析问题详情
	 */
	private void parseDetail(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// Only the first page response is read for the question and the best answer.
			if (page == 1) {
				QuestionDetailBean askData = JSON.parseObject(object.optString("askData"), QuestionDetailBean.class); // 问题
				QuestionDetailBean bestAnswer = JSON.parseObject(object.optString("bestanswer"), QuestionDetailBean.class); // 最佳答案
				if (askData != null) {
					askData.setItemType(1);
					items.add(askData);
				}
				if (bestAnswer != null) {
					hasBestAnswer = true;
					bestAnswer.setItemType(2);
					bestAnswer.setBest(true);
					items.add(bestAnswer);
				}
			}
			List<QuestionDetailBean> answers = JSON.parseArray(object.optString("answerData"), QuestionDetailBean.class); // 答案
			if (answers != null && answers.size() > 0) {
				QuestionDetailBean answer = null;
				for (int i = 0; i < answers.size(); i++) {
					answer = answers.get(i);
					answer.setItemType(2);
					// Only the first answer of the first page is flagged as first.
					if (page == 1 && i == 0)
						answer.setFirst(true);
				}
				// Answers are inserted before the related questions; for example, with the
				// question, a best answer, 10 answers and 4 related items (16 in all), page 2 is
				// inserted at index 12.
				items.addAll(categoryQuestions == null ? items.size() : items.size() - categoryQuestions.size(), answers);
			}
			// Related questions are fetched once; after the first page they are not re-added.
			// Later answer pages are inserted before them in items.
			if (categoryQuestions == null) {
				categoryQuestions = JSON.parseArray(object.optString("categoryQuestion"), QuestionDetailBean.class); // 该分类下其他问题
				if (categoryQuestions != null && categoryQuestions.size() > 0) {
					for (int i = 0; i < categoryQuestions.size(); i++) {
						QuestionDetailBean question = categoryQuestions.get(i);
						question.setItemType(3);
						if (i == 0) question.setFirst(true);
					}
					items.addAll(categoryQuestions);
				}
			}

			if (adapter == null) {
				// hasBestAnswer is passed only when the adapter is created, so it reflects the
				// first page.
				adapter = new QuestionDetailAdapter(this, items, hasBestAnswer);
				recyclerView.setAdapter(adapter);
				adapter.setOnLoadMoreListener(this, recyclerView);
			} else {
				adapter.notifyDataSetChanged();
			}
			// A page with no answers, or no answerData at all, ends load-more.
			if (answers != null && answers.size() != 0) {
				adapter.loadMoreComplete();
			} else {
				adapter.loadMoreEnd();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMoreRequested() {
		// Raised before the request so that loadDetail sends the next page number.
		page++;
		loadDetail(false);
	}
}
