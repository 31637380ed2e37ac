/*
 * Date picker dialog for a birthday whose latest selectable date is the moment the dialog was
 * constructed.
 */
package cn.com.dradafen.views;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 生日选择对话框：不能选今天以后的日期
 */
public class BirthdayPickerDialog extends DatePickerDialog {

    public BirthdayPickerDialog(Context context, int themeResId, OnDateSetListener listener,
                                int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
        // The limit is set once here, so a dialog kept open past midnight still ends at the day it
        // was created.
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }
}
