/*
 * Shows community anchor videos by district: a horizontal strip of district titles above a
 * vertical video list that pages in on scroll. loadTitles fetches the districts, selects the first
 * one and calls loadAnchors. Tapping another title or pulling to refresh goes through
 * switchDistrict, which clears the list, installs a fresh adapter and bumps requestGeneration so
 * that responses for an earlier district are dropped. The page counter is shared by all these
 * paths and is reset to 1 before each district change or refresh. A playing video is released,
 * with its watch statistics reported, when it scrolls out of view or the screen pauses.
 */
package cn.com.dradafen.house.activity;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.house.adapter.AnchorListAdapter;
import cn.com.dradafen.community.adapter.AnchorTitleAdapter;
import cn.com.dradafen.house.bean.AnchorBean;
import cn.com.dradafen.house.bean.AnchorListBean;
import cn.com.dradafen.house.bean.AnchorTitleBean;
import cn.com.dradafen.house.bean.AnchorTitleTotleBean;
import cn.com.dradafen.utils.NetworkBroadcastReceiver;
import cn.com.dradafen.utils.VideoStatReporter;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.MyRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class CommunityAnchorActivity extends TitleActivity {

    /**
     * L->R
     */
    private RecyclerView titleRecycler;
    /**
     * U->D
     */
    private MyRecyclerView anchorRecycler;
    private LinearLayout noDataLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * District titles. The entry at selectedTitleIndex has its select flag at 1 and the others at
     * 0.
     */
    private List<AnchorTitleBean> titleList;
    /**
     * Backing list shared with the current anchorAdapter. switchDistrict clears it and each
     * successful page appends to it.
     */
    private List<AnchorListBean> anchorList;
    private AnchorListAdapter anchorAdapter;
    private AnchorTitleAdapter titleAdapter;
    /**
     * Index into titleList of the current district; load-more and refresh read its code.
     */
    private int selectedTitleIndex = 0;
    private AnchorBean anchorBean;
    /**
     * 1-based page of the latest request for the current district.
     */
    private int page = 1;
    /**
     * Replaced by the pagesize of each successful response and sent with the next request.
     */
    public int pageSize = 10;
    /**
     * Updated on every scroll and used to tell whether the playing item has left the screen.
     */
    private int firstVisiblePosition, lastVisiblePosition, firstCompletelyVisiblePosition;
    /**
     * District of the latest district change, reused by the reconnect retry in loadAnchors.
     */
    private String districtCode;
    /**
     * Bumped by switchDistrict. Each loadAnchors call captures it and ignores its own response if
     * the value changed in the meantime.
     */
    private int requestGeneration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(LayoutInflater.from(this).inflate(R.layout.activity_communityanchor, null));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.anchor_swiprefresh);
        titleRecycler = (RecyclerView) findViewById(R.id.anchor_title_recycler);
        anchorRecycler = (MyRecyclerView) findViewById(R.id.anchor_recycler);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        initViews();

    }

    /**
     * Both lists start empty and are handed to their adapters before any data arrives; later loads
     * fill them in place.
     */
    public void initViews() {
        setTitleText("社区主播");
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.anchor_title_select));
        anchorBean = new AnchorBean();
        titleList = new ArrayList<>();
        anchorList = new ArrayList<>();
        titleAdapter = new AnchorTitleAdapter(this, titleList);
        titleRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        titleRecycler.setAdapter(titleAdapter);
        anchorRecycler.setLayoutManager(new LinearLayoutManager(this));
        // video_length_show defaults to 0 when the intent lacks it and is passed through to the
        // adapter.
        anchorAdapter = new AnchorListAdapter(this, anchorList, getIntent().getIntExtra("video_length_show", 0));
        anchorRecycler.setAdapter(anchorAdapter);
        setListeners();
        loadTitles();

    }

    public void setListeners() {
        anchorRecycler.setMyRecyclerViewListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is rolled back on failure.
                page++;
                loadAnchors(titleList.get(selectedTitleIndex).getCode());
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops any playing video before the list it belongs to is rebuilt.
                GSYVideoPlayer.releaseAllVideos();

                page = 1;
                // With no districts loaded yet, a refresh falls back to fetching them and ends the
                // spinner at once.
                if (titleList.size() <= 0) {
                    refreshLayout.setRefreshing(false);
                    loadTitles();
                    return;
                }
                switchDistrict(titleList.get(selectedTitleIndex).getCode());
            }
        });
        // This listener is attached to the first adapter only; switchDistrict attaches the same
        // behaviour to each replacement.
        anchorAdapter.setUpdateListener(new AnchorListAdapter.UpdateListener() {
            @Override
            public void onUpdate() {
                anchorRecycler.upDateItem();
            }
        });
        titleAdapter.setListener(new AnchorTitleAdapter.OnAnchorClickListener() {
            @Override
            public void onAnchorSelected(int position) {
                GSYVideoPlayer.releaseAllVideos();
                // Tapping the current district only stops playback. A different district moves the
                // select flag, resets paging and reloads.
                if (position != selectedTitleIndex) {
                    for (AnchorTitleBean bean : titleList) {
                        bean.setIsSelect(0);
                    }
                    titleList.get(position).setIsSelect(1);
                    selectedTitleIndex = position;
                    titleAdapter.notifyDataSetChanged();
                    page = 1;
                    switchDistrict(titleList.get(position).getCode());
                }
            }
        });
        final LinearLayoutManager layoutManager = (LinearLayoutManager) anchorRecycler.getLayoutManager();
        anchorRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                LogUtils.d("PlayPosition = " + GSYVideoManager.instance().getPlayPosition());
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //大于等于0说明有播放
                    //对应的播放列表TAG
                    int playPosition = GSYVideoManager.instance().getPlayPosition();
                    // Only items of this list's play tag count. For example, if item 2 is playing
                    // and the first completely visible item is 4, then 2 < 4, so its duration and
                    // position are reported in seconds and all videos are released.
                    if (GSYVideoManager.instance().getPlayTag().equals("CommnuityAnchorAdapter")
                            && (playPosition < firstCompletelyVisiblePosition || playPosition > lastVisiblePosition) && anchorList.get(playPosition) != null) {
                        if (anchorList.get(playPosition) != null && anchorList.get(playPosition).getUlive_id() != null) {
                            anchorRecycler.upDateItem();
                            anchorAdapter.notifyDataSetChanged();
                            LogUtils.d("getDuration()=" + (int) (GSYVideoManager.instance().getMediaPlayer().getDuration() / 1000));
                            LogUtils.d("CurrentPosition()=" + (int) GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() / 1000);
                            // A failed report is ignored, so the video is still released below.
                            try {
                                VideoStatReporter.reportVideoStat(CommunityAnchorActivity.this, anchorList.get(playPosition).getUlive_id(), "2",
                                        (int) (GSYVideoManager.instance().getMediaPlayer().getDuration() / 1000),
                                        (int) (GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() / 1000), anchorAdapter.getVideoLengthShow());
                            } catch (Exception e) {

                            }

                            GSYVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    public void switchDistrict(String code) {
        // A new adapter is set over the cleared list, so the update listener from setListeners has
        // to be attached again.
        anchorList.clear();
        anchorAdapter = new AnchorListAdapter(this, anchorList, getIntent().getIntExtra("video_length_show", 0));
        anchorRecycler.setAdapter(anchorAdapter);
        anchorAdapter.setUpdateListener(new AnchorListAdapter.UpdateListener() {
            @Override
            public void onUpdate() {
                anchorRecycler.upDateItem();
            }
        });
        // Invalidates any loadAnchors response still pending for the previous district.
        requestGeneration++;
        districtCode = code;
        loadAnchors(code);
    }

    public void loadTitles() {
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        new HttpClient(this).request(ApiUrls.buildUrl("appnew_community/homevideooption"), params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                AnchorTitleTotleBean bean = new AnchorTitleTotleBean();
                bean = JSONObject.parseObject(response, AnchorTitleTotleBean.class);
                titleList.clear();
                // The response's district array becomes the title strip's data.
                titleList.addAll(bean.getDistrict());
                LogUtils.d("title_list ==>" + titleList.size());
                // Selects the first district and loads its videos. An empty district list from the
                // server shows the no-data view instead.
                if (titleList.size() <= 0) {
                    titleAdapter.notifyDataSetChanged();
                    anchorRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                titleList.get(0).setIsSelect(1);
                titleAdapter.notifyDataSetChanged();
                // loadTitles does not bump requestGeneration, so its request runs under the
                // current generation.
                districtCode = titleList.get(0).getCode();
                loadAnchors(titleList.get(0).getCode());
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                showToast(msg);
                // On failure, a network receiver fetches the titles again once connectivity
                // returns, but only if none have arrived by then.
                CommunityAnchorActivity.this.registerNetworkReceiver(statusCode, new NetworkBroadcastReceiver.NetworkCallback() {
                    @Override
                    public void onSuccess() {
                        if(titleList.size()<=0){
                            titleList.clear();
                            loadTitles();
                        }
                    }
                });
            }

        });
    }

    public void loadAnchors(final String district) {
        // Captured per call, so both callbacks can tell whether switchDistrict ran after this
        // request began.
        final int generation = requestGeneration;
        RequestParams params = new RequestParams();
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("district", district);
        params.put("page", page);
        params.put("pagesize", pageSize);
        new HttpClient(this).request(ApiUrls.buildUrl("appnew_community/homevideolist"), params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                if (generation != requestGeneration) {
                    return;
                }
                LogUtils.d("json==>" + response.toString());
                anchorBean = new AnchorBean();
                anchorBean = JSONObject.parseObject(response, AnchorBean.class);
                LogUtils.d("bean ==>" + anchorBean.getPagesize());
                // An empty page leaves the list unchanged. The visibility switch below then shows
                // the no-data view only if nothing was loaded before.
                if (anchorBean.getList() != null && anchorBean.getList().size() > 0) {
                    anchorList.addAll(anchorBean.getList());
                    anchorAdapter.notifyDataSetChanged();
                }
                anchorRecycler.setLoadMoreComplete();
                refreshLayout.setRefreshing(false);
                // For example, page 3 with total_page 3 tells the list that no more pages exist.
                if (page >= Integer.valueOf(anchorBean.getTotal_page())) {
                    anchorRecycler.setChageLoadMoreOver(true);
                }
                // The server's page size replaces the local one for the following requests.
                pageSize = Integer.valueOf(anchorBean.getPagesize());
                if (anchorList.size() <= 0) {
                    anchorRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    anchorRecycler.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
                anchorRecycler.upDateItem();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (generation != requestGeneration) {
                    return;
                }
                // Page 1 is never rolled back, so a failed first load asks for page 1 again.
                if (page > 1) {
                    page--;
                }
                showToast(msg);
                anchorRecycler.setLoadMoreComplete();
                refreshLayout.setRefreshing(false);
                CommunityAnchorActivity.this.registerNetworkReceiver(statusCode, new NetworkBroadcastReceiver.NetworkCallback() {
                    @Override
                    public void onSuccess() {
                        // Retries on reconnect only when the list is still empty, reusing the last
                        // district set by switchDistrict or loadTitles.
                        if(anchorList.size()<=0){
                            // Example: if a first load fails and the user has not switched
                            // district, reconnecting reloads the same district.
                            loadAnchors(districtCode);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // getPlayPosition is -1 when nothing plays, so the list lookup throws and the empty
            // catch skips the report. Either way the player is paused and released below.
            if (anchorList != null && anchorList.get(GSYVideoManager.instance().getPlayPosition()) != null && anchorList.get(GSYVideoManager.instance().getPlayPosition()).getUlive_id() != null) {
                VideoStatReporter.reportVideoStat(this, anchorList.get(GSYVideoManager.instance().getPlayPosition()).getUlive_id(), "2",
                        (int) (GSYVideoManager.instance().getMediaPlayer().getDuration() / 1000),
                        (int) (GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() / 1000), anchorAdapter.getVideoLengthShow());
            }
        } catch (Exception e) {

        }
        GSYVideoManager.onPause();
        GSYVideoPlayer.releaseAllVideos();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

}
