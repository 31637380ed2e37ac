/*
 * Mortgage calculator screen that takes a total price, a down payment and provident-fund and
 * commercial loan amounts, all in units of 万 (10,000 yuan), and computes equal-installment and
 * equal-principal repayment figures for a result screen. The radio group sets checkedPosition (1
 * fund, 2 commercial, 3 combined) and switches which input rows are shown. Year pickers and two
 * sub-activities (down payment, commercial rate) report back through onOptionsSelected and
 * onActivityResult, updating shared fields such as loanAmount, firstPayAmount, the year indices
 * and the rates L1/L2. The calculate button runs validateInput, then calculateLoan, then packs the
 * computed fields into a Bundle. Leaving the screen removes three stored preference keys.
 */
package cn.com.dallavik.calculator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.utils.AddressPickerDialog;
import cn.com.dallavik.utils.PrefsUtil;
import cn.com.dallavik.utils.WebViewActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 房贷计算器
 */
public class LoancalculatoActivity extends TitleActivity implements
		android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener, AddressPickerDialog.OptionPickerListener {

	private LinearLayout contentLayout;
	private TextView firstPayLabel;// 首付
	private EditText totalEdit;
	private TextView loanTotalView;
	private EditText fundLoanEdit; // 公积金输入框
	private TextView tradeLoanSizeView;
	private EditText businessLoanEdit; // 商贷输入框
	private TextView yearView; // 年数选择
	private TextView tradeLoanView;
	private Button calcButton;
	private TextView fundInterestView;
	private RelativeLayout firstPayLayout;// 首付
	private RelativeLayout yearLayout;// 公积金年
	private RelativeLayout tradeLoanLayout;// 商贷年
	private RelativeLayout tradeLoanRateLayout;// 商贷利率
	private AddressPickerDialog yearDialog;// 年
	private AddressPickerDialog tradeYearDialog;
	private String[] items, items3;
	/**
	 * Filled by initViews with 30 labels, "1年12期" through "30年360期"; a picker index i therefore
	 * means i+1 years.
	 */
	private List items2 = new ArrayList();// 年的集合
	/**
	 * Loan total in 万, kept equal to total price minus down payment whenever either changes.
	 */
	int loanAmount;
	String firstPayAmount;
	private double monthPayment;// 等额本息月供
	private double totalInterest;// 等额本息总利息
	private double mixedMonthPayment;// 年限不同时两种贷款同时还款的月供
	private double remainMonthPayment;// 年限不同时剩余贷款的月供
	private double mixedTotalInterest;// 年限不同时等额本息总利息
	private double mixedFirstMonthPayment;// 年限不同时等额本金首月月供
	private double mixedMonthDecrease;// 年限不同时等额本金月递减额
	private double remainFirstMonthPayment;// 年限不同时剩余贷款首月月供
	private double remainMonthDecrease;// 年限不同时剩余贷款月递减额
	private double firstMonthPayment;// 等额本金首月月供
	private double monthDecrease;// 等额本金月递减额
	private double principalTotalInterest;// 等额本金总利息
	/**
	 * Both rates are held as percentages (3.25 means 3.25%) and divided by 100 in calculateLoan.
	 */
	private double L1 = 3.25;// 公积金利率
	private double L2 = 4.9;// 商贷利率
	private int selectPosition = 0;
	/**
	 * Picker indices, not years: the default 29 gives (29+1)*12 = 360 months.
	 */
	private int gongjijinnianxian = 29, shangyenianxian = 29;
	/**
	 * 1 fund, 2 commercial, 3 combined; -1 only until initLoanState assigns it.
	 */
	private int checkedPosition = -1;
	private RadioButton fundRadio, businessRadio, comboRadio;// 公积金，商业贷， 组合
	private RadioGroup typeRadioGroup;
	private RelativeLayout fundLayout, businessLayout, fundRateLayout;
	private String rateValue, countValue, jizhunValue;// 利率数
	private String fundRateText;
	/**
	 * Read from the "totalPrice" extra; when present the screen opens in commercial mode prefilled
	 * from this price.
	 */
	private String totalPriceText;// 总价

	int shou = 0;
	int year = 0;
	String singFisrt = "三成";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View parent = View.inflate(this,
				R.layout.activity_loancalculato, null);
		addView(parent);
		isListedClass("房贷计算器");
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(R.mipmap.tools_sendimg_help);
		Intent intent = this.getIntent();
		// Must be read before bindViews, because bindViews calls initLoanState, which branches on
		// this value.
		totalPriceText = intent.getStringExtra("totalPrice");
		bindViews();
		initViews();
	}

	private void initViews() {

		// Runs after bindViews but before any click can open a year picker, so the list is
		// complete when the picker arrays are built.
		for (int i = 1; i <= 30; i += 1) {
			items2.add(i + "年" + (12 * i)
					+ "期");
		}
	}

	private void bindViews() {
		totalEdit = (EditText) findViewById(R.id.loancalculatoActivity_totalEdt);
		firstPayLabel = (TextView) findViewById(R.id.loancalculatoActivity_firstSizeTv);
		loanTotalView = (TextView) findViewById(R.id.loancalculatoActivity_loanTotal);
		fundLoanEdit = (EditText) findViewById(R.id.loancalculatoActivity_loadEdt);
		yearView = (TextView) findViewById(R.id.loancalculatoActivity_yearTv);
		businessLoanEdit = (EditText) findViewById(R.id.loancalculatoActivity_tradeLoanEdt);
		tradeLoanView = (TextView) findViewById(R.id.loancalculatoActivity_tradeLoan);
		tradeLoanSizeView = (TextView) findViewById(R.id.loancalculatoActivity_tradeLoanSizeTv);
		calcButton = (Button) findViewById(R.id.loancalculatoActivity_calBtn);
		contentLayout = (LinearLayout) findViewById(R.id.loancalculatoActivity_linear);
		fundInterestView = (TextView) findViewById(R.id.loancalculato_gjj_sy);
		firstPayLayout = (RelativeLayout) findViewById(R.id.loancalculatoActivity_relFirst);
		yearLayout = (RelativeLayout) findViewById(R.id.loancalculatoActivity_yearrel);
		tradeLoanLayout = (RelativeLayout) findViewById(R.id.loancalculatoActivity_tradeLoanrel);
		tradeLoanRateLayout = (RelativeLayout) findViewById(R.id.loancalculatoActivity_tradeLoanraterel);
		fundRadio = (RadioButton) findViewById(R.id.rb_fund);
		businessRadio = (RadioButton) findViewById(R.id.rb_business);
		comboRadio = (RadioButton) findViewById(R.id.rb_zuhe);
		typeRadioGroup = (RadioGroup) findViewById(R.id.rb_radiogroup);
		fundLayout = (RelativeLayout) findViewById(R.id.rel_layout_fund);
		businessLayout = (RelativeLayout) findViewById(R.id.rel_layout_business);
		fundRateLayout = (RelativeLayout) findViewById(R.id.rel_layout_fund_rate);
		// 选择事件
		typeRadioGroup.setOnCheckedChangeListener(this);
		firstPayLayout.setOnClickListener(this);
		yearLayout.setOnClickListener(this);
		tradeLoanLayout.setOnClickListener(this);
		tradeLoanRateLayout.setOnClickListener(this);
		calcButton.setOnClickListener(this);
		rightImageButton.setOnClickListener(this);
		contentLayout.setOnTouchListener(new LayoutTouchListener(this));
		totalEdit.setOnClickListener(new TotalEditClickListener(this));
		// 初始状态
		initLoanState();
		addTotalWatcher();
		addInputWatchers();
	}

	/**
	 * The anchored pattern requires the whole string to be one or more ASCII digits; an empty
	 * string or "12.5" returns false.
	 */
	public static boolean isDigits(String str) {
		Pattern p = Pattern.compile("^[0-9]+$");
		Matcher m = p.matcher(str);
		return m.find();
	}

	private void initLoanState() {
		if (totalPriceText != null) {
			businessRadio.setChecked(true);
			checkedPosition = 2;
			fundLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.GONE);
			businessLayout.setVisibility(View.GONE);
			fundInterestView.setVisibility(View.GONE);
			fundRateLayout.setVisibility(View.GONE);
			tradeLoanLayout.setVisibility(View.VISIBLE);
			tradeLoanRateLayout.setVisibility(View.VISIBLE);
			// 若是数字格式则不做处理,否则则将小数点后的内容截掉
			if (!isDigits(totalPriceText)) {
				totalPriceText = totalPriceText.substring(0,
						totalPriceText.indexOf("."));
			}
			totalEdit.setText(totalPriceText);
			// Down payment is 30% with its decimals dropped: 123 * 0.3 gives "36.9",
			// firstPayAmount becomes "36", and loanAmount is 123 - 36 = 87.
			String firstPayText = String
					.valueOf(Integer.parseInt(totalPriceText) * 0.3);
			firstPayAmount = firstPayText.substring(0,
					firstPayText.indexOf("."));

			loanAmount = Integer.parseInt(totalPriceText)
					- Integer.parseInt(firstPayAmount);
			firstPayLabel.setText("三成(" + firstPayAmount + "万)");
			loanTotalView.setText("贷款总额" + loanAmount + "万");
			fundLoanEdit.setText("0");
			businessLoanEdit.setText(loanAmount + "");
		} else {
			// Defaults match a total of 100 at 三成: 30 down, 70 borrowed, all of it placed in the
			// fund edit.
			firstPayAmount = "30";
			loanAmount = 70;
			checkedPosition = 1;
			fundLayout.setVisibility(View.GONE);
			yearLayout.setVisibility(View.VISIBLE);
			businessLayout.setVisibility(View.GONE);
			fundInterestView.setVisibility(View.GONE);
			fundRateLayout.setVisibility(View.VISIBLE);
			tradeLoanLayout.setVisibility(View.GONE);
			tradeLoanRateLayout.setVisibility(View.GONE);
			businessLoanEdit.setText("0");
			fundLoanEdit.setText(loanAmount + "");
		}
	}

	/**
	 * 选择状态改变事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch logs an analytics event and stores the mode that validateInput and the
		// result screen read.
		switch (checkedId) {

		case R.id.rb_fund:// 公积金
			MobclickAgent.onEvent(this, "Calculator_gjj_tap");
			checkedPosition = 1;
			showFundLayout();
			break;
		case R.id.rb_business:// 商业贷款
			MobclickAgent.onEvent(this, "Calculator_sy_tap");
			checkedPosition = 2;
			showBusinessLayout();
			break;
		case R.id.rb_zuhe:// 组合贷款
			MobclickAgent.onEvent(this, "Calculator_zh_tap");
			checkedPosition = 3;
			showComboLayout();
			break;
		default:
			break;
		}
	}

	/**
	 * Labels reuse the current firstPayAmount and loanAmount rather than recomputing them from the
	 * new total of 100.
	 */
	private void resetAmounts() {
		totalEdit.setText("" + 100);
		firstPayLabel.setText("三成(" + firstPayAmount + "万)");
		loanTotalView.setText("贷款总额" + loanAmount + "万");
	}

	/**
	 * Fund-only mode puts the whole loan in the fund edit and zero in the commercial edit.
	 */
	private void showFundLayout() {
		fundLayout.setVisibility(View.GONE);
		yearLayout.setVisibility(View.VISIBLE);
		businessLayout.setVisibility(View.GONE);
		fundInterestView.setVisibility(View.GONE);
		fundRateLayout.setVisibility(View.VISIBLE);
		tradeLoanLayout.setVisibility(View.GONE);
		tradeLoanRateLayout.setVisibility(View.GONE);
		businessLoanEdit.setText("0");
		fundLoanEdit.setText(loanAmount + "");
	}

	private void showBusinessLayout() {
		fundLayout.setVisibility(View.GONE);
		yearLayout.setVisibility(View.GONE);
		businessLayout.setVisibility(View.GONE);
		fundInterestView.setVisibility(View.GONE);
		fundRateLayout.setVisibility(View.GONE);
		tradeLoanLayout.setVisibility(View.VISIBLE);
		tradeLoanRateLayout.setVisibility(View.VISIBLE);
		fundLoanEdit.setText("0");
		businessLoanEdit.setText(loanAmount + "");
	}

	/**
	 * Combined mode shows both amount rows but leaves their texts as they are, keeping the current
	 * split.
	 */
	private void showComboLayout() {
		fundLayout.setVisibility(View.VISIBLE);
		yearLayout.setVisibility(View.VISIBLE);
		businessLayout.setVisibility(View.VISIBLE);
		fundInterestView.setVisibility(View.VISIBLE);
		fundRateLayout.setVisibility(View.GONE);
		tradeLoanLayout.setVisibility(View.VISIBLE);
		tradeLoanRateLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Matches any text starting with '0', including "0" itself and "0.5".
	 */
	public static boolean isLeadingZero(String n) {
		Pattern p = Pattern.compile("^0.*$");
		Matcher m = p.matcher(n);
		return m.matches();
	}

	private void addInputWatchers() {
		totalEdit.addTextChangedListener(new TotalEditWatcher(this));
		fundLoanEdit.addTextChangedListener(new FundLoanWatcher(this));
		businessLoanEdit.addTextChangedListener(new BusinessLoanWatcher(this));
	}

	/**
	 * totalEdit ends up with two watchers; this one is registered before those added in
	 * addInputWatchers.
	 */
	private void addTotalWatcher() {
		totalEdit.addTextChangedListener(new TotalPriceWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears the same preference keys as onBackPressed before closing.
		case R.id.title_left:
			PrefsUtil.remove(LoancalculatoActivity.this, "select");
			PrefsUtil.remove(LoancalculatoActivity.this, "selectrate");
			PrefsUtil.remove(LoancalculatoActivity.this, "isSelect");
			finish();
			break;

		case R.id.title_right1:
			Intent intent = new Intent();// 房贷计算器的问号实现
			intent.setClass(LoancalculatoActivity.this, WebViewActivity.class);
			intent.putExtra("housetitle", "房屋贷款帮助");
			intent.putExtra("houseurl", "file:///android_asset/help.html");
			this.startActivity(intent);
			break;

		case R.id.loancalculatoActivity_relFirst:
			// Opening the down-payment screen needs a non-empty total other than "0"; the result
			// comes back under request code 1 with result code 2.
			if (!TextUtils.isEmpty(totalEdit.getText()) && !totalEdit.getText().toString().equals("0")) {
				Intent intent1 = new Intent(LoancalculatoActivity.this,FirstPayActivity.class);
				intent1.putExtra("total", totalEdit.getText().toString());
				intent1.putExtra("sf", firstPayAmount);
				startActivityForResult(intent1, 1);
			} else {
				showToast("请输入正确总价");
				// Returning here skips the super.onClick call at the end of the method.
				return;
			}
			break;

		case R.id.loancalculatoActivity_yearrel:
			// Each dialog is built once and reused; the view id passed in lets onOptionsSelected
			// tell the two pickers apart.
			items = (String[]) items2
					.toArray(new String[items2.size()]);
			if (this.yearDialog == null) {
				this.yearDialog = new AddressPickerDialog(this, items, v.getId(),  this);
			}
			this.yearDialog.show();
			break;
		case R.id.loancalculatoActivity_tradeLoanrel:
			items3 = (String[]) items2
					.toArray(new String[items2.size()]);
			if (this.tradeYearDialog == null) {
				this.tradeYearDialog = new AddressPickerDialog(this, items3, v.getId(), this);
			}
			this.tradeYearDialog.show();
			break;
		case R.id.loancalculatoActivity_tradeLoanraterel:
			// The rate screen's answer is handled in onActivityResult under request code 3, result
			// code 4.
			startActivityForResult(new Intent(this,
					CommercialLoanRateActivity.class), 3);
			break;
		case R.id.loancalculatoActivity_calBtn:
			if (validateInput()) {
				MobclickAgent.onEvent(this, "Calculator_start_tap");
				// calculateLoan must run first: it fills the payment fields and the two amount
				// strings that the Bundle reads below.
				calculateLoan();
				Intent intent2 = new Intent();
				Bundle b = new Bundle();
				b.putString("firstPay", firstPayAmount);
				b.putString("loanNum", loanAmount + "");

				// Rounds to two decimals: 1234.567 * 100 = 123456.7, rounded to 123457, divided
				// back to 1234.57.
				b.putString("monthHuan", String.valueOf(Math.round(monthPayment * 100.0)
						/ 100.0));
				// Interest is converted from yuan to 万 and truncated: 523,456 yuan becomes "52".
				b.putString("totalLixi", (int) (totalInterest / 10000.0) + "");
				b.putString("firstHuan", String.valueOf(Math.round(firstMonthPayment * 100.0)
						/ 100.0));
				b.putString("oneMonth", String.valueOf(Math.round(monthDecrease * 100.0)
						/ 100.0));

				b.putString("totallixijin", (int) (principalTotalInterest / 10000.0) + "");// 商业贷款与公积金利息总和
				b.putString("gg_btzlx", (int) (mixedTotalInterest / 10000.0) + "");
				// Index to months: index 19 gives "240".
				b.putString("item1", ((gongjijinnianxian + 1) * 12) + "");
				b.putString("item2", ((shangyenianxian + 1) * 12) + "");
				// Rate as a fraction: 4.9 becomes "0.049".
				b.putString("sy_lilv", ((L2 / 100) + ""));
				b.putString("gjj_lilv", ((L1 / 100) + ""));
				b.putString("gg_money", String.valueOf(Math.round(mixedMonthPayment * 100.0)
						/ 100.0));
				b.putString("bgg_money", String.valueOf(Math.round(remainMonthPayment * 100.0)
						/ 100.0));
				b.putString("jinggsyg", String.valueOf(Math.round(mixedFirstMonthPayment * 100.0)
						/ 100.0));
				b.putString("jinggsyj", String.valueOf(Math.round(mixedMonthDecrease * 100.0)
						/ 100.0));
				b.putString("jindsyyg", String.valueOf(Math.round(remainFirstMonthPayment * 100.0)
						/ 100.0));
				b.putString("jindsyj",
						String.valueOf(Math.round(remainMonthDecrease * 100.0) / 100.0));
				// Amount converted from 万 to yuan: "40" becomes "400000".
				b.putString("shangyeEdt", Integer
						.valueOf(businessAmountText).intValue()
						* 10000
						+ "");
				b.putString("gongjijinEdt", Integer
						.valueOf(fundAmountText).intValue()
						* 10000
						+ "");
				b.putInt("checkedPosition", checkedPosition);
				intent2.putExtras(b);
				intent2.setClass(this, CalculatorResultActivity.class);
				this.startActivity(intent2);
			} else {
				return;
			}
			break;
		default:
			break;
		}

		// Reached only through break; the validation and empty-total paths return before it.
		super.onClick(v);
	}

	private String fundAmountText;
	private String businessAmountText;

	@Override
	public void onBackPressed() {

		PrefsUtil.remove(LoancalculatoActivity.this, "select");
		PrefsUtil.remove(LoancalculatoActivity.this, "selectrate");
		PrefsUtil.remove(LoancalculatoActivity.this, "isSelect");
		super.onBackPressed();
	}

	private void calculateLoan() {
		fundAmountText = fundLoanEdit.getText().toString();
		businessAmountText = businessLoanEdit.getText().toString();
		// dkze is the commercial principal and dkze1 the fund principal, both in yuan.
		double dkze = Double.valueOf(businessAmountText) * 10000;
		double dkze1 = Double.valueOf(fundAmountText) * 10000;
		double b = L2 / 100;// (商贷)年利率
		double a = L1 / 100;// （公积金）年利率
		int n1 = (gongjijinnianxian + 1) * 12;// 公积金贷款年数*12
		int n2 = (shangyenianxian + 1) * 12;// 商业贷款年数*12

		// 商业贷款与公积金贷款本金之和
		double totallx2 = dkze + dkze1;
		// 公积金月供与商贷月供之和等额本息
		monthPayment = DB1(b, dkze, n1) + DB1(a, dkze1, n1);
		// 等额本息总利息
		totalInterest = monthPayment * n1 - totallx2;

		// When the terms differ, the mixed payment covers the months both loans run and the
		// remaining payment covers the longer loan alone. Example: fund 30 years (n1=360),
		// commercial 20 years (n2=240) gives 240 months of the combined payment, then 120 months
		// of the fund payment.
		if (n1 > n2) {
			mixedMonthPayment = DB1(b, dkze, n2) + DB1(a, dkze1, n1);// 组合月供
			remainMonthPayment = DB1(a, dkze1, n1);// 公积金月供
			mixedTotalInterest = (mixedMonthPayment * n2) + (remainMonthPayment * (n1 - n2)) - totallx2;// 商贷与公积金总利息和
		}
		if (n1 < n2) {
			mixedMonthPayment = DB1(b, dkze, n2) + DB1(a, dkze1, n1);
			remainMonthPayment = DB1(b, dkze, n2);
			mixedTotalInterest = (mixedMonthPayment * n1) + (remainMonthPayment * (n2 - n1)) - totallx2;
		}
		// Equal-principal figures using n1 for both loans; when the terms differ, the blocks below
		// recompute principalTotalInterest with each loan's own term.
		firstMonthPayment = DB3(b, dkze, n1) + DB3(a, dkze1, n1);
		monthDecrease = DB5(b, dkze, n1) + DB5(a, dkze1, n1);
		principalTotalInterest = DB2(b, dkze, n1) + DB2(a, dkze1, n1);
		if (n1 > n2) {
			mixedFirstMonthPayment = DB3(b, dkze, n2) + DB3(a, dkze1, n1);
			mixedMonthDecrease = DB5(b, dkze, n2) + DB5(a, dkze1, n1);
			// The longer loan's payment in the first month after the shorter loan ends, here month
			// n2+1 of the fund loan.
			remainFirstMonthPayment = DB6(a, dkze1, n1, n2 + 1);
			remainMonthDecrease = DB5(a, dkze1, n1);
			principalTotalInterest = DB2(b, dkze, n2) + DB2(a, dkze1, n1);
		}
		if (n1 < n2) {
			mixedFirstMonthPayment = DB3(b, dkze, n2) + DB3(a, dkze1, n1);
			mixedMonthDecrease = DB5(b, dkze, n2) + DB5(a, dkze1, n1);
			remainFirstMonthPayment = DB6(b, dkze, n2, n1 + 1);
			remainMonthDecrease = DB5(b, dkze, n2);
			principalTotalInterest = DB2(b, dkze, n2) + DB2(a, dkze1, n1);
		}
	}

	/**
	 * Checks run in order (total, down payment, fund amount, fund years, commercial amount and
	 * years, limits); the first failure shows a toast and leaves the result false.
	 */
	private boolean validateInput() {
		boolean validation = false;// 验证有效公积金/有效商贷
		String totalPriceText = totalEdit.getText().toString();
		String fundLoanAmount = fundLoanEdit.getText().toString();
		String businessLoanAmount = businessLoanEdit.getText().toString();
		CharSequence firstPaySize = firstPayLabel.getText();
		String yearValue = yearView.getText().toString();
		String year1 = tradeLoanView.getText().toString();

		if (TextUtils.isEmpty(totalEdit.getText()) || totalPriceText.equals("0")) {
			showToast("请输入正确总价");
		} else if (TextUtils.isEmpty(firstPaySize)) {
			showToast("请选择首付");
		} else if (!TextUtils.isEmpty(fundLoanEdit
				.getText())) {
			if (!TextUtils.isEmpty(yearValue)) {
				if (TextUtils.isEmpty(businessLoanEdit
						.getText())) {
					// An empty commercial amount is written as "0" so the amount can still be
					// parsed later.
					businessLoanEdit.setText("0");
					if (TextUtils
							.isEmpty(fundLoanEdit.getText())) {
						showToast("请输入正确商业贷款数");
					} else {
						validation = true;
					}
				} else {
					if (checkedPosition == 3 && TextUtils.isEmpty(year1)) {
						showToast("请选择商业按揭年数");
					} else {
						// Limits are in 万: with loanAmount 70, fund 40 passes, but fund 40 plus
						// commercial 40 = 80 is rejected.
						if (Integer.valueOf(
								fundLoanAmount).intValue() > loanAmount) {
							showToast("请输入正确的公积金贷款数");
						} else {
							if (Integer.valueOf(
									businessLoanAmount)
									.intValue()
									+ Integer
											.valueOf(
													fundLoanAmount)
											.intValue() > loanAmount) {
								showToast("请输入正确的商业贷款数");
							} else {
								validation = true;// 有效公积金/有效商贷
							}
						}
					}
				}
			} else {
				showToast("请选择公积金按揭年数");
			}
		} else {
			// An empty fund amount is written as "0"; only a non-empty commercial amount then
			// makes the input valid.
			fundLoanEdit.setText("0");
			if (!TextUtils.isEmpty(businessLoanEdit
					.getText())) {
				validation = true;
			} else {
				showToast("请输入正确商业贷款数");
			}
		}
		return validation;
	}

	// 等额本息月供
	private double DB1(double y, double d2, int z) {
		// Annuity payment P·r·(1+r)^n / ((1+r)^n − 1) with r = y/12. Example: 1,000,000 at y =
		// 0.049 over 360 months gives about 5,307 per month. At y = 0 both parts of the quotient
		// are 0 and the result is NaN.
		return d2 * (y / 12.0) * Math.pow(1 + y / 12.0, z)
				/ (Math.pow(1 + y / 12.0, z) - 1);
	}

	// 等额本金利息总和
	private double DB2(double y, double d2, int z) {
		// Total interest is P·r·(n+1)/2. Example: 1,000,000 at 0.049 over 360 months gives
		// 4,083.33 × 361 / 2 ≈ 737,041.67.
		return d2 * (y / 12.0) * (z + 1) / 2.0;
	}

	// 等额本金首月月供
	private double DB3(double y, double d2, int z) {
		// First month repays P/n of principal plus a full month's interest: 2,777.78 + 4,083.33 =
		// 6,861.11 for the example above.
		return d2 / z + (y / 12.0) * d2;
	}

	// 等额本金每月递减额
	private double DB5(double y, double d2, int z) {
		// Each month the principal left falls by P/n, so the interest falls by P·r/n: 4,083.33 /
		// 360 ≈ 11.34.
		return d2 * (y / 12.0) / z;
	}

	// 等额本金第x个月月供
	private double DB6(double y, double d2, int z, int x) {
		double monthRate = y / 12.0;
		// Interest on the principal still owed plus the fixed principal share P/z.
		return remainInterest(y, d2, z, x) + d2 / z;
	}

	// 等额本金第x个月利息
	private double remainInterest(double y, double d2, int z, int x) {
		// Before month x, (z−x+1)/z of the principal is still owed; x = 1 gives the full P·r,
		// which matches DB3.
		return y / 12.0 * d2 * (z - x + 1) / z;
	}

	// 已还paidMonths期后的等额本金月供
	private double principalMonthPayment(double y, double d2, int z, double paidMonths) {
		double monthPrincipal = d2 / z;
		// Same value as DB6 with x = paidMonths + 1: r·(P − k·P/z) + P/z.
		return y / 12.0 * (d2 - monthPrincipal * paidMonths) + monthPrincipal;
	}

	private double difference(double minuend, double subtrahend) {
		return minuend - subtrahend;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 2) {
			singFisrt = data.getStringExtra("value");
			firstPayAmount = data.getStringExtra("numberv");// 拿了首付的数据
			// Returns 1 when the extra is absent.
			selectPosition = data.getIntExtra("selectPosition", 1);

			int totalPrice = Integer.valueOf(totalEdit.getText().toString());// 总价
			// Example: total 100 and down payment "30" give a loan of 70.
			loanAmount = totalPrice
					- Integer.valueOf(firstPayAmount).intValue();// 贷款总额=总价-首付
			loanTotalView.setText("贷款总额" + loanAmount + "万");

			if (TextUtils.isEmpty(singFisrt)) {
				firstPayLabel.setText("(" + firstPayAmount + "万)");
			} else {
				firstPayLabel.setText(singFisrt + "(" + firstPayAmount + "万)");
			}

			// Default split of fund 0 and commercial loanAmount − 30 (70 gives 40). For modes 1
			// and 2, the show call below overwrites both edits with the full amount; only combined
			// mode keeps this split.
			fundLoanEdit.setText("0");
			if (loanAmount > 30) {// 当贷款总额大于30万
				businessLoanEdit.setText((loanAmount - 30) + "");// 商业贷款数量 = 贷款总额减去30万
			} else {
				businessLoanEdit.setText("0");
			}

			if (checkedPosition == 1) {// 选择公积金
				showFundLayout();// 公积金布局显示
			} else if (checkedPosition == 2) {// 选择商业
				showBusinessLayout();
			} else if (checkedPosition == 3) {// 选择组合
				showComboLayout();
			}
		}
		if (requestCode == 3 && resultCode == 4) {
			rateValue = data.getStringExtra("value");
			jizhunValue = data.getStringExtra("jizhun");
			countValue = data.getStringExtra("count");

			Log.i("", "value:" + rateValue);
			Log.i("", "count:" + countValue);

			fundRateText = data.getStringExtra("gjj");// 公积金利率

			// Returned rates are fractions. 0.049 * 100 * 100 = 490, rounded and divided by 100,
			// shows "(4.9%)"; stored as percentages 4.9.
			if (rateValue != null || countValue != null) {

				tradeLoanSizeView.setText(countValue
						+ "("
						+ String.valueOf(Math
								.round(Double.valueOf(rateValue) * 100 * 100) / 100.0)
						+ "%)");
				L1 = Double.valueOf(fundRateText) * 100;// 公积金年利率
				L2 = Double.valueOf(rateValue) * 100;// 商贷年利率
			}
		}

	}

	@Override
	protected void onPause() {
		// Clearing focus before pausing drops any active focus on an input field.
		final View view = getWindow().getCurrentFocus();
		if (view != null) {
			view.clearFocus();
		}
		super.onPause();
	}

	@Override
	public void onOptionsSelected(int id, String item1, int i1, String item2, int i2,
			String item3, int i3) {
		switch (id) {
			case R.id.loancalculatoActivity_yearrel:
				// The index is stored, not the year count; calculateLoan adds 1. The label text is
				// replaced only when it changes.
				gongjijinnianxian = i1;
				if (!yearView.getText().equals(item1)) {
					yearView.setText(item1);
				}
				break;
			case R.id.loancalculatoActivity_tradeLoanrel:
				shangyenianxian = i1;
				if (!tradeLoanView.getText().equals(item1)) {
					tradeLoanView.setText(item1);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Empty override: this screen uses no date selection.
	 */
	@Override
	public void onDateSelected(int year, int month, int day) {

	}
}
