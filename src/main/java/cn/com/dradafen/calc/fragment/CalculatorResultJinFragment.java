/*
 * Shows equal-principal loan results by reading each figure as a string from the host activity's
 * intent extras and appending its unit. A figure missing from the extras shows as "0". The month
 * count and the two-term check come from CalculatorResultXiFragment's static helpers, so both
 * result tabs read the loan's shape the same way. The extra block for two different terms appears
 * only when that check passes.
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
 * 等额本金结果：读取 CalculatorResultActivity 的参数（LoancalculatoActivity 计算所得）并展示。
 */
public class CalculatorResultJinFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator_result_jin, container, false);
        // The host activity's intent is read, not the fragment's arguments, so the calculator's
        // values must be put on that intent.
        Bundle b = getActivity().getIntent().getExtras();
        // getExtras gives null when the intent carries no extras; an empty bundle instead makes
        // every getString below fall back to its "0" default.
        if (b == null) {
            b = new Bundle();
        }
        ((TextView) view.findViewById(R.id.calculator_jin_firstpay)).setText(b.getString("firstPay", "0") + "万");
        ((TextView) view.findViewById(R.id.calculator_jin_loannum)).setText(b.getString("loanNum", "0") + "万");
        ((TextView) view.findViewById(R.id.calculator_jin_firsthuan)).setText(b.getString("firstHuan", "0") + "元");
        ((TextView) view.findViewById(R.id.calculator_jin_onemonth)).setText(b.getString("oneMonth", "0") + "元");
        ((TextView) view.findViewById(R.id.calculator_jin_totallixi)).setText(b.getString("totallixijin", "0") + "万");
        ((TextView) view.findViewById(R.id.calculator_jin_months)).setText(CalculatorResultXiFragment.monthsText(b) + "月");
        View twoTermsLayout = view.findViewById(R.id.calculator_jin_twoterms);
        // 组合贷款且两种贷款期限不同：两笔同时还款时的首月与递减额，较短的一笔还清后的月供与递减额
        if (CalculatorResultXiFragment.twoTerms(b)) {
            twoTermsLayout.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.calculator_jin_jinggsyg)).setText(b.getString("jinggsyg", "0") + "元");
            ((TextView) view.findViewById(R.id.calculator_jin_jinggsyj)).setText(b.getString("jinggsyj", "0") + "元");
            ((TextView) view.findViewById(R.id.calculator_jin_jindsyyg)).setText(b.getString("jindsyyg", "0") + "元");
            ((TextView) view.findViewById(R.id.calculator_jin_jindsyj)).setText(b.getString("jindsyj", "0") + "元");
        } else {
            // GONE rather than INVISIBLE, so the hidden block takes no space in the layout.
            twoTermsLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
