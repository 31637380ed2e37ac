/*
 * Opens share panels and sends web shares. openShareBoard shows a ShareDialog with a
 * ShareContentProvider and a ShareCallback. share wraps a ShareTextProvider and ShareListener into
 * those two types and shows a dialog limited to the given platforms. shareWebWithContent builds a
 * system intent for the chosen platform and starts it, then reports the platform to the callback
 * only when startActivity did not throw. ShareCallback, ShareTextProvider and ShareListener are
 * classes with empty or fallback bodies, so callers override only what they need.
 */
package cn.com.dradafen.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.com.dradafen.views.ShareDialog;

/**
 * 分享：打开分享面板，按所选平台取标题和内容并发出
 */
public class ShareUtils {

    /** 分享面板默认列出的平台 */
    public static final SHARE_MEDIA[] DEFAULT_PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};

    /** 按平台提供分享的标题和描述 */
    public interface ShareContentProvider {
        String getTitle(SHARE_MEDIA media);

        String getDescription(SHARE_MEDIA media);
    }

    /** 分享发出后回调 */
    public static class ShareCallback {
        public void onResult(SHARE_MEDIA media) {
        }
    }

    /** 按平台提供分享的标题和内容（内容可由 getContent 或 getText 给出） */
    public static abstract class ShareTextProvider {
        public abstract String getTitle(SHARE_MEDIA media);

        /**
         * getContent falls back to getText, which returns "", so a subclass that overrides neither
         * shares empty content.
         */
        public String getContent(SHARE_MEDIA media) {
            return getText(media);
        }

        public String getText(SHARE_MEDIA media) {
            return "";
        }
    }

    /** 选择平台分享时回调 */
    public static class ShareListener {
        public void onShare(SHARE_MEDIA media) {
        }
    }

    /**
     * 打开默认平台的分享面板
     */
    public static void openShareBoard(Activity activity, String imageUrl, String url,
                                      ShareContentProvider provider, ShareCallback callback) {
        new ShareDialog(activity, imageUrl, url, provider, callback).show();
    }

    /**
     * 打开列出 platforms 的分享面板
     */
    public static void share(Activity activity, String imageUrl, String url, final ShareTextProvider provider,
                             final ShareListener listener, SHARE_MEDIA... platforms) {
        // Adapts the text provider: the title comes from getTitle and the description from
        // getContent.
        new ShareDialog(activity, imageUrl, url, new ShareContentProvider() {
            @Override
            public String getTitle(SHARE_MEDIA media) {
                return provider.getTitle(media);
            }

            @Override
            public String getDescription(SHARE_MEDIA media) {
                return provider.getContent(media);
            }
        }, new ShareCallback() {
            @Override
            public void onResult(SHARE_MEDIA media) {
                // The listener may be null, and then the result is dropped.
                if (listener != null) {
                    listener.onShare(media);
                }
            }
        }, platforms).show();
    }

    /**
     * 把网页分享到指定平台：短信、邮件用系统的短信和邮件，其他平台交给系统的分享选择
     */
    public static void shareWebWithContent(Context context, String title, String imageUrl, String url,
                                           String text, ShareCallback callback, SHARE_MEDIA media) {
        Intent intent;
        // media must not be null, since switching on a null enum throws NullPointerException.
        switch (media) {
            case SMS:
                // smsto: without a number opens a blank message for the user to address, with the
                // text put in the sms_body extra.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text);
                break;
            case EMAIL:
                intent = new Intent(Intent.ACTION_SEND);
                // message/rfc822 narrows the handlers to mail apps. Here the url is not added; the
                // text is sent as given.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
            default:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                // The url is appended only when it is non-empty and not already in the text: text
                // "New homes" with url "U" becomes "New homes U", while text that already contains
                // "U" is sent unchanged.
                send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) || (text != null && text.contains(url))
                        ? text : text + " " + url);
                // The chooser appears every time, headed by the title.
                intent = Intent.createChooser(send, title);
                break;
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can take the intent, a toast is shown and the callback is skipped.
            Toast.makeText(context, "没有可用于分享的应用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (callback != null) {
            // Runs once the intent is handed off, not when the user actually sends.
            callback.onResult(media);
        }
    }
}
