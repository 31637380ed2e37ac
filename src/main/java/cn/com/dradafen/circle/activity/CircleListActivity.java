/*
 * Shows a paged list of circles filtered by district and sort order. onCreate binds the views and
 * wires the list adapter, then calls loadPreset to fetch the district and sort options; only when
 * they arrive does loadList fetch the first page. Each fetch packs the search text, the selected
 * district, the selected order and the paging into one "q" string built by buildQuery. Picking a
 * district in the popup or toggling the sort button goes through reloadList and restarts at page
 * 1, while scrolling to the end raises pageIndex and appends. circleList is the adapter's data; it
 * is changed in place and each change is followed by notifyDataSetChanged.
 */
package cn.com.dradafen.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.circle.adapter.CircleListAdapter;
import cn.com.dradafen.circle.adapter.DistrictOptionAdapter;
import cn.com.dradafen.circle.bean.CircleListBean;
import cn.com.dradafen.circle.bean.CircleListConfigurationBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.views.ClearEditText;
import cn.com.dradafen.views.GridSpacingDecoration;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircleListActivity extends TitleActivity {

    /**
     * toggleOrderSort alternates between these two states, and each maps to an order option index:
     * SORT_NONE to 0 and SORT_DESC to 1.
     */
    public static final int SORT_NONE = 0;
    public static final int SORT_DESC = 2;

    private static final int GRID_SPAN_COUNT = 4;
    private static final int DEFAULT_PAGE_SIZE = 10;

    CircleListAdapter adapter;
    CircleListConfigurationBean config;
    /**
     * buildQuery reuses this builder and empties it first, so each request starts from a blank
     * query.
     */
    StringBuilder queryBuilder;

    @BindView(R.id.tv_order)
    TextView tv_order;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.fl_order)
    FrameLayout fl_order;
    @BindView(R.id.tv_community)
    TextView tv_community;
    @BindView(R.id.fl_community)
    FrameLayout fl_community;

    List<CircleListBean> circleList;
    /**
     * Holds only the items of the most recent response; the load-more listener uses its size to
     * decide whether another page exists. It starts as an empty list and becomes null when a
     * response body parses to null.
     */
    List<CircleListBean> lastPageItems;
    List<CircleListConfigurationBean.districtBean.districtItem> districtItems;
    List<CircleListConfigurationBean.orderbyBean.orderbyItemBean> orderItems;

    /**
     * 1-based page number sent as the "n" part of the query; on page 1 the list is replaced rather
     * than appended.
     */
    private int pageIndex = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;

    public int sortState = SORT_NONE;

    /**
     * The lists are created here, before onCreate, because onCreate hands circleList to the
     * adapter and the load-more check reads lastPageItems.
     */
    public CircleListActivity() {
        queryBuilder = new StringBuilder();
        circleList = new ArrayList<>();
        lastPageItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleLeft.setText("返回");
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getApplication(), "KPkpfs_back_tap", "点击返回");
                finish();
            }
        });
        titleLeft.setTextColor(Color.parseColor("#333333"));
        setTitleText("圈子");

        View view = View.inflate(this, R.layout.activity_circle_list, null);
        addView(view);

        // Binding runs after addView because the binding looks views up from the window's decor
        // view, so the inflated layout must already be attached.
        ButterKnife.bind(this);

        adapter = new CircleListAdapter(this, circleList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        rv_list.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AnalyticsUtils.onEvent(getApplication(),"KPkpfs_info_tap","点击进入圈子详情");
                Intent i = new Intent(CircleListActivity.this, CircleDetailActivity.class);
                // The position indexes circleList directly, which works because circleList is the
                // list the adapter was built with.
                i.putExtra("gid", circleList.get(position).getGid());
                startActivity(i);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {

                // While lastPageItems is null, the listener gives no end or complete signal and
                // requests no page.
                if (lastPageItems == null) {
                    return;
                }

                // A short page means there is nothing more to load: with pageSize 10, a last page
                // of 7 items ends loading, while a full page of 10 moves on to page 2.
                if (lastPageItems.size() < pageSize) {
                    adapter.loadMoreEnd();

                } else {
                    adapter.loadMoreComplete();
                    pageIndex++;
                    loadList();
                }
            }
        }, rv_list);

        et_search.setOnClickListener(new ClearEditText.ClickListener() {
            @Override
            public void onEditClick() {
                AnalyticsUtils.onEvent(getApplication(),"KPkpfs_serch_tap","点击搜索");
                Intent i = new Intent(CircleListActivity.this, CircleSearchActivity.class);
                startActivity(i);
            }
        });

        loadPreset();
    }

    private void loadList() {
        HttpClient httpClient = new HttpClient(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("q", buildQuery());
        httpClient.get(ApiPaths.prefixWithBaseUrl("appnew_group/list"), requestParams, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showShortToast(msg);
                // Undoes the increment made by the load-more listener, so the next scroll retries
                // the same page; page 1 is never decreased.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(String content) {

                if (lastPageItems != null) {
                    lastPageItems.clear();
                }
                // The parsed list replaces the field, so the next load-more check reads this
                // page's size; the clear above empties the previous page's list object before it
                // is dropped. An empty body parses to null, which adds nothing.
                lastPageItems = JSON.parseArray(content, CircleListBean.class);
                // The list is cleared only once the first page has arrived, so the old rows stay
                // visible until they are replaced.
                if (pageIndex == 1) {
                    circleList.clear();
                }

                if (lastPageItems != null) {
                    circleList.addAll(lastPageItems);
                }
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();

                // Jumps to the top only after a fresh first page, so appending later pages keeps
                // the scroll position.
                if (pageIndex == 1 && circleList.size() > 0) {
                    rv_list.scrollToPosition(0);
                }

                // The empty-state message depends on the whole accumulated list, not only on the
                // latest page.
                if (circleList.size() > 0) {
                    hideNoData();
                } else {
                    showNoData("暂无数据");
                }
            }
        }, pageIndex == 1);
    }

    /**
     * Fetches the filter options. loadList is chained in onSuccess so that the first query can
     * already read districtItems and orderItems. On failure only a toast appears and no list
     * request is made.
     */
    private void loadPreset() {

        HttpClient httpClient = new HttpClient(this);

        RequestParams requestParams = new RequestParams();
        httpClient.get(ApiPaths.prefixWithBaseUrl("appnew_group/preset"), requestParams, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(String content) {
                config = JSON.parseObject(content, CircleListConfigurationBean.class);
                // districtItems is passed as is to the popup adapter and is also read by
                // buildQuery, so select flags toggled on its items feed straight into the next
                // query.
                districtItems = config.getDistrict().getList();
                orderItems = config.getOrderby().getList();
                loadList();
            }
        }, true);
    }

    /**
     * Joins the parts with "-": the search text, each selected district id, each selected order id
     * other than "0", then "n<page>-m<size>". For example, with empty text, a selected district
     * whose id is "12", the order with id "0" selected, page 1 and size 10, the result is
     * "-12-n1-m10". With no text and nothing selected, the result is "n1-m10".
     */
    public String buildQuery() {
        queryBuilder.setLength(0);

        if (!TextUtils.isEmpty(et_search.getText().toString())) {
            queryBuilder.append(et_search.getText().toString());
        }

        if (districtItems != null) {
            for (int i = 0; i < districtItems.size(); i++) {
                if (districtItems.get(i).isSelect()) {
                    queryBuilder.append("-");
                    queryBuilder.append(districtItems.get(i).getDistrictid());
                }
            }
        }

        if (orderItems != null) {
            for (CircleListConfigurationBean.orderbyBean.orderbyItemBean item : orderItems) {
                // An order whose id is "0" adds nothing to the query, which gives the same result
                // as having no order selected.
                if (item.isSelect() && !"0".equals(item.getOrderid())) {
                    queryBuilder.append("-");
                    queryBuilder.append(item.getOrderid());
                }
            }
        }

        // A separator is added only when something comes before the paging part, so an empty
        // filter adds no dash before "n".
        if (!TextUtils.isEmpty(queryBuilder.toString())) {
            queryBuilder.append("-");
        }

        queryBuilder.append("n" + pageIndex);
        queryBuilder.append("-m" + pageSize);

        return queryBuilder.toString();
    }


    /**
     * Every filter change goes through here: the keyboard is hidden and the page resets to 1, so
     * the response replaces the list and scrolls to the top.
     */
    public void reloadList() {
        AppUtils2.hideKeyboard(et_search);
        pageIndex = 1;
        loadList();
    }

    DistrictOptionAdapter districtAdapter;

    @Override
    @OnClick({R.id.rl_search, R.id.tv_community, R.id.tv_order, R.id.fl_community, R.id.fl_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_community:
            case R.id.tv_community: {
                showDistrictPopup(this, ll_container);
                break;
            }
            case R.id.fl_order:
            case R.id.tv_order: {
                // The sort options arrive with the preset; until then, or if that request failed,
                // sort taps are ignored, which also keeps selectOrder from reading a null list.
                if (orderItems == null) {
                    break;
                }
                toggleOrderSort(tv_order);
                reloadList();
                break;
            }
        }
    }

    /**
     * Marks exactly one order option as selected and shows its name on tv_order; an index at or
     * past the end changes nothing. orderItems must be non-null.
     */
    public void selectOrder(int index) {
        if (index >= orderItems.size()) {
            return;
        }

        for (int i = 0; i < orderItems.size(); i++) {
            if (index == i) {
                tv_order.setText(orderItems.get(i).getOrdername());
                orderItems.get(i).setSelect(true);
            } else {
                orderItems.get(i).setSelect(false);
            }
        }
    }

    /**
     * Flips sortState and selects the matching option: from SORT_NONE it moves to SORT_DESC,
     * option 1 and the down-sort icon; from SORT_DESC it returns to SORT_NONE, option 0 and the
     * plain arrow. The caller reloads the list afterwards.
     */
    public void toggleOrderSort(TextView tv) {
        Drawable rightdrawable = null;
        switch (sortState) {
            case SORT_NONE: {

                sortState = SORT_DESC;
                selectOrder(1);
                rightdrawable = getResources().getDrawable(R.mipmap.expand_sort_down);
                break;
            }
            case SORT_DESC: {

                sortState = SORT_NONE;
                selectOrder(0);
                rightdrawable = getResources().getDrawable(R.mipmap.arrow_down);
                break;
            }
        }
        // 这一步必须要做,否则不会显示.
        rightdrawable.setBounds(0, 0, rightdrawable.getMinimumWidth(), rightdrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, rightdrawable, null);
    }

    /**
     * Each call builds a new popup and a new district adapter, anchored below view, showing
     * districtItems in a grid of GRID_SPAN_COUNT columns.
     */
    public void showDistrictPopup(Context mContext, View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_item, null);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background is set together with outside-touchable so that a tap outside the popup can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        RecyclerView rv_options = (RecyclerView) contentView.findViewById(R.id.rv_options);
        districtAdapter = new DistrictOptionAdapter(this, districtItems);
        rv_options.addItemDecoration(new GridSpacingDecoration(GRID_SPAN_COUNT, DEFAULT_PAGE_SIZE, true));
        rv_options.setLayoutManager(new GridLayoutManager(mContext, GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false));
        rv_options.setAdapter(districtAdapter);
        districtAdapter.setOnOptionClickListener(new DistrictOptionAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(View view, int index) {

                // The loop below overrides this toggle and leaves only the tapped item selected,
                // so after any tap exactly one district is selected, even when the tapped one was
                // already selected.
                boolean selected = !districtItems.get(index).isSelect();
                districtItems.get(index).setSelect(selected);

                for (int i = 0; i < districtItems.size(); i++) {
                    districtItems.get(i).setSelect(i == index ? true : false);
                }

                districtAdapter.notifyDataSetChanged();
                tv_community.setText(districtItems.get(index).getDistrictname());
                // The new selection is already stored on districtItems, so the buildQuery call
                // during the reload picks it up.
                popupWindow.dismiss();
                reloadList();
            }
        });

        popupWindow.showAsDropDown(view);
    }
}
