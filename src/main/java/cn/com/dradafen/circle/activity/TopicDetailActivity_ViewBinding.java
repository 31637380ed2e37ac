/*
 * Binds the view fields of TopicDetailActivity to views in its layout by id, and releases them
 * again. The constructor looks up each id under a root view and assigns the result to the matching
 * activity field, and unbind sets every one of those fields back to null. The field and id pairs
 * in the constructor and in unbind must match, so a field added to one needs the same entry in the
 * other.
 */
package cn.com.dradafen.circle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds the activity from construction until unbind; a null target means the bindings were already
 * cleared.
 */
public class TopicDetailActivity_ViewBinding implements Unbinder {
    private TopicDetailActivity target;

    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing under source or the view is not of
        // the given class; the quoted field name appears in that error message.
        target.commentRv = Utils.findRequiredViewAsType(source, R.id.topic_comment_rv, "field 'commentRv'", RecyclerView.class);
        target.topicBgLay = Utils.findRequiredViewAsType(source, R.id.topic_comment_bg_lay, "field 'topicBgLay'", FrameLayout.class);
        target.commentEt = Utils.findRequiredViewAsType(source, R.id.topic_comment_et, "field 'commentEt'", EditText.class);
        target.commitTv = Utils.findRequiredViewAsType(source, R.id.topic_comment_commit_tv, "field 'commitTv'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.topic_detail_refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.topicGroupIv = Utils.findRequiredViewAsType(source, R.id.topic_group_iv, "field 'topicGroupIv'", RoundedImageView.class);
        target.topicGroupTv = Utils.findRequiredViewAsType(source, R.id.topic_group_tv, "field 'topicGroupTv'", TextView.class);
        target.topicGroupInfoTv = Utils.findRequiredViewAsType(source, R.id.topic_group_info_tv, "field 'topicGroupInfoTv'", TextView.class);
        // findRequiredView returns a plain View, so this lookup checks only that the id exists.
        target.topicGroupLay = Utils.findRequiredView(source, R.id.topic_group_lay, "field 'topicGroupLay'");
        target.topicBackIv = Utils.findRequiredViewAsType(source, R.id.topic_back_iv, "field 'topicBackIv'", ImageView.class);
        target.topicHeaderIv = Utils.findRequiredViewAsType(source, R.id.topic_header_iv, "field 'topicHeaderIv'", RoundedImageView.class);
        target.topicTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_title_tv, "field 'topicTitleTv'", TextView.class);
        target.topicHeaderFollowTv = Utils.findRequiredViewAsType(source, R.id.topic_header_follow_tv, "field 'topicHeaderFollowTv'", TextView.class);
        target.topicMoreIv = Utils.findRequiredViewAsType(source, R.id.topic_more_iv, "field 'topicMoreIv'", ImageView.class);
        target.commentTopLay = Utils.findRequiredViewAsType(source, R.id.topic_comment_top_lay, "field 'commentTopLay'", LinearLayout.class);
        target.collectIv = Utils.findRequiredViewAsType(source, R.id.topic_collect_iv, "field 'collectIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicDetailActivity target = this.target;
        // A second call throws instead of doing nothing, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to its views once unbind has run.
        target.commentRv = null;
        target.topicBgLay = null;
        target.commentEt = null;
        target.commitTv = null;
        target.refresh = null;
        target.topicGroupIv = null;
        target.topicGroupTv = null;
        target.topicGroupInfoTv = null;
        target.topicGroupLay = null;
        target.topicBackIv = null;
        target.topicHeaderIv = null;
        target.topicTitleTv = null;
        target.topicHeaderFollowTv = null;
        target.topicMoreIv = null;
        target.commentTopLay = null;
        target.collectIv = null;
    }
}
