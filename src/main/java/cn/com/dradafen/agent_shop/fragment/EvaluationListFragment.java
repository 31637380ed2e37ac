/*
 * Shows an agent's rating summary, a tag grid and a paged comment list for one resource, and lets
 * a logged-in user open the comment dialog. createContentView builds a bare RecyclerView,
 * registers with EventBus and calls initView, which inflates the header and fires the first
 * request. loadComments posts to the myshop endpoint, and showComments fills both the header and
 * the list. pageNumber is shared by the first load, load-more and the refresh event; a
 * CommentRefreshEvent resets it to 1 so the list is replaced. Tapping the header's comment link
 * sends a logged-out user to login, and a successful login result opens the dialog.
 */
package cn.com.dradafen.agent_shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.adapter.AgentEvaluationAdapter;
import cn.com.dradafen.agent_shop.adapter.EvaluationTagAdapter;
import cn.com.dradafen.agent_shop.bean.CommentInitBean;
import cn.com.dradafen.agent_shop.bean.EvaluationBean;
import cn.com.dradafen.agent_shop.bean.ShopHomeBean;
import cn.com.dradafen.comment.CommentDialog;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.CommentRefreshEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.AppUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评价列表 Fragment
 */
public class EvaluationListFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private String resourceId;
    private String action;
    private String agentId;
    private CommentInitBean commentInit; // 用于评论弹框需要用到的参数

    /**
     * Inflated once and added to the adapter only when the adapter is created; later responses
     * just update the views inside it.
     */
    private View headerView;
    private TextView topScoreText, commentCountText, markLevelText, markMessageText;
    private RatingBar ratingBar;
    private RecyclerView tagRecyclerView;

    private RecyclerView recyclerView;
    private AgentEvaluationAdapter commentAdapter;
    /**
     * 1-based page; load-more increments it before requesting and a failed load-more rolls it
     * back.
     */
    private int pageNumber = 1;
    /**
     * Fixed page size, sent as the m part of the query.
     */
    private int pageSize = 10;

    /**
     * The keys rid, act, agentid and commentInitBean must match those read back in onCreate.
     */
    public static EvaluationListFragment newInstance(String rid, String act, String agentId, CommentInitBean commentInitBean) {
        EvaluationListFragment fragment = new EvaluationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        bundle.putString("act", act);
        bundle.putString("agentid", agentId);
        bundle.putSerializable("commentInitBean", commentInitBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setBackgroundColor(0xffffffff);
        // Registered per view here and unregistered in onDestroyView, so refresh events arrive
        // only while a view exists.
        EventBus.getDefault().register(this);
        // initView runs before the view is returned and starts the first request.
        initView();
        return recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resourceId = getArguments().getString("rid");
            action = getArguments().getString("act");
            agentId = getArguments().getString("agentid");
            commentInit = (CommentInitBean) getArguments().getSerializable("commentInitBean");
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration decoration = new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        decoration.setDividerSize(AppUtils2.dp2px(getActivity(), 15));
        recyclerView.addItemDecoration(decoration);
        headerView = View.inflate(getActivity(), R.layout.header_shop_evaluation, null);
        tagRecyclerView = headerView.findViewById(R.id.rv_tag);
        topScoreText = headerView.findViewById(R.id.tv_top_score);
        commentCountText = headerView.findViewById(R.id.tv_comment_count);
        markLevelText = headerView.findViewById(R.id.tv_mark_level);
        markMessageText = headerView.findViewById(R.id.tv_mark_msg);
        ratingBar = headerView.findViewById(R.id.top_rating);
        // Tags are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        tagRecyclerView.setLayoutManager(gridLayoutManager);
        headerView.findViewById(R.id.tv_to_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(v);
            }
        });
        loadComments();
    }


    /**
     * 评价列表
     */
    private void loadComments() {
        RequestParams params = new RequestParams();
        params.put("rid", resourceId);
        params.put("act", action);
        // With page size 10 and page 1 the query is m10-n1.
        params.put("q", "m" + pageSize + "-n" + pageNumber);
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_agent/myshop"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                // Rolls back only a failed load-more: on the first load there is no adapter yet,
                // and a refresh at page 1 has nothing to undo.
                if (pageNumber > 1 && commentAdapter != null) {
                    pageNumber--;
                    commentAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String s) {
                EvaluationBean bean = JSON.parseObject(s, EvaluationBean.class);
                showComments(bean);
            }
        }, false);
    }

    private void showComments(EvaluationBean bean) {
        // Tags and header scores are refreshed on every response, load-more pages included.
        showTags(bean);
        // 评分，与店铺首页相同
        ShopHomeBean.UserMark userMark = bean.getUser_mark();
        // Without user_mark the header keeps its previous values.
        if (userMark != null) {
            ratingBar.setRating(userMark.getMark());
            topScoreText.setText(String.valueOf(userMark.getMark()));
            commentCountText.setText("有" + userMark.getCommenttotal() + "人评价");
            markLevelText.setText(userMark.getMark_level());
            markMessageText.setText(userMark.getMark_msg());
        }

        // The first response creates the adapter with the empty layout, the header and the
        // load-more hook; later responses reuse it.
        if (commentAdapter == null) {
            commentAdapter = new AgentEvaluationAdapter(getActivity(), bean.getCommentlist());
            commentAdapter.setEmptyView(View.inflate(getActivity(), R.layout.layout_empty, null));
            commentAdapter.addHeaderView(headerView);
            recyclerView.setAdapter(commentAdapter);
            commentAdapter.setOnLoadMoreListener(this, recyclerView);
        } else {
            // Page 1 (a refresh event) replaces the list; other pages append.
            if (pageNumber == 1) {
                commentAdapter.setNewData(bean.getCommentlist());
            } else {
                commentAdapter.addData(bean.getCommentlist());
            }
        }
        // total_page is an int here: with 2 pages, page 1 calls loadMoreComplete and page 2 calls
        // loadMoreEnd.
        if (pageNumber < bean.getTotal_page()) {
            commentAdapter.loadMoreComplete();
        } else {
            commentAdapter.loadMoreEnd();
        }
    }


    // 标签视图
    private void showTags(EvaluationBean bean) {
        // A new adapter on each call replaces the previous tag set.
        tagRecyclerView.setAdapter(new EvaluationTagAdapter(bean.getCommenttag_sort()));
    }

    // 如果未登录则跳转登录界面
    private void showCommentDialog(View view) {
        // Logged on every tap, before the activity and commentInit checks.
        AnalyticsUtils.onEvent(getActivity(), "KPAgent_comment_tap");
        // Does nothing unless the fragment is attached and the dialog parameters were passed in.
        if (getActivity() != null && commentInit != null) {
            // The cast requires the host activity to be a BasicActivity.
            if (((BasicActivity) getActivity()).isLoggedIn()) { // 已经登录
                new CommentDialog(getActivity(), commentInit, resourceId, agentId).show();
            } else {
                // Request code 101 is matched in onActivityResult to open the dialog after login.
                startActivityForResult(new Intent(getActivity(), NewLoginActivity.class), 101);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentRefreshEvent event) {
        // Back to page 1 so the reload replaces the list with fresh comments.
        pageNumber = 1;
        loadComments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result opens the dialog; a cancelled login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) { // 登录成功后弹出评论框
                new CommentDialog(getActivity(), commentInit, resourceId, agentId).show();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onFailure restores it if the request fails.
        pageNumber++;
        loadComments();
    }
}
