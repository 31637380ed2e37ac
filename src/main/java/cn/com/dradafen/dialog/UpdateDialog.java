/*
 * Presents an available app version from a CheckVersionBean: the version, an optional title and a
 * scrollable description area. Cancel records the offered version in preferences and closes the
 * dialog. Download opens the bean's app URL in whatever app handles it and leaves the dialog
 * showing. Touching outside also closes it, without recording anything.
 */
package cn.com.dradafen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.home.bean.CheckVersionBean;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.views.MaxHeightScrollView;

import com.ralsanex.library.utils.AppUtils2;

public class UpdateDialog extends Dialog {
    private Context context;
    private MaxHeightScrollView scrollView;

    public UpdateDialog(@NonNull Context context, CheckVersionBean bean) {
        super(context, R.style.dialog_menu);
        this.context = context;
        setContentView(R.layout.dialog_update);
        setupWindow();
        MaxHeightScrollView scrollView = (MaxHeightScrollView) findViewById(R.id.scrollview);
        // The height cap is 130 dp, converted to pixels for this screen.
        scrollView.setMaxHeight(AppUtils2.dp2px(this.context, 130));
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_version.setText(bean.getLatest_version());
        // A null or empty title hides the view entirely (GONE, not INVISIBLE), so it takes no
        // space.
        if (TextUtils.isEmpty(bean.getTitle()))
            tv_title.setVisibility(View.GONE);
        else tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getDesc());
        //取消
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the version just offered under the key noHintVersion before dismissing.
                PrefsUtil.putString(context, "noHintVersion", bean.getLatest_version());
                dismiss();
            }
        });
        //下载
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it stays up after the viewing app opens.
                openDownloadUrl(bean.getApp_url());
            }
        });
    }

    private void openMarket() {
        String marketUrl = "market://details?id=" + context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 若无应用市场
            Toast.makeText(context, "未安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置窗口属性
     */
    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp.dimAmount = 0.5f;      //背景半透明遮盖
        // Dividing first truncates: a 1080 px screen gives 1080/4 = 270, times 3 = 810 px.
        lp.width = d.getWidth() / 4 * 3; // 宽度为屏幕宽度的3/4
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Touching outside cancels the dialog without running the cancel button's listener, so no
        // version is stored that way.
        setCanceledOnTouchOutside(true);
    }

    private void openDownloadUrl(String downloadUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "下载地址错误", Toast.LENGTH_SHORT).show();
        }
    }
}
