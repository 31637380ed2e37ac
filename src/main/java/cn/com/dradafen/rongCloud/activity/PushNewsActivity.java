package cn.com.dradafen.rongCloud.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.rongCloud.adapter.PushNewsAdapter;
import cn.com.dradafen.rongCloud.bean.PushNewsEntity;
import cn.com.dradafen.utils.event.UnreadEvent;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.RefreshLayout;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：系统消息(购房资讯)列表
 */
public class PushNewsActivity extends TitleActivity
        implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {
    private ListView listView;
    RefreshLayout refreshLayout;
    PushNewsAdapter newsAdapter;
    List<PushNewsEntity> newsList = new ArrayList<PushNewsEntity>();
    int pageSize = 10;
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_push_news, null);
        addView(view);

        setTitleText("购房资讯");

        initViews();
        // The first page loads with a dialog, because at this point the list is still empty.
        loadNews(true);
        // The subscription lasts from creation to onDestroy, where it is unregistered; unreadEvent
        // callbacks arrive only in that window.
        EventBus.getDefault().register(this);
    }

    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_push_news);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_push_news);
        newsAdapter = new PushNewsAdapter(this, newsList);
        listView.setAdapter(newsAdapter);
        listView.setEmptyView(findViewById(R.id.layout_push_news_empty));
        listView.setOnItemClickListener(new PushNewsItemClickListener(this));

        refreshLayout.initLoadMore(listView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Sends pageSize, currentPage and the current city code; results come back through
     * NewsResponseHandler, which receives showDialog.
     */
    protected void loadNews(boolean showDialog) {
        HttpClient httpClient = new HttpClient(PushNewsActivity.this);
        RequestParams params = new RequestParams();
        params.put("pagesize", pageSize);
        params.put("currentpage", currentPage);
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        httpClient.sendRequest(ApiUrls.getUrl("other/news"), params,
                new NewsResponseHandler(this, showDialog));
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        loadNews(false);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh starts again from the first page; both this and load-more pass false
        // so no progress dialog covers the list.
        currentPage = 1;
        loadNews(false);
    }

    @Override
    public void onDestroy() {
        // Unregister before the activity goes away so the bus no longer holds or calls this
        // instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 功能描述：清除系统消息的未读状态
     */
    public void clearUnreadStatus() {
        // RongIM.getInstance() is checked before use, and the unread status is cleared only when a
        // system conversation exists for RongCloudHelper.systemTargetId.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(
                    Conversation.ConversationType.SYSTEM, RongCloudManager.newsTargetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation != null)
                        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM,
                                RongCloudManager.newsTargetId, null);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }
    /**
     * Delivered on the main thread, so clearing the unread status runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadEvent unreadEvent) {
        // Only events with clearUnread set reset the system conversation's unread count; all other
        // events are ignored.
        if (unreadEvent.clearUnread) {
            clearUnreadStatus();
        }
    }
}
