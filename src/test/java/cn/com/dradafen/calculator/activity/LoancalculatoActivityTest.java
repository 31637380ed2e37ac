package cn.com.dradafen.calculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.views.widget.WheelView;

/**
 * The loan calculator, opened as a listing opens it (extra totalPrice, in 万) or as the "mine" tab
 * opens it (no extras). Expected figures are worked by hand from the formulas, with i = rate / 12:
 * equal instalment M = P·i·(1+i)^n / ((1+i)^n − 1), total interest M·n − P; equal principal first
 * month P/n + P·i, monthly decrease P·i/n, total interest P·i·(n+1)/2.
 */
@RunWith(RobolectricTestRunner.class)
public class LoancalculatoActivityTest {

    @Before
    public void setUp() {
        Screens.servers();
    }

    private static Activity fromListing(String totalPrice) throws ClassNotFoundException {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoancalculatoActivity.class).putExtra("totalPrice", totalPrice));
    }

    private static Activity fromMine() throws ClassNotFoundException {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoancalculatoActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps 计算 and returns the result screen. */
    private static Activity calculate(Activity calculator) throws ClassNotFoundException {
        calculator.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        return Screens.next(calculator);
    }

    /** The texts of the result screen, on its equal-principal tab when {@code principal}. */
    private static List<String> results(Activity result, boolean principal) {
        if (principal) {
            result.findViewById(R.id.calculator_result_equlesjinrel).performClick();
        }
        Screens.settle();
        return Screens.texts(result.getWindow().getDecorView());
    }

    /** Picks {@code years} in the term picker that {@code row} opens. */
    private static void pickYears(Activity calculator, int row, int years) {
        calculator.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel1)).setCurrentItem(years - 1);
        picker.findViewById(R.id.tv_enter).performClick();
    }

    /** Opens the screen {@code calculator} started for a result, lets {@code pick} run on it, and hands its result back. */
    private static void chooseIn(Activity calculator, java.util.function.Consumer<Activity> pick) throws ClassNotFoundException {
        Intent started = shadowOf(calculator).getNextStartedActivityForResult().intent;
        Activity chooser = Screens.open(started);
        Screens.settle();
        pick.accept(chooser);
        assertTrue(chooser.isFinishing());
        shadowOf(calculator).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static void clickRow(Activity chooser, int listId, int position) {
        ListView list = chooser.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Price 300万 → down payment 90万, commercial loan 210万 over 360 months at 4.9%. */
    @Test
    public void commercialLoanFromListing() throws Exception {
        Activity calculator = fromListing("300");
        assertEquals("三成(90万)", text(calculator, R.id.loancalculatoActivity_firstSizeTv));
        assertEquals("贷款总额210万", text(calculator, R.id.loancalculatoActivity_loanTotal));

        Activity result = calculate(calculator);
        // M = 2100000·i·(1+i)^360/((1+i)^360−1) = 11145.26; interest 11145.26·360 − 2100000 → 191万
        List<String> instalment = results(result, false);
        assertTrue(instalment.toString(), instalment.containsAll(List.of("90万", "210万", "11145.26元", "191万", "360月")));
        // first month 2100000/360 + 2100000·i = 5833.33 + 8575 = 14408.33; decrease 8575/360 = 23.82;
        // interest 8575·361/2 = 1547787.5 → 154万
        List<String> principal = results(result, true);
        assertTrue(principal.toString(), principal.containsAll(List.of("14408.33元", "23.82元", "154万")));
    }

    /** A commercial loan of 30万 or less (price 40万 → loan 28万) is all commercial, not put in the hidden fund part. */
    @Test
    public void smallCommercialLoan() throws Exception {
        Activity calculator = fromListing("300");
        ((TextView) calculator.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("40");
        assertEquals("贷款总额28万", text(calculator, R.id.loancalculatoActivity_loanTotal));
        assertEquals("28", text(calculator, R.id.loancalculatoActivity_tradeLoanEdt));
        assertEquals("0", text(calculator, R.id.loancalculatoActivity_loadEdt));
    }

    /** The commercial part's own term (here 20 years) drives its interest and first month, not the fund term. */
    @Test
    public void commercialLoanUsesItsOwnTerm() throws Exception {
        Activity calculator = fromListing("300");
        pickYears(calculator, R.id.loancalculatoActivity_tradeLoanrel, 20);
        assertEquals("20年240期", text(calculator, R.id.loancalculatoActivity_tradeLoan));

        Activity result = calculate(calculator);
        // M(240) = 13743.33; interest 13743.33·240 − 2100000 → 119万
        List<String> instalment = results(result, false);
        assertTrue(instalment.toString(), instalment.containsAll(List.of("13743.33元", "119万", "240月")));
        // 2100000/240 + 8575 = 17325.0; 8575/240 = 35.73; 8575·241/2 → 103万
        List<String> principal = results(result, true);
        assertTrue(principal.toString(), principal.containsAll(List.of("17325.0元", "35.73元", "103万")));
    }

    /** Fund loan, then a combined loan of 50万 fund over 20 years and 90万 commercial over 30. */
    @Test
    public void fundAndCombinedLoans() throws Exception {
        Activity calculator = fromMine();
        ((TextView) calculator.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("200");
        assertEquals("贷款总额140万", text(calculator, R.id.loancalculatoActivity_loanTotal));
        // fund only: 1400000 at 3.25% over 360 months → 6092.89
        List<String> fund = results(calculate(calculator), false);
        assertTrue(fund.toString(), fund.contains("6092.89元"));

        calculator.findViewById(R.id.rb_zuhe).performClick();
        ((TextView) calculator.findViewById(R.id.loancalculatoActivity_loadEdt)).setText("50");
        assertEquals("90", text(calculator, R.id.loancalculatoActivity_tradeLoanEdt));
        pickYears(calculator, R.id.loancalculatoActivity_yearrel, 20);
        // scrolled to, the combined form's last row (商贷利率) lies inside the window
        assertTrue(Screens.reached(calculator.findViewById(R.id.loancalculatoActivity_tradeLoanraterel)));

        Activity result = calculate(calculator);
        // both running: M(4.9%, 900000, 360) + M(3.25%, 500000, 240) = 4776.54 + 2835.98 = 7612.52;
        // then 4776.54 alone; interest 7612.52·240 + 4776.54·120 − 1400000 → 100万
        List<String> instalment = results(result, false);
        assertTrue(instalment.toString(), instalment.containsAll(List.of("7612.52元", "4776.54元", "100万", "360月")));
        // the main interest is that of both terms too
        assertEquals("100万", text(result, R.id.calculator_xi_totallixi));
        // first month 900000/360 + 3675 + 500000/240 + 1354.17 = 9612.5; decrease 3675/360 + 1354.17/240 = 15.85;
        // month 241 of the commercial part 2500 + 3675·120/360 = 3725.0, then decreasing by 10.21
        List<String> principal = results(result, true);
        assertTrue(principal.toString(), principal.containsAll(List.of("9612.5元", "15.85元", "3725.0元", "10.21元")));
        // scrolled to, the last of them lies inside the window
        assertTrue(Screens.reached(result.findViewById(R.id.calculator_jin_jindsyj)));

        // with the commercial part emptied, the loan is the fund's 140万 alone: its own 240 months, and no second term
        ((TextView) calculator.findViewById(R.id.loancalculatoActivity_tradeLoanEdt)).setText("");
        Activity fundOnly = calculate(calculator);
        assertTrue(results(fundOnly, false).contains("240月") && fundOnly.findViewById(R.id.calculator_xi_twoterms).getVisibility() == android.view.View.GONE);
    }

    /** Down payment 五成 of 300万 (150万) and the 8折 rate (3.92%) from the server's table. */
    @Test
    public void chosenDownPaymentAndRate() throws Exception {
        Activity calculator = fromListing("300");
        calculator.findViewById(R.id.loancalculatoActivity_relFirst).performClick();
        chooseIn(calculator, firstPay -> {
            // 返回 with the amount emptied asks for one and stays
            ((TextView) firstPay.findViewById(R.id.firstPay_moneyEdt)).setText("");
            Screens.tap(Screens.find(firstPay.getWindow().getDecorView(), "返回"));
            assertTrue("请输入首付".equals(ShadowToast.getTextOfLatestToast()) && !firstPay.isFinishing());
            clickRow(firstPay, R.id.firstPay_lv, 3);
        });
        assertEquals("五成(150万)", text(calculator, R.id.loancalculatoActivity_firstSizeTv));
        assertEquals("贷款总额150万", text(calculator, R.id.loancalculatoActivity_loanTotal));
        // a new total keeps the chosen band
        ((TextView) calculator.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("400");
        assertEquals("五成(200万)", text(calculator, R.id.loancalculatoActivity_firstSizeTv));
        ((TextView) calculator.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("300");

        calculator.findViewById(R.id.loancalculatoActivity_tradeLoanraterel).performClick();
        chooseIn(calculator, rates -> {
            assertTrue(Screens.texts(rates.getWindow().getDecorView()).containsAll(List.of("基准利率", "4.9%", "基准利率8折", "3.92%")));
            clickRow(rates, R.id.commercialLoanRateActivity_lv, 2);
        });
        assertEquals("基准利率8折(3.92%)", text(calculator, R.id.loancalculatoActivity_tradeLoanSizeTv));

        // M(3.92%, 1500000, 360) = 7092.22; interest → 105万
        List<String> instalment = results(calculate(calculator), false);
        assertTrue(instalment.toString(), instalment.containsAll(List.of("150万", "7092.22元", "105万")));
    }

    /** No total price, or a fund part above the loan, is refused with the screen's message. */
    @Test
    public void wrongInputIsRefused() throws Exception {
        Activity calculator = fromMine();
        calculator.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        assertEquals("请输入正确总价", ShadowToast.getTextOfLatestToast());

        ((TextView) calculator.findViewById(R.id.loancalculatoActivity_totalEdt)).setText("200");
        calculator.findViewById(R.id.rb_zuhe).performClick();
        ((TextView) calculator.findViewById(R.id.loancalculatoActivity_loadEdt)).setText("200");
        calculator.findViewById(R.id.loancalculatoActivity_calBtn).performClick();
        assertEquals("请输入正确的公积金贷款数", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(calculator).getNextStartedActivity());
    }
}
