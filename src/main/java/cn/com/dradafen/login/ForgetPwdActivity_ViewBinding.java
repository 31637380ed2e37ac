/*
 * Connects ForgetPwdActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each required view under the given root, casts it to the field's type and
 * stores it, and gives the cancel, get-code and confirm views a debouncing listener that forwards
 * to target.onClick. unbind reverses this by nulling every field and detaching the three
 * listeners, and it can run only once.
 */
package cn.com.dradafen.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dradafen.R;
import cn.com.dradafen.views.ClearEditText;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private ForgetPwdActivity target;
    /**
     * The three clickable views are kept so unbind can detach their listeners after the activity's
     * fields are nulled.
     */
    private View cancelView;
    private View getCodeView;
    private View loginView;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity activity) {
        // Searches from the window's decor view, so the layout must already be set when this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;
        View view;

        // findRequiredView throws with a message naming this field and method if the id is missing
        // from the layout, rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.forget_title_cancel, "field 'forgetTitleCancel' and method 'onClick'");
        target.forgetTitleCancel = Utils.castView(view, R.id.forget_title_cancel, "field 'forgetTitleCancel'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener ignores clicks until its re-enable step runs on the main
        // thread, so a fast double tap is not delivered to onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.headTvBig = Utils.findRequiredViewAsType(source, R.id.head_tv_big, "field 'headTvBig'", TextView.class);
        target.phone_forget_et = Utils.findRequiredViewAsType(source, R.id.phone_forget_et, "field 'phone_forget_et'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.get_msg_tv, "field 'get_msg_tv' and method 'onClick'");
        target.get_msg_tv = Utils.castView(view, R.id.get_msg_tv, "field 'get_msg_tv'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.code_forget_et = Utils.findRequiredViewAsType(source, R.id.code_forget_et, "field 'code_forget_et'", ClearEditText.class);
        target.pwd_forget_et = Utils.findRequiredViewAsType(source, R.id.pwd_forget_et, "field 'pwd_forget_et'", ClearEditText.class);
        target.forget_tv_error = Utils.findRequiredViewAsType(source, R.id.forget_tv_error, "field 'forget_tv_error'", TextView.class);

        view = Utils.findRequiredView(source, R.id.msg_login_btn, "field 'msg_login_btn' and method 'onClick'");
        target.msg_login_btn = Utils.castView(view, R.id.msg_login_btn, "field 'msg_login_btn'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // A second call throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.forgetTitleCancel = null;
        target.headTvBig = null;
        target.phone_forget_et = null;
        target.get_msg_tv = null;
        target.code_forget_et = null;
        target.pwd_forget_et = null;
        target.forget_tv_error = null;
        target.msg_login_btn = null;

        // Detaching the listeners drops the references the views hold to the activity through
        // them.
        cancelView.setOnClickListener(null);
        cancelView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;

    }
}
