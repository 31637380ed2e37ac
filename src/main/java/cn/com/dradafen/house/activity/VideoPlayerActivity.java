/*
 * Screen that plays one video through a GSY standard player. onCreate binds the view, sets the
 * player up from the intent extras, makes the player's back button finish the screen and starts
 * playback immediately. onPause and onResume forward to the player, and onDestroy releases it.
 */
package cn.com.dradafen.house.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 全屏播放一个视频（extra "url"，标题 extra "title"），离开时释放播放器
 */
public class VideoPlayerActivity extends BasicActivity {

    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Must follow setContentView, or the bound player field stays null and setUp fails.
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        // A missing title extra becomes an empty string, so the player never gets a null title.
        videoPlayer.setUp(getIntent().getStringExtra("url"), true, title == null ? "" : title);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoPlayer.releaseAllVideos();
    }
}
