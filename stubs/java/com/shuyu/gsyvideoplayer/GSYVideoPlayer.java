// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls.
// A player view that takes a URL and reports its states (preparing, playing, paused, normal) to
// its callback. Plain: nothing is decoded, so a started video is "prepared" at once with position
// and duration 0. Its controls: a top bar with back button and title, a start button in the
// middle, a full-screen button at the bottom right.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected String mUrl;
    protected Object[] mObjects = new Object[0];
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mRotateViewAuto = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget = true;
    private int mPlayPosition = -22;
    private String mPlayTag = "";

    protected final View mSurface;
    protected final RelativeLayout mTopContainer;
    protected final ImageView mBackButton;
    protected final TextView mTitleTextView;
    protected final ImageView mStartButton;
    protected final ImageView mFullscreenButton;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Builds its controls in code, unlike the library, which inflates them from a layout resource
     * that also holds a seek bar, time labels and a loading view.
     */
    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurface = new View(context);
        addView(mSurface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTopContainer = new RelativeLayout(context);
        mBackButton = new ImageView(context);
        mBackButton.setId(View.generateViewId());
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mTopContainer.addView(mBackButton, new RelativeLayout.LayoutParams(dp(40), dp(40)));
        mTitleTextView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, mBackButton.getId());
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mTopContainer.addView(mTitleTextView, titleParams);
        // the top bar sits in a RelativeLayout layer, so its layout params are RelativeLayout's
        RelativeLayout topLayer = new RelativeLayout(context);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLayer.addView(mTopContainer, topParams);
        addView(topLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.END));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sets the video; false when the same URL is already set and playing. */
    public boolean setUp(String url, boolean cacheWithPlay, Object... objects) {
        // The cacheWithPlay argument is ignored here; when it is true, the library plays the URL
        // through its local caching proxy.
        if (mCurrentState == CURRENT_STATE_PLAYING && url != null && url.equals(mUrl)) {
            return false;
        }
        mUrl = url;
        mObjects = objects == null ? new Object[0] : objects;
        mCurrentState = CURRENT_STATE_NORMAL;
        if (objects != null && objects.length > 0 && objects[0] instanceof String) {
            mTitleTextView.setText((String) objects[0]);
        }
        updateStartImage();
        return true;
    }

    /** Starts the video: any other video stops, this one is prepared and plays. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            mCurrentState = CURRENT_STATE_ERROR;
            updateStartImage();
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onPlayError(mUrl, mObjects);
            }
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYVideoPlayer previous = manager.getCurrentPlayer();
        if (previous != null && previous != this) {
            previous.release();
        }
        mCurrentState = CURRENT_STATE_PREPAREING;
        manager.setCurrentPlayer(this);
        updateStartImage();
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING) {
                    return;
                }
                mCurrentState = CURRENT_STATE_PLAYING;
                updateStartImage();
                if (mStandardVideoAllCallBack != null) {
                    mStandardVideoAllCallBack.onPrepared(mUrl, mObjects);
                }
            }
        });
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickStartIcon(mUrl, mObjects);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mStandardVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mStandardVideoAllCallBack.onClickStopFullscreen(mUrl, mObjects);
                } else {
                    mStandardVideoAllCallBack.onClickStop(mUrl, mObjects);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mStandardVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mStandardVideoAllCallBack.onClickResumeFullscreen(mUrl, mObjects);
                } else {
                    mStandardVideoAllCallBack.onClickResume(mUrl, mObjects);
                }
            }
        }
    }

    protected void updateStartImage() {
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Stops this video and frees it. */
    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
        updateStartImage();
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getCurrentPlayer() == this) {
            manager.setCurrentPlayer(null);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            updateStartImage();
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            updateStartImage();
        }
    }

    /** Stops whatever video plays. */
    public static void releaseAllVideos() {
        GSYVideoPlayer player = GSYVideoManager.instance().getCurrentPlayer();
        if (player != null) {
            player.release();
        }
    }

    /** Leaves full screen if the current video is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer player = GSYVideoManager.instance().getCurrentPlayer();
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.clearFullscreenLayout();
            return true;
        }
        return false;
    }

    /** Shows the video full screen (the player stays in its layout here; its state says so). */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar arguments are ignored here; the library uses them to hide
        // those bars while the video is full screen.
        if (mIfCurrentIsFullscreen) {
            return;
        }
        mIfCurrentIsFullscreen = true;
        if (mLockLand && context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onEnterFullscreen(mUrl, mObjects);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Leaves full screen. */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onQuitFullscreen(mUrl, mObjects);
        }
    }

    public int getCurrentPositionWhenPlaying() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        this.mStandardVideoAllCallBack = standardVideoAllCallBack;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setPlayTag(String playTag) {
        this.mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    /** The video's position in a list (e.g. the row), kept by the manager while it plays. */
    public void setPlayPosition(int playPosition) {
        this.mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        // Only stored and never read here; in the library it lets full screen turn with the
        // device's rotation.
        this.mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        // Only stored and never read here; the library animates the switch into and out of full
        // screen when it is true.
        this.mShowFullAnimation = showFullAnimation;
    }

    /** Full screen is always landscape. */
    public void setLockLand(boolean lockLand) {
        this.mLockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        // Only stored and never read here; in the library it shows a lock button while the video
        // is full screen.
        this.mNeedLockFull = needLockFull;
    }

    /** Touch gestures (seek, volume, light) on the video are on. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        // Only stored; this stub handles no touch gestures at all, whatever the value.
        this.mIsTouchWiget = isTouchWiget;
    }
}
