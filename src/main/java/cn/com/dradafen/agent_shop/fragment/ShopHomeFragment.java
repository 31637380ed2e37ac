/*
 * Shows an agent's shop home page: a header of the boss's note, rating and recent comments, photo
 * album, videos and houses, with a paged topic feed below it in one RecyclerView.
 * createContentView builds the empty RecyclerView and the header, subscribes to EventBus, then
 * initView binds the header views and fires two independent requests. The shop request fills the
 * header. The topic request builds the feed adapter, which attaches the header, so the header
 * appears only once the first topic page has been bound. A CommentRefreshEvent re-requests the
 * shop data but redraws only the rating and comment block, and onDestroyView resets the adapters
 * and paging so a new view starts over.
 */
package cn.com.dradafen.agent_shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.adapter.EvaluationAdapter;
import cn.com.dradafen.agent_shop.adapter.HomeHouseAdapter;
import cn.com.dradafen.agent_shop.bean.CommentInitBean;
import cn.com.dradafen.agent_shop.bean.ShopHomeBean;
import cn.com.dradafen.comment.CommentDialog;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.circle.activity.PersonalShopAlbumScanActivity;
import cn.com.dradafen.circle.adapter.PersonalShopVideoAdapter;
import cn.com.dradafen.circle.adapter.ShopPhotoListAdapter;
import cn.com.dradafen.circle.baseData.BaseDataAdapter;
import cn.com.dradafen.circle.baseData.BaseDataRegistry;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.circle.bean.PersonalShopAlbumBean;
import cn.com.dradafen.circle.bean.UliveBean;
import cn.com.dradafen.login.NewLoginActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.CommentRefreshEvent;
import cn.com.dradafen.utils.TabSelectEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;
import cn.com.dradafen.views.GridSpacingDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own load-more listener for the topic feed and as the click listener for the five
 * tappable header views set up in initView.
 */
public class ShopHomeFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        View.OnClickListener {
    /**
     * Shop id read from the arguments; it is sent as "rid" to the shop endpoint, as "puid" to the
     * topic endpoint, and passed to CommentDialog.
     */
    private String rid;
    private String act;
    private String agentId;
    /**
     * Must be non-null for the comment button to open the dialog or the login screen.
     */
    private CommentInitBean commentInitBean;
    /**
     * mainRecycler is the fragment's root view; the other lists live inside headerView and are
     * found in initView.
     */
    private RecyclerView mainRecycler, evaluationList, photoList, videoList, houseList;
    private View headerView, photoLayout, videoLayout, houseLayout, feedLayout;
    private ImageView bossImage;
    private TextView bossContentText, bossNameText, topScoreText, commentCountText, markLevelText, markMsgText;
    private RatingBar topRatingBar;
    private View bossGapView, bossLayout;

    /**
     * page is the 1-based topic page being requested and totalPage comes from the latest response;
     * each request asks for pageSize (20) items.
     */
    private int page = 1, pageSize = 20, totalPage;
    private EvaluationAdapter evaluationAdapter;
    private BaseDataAdapter dataAdapter;

    /**
     * Requests topic page `page` for this shop, has BaseDataRegistry turn the "list" field into
     * beans, and hands them to bindTopics, which decides between replace, append and end of feed.
     */
    private void loadTopics() {
        RequestParams tagParams = new RequestParams();
        tagParams.put("puid", rid);
        tagParams.put("currentpage", page + "");
        tagParams.put("pagesize", pageSize + "");
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_topic/my"),
                tagParams, new HttpClient.ResponseCallback() {
                    @Override
                    public void onFailure(int errorNo, String errorMsg) {
                        showMessage(errorMsg);
                        // Only a page above 1 is rolled back, because onLoadMoreRequested advanced
                        // it before the call. A failed first page leaves page at 1 and dataAdapter
                        // null, so no feed or header is attached.
                        if (page > 1) {
                            page--;
                            if (dataAdapter != null) {
                                dataAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A missing "total_page" gives 0, which bindTopics treats as the last
                            // page.
                            totalPage = json.optInt("total_page");
                            String dataStr = json.optString("list");
                            // 将dataStr解析成对应的bean
                            List<BaseDataBean> dataBeans = BaseDataRegistry.getInstance().parseBeans(dataStr);
                            // 将dataBeans展示给用户
                            bindTopics(dataBeans);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, false);
    }

    /**
     * One endpoint serves both the full header and the comment-only refresh; loadCommentOnly picks
     * which binder gets the parsed bean.
     */
    private void loadShopHome(final boolean loadCommentOnly) {
        RequestParams houseParams = new RequestParams();
        houseParams.put("rid", rid);
        houseParams.put("act", act);
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_agent/myshop"), houseParams,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onFailure(int errorNo, String errorMsg) {
                        showMessage(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Both binders return early on a null bean, so an empty parse leaves the
                        // header as it was.
                        ShopHomeBean shopHomeBean = JSON.parseObject(response, ShopHomeBean.class);
                        if (loadCommentOnly) {
                            bindRatingAndComments(shopHomeBean);
                        } else {
                            // 将数据显示在view上
                            bindBossAndAlbums(shopHomeBean);
                        }
                    }
                }, false);
    }

    /**
     * Fills the score, rating bar, comment count and mark texts only when user_mark is present.
     * The evaluation adapter is created once and later refreshes swap its data, so a
     * CommentRefreshEvent reuses the same list.
     */
    private void bindRatingAndComments(ShopHomeBean shopHomeBean) {
        if (shopHomeBean == null) {
            return;
        }
        ShopHomeBean.UserMark userMark = shopHomeBean.getUser_mark();
        if (userMark != null) {
            topRatingBar.setRating(userMark.getMark());
            topScoreText.setText(String.valueOf(userMark.getMark()));
            commentCountText.setText("有" + userMark.getCommenttotal() + "人评价");
            markLevelText.setText(userMark.getMark_level());
            markMsgText.setText(userMark.getMark_msg());
        }
        if (evaluationAdapter == null) {
            evaluationAdapter = new EvaluationAdapter(getActivity(), shopHomeBean.getCommentlist(), true);
            evaluationList.setAdapter(evaluationAdapter);
        } else {
            evaluationAdapter.setNewData(shopHomeBean.getCommentlist());
        }
    }

    /**
     * The first call builds the adapter, adds headerView as its header and attaches it to
     * mainRecycler. Later calls replace the items on page 1 or append them on later pages.
     */
    private void bindTopics(List<BaseDataBean> topics) {
        if (dataAdapter == null) {
            dataAdapter = new BaseDataAdapter(getActivity(), topics, "KPAgent");
            dataAdapter.getDisplayOptions().setInShop(true);
            dataAdapter.getDisplayOptions().setShowPublisher(false);
            dataAdapter.addHeaderView(headerView);
            mainRecycler.setAdapter(dataAdapter);
            dataAdapter.setOnLoadMoreListener(this, mainRecycler);
            // 设置我的动态的可见性
            feedLayout.setVisibility(topics != null && topics.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            if (page == 1) {
                dataAdapter.setNewData(topics);
            } else {
                dataAdapter.addData(topics);
            }
        }
        // With totalPage 3, pages 1 and 2 call loadMoreComplete so scrolling can ask for more, and
        // page 3 calls loadMoreEnd; with totalPage 0 the first page already ends the feed.
        if (page < totalPage) {
            dataAdapter.loadMoreComplete();
        } else {
            dataAdapter.loadMoreEnd();
        }
    }

    /**
     * Binds every part of the full shop response: the boss block, then rating and comments through
     * bindRatingAndComments, then the album, video and house sections. Each section is hidden when
     * its list is null or empty.
     */
    private void bindBossAndAlbums(ShopHomeBean shopHomeBean) {
        if (shopHomeBean == null) {
            return;
        }
        // 有boss说
        final ShopHomeBean.BossComment bossComment = shopHomeBean.getBosscomment();
        // The gap view and the boss layout are shown or hidden together.
        if (bossComment != null) {
            bossGapView.setVisibility(View.VISIBLE);
            bossLayout.setVisibility(View.VISIBLE);
            ImageLoader.get(getActivity()).display(bossComment.getSmall_url(), bossImage);
            bossContentText.setText(bossComment.getComment_cut_50());
            bossNameText.setText("--- " + bossComment.getBosstitle() + "  " + bossComment.getBossname());
        } else {
            bossGapView.setVisibility(View.GONE);
            bossLayout.setVisibility(View.GONE);
        }

        bindRatingAndComments(shopHomeBean);

        final List<PersonalShopAlbumBean> albumList = shopHomeBean.getAlbumlist();
        if (albumList != null && albumList.size() > 0) {
            photoLayout.setVisibility(View.VISIBLE);
            BaseQuickAdapter<PersonalShopAlbumBean, BaseViewHolder> photoAdapter =
                    new ShopPhotoListAdapter(getActivity(), albumList);
            photoList.setAdapter(photoAdapter);
            // A tap opens the album viewer with the whole album list and the tapped position, so
            // the viewer can start at that photo.
            photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getActivity(), PersonalShopAlbumScanActivity.class);
                    intent.putExtra("albumBeanList", (Serializable) albumList);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
        } else {
            photoLayout.setVisibility(View.GONE);
        }

        List<UliveBean> ulive = shopHomeBean.getUlive();
        if (ulive != null && ulive.size() > 0) {
            videoList.setAdapter(new PersonalShopVideoAdapter(getActivity(), ulive));
            videoLayout.setVisibility(View.VISIBLE);
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        List<HouseBean> houselist = shopHomeBean.getHouselist();
        if (houselist != null && houselist.size() > 0) {
            houseList.setAdapter(new HomeHouseAdapter(getActivity(), houselist));
            houseLayout.setVisibility(View.VISIBLE);
        } else {
            houseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The bundle keys written here must match those read back in onCreate; note that the agent id
     * is stored under "agentid".
     */
    public static ShopHomeFragment newInstance(String rid, String act, String agentId, CommentInitBean commentInitBean) {
        ShopHomeFragment shopHomeFragment = new ShopHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        bundle.putString("act", act);
        bundle.putString("agentid", agentId);
        bundle.putSerializable("commentInitBean", commentInitBean);
        shopHomeFragment.setArguments(bundle);
        return shopHomeFragment;
    }

    /**
     * Needs headerView and mainRecycler to exist already. It wires the header's views, lists and
     * click targets, then starts the shop and topic requests, whose replies can arrive in either
     * order. The header fields can therefore be filled before the header is attached by
     * bindTopics.
     */
    private void initView() {
        bossImage = (ImageView) headerView.findViewById(R.id.iv_boss_pic);
        bossContentText = (TextView) headerView.findViewById(R.id.tv_boss_content);
        bossNameText = (TextView) headerView.findViewById(R.id.tv_boss_name);
        bossGapView = headerView.findViewById(R.id.gap_boss);
        bossLayout = headerView.findViewById(R.id.layout_boss);

        topScoreText = (TextView) headerView.findViewById(R.id.tv_top_score);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_count);
        markLevelText = (TextView) headerView.findViewById(R.id.tv_mark_level);
        markMsgText = (TextView) headerView.findViewById(R.id.tv_mark_msg);
        topRatingBar = (RatingBar) headerView.findViewById(R.id.top_rating);

        evaluationList = (RecyclerView) headerView.findViewById(R.id.rv_evaluation);
        photoList = (RecyclerView) headerView.findViewById(R.id.rv_photo);
        videoList = (RecyclerView) headerView.findViewById(R.id.rv_video);
        houseList = (RecyclerView) headerView.findViewById(cn.com.dallavik.R.id.rv_house);

        photoLayout = headerView.findViewById(R.id.layout_photo);
        videoLayout = headerView.findViewById(R.id.layout_video);
        houseLayout = headerView.findViewById(R.id.layout_house);
        feedLayout = headerView.findViewById(R.id.layout_feed);

        evaluationList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Photos lay out in two columns, with 5dp spacing between cells.
        photoList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        photoList.addItemDecoration(new GridSpacingDecoration(2, ScreenUtils.dp2px(getActivity(), 5.0F), true));

        // The video and house rows both scroll horizontally, with white dividers of 2dp and 8dp.
        DividerDecoration videoDivider = new DividerDecoration(getActivity(), LinearLayoutManager.HORIZONTAL,
                ScreenUtils.dp2px(getActivity(), 2.0F));
        videoDivider.setColor(R.color.white);
        videoList.addItemDecoration(videoDivider);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        DividerDecoration houseDivider = new DividerDecoration(getActivity(), LinearLayoutManager.HORIZONTAL,
                ScreenUtils.dp2px(getActivity(), 8.0F));
        houseDivider.setColor(R.color.white);
        houseList.addItemDecoration(houseDivider);
        houseList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mainRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 隐藏rvTag布局
        headerView.findViewById(R.id.rv_tag).setVisibility(View.GONE);

        headerView.findViewById(R.id.tv_to_comment).setOnClickListener(this);
        headerView.findViewById(R.id.tv_all_comment).setOnClickListener(this);
        headerView.findViewById(R.id.layout_more_photo).setOnClickListener(this);
        headerView.findViewById(R.id.layout_more_video).setOnClickListener(this);
        headerView.findViewById(R.id.layout_more_house).setOnClickListener(this);

        loadShopHome(false);
        loadTopics();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are created before initView because it reads from them. Registering here
        // pairs with the unregister in onDestroyView, so each view lifetime subscribes once.
        mainRecycler = new RecyclerView(getActivity());
        headerView = inflater.inflate(R.layout.header_shop_home, null);
        // 订阅事件
        EventBus.getDefault().register(this);
        initView();
        return mainRecycler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the one used to start the login screen from the comment button, so a
        // successful login goes straight on to the comment dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            CommentDialog commentDialog = new CommentDialog(getActivity(), commentInitBean, rid, agentId);
            commentDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch logs its analytics event before acting. The "more" and "all comments"
        // branches post a TabSelectEvent with a tab key for whichever subscriber handles tab
        // switching.
        switch (v.getId()) {
            case R.id.tv_to_comment:
                AnalyticsUtils.onEvent(getActivity(), "KPAgent_comment_tap");
                // The analytics event is logged even when this guard stops the action. The cast
                // assumes the host activity is a BasicActivity.
                if (getActivity() != null && commentInitBean != null) {
                    if (((BasicActivity) getActivity()).isLoggedIn()) {
                        CommentDialog commentDialog = new CommentDialog(getActivity(), commentInitBean, rid, agentId);
                        commentDialog.show();
                    } else {
                        startActivityForResult(new Intent(getActivity(), NewLoginActivity.class), 101);
                    }
                }
                break;
            case R.id.tv_all_comment:
                AnalyticsUtils.onEvent(getActivity(), "KPAgent_allcom_tap");
                EventBus.getDefault().post(new TabSelectEvent("8"));
                break;
            case R.id.layout_more_video:
                AnalyticsUtils.onEvent(getActivity(), "KPAgent_morevideo_tap");
                EventBus.getDefault().post(new TabSelectEvent("6"));
                break;
            case R.id.layout_more_house:
                AnalyticsUtils.onEvent(getActivity(), "KPAgent_morehouse_tap");
                EventBus.getDefault().post(new TabSelectEvent("2"));
                break;
            case R.id.layout_more_photo:
                AnalyticsUtils.onEvent(getActivity(), "KPAgent_morephoto_tap");
                EventBus.getDefault().post(new TabSelectEvent("7"));
                break;
        }
    }

    /**
     * Reads the arguments written by newInstance; without arguments all four fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rid = getArguments().getString("rid");
            act = getArguments().getString("act");
            agentId = getArguments().getString("agentid");
            commentInitBean = (CommentInitBean) getArguments().getSerializable("commentInitBean");
        }
    }

    @Override
    public void onDestroyView() {
        // 取消订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the adapters makes the next view build fresh ones. Otherwise bindTopics would
        // take its reuse branch and never call setAdapter on the new mainRecycler, leaving it
        // empty. page goes back to 1 for the same reason.
        dataAdapter = null;
        evaluationAdapter = null;
        page = 1;
        super.onDestroyView();
    }

    /**
     * Only the rating and comment block is redrawn; loadCommentOnly skips the boss, album, video
     * and house sections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentRefreshEvent commentEvent) {
        // 刷新点评模块
        loadShopHome(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before the request and is rolled back if it fails.
        page++;
        loadTopics();
    }
}
