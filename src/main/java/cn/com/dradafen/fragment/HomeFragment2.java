/*
 * Builds the home screen. createContentView inflates the layout and registers with EventBus.
 * initView then looks up the views, swaps a fresh map fragment into the activity and starts three
 * independent requests, and bindListeners wires up the clicks. The portal init call fills the menu
 * grid and the recommendation tabs and stores settings in preferences. The other call fills the
 * topic carousel and the news flipper, and the position call lists nearby communities. A swipe
 * refresh reruns all three and asks each tab page to reload, and a city change event reloads only
 * the nearby list.
 */
package cn.com.dradafen.fragment;

import androidx.fragment.app.FragmentPagerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.circle.activity.TopicDetailActivity;
import cn.com.dradafen.circle.baseData.BaseDataRegistry;
import cn.com.dradafen.circle.baseData.bean.BaseDataBean;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.home.activity.BuyHouseNewsActivity;
import cn.com.dradafen.home.activity.MainActivity;
import cn.com.dradafen.home.activity.SelectCityActivity;
import cn.com.dradafen.home.adapter.FindCircleAdapter;
import cn.com.dradafen.home.adapter.HomeMenuAdapter;
import cn.com.dradafen.home.bean.HomeMenuBean;
import cn.com.dradafen.home.bean.HomeOtherBean;
import cn.com.dradafen.home.bean.NearbyCommunityBean;
import cn.com.dradafen.map.MapDataEnum;
import cn.com.dradafen.map.activity.MapSearchActivity;
import cn.com.dradafen.map.bean.MapSearchBean;
import cn.com.dradafen.map.fragment.MapSearchFragment;
import cn.com.dradafen.search.activity.SearchActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.WebViewActivity;
import cn.com.dradafen.utils.CommentEvents.CityChangedEvent;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.library.utils.DisplayUtils;
import com.ralsanex.library.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own clicks, refresh gesture, app bar offset and pager pages, so all
 * of these are wired to this in bindListeners.
 */
public class HomeFragment2 extends BasicFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {


    private AppBarLayout appBar;

    private SwipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout nearbyContainer;
    private RecyclerView menuRecycler;
    private HomeMenuAdapter menuAdapter;
    private View rootView;
    /**
     * Has one slot per recommendation tab. Adapter.getItem fills a slot each time the pager builds
     * that page, and onRefresh walks the array to call refresh on every page.
     */
    private TopicListFragment[] fragments;

    private View topicLayout;
    private RecyclerView topicRecycler;
    private View newsLayout;
    private View newsLine;
    private ViewFlipper newsFlipper;
    private TextView cityView;
    private TextView searchView;
    private TextView nearbyHint;
    private TextView personCount;
    private TextView personText;
    private TextView personSubText;


    /**
     * Fetches settings, menu icons, recommendation tabs and the start ad in one call. When
     * isRefresh is true, both success and failure stop the swipe spinner. Of the three loaders run
     * by onRefresh, this is the only one that does so.
     */
    private void loadHomeData(final boolean isRefresh) {
        RequestParams params = new RequestParams();
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_portal/inithome"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The response can arrive after the fragment has left its activity. Returning here
                // skips every view and preference write, because each of them needs getActivity().
                if (getActivity() == null) {
                    return;
                }
                HomeMenuBean bean = JSON.parseObject(result, HomeMenuBean.class);
                // The server sends the flag as a number, and only 1 counts as true, so 0 or any
                // other value stores false.
                boolean isUlive = bean.getSetting().getIs_ulive() == 1;
                PrefsUtil.putBoolean(getActivity(), "is_ulive", isUlive);
                PrefsUtil.putString(getActivity(), "mlive", bean.getSetting().getUlive_url());
                PrefsUtil.putInt(getActivity(), "video_length_show", bean.getSetting().getVideo_length_show());
                // The ad is kept for the next start, and its image fetched into the disk cache, where
                // WelcomeActivity looks for it before it opens StartAdActivity.
                PrefsUtil.putSerializable(getActivity(), "cacheAds", bean.getAds());
                if (bean.getAds() != null) ImageLoader.get(getActivity()).loadWithCallback(bean.getAds().getImg(), null);
                showMenuIcons(bean.getIcon());
                // An empty or missing recommendation list leaves the tabs as they were, and
                // showRecommendTabs checks the list again itself.
                if (bean.getRecommend_opt() != null && bean.getRecommend_opt().size() > 0) {
                    showRecommendTabs(bean.getRecommend_opt());
                }
                if (isRefresh) {
                    refreshLayout.setRefreshing(false);
                }


            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
                if (isRefresh) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, false);
    }

    /**
     * Needs a stored position. A longitude or latitude of exactly 0 is read as no fix, and the
     * method returns without touching the view.
     */
    private void loadNearbyCommunities(final boolean isReresh) {
        if (AppState.getLongitude(getActivity()) == 0 || AppState.getLatitude(getActivity()) == 0) {
            return;
        }
        final String longitude = "" + AppState.getLongitude(getActivity());
        final String latitude = "" + AppState.getLatitude(getActivity());
        // If the located city is known and differs from the selected city, the nearby hint is
        // hidden and no request is made. An empty located city skips this check, and the request
        // goes ahead.
        if (!TextUtils.isEmpty(AppState.getLocCity(getActivity())) && !AppState.getLocCity(getActivity()).equals(AppState.getCityName(getActivity()))) {
            nearbyHint.setVisibility(View.INVISIBLE);
            return;
        }

        RequestParams params = new RequestParams();
        // The longitude is sent as baidux and the latitude as baiduy, both as decimal strings
        // built by concatenation above.
        params.put("baidux", longitude);
        params.put("baiduy", latitude);
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_portal/positioncommunity"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) {
                    return;
                }
                List<NearbyCommunityBean> list = JSON.parseArray(result, NearbyCommunityBean.class);
                showNearbyList(list);
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }
        }, false);

    }

    /**
     * Fetches the topic and news section. The raw JSON is passed on along with the parsed bean,
     * because the topic list is read from the raw text through BaseDataRegistry while the news
     * items come from the bean.
     */
    private void loadHomeOther(boolean isRefresh) {
        RequestParams params = new RequestParams();
        new HttpClient(getActivity()).request(ApiPaths.prefixWithBaseUrl("appnew_portal/homeother"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) {
                    return;
                }
                HomeOtherBean list = JSON.parseObject(result, HomeOtherBean.class);
                showTopicsAndNews(result, list);
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }
        }, false);
    }

    private void showMenuIcons(final List<HomeMenuBean.Icon> list) {
        // The click listener reads the adapter's current data, so clicks follow later setNewData
        // calls. A view rebuilt for a new city gets its own.
        if (menuRecycler.getAdapter() == null) {
            menuAdapter = new HomeMenuAdapter(list);
            menuRecycler.setAdapter(menuAdapter);
            menuAdapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter.getData(), adapter, view, position));
        } else {
            menuAdapter.setNewData(list);
        }
    }

    /**
     * Rebuilds the row of nearby community labels. The first child of the container is kept and
     * every label after it is removed, so repeated loads replace the labels rather than stacking
     * them. For example, with one fixed child and 3 old labels, getChildCount() is 4, and
     * removeViews(1, 3) leaves only the first child. A null list returns after the hint is hidden,
     * and an empty list hides the hint and adds nothing.
     */
    private void showNearbyList(List<NearbyCommunityBean> list) {
        nearbyContainer.removeViews(1, nearbyContainer.getChildCount() - 1);
        nearbyHint.setVisibility(list == null || list.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (list == null) {
            return;
        }
        // 10dp converted to pixels, used below as the left margin of every label.
        int minHeight = DisplayUtils.dp2px(getActivity(), 10);
        for (final NearbyCommunityBean bean : list) {
            TextView view = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(minHeight, 0, 0, 0);
            view.setTextColor(0xFFFFFFFF);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Each label stays on one line, and a long community name is cut with an ellipsis at
            // the end.
            view.setLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setLayoutParams(params);
            view.setText(bean.getCommunityname());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.onEvent(getActivity(), "KPHome_nearby_tap");
                    Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                    // The detail screen is keyed by the community's sinaid, sent under the extra
                    // name sina_id.
                    intent.putExtra("sina_id", bean.getSinaid());
                    startActivity(intent);
                }
            });

            nearbyContainer.addView(view);
        }
    }

    /**
     * Handles the topic and news sections on their own. A JSON parse error or an empty topic list
     * hides only the topic section, and the news section is still built from the bean.
     */
    private void showTopicsAndNews(String result, HomeOtherBean list) {
        try {
            JSONObject ob = new JSONObject(result);
            String topic = ob.optString("topic");
            final List<BaseDataBean> topicList = BaseDataRegistry.getInstance().parseBeans(topic);
            if (topicList != null && topicList.size() > 0) {
                topicLayout.setVisibility(View.VISIBLE);
                // A new adapter is built on every load, so the click listener below reads from
                // this call's topicList and positions match what is shown.
                BaseQuickAdapter<BaseDataBean, BaseViewHolder> adapter = new FindCircleAdapter(
                        getActivity(), topicList);
                topicRecycler.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        AnalyticsUtils.onEvent(getActivity(), "KPHome_forumdt_tap");
                        Intent intent = new Intent(getActivity(),
                                TopicDetailActivity.class);
                        // The tapped item itself is put into the intent, cast to Serializable to
                        // pick that putExtra overload.
                        intent.putExtra("topic", (Serializable) topicList.get(position));
                        startActivity(intent);
                    }
                });
            } else {
                topicLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            topicLayout.setVisibility(View.GONE);
        }

        // Old news views are removed before the new ones are added, so a refresh replaces the
        // flipper's content rather than appending. The flipper then cycles through one view per
        // news item.
        if (list.getTouch_top() != null && list.getTouch_top().size() > 0) {
            newsFlipper.removeAllViews();
            newsLayout.setVisibility(View.VISIBLE);
            newsLine.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.getTouch_top().size(); i++) {
                final HomeOtherBean.NewsInfo newsInfo = list.getTouch_top().get(i);
                View inflate = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_news, null);
                TextView news = inflate.findViewById(R.id.tv_news);
                TextView title = inflate.findViewById(R.id.title);
                // In the shared item_news layout the tv_news view is hidden, and the title may
                // wrap to two lines.
                news.setVisibility(View.GONE);
                title.setMaxLines(2);

                title.setText(newsInfo.getTitle());
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtils.onEvent(getActivity(), "KPHome_news_tap");
                        Intent intent = new Intent(getActivity(),
                                WebViewActivity.class);
                        intent.putExtra("housetitle", "好房资讯");
                        intent.putExtra("houseurl",
                                newsInfo.getUrl());
                        intent.putExtra("isShare", true);
                        startActivity(intent);
                    }
                });

                newsFlipper.addView(inflate);
            }
        } else {
            newsLayout.setVisibility(View.GONE);
            newsLine.setVisibility(View.GONE);
        }
    }

    /**
     * The position indexes the list the listener passes in, which is the adapter's current data.
     * The icon's imark and name are handed to AppUtils2.handleRouteUrl.
     */
    private void onMenuItemClick(List<HomeMenuBean.Icon> list, BaseQuickAdapter adapter, View view, int position) {
        HomeMenuBean.Icon icon = list.get(position);
        AppUtils2.handleRouteUrl(getActivity(), icon.getImark(), icon.getName());
    }

    /**
     * Must run after initView, since every field used here is looked up there. The four clickable
     * views all go to onClick, which dispatches by view id.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        appBar.addOnOffsetChangedListener(this);
        cityView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        rootView.findViewById(R.id.iv_zixun).setOnClickListener(this);
        rootView.findViewById(R.id.map_float).setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    private void showRecommendTabs(List<HomeMenuBean.Recommend_opt> list) {
        // Tabs are created only once; later refreshes keep the existing pages and call refresh on
        // each TopicListFragment. A view rebuilt for a new city shows the same pages again.
        if (null != list && list.size() > 0 && viewPager.getAdapter() == null) {
            // The array is sized from the first list seen and kept for later calls.
            if (fragments == null) {
                fragments = new TopicListFragment[list.size()];
            }
            // With the offscreen limit equal to the page count, pages are not destroyed as the
            // user swipes, so each TopicListFragment keeps its loaded list.
            viewPager.setOffscreenPageLimit(list.size());
            final Adapter adapter = new Adapter(getChildFragmentManager(), list);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * View lookups come first, because the map listener and the three loaders at the end write
     * into those views. The order of the three loaders does not matter, since each request
     * completes on its own.
     */
    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        appBar = (AppBarLayout) rootView.findViewById(cn.com.dallavik.R.id.appbar);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        nearbyContainer = (LinearLayout) rootView.findViewById(R.id.linear_nearby);

        menuRecycler = (RecyclerView) rootView.findViewById(R.id.rv_menu);
        topicRecycler = (RecyclerView) rootView.findViewById(R.id.rv_find);

        cityView = (TextView) rootView.findViewById(R.id.tv_city);
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        nearbyHint = (TextView) rootView.findViewById(R.id.tv_nearby);

        personCount = (TextView) rootView.findViewById(R.id.tv_person_count);
        personText = (TextView) rootView.findViewById(R.id.tv_person_text);
        personSubText = (TextView) rootView.findViewById(R.id.tv_person_text1);

        newsLayout = rootView.findViewById(R.id.layout_news);
        newsLine = rootView.findViewById(R.id.line_news);
        topicLayout = rootView.findViewById(R.id.layout_find);
        newsFlipper = (ViewFlipper) rootView.findViewById(R.id.flipper);

        menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));

        // Any map fragment that the activity still holds from an earlier home view is removed in
        // the same transaction that adds the new one, so a rebuilt view does not leave a second
        // map behind. The activity's field is then pointed at the new fragment, so the next
        // rebuild can remove it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (getActivity() != null && ((MainActivity) getActivity()).mapFragment != null) {
            transaction.remove(((MainActivity) getActivity()).mapFragment);
        }
        MapSearchFragment mapFragment = new MapSearchFragment(MapDataEnum.AGENT);
        mapFragment.setDisplayOptions(true, false, false, 16f);
        mapFragment.setSearchResultListener(new MapSearchFragment.SearchResultListener() {
            @Override
            public void onSearchResult(MapSearchBean mapSearchBean, RequestParams params) {
                // A null result or a null list counts as zero. Zero hides the count and its label
                // and shows the alternate text, and any other count shows the number. For example,
                // a list of 3 shows "3" with personText and hides personSubText.
                int count = mapSearchBean == null || mapSearchBean.getList() == null ? 0 : mapSearchBean.getList().size();
                personCount.setText(String.valueOf(count));
                personCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                personText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                personSubText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            }
        });
        ((MainActivity) getActivity()).mapFragment = mapFragment;
        transaction.add(R.id.map_frame, mapFragment);
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, but then the change is not part of that saved state.
        transaction.commitAllowingStateLoss();

        cityView.setText(AppState.getCityName(getActivity()));

        // Each news item stays for 3000 ms, then slides up with the push_up animations.
        newsFlipper.setAutoStart(true);
        newsFlipper.setFlipInterval(3000);
        newsFlipper.startFlipping();
        newsFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.push_up_in));
        newsFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.push_up_out));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicRecycler.setLayoutManager(layoutManager);
        // The three requests run independently. Each reports its own failure with a toast, and
        // none waits for the others.
        loadNearbyCommunities(false);
        loadHomeOther(false);
        loadHomeData(false);

    }


    /**
     * The offset is 0 only when the app bar is fully expanded. Any collapse disables
     * pull-to-refresh, so scrolling back up through the collapsed content does not start a
     * refresh.
     */
    @Override
    public void onOffsetChanged(AppBarLayout parent, int offset) {
        refreshLayout.setEnabled(offset == 0);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's XML layout params are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_new_home, null);
        // Registered before initView and unregistered in onDestroyView, so city change events are
        // received only while this view exists.
        EventBus.getDefault().register(this);
        initView();
        bindListeners();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                AnalyticsUtils.onEvent(getActivity(), "KPHome_city_tap");
                startActivity(new Intent(getActivity(), SelectCityActivity.class));
                break;
            case R.id.tv_search:
                AnalyticsUtils.onEvent(getActivity(), "KPHome_searchbox_tap");
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_zixun:
                AnalyticsUtils.onEvent(getActivity(), "KPHome_newsicon_tap");
                startActivity(new Intent(getActivity(), BuyHouseNewsActivity.class));
                break;
            case R.id.map_float:
                AnalyticsUtils.onEvent(getActivity(), "KPHome_map_tap");
                startActivity(new Intent(getActivity(), MapSearchActivity.class));
                break;

        }
    }

    /**
     * The three page callbacks are required by ViewPager.OnPageChangeListener and are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pager adapter over the recommendation options. The page count and tab titles come from the
     * list, and each page is a TopicListFragment for the option's value with from set to "index".
     * Only the first page gets the delay flag.
     */
    private class Adapter extends FragmentPagerAdapter {

        private List<HomeMenuBean.Recommend_opt> recommendList;

        Adapter(FragmentManager fm, List<HomeMenuBean.Recommend_opt> list) {
            super(fm);
            this.recommendList = list;
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet, so the slot written here holds each page created through this path.
            fragments[position] = TopicListFragment.newInstance(recommendList.get(position).getValue(), "index", position == 0);
            return fragments[position];
        }

        @Override
        public int getCount() {
            return this.recommendList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return recommendList.get(position).getName();
        }

    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so no event handler runs against views that are
        // being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The flipper may be null if the view was never created. Otherwise its automatic cycling
        // stops once the fragment detaches.
        if (newsFlipper != null) newsFlipper.stopFlipping();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChangedEvent event) {
        // A new city changes which nearby communities apply. This reruns the location and city
        // checks before any request.
        loadNearbyCommunities(false);
    }

    @Override
    public void onRefresh() {
        // Reloads all three sections. Only loadHomeData clears the spinner.
        loadNearbyCommunities(true);
        loadHomeOther(true);
        loadHomeData(true);
        // Each tab page's refresh does nothing until that page has built its own view, because it
        // checks its loaded flag first.
        if (fragments != null) {
            for (TopicListFragment fragment : fragments) {
                fragment.refresh();
            }
        }
    }
}
