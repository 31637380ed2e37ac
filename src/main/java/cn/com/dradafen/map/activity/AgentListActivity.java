/*
 * Paged list of agents with drop-down filter menus. loadAgents requests the page in currentPage,
 * using pageSize and the current keyword. showAgents then creates the adapter, replaces its data
 * for page 1 or appends later pages, and tells the adapter whether more pages may exist. The
 * adapter's load-more callback advances currentPage, and a menu change resets it to 1 with a new
 * keyword, so both paths share the same page and keyword fields.
 */
package cn.com.dradafen.map.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.map.adapter.AgentCallAdapter;
import cn.com.dradafen.map.bean.AgentDetailBean;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.DividerDecoration;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuFragment;
import com.ralsanex.library.views.dropDownMenu.MenuResult;
import com.ralsanex.library.views.dropDownMenu.MenuResultCallback;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import com.ralsanex.library.views.dropDownMenu.menus.SortMenuFragment;
import com.ralsanex.library.views.dropDownMenu.menus.SingleSelectMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 置业专家列表
 */

public class AgentListActivity extends TitleActivity implements BaseQuickAdapter.RequestLoadMoreListener{
    private AgentCallAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * currentPage is 1-based. pageSize also serves as the full-page test in showAgents.
     */
    private int currentPage = 1, pageSize = 20;//默认 20 条数据
    private DropDownMenuBar menuBar;
    private FrameLayout menuLay;
    /**
     * Null until the first menu result arrives.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initView looks up its views.
        addView(View.inflate(this, R.layout.activity_agent_list, null));
        setTitleText("置业专家");
        initView();
    }

    private void loadAgents(){
        RequestParams params = new RequestParams();
        params.put("currentpage",currentPage);
        params.put("pagesize",pageSize);
        params.put("q",keyword);
        HttpClient client = new HttpClient(this);
        client.get(ApiPaths.prefixWithBaseUrl("appnew_agent/index"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                List<AgentDetailBean> datas = JSON.parseArray(result, AgentDetailBean.class);
                showAgents(datas);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showShortToast(strMsg);
                // A first-page failure has no page to roll back and no load-more state to reset.
                if(currentPage>1 && adapter!=null){
                    currentPage--;
                    adapter.loadMoreFail();
                }
            }
        },currentPage==1);
    }

    private void showAgents(List<AgentDetailBean> data){
        // The first response creates the adapter with its data and registers this activity for
        // load-more, whatever the page.
        if(adapter==null){
            adapter = new AgentCallAdapter(this,data,"agentList");
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this,recyclerView);
        }else {
            // Page 1 here means a menu change reloaded the list, so the old rows are replaced and
            // the list scrolls back to the top.
            if(currentPage==1){
                adapter.setNewData(data);
                recyclerView.scrollToPosition(0);
            }else{
                adapter.addData(data);
            }
        }
        // A short page ends paging. With pageSize 20, a page of 20 rows allows another load-more,
        // while 7 rows mark the end.
        if(data.size()<pageSize){
            adapter.loadMoreEnd();
        }else{
            adapter.loadMoreComplete();
        }
    }


    private void initMenus() {
        List<DropDownMenuFragment> menuFragmentList = new ArrayList<DropDownMenuFragment>();
        List<SimpleMenuItem> dealMenuData = new ArrayList<>();
        // The codes i1 and i2 match MapType.SELL and MapType.RENT.
        dealMenuData.add(new SimpleMenuItem("买卖专家", "i1"));
        dealMenuData.add(new SimpleMenuItem("租赁专家", "i2"));

        menuFragmentList.add(new SingleSelectMenu("买卖专家", "deal", dealMenuData));
        menuFragmentList.add(new SortMenuFragment("关注", "k0", "排序", "l0", "l1"));
        menuFragmentList.add(new SortMenuFragment("咨询","k1","排序","l0","l1"));

        menuBar.setDropDownMenu(menuFragmentList, menuLay);
        menuBar.setOnMenusChangedListener(new MenuResultCallback() {
            @Override
            public void onMenuResult(List<MenuResult> menuResultList, MenuResult result, String resultDisplay) {
                // The keyword is cleared on every menu change. With an empty result list no reload
                // happens, so only a later request picks up the cleared keyword.
                keyword = "";
                if(menuResultList.size()>0){
                    // The menu's display text becomes the q parameter, and the list restarts from
                    // page 1.
                    keyword = resultDisplay;
                    currentPage = 1;
                    loadAgents();
                }
            }
        });
    }

    private void initView(){
        menuBar = findViewById(R.id.agent_menu_bar);
        menuLay = findViewById(R.id.agent_menu_lay);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerDecoration(this,LinearLayoutManager.VERTICAL));
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEvent(getApplicationContext(), "KPkpfs_back_tap");
                finish();
            }
        });
        // The menus and the first load come after the views are found, since both use menuBar and
        // recyclerView.
        initMenus();
        loadAgents();
    }


    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the request. A failed request rolls it back, so the
        // next load-more asks for the same page again.
        currentPage++;
        loadAgents();
    }
}
