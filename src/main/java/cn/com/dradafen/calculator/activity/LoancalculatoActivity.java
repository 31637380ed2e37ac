/*
 * Collects a house price, a down payment band, a split of the loan between a fund (公积金) part and a
 * commercial part, and a term and rate for each part, then computes equal-instalment and
 * equal-principal repayment figures and opens CalculatorResultActivity with them. onCreate runs
 * initView, which sets start values either from an incoming "totalPrice" extra (commercial mode)
 * or as 30/70 (fund mode), then installs the text watchers. The watchers keep loanTotal and the
 * two loan fields in step as the user types, and payType (1 fund, 2 commercial, 3 combined)
 * decides how the loan is split. Pickers and two child screens return terms, the down payment and
 * rates, and the calculate button validates the input, runs calculate() and packs the results into
 * a Bundle.
 */
package cn.com.dradafen.calculator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.OptionPickerDialog;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoancalculatoActivity extends TitleActivity implements OnClickListener, OptionPickerDialog.OnOptionPickedListener, RadioGroup.OnCheckedChangeListener {

	private EditText totalPriceEdit;//总价
	private TextView firstPayText;//首付额度
	private TextView loanTotalText;//贷款额度
	private EditText fundLoanEdit;//公积金贷款额度
	private TextView yearText;//公积金按揭年数
	private EditText tradeLoanEdit;//商业贷款额度
	/**
	 * Commercial rate as a fraction, as returned by the rate screen; it is multiplied by 100 to
	 * give businessRate.
	 */
	private String rateValue;//商业利率
	private TextView tradeLoanText;//商业贷款按揭年数
	private Button calcButton;//计算按钮
	/**
	 * When this is non-null, initView starts in commercial mode with this price instead of the
	 * 30/70 defaults.
	 */
	private String intentTotalPrice;//其他模块传过来的值
	private LinearLayout contentLayout;

	private RelativeLayout fundLayout;
	private RelativeLayout businessLayout;
	private RelativeLayout fundRateLayout;
	private TextView fundHintText;
	private RelativeLayout yearLayout;
	private RelativeLayout firstPayLayout;
	private RelativeLayout tradeLoanLayout;
	private RelativeLayout tradeLoanRateLayout;

	private OptionPickerDialog yearPicker;//年数选择器
	private OptionPickerDialog tradeLoanPicker;//商业贷款按揭选择器

	/**
	 * Label text from the rate screen, shown in front of the rounded percentage.
	 */
	private String loanCountText;

	private String[] yearOptions;//年数数组
	private String[] tradeLoanOptions;//商业贷款年数数组
	/**
	 * Holds 30 labels, "1年12期" to "30年360期", so picker index i stands for i+1 years.
	 */
	private List periodList = new ArrayList();//按揭年数集合
	/**
	 * Kept in percent; calculate() divides by 100. The rate screen replaces it with its "gjj"
	 * fraction times 100.
	 */
	private double fundRate = 3.25;//公积金利率
	private String fundRateText;//公积金文本字符串
	/**
	 * The default index 29 means (29+1)*12 = 360 months, and calculate() uses the same formula.
	 */
	private int yearIndex = 29;//公积金贷款按揭索引值
	private int tradeLoanYearIndex = 29;//商业贷款按揭索引值
	/**
	 * Set to 1, 2 or 3 by initView, the radio group and nothing else; -1 only before initView
	 * runs.
	 */
	private int payType = -1;//按揭类型：公积金，商业贷款，组合贷款
	private String baseRateText;//基准利率

	/**
	 * Down payment in 万, as an integer string.
	 */
	private String firstPayValue;
	/**
	 * Set to null when the first-pay screen returns no "value"; addTotalWatcher then falls back to
	 * 30%.
	 */
	private String firstPayLabel = "三成";
	/**
	 * Loan in 万 (price minus down payment); the two loan fields are kept within it and sum to it.
	 */
	private int loanTotal;
	/**
	 * Each guard is 1 while its own watcher runs, so the other watcher, fired by setText, does not
	 * write back and loop.
	 */
	private int tradeEdtGuard = 0;
	private int fundEdtGuard = 0;

	/**
	 * Equal-instalment total interest in yuan; the other doubles below are also in yuan.
	 */
	private double totalInterest;
	private double totalInterestSum;
	private double firstMonthPaymentSum;
	/**
	 * Sum of both parts' firstMonthInterest, which is how much each equal-principal payment drops
	 * from one month to the next.
	 */
	private double monthlyPaymentSum;
	private double monthlyPaymentTotal;

	/**
	 * This field and the two below are only assigned when the two terms differ; with equal terms
	 * they keep their earlier value (0.0 at first).
	 */
	private double commercialMonthlyTotal;

	private double commercialInterestTotal;

	private double commercialFirstInterest;

	/**
	 * Kept in percent, so 4.9 becomes 0.049 in calculate().
	 */
	private double businessRate = 4.9;//商业贷款利率

	/**
	 * Both strings are copied from the loan fields in calculate() and parsed again as integers
	 * when the results are packed.
	 */
	private String businessLoanValue;
	private String fundLoanValue;

	/**
	 * True only when the whole string is one or more ASCII digits; "" and "125.5" give false.
	 */
	public static boolean isDigits(String s){
		Pattern p = Pattern.compile("^[0-9]+$");
		Matcher m = p.matcher(s);
		return m.find();
	}
	/**
	 * 判断首字符是不是零
	 */
	public static boolean startsWithZero(String s) {
		// matches() with this pattern is true for any string whose first character is '0'; an
		// empty string gives false.
		Pattern pattern = Pattern.compile("^0.*$");
		Matcher matcher = pattern.matcher(s);
		return matcher.matches();
	}

	/**
	 * addTotalWatcher uses (selectPosition+2)/10 as the down payment ratio, so the default 1 gives
	 * 0.3 and 3 would give 0.5.
	 */
	private int selectPosition = 1;//首付（三成）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_loancalculato, null));
		setTitleText("房贷计算器");
		titleRightIcon.setVisibility(View.VISIBLE);
		titleRightIcon.setImageResource(R.mipmap.tools_sendimg_help);
		// Must be read before initView, which branches on it.
		intentTotalPrice = getIntent().getStringExtra("totalPrice");
		initView();
		buildYearOptions();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		totalPriceEdit = (EditText) findViewById(R.id.loancalculatoActivity_totalEdt);
		firstPayText = (TextView) findViewById(R.id.loancalculatoActivity_firstSizeTv);
		loanTotalText = (TextView) findViewById(R.id.loancalculatoActivity_loanTotal);
		fundLoanEdit = (EditText) findViewById(R.id.loancalculatoActivity_loadEdt);
		yearText = (TextView) findViewById(R.id.loancalculatoActivity_yearTv);
		tradeLoanEdit = (EditText) findViewById(R.id.loancalculatoActivity_tradeLoanEdt);
		tradeLoanText = (TextView) findViewById(R.id.loancalculatoActivity_tradeLoan);
		tradeLoanSizeText = (TextView) findViewById(R.id.loancalculatoActivity_tradeLoanSizeTv);
		calcButton = (Button) findViewById(R.id.loancalculatoActivity_calBtn);
		contentLayout = (LinearLayout) findViewById(R.id.loancalculatoActivity_linear);
		fundHintText = (TextView) findViewById(R.id.loancalculato_gjj_sy);
		//首付
		firstPayLayout = (RelativeLayout) findViewById(R.id.loancalculatoActivity_relFirst);
		//公积金年数
		yearLayout = (RelativeLayout) findViewById(R.id.loancalculatoActivity_yearrel);
		//商业贷款年数
		tradeLoanLayout = (RelativeLayout) findViewById(R.id.loancalculatoActivity_tradeLoanrel);
		//商业贷款按揭利率
		tradeLoanRateLayout = (RelativeLayout) findViewById(R.id.loancalculatoActivity_tradeLoanraterel);
		//公积金贷款
		fundRadio = (RadioButton) findViewById(R.id.rb_fund);
		//商业贷款
		businessRadio = (RadioButton) findViewById(R.id.rb_business);
		//组合贷款
		comboRadio = (RadioButton) findViewById(R.id.rb_zuhe);
		//按揭分组件
		typeRadioGroup = (RadioGroup) findViewById(R.id.rb_radiogroup);
		//公积金布局
		fundLayout = (RelativeLayout) findViewById(R.id.rel_layout_fund);
		//商业公用布局
		businessLayout = (RelativeLayout) findViewById(R.id.rel_layout_business);
		//公积金利率显示
		fundRateLayout = (RelativeLayout) findViewById(R.id.rel_layout_fund_rate);

		//设置监听
		typeRadioGroup.setOnCheckedChangeListener(this);
		firstPayLayout.setOnClickListener(this);
		yearLayout.setOnClickListener(this);
		tradeLoanLayout.setOnClickListener(this);
		tradeLoanRateLayout.setOnClickListener(this);
		calcButton.setOnClickListener(this);
		titleRightIcon.setOnClickListener(this);
		// Hides the soft keyboard on any touch of the content area; returning false lets the touch
		// carry on to other handlers.
		contentLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				try {
					InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(LoancalculatoActivity.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		// Tapping the price clears it, and the total watcher then shows a zero loan while leaving
		// loanTotal unchanged.
		totalPriceEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				totalPriceEdit.setText("");

			}
		});
		if (intentTotalPrice != null) {//从其他模块传过来的值
			// setChecked fires onCheckedChanged through the listener registered above, which logs
			// the commercial-tap event; the lines below then set the layouts and fields again.
			businessRadio.setChecked(true);
			payType = 2;
			fundLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			businessLayout.setVisibility(View.GONE);
			fundHintText.setVisibility(View.GONE);
			fundRateLayout.setVisibility(View.GONE);
			tradeLoanLayout.setVisibility(View.VISIBLE);
			tradeLoanRateLayout.setVisibility(View.VISIBLE);
			// The value must then contain a '.', and only the part before the first '.' is kept,
			// so "125.50" becomes "125".
			if (!isDigits(intentTotalPrice)){
				intentTotalPrice = intentTotalPrice.substring(0, intentTotalPrice.indexOf("."));
			}
			totalPriceEdit.setText(intentTotalPrice);

			// Truncated 30%: a price of 125 gives 37.5, cut to "37", and loanTotal becomes 88.
			firstPayValue = String.valueOf(Integer.parseInt(intentTotalPrice) * 0.3).substring(0, String.valueOf(Integer.parseInt(intentTotalPrice) * 0.3).indexOf("."));
			loanTotal = Integer.parseInt(intentTotalPrice) - Integer.parseInt(firstPayValue);
			firstPayText.setText("三成" + "(" + firstPayValue + "万)");
			loanTotalText.setText("贷款总额" + loanTotal + "万");
			fundLoanEdit.setText("0");
			tradeLoanEdit.setText("" + loanTotal);
		} else {
			// These defaults match a 30% down payment on a price of 100.
			firstPayValue = "30";
			loanTotal = 70;
			payType = 1;
			fundLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.VISIBLE);
			businessLayout.setVisibility(View.GONE);
			fundHintText.setVisibility(View.GONE);
			fundRateLayout.setVisibility(View.VISIBLE);
			tradeLoanLayout.setVisibility(View.GONE);
			tradeLoanRateLayout.setVisibility(View.GONE);
			tradeLoanEdit.setText("0");
			fundLoanEdit.setText("" + loanTotal);
		}

		// Registered before the zero-clearing watcher, so on each edit it runs first; a lone "0"
		// is computed as a zero price, then cleared, which runs both watchers again with empty
		// text.
		addTotalWatcher();
		//总价只输入一个0时清空
		totalPriceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				if ((editable.toString().length() == 1 && text.equals("0"))) {
					editable.clear();
				}
			}
		});
		//输入公积金贷款后自动计算商业贷款
		fundLoanEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				//单独的0保留，其他以0开头的输入清空
				if (!(editable.toString().length() == 1 && text.equals("0")) && startsWithZero(editable.toString())) {
					editable.clear();
				}
				fundEdtGuard = 1;
				// With loanTotal 70, typing 20 sets the commercial field to 50, typing 80 sets it
				// to 0, and an empty field sets it to 70.
				if (tradeEdtGuard == 0) {
					if (!TextUtils.isEmpty(editable)) {
						if (Integer.parseInt(editable.toString()) > loanTotal) {
							tradeLoanEdit.setText("0");
						} else {
							int value = loanTotal - Integer.parseInt(editable.toString());
							tradeLoanEdit.setText("" + value);
						}
					} else {
						tradeLoanEdit.setText("" + loanTotal);
					}
				}
				fundEdtGuard = 0;
			}
		});
		//输入商业贷款后自动计算公积金贷款
		tradeLoanEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				//单独的0保留，其他以0开头的输入清空
				if (!(editable.toString().length() == 1 && text.equals("0")) && startsWithZero(editable.toString())) {
					editable.clear();
				}
				tradeEdtGuard = 1;
				// Mirror of the fund watcher: with loanTotal 70, a commercial amount of 50 sets
				// the fund field to 20.
				if (fundEdtGuard == 0) {
					if (!TextUtils.isEmpty(editable)) {
						if (Integer.parseInt(editable.toString()) > loanTotal) {
							fundLoanEdit.setText("0");
						} else {
							int value = loanTotal - Integer.parseInt(editable.toString());
							fundLoanEdit.setText("" + value);
						}
					} else {
						fundLoanEdit.setText("" + loanTotal);
					}
				}
				tradeEdtGuard = 0;
			}

		});
	}

	/**
	 * 初始化年数数据
	 */
	private void buildYearOptions() {
		// i=1 gives "1年12期" and i=30 gives "30年360期".
		for (int i = 1; i <= 30; i++) {
			periodList.add(i + "年" + i * 12 + "期");
		}
	}

	private RadioButton fundRadio;//公积金按揭
	private RadioButton businessRadio;//商业贷款
	private RadioButton comboRadio;//组合贷款
	private RadioGroup typeRadioGroup;//按揭分组件

	private TextView tradeLoanSizeText;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Fund and commercial modes put the whole loan into one field; each setText fires the
		// mutual watchers, which leave the other field at 0. Combined mode keeps the current
		// split.
		switch (checkedId) {
			case R.id.rb_fund:
				AnalyticsUtils.onEvent(this, "Calculator_gjj_tap");
				payType = 1;
				fundLayout.setVisibility(View.GONE);
				yearLayout.setVisibility(View.VISIBLE);
				businessLayout.setVisibility(View.GONE);
				fundHintText.setVisibility(View.GONE);
				fundRateLayout.setVisibility(View.VISIBLE);
				tradeLoanLayout.setVisibility(View.GONE);
				tradeLoanRateLayout.setVisibility(View.GONE);
				tradeLoanEdit.setText("0");
				fundLoanEdit.setText("" + loanTotal);
				break;
			case R.id.rb_business:
				AnalyticsUtils.onEvent(this,"Calculator_sy_tap");
				payType = 2;
				fundLayout.setVisibility(View.GONE);
				yearLayout.setVisibility(View.GONE);
				businessLayout.setVisibility(View.GONE);
				fundHintText.setVisibility(View.GONE);
				fundRateLayout.setVisibility(View.GONE);
				tradeLoanLayout.setVisibility(View.VISIBLE);
				tradeLoanRateLayout.setVisibility(View.VISIBLE);
				fundLoanEdit.setText("0");
				tradeLoanEdit.setText("" + loanTotal);
				break;
			case R.id.rb_zuhe:
				AnalyticsUtils.onEvent(this,"Calculator_zh_tap");
				payType = 3;
				fundLayout.setVisibility(View.VISIBLE);
				yearLayout.setVisibility(View.VISIBLE);
				businessLayout.setVisibility(View.VISIBLE);
				fundHintText.setVisibility(View.VISIBLE);
				fundRateLayout.setVisibility(View.GONE);
				tradeLoanLayout.setVisibility(View.VISIBLE);
				tradeLoanRateLayout.setVisibility(View.VISIBLE);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result from FirstPayActivity. loanTotal is recomputed from the current price text, so
		// that text must be a whole number here.
		if (requestCode == 1 && resultCode == 2) {
			//首付选择页面回调
			firstPayLabel = data.getStringExtra("value");
			firstPayValue = data.getStringExtra("numberv");
			selectPosition = data.getIntExtra("selectPosition", 1);
			loanTotal = Integer.valueOf(totalPriceEdit.getText().toString())-Integer.valueOf(firstPayValue);
			loanTotalText.setText("贷款总额" + loanTotal + "万");
			if (TextUtils.isEmpty(firstPayLabel)) {
				firstPayText.setText("(" + firstPayValue + "万)");
			}else{
				firstPayText.setText(firstPayLabel + "(" + firstPayValue + "万)");
			}
			// Through the watchers, "0" first sets the commercial field to loanTotal, and the next
			// setText then makes the fund field its remainder. For example, a loan of 87 ends as
			// fund 30 and commercial 57, and a loan of 25 ends as fund 25 and commercial 0.
			fundLoanEdit.setText("0");
			if (loanTotal > 30) {
				tradeLoanEdit.setText("" + (loanTotal - 30));
			} else {
				tradeLoanEdit.setText("0");
			}
			// Fund and commercial modes then move the whole loan into their own field.
			if (payType == 1) {
				showFundMode();
			} else if (payType == 2) {
				showBusinessMode();
			} else if (payType == 3) {
				showComboMode();
			}
		}
		// Result from CommercialLoanRateActivity, with its rates as fractions.
		if (requestCode == 3 && resultCode == 4) {
			//商业贷款利率选择页面回调
			rateValue = data.getStringExtra("value");
			baseRateText = data.getStringExtra("jizhun");
			loanCountText = data.getStringExtra("count");
			Log.i("", "value:"+rateValue);
			Log.i("", "count:"+loanCountText);
			fundRateText = data.getStringExtra("gjj");
			if(rateValue!=null || loanCountText!=null){
				// A value of 0.049 becomes 490 after the two multiplications, rounds to 490, and
				// shows as "4.9%".
				tradeLoanSizeText.setText(loanCountText + "("
						+ String.valueOf(Math.round(Double.valueOf(rateValue) * 100 * 100) / 100.0) + "%)");
				fundRate = Double.valueOf(fundRateText) * 100;
				businessRate = Double.valueOf(rateValue) * 100;
			}
		}
	}

	/**
	 * 重置首页回到初始界面
	 */
	private void resetDefaults() {
		// Setting the text fires the total watcher, which recomputes firstPayValue and loanTotal
		// before the labels below use them.
		totalPriceEdit.setText(String.valueOf(100));
		firstPayText.setText("三成(" + firstPayValue + "万)");
		loanTotalText.setText("贷款总额" + loanTotal + "万");
	}

	/**
	 * 输入总价后自动计算首付和贷款额度
	 */
	private void addTotalWatcher() {
		totalPriceEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String text = totalPriceEdit.getText().toString();
				// An empty price only resets the labels; loanTotal and the loan fields keep their
				// last values.
				if(TextUtils.isEmpty(editable)){
					loanTotalText.setText("贷款总额0" + "万");
					firstPayText.setText("--" + "(" + 0 + "万)");
				}else if(editable.toString().equals(0)){
					loanTotalText.setText("贷款总额0" + "万");
					firstPayText.setText("--" + "(" + 0 + "万)");
				}else {
					// Here the down payment (the chosen band's tenths, 三成 when none or an amount was
					// chosen) is rounded up, unlike the truncation in initView. For example, a price
					// of 125 at 三成 gives ceil(37.5) = 38, and the loan is 87.
					double ratio = (firstPayLabel == null ? 3 : selectPosition + 2) / 10.0;
					// The ceiling prints as for example "38.0", and everything from the "." on is
					// cut off to give "38".
					firstPayValue = String.valueOf(Math.ceil((Integer.parseInt(text) * ratio))).substring(0,String.valueOf(Math.ceil((Integer.parseInt(text) * ratio))).indexOf("."));
					loanTotal = (int) (Integer.parseInt(text) - Math.ceil((Integer.parseInt(text) * ratio)));
					loanTotalText.setText("贷款总额" + loanTotal + "万");
					if (firstPayLabel == null) {
						firstPayText.setText("三成" + "(" + firstPayValue + "万)");
					} else {
						firstPayText.setText(firstPayLabel + "(" + firstPayValue + "万)");
					}
					// For combined loans above 30万, the first 30万 goes to the fund part and the
					// rest is commercial. For example, a loan of 87 splits into 30 and 57. A loan
					// of 30 or less goes entirely to the fund part, except in commercial mode.
					if (loanTotal > 30) {
						// Fund mode takes the whole loan and commercial mode takes none of it,
						// whatever the amount.
						if (payType == 1) {
							fundLoanEdit.setText("" + loanTotal);
							tradeLoanEdit.setText("0");
						} else if (payType == 2) {
							fundLoanEdit.setText("0");
							tradeLoanEdit.setText("" + loanTotal);
						} else {
							fundLoanEdit.setText("" + 30);
							tradeLoanEdit.setText("" + (loanTotal - 30));
						}
					} else if (payType == 2) {
						fundLoanEdit.setText("0");
						tradeLoanEdit.setText("" + loanTotal);
					} else {
						fundLoanEdit.setText("" + loanTotal);
						tradeLoanEdit.setText("0");
					}
				}
			}

		});
	}

	/**
	 * 离开页面时清除当前焦点
	 */

	@Override
	protected void onPause() {
		// Clears focus before the screen is left.
		View currentFoucs = getWindow().getCurrentFocus();
		if (currentFoucs != null) {
			currentFoucs.clearFocus();
		}
		super.onPause();
	}

	/**
	 * 判断输入是否合法
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure, showing a toast.
		String total = totalPriceEdit.getText().toString();
		String fast = fundLoanEdit.getText().toString();
		String normal = tradeLoanEdit.getText().toString();
		String firstPay = firstPayText.getText().toString();
		String fastYear = yearText.getText().toString();
		String normalYear = tradeLoanText.getText().toString();
		if (TextUtils.isEmpty(totalPriceEdit.getText()) || total.equals("0")) {
			showShortToast("请输入正确总价");
			return false;
		}
		if (TextUtils.isEmpty(firstPayText.getText())) {
			showShortToast("请选择首付");
			return false;
		}
		if (TextUtils.isEmpty(fundLoanEdit.getText())) {
			// Writing "0" fires the fund watcher, which sets the commercial field to the full
			// loanTotal; returning true skips the term and amount checks below.
			fundLoanEdit.setText("0");
			if (TextUtils.isEmpty(tradeLoanEdit.getText())) {
				showShortToast("请输入正确商业贷款数");
				return false;
			} else {
				return true;
			}
		}
		if (TextUtils.isEmpty(fastYear)) {
			showShortToast("请选择公积金按揭年数");
			return false;
		}
		if (TextUtils.isEmpty(tradeLoanEdit.getText())) {
			// Writing "0" fires the commercial watcher, which sets the fund field to the full
			// loanTotal.
			tradeLoanEdit.setText("0");
			if (TextUtils.isEmpty(fundLoanEdit.getText())) {
				showShortToast("请输入正确商业贷款数");
				return false;
			} else {
				return true;
			}
		}
		if (TextUtils.isEmpty(normalYear)) {
			showShortToast("请选择商业按揭年数");
			return false;
		}
		// fast and normal were read before any field was rewritten above. For example, with
		// loanTotal 70, a fund amount of 30 and a commercial amount of 50 add up to 80 and are
		// rejected.
		if (Integer.valueOf(fast) > loanTotal) {
			showShortToast("请输入正确的公积金贷款数");
			return false;
		}
		if (Integer.valueOf(normal) + Integer.valueOf(fast) > loanTotal) {
			showShortToast("请输入正确的商业贷款数");
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// The same three keys are removed by the title's back button, so both ways out clear them.
		PrefsUtil.remove(this, "select");
		PrefsUtil.remove(this, "selectrate");
		PrefsUtil.remove(this, "isSelect");
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left:
				PrefsUtil.remove(this, "select");
				PrefsUtil.remove(this, "selectrate");
				PrefsUtil.remove(this, "isSelect");
				finish();
				break;
			case R.id.loancalculatoActivity_relFirst:
				// The first-pay screen needs a non-empty, non-zero price; it gets the price and
				// the current down payment, and its answer arrives as request 1.
				if (TextUtils.isEmpty(totalPriceEdit.getText()) || totalPriceEdit.getText().toString().equals("0")) {
					showShortToast("请输入正确总价");
					return;
				} else {
					Intent intent = new Intent(LoancalculatoActivity.this, FirstPayActivity.class);
					intent.putExtra("total", totalPriceEdit.getText().toString());
					intent.putExtra("sf", firstPayValue);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.loancalculatoActivity_calBtn:
				if (!validateInput()) {//检测输入是否正确
					return;
				}
				AnalyticsUtils.onEvent(this,"Calculator_start_tap");
				// calculate() fills the result fields read below.
				calculate();//计算
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("firstPay", firstPayValue);
				b.putString("loanNum", loanTotal + "");
				// Money amounts are rounded to two decimals; interest totals are cut to whole 万,
				// so 352,000.7 yuan gives "35".
				b.putString("monthHuan",String.valueOf(Math.round( monthlyPaymentTotal*100)/100.0));
				b.putString("totalLixi", (int)(totalInterest/10000)+"");
				b.putString("firstHuan", String.valueOf(Math.round(firstMonthPaymentSum*100)/100.0)+"");
				b.putString("oneMonth", String.valueOf(Math.round(monthlyPaymentSum*100)/100.0)+"");
				b.putString("totallixijin", (int)(totalInterestSum/10000)+"");
				b.putString("gg_btzlx", (int)(commercialInterestTotal/10000) + "");
				// Months come from the picker indices, as in calculate(); index 19 gives 240.
				b.putString("item1", (yearIndex+1)*12+"");
				b.putString("item2", (tradeLoanYearIndex+1)*12+"");
				// Rates are passed as fractions, so 4.9 becomes about 0.049.
				b.putString("sy_lilv", businessRate/100+"");
				b.putString("gjj_lilv", fundRate/100+"");
				b.putString("gg_money", String.valueOf(Math.round(commercialMonthlyTotal*100)/100.0));
				b.putString("bgg_money", String.valueOf(Math.round(commercialFirstInterest*100)/100.0));
				b.putString("jinggsyg", String.valueOf(Math.round(fundTotalFirst*100)/100.0));
				b.putString("jinggsyj", String.valueOf(Math.round(businessTotalFirst*100)/100.0));
				b.putString("jindsyyg", String.valueOf(Math.round(fundTotalLater*100)/100.0));
				b.putString("jindsyj", String.valueOf(Math.round(businessTotalLater*100)/100.0));
				// Loans are parsed from the strings saved in calculate() and converted from 万 to
				// yuan.
				b.putString("shangyeEdt", Integer.valueOf(businessLoanValue)*10000+"");
				b.putString("gongjijinEdt", Integer.valueOf(fundLoanValue)*10000+"");
				b.putInt("checkedPosition", payType);
				intent.putExtras(b);
				intent.setClass(LoancalculatoActivity.this, CalculatorResultActivity.class);
				startActivity(intent);
				break;
			case R.id.loancalculatoActivity_yearrel:
				// The dialog is built on the first tap and then reused, so it keeps the options it
				// was created with.
				yearOptions = (String[]) periodList.toArray(new String[periodList.size()]);
				if (yearPicker == null) {
					yearPicker = new OptionPickerDialog(this, yearOptions, view.getId(), this);
				}
				yearPicker.show();
				break;
			case R.id.loancalculatoActivity_tradeLoanrel:
				tradeLoanOptions = (String[]) periodList.toArray(new String[periodList.size()]);
				if (tradeLoanPicker == null) {
					tradeLoanPicker = new OptionPickerDialog(this, tradeLoanOptions, view.getId(), this);
				}
				tradeLoanPicker.show();
				break;
			case R.id.loancalculatoActivity_tradeLoanraterel:
				Intent intentChooseLoan = new Intent(this, CommercialLoanRateActivity.class);
				// The answer arrives as request 3 in onActivityResult.
				startActivityForResult(intentChooseLoan, 3);
				break;
			case R.id.title_right1:
				// Opens a help page bundled with the app in WebViewActivity.
				Intent helpIntent = new Intent(LoancalculatoActivity.this, WebViewActivity.class);
				helpIntent.putExtra("housetitle", "房屋贷款帮助");
				helpIntent.putExtra("houseurl", "file:///android_asset/help.html");
				startActivity(helpIntent);
				break;
		}
		// TitleActivity also gets every click after the switch; the two early returns above skip
		// it.
		super.onClick(view);
	}

	@Override
	public void onConfirm(int viewId, String firstText, int firstIndex, String secondText, int secondIndex, String thirdText, int thirdIndex) {
		switch (viewId) {
			case R.id.loancalculatoActivity_yearrel:
				yearIndex = firstIndex;
				if (yearText.getText().equals(firstText)) {
					return;
				}
				yearText.setText(firstText);
				break;
			case R.id.loancalculatoActivity_tradeLoanrel:
				tradeLoanYearIndex = firstIndex;
				if (tradeLoanText.getText().equals(firstText)) {
					return;
				}
				tradeLoanText.setText(firstText);
				break;
		}
	}

	/**
	 * Wheel moves are ignored; only onConfirm changes state.
	 */
	@Override
	public void onWheelChanged(int firstIndex, int secondIndex, int thirdIndex) {
	}


	/**
	 * Annuity formula P·i·(1+i)^n / ((1+i)^n − 1) with monthly rate i = rate/12; 700,000 at 0.049
	 * over 360 months gives about 3715.09. A zero loan gives 0, and a zero rate gives NaN.
	 */
	private double equalInstallment(double rate, double totalLoan, int monthlyTotal) {
		return (totalLoan * (rate/12) * Math.pow((1 + (rate/12)),monthlyTotal))/(Math.pow((1+(rate/12)),monthlyTotal)-1);
	}

	/**
	 * First equal-principal payment P/n + P·i: 700,000 over 360 months at 0.049 gives 1944.44 +
	 * 2858.33 = 4802.78.
	 */
	private double firstMonthPayment(double rate, double totalLoan, int monthlyTotal) {
		return totalLoan/monthlyTotal + totalLoan * (rate/12);
	}

	/**
	 * P·i/n, the amount by which each equal-principal payment falls each month: 2858.33/360 is
	 * about 7.94.
	 */
	private double firstMonthInterest(double rate, double totalLoan, int monthlyTotal) {
		return totalLoan * (rate/12) / monthlyTotal;
	}

	/**
	 * Total equal-principal interest P·i·(n+1)/2: 700,000 at 0.049 over 360 months gives about
	 * 515,929.
	 */
	private double interestSum(double rate, double totalLoan, int monthlyTotal) {
		return totalLoan * (rate/12) * (monthlyTotal+1)/2;
	}

	/**
	 * Equal-principal interest in month i; i = 1 gives the full P·rate/12.
	 */
	private double mixedInterest(double rate,double totalLoan,int total,int i) {
		return totalLoan * (rate/12) * (total-i+1)/total;
	}

	private double laterMonthPayment(double rate,double totalLoan,int monthlyTotal, int i) {
		// Called with i set to the shorter term plus one, which gives the longer loan's payment in
		// the first month after the shorter loan ends.
		return (totalLoan/monthlyTotal) + (mixedInterest(rate,totalLoan,monthlyTotal,i));
	}

	/**
	 * Equal-principal payment after pay months have been repaid: P/n + (P − pay·P/n)·rate/12.
	 */
	private double principalShare(double rate, double totalLoan, int monthlyTotal, double pay) {

		return totalLoan/monthlyTotal + (totalLoan - pay * (totalLoan / monthlyTotal)) * (rate/12);
	}

	private double subtractAmounts(double a, double b) {

		return a-b;
	}

	/**
	 * Works in yuan: both fields are in 万 and are multiplied by 10000. The fund part uses
	 * yearIndex and the commercial part uses tradeLoanYearIndex; a zero part adds 0 to every sum.
	 */
	private void calculate() {
		businessLoanValue = tradeLoanEdit.getText().toString();
		fundLoanValue = fundLoanEdit.getText().toString();

		double businessLoan = Double.valueOf(businessLoanValue)*10000;
		double gongjijin = Double.valueOf(fundLoanValue)*10000;
		double syrate = businessRate/100;
		double jjrate = fundRate/100;
		int months1 = (yearIndex+1)*12;
		int months2 = (tradeLoanYearIndex+1)*12;
		double totalHuaneryueF = businessLoan+gongjijin;

		monthlyPaymentTotal = 	equalInstallment(syrate,businessLoan,months2)+equalInstallment(jjrate,gongjijin,months1);
		// The total interest: each loan's instalment over its own term, less what was borrowed.
		totalInterest = 	equalInstallment(syrate,businessLoan,months2) * months2 + equalInstallment(jjrate,gongjijin,months1) * months1 - totalHuaneryueF ;
		// With different terms both instalments are paid until the shorter loan ends, then only
		// the longer one. Fund 360 and commercial 240 months means the combined amount for 240
		// months, then the fund instalment alone for 120, less the principal.
		if (months1 > months2) {
			commercialMonthlyTotal = 	equalInstallment(syrate,businessLoan,months2)+equalInstallment(jjrate,gongjijin,months1);
			commercialFirstInterest = equalInstallment(jjrate,gongjijin,months1);

			commercialInterestTotal = 	commercialMonthlyTotal * months2 + commercialFirstInterest*
					(months1-months2) -totalHuaneryueF;
		}
		if (months1 < months2) {
			commercialMonthlyTotal = 	equalInstallment(syrate,businessLoan,months2)+equalInstallment(jjrate,gongjijin,months1);
			commercialFirstInterest = equalInstallment(syrate,businessLoan,months2);

			commercialInterestTotal = commercialMonthlyTotal * months1 + commercialFirstInterest*
					(months2-months1) -totalHuaneryueF;
		}

		firstMonthPaymentSum = firstMonthPayment(syrate,businessLoan,months2)+firstMonthPayment(jjrate,gongjijin,months1);

		monthlyPaymentSum = 	firstMonthInterest(syrate,businessLoan,months2)+firstMonthInterest(jjrate,gongjijin,months1);

		// This is replaced below when the terms differ; with equal terms months1 equals months2.
		totalInterestSum = interestSum(syrate,businessLoan,months1)+interestSum(jjrate,gongjijin,months1);

		// Equal-principal version of the two phases: the combined first payment and monthly drop,
		// then the longer loan's payment and drop after the shorter loan ends.
		if (months1 > months2) {
			fundTotalFirst = 	firstMonthPayment(syrate,businessLoan,months2)+firstMonthPayment(jjrate,gongjijin,months1);
			businessTotalFirst = firstMonthInterest(syrate,businessLoan,months2)+firstMonthInterest(jjrate,gongjijin,months1);

			fundTotalLater = 	laterMonthPayment(jjrate,gongjijin,months1,months2+1);
			businessTotalLater = 	firstMonthInterest(jjrate,gongjijin,months1);
			totalInterestSum = interestSum(syrate,businessLoan,months2)+interestSum(jjrate,gongjijin,months1);

		}
		if (months1 < months2) {
			fundTotalFirst = 	firstMonthPayment(syrate,businessLoan,months2)+firstMonthPayment(jjrate,gongjijin,months1);
			businessTotalFirst = firstMonthInterest(syrate,businessLoan,months2)+firstMonthInterest(jjrate,gongjijin,months1);

			fundTotalLater = 	laterMonthPayment(syrate,businessLoan,months2,months1+1);
			businessTotalLater = 	firstMonthInterest(syrate,businessLoan,months2);
			totalInterestSum = interestSum(syrate,businessLoan,months2)+interestSum(jjrate,gongjijin,months1);
		}
	}

	/**
	 * Same layout as the combined radio branch; the loan fields stay as set.
	 */
	private void showComboMode() {
		fundLayout.setVisibility(View.VISIBLE);
		yearLayout.setVisibility(View.VISIBLE);
		businessLayout.setVisibility(View.VISIBLE);
		fundHintText.setVisibility(View.VISIBLE);
		fundRateLayout.setVisibility(View.GONE);
		tradeLoanLayout.setVisibility(View.VISIBLE);
		tradeLoanRateLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as the fund radio branch; the two setText calls fire the watchers and leave the whole
	 * loan in the fund field.
	 */
	private void showFundMode() {
		fundLayout.setVisibility(View.GONE);
		yearLayout.setVisibility(View.VISIBLE);
		businessLayout.setVisibility(View.GONE);
		fundHintText.setVisibility(View.GONE);
		fundRateLayout.setVisibility(View.VISIBLE);
		tradeLoanLayout.setVisibility(View.GONE);
		tradeLoanRateLayout.setVisibility(View.GONE);
		tradeLoanEdit.setText("0");
		fundLoanEdit.setText("" + loanTotal);
	}

	/**
	 * This field and the three below are set only when the two terms differ.
	 */
	private double fundTotalFirst;

	private double businessTotalFirst;

	private double fundTotalLater;

	private double businessTotalLater;

	/**
	 * Same as the commercial radio branch; the whole loan ends up in the commercial field.
	 */
	private void showBusinessMode() {
		fundLayout.setVisibility(View.GONE);
		yearLayout.setVisibility(View.GONE);
		businessLayout.setVisibility(View.GONE);
		fundHintText.setVisibility(View.GONE);
		fundRateLayout.setVisibility(View.GONE);
		tradeLoanLayout.setVisibility(View.VISIBLE);
		tradeLoanRateLayout.setVisibility(View.VISIBLE);
		fundLoanEdit.setText("0");
		tradeLoanEdit.setText("" + loanTotal);
	}

}
