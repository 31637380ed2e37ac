/*
 * Connects each @BindView field of PublishActivity to its view by resource id, and clears them
 * again. The one-argument constructor searches the window's decor view, so binding must happen
 * after the content layout is set, as onCreate does. Each lookup names its field so a missing or
 * wrongly typed view can be reported. unbind nulls every bound field and the activity reference.
 */
package cn.com.dradafen.circle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity activity;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity activity) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout,
    // including the title bar, can be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity activity, View source) {
    this.activity = activity;
    activity.etPublish = Utils.findRequiredViewAsType(source, R.id.et_publish, "field 'etPublish'", EditText.class);
    activity.length_tv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'length_tv'", TextView.class);
    activity.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_publish_img, "field 'rv_img'", RecyclerView.class);
    activity.tvAddPhoto = Utils.findRequiredViewAsType(source, R.id.add_photo_tv, "field 'tvAddPhoto'", TextView.class);
    activity.svPublish = Utils.findRequiredViewAsType(source, R.id.sv_publish, "field 'svPublish'", ScrollView.class);
    activity.layAddMedia = Utils.findRequiredViewAsType(source, R.id.lay_add_media, "field 'layAddMedia'", LinearLayout.class);
    activity.etPublishTitle = Utils.findRequiredViewAsType(source, R.id.et_publish_title, "field 'etPublishTitle'", EditText.class);
    activity.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_publish_tag, "field 'rvTag'", RecyclerView.class);
    activity.communityTv = Utils.findRequiredViewAsType(source, R.id.publish_community_tv, "field 'communityTv'", TextView.class);
    activity.communityLay = Utils.findRequiredViewAsType(source, R.id.publish_community_lay, "field 'communityLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity activity = this.activity;
    // A second unbind call fails because the activity reference was already cleared by the first.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.etPublish = null;
    activity.length_tv = null;
    activity.rv_img = null;
    activity.tvAddPhoto = null;
    activity.svPublish = null;
    activity.layAddMedia = null;
    activity.etPublishTitle = null;
    activity.rvTag = null;
    activity.communityTv = null;
    activity.communityLay = null;
  }
}
