/*
 * Binds anchor video rows in a quick adapter: each row shows an agent avatar, community name,
 * district and block, an optional duration, and a GSY video player sized to a 16:9 band of the
 * screen width. Click handlers open the agent shop or community detail screens, pass consult taps
 * to an outside OnConsultListener, and restart playback from the finished or no-WIFI overlays.
 * Player callbacks track playback: on a mobile network a start tap pauses and asks first, and a
 * start tap during playback or a completed video sends a play statistic carrying the previous
 * start time held in lastPlayTime. The adapter also keeps the last bound player and a fullscreen
 * flag so the host can route Back through handleBackPressed.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.AgentShopActivity;
import cn.com.dradafen.house.activity.CommunityDetailActivity;
import cn.com.dradafen.house.bean.AnchorListBean;
import com.ralsanex.library.utils.AppUtils;
import cn.com.dradafen.utils.AppUtils2;
import cn.com.dradafen.utils.imagebrowse.ImageLoader2;
import cn.com.dradafen.utils.AnalyticsUtils;
import cn.com.dradafen.utils.VideoStatReporter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * The adapter is raw, and convert casts every item to AnchorListBean, so the data list must hold
 * only those beans.
 */
public class AnchorAdapter extends BaseQuickAdapter {
    public static final String TAG = "AnchorAdapter";
    /**
     * Player size is worked out once, on the first bind, from the screen width, and reused for
     * every row after that.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private Context context;
    /**
     * Time of the most recent start tap; it is passed to the stat reporter before being replaced,
     * and stays 0 until the first tap.
     */
    private long lastPlayTime = 0;
    private OnConsultListener clickListener;
    /**
     * Only mediaType 1 shows the duration label.
     */
    private int mediaType;
    /**
     * Set and cleared by the player's enter and quit fullscreen callbacks; handleBackPressed reads
     * it.
     */
    private boolean fullscreen = false;
    /**
     * Each bind overwrites this, so it refers to the player of the row bound most recently.
     */
    private StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindItem(baseViewHolder, (AnchorListBean) item);
    }

    public AnchorAdapter(Context context, List<AnchorListBean> data, int mediaType) {
        super(R.layout.item_commnuityanchor, data);
        this.context = context;
        this.mediaType = mediaType;
    }

    /**
     * This constructor leaves context unset and mediaType at 0, so rows bound through it show no
     * duration.
     */
    public AnchorAdapter(List data) {
        super(R.layout.item_commnuityanchor, data);
    }

    protected void bindItem(BaseViewHolder holder, final AnchorListBean bean) {
        final StandardGSYVideoPlayer player = holder.getView(R.id.anchor_video);
        final RelativeLayout bottomLayout = holder.getView(R.id.anchor_rela_bottom);
        RoundedImageView anchor_img_videophoto = holder.getView(R.id.anchor_img_videophoto);
        final RelativeLayout anchor_rela_videofinish = holder.getView(R.id.anchor_rela_videofinish);
        TextView anchor_rela_replay = holder.getView(R.id.anchor_rela_replay);
        TextView anchor_rela_detail = holder.getView(R.id.anchor_rela_detail);
        RelativeLayout anchot_rela_loc = holder.getView(R.id.anchot_rela_loc);
        final RelativeLayout anchor_rela_nowifi = holder.getView(R.id.anchor_rela_nowifi);
        TextView anchor_tv_wifi_play = holder.getView(R.id.anchor_tv_wifi_play);

        videoPlayer = player;
        if (bean != null && !TextUtils.isEmpty(bean.getFace_photo())) {
            ImageLoader2.getInstance(context).display(bean.getFace_photo(),
                    anchor_img_videophoto, R.drawable.big_image_default);
        }
        holder.setText(R.id.anchor_tv_actor,  bean.getName());
        holder.setText(R.id.anchot_tv_loc,  bean.getCommunityname());
        holder.setText(R.id.anchot_tv_area,  bean.getDistrict() + "-" + bean.getBlock());
        // Cleared first so a recycled row does not keep the previous video's duration.
        holder.setText(R.id.anchor_tv_videolength, "");
        if (mediaType == 1) {
            if (!TextUtils.isEmpty(bean.getLength())) {
                //时间长度 秒
                long timel = Long.valueOf(bean.getLength());
                if (timel > 10000) {
                    timel = timel / 1000;
                }
                // Seconds are padded to two digits and minutes are not: 125 gives "2:05", 605
                // gives "10:05".
                String showTime = timel / 60 + ":" + (timel % 60 > 9 ? timel % 60 : "0" + timel % 60);
                holder.setText(R.id.anchor_tv_videolength,  showTime);
            }
        }
        // Overlays are reset on every bind because rows are recycled and may still show a previous
        // video's state.
        anchor_rela_videofinish.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        anchor_rela_nowifi.setVisibility(View.GONE);

        if (itemWidth == 0) {
            itemWidth = AppUtils2.getScreenWidth(context);
            // Integer division runs before the multiply: a 1080-pixel width gives 1080 / 16 = 67,
            // then 67 * 9 = 603 pixels high.
            itemHeight = itemWidth / 16 * 9;
        }
        player.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,
                itemHeight));

        // An empty URL replaces whatever source a recycled row last set with an empty one.
        if (!TextUtils.isEmpty(bean.getVideo_url())) {
            player.setUp(bean.getVideo_url(), true,  bean.getTitle());
            player.clearThumbImageView();
        } else {
            player.setUp("", true,  bean.getTitle());
        }
        anchor_rela_videofinish.setOnClickListener(null);
        // A default thumbnail goes in first so the row never shows the previous bean's image while
        // the real one loads.
        ImageView localImg = new ImageView(context);
        localImg.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.big_image_default));
        localImg.setScaleType(ImageView.ScaleType.FIT_XY);
        player.setThumbImageView(localImg);
        // Tags the player with its bean so the async image callback below can tell whether the row
        // has since been rebound.
        player.setTag(R.id.anchor_video, bean);
        if (!TextUtils.isEmpty(bean.getImg_url())) {
            new ImageLoader2(context).loadImage(bean.getImg_url(), new ImageLoader2.ImageLoadListener() {
                @Override
                public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
                    // If the row now shows a different bean, the late image is dropped instead of
                    // replacing the newer thumbnail.
                    if (player.getTag(R.id.anchor_video) != bean) {
                        return;
                    }
                    ImageView ivSrc = new ImageView(context);
                    ivSrc.setImageBitmap(bitmap);
                    ivSrc.setScaleType(ImageView.ScaleType.FIT_XY);
                    player.setThumbImageView(ivSrc);
                }
            });
        }
        player.getBackButton().setVisibility(View.GONE);
        player.getTalkView().setVisibility(View.VISIBLE);
        player.setPlayTag("AnchorAdapter");
        player.setShowFullAnimation(true);
        // The layout position becomes the play position; the stat calls later use the manager's
        // play position to look up the bean in getData().
        player.setPlayPosition(holder.getLayoutPosition());
        player.setRotateViewAuto(false);
        anchor_img_videophoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(context, "Sqzb_agent_tap");
                Intent intent = new Intent(context, AgentShopActivity.class);
                intent.putExtra("agentid", bean.getAgentid() + "");
                context.startActivity(intent);
            }
        });
        anchor_rela_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay needs a non-null, non-empty network type; otherwise only a toast is
                // shown.
                if (AppUtils.getNetworkType(context) != null && !AppUtils.getNetworkType(context).equals("")) {
                    anchor_rela_videofinish.setVisibility(View.GONE);
                    player.release();
                    player.startPlayLogic();
                } else {
                    Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        anchor_rela_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(context, "Sqzb_consult_tap");
                if (clickListener != null) {
                    clickListener.onConsult(bean);
                }
            }
        });
        // Unlike the detail button, this logs the consult event only when a listener is set.
        player.getTalkView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    AnalyticsUtils.onEvent(context, "Sqzb_consult_tap");
                    clickListener.onConsult(bean);
                }
            }
        });
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //directly start fullscreen.
                player.startWindowFullscreen(context, true, true);
            }
        });
        anchor_tv_wifi_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchor_rela_nowifi.setVisibility(View.GONE);
                player.release();
                player.startPlayLogic();
            }
        });
        anchot_rela_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(context, "Sqzb_xq_tap");
                Intent intent = new Intent(context, CommunityDetailActivity.class);
                intent.putExtra("sina_id", bean.getSinaid() + "");
                context.startActivity(intent);
            }
        });
        player.setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                bottomLayout.setVisibility(View.GONE);
                anchor_rela_videofinish.setVisibility(View.GONE);
                AnalyticsUtils.onEvent(context, "Sqzb_vedio_tap");
                // on a non-WIFI connection, pause and ask before playing
                if (AppUtils2.NetworkChecker.isNetworkAvailable(context) && !AppUtils.getNetworkType(context).equals("WIFI")) {
                    if (GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                        GSYVideoManager.instance().getMediaPlayer().pause();
                        anchor_rela_nowifi.setVisibility(View.VISIBLE);
                    } else {
                        anchor_rela_nowifi.setVisibility(View.GONE);
                    }
                }
                // The report covers the playback that was running when the tap came, with duration
                // and position in seconds; any failure, such as no bean at the play position, is
                // swallowed.
                if (GSYVideoManager.instance().getMediaPlayer().isPlaying() && player.getCurrentPositionWhenPlaying() >= 0) {
                    try {
                        VideoStatReporter.reportVideoStat(context, ((AnchorListBean) getData().get(GSYVideoManager.instance().getPlayPosition())).getUlive_id(), "2", player.getDuration() / 1000, (int) (GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() / 1000), lastPlayTime);
                    } catch (Exception e) {
                    }
                }
                // Updated after the report, so each report carries the previous start tap's time.
                lastPlayTime = System.currentTimeMillis();
            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                anchor_rela_videofinish.setVisibility(View.VISIBLE);
                // Fullscreen is left first so the finished overlay is visible in the row.
                if (player.isIfCurrentIsFullscreen()) {
                    player.clearFullscreenLayout();
                }
                try {
                    VideoStatReporter.reportVideoStat(context, ((AnchorListBean) getData().get(GSYVideoManager.instance().getPlayPosition())).getUlive_id(), "2", player.getDuration() / 1000, player.getCurrentPositionWhenPlaying() / 1000, lastPlayTime);
                } catch (Exception e) {

                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Landscape stays locked while fullscreen and is released on quit.
                player.setLockLand(true);
                fullscreen = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                player.setLockLand(false);
                fullscreen = false;
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });

    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setOnConsultListener(OnConsultListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns true when Back was used to leave fullscreen, so the host should skip its default
     * Back handling in that case.
     */
    public boolean handleBackPressed() {
        if (fullscreen) {
            videoPlayer.backFromWindowFull(context);
        }
        return fullscreen;
    }

    /**
     * Implemented by the host to receive the bean whose consult or talk button was tapped.
     */
    public interface OnConsultListener {
        public void onConsult(AnchorListBean bean);
    }
}
