/*
 * Shows equal-installment loan results from the host activity's intent extras, and holds the two
 * helpers both result fragments use to read the loan's shape. checkedPosition picks the loan kind:
 * 1 is the fund loan with term item1, 2 the business loan with term item2, and any other value is
 * read as mixed. An amount of "0" in gongjijinEdt or shangyeEdt counts as no loan of that kind, in
 * both the month count and the two-term check.
 */
package cn.com.dradafen.calc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.dradafen.R;

/**
 * 等额本息结果：读取 CalculatorResultActivity 的参数（LoancalculatoActivity 计算所得）并展示。
 */
public class CalculatorResultXiFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator_result_xi, container, false);
        Bundle b = getActivity().getIntent().getExtras();
        if (b == null) {
            b = new Bundle();
        }
        ((TextView) view.findViewById(R.id.calculator_xi_firstpay)).setText(b.getString("firstPay", "0") + "万");
        ((TextView) view.findViewById(R.id.calculator_xi_loannum)).setText(b.getString("loanNum", "0") + "万");
        ((TextView) view.findViewById(R.id.calculator_xi_monthhuan)).setText(b.getString("monthHuan", "0") + "元");
        ((TextView) view.findViewById(R.id.calculator_xi_totallixi)).setText(b.getString("totalLixi", "0") + "万");
        ((TextView) view.findViewById(R.id.calculator_xi_months)).setText(monthsText(b) + "月");
        View twoTermsLayout = view.findViewById(R.id.calculator_xi_twoterms);
        // 组合贷款且两种贷款期限不同：先同时还两笔，较短的一笔还清后只还较长的一笔
        if (twoTerms(b)) {
            twoTermsLayout.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.calculator_xi_ggmoney)).setText(b.getString("gg_money", "0") + "元");
            ((TextView) view.findViewById(R.id.calculator_xi_bggmoney)).setText(b.getString("bgg_money", "0") + "元");
            ((TextView) view.findViewById(R.id.calculator_xi_ggbtzlx)).setText(b.getString("gg_btzlx", "0") + "万");
        } else {
            twoTermsLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /** 组合贷款两笔都不为 0 且期限不同 */
    static boolean twoTerms(Bundle b) {
        // Example: checkedPosition 3, gongjijinEdt "20", shangyeEdt "50", item1 "240", item2 "360"
        // gives true; with item2 "240" the terms match and it gives false. A missing amount reads
        // as null, which is not "0", so it counts as present.
        return b.getInt("checkedPosition") == 3 && !"0".equals(b.getString("gongjijinEdt")) && !"0".equals(b.getString("shangyeEdt"))
                && !b.getString("item1", "").equals(b.getString("item2", ""));
    }

    /** 还款月数：公积金贷款用 item1，商业贷款用 item2，组合贷款取较长者（为 0 的一笔没有期限） */
    static String monthsText(Bundle b) {
        // The term string must be a whole number, or parseInt throws and the view is not built; a
        // zero amount skips the parse entirely.
        int fundMonths = "0".equals(b.getString("gongjijinEdt")) ? 0 : Integer.parseInt(b.getString("item1", "0"));
        int businessMonths = "0".equals(b.getString("shangyeEdt")) ? 0 : Integer.parseInt(b.getString("item2", "0"));
        // A missing checkedPosition reads as 0 and so takes the default branch.
        switch (b.getInt("checkedPosition")) {
            case 1:
                return fundMonths + "";
            case 2:
                return businessMonths + "";
            default:
                // Example: a mixed loan with item1 "240" and a "0" business amount gives max(240,
                // 0) = "240".
                return Math.max(fundMonths, businessMonths) + "";
        }
    }
}
