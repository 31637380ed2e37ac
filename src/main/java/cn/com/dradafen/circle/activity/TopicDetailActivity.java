/*
 * Shows one topic and its threaded comments. The topic is rendered by a one-item BaseDataAdapter
 * inside a header view of the comment list, and comments are paged from the server into the shared
 * `comments` list that TopicCommentAdapter displays. onCreate takes either a serialized topic or
 * just a tid from the intent, builds the views, wires the listeners, then calls loadTopicDetail,
 * which binds what is available and fetches the detail that fills the group block, share fields
 * and collect state. One comment box serves both root comments and replies: its submit listener is
 * swapped between the two modes, and replyPrefix records which mode is active. EventBus events add
 * replies to the shared list or remove entries from it.
 */
package cn.com.dradafen.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.api.ApiRequest;
import cn.com.dradafen.api.EsfService;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.adapter.TopicCommentAdapter;
import cn.com.dradafen.circle.adapter.TopicCommentChildAdapter;
import cn.com.dradafen.circle.baseData.BaseDataAdapter;
import cn.com.dradafen.circle.baseData.BaseDataRegistry;
import cn.com.dradafen.circle.baseData.CircleTopicHelper;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.bean.TopicCommentBean;
import cn.com.dradafen.circle.bean.TopicDetailBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.ServiceApi;
import cn.com.dradafen.utils.ShareUtils;
import cn.com.dradafen.utils.CommentRemovedEvent;
import cn.com.dradafen.utils.CommentUpdateEvent;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.BottomMultiRowDialog;
import cn.com.dradafen.views.CircleLoadMoreView;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.utils.ImageLoader;
import com.ralsanex.library.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class TopicDetailActivity extends TitleActivity {
    @BindView(R.id.topic_back_iv)
    ImageView topicBackIv;
    @BindView(R.id.topic_title_tv)
    TextView topicTitleTv;
    @BindView(R.id.topic_more_iv)
    ImageView topicMoreIv;
    @BindView(R.id.topic_header_iv)
    RoundedImageView topicHeaderIv;
    @BindView(R.id.topic_header_follow_tv)
    TextView topicHeaderFollowTv;
    @BindView(R.id.topic_group_iv)
    RoundedImageView topicGroupIv;
    @BindView(R.id.topic_group_tv)
    TextView topicGroupTv;
    @BindView(R.id.topic_group_info_tv)
    TextView topicGroupInfoTv;
    @BindView(R.id.topic_group_lay)
    View topicGroupLay;
    @BindView(R.id.topic_collect_iv)
    ImageView collectIv;
    @BindView(R.id.topic_comment_et)
    EditText commentEt;
    @BindView(R.id.topic_comment_commit_tv)
    TextView commitTv;
    @BindView(R.id.topic_comment_top_lay)
    LinearLayout commentTopLay;
    @BindView(R.id.topic_comment_rv)
    RecyclerView commentRv;
    @BindView(R.id.topic_detail_refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.topic_comment_bg_lay)
    FrameLayout topicBgLay;

    /**
     * praiseTv, commentCountTv and commentEmptyTv live in the inflated comment-list header, not in
     * the bound layout, so they are looked up in initView and are null before it runs.
     */
    private TextView praiseTv;
    private TextView commentCountTv;
    /**
     * Local count shown as "评论 N". It is seeded from the topic in bindTopic, incremented by
     * submitComment and decremented by CommentRemovedEvent, without going back to the server.
     */
    private int commentCount;
    TextView commentEmptyTv;

    /**
     * The icon follows detail.info.is_collect, where "1" means collected. The click handler reads
     * the flag again when tapped to choose "add" or "delete". On success it flips the flag locally
     * and calls itself to redraw the icon. A failed request leaves the icon unchanged. detail and
     * its info must be non-null, which holds because loadTopicDetail calls this method only after
     * checking both.
     */
    private void updateCollectState() {
        collectIv.setImageResource("1".equals(detail.getInfo().getIs_collect()) ? R.mipmap.icon_heart_red : R.mipmap.icon_heart);
        collectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(TopicDetailActivity.this, "KPText_collection_tap");
                // The request runs only when checkLoginForResult returns true. 104 is the request
                // code passed along, and onActivityResult has no case for it.
                if (checkLoginForResult(TopicDetailActivity.this, 104)) {
                    ServiceApi.collectFavorite(TopicDetailActivity.this, topic.getTid(), "base", "topic", "1".equals(detail.getInfo().getIs_collect()) ? "delete" : "add", new HttpClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            detail.getInfo().setIs_collect("1".equals(detail.getInfo().getIs_collect()) ? "0" : "1");
                            updateCollectState();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                }
            }
        });
    }

    /**
     * isFollowed is captured when the button is bound and is what the click sends to
     * setFollowUser. After success the method rebinds itself, so the label, colours and the
     * captured flag are re-read from topic.getIs_follow().
     */
    private void updateFollowButton() {
        final boolean isFollowed = "1".equals(topic.getIs_follow());
        topicHeaderFollowTv.setText(isFollowed ? "已关注" : "+ 关注");
        topicHeaderFollowTv.setTextColor(ContextCompat.getColor(this, "1".equals(topic.getIs_follow()) ? R.color.text_gray_dark : R.color.white));
        topicHeaderFollowTv.setBackground(ContextCompat.getDrawable(this, "1".equals(topic.getIs_follow()) ? R.drawable.gray_btn_bg
                : R.drawable.red_btn_bg));
        topicHeaderFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(TopicDetailActivity.this, "KPText_follow_tap");
                // Both a true login check and a user on the topic are needed. Otherwise the tap
                // only logs the analytics event.
                if (checkLoginForResult(TopicDetailActivity.this, 101) && topic.getUser() != null) {
                    CircleTopicHelper.setFollowUser(TopicDetailActivity.this, topic.getUser().getPuid(), isFollowed, new CircleTopicHelper.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            updateFollowButton();
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
                }
            }
        });
    }

    /**
     * RecyclerView inside the header that shows the single topic item.
     */
    private RecyclerView topicRv;
    private TopicCommentAdapter commentAdapter;

    /**
     * Owned by this activity and handed by reference to commentAdapter. loadComments,
     * submitComment and both event handlers mutate it in place and then notify the adapter, so it
     * must never be replaced by a new list.
     */
    private List<TopicCommentBean.ListBean> comments = new ArrayList<>();

    /**
     * Pixel distance of list scroll at which the title bar switches between the generic title and
     * the author's info. It is set once in initView from 50dp.
     */
    private int scrollThreshold;

    /**
     * Builds the comment-list header (praise, count, empty label, topic list and four share
     * buttons routed to onClick) and the comment adapter. It must run before bindListeners and
     * bindTopic, which dereference praiseTv, commentCountTv and commentAdapter. topicId must
     * already be set, because the adapter receives it here.
     */
    protected void initView() {
        hideHeader();
        View header = View.inflate(this, R.layout.topic_comment_header, null);
        praiseTv = header.findViewById(R.id.topic_praise_tv);
        commentCountTv = header.findViewById(R.id.topic_comment_tv);
        commentEmptyTv = header.findViewById(R.id.topic_comment_empty);
        topicRv = header.findViewById(R.id.topic_rv);
        header.findViewById(R.id.share_weibo_tv).setOnClickListener(this);
        header.findViewById(R.id.share_wechat_tv).setOnClickListener(this);
        header.findViewById(R.id.share_friends_tv).setOnClickListener(this);
        header.findViewById(R.id.share_zone_tv).setOnClickListener(this);

        commentRv.setLayoutManager(new LinearLayoutManager(this));
        commentRv.addItemDecoration(new DividerDecoration(this, LinearLayout.VERTICAL));
        commentAdapter = new TopicCommentAdapter(this, topicId, comments);
        commentAdapter.addHeaderView(header);
        commentAdapter.setLoadMoreView(new CircleLoadMoreView());
        // Each load-more request fetches the page held in `page`, which loadComments advances only
        // after a successful response.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadComments();
            }
        }, commentRv);
        commentRv.setNestedScrollingEnabled(false);
        commentRv.setAdapter(commentAdapter);

        refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.title_blue));
        // Converted to pixels once, so the scroll listener can compare it directly with summed dy
        // values.
        scrollThreshold = AppUtils2.dp2px(this, 50);

    }

    /**
     * Does nothing while topic is null. The comment count falls back to 0 when the topic's comment
     * string cannot be parsed, for example "12" gives 12.
     */
    protected void bindTopic() {
        if (topic != null) {
            commentCount = StringUtils.parseIntOrDefault(topic.getComment(), 0);
            commentCountTv.setText("评论 " + commentCount);
            updatePraiseState();

            topicRv.setLayoutManager(new LinearLayoutManager(this));
            List<BaseDataBean> topicList = new ArrayList<>();
            topicList.add(topic);
            BaseDataAdapter topicAdapter = new BaseDataAdapter(this, topicList);
            // In this screen the topic item is not clickable and shows its full text in detail
            // layout.
            topicAdapter.getDisplayOptions().setItemClickable(false).setShowFullText(true).setDetailMode(true);
            topicRv.setAdapter(topicAdapter);

            // Starts in compact mode: generic title, with avatar and follow button hidden until
            // the list is scrolled past scrollThreshold.
            updateHeaderInfo(false);
        }
    }

    /**
     * 1-based number of the next comment page to request. Pull-to-refresh resets it to 1, and each
     * successful load increments it.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * "回复 name:" while replying to someone, "" in root-comment mode. afterTextChanged and
     * submitComment both use it to tell the two modes apart.
     */
    private String replyPrefix;

    /**
     * Shared by root comments and replies through the generic element type. An empty pcid means a
     * root comment, and pcid and tpuid are sent only when non-empty. On success the server's JSON
     * is parsed into the matching bean, inserted at the head of the given list, and the given
     * adapter is refreshed. The box then returns to root mode and the counters go up by one.
     */
    protected <T extends TopicCommentBean.BaseCommentBean> void submitComment(final String pcid, final String tpuid, final List<T> messageList, final BaseQuickAdapter adapter) {
        if (!TextUtils.isEmpty(commentEt.getText())) {
            EsfService service = ApiRequest.provideEsfService(this);
            Map<String, String> params = new HashMap<>();
            params.put("tid", topic.getTid());
            String content = commentEt.getText().toString();
            if (!TextUtils.isEmpty(replyPrefix)) {
                // Removes every occurrence of the prefix, so "回复 Ann:hi" is sent as "hi".
                content = content.replace(replyPrefix, "");
            }
            params.put("content", content);
            if (!TextUtils.isEmpty(pcid)) {
                params.put("pcid", pcid);
            }
            if (!TextUtils.isEmpty(tpuid)) {
                params.put("tpuid", tpuid);
            }
            ApiRequest.doAsyncRequest(this, service.topicAddComment(params), new ApiRequest.RequestCallBack<String>() {
                @Override
                public void requestSuccess(String json) {
                    AppUtils2.hideKeyboard(commentEt);
                    // The bean type is chosen by the same pcid test used for the request: ListBean
                    // for root comments, CommentReplyBean for replies.
                    TopicCommentBean.BaseCommentBean message = JSON.parseObject(json, (Type) (TextUtils.isEmpty(pcid) ? TopicCommentBean.ListBean.class : TopicCommentBean.ListBean.CommentReplyBean.class), new Feature[0]);
                    messageList.add(0, (T) message);
                    adapter.notifyDataSetChanged();
                    // resetCommentBox clears replyPrefix before setText("") fires the text
                    // watcher. That way the watcher sees root mode, skips the prefix-stripping
                    // branch, and disables the empty submit button.
                    resetCommentBox();
                    showImageToast("发布成功", R.mipmap.icon_exclamation);
                    commentEt.setText("");


                    // Updates the count kept by CircleTopicHelper for this tid, alongside the
                    // local commentCount.
                    CircleTopicHelper.updateCommentCount(topic.getTid(), 1);
                    commentCount++;
                    commentCountTv.setText("评论 " + commentCount);
                    // A new root comment sits right after the adapter header, so the list scrolls
                    // there; replies stay where they are.
                    if (adapter == commentAdapter) {
                        commentRv.scrollToPosition(commentAdapter.getHeaderLayoutCount());
                    }
                }

                @Override
                public void requestFailure(@NotNull String errorCode, @NotNull String errorMsg) {
                    // ApiRequest passes the readable message first and the code second.
                    showShortToast(errorCode);
                }
            }, true);
        } else {
            showImageToast("评论不能为空", R.mipmap.icon_question);
        }

    }

    /**
     * Root comments carry no parent comment id and no target user.
     */
    protected <T extends TopicCommentBean.BaseCommentBean> void submitRootComment(final List<T> messageList, final BaseQuickAdapter adapter) {
        submitComment("", "", messageList, adapter);
    }

    /**
     * Running sum of every dy reported by commentRv. It approximates how far the list is scrolled
     * from the top, in pixels.
     */
    private int scrollOffset = 0;

    /**
     * Replays the action that needed login once the login screen returns RESULT_OK: 101 follow,
     * 102 praise, 103 root comment using whatever text is still in the box. Without a topic
     * nothing is replayed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (topic == null) {
            return;
        }
        switch (requestCode) {
            case 101:
                // The follow state is read now, at replay time, rather than from the value
                // captured when the button was bound.
                final boolean isFollowed = "1".equals(topic.getIs_follow());
                if (topic.getUser() != null) {
                    CircleTopicHelper.setFollowUser(this, topic.getUser().getPuid(), isFollowed, new CircleTopicHelper.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            updateFollowButton();
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
                }
                break;
            case 102:
                CircleTopicHelper.praiseTopic(this, topic.getTid(), !topic.getIs_praise(), new CircleTopicHelper.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        updatePraiseState();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
                break;
            case 103:
                submitRootComment(comments, commentAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * super.onClick runs first so the base class can handle its own views. The four header share
     * buttons map to Weibo, WeChat, WeChat Moments and QZone. The share fields stay "" until the
     * detail response with a group has filled them.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        SHARE_MEDIA destMedia = null;
        switch (view.getId()) {
            case R.id.share_weibo_tv:
                destMedia = SHARE_MEDIA.SINA;
                break;
            case R.id.share_wechat_tv:
                destMedia = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.share_friends_tv:
                destMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.share_zone_tv:
                destMedia = SHARE_MEDIA.QZONE;
                break;
        }
        ShareUtils.shareWebWithContent(this, shareTitle, shareImageUrl, shareUrl, shareText, null, destMedia);
    }

    /**
     * Set in onCreate from the passed topic's tid, or from the "tid" extra when no topic was
     * passed. It identifies the topic for the adapter and the detail request.
     */
    private String topicId;
    /**
     * Null until the detail request succeeds. updateCollectState and the group click read it.
     */
    private TopicDetailBean detail;

    /**
     * Requests page `page` of pageSize comments for the current topic, so topic must be non-null.
     * Page 1 replaces the list, and later pages append. If the data or its list is null, nothing
     * changes and page is not advanced.
     */
    protected void loadComments() {
        EsfService service = ApiRequest.provideEsfService(this);
        ApiRequest.doAsyncRequest(this, service.getTopicCommentList(topic.getTid(), page, pageSize), new ApiRequest.RequestCallBack<TopicCommentBean>() {
            @Override
            public void requestSuccess(TopicCommentBean data) {
                if (data != null && data.getList() != null) {
                    if (page == 1) {
                        comments.clear();
                    }
                    // Incoming comments whose cid already appears in the list are dropped. If page
                    // 2 repeats a comment already shown from page 1, that comment is skipped
                    // rather than listed twice.
                    comments.addAll(AppUtils2.excludeMatchingAny(data.getList(), comments, new AppUtils2.Matcher2<TopicCommentBean.ListBean, TopicCommentBean.ListBean>() {
                        @Override
                        public boolean matches(TopicCommentBean.ListBean one, TopicCommentBean.ListBean two) {
                            return one.getCid().equals(two.getCid());
                        }
                    }));
                    commentAdapter.notifyDataSetChanged();
                    // Load-more stays on while pages remain. With total_page 3, it stays on after
                    // pages 1 and 2 and turns off once page 3 arrives, because 3 < 3 is false.
                    commentAdapter.setEnableLoadMore(page < data.getTotal_page());
                    commentAdapter.loadMoreComplete();
                    page++;
                }
            }

            @Override
            public void requestFailure(@NotNull String errorCode, @NotNull String errorMsg) {
                // Marks the footer as failed so it can be retried. page is unchanged, so a retry
                // asks for the same page.
                commentAdapter.loadMoreFail();
            }

            @Override
            public void requestEnd() {
                // Clears the spinner that requestStart sets for the first page.
                refresh.setRefreshing(false);
            }

            @Override
            public void requestStart() {
                // Only a first-page load shows the pull-to-refresh spinner. Later pages rely on
                // the load-more footer.
                if (page == 1) {
                    refresh.setRefreshing(true);
                }
            }
        });
    }

    /**
     * When a topic came in the intent, it is shown and its comments loaded at once, without
     * waiting for the network. The detail request is sent in every case. biurl is forwarded when
     * present, and adcode is sent together with the device id.
     */
    protected void loadTopicDetail() {
        if (topic != null) {
            bindTopic();
            loadComments();
        }
        Map<String, String> params = new HashMap<>();
        params.put("tid", topicId);
        if (getIntent().hasExtra("biurl")) {
            params.put("biurl", getIntent().getStringExtra("biurl"));
        }
        if (getIntent().hasExtra("adcode")) {
            params.put("adcode", getIntent().getStringExtra("adcode"));
            params.put("eq_id", AppUtils2.getDeviceUniqueId(this));
        }
        ApiRequest.doAsyncRequest(this, ApiRequest.provideEsfService(this).getTopicDetail(params), new ApiRequest.RequestCallBack<String>() {
            @Override
            public void requestSuccess(String json) {
                detail = JSON.parseObject(json, TopicDetailBean.class);
                if (topic == null) {
                    // With only a tid, the topic bean is built from the response's "info" object,
                    // then bound and its comments loaded. This path is the only one that binds the
                    // topic in that case.
                    topic = BaseDataRegistry.getInstance().parseBean(JSON.parseObject(json).getString("info"));
                    bindTopic();
                    loadComments();
                }
                // Group name, intro, avatar, share fields and the collect button are set only when
                // the detail carries a group. The group tap listener needs only info and reads the
                // gid when tapped.
                if (topic != null && detail.getInfo() != null) {
                    if (detail.getInfo().getGroup() != null) {
                        topicGroupTv.setText(detail.getInfo().getGroup().getName());
                        topicGroupInfoTv.setText(detail.getInfo().getGroup().getIntro());
                        ImageLoader.get(TopicDetailActivity.this).display(detail.getInfo().getGroup().getAvatar_sm(), topicGroupIv);
                        shareTitle = detail.getInfo().getTitle();
                        shareImageUrl = detail.getInfo().getGroup().getAvatar_sm();
                        shareUrl = detail.getInfo().getShare_url();
                        shareText = detail.getInfo().getTxt();
                        updateCollectState();
                    }
                    topicGroupLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsUtils.onEvent(TopicDetailActivity.this, "KPText_forum_tap");
                            Intent intent = new Intent(TopicDetailActivity.this, CircleDetailActivity.class);
                            intent.putExtra("gid", detail.getInfo().getGid());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void requestFailure(@NotNull String errorCode, @NotNull String errorMsg) {

            }
        });
    }

    /**
     * Either deserialized from the intent or parsed from the detail response. Nearly every method
     * reads it, and some null-check it first.
     */
    private BaseDataBean topic;
    /**
     * Default to "" so a share tapped before the detail arrives passes empty strings rather than
     * null.
     */
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImageUrl = "";
    private String shareText = "";

    /**
     * Order matters. The layout is set and bound before any view is touched. topicId is set before
     * initView, which hands it to the adapter. initView creates views and adapter used by
     * bindListeners. loadTopicDetail runs last, once listeners exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        // Registration is undone in onDestroy. Both event handlers run on the main thread because
        // they touch the adapter and views.
        EventBus.getDefault().register(this);
        topic = (BaseDataBean) getIntent().getSerializableExtra("topic");
        topicId = topic != null ? topic.getTid() : getIntent().getStringExtra("tid");
        initView();
        bindListeners();
        loadTopicDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds a reply made elsewhere to the head of its root comment's reply list, matched by cid.
     * Only the first matching comment is changed. commentCount is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentUpdateEvent event) {
        for (TopicCommentBean.ListBean comment : this.comments) {
            if (comment.getCid().equals(event.getCid())) {
                comment.getComment_reply().add(0, (TopicCommentBean.ListBean.CommentReplyBean) event.getReply());
                commentAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The removed cid may belong to a root comment or a reply. A root match removes that comment,
     * lowers the count by one (10 becomes 9) and ends the scan. A reply match removes the reply
     * and lowers the count, but its break only leaves the inner loop, so later root comments are
     * still checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentRemovedEvent event) {
        for (TopicCommentBean.ListBean comment : this.comments) {
            if (comment.getCid().equals(event.getCid())) {
                comments.remove(comment);
                commentAdapter.notifyDataSetChanged();
                commentCount--;
                commentCountTv.setText("评论 " + commentCount);
                break;
            }
            for (TopicCommentBean.ListBean.CommentReplyBean reply : comment.getComment_reply()) {
                if (reply.getCid().equals(event.getCid())) {
                    comment.getComment_reply().remove(reply);
                    commentAdapter.notifyDataSetChanged();
                    commentCount--;
                    commentCountTv.setText("评论 " + commentCount);
                    break;
                }
            }
        }
    }


    /**
     * Puts the box back into root-comment mode: the submit button posts a root comment after the
     * login check, and replyPrefix is cleared. Request code 103 lets onActivityResult replay the
     * post after login. It is called at startup, after each successful submit, and when the reply
     * prefix is edited away.
     */
    protected void resetCommentBox() {
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLoginForResult(TopicDetailActivity.this, 103)) {
                    submitRootComment(comments, commentAdapter);
                }
            }
        });
        replyPrefix = "";
    }

    /**
     * Compact mode shows "动态正文" and hides avatar and follow button. Expanded mode, used only when
     * scrolled past the threshold and a user is known, shows the author's name, avatar and follow
     * button. The follow button is rebound on every call.
     */
    protected void updateHeaderInfo(boolean showHeaderInfo) {
        updateFollowButton();
        topicTitleTv.setText("动态正文");
        if (showHeaderInfo && topic != null && topic.getUser() != null) {
            topicTitleTv.setText(topic.getUser().getUsername());
            ImageLoader.get(this).display(topic.getUser().getHeaderurl(), topicHeaderIv);
            topicHeaderIv.setVisibility(View.VISIBLE);
            topicHeaderFollowTv.setVisibility(View.VISIBLE);
        } else {
            topicHeaderIv.setVisibility(View.GONE);
            topicHeaderFollowTv.setVisibility(View.GONE);
        }
    }

    protected void bindListeners() {
        // A reply tap switches the box into reply mode. The prefix is typed in, and the cursor is
        // placed after it. Submit is pointed at that comment's parent id, target user and its own
        // child list and adapter, so the new reply lands in the nested list. The keyboard opens
        // after a 100 ms delay.
        commentAdapter.setReplyListener(new TopicCommentAdapter.ReplyCallback() {
            @Override
            public void onReply(final String parentId, final String targetUid, String targetName, final List<TopicCommentBean.ListBean.CommentReplyBean> message, final TopicCommentChildAdapter childAdapter) {
                commentEt.setFocusable(true);
                replyPrefix = "回复 " + targetName + ":";
                // This setText already fires afterTextChanged. Because replyPrefix is set first
                // and the text starts with it, reply mode is kept, and the prefix-only text leaves
                // submit disabled.
                commentEt.setText(replyPrefix);
                commitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEvent(TopicDetailActivity.this, "KPText_pub_tap");
                        submitComment(parentId, targetUid, message, childAdapter);
                    }
                });
                commentEt.setSelection(replyPrefix.length());
                commentEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils2.showKeyboard(commentEt);
                    }
                }, 100L);
            }
        });

        // Only onChanged is overridden, so the empty label follows notifyDataSetChanged calls,
        // which this class uses for every list change.
        commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                commentEmptyTv.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                String content = commentEt.getText().toString();
                // once the reply prefix has been edited, strip what is left of it and fall back to a root comment
                if (!TextUtils.isEmpty(replyPrefix) && !content.startsWith(replyPrefix)) {
                    // Example: with prefix "回复 Ann:", deleting the colon leaves "回复 Ann" with the
                    // cursor at 6. That left part is a start of the prefix, so it is removed,
                    // leaving "". setText re-enters this watcher before resetCommentBox runs.
                    String left = content.substring(0, commentEt.getSelectionStart());
                    if (!left.isEmpty() && replyPrefix.startsWith(left)) {
                        content = content.replace(left, "");
                        commentEt.setText(content);
                    }
                    resetCommentBox();
                }


                // In root mode replyPrefix is "", and replace("", "") leaves the text unchanged.
                // In reply mode, text made up only of the prefix counts as empty and disables
                // submit.
                boolean hasContent = !TextUtils.isEmpty(content.replace(replyPrefix, ""));
                commitTv.setTextColor(ContextCompat.getColor(TopicDetailActivity.this, hasContent ? R.color.blue_text : R.color.text_gray_dark));
                commitTv.setEnabled(hasContent);
            }
        });
        commentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    AnalyticsUtils.onEvent(TopicDetailActivity.this, "KPText_rep_tap");
                }
            }
        });
        // Runs on every layout pass of the window. Example: decor height 2000 and visible height
        // 1200 differ by 800, so the overlay and top bar are shown. While the keyboard is closed
        // both are gone.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // the soft keyboard is treated as open when it hides at least 250px of the window
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom - r.top;
                if (getWindow().getDecorView().getHeight() - visibleHeight < 250) {
                    topicBgLay.setVisibility(View.GONE);
                    commentTopLay.setVisibility(View.GONE);
                } else {
                    topicBgLay.setVisibility(View.VISIBLE);
                    commentTopLay.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the overlay shown while the keyboard is open closes the keyboard.
        topicBgLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils2.hideKeyboard(commentEt);
            }
        });

        // Resetting page makes the next successful load clear and refill the list, rather than
        // append to it.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }
        });
        // Sets the initial root-mode submit listener. bindListeners itself leaves replyPrefix
        // empty until a reply is started.
        resetCommentBox();
        topicBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEvent(TopicDetailActivity.this, "KPText_back_tap");
                finish();
            }
        });
        topicMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEvent(TopicDetailActivity.this, "KPText_more_tap");
                // The dialog is built inside checkLogin's callback. Report is always offered and
                // passes the author, title and tid to the report screen.
                checkLogin(loggedIn -> {
                    BottomMultiRowDialog dialog = new BottomMultiRowDialog(TopicDetailActivity.this)
                            .addItem("举报", R.color.text_666, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (topic == null || topic.getUser() == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(TopicDetailActivity.this, QuestiontReportActivity.class);
                                    intent.putExtra("name", topic.getUser().getUsername());
                                    intent.putExtra("content", topic.getTitle());
                                    intent.putExtra("relationid", topic.getTid());
                                    intent.putExtra("puid", topic.getUser().getPuid());
                                    intent.putExtra("type", "1");
                                    startActivity(intent);
                                }
                            })
                            .setCancelColor(R.color.text_666);
                    // Delete is offered only for the user's own topic. After the server confirms,
                    // a confirmation dialog closes this screen when dismissed with its button.
                    if (topic != null && topic.getUser() != null && topic.getUser().getIs_self()) {
                        dialog.addItem("删除", R.color.text_666, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ServiceApi.deleteTopic(TopicDetailActivity.this, topic.getTid(), new ApiRequest.RequestCallBack<String>() {
                                    @Override
                                    public void requestSuccess(String json) {
                                        fragmentHelper.showWithConfirm("删除成功", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void requestFailure(@NotNull String errorCode, @NotNull String errorMsg) {

                                    }
                                });
                            }
                        });
                    }
                    dialog.show();
                });
            }
        });
        commentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header is rebuilt only when scrollThreshold lies between the old and new
                // offset, as StringUtils.isBetween decides. With a 150px threshold, a move from
                // 120 to 180 switches to author info, while 180 to 200 changes nothing.
                int lastOffset = scrollOffset;
                scrollOffset += dy;
                if (StringUtils.isBetween(lastOffset, scrollOffset, scrollThreshold)) {
                    updateHeaderInfo(scrollOffset > scrollThreshold);
                }
            }
        });

        praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(TopicDetailActivity.this, "KPText_like_tap");
                if (checkLoginForResult(TopicDetailActivity.this, 102)) {
                    // Sends the opposite of the current praise state. Login through request code
                    // 102 replays the same toggle in onActivityResult.
                    CircleTopicHelper.praiseTopic(TopicDetailActivity.this, topic.getTid(), !topic.getIs_praise(), new CircleTopicHelper.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            updatePraiseState();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                }
            }
        });
    }

    /**
     * The label is the topic's praise count string, and icon and text colour follow is_praise.
     * topic must be non-null, which bindTopic checks before its call.
     */
    protected void updatePraiseState() {
        praiseTv.setText(topic.getPraise());
        praiseTv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, topic.getIs_praise() ? R.mipmap.icon_thumb_red : R.mipmap.icon_thumb_gray), null, null);
        praiseTv.setTextColor(ContextCompat.getColor(this, topic.getIs_praise() ? R.color.title_red : R.color.text_gray_dark));
    }

}
