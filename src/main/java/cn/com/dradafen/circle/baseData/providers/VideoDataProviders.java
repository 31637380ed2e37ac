/*
 * Shows a VideoDataBean as a list row holding a sized video player, and tracks each row's playback
 * in flags on its ViewHolder. createItemView sizes the player to a 16:9 box, sets the video source
 * and thumbnail, and wires the fullscreen button. It also installs a callback that updates the
 * playing, completed and fullscreen flags and switches the mute setting on
 * GSYVideoManager.instance(): rows play muted inline and with sound in fullscreen. The holder's
 * pause, resume and replay methods act on the same flags.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.circle.baseData.BaseDataOptions;
import cn.com.dradafen.circle.baseData.BaseDataProvider;
import cn.com.dradafen.circle.baseData.DataType;
import cn.com.dradafen.circle.baseData.ItemViewHolder;
import cn.com.dradafen.circle.baseData.bean.VideoDataBean;
import cn.com.dradafen.utils.ScreenUtils;
import cn.com.dradafen.utils.VideoPlayListener2;

import com.ralsanex.library.utils.AppUtils2;
import com.ralsanex.library.utils.ImageLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

@DataType(type = "2")
public class VideoDataProviders extends BaseDataProvider<VideoDataBean, VideoDataProviders.ViewHolder>{

    /**
     * Player size is cached on the provider instance; zero means not yet computed, and both values
     * are set together on the first bind and reused afterwards.
     */
    private int itemWidth = 0;
    private int  itemHeight = 0;

    @Override
    public View createItemView(final Context context, final int position, VideoDataBean bean, final ViewHolder holder, BaseDataOptions options) {
        if (itemWidth == 0 ){
            itemWidth = ScreenUtils.getScreenWidth(context) - AppUtils2.dp2px(context, 20);
            // Width is screen width minus 20dp; height divides before multiplying, so it is
            // truncated: e.g. 1020 px wide gives 1020 / 16 = 63, times 9 = 567, not 573.75.
            itemHeight = itemWidth / 16 * 9;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        holder.videoItemPlayer.setLayoutParams(params);

        VideoDataBean.VideoBean videoBean = bean.getVideo();
        if (videoBean != null){
            if (!TextUtils.isEmpty(videoBean.getVideo_url())){
                // 设置视频数据源
                holder.videoItemPlayer.setUp(videoBean.getVideo_url(), true, "");
                // 移除缩略图
                holder.videoItemPlayer.clearThumbImageView();
                // Until the image below loads and onSuccess runs, the player shows no thumbnail;
                // only success is handled, so a failed load leaves it empty.
                if (!TextUtils.isEmpty(videoBean.getImg_url())){
                    new ImageLoader(context).loadWithCallback(videoBean.getImg_url(), new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onSuccess(String url, View view, Bitmap bitmap) {
                            ImageView thumbImageView = new ImageView(context);

                            thumbImageView.setImageBitmap(bitmap);
                            holder.videoItemPlayer.setThumbImageView(thumbImageView);
                        }
                    });
                }
            }
            holder.videoItemPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.videoItemPlayer.startWindowFullscreen(context,false,true);
                }
            });
        }

        holder.videoItemPlayer.setPlayPosition(position);

        // Mute rule kept by these handlers: muted while playing inline, unmuted in fullscreen and
        // after playback ends or is stopped.
        holder.videoItemPlayer.setStandardVideoAllCallBack(new VideoPlayListener2() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                holder.fullscreen = true;
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                holder.fullscreen = false;
                // Leaving fullscreen re-mutes only if the video is still playing; a finished or
                // stopped video stays unmuted.
                if (holder.playing){
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url,objects);
                holder.playing = true;
                // A video that becomes ready while already in fullscreen keeps its sound.
                if (!holder.fullscreen) {
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
                holder.playing = true;
                if (!holder.fullscreen) {
                    GSYVideoManager.instance().setNeedMute(true);
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Both natural end and a stop click mark the row completed and not playing.
                holder.playing = false;
                holder.completed = true;
                GSYVideoManager.instance().setNeedMute(false);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                holder.playing = false;
                holder.completed = true;
                GSYVideoManager.instance().setNeedMute(false);
            }
        });
        return holder.getView();
    }

    @Override
    public String getBeanKey(VideoDataBean bean) {
        return bean.getVideo()==null ? "抱歉，此视频已被删除":"";
    }

    @Override
    public ViewHolder createViewHolder(Context context) {
        return new ViewHolder(View.inflate(context, R.layout.item_data_video, null));
    }


    public static class ViewHolder extends ItemViewHolder {

        @BindView(R.id.video_item_player)
        public StandardGSYVideoPlayer videoItemPlayer;

        /**
         * Playback flags for this row, written by the callback set in createItemView and by pause,
         * resume and replay.
         */
        public boolean playing = false;
        public boolean completed = false;
        public boolean paused = false;
        public boolean fullscreen = false;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public int getPlayPosition(){
            return videoItemPlayer.getPlayPosition();
        }

        /**
         * Acts only while playing; it moves the holder from playing to paused, which is the state
         * resume requires.
         */
        public void pause(){
            if (playing){
                videoItemPlayer.onVideoPause();
                playing = false;
                paused = true;
            }
        }

        public void resume(){
            if (paused){
                videoItemPlayer.onVideoResume();
                playing = true;
                paused = false;
            }
        }

        /**
         * Restarts from scratch regardless of the flags: playing is set before the player is
         * released and started again, and after 300 ms the start button is hidden, posted on the
         * calling thread's looper.
         */
        public void replay(){
            playing = true;
            videoItemPlayer.release();
            videoItemPlayer.startPlayLogic();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoItemPlayer.getStartButton().setVisibility(View.INVISIBLE);
                }
            },300);
        }
    }
}
