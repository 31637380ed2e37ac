// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls.
// The standard player view: a GSYVideoPlayer with a cover image (shown until the video plays) and a
// talk button.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private final FrameLayout mThumbImageViewLayout;
    private final TextView mTalkView;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * This stub builds the cover holder and the talk text in code, while the library inflates the
     * player's views from a layout resource.
     */
    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTalkView = new TextView(context);
        mTalkView.setVisibility(GONE);
        addView(mTalkView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /** The cover shown before the video plays. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        mThumbImageViewLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearThumbImageView() {
        mThumbImageViewLayout.removeAllViews();
    }

    public View getTalkView() {
        return mTalkView;
    }

    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(mCurrentState == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
        }
    }
}
