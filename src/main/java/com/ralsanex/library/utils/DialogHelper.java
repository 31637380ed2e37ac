/*
 * Builds and shows alert-style dialogs on top of a FragmentManager and Context held by the helper.
 * The convenience methods create an AlertFragment, configure it through chained setters and end
 * with display(). The fragment stores its settings in fields and turns them into a view only in
 * onCreateDialog. When AppUtils.isBackground reports true, display() parks the fragment on the
 * helper, and show() puts it up later. ColorConfig supplies fallback resource ids for the confirm
 * button. createLayoutDialog is separate: it shows a plain bottom-anchored Dialog straight away,
 * without the FragmentManager.
 */
package com.ralsanex.library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.R;

public class DialogHelper {

    private Context context;
    private FragmentManager fragmentManager;
    /**
     * The one fragment deferred by display() while in the background; each later deferral
     * overwrites it, so only the most recent one is kept.
     */
    private DialogFragment dialogFragment;
    private ColorConfig colorConfig;

    /**
     * Without a ColorConfig, the confirm button uses only colours set on the fragment itself or
     * those from the layout.
     */
    public DialogHelper(FragmentManager fragmentManager, Context context) {
        this(fragmentManager, context, null);
    }

    public DialogHelper(FragmentManager fragmentManager, Context context, ColorConfig colorConfig) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.colorConfig = colorConfig;
    }


    /**
     * Returns a fragment with both buttons and the message set; nothing appears until display() is
     * called on it.
     */
    public AlertFragment createCancelable(String message) {
        return AlertFragment.createWithCancelable(this, true).setMessage(message);
    }

    public AlertFragment createSingleButton(String message) {
        return AlertFragment.create(this).setMessage(message);
    }

    /**
     * Calls DialogFragment.show directly, so the context and finishing checks in display() are not
     * applied here. Clearing the field afterwards makes a second call a no-op.
     */
    public void show() {
        if (dialogFragment != null) {
            dialogFragment.show(fragmentManager, "dialog");
        }
        dialogFragment = null;
    }

    public AlertFragment createWithCancelable(boolean hasCancelButton) {
        return AlertFragment.createWithCancelable(this, hasCancelButton);
    }


    /**
     * Inflates the layout into a translucent, title-less Dialog that spans the full width at the
     * bottom of the screen. The dialog is already showing when it is returned, so the caller can
     * look up views in it.
     */
    public Dialog createLayoutDialog(int layoutId) {

        Dialog dialog;
        Window window;
        dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.setContentView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(layoutId, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        window = dialog.getWindow();

        window.setWindowAnimations(R.style.dialogAnim); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // lp is the window's own attribute object; the width and height edits take effect when it
        // is passed back here.
        dialog.onWindowAttributesChanged(lp);
        dialog.show();

        return dialog;
    }

    /**
     * Passing a spannable message makes clickable spans active, because onCreateDialog gives it a
     * LinkMovementMethod.
     */
    public void showSpannableMessage(SpannableStringBuilder message) {
        AlertFragment.create(this).setSpannableMessage(message).display();
    }

    public void showMessage(String message) {
        AlertFragment.create(this).setMessage(message).display();
    }

    public void showWithConfirm(String message, DialogInterface.OnClickListener listener) {
        createSingleButton(message)
                .setConfirmListener(listener)
                .display();
    }

    /**
     * The title argument becomes the confirm button's text; if it is empty, the default text
     * stays, because setConfirmText ignores empty values.
     */
    public void showWithTitleAndConfirm(String message, String title,
                                        DialogInterface.OnClickListener listener) {
        createSingleButton(message)
                .setConfirmText(title)
                .setConfirmListener(listener)
                .display();
    }

    /**
     * No cancel listener is set, so the cancel button only dismisses the dialog.
     */
    public void showCancelable(String message, DialogInterface.OnClickListener listener) {
        createCancelable(message)
                .setConfirmListener(listener)
                .display();
    }

    /**
     * Unlike okText, cancelText is stored exactly as given, even when it is empty.
     */
    public void showTwoButtons(String message, DialogInterface.OnClickListener confirmListener,
                               DialogInterface.OnClickListener cancelListener, String okText,
                               String cancelText) {
        createCancelable(message)
                .setConfirmListener(confirmListener)
                .setCancelListener(cancelListener)
                .setConfirmText(okText)
                .setCancelText(cancelText)
                .display();
    }

    /**
     * The cancel button is shown with its default text and only dismisses.
     */
    public void showWithButton(String message, DialogInterface.OnClickListener confirmListener,
                               String textOk) {
        createCancelable(message)
                .setConfirmListener(confirmListener)
                .setConfirmText(textOk)
                .display();
    }


    /**
     * The sub-message row is shown only when subMessage is non-empty.
     */
    public void showWithSubMessage(String message, String subMessage,
                                   DialogInterface.OnClickListener listener) {
        createCancelable(message)
                .setSubMessage(subMessage)
                .setConfirmListener(listener)
                .display();
    }

    public void showFullDialog(String message, String subMessage,
                               DialogInterface.OnClickListener confirmListener,
                               DialogInterface.OnClickListener cancelListener, String okText,
                               String cancelText) {
        createCancelable(message)
                .setSubMessage(subMessage)
                .setConfirmListener(confirmListener)
                .setCancelListener(cancelListener)
                .setConfirmText(okText)
                .setCancelText(cancelText)
                .display();
    }


    /**
     * Setters only record values. Most of them have no effect once onCreateDialog has built the
     * dialog; setBackCancelable and setTouchOutsideCancelable also update a dialog that already
     * exists.
     */
    @SuppressLint("ValidFragment")
    public static class AlertFragment extends DialogFragment {


        /**
         * Source of the context, fragment manager and colour config; it is null when the
         * no-argument constructor is used.
         */
        private DialogHelper helper;
        /**
         * Both button fields are assigned in onCreateDialog and resized in onStart.
         */
        private TextView confirmButton;
        private TextView cancelButton;
        private String confirmText = "确定";
        private String cancelText = "取消";
        /**
         * Besides showing the cancel button and divider, this flag decides which ColorConfig
         * background the confirm button gets.
         */
        private boolean hasCancelButton = false;
        private DialogInterface.OnClickListener confirmListener = null;
        private DialogInterface.OnClickListener cancelListener = null;
        private String message;
        private String subMessage;
        /**
         * Takes precedence over message, and message takes precedence over adapter.
         */
        private SpannableStringBuilder spannableMessage;
        private int subMessageGravity = Gravity.CENTER;
        private boolean canceledOnTouchOutside = false;
        private boolean cancelable = true;
        /**
         * When false, the buttons still call their listeners but leave the dialog open.
         */
        private boolean dismissOnClick = true;
        /**
         * Rebuilt on each onCreateDialog; the button handlers and the cancelable setters act on
         * it.
         */
        private AlertDialog dialog;
        /**
         * For these three fields, -1 means "not set". The two button fields hold a drawable id and
         * a colour resource id.
         */
        private int messageGravity = -1;
        private int confirmBackground = -1;
        private int confirmTextColor = -1;
        private ColorConfig colors;
        private BaseQuickAdapter adapter;

        public AlertFragment(DialogHelper helper, boolean hasCancelButton) {
            this.helper = helper;
            this.hasCancelButton = hasCancelButton;
            // The colour config is read from the helper once, here.
            this.colors = helper.colorConfig;
        }

        public AlertFragment(DialogHelper helper) {
            this(helper, false);
        }

        /**
         * For the framework making the dialog again: no helper, texts or listeners come back, so
         * it shows with the defaults.
         */
        public AlertFragment() {
        }

        public static AlertFragment create(DialogHelper helper) {
            return createWithCancelable(helper, false);
        }

        public static AlertFragment createWithCancelable(DialogHelper helper, boolean hasCancelButton) {
            AlertFragment dialogFragment = new AlertFragment(helper, hasCancelButton);
            return dialogFragment;
        }

        /**
         * The checks run in order: no context, background (defer), finishing activity. Only when
         * all pass does the fragment try to show.
         */
        public void display() {
            if (helper.context == null) {
                return;
            }
            // remembered so that DialogHelper.show() can show it again later
            if (AppUtils.isBackground(helper.context)) {
                helper.dialogFragment = this;
                return;
            }
            if (helper.context instanceof Activity && ((Activity) helper.context).isFinishing()) {
                return;
            }
            // An IllegalStateException from show() is swallowed, so the dialog just does not
            // appear. In the background, the fragment is only kept on the helper for a later
            // show().
            try {
                AlertFragment.super.show(helper.fragmentManager, "dialog");
            } catch (IllegalStateException e) {
            }
        }

        public AlertFragment setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public AlertFragment setCancelListener(DialogInterface.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public AlertFragment setBackCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return this;
        }

        public AlertFragment setTouchOutsideCancelable(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            return this;
        }

        public AlertFragment setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The dialog is kept in a field because the click listeners below and the cancelable
            // setters need it.
            dialog = new AlertDialog.Builder(getActivity(), R.style.alertDialog).create();
            View contentView = View.inflate(getActivity(), R.layout.layout_alert_dialog, null);
            //初始化控件
            confirmButton = contentView.findViewById(R.id.btn_alert_dialog_ok);
            cancelButton = contentView.findViewById(R.id.btn_alert_dialog_cancel);
            TextView tvMessage = contentView.findViewById(R.id.tv_alert_dialog_message);
            TextView tvSubMessage = contentView.findViewById(R.id.tv_alert_dialog_sub_message);
            RecyclerView rvMessage = contentView.findViewById(R.id.rv_alert_dialog);
            tvSubMessage.setGravity(subMessageGravity);

            ImageView ivLine = contentView.findViewById(R.id.iv_alert_dialog_line);
            // The listener always receives 0 as the "which" value, whichever button was pressed;
            // the cancel handler below does the same.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AlertFragment.this.confirmListener != null) {
                        AlertFragment.this.confirmListener.onClick(dialog, 0);
                    }
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                }
            });
            confirmButton.setText(confirmText);
            // A value from setButtonColors wins. Otherwise, the colour config's primaryBackground
            // is used when there is a cancel button and secondaryBackground when there is not. For
            // example, with a cancel button and primaryBackground set to a drawable id, that
            // drawable becomes the background. The chosen value is written back into
            // confirmBackground.
            if (hasCancelButton) {
                if (confirmBackground == -1 && colors != null && colors.primaryBackground != -1) {
                    confirmBackground = colors.primaryBackground;
                }
                if (confirmBackground != -1)
                    confirmButton.setBackground(ContextCompat.getDrawable(helper.context, confirmBackground));
            } else {
                if (confirmBackground == -1 && colors != null && colors.secondaryBackground != -1)
                    confirmBackground = colors.secondaryBackground;
                if (confirmBackground != -1)
                    confirmButton.setBackground(ContextCompat.getDrawable(helper.context, confirmBackground));
            }
            if (confirmTextColor == -1 && colors != null && colors.textColor != -1) {
                confirmTextColor = colors.textColor;
            }
            if (confirmTextColor != -1)
                confirmButton.setTextColor(ContextCompat.getColor(
                        helper.context, confirmTextColor));
            // The divider and the cancel button are hidden together for single-button dialogs.
            ivLine.setVisibility(hasCancelButton ? View.VISIBLE : View.GONE);
            cancelButton.setVisibility(hasCancelButton ? View.VISIBLE : View.GONE);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AlertFragment.this.cancelListener != null) {
                        AlertFragment.this.cancelListener.onClick(dialog, 0);
                    }
                    if (dismissOnClick) {
                        dialog.dismiss();
                    }
                }
            });
            // Visibility and text follow the same emptiness test, so a null or empty sub-message
            // hides its row.
            tvSubMessage.setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(subMessage)) {
                tvSubMessage.setText(subMessage);
            }
            if (spannableMessage != null) {
                tvMessage.setText(spannableMessage);
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                if (message != null) {
                    // A closing tag switches to HTML: "<b>Hi</b>" is rendered bold, while "a < b"
                    // has no "</" and is shown literally.
                    if (message.contains("</")) {
                        tvMessage.setText(Html.fromHtml(message));
                    } else {
                        tvMessage.setText(message);
                    }
                } else if (adapter != null) {
                    ((ViewGroup) tvMessage.getParent()).setVisibility(View.GONE);
                    rvMessage.setVisibility(View.VISIBLE);
                    rvMessage.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                    rvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rvMessage.setAdapter(adapter);
                }
            }
            // Text over 200 characters (say 250) is capped at 20 visible lines, scrolls and can be
            // selected. The ScrollingMovementMethod replaces the LinkMovementMethod set for a long
            // spannable message.
            if (tvMessage.getText().toString().length() > 200) {
                tvMessage.setVerticalScrollBarEnabled(true);
                tvMessage.setMaxLines(20);
                tvMessage.setMovementMethod(new ScrollingMovementMethod());
                tvMessage.setTextIsSelectable(true);
            }
            if (messageGravity != -1) {
                tvMessage.setGravity(messageGravity);
            }
            // Hides the message when nothing was set, as in the adapter case.
            tvMessage.setVisibility(TextUtils.isEmpty(tvMessage.getText()) ? View.GONE : View.VISIBLE);

            dialog.setView(contentView);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // Returning true consumes the back key's first event, so a back press cancels nothing.
            // This happens whenever canceledOnTouchOutside is false, which is the default, and
            // regardless of cancelable. When canceledOnTouchOutside is true, the key falls through
            // to normal cancel handling.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0 && !canceledOnTouchOutside;
                }
            });
            return dialog;
        }

        /**
         * The buttons are sized to 38 dp here; this relies on onCreateDialog having already
         * assigned them.
         */
        @Override
        public void onStart() {
            super.onStart();
            if (getActivity() != null) {
                confirmButton.setHeight(AppUtils2.dp2px(getActivity(), 38));
                cancelButton.setHeight(AppUtils2.dp2px(getActivity(), 38));
            }
        }

        public AlertFragment setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertFragment setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        /**
         * 设置确认按钮背景与字体颜色，不需要改变的时候传-1
         */
        public AlertFragment setButtonColors(int confirmButtonBackground, int confirmTextColor) {
            this.confirmBackground = confirmButtonBackground;
            this.confirmTextColor = confirmTextColor;
            return this;
        }

        /**
         * A null or empty value keeps the current text.
         */
        public AlertFragment setConfirmText(String confirmText) {
            if (!TextUtils.isEmpty(confirmText)) {
                this.confirmText = confirmText;
            }
            return this;
        }

        public AlertFragment setConfirmListener(DialogInterface.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * The list appears only when neither setMessage nor setSpannableMessage supplied a
         * message.
         */
        public AlertFragment setAdapter(BaseQuickAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public AlertFragment setSpannableMessage(SpannableStringBuilder spannableMessage) {
            this.spannableMessage = spannableMessage;
            return this;
        }

        public AlertFragment setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public AlertFragment setSubMessageGravity(int gravity) {
            subMessageGravity = gravity;
            return this;
        }

    }


    /**
     * Holds fallback resource ids for the confirm button, with -1 for unset. AlertFragment reads
     * them only when its own values are -1.
     */
    public static class ColorConfig {
        private int primaryBackground = -1;
        private int secondaryBackground = -1;
        private int textColor = -1;

        public static ColorConfig create() {
            return new ColorConfig();
        }


        /**
         * @param primaryBackground   有取消按钮时确认按钮的背景
         * @param secondaryBackground 没有取消按钮时确认按钮的背景
         * @param textColor           确认按钮的字体颜色
         */
        public ColorConfig setColors(int primaryBackground, int secondaryBackground, int textColor) {
            this.primaryBackground = primaryBackground;
            this.secondaryBackground = secondaryBackground;
            this.textColor = textColor;
            return this;
        }


    }
}
