/*
 * Builds the long-press menu view: a dark, rounded, horizontal bar with one white text button per
 * item. The bar sits at the end side for sent messages and at the start side otherwise. Tapping a
 * button runs the item's listener and then the dismiss action that PromptHelper installs, so the
 * menu closes after a choice.
 */
package com.ralsanex.imkit.widget.prompt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.utils.DensityUtils;

import java.util.List;

/**
 * 长按菜单的内容：深色圆角条上横排的菜单项，点击一项后执行它的动作并关闭菜单
 */
public class PromptContentView extends LinearLayout {
    private final PromptOptions options;
    private Runnable dismissAction;

    public PromptContentView(Activity activity, List<PromptItem> items, PromptOptions options) {
        super(activity);
        this.options = options;
        // The container is at least the configured width, so gravity can push a narrower bar
        // toward the message's side.
        setMinimumWidth(options.getWidth());
        setGravity(options.getDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        // parseColor reads #AARRGGBB, so this colour carries its own alpha channel.
        background.setColor(Color.parseColor("#E6333333"));
        // Corner radius and padding are given in dp and converted to pixels for the activity's
        // display density.
        background.setCornerRadius(DensityUtils.dp2px(activity, 4));
        bar.setBackground(background);
        int padding = DensityUtils.dp2px(activity, 10);
        for (PromptItem item : items) {
            TextView textView = new TextView(activity);
            textView.setText(item.getText());
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(v -> {
                // An item without a listener still closes the menu when tapped.
                if (item.getListener() != null) {
                    item.getListener().onClick(v);
                }
                // dismissAction stays null until setDismissAction is called; until then a tap runs
                // the item but closes nothing.
                if (dismissAction != null) {
                    dismissAction.run();
                }
            });
            bar.addView(textView);
        }
        addView(bar);
    }

    public PromptOptions getOptions() {
        return options;
    }

    /**
     * Package-private. PromptHelper.setContentView calls it so that item taps close its popup.
     */
    void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }
}
