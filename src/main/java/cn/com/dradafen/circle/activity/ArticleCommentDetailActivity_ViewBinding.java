/*
 * Binds ArticleCommentDetailActivity's annotated view fields to views looked up by id, and routes
 * clicks on tv_post and rl_background to the activity's onClick through debouncing listeners. The
 * constructor fills the fields and keeps the two clickable views so that unbind can detach their
 * listeners. unbind clears everything and may run only once.
 */
package cn.com.dradafen.circle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;

public class ArticleCommentDetailActivity_ViewBinding implements Unbinder {
    private ArticleCommentDetailActivity target;

    private View tvPostView;
    private View rlBackgroundView;

    @UiThread
    public ArticleCommentDetailActivity_ViewBinding(ArticleCommentDetailActivity articleCommentDetailActivity) {
        // Binding against the decor view means the layout must already be attached to the window,
        // as onCreate does before calling ButterKnife.bind.
        this(articleCommentDetailActivity, articleCommentDetailActivity.getWindow().getDecorView());
    }

    @UiThread
    public ArticleCommentDetailActivity_ViewBinding(final ArticleCommentDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field when the id is missing
        // from the source view.
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_post, "field 'tv_post' and method 'onClick'");
        target.tv_post = Utils.castView(view, R.id.tv_post, "field 'tv_post'", TextView.class);
        tvPostView = view;
        // DebouncingOnClickListener drops a click that arrives right after another handled click,
        // so a rapid double tap on post does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_reply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'et_reply'", EditText.class);
        target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_background, "field 'rl_background' and method 'onClick'");
        target.rl_background = Utils.castView(view, R.id.rl_background, "field 'rl_background'", FrameLayout.class);
        rlBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleCommentDetailActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.rv_list = null;
            target.tv_post = null;
            target.et_reply = null;
            target.rl_header = null;
            target.rl_background = null;

            // Listeners are removed so the views no longer reference the activity through target.
            tvPostView.setOnClickListener(null);
            tvPostView = null;
            rlBackgroundView.setOnClickListener(null);
            rlBackgroundView = null;
        }
    }
}
