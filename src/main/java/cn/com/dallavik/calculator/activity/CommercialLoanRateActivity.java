/*
 * Shows a list of loan rates loaded from the server for the current city code. onCreate looks up
 * the ListView and then requests the other/rate endpoint, and RateResponseHandler receives the
 * reply. showRates parses the JSON into a RateBean and binds its data list through RateAdapter.
 * RateAdapter ticks the row whose position equals selectedIndex.
 */
package cn.com.dallavik.calculator.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.calculator.bean.RateBean;
import cn.com.dallavik.utils.http.ApiUrls;
import cn.com.dallavik.utils.http.HttpClient;
import com.loopj.android.http.RequestParams;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 计算器：商贷利率
 */
public class CommercialLoanRateActivity extends TitleActivity implements View.OnClickListener{

	ListView rateListView;//列表
	RateAdapter rateAdapter;
	RateBean rateBean;
	String baseLabel = "基准利率";
	String commercialRate = "0.0515";
	String providentRate = "0.0325";
	/**
	 * Position of the ticked row. The value -1 matches no position, so no check icon shows until
	 * it changes.
	 */
	int selectedIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(CommercialLoanRateActivity.this, R.layout.activity_commercial_loan_rate, null);
        addView(view);
        isListedClass("商贷利率");
        
        // The ListView must be found before the request starts, because showRates binds the
        // adapter to it.
        initListView();
        initViews();
	}

    private void initViews(){
    	RequestParams params = new RequestParams();
    	// Sends MyApplication.cityCode as the citycode query parameter, so the reply holds rates
    	// for that city.
    	params.put("citycode",MyApplication.cityCode);

		HttpClient hc = new HttpClient(CommercialLoanRateActivity.this);
		hc.get(ApiUrls.getUrl("other/rate"), params, new RateResponseHandler(this));
    }

	/**
	 * 初始化列表控件
	 */
	private void initListView(){
		rateListView = (ListView) findViewById(R.id.commercialLoanRateActivity_lv);
	}

	/**
	 * 渲染界面
	 * @param json 服务器返回的 json 数据
	 */
    final void showRates(String json){
    	// The reply must parse into a RateBean with a data list, because getCount later calls size
    	// on that list.
    	rateBean = JSON.parseObject(json, RateBean.class);
    	rateAdapter = new RateAdapter(rateBean.getData(),this);
		rateListView.setAdapter(rateAdapter);
		
		// The click listener and the runnable are attached only after the adapter exists, so they
		// act on this reply's rows. post queues the runnable on the UI thread to run after the
		// current pass.
		rateListView.setOnItemClickListener(new RateItemClickListener(this));
    	  	
    	rateListView.post(new RateListPostRunnable(this));
    } 
    
   
    
    /**
     *适配器  利率列表
     */
    class RateAdapter extends BaseAdapter{

    	private Context context;
    	private List<RateBean.RateCountEntity> rates;
    	
    	/**
    	 * Accepts a raw List and stores it as the RateCountEntity list; each row reads getComment
    	 * and getTitle from it.
    	 */
    	public RateAdapter(List   list, Context context) {
			this.rates = list;
			this.context = context;
		}
		@Override
		public int getCount() {
			return rates.size();
		}
		@Override
		public Object getItem(int arg0) {
			return rates.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			RateViewHolder holder = null;
			// A new row view is inflated and its child views are looked up once; recycled views
			// bring their holder back through the tag.
			if (convertView == null) {
				holder = new RateViewHolder();
				convertView = View.inflate(context, R.layout.item_commercialloanrate, null);
				holder.countText = (TextView) convertView.findViewById(R.id.item_commercialLoanRateCountTv);
				holder.standardText = (TextView) convertView.findViewById(R.id.item_commercialLoanRateStandorTv);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.duigou_img);
				convertView.setTag(holder);
			}else{
				holder = (RateViewHolder) convertView.getTag();
			}
			holder.countText.setText(rates.get(position).getComment());
			holder.standardText.setText(rates.get(position).getTitle());

			// Visibility is set in both branches because a recycled view may still carry the icon
			// state of an earlier row.
			if (selectedIndex == position) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			}else{
				holder.checkIcon.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
		
		/**
		 * 列表项的ViewHolder模式
		 */
		private class RateViewHolder{
			TextView countText;
			TextView standardText;
			ImageView checkIcon;
		}
    }
}
