/*
 * Base activity that adds itself to the shared BaseAppContext.activityStack in onCreate and
 * removes itself in onDestroy. The same onCreate builds the DialogHelper and the AlertDialog
 * builder, so both are null until a subclass has called super.onCreate. Every resume asks the
 * DialogHelper to show its dialogs. A single ProgressDialog is created on first use and reused,
 * and every loading method leads to showCancelableLoading or dismissProgressDialog.
 */
package com.ralsanex.library.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsanex.library.utils.DialogHelper;

/**
 * Activity 基类：登记到 BaseAppContext.activityStack，提供提示框、Toast 和加载框
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 提示框；应用在后台时弹出的提示会在回到前台时再显示
     */
    public DialogHelper fragmentHelper;

    /**
     * 系统样式的对话框构建器
     */
    public AlertDialog.Builder alertDialog;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pop-free push here pairs with remove in onDestroy; a subclass that skips either
        // super call leaves the shared stack out of step.
        BaseAppContext.activityStack.push(this);
        fragmentHelper = new DialogHelper(getSupportFragmentManager(), this);
        alertDialog = new AlertDialog.Builder(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so DialogHelper itself decides whether anything is waiting to be
        // shown.
        fragmentHelper.show();
    }

    @Override
    protected void onDestroy() {
        BaseAppContext.activityStack.remove(this);
        // Dismissed before super.onDestroy, so the dialog does not outlive the activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * 当前请求的标识，子类按需返回
     */
    public String getUuid() {
        // Null unless a subclass overrides it.
        return null;
    }

    public void showToast(String content) {
        showShortToast(content);
    }

    public void showShortToast(String content) {
        // Uses the application context, so the toast does not hold on to this activity.
        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        showCancelableLoading(null, true);
    }

    public void showLoadingMessage(String message) {
        showCancelableLoading(message, true);
    }

    public void showProgressDialog() {
        showLoading();
    }

    /**
     * 显示加载框；已显示时只更新文字
     */
    public void showCancelableLoading(String message, boolean cancelable) {
        // Does nothing once the activity is finishing, since its window is going away.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; later calls only update the message and the cancel settings.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message == null ? "加载中..." : message);
        progressDialog.setCancelable(cancelable);
        // A touch outside never cancels it; the back key cancels only when cancelable is true.
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
