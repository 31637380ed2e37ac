/*
 * Builds a horizontal bar of four category tabs, each a TextView with an icon above its text, with
 * thin dividers between them, and reports selection changes to one listener. init fills the
 * titles, keyword lists and normal and pressed icons. onFinishInflate, which runs when the view is
 * inflated from a layout, then creates the tab views from them. A tab click resets any other
 * highlighted tab and toggles the clicked one through setTextViewSelect, which swaps color, icon
 * and tag and calls the listener. ClearSelected and ReloadSelected act on the first tab whose text
 * color is not gray.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;

import java.util.ArrayList;

public class SearchTabsLayout extends LinearLayout{
    String[] tabTitles;

    /**
     * Each entry is the keyword array passed to onTabSelected for the tab at the same index.
     */
    ArrayList<String[]> subTitles = new ArrayList<>();
    /**
     * Tabs in display order, filled by onFinishInflate; indexOf on this list recovers a tab's
     * index.
     */
    ArrayList<TextView> tabViews = new ArrayList<TextView>();
    Drawable[] selectedIcons;
    Drawable[] normalIcons;
    Drawable dividerDrawable;

    public SearchTabsLayout(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
        init();
    }

    public SearchTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        init();
    }

    private void init(){
        setBackgroundResource(R.color.white);
        setGravity(Gravity.CENTER_VERTICAL);
        // The four titles, subTitles entries and both icon arrays are matched by index, so they
        // must stay the same length and order.
        tabTitles = new String[]{"交通","学校","医疗","生活"};
        subTitles.add(new String[]{"地铁","公交"});
        subTitles.add(new String[]{"小学","初中","高中","大学","学校"});
        subTitles.add(new String[]{"医院","门诊"});
        subTitles.add(new String[]{"便利店","超市","商场"});

        selectedIcons = new Drawable[]{
                getResources().getDrawable(R.drawable.icon_map_traffic_press),
                getResources().getDrawable(R.drawable.icon_map_school_press),
                getResources().getDrawable(R.drawable.icon_map_hospital_press),
                getResources().getDrawable(R.drawable.icon_map_life_press)
        };

        normalIcons = new Drawable[]{
                getResources().getDrawable(R.drawable.icon_map_traffic),
                getResources().getDrawable(R.drawable.icon_map_school),
                getResources().getDrawable(R.drawable.icon_map_hospital),
                getResources().getDrawable(R.drawable.icon_map_life)
        };

        dividerDrawable = getResources().getDrawable(R.drawable.vertical_line);
    }

    @Override
    protected void onFinishInflate() {
        // Each tab after the first is preceded by a 2px divider ImageView. Child indexes therefore
        // do not match tab indexes; tabViews holds the tabs in order.
        for(int i = 0;i < tabTitles.length;i ++){
            TextView tabView = new TextView(getContext());
            // The same Drawable object is used again when this tab is deselected, so its bounds
            // are set on each use.
            Drawable drawableTop = normalIcons[i];
            drawableTop.setBounds(0,0,drawableTop.getMinimumWidth(),drawableTop.getMinimumHeight());
            tabView.setCompoundDrawables(null,drawableTop,null,null);
            tabView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dimen_2_dp));
            tabView.setGravity(Gravity.CENTER_HORIZONTAL);
            tabView.setTextSize(13);
            tabView.setTextColor(getResources().getColor(R.color.text_gray));
            tabView.setText(tabTitles[i]);
            tabView.setOnClickListener(new SearchTabClickListener(tabView,i));
            // Width 0 with weight 1 splits the width left after the 2px dividers equally among the
            // four tabs.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
            addView(tabView,params);
            if(i < tabTitles.length - 1){
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.drawable.vertical_line);
                LayoutParams dividerParams = new LayoutParams(2,LayoutParams.MATCH_PARENT);
                addView(imageView,dividerParams);
            }
            tabViews.add(tabView);
        }
        super.onFinishInflate();
    }

    /**
     * Keeps its own tab and index so a click can pick the right icons and keywords without
     * searching tabViews.
     */
    private class SearchTabClickListener implements OnClickListener{
        TextView tabView;
        int index;
        public SearchTabClickListener(TextView tabView, int index){
            this.tabView = tabView;
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            // This makes the tabs single-select. Deselecting another tab fires onTabDeselected
            // before this tab's onTabSelected.
            for(TextView textView : tabViews){
                if(textView != v){
                    // Text color stands in for selected state here. Any tab not in text_gray
                    // counts as selected and is reset.
                    if(textView.getCurrentTextColor() != getResources().getColor(R.color.text_gray)) {
                        // indexOf gives the tab index, for example 2 for the third tab, even
                        // though that tab is child 4 of the layout.
                        setTextViewSelect(textView,tabViews.indexOf(textView),false);
                    }
                }
            }
            // The tag holds 1 for selected and 0 or null for unselected, so a click toggles this
            // tab.
            if(v.getTag() == null || (int)v.getTag() == 0){
                setTextViewSelect(tabView,index,true);
            }else {
                // A second click on the selected tab lands here, turning it gray and firing
                // onTabDeselected.
                setTextViewSelect(tabView,index,false);
            }
        }
    }

    /**
     * onTabSelected receives the chosen tab's keyword array and pressed icon; onTabDeselected
     * carries no index, so the listener cannot tell which tab was cleared.
     */
    public interface OnSearchTabChangeListener{
        //选择搜索类别后回调，传递搜索关键词，以及选中的图标
        public void onTabSelected(String[] subTitles, Drawable icon);
        public void onTabDeselected();
    }

    /**
     * Only one listener is kept, and a later call replaces it; with null, state still changes but
     * no callbacks fire.
     */
    OnSearchTabChangeListener tabChangeListener;

    public void setOnSearchTabChangeListener(OnSearchTabChangeListener l){
        this.tabChangeListener = l;
    }

    /**
     * index must be the tab's position in tabViews, since it picks both icon arrays and the
     * keyword list. The listener is called on every call, even when the tab already had that
     * state.
     */
    public void setTextViewSelect(TextView textView, int index, boolean select){
        if(select){
            textView.setTextColor(getResources().getColor(R.color.text_red));
            // The icon's bounds must be set because setCompoundDrawables, unlike the
            // intrinsic-bounds variant, draws nothing without them.
            Drawable drawableTop = selectedIcons[index];
            drawableTop.setBounds(0,0,drawableTop.getMinimumWidth(),drawableTop.getMinimumHeight());
            textView.setCompoundDrawables(null, drawableTop, null, null);
            // The click handler reads this tag to decide whether to toggle, while the other loops
            // read the text color.
            textView.setTag(1);
            if(tabChangeListener != null){
                tabChangeListener.onTabSelected(subTitles.get(index),selectedIcons[index]);
            }

        }else{
            textView.setTextColor(getResources().getColor(R.color.text_gray));
            Drawable drawableTop = normalIcons[index];
            drawableTop.setBounds(0,0,drawableTop.getMinimumWidth(),drawableTop.getMinimumHeight());
            textView.setCompoundDrawables(null, drawableTop, null, null);
            textView.setTag(0);
            if(tabChangeListener != null){
                tabChangeListener.onTabDeselected();
            }
        }
    }
    //结束搜索、清除选择
    public void ClearSelected(){
        // Stops at the first highlighted tab, since the click handler keeps at most one tab
        // highlighted.
        for(TextView textView : tabViews){
            if(textView.getCurrentTextColor() != getResources().getColor(R.color.text_gray)) {
                setTextViewSelect(textView,tabViews.indexOf(textView),false);
                break;
            }
        }
    }
    //搜索结束后恢复选择状态
    public void ReloadSelected(){
        // A highlighted tab is selected again, so onTabSelected fires once more with the same
        // keywords and icon.
        for(TextView textView : tabViews){
            if(textView.getCurrentTextColor() != getResources().getColor(R.color.text_gray)) {
                setTextViewSelect(textView,tabViews.indexOf(textView),true);
                break;
            }
        }
    }
}
