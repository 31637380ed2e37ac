/*
 * Shows a bottom sheet for one community picked on a map: its name and average price, a list of
 * its houses, and a room-type filter. The constructor only asks AppState for the option list; the
 * views are built and the community bound once that callback arrives. Houses come from the
 * appnew_map/xquery endpoint, driven by a dash-separated query string in queryKey whose "n"
 * segment carries the page and whose "e" segment carries the room type. loadHouses rebuilds the
 * list from page one, and scrolling to the end calls loadNextPage to append later pages. The
 * canSearch, searchPending and canLoadMore flags keep requests of each kind from overlapping.
 */
package cn.com.dradafen.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dradafen.R;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.community.activity.CommunityDetailActivity;
import cn.com.dradafen.house.adapter.HouseListAdapter2;
import cn.com.dradafen.house.adapter.HouseListAdapter3;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.house.bean.HouseOptionBean;
import cn.com.dradafen.house.bean.OptionListBean;
import cn.com.dradafen.map.bean.MapSearchBean;
import cn.com.dradafen.utils.AppState;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.MyLinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 地图选中小区后弹出的窗口，显示该小区的信息，并显示该小区下的房源信息
 */

//当window使用touchOutside为false后，window外依然可以点击
public class CommunityMapDialog extends Dialog implements View.OnClickListener, AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener{

    /**
     * currentPage is the last page loaded into the list, and totalPages is the count reported by
     * the last first-page response. More pages are loaded while currentPage < totalPages.
     */
    private int currentPage = 1, totalPages = 0;

    /**
     * Filled from the option list callback. Its room entries feed both the filter popup and
     * showRoomTypeName.
     */
    private HouseOptionBean houseOption;

    /**
     * The dash-separated query sent as the q parameter, for example "e2-n1-mi100". setLevel and
     * the room filter rewrite its segments in place.
     */
    private String queryKey;

    private MapSearchBean.SinaidBean community;

    private ListView listView;
    public View loadingView;
    private BaseAdapter adapter;
    private View footerView;

    private CheckBox selectCheckBox;

    /**
     * Decides whether the room filter is shown, and is passed to each house adapter.
     */
    private String source = "";

    /**
     * canSearch is false while a first-page request runs, and searchPending records that another
     * search was asked for in the meantime. canLoadMore plays the same role for next-page
     * requests.
     */
    private boolean canSearch = true;
    private boolean canLoadMore = true;
    private boolean searchPending = false;

    /**
     * A value of 2 selects HouseListAdapter2 and any other value selects HouseListAdapter3. Every
     * cast of the adapter elsewhere relies on this same value.
     */
    private int listType;

    public CommunityMapDialog(Context context, final MapSearchBean.SinaidBean sinaidBean, final String queryKey,String source,int listType) {
        super(context, R.style.actionSheetdialog);
        this.source = source;
        this.listType = listType;
        // The views are inflated only in onOptionsLoaded, so nothing from the layout exists until
        // this callback runs.
        AppState.fetchOptionList(context, (OptionListBean bean) -> {
            onOptionsLoaded(sinaidBean,queryKey , bean);
        });
    }

    /**
     * 替换查询串中含"n"的分段为"n"+level（页码）
     * @param level
     */
    private void setLevel(int level){
        // Each segment that contains "n" is replaced wherever its text occurs in queryKey. For
        // example, "e2-n3-mi100" with level 1 becomes "e2-n1-mi100".
        String[] strings = queryKey.split("-");
        for(int i=0;i<strings.length;i++){
            String segment = strings[i];
            if (segment.contains("n")){
                queryKey = queryKey.replace(segment,"n"+level);
            }
        }
    }

    /**
     * 根据查询串中的户型分段，显示当前选中的户型名
     * @param query
     */
    private void showRoomTypeName(String query) {
        // Picks the first segment that contains "e", then shows the name of the option whose code
        // equals it. If no option matches, the check box text is left unchanged.
        String room = null;
        String[] strings = query.split("-");
        for(int i=0;i<strings.length;i++){

            if (strings[i].contains("e")){
                room = strings[i];
                break;
            }
        }
        if (room != null){
            List<ChildBean> list = houseOption.getHtml_room();
            for(int i=0;i<list.size();i++){
                ChildBean option = list.get(i);
                if (option.getCode().equals(room)){
                    selectCheckBox.setText(option.getName());
                    break;
                }
            }
        }
    }

    /**
     * 加载房源列表，底部显示
     */
    private void loadHouses() {
        // A call made while a search runs is not dropped: it sets searchPending, and onFinish then
        // runs loadHouses once more. Several calls made in the meantime therefore collapse into
        // one reload that uses the latest queryKey.
        if (!canSearch){
            searchPending = true;
            return;
        }
        // Resets to page one, because this call rebuilds the whole list.
        setLevel(1);

        RequestParams params = new RequestParams();
        params.put("zoom", "16");
        params.put("q",queryKey );

        new HttpClient(getContext()).request(ApiPaths.prefixWithBaseUrl("appnew_map/xquery"), params, new HttpClient.ResponseCallback() {

            @Override
            public void onStart() {
                canSearch  = false;
                showLoading();
            }

            @Override
            public void onFinish() {
                canSearch = true;
                hideLoading();
                if (searchPending) {
                    searchPending = false;
                    loadHouses();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                // Removes the footer left by the previous result; showResults adds a new one if
                // more pages exist.
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footerView);
                }

                //解决matchKeyword返回[]的情况
                if(result.contains("\"matchKeyword\":[]")){
                    result = result.replace("\"matchKeyword\":[]","\"matchKeyword\":{}");
                }

                MapSearchBean searchBean = JSON.parseObject(result, MapSearchBean.class);

                showResults(searchBean);
            }
        });
    }

    private void initView(){
        setContentView(R.layout.house_dialog);
        MyLinearLayout des = (MyLinearLayout) findViewById(R.id.des);
        listView = (ListView) findViewById(R.id.listview);
        loadingView = findViewById(R.id.loading);
        selectCheckBox = (CheckBox) findViewById(R.id.select);

        des.setCloseListener(new MyLinearLayout.CloseListener() {
            @Override
            public void close() {
                dismiss();
                if(closeListener != null){
                    closeListener.close();
                }
            }
        });

        findViewById(R.id.look).setOnClickListener(this);
        selectCheckBox.setOnCheckedChangeListener(this);

        // With FLAG_NOT_TOUCH_MODAL below, touches outside the window pass through to the screen
        // behind instead of closing the dialog. FLAG_WATCH_OUTSIDE_TOUCH also reports those
        // touches as ACTION_OUTSIDE events.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window has a fixed height of 380dp, is anchored at the bottom at full width, and has
        // a dim amount of zero so the content behind stays undimmed.
        lp.height = ScreenUtils.dp2px(getContext(), 380);
        lp.windowAnimations = R.style.dialogAnim;
        lp.gravity = Gravity.BOTTOM;

        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0f;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // Any other source value leaves the visibility that the layout sets.
        if("business_estate".equals(source)){//来源为business_estate时不显示户型筛选按钮
            selectCheckBox.setVisibility(View.GONE);
        }else if("house_list_map".equals(source)){
            selectCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示查询结果：无数据时清空列表并显示空布局，然后重置分页并设置新的适配器
     * @param bean
     */
    private void showResults(MapSearchBean bean) {
        // On an empty result, the old adapter's list is cleared and refreshed before the adapter
        // is replaced, and the no-data layout is shown.
        if (bean.getData() == null || bean.getData().size() == 0) {
            if (adapter != null){
                List<HouseBean> houses = null;

                if(listType == 2){
                    houses = ((HouseListAdapter2)adapter).getHouses();
                }else {
                    houses = ((HouseListAdapter3)adapter).getHouses();
                }

                if (houses != null){
                    houses.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_data_layout).setVisibility(View.GONE);
        }

        // Every result resets paging. totalPages comes from the response and decides whether a
        // footer is added.
        currentPage = 1;
        totalPages = bean.getTotal_page();

        if(listType == 2){
            adapter = new HouseListAdapter2(getContext(), 0, bean.getData(),source);
        }else {
            adapter = new HouseListAdapter3(getContext(), 0, bean.getData(),source);
        }

        // For example, a total_page of 3 with currentPage 1 adds the loading footer, while a
        // total_page of 1 adds none.
        if (totalPages > currentPage) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer, null);
            listView.addFooterView(footerView);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped only when the list has a header.
                if (listView.getHeaderViewsCount() != 0) {
                    if (position == 0) {
                        return;
                    }
                }

                List<HouseBean> list = null;

                if(listType == 2){
                    list  = ((HouseListAdapter2) adapter).getHouses();
                }else {
                    list  = ((HouseListAdapter3) adapter).getHouses();
                }

                // 点击底部加载视图时没有对应的房源
                if (position >= list.size()) {
                    return;
                }

                AppUtils2.openHouseDetail(getContext(), list.get(position),"");
            }
        });
        listView.setOnScrollListener(this);
    }

    /**
     * 加载完户型列表再显示
     */
    private void onOptionsLoaded(MapSearchBean.SinaidBean auditecommunity, String query, OptionListBean result) {
        // Must be set before initView and bindCommunity, because showRoomTypeName reads its room
        // list.
        houseOption = result.getHouse_option();

        initView();
        bindCommunity(auditecommunity, query);
    }

    public void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定小区数据，并加载该小区下的房源列表
     * @param sinaidBean
     * @param query
     */
    public void bindCommunity(MapSearchBean.SinaidBean sinaidBean,String query){
        community = sinaidBean;
        // The community id is appended as an "mi" segment. For example, query "e2-n1" with sinaid
        // 100 gives "e2-n1-mi100".
        queryKey = query+"-mi"+community.getSinaid();

        ((TextView)findViewById(R.id.community_name)).setText(community.getCommunityname());

        // For example, "0" shows the no-price text, while "3.2" shows "均价3.2㎡".
        if ("0".equals(community.getAvgprice_w())) {
            ((TextView) findViewById(R.id.price)).setText("暂无均价");
        } else {
            ((TextView) findViewById(R.id.price)).setText("均价" + community.getAvgprice_w()+"㎡");
        }

        // The label is set from the query before the first load, so the filter shows any room type
        // already in the query.
        showRoomTypeName(queryKey);
        loadHouses();
    }

    /**
     * 隐藏加载窗口
     */
    public void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.select: //筛选
                // Only checking the box opens the popup; the box is unchecked when the popup is
                // dismissed.
                if (isChecked){
                    showRoomTypePopup();
                }
                break;
        }
    }

    private class RoomTypeAdapter extends BaseAdapter {

        private List<ChildBean> list;

        RoomTypeAdapter(List<ChildBean> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Each row keeps its ChildBean as the tag of its text view.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_room_type, null, false);
            ChildBean bean = list.get(i);

            TextView textView = (TextView)convertView.findViewById(R.id.text);
            textView.setText(bean.getName());
            textView.setTag(bean);

            return convertView;
        }
    }

    /**
     * 显示户型列表
     */
    private void showRoomTypePopup() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.room_type, null);

        // The popup is focusable and 150dp wide. setOutsideTouchable, together with the background
        // drawable set below, lets a touch outside the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ScreenUtils.dp2px(getContext(), 150), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal unchecks the box, so checking it again reopens the popup.
                selectCheckBox.setChecked(false);
            }
        });

        ListView listView = (ListView)view.findViewById(R.id.listview_roomtype);
        listView.setAdapter(new RoomTypeAdapter(houseOption.getHtml_room()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                ChildBean bean = (ChildBean) view.getTag();

                // Finds the last segment that contains "e" and replaces it with the chosen code,
                // or appends the code if there is none. For example, "e2-n1-mi100" with code "e3"
                // gives "e3-n1-mi100", and "n1-mi100" gives "n1-mi100-e3".
                String[] strings = queryKey.split("-");
                String room = null;
                for(int i=0;i<strings.length;i++){
                    String segment = strings[i];
                    if (segment.contains("e")){
                        room = segment;
                    }
                }

                if (!TextUtils.isEmpty(room)){
                    queryKey = queryKey.replace(room,bean.getCode());
                }else {
                    queryKey = queryKey+"-"+bean.getCode();
                }

                selectCheckBox.setText(bean.getName());
                // loadHouses resets to page one, so the filtered list starts again from the top.
                loadHouses();
            }
        });

        popupWindow.showAsDropDown(selectCheckBox);
    }

    /**
     * 查看小区详情
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.look:
                Intent intent = new Intent(getContext(), CommunityDetailActivity.class);
                // The detail screen receives the community id under the "sina_id" extra.
                intent.putExtra("sina_id",community.getSinaid());
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    /**
     * 滑动到底部时加载更多
     * @param absListView
     * @param i
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        //OnScrollListener.SCROLL_STATE_IDLE = 0
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= adapter.getCount() - 1 && currentPage < totalPages && canLoadMore) {
            // adapter.getCount excludes the footer. With 20 houses, the check passes when row 19
            // or the footer at position 20 is the last visible item. Loading also needs more pages
            // to remain and no next-page request to be running.
            loadNextPage();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // An outside touch is passed to the dialog's own onTouchEvent; any other event is consumed
        // by returning true.
        if(motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE){
            Toast.makeText(getContext(), "touch_out", Toast.LENGTH_SHORT).show();
            return super.onTouchEvent(motionEvent);
        }else{
            Toast.makeText(getContext(), "touch_in", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The page is advanced before the request and stepped back in onFailure, so a failed page
        // is requested again on the next scroll to the end.
        currentPage += 1;
        setLevel(currentPage);

        RequestParams params = new RequestParams();
        params.put("zoom", "16");
        params.put("q",queryKey );

        new HttpClient(getContext()).request(ApiPaths.prefixWithBaseUrl("appnew_map/xquery"), params, new HttpClient.ResponseCallback() {

            @Override
            public void onStart() {
                canLoadMore = false;
            }

            @Override
            public void onFinish() {
                canLoadMore = true;
            }

            @Override
            public void onFailure(int code, String message) {
                currentPage -= 1;
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                // The footer is removed once the page just loaded is the last one.
                if (currentPage == totalPages){
                    listView.removeFooterView(footerView);
                }

                MapSearchBean bean = JSON.parseObject(result, MapSearchBean.class);

                // A response without data leaves the list unchanged, while currentPage stays
                // advanced.
                if (bean.getData() != null){
                    if(listType == 2){
                        // The new houses are added to the list that the adapter returns, and
                        // notifyDataSetChanged then redraws it.
                        List<HouseBean> houses = ((HouseListAdapter2) adapter).getHouses();
                        houses.addAll(bean.getData());
                    }else {
                        List<HouseBean> houses = ((HouseListAdapter3) adapter).getHouses();
                        houses.addAll(bean.getData());
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public interface OnCloseListener{
        void close();
    }

    /**
     * Called after dismiss when MyLinearLayout reports a close, and only if a listener has been
     * set.
     */
    private OnCloseListener closeListener;

    public void setCloseListener(OnCloseListener listener){
        closeListener = listener;
    }
}
