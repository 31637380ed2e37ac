/*
 * Drives one ListGSYVideoPlayer on a screen: starting a video, wiring its buttons and callbacks,
 * switching full screen on rotation, warning on mobile data and ending playback. The player's
 * visibility serves as the shared playing flag. Both play methods first release any visible
 * session and then show the player, and releasePlayer reports and releases only while it is
 * visible. The live ID, type and playStartTime (reset on each onPrepared) feed the statistics
 * report sent at release. playDetailVideo calls dragView without a null check, so it needs the
 * four-argument constructor.
 */
package cn.com.dradafen.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.HouseBean;

import com.ralsanex.library.utils.AppUtils;
import com.ralsanex.library.utils.DensityUtils;
import com.shuyu.gsyvideoplayer.DragView;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.SampleListener;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayHelper {

    private Activity activity;
    private DragView dragView;
    private ListGSYVideoPlayer player;
    private OrientationUtils orientationUtils;

    private String liveId;
    private String liveType;
    /**
     * Millisecond timestamp of the last onPrepared, or the value given to setPlayStartTime; it is
     * sent as the view time on release.
     */
    private long playStartTime = 0;
    /**
     * Time of the previous tap on the video surface, used for double-tap detection.
     */
    private long lastClickTime = 0;

    public VideoPlayHelper(Activity activity, OrientationUtils orientationUtils, ListGSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        this.orientationUtils = orientationUtils;
    }

    public VideoPlayHelper(Activity activity, DragView dragView, OrientationUtils orientationUtils, ListGSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        this.dragView = dragView;
        this.orientationUtils = orientationUtils;
    }

    /**
     * Closes the drag view when there is one. Only while the player is visible, it hides the
     * player and reports the duration and position in whole seconds (125000 ms becomes 125). It
     * then releases all players and the preview player. Hiding first means later calls from close,
     * completion or the dialog send no second report.
     */
    public void releasePlayer() {
        if (dragView != null) dragView.close();
        if (player.getVisibility() == View.VISIBLE) {
            player.setVisibility(View.GONE);
            VideoStatReporter.reportVideoStat(activity, liveId, liveType, player.getDuration() / 1000,
                    player.getCurrentPositionWhenPlaying() / 1000, playStartTime);
            GSYVideoPlayer.releaseAllVideos();
            GSYPreViewManager.instance().releaseMediaPlayer();
            if (orientationUtils != null) {
                orientationUtils.setEnable(false);
                orientationUtils.releaseListener();
            }
        }
    }

    /**
     * Acts only while the player is shown on a connected network whose type string is not exactly
     * "WIFI". It pauses playback if running and shows a dialog: confirm resumes and cancel
     * releases the player. The activity must be a BasicActivity, since it is cast to reach
     * fragmentHelper.
     */
    public void checkMobileDataPlay() {
        if (player.getVisibility() == View.VISIBLE) {
            if (AppUtils2.NetworkChecker.isNetworkAvailable(activity) && !AppUtils.getNetworkType(activity).equals("WIFI")) {
                if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
                    GSYVideoManager.instance().getMediaPlayer().pause();
                ((BasicActivity) activity).fragmentHelper.showTwoButtons("您当前正在使用手机流量\r建议在wifi环境播放",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GSYVideoManager.instance().getMediaPlayer().start();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                releasePlayer();
                            }
                        }, "确定", "取消");
            }
        }
    }

    /**
     * Acts only when the window has focus and the activity is not being destroyed. Landscape
     * enters full screen if not already there. Any other orientation leaves full screen if in it
     * and turns off orientation tracking.
     */
    public void onConfigurationChanged(Configuration newConfig, boolean onWindowFocusChanged, boolean onDestroy) {
        if (onWindowFocusChanged && !onDestroy) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!player.isIfCurrentIsFullscreen()) {
                    player.startWindowFullscreen(activity, true, true);
                }
            } else {
                if (player.isIfCurrentIsFullscreen()) {
                    GSYVideoPlayer.backFromWindowFull(activity);
                }
                if (orientationUtils != null)
                    orientationUtils.setEnable(false);
            }
        }
    }

    /**
     * These setters return this so they can be chained, and their values are read only when
     * releasePlayer sends the report.
     */
    public VideoPlayHelper setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
        return this;
    }

    public VideoPlayHelper setLiveId(String liveId) {
        this.liveId = liveId;
        return this;
    }

    public VideoPlayHelper setLiveType(String liveType) {
        this.liveType = liveType;
        return this;
    }

    public void playVideo(String videoPath, String title, OnPreparedListener onPreparedListener) {
        playVideoWithCallbacks(videoPath, title, onPreparedListener, null);
    }
    /**
     * Restarts from scratch: a visible session is released first, which sends its report, then the
     * player is shown and set up with a one-item list at index 0.
     */
    public void playVideoWithCallbacks(final String videoPath, String title, final OnPreparedListener onPreparedListener, final OnCloseListener onCloseListener) {
        if (player.getVisibility() == View.VISIBLE) {
            releasePlayer();
        }
        player.setVisibility(View.VISIBLE);

        List<GSYVideoModel> models = new ArrayList<>();
        models.add(new GSYVideoModel(videoPath, title));
        player.setUp(models, true, 0, "");

        // rearrange title bar layout
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutTop().getLayoutParams();
        // The top bar gets a 15 dp margin converted to pixels, and the title is hidden in favour
        // of the back and close buttons.
        params.topMargin = DensityUtils.dp2px(activity, 15);
        player.getLayoutTop().setLayoutParams(params);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.VISIBLE);
        player.getCloseButton().setVisibility(View.VISIBLE);
        player.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                if (onCloseListener != null) onCloseListener.onClose();
            }
        });
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole activity, whereas close only releases the player and
                // then notifies onCloseListener.
                activity.finish();
            }
        });

        player.startPlayLogic();
        // Touch gestures are on here; auto-rotation, landscape lock, full-screen animation and
        // full-screen lock are off.
        player.setIsTouchWiget(true);
        player.setRotateViewAuto(false);
        player.setLockLand(false);
        player.setShowFullAnimation(false);
        player.setNeedLockFull(false);

        // Full screen hides the close button and onQuitFullscreen shows it again; this button uses
        // orientationUtils without a null check, so it must be non-null.
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                player.startWindowFullscreen(activity, true, true);
                player.getCloseButton().setVisibility(View.GONE);
            }
        });
        player.getSufurce().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双击进入全屏
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    orientationUtils.resolveByClick();
                    player.startWindowFullscreen(activity, true, true);
                }
                // Updated on every tap, so each tap is measured against the one before. Example:
                // taps at 0, 250 and 500 ms give two double taps.
                lastClickTime = System.currentTimeMillis();
            }
        });

        // onPrepared calls the caller's listener and then marks the start time; completion
        // releases the player and so sends the report.
        player.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                if (onPreparedListener != null) onPreparedListener.onPrepared();
                playStartTime = System.currentTimeMillis();
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null)
                    orientationUtils.backToProtVideo();
                player.getCloseButton().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                releasePlayer();
            }
        });

        // Runs at every start, so on mobile data the dialog appears each time a video is played.
        checkMobileDataPlay();
    }

    /**
     * Plays the house's live video in the drag view, titled with the community name, after
     * releasing any visible session. The drag view is shown at screen height minus the list's
     * measured height plus the header's, so both must already be measured. Example: a 1920 px
     * screen, a 1500 px list and a 300 px header give 720.
     */
    public void playDetailVideo(ListView listView, View headerView, final HouseBean houseBean, final OnPreparedListener onPreparedListener) {
        if (player.getVisibility() == View.VISIBLE) {
            releasePlayer();
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dragView.show(dm.heightPixels - listView.getMeasuredHeight() + headerView.getMeasuredHeight());
        player.setVisibility(View.VISIBLE);
        List<GSYVideoModel> models = new ArrayList<>();
        models.add(new GSYVideoModel(houseBean.getUlive().getVideo_url(), houseBean.getCommunityname()));
        player.setUp(models, true, 0, "");

        // rearrange title bar layout
        player.getTitleTextView().setVisibility(View.GONE);
        player.getDetailView().setVisibility(View.VISIBLE);
        player.getScalButton().setVisibility(View.VISIBLE);
        player.getDetailView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detail opens only when the detail text is non-empty; the player is released
                // first, which sends its report, before the house page opens.
                if (!TextUtils.isEmpty(player.getDetailView().getText())) {
                    releasePlayer();
                    AppUtils2.openHouseDetail(activity, houseBean, "");
                }
            }
        });
        player.getBackButton().setVisibility(View.VISIBLE);
        // In this mode back shows a close icon and only releases the player instead of finishing
        // the activity.
        player.getBackButton().setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_close));
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
            }
        });

        // The Wi-Fi tip is turned on only in this mode.
        player.setNeedShowWifiTip(true);

        player.startPlayLogic();
        // Touch gestures are off here, unlike in playVideoWithCallbacks.
        player.setIsTouchWiget(false);
        player.setRotateViewAuto(false);
        player.setLockLand(false);
        player.setShowFullAnimation(false);
        player.setNeedLockFull(false);
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                player.startWindowFullscreen(activity, true, true);
            }
        });

        // reLayout runs both after preparing and after a stop click. Quitting full screen restores
        // portrait without touching the close button.
        player.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                player.reLayout();
                if (onPreparedListener != null) onPreparedListener.onPrepared();
                playStartTime = System.currentTimeMillis();
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null)
                    orientationUtils.backToProtVideo();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                releasePlayer();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                player.reLayout();
            }
        });

        checkMobileDataPlay();
    }

    /**
     * Called from onPrepared, just before playStartTime is reset.
     */
    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * Called after the close button has released the player.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
