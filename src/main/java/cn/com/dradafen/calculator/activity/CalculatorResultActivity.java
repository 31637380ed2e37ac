/*
 * Shows a calculation result screen with two tabs, each backed by its own fragment placed in the
 * calculator_result_group container. onCreate inflates the layout into the title frame and looks
 * up any fragments the FragmentManager kept under the tags "xi" and "jin". initView then wires the
 * two tab layouts as click targets and shows the "xi" fragment. A tab click recolours the tabs and
 * swaps fragments, keyed by the clicked layout's id, while the left title button closes the
 * screen.
 */
package cn.com.dradafen.calculator.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.calc.fragment.CalculatorResultJinFragment;
import cn.com.dradafen.calc.fragment.CalculatorResultXiFragment;

public class CalculatorResultActivity extends TitleActivity implements View.OnClickListener {
    private TextView xiText;
    private TextView jinText;
    private View xiIndicator;
    private View jinIndicator;
    private RelativeLayout xiLayout;
    private RelativeLayout jinLayout;
    private LinearLayout groupLayout;
    private CalculatorResultXiFragment xiFragment;
    private CalculatorResultJinFragment jinFragment;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_calculator_result,null));
        setTitleText("计算结果");
        fragmentManager = getSupportFragmentManager();
        // Reusing fragments found by tag after the activity is recreated keeps showFragment from
        // adding a second copy to the container; on a fresh start both lookups give null.
        xiFragment = (CalculatorResultXiFragment) fragmentManager.findFragmentByTag("xi");
        jinFragment = (CalculatorResultJinFragment) fragmentManager.findFragmentByTag("jin");
        initView();
    }
    /** 隐藏已添加的Fragment */
    private void hideFragments(){
        // Hiding runs in its own committed transaction, before showFragment builds the one that
        // adds or shows; a null field is skipped because a fragment exists only once its tab has
        // been shown.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(xiFragment!=null)
        transaction.hide(xiFragment);
        if(jinFragment!=null)
            transaction.hide(jinFragment);
        transaction.commit();
    }
    /** 显示对应的Fragment */
    private void showFragment(@IdRes int index){
        hideFragments();
        FragmentTransaction transition = fragmentManager.beginTransaction();
        // An id matching neither tab leaves both fragments hidden. The first visit to a tab
        // creates its fragment and adds it under its tag, and later visits only show the existing
        // instance.
        switch (index){
            case R.id.calculator_result_equlesrelxi:
                if (xiFragment==null){
                    xiFragment = new CalculatorResultXiFragment();
                    transition.add(R.id.calculator_result_group,xiFragment,"xi");
                }else {
                    transition.show(xiFragment);
                }
                break;
            case R.id.calculator_result_equlesjinrel:
                if (jinFragment==null){
                    jinFragment = new CalculatorResultJinFragment();
                    transition.add(R.id.calculator_result_group,jinFragment,"jin");
                }else {
                    transition.show(jinFragment);
                }
                break;
        }
        transition.commit();
    }

    /** 更新颜色 */
    private void updateTabColors(@IdRes int index){
        // Both tabs are reset to black with hidden indicators first, so exactly one tab ends up
        // red with a visible indicator, or none for an unknown id.
        xiText.setTextColor(Color.BLACK);
        jinText.setTextColor(Color.BLACK);
        xiIndicator.setVisibility(View.GONE);
        jinIndicator.setVisibility(View.GONE);
        switch (index){
            case R.id.calculator_result_equlesrelxi:
                xiText.setTextColor(xiText.getResources().getColor(R.color.text_red));
                xiIndicator.setVisibility(View.VISIBLE);
                break;
            case R.id.calculator_result_equlesjinrel:
                jinText.setTextColor(jinText.getResources().getColor(R.color.text_red));
                jinIndicator.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void initView() {
        xiText = (TextView) findViewById(R.id.calculator_result_equlesXi);
        jinText = (TextView) findViewById(R.id.calculator_result_equlesJin);
        xiIndicator = findViewById(R.id.calculator_result_equlesXiView);
        jinIndicator = findViewById(R.id.calculator_result_equlesjinview);
        xiLayout = (RelativeLayout) findViewById(R.id.calculator_result_equlesrelxi);
        jinLayout = (RelativeLayout) findViewById(R.id.calculator_result_equlesjinrel);
        groupLayout = (LinearLayout) findViewById(R.id.calculator_result_group);
        xiLayout.setOnClickListener(this);
        jinLayout.setOnClickListener(this);
        // Only the fragment is switched here; the tab colours stay as the layout defines them
        // until the first click.
        showFragment(R.id.calculator_result_equlesrelxi);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view's id goes to both tab methods, which act only on the two tab
        // layout ids.
        if (v.getId()!= R.id.title_left){
            updateTabColors(v.getId());
            showFragment(v.getId());
        }else {
            finish();
        }
        super.onClick(v);
    }
}
