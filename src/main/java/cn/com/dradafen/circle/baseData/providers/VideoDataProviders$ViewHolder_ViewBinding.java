/*
 * Links a video-list ViewHolder to its item view: the constructor finds the video player view by
 * id and stores it in the holder, and unbind nulls it.
 */
package cn.com.dradafen.circle.baseData.providers;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoDataProviders$ViewHolder_ViewBinding implements Unbinder {
  private VideoDataProviders.ViewHolder target;

  @UiThread
  public VideoDataProviders$ViewHolder_ViewBinding(VideoDataProviders.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the player view is missing or of another type.
    target.videoItemPlayer = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'videoItemPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDataProviders.ViewHolder target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoItemPlayer = null;
  }
}
