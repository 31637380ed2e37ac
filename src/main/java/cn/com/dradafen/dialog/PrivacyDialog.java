/*
 * Shows a privacy notice that the user must answer before continuing. The constructor builds the
 * notice text, marks three clickable, colored ranges that all open the same policy web page, and
 * wires the two buttons. Agreeing dismisses the dialog and calls the ConfirmListener; refusing
 * dismisses it and finishes the hosting Activity. Touch-outside and the back key are both
 * disabled, so these buttons are the only ways out.
 */
package cn.com.dradafen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.utils.WebViewActivity;

public class PrivacyDialog extends Dialog {
    private Context context;
    private ConfirmListener listener;

    public PrivacyDialog(@NonNull Context context, ConfirmListener listener) {
        super(context, R.style.dialog_menu);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_privacy);
        setupWindow();
        TextView tv_text = (TextView) findViewById(R.id.tv_text);
        String appName = context.getString(R.string.app_name);
        // The contact address shown in the text is chosen by whether the app's name contains a
        // given substring.
        String updatedomain = appName.contains("新浪") ? "https://www.portal.example" : "https://www.portal-city.example";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("感谢您选择" + appName + "APP！\n"
                + "\n"
                + appName + "非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，根据最新的法律法规及相关规定，我们特更新《用户隐私政策》，以便更透明的体现我们收集、使用您个人信息的情况，及您享有的个人信息控制权、进而为您更好的服务。\n"
                + "在此，我们郑地重提示您：\n" +
                "在使用我们服务前，请您详细阅读《用户隐私政策》，详细了解我们对信息收集、使用方式，并确认您为18岁以上人士，以便您更好的了解我们服务内容并作出适当的选择。如果您不同意本隐私政策的任何内容，您应当立即停止使用我方产品或服务。\n" +
                "请注意：当您点【同意】，即意味着您充分阅读、理解、并接受按照本《隐私政策》收集、使用、储存、共享、转让和公开披露您的相关信息。如您对本政策内容有任何疑问、意见或建议，您可以通过" + updatedomain + "与我们联系。");
        //点第一个隐私政策
        ClickableSpan first = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPage();
            }
        };
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#3E8AFD"));
        // Offsets are fixed character positions in the finished text, so editing anything before
        // them, including the length of the app name, moves what they cover.
        builder.setSpan(first, 72, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span covers the same range as the clickable one, so the link text is drawn in
        // blue.
        builder.setSpan(foregroundSpan, 72, 78, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //第二个隐私政策
        ClickableSpan second = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPage();
            }
        };
        ForegroundColorSpan foregroundSpan1 = new ForegroundColorSpan(Color.parseColor("#3E8AFD"));
        builder.setSpan(second, 157, 163, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundSpan1, 157, 163, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //第三个隐私政策
        ClickableSpan three = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPage();
            }
        };
        ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(Color.parseColor("#3E8AFD"));
        builder.setSpan(three, 285, 289, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundSpan2, 285, 289, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_text.setText(builder);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());//激活

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            onCancelClick(v);
        });
        findViewById(R.id.tv_enter).setOnClickListener(v -> {
            onEnterClick(v);
        });
    }

    /**
     * Requires the dialog to have been built with an Activity context, since it casts that context
     * and finishes it after dismissing.
     */
    private void onCancelClick(View v) {
        dismiss();
        ((Activity) context).finish();
    }

    private void onEnterClick(View v) {
        dismiss();
        // Dismisses first, then calls the listener if one was given; a null listener just closes
        // the dialog.
        if (listener != null) listener.onConfirm();
    }

    /**
     * 设置窗口属性
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp.dimAmount = 0.5f;      //背景半透明遮盖
        // Dividing first truncates: a 1080 px screen gives 1080/5 = 216, times 4 = 864 px; a 1083
        // px screen also gives 864.
        lp.width = d.getWidth() / 5 * 4; // 宽度为屏幕宽度的4/5
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }

    private void openPrivacyPage() {
        Intent intent = new Intent(context, WebViewActivity.class);
        // WebViewActivity reads the title and URL from these extra keys.
        intent.putExtra("housetitle", "隐私政策");
        intent.putExtra("houseurl", "https://app.portal.example/static/privacy");
        context.startActivity(intent);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Left empty, so the back key neither dismisses the dialog nor reaches the default Dialog
     * handling.
     */
    @Override
    public void onBackPressed() {}
}
