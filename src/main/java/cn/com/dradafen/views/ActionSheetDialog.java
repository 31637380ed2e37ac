/*
 * Bottom option list built on BottomMultiRowDialog whose addItem always uses the platform black
 * colour and returns this so calls can be chained.
 */
package cn.com.dradafen.views;

import android.content.Context;
import android.view.View;

/**
 * 底部弹出的选项列表，最下面是“取消”
 */
public class ActionSheetDialog extends BottomMultiRowDialog {

    public ActionSheetDialog(Context context) {
        super(context);
    }

    /** 添加一行黑色文字的选项 */
    public ActionSheetDialog addItem(String text, View.OnClickListener listener) {
        addItem(text, android.R.color.black, listener);
        return this;
    }
}
