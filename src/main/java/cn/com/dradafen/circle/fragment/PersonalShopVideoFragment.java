/*
 * Shows a shop's videos: a header with a horizontal strip of intro videos and a row of category
 * buttons, above a two-column paged grid. Its settings arrive as a serializable params map holding
 * rid and a Shop_opt, which supplies act, the category options and the intro list. Adding the
 * category buttons and clicking the first one fires onCheckedChanged, which picks that option's
 * code, resets to page 1 and calls loadVideos; load-more calls it again with the next page. Each
 * response is parsed with fastjson into videoList, and when that list is empty the empty message
 * is pushed below the header.
 */
package cn.com.dradafen.circle.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.bean.ShopOptionBean;
import cn.com.dradafen.base.BasicFragment;
import cn.com.dradafen.circle.adapter.PersonalShopVideoAdapter;
import cn.com.dradafen.circle.bean.PersonalShopVideoBean;
import cn.com.dradafen.circle.bean.UliveBean;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalShopVideoFragment extends BasicFragment implements RadioGroup.OnCheckedChangeListener {

    private static final int SPAN_COUNT = 2;

    private RecyclerView headerRecyclerView;

    PersonalShopVideoAdapter adapter;
    private RecyclerView recyclerView;
    View headerView;
    LinearLayout introLayout;
    LinearLayout emptyLayout;
    RadioGroup radioGroup;
    TextView emptyText;

    private List<UliveBean> videoList = new ArrayList<>();
    /**
     * Comes from the shop options and may be null. The header strip adapter is given it as it is,
     * and the intro block is hidden when it is null or empty.
     */
    private List<UliveBean> introduceList;

    /**
     * Set in onCheckedChanged from the option that matches the checked button.
     */
    private String selectedCode;

    private Map<String, Object> params;

    ShopOptionBean.Shop_opt shopOpt;
    private List<ChildBean> uliveOptions;

    private String rid;
    private String act;

    private int pageIndex = 1;
    private int totalPage = 0;

    public static PersonalShopVideoFragment newInstance(Map<String, Object> params) {
        PersonalShopVideoFragment fragment = new PersonalShopVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", (Serializable) params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            params = (Map<String, Object>) getArguments().getSerializable("params");
        }
    }

    /**
     * Builds the q parameter from the page and the chosen category code; for example, page 2 with
     * code "abc" gives "n2-abc".
     */
    public String buildQuery() {
        StringBuilder builder = new StringBuilder();
        builder.append("n" + pageIndex).append("-").append(selectedCode);
        return builder.toString();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_shop_video, null, false);

        if (params != null) {
            shopOpt = (ShopOptionBean.Shop_opt) params.get("shop_opt");
            rid = (String) params.get("rid");
        }
        if (shopOpt != null) {
            act = shopOpt.getAct();
            uliveOptions = shopOpt.getSetting().getUlive_opt();
            introduceList = shopOpt.getSetting().getIntroduce();
        }
        //  全部视频
        recyclerView = view.findViewById(R.id.rv_video);
        emptyText = view.findViewById(R.id.tv_empty);

        //  头部
        headerView = inflater.inflate(R.layout.header_fragment_personal_shop_video, null);
        headerRecyclerView = headerView.findViewById(R.id.rv_header_video);
        introLayout = headerView.findViewById(R.id.ll_header);
        emptyLayout = view.findViewById(R.id.ll_empty);
        radioGroup = headerView.findViewById(R.id.rg_group);
        radioGroup.setOnCheckedChangeListener(this);

        // The intro strip gets an 8dp divider between items, with white passed as a color resource
        // id.
        DividerDecoration decoration = new DividerDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, ScreenUtils.dip2px(getActivity(), 8));
        decoration.setColor(R.color.white);
        headerRecyclerView.addItemDecoration(decoration);

        headerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        headerRecyclerView.setAdapter(new PersonalShopVideoAdapter(getActivity(), introduceList, true));

        if (introduceList == null || introduceList.size() == 0) {
            introLayout.setVisibility(View.GONE);
        } else {
            introLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false));
        adapter = new PersonalShopVideoAdapter(getActivity(), videoList);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The last-page check happens before incrementing: with totalPage 3, pageIndex 3
                // ends load-more, while pageIndex 2 moves to 3 and requests that page.
                if (pageIndex >= totalPage) {
                    adapter.loadMoreEnd();
                } else {
                    pageIndex++;
                    loadVideos();
                }

            }
        }, recyclerView);

        // Clicking the first button checks it, which triggers onCheckedChanged and with it the
        // first load; with no options, nothing is requested.
        addOptionButtons(uliveOptions);
        if (uliveOptions != null && uliveOptions.size() > 0) {
            radioGroup.getChildAt(0).performClick();
        }
        return view;
    }

    private void addOptionButtons(List<ChildBean> channel) {
        radioGroup.removeAllViews();
        if (channel != null) {
            radioGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < channel.size(); i++) {
                RadioButton button = (RadioButton) View.inflate(getActivity(), R.layout.item_radiobutton_line, null);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(getActivity(), 50));
                // These margins are raw pixel values, unlike the button height, which is converted
                // from 50dp.
                params.setMargins(40, 0, 40, 5);
                button.setLayoutParams(params);
                button.setText(channel.get(i).getName());
                radioGroup.addView(button);
            }
        } else {
            radioGroup.setVisibility(View.GONE);
        }
    }

    private void loadVideos() {
        HttpClient httpClient = new HttpClient(getActivity());
        RequestParams params = new RequestParams();
        params.put("rid", rid);
        params.put("act", act);
        params.put("q", buildQuery());
        httpClient.post(ApiPaths.prefixWithBaseUrl("appnew_agent/myshop"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                PersonalShopVideoBean bean = com.alibaba.fastjson.JSON.parseObject(content, PersonalShopVideoBean.class);
                // Page 1 replaces the grid and later pages append; totalPage is refreshed from
                // each response.
                if (pageIndex == 1)
                    videoList.clear();
                totalPage = bean.getTotal_page();
                videoList.addAll(bean.getUlivelist());
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
                if (videoList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyText.setText("太忙了，还没来得及发视频，呜呜~~");
                    // The empty layout belongs to the fragment's root view, not the adapter, so it
                    // must be offset by the header. Posting to the header view defers the read so
                    // the header has a measured height, and the text is then placed that height
                    // plus 50dp from the top.
                    if (adapter.getHeaderLayoutCount() > 0) {
                        headerView.post(new Runnable() {
                            @Override
                            public void run() {
                                int headerHeight = headerView.getMeasuredHeight();
                                emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
                                setViewMargins(emptyText, 0, 0, headerHeight+ScreenUtils.dip2px(getActivity(), 50), 0);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, String errorMessage) {
                // Only a failed later page rolls pageIndex back and marks load-more as failed, so
                // the next scroll retries the same page.
                if (pageIndex > 1) {
                    pageIndex--;
                    adapter.loadMoreFail();
                }
                showToast(errorMessage);
            }
        }, true);
    }

    /**
     * Takes margins in left, right, top, bottom order and passes them to setMargins in left, top,
     * right, bottom order, so the call with (0, 0, h, 0) sets a top margin of h. Params that are
     * not margin params are wrapped into new MarginLayoutParams, and a null view returns null.
     */
    public static ViewGroup.LayoutParams setViewMargins(View view, int left, int right, int top, int bottom) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams lp;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            lp = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            lp = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
        return lp;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // The checked button's position among the group's children is used as an index into
        // uliveOptions. This holds because addOptionButtons adds one button per option, in list
        // order.
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            int id = radioGroup.getChildAt(j).getId();
            if (radioGroup.getCheckedRadioButtonId() == id) {
                selectedCode = uliveOptions.get(j).getCode();
            }
        }
        // a new category starts again at its first page
        pageIndex = 1;
        loadVideos();
    }
}
