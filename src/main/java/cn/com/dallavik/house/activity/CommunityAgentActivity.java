/*
 * Shows a paged list of houses for one community, identified by its sinaid, under a header with
 * the community's cover, name, price and address. onCreate resolves sinaId from saved state first
 * and the communityBean extra second, then initViews asks for page 1 through loadHouses. addHeader
 * installs the header, the scroll listener and the adapter together, and onScrollStateChanged
 * requests the next page when the list stops at its end. The page tag "localClassName-sinaId" is
 * passed to other screens through MyApplication.extraValue and the "className" extra that
 * startActivity adds to every intent.
 */
package cn.com.dallavik.house.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.bean.CommunityBean;
import cn.com.dallavik.bean.HouseBean;
import cn.com.dallavik.house.adapter.HouseListAdapter;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import cn.com.dallavik.utils.imagebrowse.ImageLoader2;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class CommunityAgentActivity extends TitleActivity implements AbsListView.OnScrollListener{
	Context context;
	ListView listView;
	private CommunityBean community;
	private String sinaId;//楼盘sinaid
	HouseListAdapter adapter;
	int maxPage;
	List<HouseBean> houseList;
	View headerView3;
	int currentPage = 1;
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Saved state is read before the intent, so a recreated activity keeps the sinaId it
        // stored in onSaveInstanceState; the community extra is used only when that value is
        // empty.
        if (savedInstanceState != null){//因系统回收资源重建activity
            sinaId = savedInstanceState.getString("sina_id");
        }
		context = this;
		View view = View.inflate(this, R.layout.activity_community_agent, null);
		addView(view);
		community = (CommunityBean) getIntent().getSerializableExtra("communityBean");
		if(TextUtils.isEmpty(sinaId)){
			sinaId = community.sinaid;
		}
		initViews();
		// extraValue records this page as the latest one shown, which onRestart of the next
		// visible page reports as its source.
		MyApplication.extraValue = getLocalClassName()+"-"+sinaId;
		reportPageView(getIntent().getStringExtra("className"), getLocalClassName()+"-"+sinaId, "");
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		loadHouses();
	}
	
	//添加头部view
	final void addHeader() {
		// Without a community nothing is added here, so neither the scroll listener nor the
		// adapter is set; onScrollStateChanged reads adapter and is only reached once this has
		// run.
		if(community != null){
			isListedClass(community.communityname+"-置业专家");
			View header = View.inflate(this, R.layout.header_community_agent, null);
			ImageView ivCover = (ImageView) header.findViewById(R.id.iv_cover);
			ImageLoader2.getInstance(this).displayImage(community.picurl, ivCover);
			((TextView)header.findViewById(R.id.tv_name)).setText(community.communityname);;
			((TextView)header.findViewById(R.id.tv_price)).setText(community.avgprice);;
			((TextView)header.findViewById(R.id.tv_address)).setText(community.communityaddress);;
			//给listview添加滚动事件和头部
			listView.addHeaderView(header);
			listView.setOnScrollListener(this);
			adapter = new HouseListAdapter(this, houseList);
			//显示listview
			listView.setAdapter(adapter);
		}
	}
	
	//请求房源信息
	private void loadHouses(){
		// Each call requests the page held in currentPage, and the response is handed to an
		// ObjectStore built on this activity.
		RequestParams rp = new RequestParams();
		//楼盘sinaid
		rp.put("sinaid", sinaId);
        //citycode
		rp.put("citycode",  MyApplication.cityCode);
        //当前第几页
		rp.put("current_page",  currentPage);
		new HttpClient(this).doGet(ApiUrls.getUrl(ApiUrls.COMMUNITY_AGENT), rp,new ObjectStore(this));
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            // Positions from getLastVisiblePosition count the header, so with 10 houses the last
            // one sits at position 10 and 10 >= adapter.getCount() holds. currentPage is raised
            // before loadHouses because the request reads it.
            if (view.getLastVisiblePosition() >= adapter.getCount() && currentPage < maxPage && hasMore) {
            	currentPage ++;
            	loadHouses();
            }
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
            break;
        case SCROLL_STATE_FLING:
            break;
    }

	}
    /**
     * The key "sina_id" must match the one read back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存sinaId
        outState.putString("sina_id", sinaId);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void startActivity(Intent intent) {
    	// Every activity started from here gets this page's tag as "className", the same extra
    	// onCreate reads from its own intent for reportPageView.
    	intent.putExtra("className", getLocalClassName()+"-"+sinaId);
    	super.startActivity(intent);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
		// On return, extraValue still holds the tag of the page that was on top, so it is reported
		// as the source before being reset to this page's tag.
		reportPageView(MyApplication.extraValue, getLocalClassName()+"-"+sinaId, "");
		MyApplication.extraValue = getLocalClassName()+"-"+sinaId;
    }
}
