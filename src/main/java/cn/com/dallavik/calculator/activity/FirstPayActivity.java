/*
 * Lets the user set a down payment, either typed into moneyInput or picked from eight fixed ratio
 * options shown through OptionAdapter. The launching screen passes the total price as the total
 * extra and a preset value as the sf extra. Leaving through the title's left button or the back
 * key first checks that the amount does not exceed the total. It then rejects an empty manual
 * entry and returns the text under numberv with result code 2. A successful exit stores isSelect
 * as 1 and removes select, which decides whether the list's post-layout runnable is queued next
 * time.
 */
package cn.com.dallavik.calculator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.calculator.bean.FirstPayBean;
import cn.com.dallavik.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首付页面
 */
public class FirstPayActivity extends TitleActivity implements View.OnClickListener{

	EditText moneyInput;//手动输入框
	ListView optionList;//选项列表

	List<FirstPayBean> payOptions;//支付列表数据
	FirstPayBean selectedBean;// 已经选择的
	/**
	 * Position of the ticked option. The value -1 ticks none, and OptionAdapter compares each row
	 * position against it.
	 */
	int selectedPosition= -1;//列表选择

	String defaultOption = "三成";//默认选项

	String totalPrice;//总价
	/**
	 * The value 0 means manual entry, where an empty input blocks leaving; other values skip that
	 * check.
	 */
	int inputMode = 0;//输入状态

	private String firstPayPreset;//首付的初始值

    private int spareState = 0;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(FirstPayActivity.this, R.layout.activity_firstpay, null);
        addView(view);
        isListedClass("首付");
		// initViews must run first so moneyInput exists when the preset from the sf extra is
		// written into it.
		initViews();
		totalPrice = getIntent().getStringExtra("total");
        firstPayPreset = getIntent().getStringExtra("sf");
		moneyInput.setText(firstPayPreset);
	}

	private void initViews() {
		payOptions = new ArrayList<>();
		// Labels run from 二成 to 九成 in this order, and list positions 0 to 7 follow the same order.
		FirstPayBean firstPayBean1 = new FirstPayBean("二成");
		FirstPayBean firstPayBean2 = new FirstPayBean("三成");
		FirstPayBean firstPayBean3 = new FirstPayBean("四成");
		FirstPayBean firstPayBean4 = new FirstPayBean("五成");

		FirstPayBean firstPayBean5 = new FirstPayBean("六成");
		FirstPayBean firstPayBean6 = new FirstPayBean("七成");
		FirstPayBean firstPayBean7 = new FirstPayBean("八成");
		FirstPayBean firstPayBean8 = new FirstPayBean("九成");

		payOptions.add(firstPayBean1);
		payOptions.add(firstPayBean2);
		payOptions.add(firstPayBean3);
		payOptions.add(firstPayBean4);
		payOptions.add(firstPayBean5);
		payOptions.add(firstPayBean6);
		payOptions.add(firstPayBean7);
		payOptions.add(firstPayBean8);

		moneyInput = (EditText) findViewById(R.id.firstPay_moneyEdt);
		optionList = (ListView) findViewById(R.id.firstPay_lv);

		OptionAdapter optionAdapter = new OptionAdapter(this, payOptions);
		optionList.setAdapter(optionAdapter);
		
		
		// The same adapter instance is handed to the click listener as well as to the list.
		optionList.setOnItemClickListener(new FirstPayItemClickListener(this, optionAdapter));
		
		// The runnable is queued only while isSelect is still the default 0; a successful exit
		// sets it to 1, so later visits skip it.
		if (PrefsUtil.getInt(FirstPayActivity.this, "isSelect", 0)==0) {
			optionList.post(new FirstPayListPostRunnable(this));
		}
		
		findViewById(R.id.firstPay_linear).setOnTouchListener(new FirstPayTouchListener(this));
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.title_left:

            // A failed check returns early, so neither finish nor super.onClick runs.
            if (!validateAmount()) {// 总价大于首付  重新输入
                return;
            }
            String everyMonthPrice = moneyInput.getText().toString();
            Intent inetIntent = new Intent();

            if (inputMode == 0) {// 手动输入方式时
                if (TextUtils.isEmpty(moneyInput.getText())) {
                    showToast("请输入首付");
                    return;
                } // 输入框没内容时
            }

            // Result code 2 and the key numberv carry the raw input text back to the caller.
            inetIntent.putExtra("numberv", everyMonthPrice);
            PrefsUtil.remove(this, "select");
            PrefsUtil.putInt(FirstPayActivity.this, "isSelect", 1);
            setResult(2, inetIntent);
            finish();
            break;
        }
		// Reached for any id, including after a successful title_left exit that has already called
		// finish.
		super.onClick(v);
	}

    /**
     * 验证总价大于首付
     * @return
     */
    private boolean validateAmount(){
        String myPrice = moneyInput.getText().toString();
        // Amounts compare as decimals; a null or unparseable value skips the check. Example: first
        // pay 120, total 100 fails; 100 against 100 passes.
        try {
            if(!TextUtils.isEmpty(moneyInput.getText()) && totalPrice != null && Double.parseDouble(myPrice) > Double.parseDouble(totalPrice)){
                showToast("首付高于总价请重新输入");
                return false;
            }
        } catch (NumberFormatException e) {
            return true;
        }
        return true;
    }

    @Override
	protected void onPause() {
		//隐藏键盘
		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		super.onPause();
	}
	
	@Override
	public void  onBackPressed(){
        // Same checks as the title_left path, but an empty manual entry only shows a toast and
        // keeps the screen open. super.onBackPressed runs only once a result has been set.
        if (!validateAmount()) // 总价大于首付  重新输入
            return;

        String everyMonthPrice = moneyInput.getText().toString();
		Intent inetIntent = new Intent();

		if (inputMode == 0) {// 手动输入方式时
			if (TextUtils.isEmpty(moneyInput.getText())) {
				showToast("请输入首付");
			}else{
				inetIntent.putExtra("numberv", everyMonthPrice);
				PrefsUtil.remove(FirstPayActivity.this, "select");
				PrefsUtil.putInt(FirstPayActivity.this, "isSelect", 1);
				setResult(2, inetIntent);
				super.onBackPressed();
			}
		}else{
			inetIntent.putExtra("numberv", everyMonthPrice);
			PrefsUtil.remove(FirstPayActivity.this, "select");
			PrefsUtil.putInt(FirstPayActivity.this, "isSelect", 1);
			setResult(2, inetIntent);
			super.onBackPressed();
		}
	}

	/**
	 *  首付选项 适配器
	 */
	public class OptionAdapter extends BaseAdapter{

		Context context;
		List<FirstPayBean> items;
		LayoutInflater inflater;
		public OptionAdapter(Context context, List<FirstPayBean> items){
			this.context = context;
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the FirstPayBean, so callers of getItem
			// receive an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OptionViewHolder holder = null;
			if (convertView == null) {
				// Inflating with the parent and false applies the list's layout params without
				// attaching the row; the ListView attaches the returned view itself.
				convertView = inflater.inflate(R.layout.item_firstpayrate, parent, false);;
				holder = new OptionViewHolder();
				
				holder.nameText = (TextView) convertView.findViewById(R.id.id_name);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.duigou_img);
								
				convertView.setTag(holder);
			}else{
				holder = (OptionViewHolder) convertView.getTag();
			}
			
			holder.nameText.setText(items.get(position).getBandname());

			// Both branches set visibility so a recycled row does not keep a stale tick.
			if (selectedPosition == position) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			}else{
				holder.checkIcon.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	/**
	 *  ViewHolder
	 */
	public class OptionViewHolder{
		TextView nameText;
		ImageView checkIcon;
	}
    
}
