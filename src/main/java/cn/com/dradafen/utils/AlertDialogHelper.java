/*
 * Builds and shows the app's alert dialogs, plus one bottom-anchored custom dialog. Each create
 * method configures an AlertBuilder fragment through chained setters and ends with its showDialog.
 * The builder reads its fields in onCreateDialog to fill the inflated layout. When the app is in
 * the background, the builder is not shown but parked in the helper's dialogFragment field. A
 * later call to the helper's showDialog displays it and clears the field.
 */
package cn.com.dradafen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralsanex.library.utils.AppUtils;

import cn.com.dradafen.R;

/**
 * 封装了对话框的显示
 * <p>
 * Dialog，点击外面的部分和返回键都不能使其消失
 */
public class AlertDialogHelper {
    /**
     * Used for every fragment show call, always with the tag "dialog".
     */
    private FragmentManager fragmentManager;
    /**
     * Checked by AlertBuilder.showDialog. A null context suppresses every builder dialog.
     */
    private Context context;
    /**
     * Holds at most one builder parked while the app was in the background. A newer parked builder
     * replaces an older one.
     */
    private DialogFragment dialogFragment;

    /**
     * @param fragmentManager 用于显示DialogFragment
     * @param context 上下文 {@link Context}
     */
    public AlertDialogHelper(FragmentManager fragmentManager, Context context) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * 显示缓存起来的DialogFragment
     */
    public void showDialog() {
        // Shows the parked builder at most once. Clearing the field afterwards means a second call
        // does nothing. With nothing parked, the call only resets the already-null field.
        if (dialogFragment != null) {
            dialogFragment.show(fragmentManager, "dialog");
        }
        dialogFragment = null;
    }

    /**
     * Only constructs the builder and shows nothing. The caller must configure it and then call
     * its showDialog. The flag controls the cancel button and the divider.
     */
    public AlertBuilder createBuilder(boolean isShowButtons) {
        return AlertBuilder.createWithCancel(this, isShowButtons);
    }

    /**
     * Unlike the builders, this dialog is shown immediately and returned, not routed through the
     * fragment manager or the background check. The layout is inflated without a parent, so the
     * size comes from the LayoutParams passed to setContentView.
     */
    public Dialog createCustomDialog(int id) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View showLayout = inflater.inflate(id, null);

        dialog.setContentView(showLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window is read after setContentView. Its attributes are then changed to full width
        // and wrap-content height at the bottom edge, and re-applied with
        // onWindowAttributesChanged.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogAnim); // 添加动画
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);

        dialog.show();
        return dialog;
    }

    /**
     * No cancel button. The rich text is shown with link handling, and it takes precedence over
     * any plain message.
     */
    public AlertBuilder createRichBuilder(SpannableStringBuilder builder) {
        return AlertBuilder.create(this).setRichMessage(builder).showDialog();
    }

    /**
     * The empty sub message hides the sub message view, so only the main text and the OK button
     * remain.
     */
    public AlertBuilder createMessage(String msg) {
        return createMessageWithTitle(msg, "");
    }

    /**
     * Passing null as button text keeps the default positive text, because setPositiveText ignores
     * null or empty values.
     */
    public AlertBuilder createConfirm(String msg, OnClickListener listener) {
        return createMessageWithButton(msg, null, listener);
    }

    /**
     * The cancelable flag is applied after showDialog. The setter stores it for onCreateDialog and
     * also applies it directly if the dialog already exists.
     */
    public AlertBuilder createConfirmCancelable(String msg, OnClickListener listener,
                                                       boolean cancelable) {
        return createMessageWithButton(msg, null, listener).setDialogCancelable(cancelable);
    }

    /**
     * 点击消失按钮
     */
    public AlertBuilder createMessageWithTitle(String msg, String subMsg) {
        // msg fills the main view and subMsg the smaller view below it. A main text containing
        // "</" is rendered as HTML.
        return AlertBuilder.create(this).setMessage(msg).setSubMessage(subMsg)
                .showDialog();
    }

    /**
     * textAlignment is passed to TextView.setGravity on the sub message, so it takes Gravity
     * constants, not View text-alignment values.
     */
    public AlertBuilder createMessageWithTitleGravity(String msg,
                                                             String subMsg, int textAlignment) {
        return AlertBuilder.create(this).setMessage(msg).setSubMessage(subMsg)
                .setSubMessageGravity(textAlignment).showDialog();
    }

    /**
     * 显示按钮并响应点击
     */
    public AlertBuilder createMessageWithButton(String msg,
                                                       String buttonText, OnClickListener listener) {
        // Only the OK button and listener are set. The cancel button and divider stay hidden
        // because create passes false.
        return AlertBuilder.create(this).setMessage(msg)
                .setPositiveText(buttonText).setPositiveListener(listener)
                .showDialog();
    }

    public AlertBuilder createTitledWithButton(String title, String msg,
                                                      String buttonText, OnClickListener listener) {
        return AlertBuilder.create(this).setMessage(title).setSubMessage(msg)
                .setPositiveText(buttonText).setPositiveListener(listener)
                .showDialog();
    }

    /**
     * Here cancelable feeds setDismissOnClick, not setDialogCancelable. With false, tapping the
     * button runs the listener and leaves the dialog open.
     */
    public AlertBuilder createTitledWithButtonCancelable(String title, String msg,
                                                                String buttonText, boolean cancelable, OnClickListener listener) {
        return AlertBuilder.create(this).setMessage(title).setSubMessage(msg)
                .setPositiveText(buttonText).setPositiveListener(listener)
                .setDismissOnClick(cancelable).showDialog();
    }

    public AlertBuilder createTwoButtons(String msg,
                                                OnClickListener okListener, OnClickListener cancelListener,
                                                String okText, String cancelText) {
        // This is the only preset that enables outside-touch cancel. That setting also lets the
        // back key close the dialog, because the key listener passes it through.
        return AlertBuilder.createWithCancel(this, true).setMessage(msg)
                .setPositiveListener(okListener)
                .setNegativeListener(cancelListener)
                .setPositiveText(okText).setNegativeText(cancelText)
                .setCanceledOnTouchOutside(true).showDialog();
    }

    public AlertBuilder createRichTwoButtons(SpannableStringBuilder msg,
                                                    OnClickListener okListener, OnClickListener cancelListener,
                                                    String okText, String cancelText) {
        // No outside-touch cancel here, so the key listener swallows the first back press.
        return AlertBuilder.createWithCancel(this, true).setRichMessage(msg)
                .setPositiveListener(okListener)
                .setNegativeListener(cancelListener)
                .setPositiveText(okText).setNegativeText(cancelText)
                .showDialog();
    }

    public AlertBuilder createSingleButton(String msg,
                                                  OnClickListener okListener) {
        // The cancel button is visible with its default text and no listener. Tapping it only
        // dismisses the dialog.
        return AlertBuilder.createWithCancel(this, true).setMessage(msg)
                .setPositiveListener(okListener).showDialog();
    }

    public AlertBuilder createTwoButtonsWithoutTitle(String msg,
                                                            OnClickListener okListener, OnClickListener cancelListener,
                                                            String okText, String cancelText) {
        // msg becomes the main text and the null sub message is hidden, so this equals
        // createTitledTwoButtons with no second line.
        return createTitledTwoButtons(msg, null, okListener,
                cancelListener, okText, cancelText);
    }

    public AlertBuilder createButtonWithText(String msg,
                                                    OnClickListener listener, String buttonText) {
        return AlertBuilder.createWithCancel(this, true).setMessage(msg)
                .setPositiveListener(listener).setPositiveText(buttonText)
                .showDialog();
    }

    /**
     * The positive text keeps its default because only the listener is set.
     */
    public AlertBuilder createTitledWithGravityButton(String title, String msg, int gravity, OnClickListener listener) {
        return AlertBuilder.createWithCancel(this, true).setMessage(title)
                .setSubMessage(msg).setPositiveListener(listener).setSubMessageGravity(gravity).showDialog();
    }

    public AlertBuilder createTitledButton(String title, String msg,
                                                  OnClickListener listener) {
        return AlertBuilder.createWithCancel(this, true).setMessage(title)
                .setSubMessage(msg).setPositiveListener(listener).showDialog();
    }

    public AlertBuilder createTitledTwoButtons(String title, String msg,
                                                      OnClickListener okListener, OnClickListener cancelListener,
                                                      String okText, String cancelText) {
        return AlertBuilder.createWithCancel(this, true).setMessage(title)
                .setSubMessage(msg).setPositiveListener(okListener)
                .setNegativeListener(cancelListener)
                .setPositiveText(okText).setNegativeText(cancelText)
                .showDialog();
    }

    /**
     * Configuration lives in plain fields set by chained setters before showing. onCreateDialog
     * reads them once to build an AlertDialog from the inflated layout.
     */
    @SuppressLint("ValidFragment")
    static public class AlertBuilder extends DialogFragment {
        /**
         * These four views are bound in onCreateDialog from the inflated layout, replacing
         * anything set through setMessageView or setSubMessageView.
         */
        private TextView okButton;
        private TextView cancelButton;

        private TextView messageView;
        private TextView subMessageView;

        /**
         * When richMessage is non-null, it wins over message.
         */
        private String message;
        private SpannableStringBuilder richMessage;
        private String subMessage;

        /**
         * Default button labels, kept when setPositiveText gets null or empty text.
         */
        private String positiveText = "确定";
        private String negativeText = "取消";

        /**
         * Controls only the cancel button and divider. The OK button's visibility is never changed
         * in code.
         */
        private boolean showButtons = false;

        private OnClickListener positiveListener = null;
        private OnClickListener negativeListener = null;
        private AlertDialogHelper host;
        /**
         * Gravity of the sub message, applied in onCreateDialog before its text is set.
         */
        private int gravity = Gravity.CENTER;
        /**
         * Non-null only after onCreateDialog. Setters that touch it check for null first.
         */
        private AlertDialog dialog;
        private boolean canceledOnTouchOutside = false;
        /**
         * Passed to Dialog.setCancelable in onCreateDialog and by setDialogCancelable.
         */
        private boolean cancelable = true;
        private boolean dismissOnClick = true;
        /**
         * -1 means leave the message gravity from the layout unchanged.
         */
        private int messageGravity = -1;

        public AlertBuilder(AlertDialogHelper host) {
            this(host, false);
        }

        /**
         * Same as createWithCancel with false, so the cancel button and divider are hidden.
         */
        static public AlertBuilder create(AlertDialogHelper host) {
            return createWithCancel(host, false);
        }

        static public AlertBuilder createWithCancel(
                AlertDialogHelper host, boolean isShowButtons) {
            return new AlertBuilder(host, isShowButtons);
        }

        public AlertBuilder(AlertDialogHelper host, boolean isShowButtons) {
            this.host = host;
            this.showButtons = isShowButtons;
        }

        /**
         * Shows the fragment unless there is no context or the activity is finishing. In the
         * background it is only cached, to be shown by the helper's showDialog().
         */
        public AlertBuilder showDialog() {
            // The checks run in order. A null context drops the dialog. A background app parks it
            // on the host. A finishing activity drops it. Otherwise it is shown through the host's
            // fragment manager.
            if (host.context == null) {
                return this;
            }

            // 根据当前context的状态，决定是否缓存起来待用。
            if (AppUtils.isAppInBackground(host.context)) {
                // The builder itself is parked, with all its settings, so the host's showDialog
                // later displays it unchanged.
                host.dialogFragment = this;
                return this;
            }

            if (host.context instanceof Activity && ((Activity) host.context).isFinishing()) {
                return this;
            }
            try {
                // Throws IllegalStateException once the activity state is saved. The dialog is
                // then dropped.
                show(host.fragmentManager, "dialog");
            } catch (IllegalStateException e) {
                // 状态已保存时无法显示，忽略
            }

            return this;
        }

        public AlertBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public AlertBuilder setNegativeListener(
                OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Stores the flag for later creation, and also applies it at once if the dialog was
         * already built.
         */
        public AlertBuilder setDialogCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return this;
        }

        /**
         * false keeps the dialog open after either button's listener runs.
         */
        public AlertBuilder setDismissOnClick(boolean dismiss) {
            this.dismissOnClick = dismiss;
            return this;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Creates the dialog with the activity the fragment is attached to, using the app's
            // alert dialog style.
            dialog = new AlertDialog.Builder(
                    getActivity(), R.style.alertDialog).create();

            View messageView = View.inflate(getActivity(),
                    R.layout.layout_alert_dialog, null);
            okButton = (TextView) messageView
                    .findViewById(R.id.btn_alert_dialog_ok);
            cancelButton = (TextView) messageView
                    .findViewById(R.id.btn_alert_dialog_cancel);
            this.messageView = (TextView) messageView
                    .findViewById(R.id.tv_alert_dialog_message);
            subMessageView = (TextView) messageView
                    .findViewById(R.id.tv_alert_dialog_sub_message);
            subMessageView.setGravity(gravity);
            ImageView iv_alert_dialog_line = (ImageView) messageView
                    .findViewById(R.id.iv_alert_dialog_line);
            // Both buttons call their listener with the dialog and a which value of 0. A listener
            // shared by both buttons cannot tell them apart by which.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, 0);
                    }
                    if (dismissOnClick)
                        dialog.dismiss();
                }
            });
            okButton.setText(positiveText);
            // The divider and cancel button are shown or hidden together, according to
            // showButtons.
            iv_alert_dialog_line.setVisibility(showButtons ? View.VISIBLE
                    : View.GONE);
            cancelButton.setVisibility(showButtons ? View.VISIBLE : View.GONE);
            cancelButton.setText(negativeText);
            cancelButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, 0);
                            }
                            if (dismissOnClick)
                                dialog.dismiss();
                        }
                    });
            // The sub message is hidden for null or empty text and filled otherwise.
            subMessageView
                    .setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE
                            : View.VISIBLE);
            if (!TextUtils.isEmpty(subMessage)) {
                subMessageView.setText(subMessage);
            }
            // LinkMovementMethod makes clickable spans in the rich text respond to taps.
            if (richMessage != null) {
                this.messageView.setText(richMessage);
                this.messageView.setMovementMethod(LinkMovementMethod
                        .getInstance());
            } else if (message != null) {
                // Any "</" switches to HTML. For example, "<b>Hi</b>" renders bold, while "a < b"
                // stays plain text.
                if (message.contains("</")) {
                    this.messageView.setText(Html
                            .fromHtml(message));
                } else {
                    this.messageView.setText(message);
                }
            }

            // 文字过长时限制行数并允许滚动
            if (this.messageView.getText().toString().length() > 200) {
                // The length is that of the rendered text, after HTML conversion. A 201-character
                // message gets scrolling capped at 20 lines. The new movement method replaces the
                // link handling set for rich text.
                this.messageView.setVerticalScrollBarEnabled(true);
                this.messageView.setMaxLines(20);
                this.messageView.setMovementMethod(new ScrollingMovementMethod());
                this.messageView.setTextIsSelectable(true);
            }

            if (messageGravity != -1) {
                this.messageView.setGravity(messageGravity);
            }

            // The main view is hidden when the rendered text is empty, for example when neither
            // message nor richMessage was set.
            this.messageView
                    .setVisibility(TextUtils.isEmpty(this.messageView
                            .getText()) ? View.GONE : View.VISIBLE);

            dialog.setView(messageView);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(this.cancelable);
            // Returning true consumes the first back press, so back closes the dialog only when
            // outside-touch cancel is on. Repeated back events fall through to the default
            // handling.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        // 只有允许点击外部取消时，返回键才不被拦截
                        if (canceledOnTouchOutside)
                            return false;
                        return true;
                    }
                    return false;
                }
            });
            return dialog;
        }

        /**
         * Ignored in onCreateDialog whenever a rich message is also set.
         */
        public AlertBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertBuilder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        /**
         * A null or empty label leaves the current text, so createConfirm's null keeps the
         * default.
         */
        public AlertBuilder setPositiveText(String okText) {
            if (!TextUtils.isEmpty(okText)) {
                this.positiveText = okText;
            }
            return this;
        }

        public AlertBuilder setPositiveListener(OnClickListener okListener) {
            this.positiveListener = okListener;
            return this;
        }

        public AlertBuilder setRichMessage(SpannableStringBuilder message) {
            this.richMessage = message;
            return this;
        }

        public AlertBuilder setSubMessage(String subMsg) {
            this.subMessage = subMsg;
            return this;
        }

        public AlertBuilder setSubMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Besides outside-touch cancel, this flag decides whether the key listener lets the back
         * key through.
         */
        public AlertBuilder setCanceledOnTouchOutside(
                boolean isCanceledOnTouchOutside) {
            this.canceledOnTouchOutside = isCanceledOnTouchOutside;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            }
            return this;
        }

        /**
         * onCreateDialog reassigns this field from the inflated layout, so a view set here is
         * replaced once the dialog is built.
         */
        public AlertBuilder setMessageView(TextView messageView) {
            this.messageView = messageView;
            return this;
        }

        public AlertBuilder setSubMessageView(TextView subMessageView) {
            this.subMessageView = subMessageView;
            return this;
        }
    }

}
