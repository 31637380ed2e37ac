/*
 * Adds overloads on top of the shared library DialogHelper. Each method either calls an inherited
 * helper (showWithButton, showCancelable, createSingleButton, createCancelable) or builds an
 * AlertFragment chain and ends with display. Listeners and button texts pass straight through.
 * Where there is a cancelable flag, it sets back-key and outside-touch dismissal together.
 */
package cn.com.dradafen.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.FragmentManager;

/**
 * 对话框帮助类：在共享库的 DialogHelper 上补充本应用页面使用的显示方法
 */
public class DialogHelper extends com.ralsanex.library.utils.DialogHelper {

    public DialogHelper(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    /** 一个确定按钮（文字 okText）和取消按钮 */
    public void showDialog(String message, DialogInterface.OnClickListener listener, String okText) {
        // Calls the inherited showWithButton, just as showConfirmDialog(String, listener, String)
        // does, so the two produce the same dialog.
        showWithButton(message, listener, okText);
    }

    /** 带格式的内容，两个按钮 */
    public void showDialog(SpannableStringBuilder message, DialogInterface.OnClickListener okListener,
                           DialogInterface.OnClickListener cancelListener, String okText, String cancelText) {
        // Unlike the String overloads, this passes the message through setSpannableMessage and
        // sets listeners and labels for both buttons.
        AlertFragment.createWithCancelable(this, true)
                .setSpannableMessage(message)
                .setConfirmListener(okListener)
                .setCancelListener(cancelListener)
                .setConfirmText(okText)
                .setCancelText(cancelText)
                .display();
    }

    /** 只有确定按钮的消息；cancelable 为 false 时不能用返回键或点外面关闭 */
    public void showMessageDialog(String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        // One flag drives both the back-key and the outside-touch setting.
        createSingleButton(message)
                .setConfirmListener(listener)
                .setBackCancelable(cancelable)
                .setTouchOutsideCancelable(cancelable)
                .display();
    }

    /** 确认对话框：确定按钮文字为 okText */
    public void showConfirmDialog(String message, DialogInterface.OnClickListener listener, String okText) {
        // Same call as showDialog(String, listener, String).
        showWithButton(message, listener, okText);
    }

    /** 确认对话框：取消和确定两个按钮 */
    public void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // Calls the inherited showCancelable with no custom button texts.
        showCancelable(message, listener);
    }

    /** 带标题的两个按钮的对话框：okListener/okText 为确定按钮，cancelListener/cancelText 为取消按钮 */
    public void showDialog(String title, String message, DialogInterface.OnClickListener cancelListener,
                           DialogInterface.OnClickListener okListener, String cancelText, String okText) {
        // The title goes to createCancelable and the message becomes the sub-message. Note that
        // the parameters put cancel before ok, the reverse of showChoiceDialog.
        createCancelable(title)
                .setSubMessage(message)
                .setCancelListener(cancelListener)
                .setConfirmListener(okListener)
                .setCancelText(cancelText)
                .setConfirmText(okText)
                .display();
    }

    /** 两个按钮的选择对话框：okListener/okText 为确定按钮，cancelListener/cancelText 为取消按钮；cancelable 为 false 时不能用返回键或点外面关闭 */
    public void showChoiceDialog(String message, DialogInterface.OnClickListener okListener,
                                 DialogInterface.OnClickListener cancelListener, String okText, String cancelText,
                                 boolean cancelable) {
        // Here the message itself goes to createCancelable and no sub-message is set.
        createCancelable(message)
                .setConfirmListener(okListener)
                .setCancelListener(cancelListener)
                .setConfirmText(okText)
                .setCancelText(cancelText)
                .setBackCancelable(cancelable)
                .setTouchOutsideCancelable(cancelable)
                .display();
    }
}
