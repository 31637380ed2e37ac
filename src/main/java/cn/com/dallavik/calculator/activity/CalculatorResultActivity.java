/*
 * Shows a result screen with two tabs, each a clickable row backed by its own fragment inside the
 * calculator_result_group container. onCreate inflates the layout into the TitleActivity body and
 * recovers any fragments the fragment manager already holds. initViews then wires the rows and
 * shows the xi fragment first. A row click runs highlightTab to recolour the labels and dividers,
 * then showFragment to swap the visible fragment. showFragment hides both fragments in one
 * transaction before showing or adding the chosen one in a second.
 */
package cn.com.dallavik.calculator.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.calculator.fragment.JinCalculatorFragment;
import cn.com.dallavik.calculator.fragment.XiCalculatorFragment;

/**
 * 计算器 计算结果
 */
public class CalculatorResultActivity extends TitleActivity implements View.OnClickListener {
    private TextView xiText,jinText;
    private View xiDivider,jinDivider;
    private RelativeLayout xiRow, jinRow;
    private LinearLayout resultGroup;
    /**
     * Support fragment manager shared by showFragment and hideFragments; it is set in onCreate
     * before initViews, which already needs it.
     */
    private FragmentManager fragmentManager2;
    /**
     * Both fragment fields stay null until a fragment is first added or recovered from the
     * manager, and the null checks in showFragment and hideFragments rely on that.
     */
    private XiCalculatorFragment xiFragment;
    private JinCalculatorFragment jinFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(CalculatorResultActivity.this,R.layout.activity_calculator_result,null);
        addView(view);
        isListedClass("计算结果");
        fragmentManager2 = getSupportFragmentManager();
        // After recreation the manager already holds the fragments added earlier; adopting them
        // here stops showFragment from adding a second copy into the same container.
        for (Fragment fragment : fragmentManager2.getFragments()) {
            if (fragment instanceof XiCalculatorFragment) {
                xiFragment = (XiCalculatorFragment) fragment;
            } else if (fragment instanceof JinCalculatorFragment) {
                jinFragment = (JinCalculatorFragment) fragment;
            }
        }
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {

        xiText = (TextView)findViewById(R.id.calculator_result_equlesXi);
        jinText = (TextView)findViewById(R.id.calculator_result_equlesJin);
        xiDivider = findViewById(R.id.calculator_result_equlesXiView);
        jinDivider = findViewById(R.id.calculator_result_equlesjinview);
        xiRow = (RelativeLayout)findViewById(R.id.calculator_result_equlesrelxi);
        jinRow = (RelativeLayout)findViewById(R.id.calculator_result_equlesjinrel);
        resultGroup = (LinearLayout)findViewById(R.id.calculator_result_group);

        xiRow.setOnClickListener(this);
        jinRow.setOnClickListener(this);

        // Opens on the xi tab; only the fragment is switched here, while the label colours and
        // dividers stay as the layout defines them.
        showFragment(R.id.calculator_result_equlesrelxi);
    }

    @Override
    public void onClick(View v){
        // title_left closes the screen, and every other id is treated as a tab selection.
        // super.onClick still runs afterwards for every id, title_left included.
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            default:
                highlightTab(v.getId());
                showFragment(v.getId());
                break;
        }
        super.onClick(v);
    }

    /**
     * 高亮选项卡
     * @param id 点击选项卡的id
     */
    private void  highlightTab(int id){
        // Both tabs are reset to black with hidden dividers first, so exactly one tab is marked
        // after a known row id and none after any other id.
        xiText.setTextColor(Color.BLACK);
        jinText.setTextColor(Color.BLACK);
        xiDivider.setVisibility(View.GONE);
        jinDivider.setVisibility(View.GONE);

        switch (id){
            case R.id.calculator_result_equlesrelxi:
                xiText.setTextColor(xiText.getResources().getColor(R.color.text_red));
                xiDivider.setVisibility(View.VISIBLE);
                break;
            case R.id.calculator_result_equlesjinrel:
                jinText.setTextColor(jinText.getResources().getColor(R.color.text_red));
                jinDivider.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 表示/隐藏选项卡对应的Fragment
     * @param id 选项卡id
     */
    private void showFragment(int id){
        // Hiding runs in its own committed transaction before this one begins; both commits are
        // queued in that order, so the chosen fragment ends up the only visible one.
        hideFragments();
        FragmentTransaction transaction = fragmentManager2.beginTransaction();
        switch (id){
            case R.id.calculator_result_equlesrelxi:{
                // The first selection creates and adds the fragment; later selections only show
                // the existing instance, so its state is kept.
                if(xiFragment==null){
                    xiFragment = new XiCalculatorFragment();
                    transaction.add(R.id.calculator_result_group, xiFragment);
                }else {
                    transaction.show(xiFragment);
                }
                break;
            }
            case R.id.calculator_result_equlesjinrel:{
                if(jinFragment==null){
                    jinFragment = new JinCalculatorFragment();
                    transaction.add(R.id.calculator_result_group, jinFragment);
                }else {
                    transaction.show(jinFragment);
                }
                break;
            }
        }

        // An id matching neither row still commits an empty transaction, which leaves both
        // fragments hidden.
        transaction.commit();
    }

    /**
     * 隐藏所有选项卡对应的Fragment
     */
    private void hideFragments(){
        FragmentTransaction transaction = fragmentManager2.beginTransaction();
        // Only fragments that already exist are hidden; on the very first call both are null and
        // the transaction commits empty.
        if(xiFragment!=null){
            transaction.hide(xiFragment);
        }
        if(jinFragment != null){
            transaction.hide(jinFragment);
        }
        transaction.commit();
    }

}
