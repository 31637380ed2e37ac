/*
 * Shows a screen with a horizontal row of district titles above a vertically paged list of anchor
 * videos. loadTitles fetches the districts, selects the first one and asks loadVideoList for its
 * first page. A title tap or a result from the block picker goes through selectTitle and
 * switchDistrict, which rebuild the video adapter and reload it. Pull-to-refresh and load-more
 * reuse loadVideoList, sharing the page, selectedTitleIndex, selectedBlock, currentDistrict and
 * videoList fields, so callers set page before each request. A scroll listener and onPause report
 * viewing statistics and stop playback, and each row's consult button opens an action sheet for
 * messaging, calling, copying the WeChat id or saving a QR image.
 */
package cn.com.dradafen.house.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import cn.com.dradafen.MyApplication;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.house.adapter.AnchorAdapter;
import cn.com.dradafen.community.adapter.AnchorTitleAdapter;
import cn.com.dradafen.house.bean.AnchorBean;
import cn.com.dradafen.house.bean.AnchorListBean;
import cn.com.dradafen.house.bean.AnchorTitleBean;
import cn.com.dradafen.house.bean.AnchorTitleTotleBean;
import cn.com.dradafen.rongCloud.RongCloudManager;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.LogUtils;
import cn.com.dradafen.utils.NetworkBroadcastReceiver;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.VideoStatReporter;
import cn.com.dradafen.utils.http.ApiUrls;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.views.ActionSheetDialog;
import cn.com.dradafen.views.ConfirmDialog;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区主播
 * 横向 多个title  竖向 信息流
 *
 */
public class AnchorVideoActivity extends TitleActivity implements
        SwipeRefreshLayout.OnRefreshListener, AnchorAdapter.OnConsultListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView titleRecycler, videoRecycler;
    private AnchorTitleAdapter titleAdapter;
    private AnchorAdapter anchorAdapter;
    private List<AnchorTitleBean> titleList;
    private List<AnchorListBean> videoList;
    private AnchorBean pageBean;
    /**
     * Refreshed on every scroll event, then compared with the player's position to tell whether
     * the playing row has left the screen.
     */
    private int firstCompleteVisiblePos, lastVisiblePos, firstVisiblePos;
    /**
     * District code of the most recent load, used by the network-retry callback in loadVideoList
     * so it reloads the district that is current when the network returns.
     */
    private String currentDistrict;

    private ActionSheetDialog consultDialog;
    private LinearLayout noDataLayout;
    private ImageView blockImage, redPointImage;
    /**
     * Index into titleList of the highlighted title; it starts at 0 to match the default selection
     * made in loadTitles.
     */
    private int selectedTitleIndex = 0;

    /**
     * Overwritten by the server's pagesize on every successful list response; a page shorter than
     * this value ends load-more.
     */
    public int pageSize = 10;
    /**
     * Block filter sent with each list request; 0 is the default, and any other value shows the
     * red dot in switchDistrict.
     */
    public int selectedBlock = 0;
    /**
     * One-based page number sent to the server, reset to 1 whenever the list is rebuilt.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, then handed to TitleActivity's addView, which places it under
        // the title bar.
        View contentView = inflater.inflate(R.layout.acyivity_videoanchor, null);
        addView(contentView);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.anchor_swiprefresh);
        titleRecycler = (RecyclerView) findViewById(R.id.anchor_title_recycler);
        videoRecycler = (RecyclerView) findViewById(R.id.anchor_recycler);
        blockImage = (ImageView) findViewById(R.id.anchor_img_block);
        redPointImage = (ImageView) findViewById(R.id.anchor_img_redpoint);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        setupViews();
    }

    private void setupViews() {
        setTitleText("社区主播");
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.anchor_title_select));

        pageBean = new AnchorBean();
        titleList = new ArrayList<AnchorTitleBean>();
        videoList = new ArrayList<AnchorListBean>();
        titleAdapter = new AnchorTitleAdapter(AnchorVideoActivity.this, titleList);
        // A one-span horizontal staggered grid makes the titles scroll as a single row.
        titleRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        titleRecycler.setAdapter(titleAdapter);

        videoRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The display length comes from preferences, with 0 when it was never stored, and is
        // passed to every AnchorAdapter this screen builds.
        int length=PrefsUtil.getIntOrZero(this, "video_length_show");
        anchorAdapter = new AnchorAdapter(this, videoList,length);
        // The adapter calls back onLoadMoreRequested when videoRecycler nears its end.
        anchorAdapter.setOnLoadMoreListener(this, videoRecycler);
        anchorAdapter.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        videoRecycler.setAdapter(anchorAdapter);

        setListeners();
        // Called last, because its success callback notifies both adapters and reads the views set
        // up above.
        loadTitles();

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Until the titles have loaded there is no district to refresh.
        if (titleList.isEmpty()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Playback is released before the list is cleared, so no player stays bound to a row that
        // no longer exists.
        GSYVideoPlayer.releaseAllVideos();
        page = 1;
        videoList.clear();
        anchorAdapter.notifyDataSetChanged();
        // selectedTitleIndex indexes titleList, which is not empty here.
        loadVideoList(titleList.get(selectedTitleIndex).getCode(), selectedBlock);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; the failure callback decrements it again, so 2 becomes 3
        // and falls back to 2 when the load fails, and the next attempt asks for page 3 again.
        page = page + 1;
        loadVideoList(titleList.get(selectedTitleIndex).getCode(), selectedBlock);
    }

    /**
     * 选中指定标题，更新列表数据状态
     *
     * @param index
     */
    public void selectTitle(int index) {

        // Every flag is cleared first so only the tapped title stays highlighted; index must lie
        // within titleList or get throws.
        for (AnchorTitleBean bean : titleList) {
            bean.setIsSelect(0);
        }
        titleList.get(index).setIsSelect(1);
        selectedTitleIndex = index;
        titleAdapter.notifyDataSetChanged();
    }

    public void setListeners() {
        anchorAdapter.setOnConsultListener(this);

        titleAdapter.setListener(new AnchorTitleAdapter.OnAnchorClickListener() {
            @Override
            public void onAnchorSelected(final int position) {
                // Playback stops on any tap; a tap on the title that is already selected does
                // nothing more.
                GSYVideoPlayer.releaseAllVideos();
                if (position != selectedTitleIndex) {
                    selectTitle(position);
                    page = 1;
                    // A new district always starts without a block filter.
                    selectedBlock = 0;

                    switchDistrict(titleList.get(position).getCode(), selectedBlock);
                }
            }
        });

        // This cast holds because setupViews installed a LinearLayoutManager; switchDistrict
        // replaces the adapter but never the layout manager, so this listener keeps working.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) videoRecycler.getLayoutManager();
        videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstCompleteVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                LogUtils.d("PlayPosition = " + GSYVideoManager.instance().getPlayPosition());
                // The play position is negative when nothing is playing, so the check below only
                // runs while a video plays.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    int position = GSYVideoManager.instance().getPlayPosition();

                    // 正在播放的条目滑出可见范围时，记录播放进度并停止播放
                    if (GSYVideoManager.instance().getPlayTag().equals("AnchorAdapter") && (position < firstVisiblePos || position > lastVisiblePos)) {
                        // The play position is treated as an index into videoList, and a report
                        // needs the row's live id.
                        if (videoList.get(position) != null && videoList.get(position).getUlive_id() != null) {
                            anchorAdapter.notifyDataSetChanged();
                            // The player reports milliseconds and the division gives whole
                            // seconds, so 125400 ms is logged as 125.
                            LogUtils.d("getDuration()=" + (int) (GSYVideoManager.instance().getMediaPlayer().getDuration() / 1000));
                            LogUtils.d("CurrentPosition()=" + (int) (GSYVideoManager.instance().getMediaPlayer().getCurrentPosition()) / 1000);
                            // Any exception from the report is discarded, so the release below
                            // still runs.
                            try {
                                VideoStatReporter.reportVideoStat(AnchorVideoActivity.this,
                                        videoList.get(position).getUlive_id(),
                                        "2",
                                        (int) (GSYVideoManager.instance().getMediaPlayer().getDuration() / 1000),
                                        (int) (GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() / 1000),
                                        anchorAdapter.getLastPlayTime());

                            } catch (Exception e) {

                            }
                            // Released only after the report, because the report reads the
                            // player's duration and current position.
                            GSYVideoPlayer.releaseAllVideos();

                        }
                    }
                }
            }
        });

        blockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnchorVideoActivity.this, AnchorSelectBlockActivity.class);
                Bundle bundle = new Bundle();

                // The same list is handed to the picker; the cast works because titleList is an
                // ArrayList.
                Serializable list = (Serializable) titleList;
                bundle.putSerializable("block_list", list);
                // The current block is passed as a string, and the picker returns its choice as
                // the string extra child_block.
                bundle.putString("block", selectedBlock + "");
                intent.putExtras(bundle);
                // Request code 200 is the one onActivityResult checks for.
                startActivityForResult(intent, 200);
            }
        });
    }


    /**
     * 切换区域或板块时，重建列表并加载
     *
     * @param code
     * @param block
     */
    public void switchDistrict(String code, int block) {
        // The red dot marks that a non-default block filter is active.
        if (block == 0) {
            redPointImage.setVisibility(View.GONE);
        } else {
            redPointImage.setVisibility(View.VISIBLE);
        }
        // Callers reset page to 1 before this, so the rebuilt list starts again from the first
        // page.
        videoList.clear();
        currentDistrict = code;

        int length=PrefsUtil.getIntOrZero(this, "video_length_show");
        // A new adapter replaces the old one, so the load-more and consult listeners are attached
        // again; the scroll listener belongs to the RecyclerView and survives.
        anchorAdapter = new AnchorAdapter(this, videoList,length);

        videoRecycler.setAdapter(anchorAdapter);
        anchorAdapter.setOnLoadMoreListener(this, videoRecycler);
        anchorAdapter.setEnableLoadMore(true);
        anchorAdapter.setOnConsultListener(this);

        loadVideoList(code, block);
    }

    /**
     * 加载标题数据
     */
    public void loadTitles() {
        RequestParams params = new RequestParams();
        // Only the city code is sent, taken from the application-wide state.
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        HttpClient client = new HttpClient(this);
        client.post(ApiUrls.url("appnew_community/homevideooption"), params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                // The loading indicator is shown for the title request only; the video list
                // requests leave onStart and onFinish empty.
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.d("JSONDATA ==>" + json.toString());
                AnchorTitleTotleBean anchorTitleTotleBean = new AnchorTitleTotleBean();
                // The empty bean created above is immediately replaced by the parsed response.
                anchorTitleTotleBean = JSONObject.parseObject(json, AnchorTitleTotleBean.class);
                // Cleared before adding so that a retried load does not duplicate districts.
                titleList.clear();
                titleList.addAll(anchorTitleTotleBean.getDistrict());
                LogUtils.d("title_list ==>" + titleList.size());
                // The first district is selected by default and loaded right away.
                if (titleList.isEmpty()) {
                    titleAdapter.notifyDataSetChanged();
                    return;
                }
                // The default selection is index 0, which matches the initial selectedTitleIndex.
                titleList.get(0).setIsSelect(1);
                titleAdapter.notifyDataSetChanged();
                // Stored so that a network retry of the video list knows which district to
                // request.
                currentDistrict = titleList.get(0).getCode();
                loadVideoList(titleList.get(0).getCode(), selectedBlock);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
                // The retry runs only while titleList is still empty, so a later reconnect does
                // not reload titles that already arrived.
                registerNetworkReceiver(statusCode, new NetworkBroadcastReceiver.NetworkCallback() {
                    @Override
                    public void onSuccess() {
                        if (titleList.size() <= 0) {
                            titleList.clear();
                            loadTitles();
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载视频列表
     *
     * @param code
     * @param block
     */
    public void loadVideoList(String code, int block) {
        RequestParams params = new RequestParams();
        // Each request carries city, district, block, the current page and the last known page
        // size.
        params.put("citycode", AppState.getCityCode(MyApplication.instance));
        params.put("district", code);
        params.put("block", block);
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpClient client = new HttpClient(this);
        client.post(ApiUrls.url("appnew_community/homevideolist"), params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.d("json==>" + json.toString());
                // The new AnchorBean is discarded at once for the parsed one; pageBean holds only
                // the latest page.
                pageBean = new AnchorBean();
                pageBean = JSONObject.parseObject(json, AnchorBean.class);
                // Taken from the response, so the short-page check below uses the server's size
                // and not the one requested.
                pageSize = Integer.valueOf(pageBean.getPagesize());
                LogUtils.d("bean ==>" + pageBean.getPagesize());

                // The loading state is cleared first; loadMoreEnd may then mark the list as
                // finished.
                anchorAdapter.loadMoreComplete();
                // A null or empty page leaves videoList and the load-more state as they were.
                if (pageBean.getList() != null && pageBean.getList().size() > 0) {
                    videoList.addAll(pageBean.getList());
                    // With a pagesize of 10, a page of 7 items signals the last page, so load-more
                    // stops; a full page of 10 keeps it enabled.
                    if (pageBean.getList().size() < pageSize) {
                        anchorAdapter.loadMoreEnd();
                    }
                    anchorAdapter.notifyDataSetChanged();
                }
                // The refresh spinner is stopped whether or not the page added anything.
                refreshLayout.setRefreshing(false);
                // When nothing has loaded, the list is hidden and the empty-state layout is shown
                // instead.
                if (videoList.size() <= 0) {
                    videoRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    videoRecycler.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
                // Marks the load-more attempt as failed so the adapter offers a retry.
                anchorAdapter.loadMoreFail();
                // Rolls back the increment from onLoadMoreRequested; page 1 is never lowered below
                // 1.
                if (page > 1) {
                    page = page - 1;
                }
                refreshLayout.setRefreshing(false);
                registerNetworkReceiver(statusCode, new NetworkBroadcastReceiver.NetworkCallback() {
                    @Override
                    public void onSuccess() {
                        // The reconnect reload only happens while the list is empty, and it uses
                        // the district and block that are current at that moment, not those of the
                        // failed call.
                        if (videoList.size() <= 0) {
                            loadVideoList(currentDistrict, selectedBlock);
                        }
                    }
                });
            }
        });
    }

    /**
     * 构建咨询选项弹窗
     *
     * @param bean
     */
    public void showConsultOptions(final AnchorListBean bean) {
        // A new sheet is built for each consult, and the field always holds the latest one, which
        // the item handlers below dismiss.
        consultDialog = new ActionSheetDialog(this);
        // Messaging is always offered; the call, copy and QR items are added only when their
        // fields are non-empty.
        consultDialog.addItem("在线咨询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(AnchorVideoActivity.this, "Sqzb_consult_IM");
                // The agent's IM id, name, photo, company, id and mobile go to RongCloudManager
                // before the conversation is opened with the same IM id.
                RongCloudManager.saveLejuUserInfo(bean.getImid(),
                        bean.getName(),
                        bean.getFace_photo(),
                        bean.getCompanyname(),
                        bean.getAgentid(),
                        bean.getMobile());
                RongCloudManager.startConversation(AnchorVideoActivity.this, bean.getImid(), bean.getName());
                consultDialog.dismiss();
            }
        });
        if (!TextUtils.isEmpty(bean.getMobile())) {
            consultDialog.addItem("拨打电话", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the confirmation dialog opens, so the two never
                    // show at once.
                    consultDialog.dismiss();
                    final ConfirmDialog confirmDialog = new ConfirmDialog(AnchorVideoActivity.this);
                    confirmDialog.setMessage("确定要拨打电话:" + bean.getMobile() + "?");
                    confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmDialog.isShowing()) {
                                confirmDialog.dismiss();
                            }
                        }
                    });
                    confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsUtils.onEvent(AnchorVideoActivity.this,"Sqzb_consult_call");
                            // ACTION_DIAL opens the dialer with the number filled in; the call is
                            // only placed by the user in the dialer.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getMobile()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            if (confirmDialog.isShowing()) {
                                confirmDialog.dismiss();
                            }
                        }
                    });
                    confirmDialog.show();
                }
            });
        }
        if (!TextUtils.isEmpty(bean.getWeixin())) {
            consultDialog.addItem("复制微信号", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.onEvent(AnchorVideoActivity.this,"Sqzb_consult_WeChat");
                    // Copies the plain WeChat id to the system clipboard and confirms it with a
                    // toast.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(bean.getWeixin());
                    showToast("已复制微信号");
                    consultDialog.dismiss();
                }
            });
        }
        // This result is unused; the check below reads the photo URL again.
        bean.getWeixin_photo();
        // For this item the sheet stays open until saveWeixinQrCode's image load finishes and
        // dismisses it.
        if (!TextUtils.isEmpty(bean.getWeixin_photo())) {
            consultDialog.addItem("保存微信二维码", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.onEvent(AnchorVideoActivity.this,"Sqzb_consult_QRCode");
                    saveWeixinQrCode(bean);
                }
            });
        }
    }

    public void saveWeixinQrCode(final AnchorListBean bean) {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loads in the background; every outcome hides the loading indicator and closes
        // the sheet, and only a completed load saves a file.
        imageLoader.loadImage(bean.getWeixin_photo(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showLoading();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideLoading();
                consultDialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The saved image is named after the agent's id.
                AppUtils2.saveBitmapToGallery(AnchorVideoActivity.this, bean.getAgentid() + "", loadedImage, null);
                hideLoading();
                showToast("保存成功");
                consultDialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideLoading();
                consultDialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        try {
            // Any exception here, such as an out-of-range play position when nothing is playing,
            // is swallowed so the pause steps below still run.
            if (videoList != null && videoList.get(GSYVideoManager.instance().getPlayPosition()) != null && videoList.get(GSYVideoManager.instance().getPlayPosition()).getUlive_id() != null) {
                VideoStatReporter.reportVideoStat(AnchorVideoActivity.this,
                        videoList.get(GSYVideoManager.instance().getPlayPosition()).getUlive_id(),
                        "2",
                        (int) (GSYVideoManager.instance().getMediaPlayer().getDuration() / 1000),
                        (int) (GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() / 1000),
                        anchorAdapter.getLastPlayTime());
            }
        }catch (Exception e){

        }
        // The rows are refreshed, then the video manager pauses and all players are released, all
        // before the superclass pause.
        anchorAdapter.notifyDataSetChanged();
        GSYVideoManager.onPause();
        GSYVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a confirmed result from the block picker started with request code 200.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            GSYVideoPlayer.releaseAllVideos();
            // The picker returns the chosen district index, with 0 when the extra is absent.
            int index = data.getIntExtra("index", 0);
            titleRecycler.scrollToPosition(index);
            String child_block=data.getStringExtra("child_block");
            // An empty child_block means block 0; the string 3 becomes block 3.
            int block = TextUtils.isEmpty(child_block) ? 0 : Integer.valueOf(child_block);
            LogUtils.d("block = " + block);
            // A reload happens when either value changes, so the same district with block 0
            // changed to 3 still reloads.
            if (index != selectedTitleIndex||block!=selectedBlock) {
                selectedBlock = block;
                // The title is highlighted before switchDistrict rebuilds the list, and page is
                // reset so the new list starts at page 1.
                selectTitle(index);
                page = 1;
                switchDistrict(titleList.get(index).getCode(), selectedBlock);
            }
        }
    }

    @Override
    public void onConsult(AnchorListBean bean) {
        showConsultOptions(bean);
        // showConsultOptions has just assigned a new dialog, so this check always passes here.
        if (consultDialog != null) {
            consultDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The adapter gets the back press first; the activity finishes only when the adapter
        // reports it did not handle it.
        if (!anchorAdapter.handleBackPressed()) {
            finish();
        }
    }

}
