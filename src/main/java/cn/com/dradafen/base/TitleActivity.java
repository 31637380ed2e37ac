/*
 * Activity with a shared title bar layout: subclasses put their content into the container through
 * setContentLayout or addView and use the helpers to set the title and the right-hand text or icon
 * and to show or hide the loading and empty views. onCreate sets the layout and binds every view,
 * so the helpers work only after super.onCreate has run.
 */
package cn.com.dradafen.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.R;
import cn.com.dradafen.utils.DialogHelper;

public class TitleActivity extends BasicActivity implements View.OnClickListener {

    public ViewGroup container;
    public TextView titleText, titleRight, titleLeft, noDataText;
    public ImageView titleRightIcon, titleLine;
    public CheckBox titleCheckBox;
    public View headerView, loadingView;
    public DialogHelper dialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        dialogHelper = new DialogHelper(getSupportFragmentManager(), this);
        initViews();
    }

    private void initViews() {
        headerView = findViewById(R.id.header);
        titleLeft = (TextView) findViewById(R.id.title_left);
        titleRightIcon = (ImageView) findViewById(R.id.title_right1);
        titleLine = (ImageView) findViewById(R.id.title_line);
        titleRight = (TextView) findViewById(R.id.title_right);
        titleCheckBox = (CheckBox) findViewById(R.id.title_checkbox);
        titleText = (TextView) findViewById(R.id.title_textview);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        // The right text stays hidden until setRightText shows it.
        titleRight.setVisibility(View.GONE);
        // The left title view acts as a back button and closes the activity.
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // By default the right text routes to onClick below, which does nothing; setRightText with
        // a listener replaces this.
        titleRight.setOnClickListener(this);
        container = (ViewGroup) findViewById(R.id.container);
        loadingView = findViewById(R.id.loading);
    }

    public void setContentLayout(int layout) {
        addView(View.inflate(this, layout, null));
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // Hides the inline loading view and also dismisses the loading indicator shown through the
        // superclass.
        dismissLoading();
    }

    public void hideNoData() {
        noDataText.setVisibility(View.GONE);
    }

    public void hideHeader() {
        headerView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setRightText(String text, View.OnClickListener onClickListener) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(text);
        // A null listener keeps whatever click handler was set before.
        if (onClickListener != null) {
            titleRight.setOnClickListener(onClickListener);
        }
    }

    public void setRightEnabled(boolean enabled) {
        titleRightIcon.setEnabled(enabled);
        titleRight.setEnabled(enabled);
    }

    public void setRightIcon(int resId, View.OnClickListener onClickListener) {
        titleRightIcon.setVisibility(View.VISIBLE);
        // Icon and text share the right slot: showing the icon hides the text.
        titleRight.setVisibility(View.GONE);
        titleRightIcon.setImageResource(resId);
        if (onClickListener != null) {
            titleRightIcon.setOnClickListener(onClickListener);
        }
    }

    public void setLeftVisibility(int visibility) {
        titleLeft.setVisibility(visibility);
    }

    public void showNoData(String msg) {
        // An empty message keeps the previous text and only makes the view visible.
        if (!TextUtils.isEmpty(msg)) {
            noDataText.setText(msg);
        }
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

    }

    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复进程被回收后丢失的城市（静态字段）
     */
    public void restoreAppState(Bundle savedInstanceState) {
        // A null bundle leaves the static city fields unchanged; a bundle without these keys sets
        // them to null.
        if (savedInstanceState != null) {
            MyApplication.cityName = savedInstanceState.getString("cityName");
            MyApplication.cityCode = savedInstanceState.getString("cityCode");
        }
    }

    public void addView(View view) {
        // Each added view fills the container.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
