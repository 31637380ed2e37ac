/*
 * Lists featured houses page by page. onCreate inflates the layout into the title activity,
 * initView ties load-more to the list, and loadHouses(true) requests page 1. Each success fills
 * the list (replacing it on page 1, appending otherwise), toggles the empty view, enables
 * load-more while pages remain, then bindFilterAndClicks wires up the filter icon, item clicks and
 * the load-more listener. currentPage and keyword are the shared state: onLoadMore advances the
 * page, a filter choice sets the keyword and resets to page 1, and a failure rolls the page back.
 */
package cn.com.dradafen.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.home.adapter.HomeHouseAdapter2;
import cn.com.dradafen.home.bean.RecommendBean;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.TagViewUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.RefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选房源
 */
public class ChoicenessHouseActivity extends TitleActivity implements RefreshLayout.OnLoadMoreListener {
    private RefreshLayout refreshLayout;
    private ListView listView;

    /**
     * 1-based page number, sent as "currpage".
     */
    private int currentPage = 1;

    private HomeHouseAdapter2 houseAdapter;
    private List<HouseBean> houses = new ArrayList<>();

    private LinearLayout noDataLayout;
    private RecommendBean recommendBean;

    /**
     * The chosen filter code, sent as "q" only when non-empty; empty means an unfiltered list.
     */
    String keyword = "";
    /**
     * 加载数据
     *
     * @param showLoading
     */
    final void loadHouses(final boolean showLoading) {
        // Checked here before sending and again in onSuccess, because a response can arrive after
        // the activity has started finishing.
        if (ChoicenessHouseActivity.this.isFinishing()) return;

        RequestParams params = new RequestParams();
        params.put("currpage", currentPage);
        if (!TextUtils.isEmpty(keyword)){
            params.put("q",keyword);
        }
        HttpClient httpClient = new HttpClient(this);
        httpClient.request(ApiPaths.prefixWithBaseUrl(ApiPaths.HOUSE_AD_SPACE_LIST), params, new HttpClient.ResponseCallback() {
               @Override
               public void onFinish(){
           if (showLoading) {
               hideLoading();
           }
               }

               @Override
               public void onFailure(int code,String msg){
           showShortToast(msg);
           // Undoes the increment from onLoadMore: if page 3 fails, the counter goes back to 2 so
           // the next load-more asks for 3 again. Page 1 is never decremented.
           if (currentPage > 1) {
               currentPage--;
           }
           refreshLayout.setRefreshing(false);

               }

               @Override
               public void onStart(){
           if (showLoading) {
               showLoadingView();
           }
               }

               @Override
               public void onSuccess(String response) {
           if (ChoicenessHouseActivity.this.isFinishing()) return;
           recommendBean=JSON.parseObject(response, RecommendBean.class);

           if (recommendBean == null) {
               showShortToast("数据错误");
               return;
           }
           // Page 1, whether the first load or a new filter, replaces the list; later pages are
           // appended.
           if (currentPage == 1) {
               houses.clear();
           }
           houses.addAll(recommendBean.getList());
           if (houseAdapter == null) {
               houseAdapter = new HomeHouseAdapter2(ChoicenessHouseActivity.this, houses);
               listView.setAdapter(houseAdapter);
           } else {
               houseAdapter.setHouses(houses);
           }

           if (houses.size() > 0) {
               noDataLayout.setVisibility(View.GONE);
           } else {
               noDataLayout.setVisibility(View.VISIBLE);
           }
           if (!TextUtils.isEmpty(recommendBean.getTotal_page())) {
               // For a total_page of "3", load-more is enabled on pages 1 and 2 and disabled on
               // page 3; an empty total_page leaves the previous setting in place.
               refreshLayout.setLoadMoreEnable(currentPage < Integer.parseInt(recommendBean.getTotal_page()));
           }
          bindFilterAndClicks();
               }
           });
    }

    /**
     * 定义过滤标签/搜索方法
     */
    private void bindFilterAndClicks() {
        // Runs after every successful load, so the filter icon and listeners are bound again each
        // time. Without filter rooms only the filter icon is skipped.
        if (recommendBean.getHtml_room() !=null && recommendBean.getHtml_room().size() > 0){
        List<CharSequence> names=new ArrayList<>();
        final List<CharSequence> codes=new ArrayList<>();
        // names and codes are filled in the same order, so popup position i maps to codes.get(i).
        for(int i=0;i<recommendBean.getHtml_room().size();++i){
            names.add(recommendBean.getHtml_room().get(i).getName());
            codes.add(recommendBean.getHtml_room().get(i).getCode());
        }
        setRightIcon(R.mipmap.icon_filter,new FilterClickListener(names,codes));
        }
        /*
         * 点击子项 进入详情
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position <= houseAdapter.getHouses().size()) {
                    AppUtils2.openHouseDetail(ChoicenessHouseActivity.this, houseAdapter.getHouses().get(position),"");
                }
            }
        });
        // Pull-to-refresh is turned off; only load-more at the bottom fetches data.
        refreshLayout.setEnabled(false);
        //上拉加载
        refreshLayout.setOnLoadMoreListener(this);
    }
    /**
     * Holds the name and code lists from the response that created it; each successful load builds
     * a new instance.
     */
    private class FilterClickListener implements View.OnClickListener {
      final  List<CharSequence> names;
       final List<CharSequence> codes;
        FilterClickListener(List<CharSequence> names,List<CharSequence> codes){
            this.names=names;
            this.codes=codes;
        }

        @Override
        public void onClick(View view) {
            // The popup is anchored to the title's right icon and shows the names; the picked
            // position is resolved through codes.
            TagViewUtils.showFilterPopup(ChoicenessHouseActivity.this, names, null, 0, titleRightIcon, 0, new FilterItemClickListener());
        }
        class FilterItemClickListener implements AdapterView.OnItemClickListener {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
               // Picking a filter sets the query keyword and resets currentPage to 1, so the
               // results replace the current list.
               keyword= (String) codes.get(location);
               currentPage = 1;
              loadHouses(true);
            }
        }
    }
    /**
     * 初始化view
     */
    private void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.listview);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        // Must run before any load so that enabling load-more in onSuccess has a list attached.
        refreshLayout.initLoadMore(listView);
    }

    @Override
    public void onLoadMore() {
        // The page counter is advanced before loading; a failed load rolls it back.
        currentPage++;
        loadHouses(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,R.layout.activity_choiceness_list,null);
        addView(view);
        setTitleText("精选房源推荐");
        initView();
        loadHouses(true);
    }
}
