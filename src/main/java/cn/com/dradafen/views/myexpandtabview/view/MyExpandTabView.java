/*
 * Runs a filter bar as a fragment: a row of check box tabs, each tied to a FilterFragment that is
 * added hidden to a shared container, plus two sort labels for price and area. Checking a tab
 * shows its fragment and unchecks every other tab. Unchecking the open tab, or calling
 * dismissCurrentTab, hides that fragment together with the container and the transparent backdrop.
 * tabViews and checkBoxes are parallel lists indexed by tab position, and currentIndex names the
 * open tab or is -1. Tabs can also be toggled from outside through TabSelectedEvent posts on
 * EventBus, and getFilterSummary joins the tab summaries and the sort codes into one string.
 */
package cn.com.dradafen.views.myexpandtabview.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.house.bean.ChildBean;
import cn.com.dradafen.utils.event.TabSelectedEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyExpandTabView extends Fragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private LinearLayout itemContainer;
    private FrameLayout fragmentContainer;
    private View transperantBg;

    private MyTextView sortPrice;
    private MyTextView sortArea;

    private FragmentManager fragmentManager;

    /**
     * Parallel to checkBoxes: entry i of each list belongs to the same tab, and both are indexed
     * by the check box tag.
     */
    private ArrayList<FilterFragment> tabViews = new ArrayList<>();
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * Index of the tab whose fragment is shown, or -1 when no tab is open.
     */
    private int currentIndex = -1;
    /**
     * Codes of the chosen price and area sort items, where an empty string means that sort is not
     * in use; setPrice and setArea keep at most one of the two non-empty.
     */
    private String priceCode = "";
    private String areaCode = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_expand_tabview, null, false);
        itemContainer = (LinearLayout) view.findViewById(R.id.item_container);
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
        transperantBg = view.findViewById(R.id.transparent_bg);
        // Registering a listener makes the backdrop clickable, so taps on it are consumed and do
        // not reach the views beneath it.
        transperantBg.setOnClickListener(this);

        // Uses the activity's fragment manager, so the tab fragments are managed by the activity
        // rather than as children of this fragment.
        fragmentManager = getActivity().getSupportFragmentManager();

        sortPrice = (MyTextView) view.findViewById(R.id.sort_price);
        sortArea = (MyTextView) view.findViewById(R.id.sort_area);

        // Pairs with the unregister in onDestroyView, so events arrive only while this view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the sending fragment by identity and checks or unchecks its tab. When the state
     * changes, setItemChecked fires onCheckedChanged, which then shows or dismisses the tab. A
     * fragment that is not in tabViews is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSelectedEvent event){
        for (int i = 0; i < tabViews.size(); i++){
            if (tabViews.get(i) == event.fragment){
                setItemChecked(i, event.checked);
            }
        }
    }

    /**
     * All show and hide steps go into one transaction, so switching tabs plays the pop-in and
     * pop-out animations in a single commit.
     */
    private void showTab(int index){
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        // Set before the loop because unchecking the other tabs fires onCheckedChanged with
        // isChecked false, and those positions must differ from currentIndex so they do not
        // dismiss. For example, with tab 1 open and tab 2 checked, currentIndex becomes 2 and tab
        // 1 is hidden and unchecked; its callback sees 1 != 2 and does nothing more.
        currentIndex = index;
        for (int i = 0; i < tabViews.size(); i++){
            if (i == index){
                fragmentContainer.setVisibility(View.VISIBLE);
                transperantBg.setVisibility(View.VISIBLE);
                ft.show(tabViews.get(i));
            } else {
                if (tabViews.get(i) != null){
                    ft.hide(tabViews.get(i));
                    setItemChecked(i, false);
                }
            }
        }
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost that the change can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * index becomes both the check box tag and the fragment tag, and it is later read back as a
     * list position. It should therefore equal the tab's position in tabViews, for example 0, 1
     * and 2 for three tabs added in order.
     */
    public void addTab(FilterFragment tabView, String tag, int index){
        View view = View.inflate(getActivity(), R.layout.expand_tab_item, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBox.setText(tag);
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setTag(index);
        // Zero width with weight 1 gives every tab an equal share of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        itemContainer.addView(view, layoutParams);
        tabViews.add(tabView);
        checkBoxes.add(checkBox);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container, tabView, index + "");
        // Added hidden, so no tab is open until its check box is checked.
        ft.hide(tabView);
        ft.commitAllowingStateLoss();
    }

    public void clearTabs(){
        // Returns without changing anything once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Each fragment is removed in its own transaction before the lists are cleared, so cleared
        // tabs leave no fragments behind in the container.
        for (Fragment fragment : tabViews){
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        tabViews.clear();
        checkBoxes.clear();
        itemContainer.removeAllViews();
        currentIndex = -1;
        fragmentContainer.setVisibility(View.GONE);
        transperantBg.setVisibility(View.GONE);
    }

    /**
     * Returns the live list itself, so changes made through it also change which fragment each tab
     * index refers to.
     */
    public ArrayList<FilterFragment> getTabViews(){
        return tabViews;
    }


    /**
     * Throws if index is outside checkBoxes; a change of state triggers onCheckedChanged.
     */
    public void setItemChecked(int index, boolean checked){
        checkBoxes.get(index).setChecked(checked);
    }

    /**
     * Does nothing before any tab is added. A tab whose fragment has an empty summary gets the
     * default selector drawable and the text color list; a tab with a summary gets red text and
     * the alternate arrow drawable.
     */
    public void updateTabText(int position,String text){
        if(checkBoxes.size() ==0)return;
        checkBoxes.get(position).setText(text);
        if(TextUtils.isEmpty(tabViews.get(position).getSummary())){
            Drawable drawable = getResources().getDrawable(R.drawable.expand_tab_selector);
            // setCompoundDrawables draws the drawable at its current bounds, so the bounds are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkBoxes.get(position).setTextColor(getResources().getColorStateList(R.color.selector_expand_text));
            checkBoxes.get(position).setCompoundDrawables(null, null, drawable, null);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.expand_tab_selector3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkBoxes.get(position).setTextColor(getResources().getColor(R.color.title_red));
            checkBoxes.get(position).setCompoundDrawables(null, null, drawable, null);
        }

    }


    /**
     * With no tab open, or no tabs at all, only the container and backdrop are hidden and
     * currentIndex is reset.
     */
    public void dismissCurrentTab(){
        if (currentIndex == -1 || tabViews.size() == 0) {
            currentIndex = -1;
            fragmentContainer.setVisibility(View.GONE);
            transperantBg.setVisibility(View.GONE);
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(tabViews.get(currentIndex));
        ft.commitAllowingStateLoss();
        // If the box was checked, unchecking it re-enters this method through onCheckedChanged.
        // That nested call finishes the dismissal and sets currentIndex to -1 before this call
        // continues, and the currentIndex check below then keeps tabViews.get from seeing -1.
        checkBoxes.get(currentIndex).setChecked(false);
        fragmentContainer.setVisibility(View.GONE);
        transperantBg.setVisibility(View.GONE);
        if (currentIndex != -1 && tabViews.get(currentIndex) instanceof ExpandableTab){
            ((ExpandableTab)tabViews.get(currentIndex)).setExpanded(false);
        }
        currentIndex = -1;
    }

    /**
     * True for both INVISIBLE and GONE.
     */
    public boolean isContainerHidden(){
        return !(fragmentContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0) return super.onCreateAnimation(transit, enter, nextAnim);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return super.onCreateAnimation(transit, enter, nextAnim);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The Integer tag set in addTab is unboxed back to the tab position.
        int position = (int)buttonView.getTag();
        // Unchecking a tab that is not open, as showTab does for the other tabs, changes nothing
        // else.
        if (isChecked){
            showTab(position);
        } else if (position == currentIndex) {
            dismissCurrentTab();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transparent_bg:
                break;
        }
    }


    /**
     * An empty code clears only the price sort. A non-empty code while an area code is set resets
     * the area sort, so only one sort stays active.
     */
    public void setPrice(ChildBean bean){
        priceCode = bean.getCode();
        sortPrice.setText(bean.getName());
        if(!TextUtils.isEmpty(priceCode)&&!TextUtils.isEmpty(areaCode)){
            resetArea();
        }
    }
    public void setArea(ChildBean bean){
        areaCode = bean.getCode();
        sortArea.setText(bean.getName());
        if(!TextUtils.isEmpty(areaCode)&&!TextUtils.isEmpty(priceCode)){
            // The reset label that the price sort gets depends on whether the current price code
            // contains k2.
            if(priceCode.contains("k2")){
                resetPrice("总价排序");
            }else {
                resetPrice("租金排序");
            }
        }
    }

    public void resetPrice(String text){
        sortPrice.setText(text);
        // clear also returns the label's arrow and status to unsorted.
        sortPrice.clear();
        priceCode="";
    }
    public void resetArea(){
        sortArea.setText("面积排序");
        sortArea.clear();
        areaCode="";
    }

    /**
     * Joins the non-empty tab summaries with "-" and then appends the price and area codes. A
     * summary is skipped only when it equals the whole string built so far: summaries A, A, B give
     * A-B, but A, B, A give A-B-A. A price code p then makes A-B-p.
     */
    public String getFilterSummary(){
        StringBuilder stringBuilder = new StringBuilder();

        for(int i=0;i<tabViews.size();i++){
            FilterFragment filterFragment = tabViews.get(i);
            if(!TextUtils.isEmpty(filterFragment.getSummary())&&!filterFragment.getSummary().equals(stringBuilder.toString())){
                if(!TextUtils.isEmpty(stringBuilder)){
                    stringBuilder.append("-");
                }
                stringBuilder.append(filterFragment.getSummary());
            }
        }

        if(!TextUtils.isEmpty(priceCode)){
            if(!TextUtils.isEmpty(stringBuilder)){
                stringBuilder.append("-");
            }
            stringBuilder.append(priceCode);
        }
        if(!TextUtils.isEmpty(areaCode)){
            if(!TextUtils.isEmpty(stringBuilder)){
                stringBuilder.append("-");
            }
            stringBuilder.append(areaCode);
        }


        return stringBuilder.toString();
    }

}
