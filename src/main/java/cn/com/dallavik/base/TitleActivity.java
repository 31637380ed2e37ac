/*
 * Base for screens with a title bar. onCreate runs BasicActivity's setup, restores the city and
 * option globals from a saved state, inflates the shared activity_title layout and binds its
 * header views. Subclasses then put their content into container through addView and adjust the
 * bar with the title and right-button setters. The left button finishes the activity.
 * onSaveInstanceState writes the same four MyApplication values that restoreAppState reads back.
 */
package cn.com.dallavik.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dallavik.MyApplication;
import cn.com.dallavik.R;
import cn.com.dallavik.house.bean.OptionListBean;

/**
 * 有标题的Activity(所有需要TitleBar的页面请务必继承此类)
 *
 */
public class TitleActivity extends BasicActivity implements View.OnClickListener {
    public LinearLayout container;
    public View loadingView, headerView;
    public ImageView rightImageButton;
    public ImageView leftButton;
    public TextView rightTextButton;
    public TextView titleView;
    public CheckBox titleCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the globals before the layout is inflated, so they are in place before the
        // views and any subclass setup use them.
        restoreAppState(savedInstanceState);

        setContentView(R.layout.activity_title);
        // Must follow setContentView, because the lookups in initViews need the inflated layout.
        initViews();
    }

    /**
     * A null bundle means a fresh start, so the globals are left unchanged. The keys must match
     * onSaveInstanceState: blockName is kept under "cityName", and a missing "pubhouse" restores
     * 0.
     */
    public void restoreAppState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            MyApplication.blockName = savedInstanceState.getString("cityName");
            MyApplication.cityCode = savedInstanceState.getString("cityCode");
            MyApplication.optionList = (OptionListBean) savedInstanceState.getSerializable("optionListBean");
            MyApplication.pendingIndex = savedInstanceState.getInt("pubhouse", 0);
        }
    }

    private void initViews() {
        headerView = findViewById(R.id.header);
        leftButton = (ImageView) findViewById(R.id.title_left);
        rightImageButton = (ImageView)findViewById(R.id.title_right1);
        rightTextButton = (TextView)findViewById(R.id.title_right);
        titleCheckBox = (CheckBox)findViewById(R.id.title_checkbox);
        titleView = (TextView)findViewById(R.id.title_textview);
        // The text button starts hidden and appears only through setRightText. The image button
        // gets a click listener only from setRightImage.
        rightTextButton.setVisibility(View.GONE);
        // Both clicks go to onClick, which acts only on the left button.
        leftButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        loadingView=findViewById(R.id.loading);
    }

    public void addView(View v) {
        // Each added view is given the container's full width and height.
        container.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    @Override
    protected void onStart() {
        // Resets the header background to full opacity, 255 out of 255, on every start.
        headerView.getBackground().setAlpha(255);
        super.onStart();
    }
    
    /**
     * Shows the inline loading view from the layout, which is separate from BasicActivity's
     * progress dialog.
     */
    public void showLoading2() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * With a null listener the activity itself stays the listener, and its onClick ignores this
     * button. The image button is left as it is.
     */
    public void setRightText(String text, View.OnClickListener l) {
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText(text);
        if (l != null) {
            rightTextButton.setOnClickListener(l);
        }
    }
    /**
     * Hides the text button so that only the image shows; setRightText does not hide the image in
     * return.
     */
    public void setRightImage(int resId, View.OnClickListener l) {
    	rightImageButton.setVisibility(View.VISIBLE);
    	rightTextButton.setVisibility(View.GONE);
    	rightImageButton.setImageResource(resId);
    	if (l != null) {
    		rightImageButton.setOnClickListener(l);
    	}
    }

    public void setRightEnabled(boolean enabled) {
        rightImageButton.setEnabled(enabled);
        rightTextButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the globals after the framework state, under the keys that restoreAppState reads;
        // optionList is stored as a Serializable.
        super.onSaveInstanceState(outState);
        outState.putString("cityName", MyApplication.blockName);
        outState.putString("cityCode", MyApplication.cityCode);
        outState.putSerializable("optionListBean", MyApplication.optionList);
        outState.putInt("pubhouse", MyApplication.pendingIndex);
    }

}
