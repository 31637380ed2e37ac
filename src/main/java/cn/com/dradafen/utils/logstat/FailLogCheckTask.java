/*
 * Handles HttpClient's onCheck callback by starting an upload through the shared LogUploader, but
 * only when more than ten minutes have passed since its lastCheckTime. The flag is true when the
 * stored checkFailLog time is not today, and that time is then overwritten with the current time.
 */
package cn.com.dradafen.utils.logstat;

import android.content.Context;
import android.text.format.DateUtils;

import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.http.HttpClient;

class FailLogCheckTask implements HttpClient.Callback {
    final LogUploader uploader;
    final Context context;

    FailLogCheckTask(LogUploader uploader, Context context) {
        this.uploader = uploader;
        this.context = context;
    }

    @Override
    public void onCheck() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - LogUploader.lastCheckTime > 10 * 60 * 1000) {
            long lastCheckDate = PrefsUtil.getLongOrZero(context, "checkFailLog");
            LogUploader.getInstance(context).uploadLogs(0, !DateUtils.isToday(lastCheckDate), 0);
            PrefsUtil.putLong(context, "checkFailLog", System.currentTimeMillis());
        }
    }
}
