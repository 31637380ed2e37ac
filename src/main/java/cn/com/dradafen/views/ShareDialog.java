/*
 * A bottom sheet dialog built in code: a row of equal-width text buttons, one per share platform,
 * plus a cancel button. Tapping a platform dismisses the dialog. It then passes the provider's
 * title and description for that platform, with the fixed image and page URLs and the callback, to
 * ShareUtils.shareWebWithContent. Every constructor leads to the one that builds the board and
 * sets the window to full width at the bottom.
 */
package cn.com.dradafen.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.com.dradafen.utils.ShareUtils;

/**
 * 分享面板：从底部弹出，列出可分享的平台，选中后按平台取标题和内容分享出去
 */
public class ShareDialog extends Dialog {

    private final String url;
    private final String imageUrl;
    /**
     * Asked for a title and description per platform at tap time, not when the dialog is built.
     */
    private final ShareUtils.ShareContentProvider provider;
    private final ShareUtils.ShareCallback callback;

    public ShareDialog(Context context, String imageUrl, String url,
                       ShareUtils.ShareContentProvider provider, ShareUtils.ShareCallback callback) {
        this(context, imageUrl, url, provider, callback, ShareUtils.DEFAULT_PLATFORMS);
    }

    public ShareDialog(Context context, String imageUrl, String url,
                       ShareUtils.ShareContentProvider provider, ShareUtils.ShareCallback callback,
                       SHARE_MEDIA... platforms) {
        super(context);
        this.imageUrl = imageUrl;
        this.url = url;
        this.provider = provider;
        this.callback = callback;
        // Android requires window features to be requested before content is set, so this has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A null or empty platform array falls back to ShareUtils.DEFAULT_PLATFORMS.
        setContentView(createBoard(context, platforms == null || platforms.length == 0 ? ShareUtils.DEFAULT_PLATFORMS : platforms));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The window takes the full width, and its height wraps the board.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 分享固定的标题和内容
     */
    public ShareDialog(Context context, final String title, final String text, String imageUrl, String url) {
        // The provider returns the same title and text for every platform, and no callback is
        // passed.
        this(context, imageUrl, url, new ShareUtils.ShareContentProvider() {
            @Override
            public String getTitle(SHARE_MEDIA media) {
                return title;
            }

            @Override
            public String getDescription(SHARE_MEDIA media) {
                return text;
            }
        }, null);
    }

    private View createBoard(Context context, SHARE_MEDIA[] platforms) {
        LinearLayout board = new LinearLayout(context);
        board.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each button has width 0 and weight 1, so all platforms share the row equally. The final
        // loop variable gives each click handler its own platform.
        for (final SHARE_MEDIA media : platforms) {
            TextView item = new TextView(context);
            item.setText(getPlatformName(media));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ShareUtils.shareWebWithContent(getContext(), provider.getTitle(media), imageUrl, url,
                            provider.getDescription(media), callback, media);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        board.addView(row);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        cancel.setPadding(0, padding, 0, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        board.addView(cancel);
        return board;
    }

    private static String getPlatformName(SHARE_MEDIA media) {
        // Known platforms get a fixed label; any other platform shows its enum constant name.
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            case SMS:
                return "短信";
            case EMAIL:
                return "邮件";
            case TENCENT:
                return "腾讯微博";
            default:
                return media.name();
        }
    }
}
