// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls.
// A player of a list of videos, played one after the other, with a close button, a detail text, a
// scale button and the video surface in reach.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.ArrayList;
import java.util.List;

public class ListGSYVideoPlayer extends StandardGSYVideoPlayer {

    private final ImageView mCloseButton;
    private final TextView mDetailView;
    private final ImageView mScalButton;
    private List<GSYVideoModel> mUriList = new ArrayList<>();
    private boolean mNeedShowWifiTip;

    public ListGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public ListGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCloseButton = new ImageView(context);
        mCloseButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp(40), dp(40));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTopContainer.addView(mCloseButton, closeParams);
        mDetailView = new TextView(context);
        mDetailView.setVisibility(GONE);
        RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTopContainer.addView(mDetailView, detailParams);
        mScalButton = new ImageView(context);
        mScalButton.setVisibility(GONE);
        addView(mScalButton, new LayoutParams(dp(40), dp(40), android.view.Gravity.BOTTOM | android.view.Gravity.START));
    }

    /** Sets the list and the video to start from. */
    public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position, Object... objects) {
        mUriList = url == null ? new ArrayList<GSYVideoModel>() : url;
        if (position < 0 || position >= mUriList.size()) {
            return false;
        }
        GSYVideoModel model = mUriList.get(position);
        boolean set = setUp(model.getUrl(), cacheWithPlay, objects);
        if (model.getTitle() != null) {
            mTitleTextView.setText(model.getTitle());
        }
        return set;
    }

    public ImageView getCloseButton() {
        return mCloseButton;
    }

    public TextView getDetailView() {
        return mDetailView;
    }

    public ImageView getScalButton() {
        return mScalButton;
    }

    /** The top bar (a RelativeLayout child). */
    public View getLayoutTop() {
        return mTopContainer;
    }

    /** The area the video is drawn on. */
    public View getSufurce() {
        return mSurface;
    }

    /** A tip is shown before playing over a mobile network. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.mNeedShowWifiTip = needShowWifiTip;
    }

    /** Lays the controls out again (e.g. once the video is prepared). */
    public void reLayout() {
        requestLayout();
    }
}
