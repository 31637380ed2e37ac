/*
 * Generated ButterKnife binding for MineTopicAdapter.ViewHolder. The constructor finds ten views
 * by id in source and assigns them to the holder: the rounded avatar, text views for the name,
 * time, reply and quoted comment, the included topic card, and the card's cover, title, content
 * and empty-content views. unbind first clears the holder reference and then nulls every field, so
 * a second call throws.
 */
package cn.com.dradafen.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class MineTopicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineTopicAdapter.ViewHolder holder;

  @UiThread
  public MineTopicAdapter$ViewHolder_ViewBinding(MineTopicAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // The avatar is checked against RoundedImageView, so the layout must use that class for this
    // id.
    holder.mine_topic_img = Utils.findRequiredViewAsType(source, R.id.mine_topic_img, "field 'mine_topic_img'", RoundedImageView.class);
    holder.tv_topic_name = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tv_topic_name'", TextView.class);
    holder.tv_topic_time = Utils.findRequiredViewAsType(source, R.id.tv_topic_time, "field 'tv_topic_time'", TextView.class);
    holder.tv_topic_reply = Utils.findRequiredViewAsType(source, R.id.tv_topic_reply, "field 'tv_topic_reply'", TextView.class);
    holder.tv_mine_one_reply = Utils.findRequiredViewAsType(source, R.id.tv_mine_one_reply, "field 'tv_mine_one_reply'", TextView.class);
    // The included card is fetched with no type, as a plain View whose visibility and click
    // listener the adapter sets.
    holder.comment_include = Utils.findRequiredView(source, R.id.comment_include, "field 'comment_include'");
    holder.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    holder.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    holder.tv_empty_content = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tv_empty_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTopicAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mine_topic_img = null;
    holder.tv_topic_name = null;
    holder.tv_topic_time = null;
    holder.tv_topic_reply = null;
    holder.tv_mine_one_reply = null;
    holder.comment_include = null;
    holder.iv_cover = null;
    holder.tv_title = null;
    holder.tv_content = null;
    holder.tv_empty_content = null;
  }
}
