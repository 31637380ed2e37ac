/*
 * Shows one comment with its replies in a paged list and lets the user post a reply, delete their
 * own entries or report one. The cid, tid and bean extras choose the comment, its topic and an
 * optional parent comment that is pinned at position 0 when page 1 loads. loadComments fills the
 * shared comments list that the adapter displays, and submitReply appends the server's new reply
 * to it. The delete path in DeleteClickListener and DeleteCallback removes entries from that list
 * by index. A soft keyboard watcher toggles the header and background overlay.
 */
package cn.com.dradafen.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.api.EsfService;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.adapter.ArticleCommentDetailAdapter;
import cn.com.dradafen.circle.bean.TopicCommentBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.SoftKeyboardWatcher;
import cn.com.dradafen.utils.CommentUpdateEvent;
import cn.com.dradafen.views.BottomMultiRowDialog;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleCommentDetailActivity extends TitleActivity implements SoftKeyboardWatcher.SoftKeyboardListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    ArticleCommentDetailAdapter adapter;
    List<TopicCommentBean.ListBean> comments = new ArrayList<>();
    @BindView(R.id.tv_post)
    TextView tv_post;

    @BindView(R.id.et_reply)
    EditText et_reply;

    @BindView(R.id.rl_header)
    RelativeLayout rl_header;
    @BindView(R.id.rl_background)
    FrameLayout rl_background;

    /**
     * Replaced in onCreate by the cid and tid extras before the first request; a missing extra
     * leaves null.
     */
    private String commentId = "14277634640838656";
    private String topicId = "34956127384993792";
    /**
     * Sent as the type extra to the report screen.
     */
    private String replyType = "2";
    /**
     * pageNum is 1-based; onLoadMoreRequested increments it before loading, and a failed later
     * page decrements it again.
     */
    private int pageNum = 1,totalPages=1,pageSize=20;

    /**
     * Read from the bean extra in onCreate; when present it is kept as the first list entry.
     */
    TopicCommentBean.ListBean parentComment;
    private void loadComments(){
        ApiRequest.doAsyncRequest(this, ApiRequest.provideEsfService(this).getTopicCommentReplyList(commentId,pageNum), new ApiRequest.RequestCallBack<TopicCommentBean>() {
            @Override
            public void requestSuccess(TopicCommentBean bean) {
                if(bean != null){
                    totalPages = bean.getTotal_page();
                    List<TopicCommentBean.ListBean> list = bean.getList();
                    // Page 1 replaces the list and re-adds the parent comment first, while later
                    // pages append. For example, a parent plus 20 replies gives 21 rows after page
                    // 1.
                    if(pageNum == 1) {
                        comments.clear();
                        if(parentComment != null)
                            comments.add(parentComment);
                    }
                    comments.addAll(list);
                    adapter.notifyDataSetChanged();
                    setTitleText(list.size()+"条回复");
                    // With total_page 3, pages 1 and 2 leave load-more enabled and page 3 ends it.
                    if (pageNum >= totalPages)
                        adapter.loadMoreEnd();
                    else adapter.loadMoreComplete();

                    if (comments.size() > 0) {
                        hideNoData();
                    }else {
                        showNoData("暂无数据");
                    }
                }
            }

            @Override
            public void requestFailure(@NonNull String errCode, @NonNull String msg) {
                // ApiRequest passes the readable message first and the code second.
                showShortToast(errCode);
                // Rolling back pageNum lets the next load-more retry the same page; a failed first
                // page only shows the toast.
                if (pageNum > 1) {
                    pageNum--;
                    adapter.loadMoreFail();
                }
            }
        },true);
    }

    /**
     * Posts the reply text under topicId with commentId as the parent id; callers check that the
     * text is non-empty first.
     */
    private void submitReply(){
        EsfService service = ApiRequest.provideEsfService(this);
        Map<String,String> map = new HashMap<>();
        map.put("tid",topicId);
        map.put("pcid",commentId);
        map.put("content",et_reply.getText().toString());
        ApiRequest.doAsyncRequest(this, service.topicAddComment(map), new ApiRequest.RequestCallBack<String>() {
            @Override
            public void requestSuccess(String s) {
                try {
                    // The response body is parsed twice: once as a list row to append here, and
                    // once as a reply bean for the CommentUpdateEvent posted below. A parse
                    // failure is only printed, and if this first parse throws, nothing is appended
                    // or posted.
                    TopicCommentBean.ListBean  bean = JSON.parseObject(s,TopicCommentBean.ListBean.class);
                    comments.add(bean);
                    adapter.notifyDataSetChanged();
                    et_reply.setText("");
                    if(comments.size()>0)
                        rv_list.scrollToPosition(comments.size()-1);
                    EventBus.getDefault().post(new CommentUpdateEvent<>(topicId,commentId,JSON.parseObject(s,TopicCommentBean.ListBean.CommentReplyBean.class)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(@NonNull String errCode, @NonNull String msg) {
                showShortToast(errCode);
            }
        },true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added to the TitleActivity content before ButterKnife.bind, because the
        // binding looks the views up from the window's decor view.
        View view = View.inflate(this, R.layout.activity_article_comment_detail, null);
        addView(view);
        ButterKnife.bind(this);
        commentId = getIntent().getStringExtra("cid");
        topicId = getIntent().getStringExtra("tid");
        parentComment = (TopicCommentBean.ListBean) getIntent().getSerializableExtra("bean");
        titleLeft.setText("返回");
        titleLeft.setTextColor(Color.parseColor("#333333"));
        setTitleText("回复");
        adapter = new ArticleCommentDetailAdapter(this,comments);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item click installs a fresh listener on that row's reply icon, which moves
                // the cursor to the end of the input and opens the keyboard.
                RelativeLayout rl_show = (RelativeLayout) view;
                ImageView iv_reply = rl_show.findViewById(R.id.iv_reply);
                iv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_reply.setSelection(et_reply.getText().toString().length());
                        AppUtils2.showKeyboard(et_reply);
                    }
                });
                // Position 0 is treated as the top comment when a parent comment was passed in, and
                // only the top comment's menu offers "reply".
                showCommentMenu(position == 0 && parentComment != null,position,comments.get(position).getIs_self());
            }

        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        adapter.setOnLoadMoreListener(this,rv_list);
        keyboardWatcher = new SoftKeyboardWatcher(et_reply);
        keyboardWatcher.addListener(this);
        loadComments();
    }

    @Override
    @OnClick({R.id.tv_post,R.id.rl_background})
    public void onClick(View view) {
        // Both bound views hide the keyboard; only tv_post goes on to check login and submit.
        AppUtils2.hideKeyboard(et_reply);
        switch (view.getId()) {
            case R.id.tv_post:
                // When this returns false no reply is sent here; a later OK result for request
                // code 110 is handled in onActivityResult.
                boolean isLogin = checkLoginForResult(this,110);
                if(isLogin) {
                    if (!TextUtils.isEmpty(et_reply.getText().toString()))
                        submitReply();
                    else showShortToast("回复内容不能为空");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Code 110 repeats onClick's empty-text check and then submits.
        switch (requestCode) {
            case 110:
                if (TextUtils.isEmpty(et_reply.getText().toString())) {
                    showShortToast("回复内容不能为空");
                    return;
                }
                submitReply();
                break;

        }
    }
    /**
     * isTopComment adds a reply item and is passed to the delete listener, where a successful
     * delete then finishes the screen. isRemoveable adds the delete item, and report is always
     * offered.
     */
    public void showCommentMenu(boolean isTopComment,int position, boolean isRemoveable) {
        BottomMultiRowDialog dialog = new BottomMultiRowDialog(this);
        if (isTopComment) dialog.addBlueItem("回复", v -> {
            // The input is focused and the keyboard shown 200 ms after the tap, and the dialog is
            // dismissed in that same delayed step.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_reply.setSelection(et_reply.getText().toString().length());
                    AppUtils2.showKeyboard((et_reply));
                    dialog.dismiss();
                }
            }, 200);

        });
        if (isRemoveable) dialog.addBlueItem("删除", new DeleteClickListener(ArticleCommentDetailActivity.this, position, dialog, isTopComment));
        dialog.addBlueItem("举报", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting needs login; the report screen gets the chosen comment's author name,
                // content, cid, puid and replyType.
                checkLogin(state -> {
                    Intent intent = new Intent(ArticleCommentDetailActivity.this, QuestiontReportActivity.class);
                    intent.putExtra("name", comments.get(position).getPuidname());
                    intent.putExtra("content", comments.get(position).getContent());
                    intent.putExtra("relationid", comments.get(position).getCid());
                    intent.putExtra("puid", comments.get(position).getPuid());
                    intent.putExtra("type", replyType);
                    startActivity(intent);
                    dialog.dismiss();
                });
            }
        });
        dialog.show();
    }

    /**
     * Created in onCreate on the reply input; onDestroy removes this listener from it.
     */
    SoftKeyboardWatcher keyboardWatcher;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardWatcher != null) {
            keyboardWatcher.removeListener(this);
        }
    }

    /**
     * The header and background overlay are visible only while the keyboard is up, and the hint
     * switches between the idle and typing texts.
     */
    @Override
    public void onKeyboardHidden() {
        rl_header.setVisibility(View.GONE);
        rl_background.setVisibility(View.GONE);
        et_reply.setHint("发表回复...");
    }

    @Override
    public void onKeyboardShown(int keyBoardHeight) {
        rl_header.setVisibility(View.VISIBLE);
        rl_background.setVisibility(View.VISIBLE);
        et_reply.setHint("输入回复内容");
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter as the list nears its end; the load that follows uses the
        // incremented page.
        pageNum++;
        loadComments();
    }
}
