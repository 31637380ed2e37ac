/*
 * Records uncaught exceptions and shows them on a later launch. After init installs the singleton
 * as the default uncaught exception handler, recordCrash turns each crash into a CrashEntity with
 * the device, system and app versions, time, parsed crash type and trimmed stack trace. It saves
 * that entity under CRASH_KEY through SharedPrefsUtils, but only if no entry is already stored.
 * checkCrash later reads the entry and, when the crash dialog option is enabled, shows it as
 * highlighted text or as an expandable list; confirming copies the log to the clipboard and
 * deletes the entry.
 */
package com.ralsanex.library.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralsanex.library.R;
import com.ralsanex.library.base.BaseActivity;
import com.ralsanex.library.base.BaseAppContext;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same handler.
     */
    private static CrashHandler mInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类
    /**
     * Set by init and used for the clipboard, toasts, version name and preferences, so init must
     * run before any crash is handled.
     */
    private Context mContext;
    private Map<String, String> mInfos = new HashMap<>();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Shared-preferences key holding at most one serialized CrashEntity; storing, reading and
     * clearing all go through it.
     */
    public static String CRASH_KEY = "uncaughtException";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public static void clearCrash(Context context) {
        SharedPrefsUtils.remove(context, CRASH_KEY);
    }

    /**
     * 把要显示的字体变蓝色，带颜色的字，都是SpannableStringBuilder。
     */
    private SpannableStringBuilder highlightStack(String string) {
        // Spans go onto a copy of the whole text, so every offset below must be an index into the
        // original string.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(string);
        //换种方式比较，更简单。
        String[] strings = string.split("[ ) ]");
        //worldCount 每一行，被切割成的块，就是一个词，依次算入
        int worldCount = 0;
        // The pattern is a character class that splits on each single space or ')', so worldCount
        // stays the start offset of the current piece.
        for (String word : strings) {
            //冒号的索引
            int index = word.indexOf(":");
            // Example with worldCount 0 and the piece "a.B.c(B.java:26": the colon is at 12, so
            // blue covers 13..15, the "26". The '(' is at 5, so red covers 6..12, the "B.java". A
            // colon at index 0 is skipped.
            if (index > 0) {
                //java.lang.NullPointerException: attempt to write to a read-only map
                //前闭后开,所以不用worldCount-1
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), worldCount + 1 + index, worldCount + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //(SimpleActivity.java:26   冒号前面的
                index = word.indexOf("(");
                if (index > 0) {
                    /*
                     ()里面的，准备变红色。结束索引，从头开始算，是自己行前面积累的索引，如果一直不换行，就一直增加。直到换行。
                     每次一行一行的遍历，所以，worldCount最后加
                     红色是从(之后开始，到:之前结束
                     */
                    spannableBuilder.setSpan(new ForegroundColorSpan(Color.RED), worldCount + index + 1, worldCount + word.indexOf(":"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The +1 counts the one separator removed by split; empty pieces from back-to-back
            // separators still add 1, which keeps later offsets aligned.
            worldCount += word.length() + 1;
        }
        //整体变紫色,从0开始的第一个Exception的位置
        int ewIndex = string.indexOf("Exception");
        // Only the first "Exception", and only if it is not at index 0. For
        // "java.lang.NullPointerException" the last dot before it is at 9, so purple covers 9..30.
        // "Error" is tried only when that test fails.
        if (ewIndex > 0) {
            //整体变紫的，从Exception前最后一个点开始
            int dotIndex = string.substring(0, ewIndex).lastIndexOf(".");
            ewIndex += "Exception".length();
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.rgb(154, 50, 205)), dotIndex, ewIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ewIndex = string.indexOf("Error");
            if (ewIndex > 0) {
                //整体变紫的，从Error前最后一个点开始
                int dotIndex = string.substring(0, ewIndex).lastIndexOf(".");
                ewIndex += "Error".length();
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.rgb(154, 50, 205)), dotIndex, ewIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableBuilder;
    }

    /**
     * Callers treat null as no stored crash.
     */
    public static CrashEntity getCrashEntity(Context context) {
        return (CrashEntity) SharedPrefsUtils.getSerializable(context, CRASH_KEY);
    }

    /**
     * Returns everything up to and including the first "Exception", else the first "Error", else
     * ""; a match at index 0 counts as none. "java.lang.IllegalStateException: boom" gives
     * "java.lang.IllegalStateException".
     */
    private String getExceptionName(String string) {
        String crashType;
        int ewIndex = string.indexOf("Exception");
        if (ewIndex > 0) {
            crashType = string.substring(0, ewIndex + "Exception".length());
        } else {
            ewIndex = string.indexOf("Error");
            if (ewIndex > 0) {
                crashType = string.substring(0, ewIndex + "Error".length());
            } else {
                crashType = "";
            }
        }
        return crashType;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;
        // The previous handler is read before this one is installed, so crashes can still be
        // passed on to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException always returns false, so the crash goes to the previous handler whenever
        // one was captured; only without one is the process killed.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // 结束程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(mContext, "很抱歉,程序出现异常", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 自定义错误处理,记录崩溃信息.
     *
     * @return 始终返回false,交由默认处理类继续处理.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        recordCrash(ex);
        return false;
    }

    /**
     * Copies the raw stored log, not the highlighted text, then removes the entry so checkCrash
     * does not show this crash again.
     */
    private void copyCrashLog(CrashEntity entity, DialogInterface dialog, int which) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(entity.crashLog);
        Toast.makeText(mContext, "异常信息已复制到粘贴板", Toast.LENGTH_SHORT).show();
        SharedPrefsUtils.remove(mContext, CRASH_KEY);
    }

    private void recordCrash(Throwable ex) {
        CrashEntity entity = new CrashEntity();
        entity.device = Build.MODEL;
        entity.sysVersion = android.os.Build.VERSION.RELEASE;
        entity.time = String.valueOf(System.currentTimeMillis());
        entity.appVersion = AppUtils.getVersionName(mContext);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // After the full trace, the loop follows getCause until null and writes each cause's trace
        // again.
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String error = sw.toString();
        entity.crashLog = error;

        // 解析崩溃类型
        try {
            String string;
            // The type is the text between the first "Caused by:" and the next colon, trimmed:
            // "Caused by: java.lang.IllegalStateException: boom" gives
            // "java.lang.IllegalStateException". Without "Caused by:", indexOf gives -1 and
            // parsing starts at offset 9.
            String tmp = "Caused by:";
            int crashCauseIndex = error.indexOf(tmp);
            string = error.substring(crashCauseIndex + tmp.length());
            int endIndex = string.indexOf(":");
            string = string.substring(0, endIndex);
            string = string.trim();
            // Text over 50 characters is cut at the first newline followed by a tab, which starts
            // a frame line in a printed trace.
            if (string.length() > 50) {
                tmp = "\n\t";
                int tabCount = string.indexOf(tmp);
                string = string.substring(0, tabCount);
            }

            entity.crashType = string;
            // The kept log starts at the last occurrence of the type and drops the trace's final
            // character. If parsing fails before the type is found, crashType stays null and
            // crashLog keeps the full trace.
            entity.crashLog = entity.crashLog.substring(entity.crashLog.lastIndexOf(string), entity.crashLog.length() - 1);
        } catch (Exception e) {
        }

        // Only the first crash is kept; later ones are dropped until the entry is cleared.
        if (getCrashEntity(mContext) == null) {
            SharedPrefsUtils.putSerializable(mContext, CRASH_KEY, entity, true);
        }
    }

    public void checkCrash(BaseActivity context) {
        CrashEntity entity = getCrashEntity(context);
        if (entity != null) {
            if (BaseAppContext.imageOptions.isCrashDialogEnabled()) {
                showCrashDialog(context, entity);
            }
        }
    }

    /**
     * 显示崩溃信息对话框
     */
    public void showCrashDialog(BaseActivity context, CrashEntity entity) {
        if (entity != null) {
            DialogHelper.AlertFragment builder = context.fragmentHelper.createWithCancelable(false);

            DialogHelper.AlertFragment dialog;

            // A log containing ",,,," is split into sections. Each section becomes a title row
            // holding its exception name, with one child row holding the highlighted section.
            if (entity.crashLog.contains(",,,,")) {
                List<CrashItem> list = new ArrayList<>();
                String[] splits = entity.crashLog.split(",,,,");
                for (String item : splits) {
                    SpannableStringBuilder tmp = new SpannableStringBuilder(getExceptionName(item));
                    CrashItem crashItem = new CrashItem(tmp, ExpandableItemAdapter.TYPE_TITLE);
                    crashItem.addSubItem(new CrashItem(highlightStack(item), ExpandableItemAdapter.TYPE_CONTENT));
                    list.add(crashItem);
                }
                dialog = builder.setAdapter(new ExpandableItemAdapter(list));
            } else {
                dialog = builder.setSpannableMessage(highlightStack(entity.crashLog));
            }

            dialog.setConfirmListener((dialogInterface, i) -> copyCrashLog(entity, dialogInterface, i)).setConfirmText("关闭").
                    display();
        }
    }

    /**
     * Serializable so it can be stored under CRASH_KEY; recordCrash fills every field except
     * userId.
     */
    public static class CrashEntity implements Serializable {
        public String userId;
        public String device;
        public String sysVersion;
        public String time;
        public String crashType;
        public String appVersion;
        public String crashLog;
    }

    /**
     * The row type doubles as the expand level, so titles are level 0 and contents level 1; each
     * title holds its content row as a sub item.
     */
    public class CrashItem extends AbstractExpandableItem<CrashItem> implements MultiItemEntity {
        public SpannableStringBuilder title;
        public int type;

        public CrashItem(SpannableStringBuilder title, int type) {
            this.title = title;
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }

        @Override
        public int getLevel() {
            return type;
        }
    }

    /**
     * Both row types share one layout; convert shows only the TextView that matches the type and
     * sets both to the item's text.
     */
    public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<CrashItem, BaseViewHolder> {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_CONTENT = 1;

        public ExpandableItemAdapter(List<CrashItem> data) {
            super(data);
            addItemType(TYPE_TITLE, R.layout.item_crash);
            addItemType(TYPE_CONTENT, R.layout.item_crash);
        }

        @Override
        protected void convert(BaseViewHolder helper, CrashItem item) {
            TextView tvTitle = helper.itemView.findViewById(R.id.crash_title_tv);
            TextView tvContent = helper.itemView.findViewById(R.id.crash_content_tv);
            tvTitle.setVisibility(helper.getItemViewType() == TYPE_TITLE ? View.VISIBLE : View.GONE);
            tvContent.setVisibility(helper.getItemViewType() == TYPE_CONTENT ? View.VISIBLE : View.GONE);
            tvTitle.setText(item.title);
            tvContent.setText(item.title);
            helper.itemView.setOnClickListener(v -> {
                toggleExpand(helper, item, v);
            });
        }

        /**
         * Before expanding, every expanded row is collapsed, which removes its children and can
         * shift this item, so the position is recomputed. Example with no header: for rows A, A's
         * child, B, tapping B at 2 collapses A, moving B to 1, where it is expanded.
         */
        private void toggleExpand(BaseViewHolder helper, CrashItem item, View v) {
            int pos = helper.getAdapterPosition();
            if (item.isExpanded()) {
                collapse(pos);
            } else {
                int headCount = getHeaderLayoutCount();
                for (int i = 0; i < getData().size(); i++) {
                    if (i < headCount) {
                        continue;
                    }
                    if (getData().get(i).isExpanded()) {
                        collapse(i);
                    }
                }

                // 收起其他项后，按当前项的新位置展开
                pos = getData().indexOf(item) + getHeaderLayoutCount();
                expand(pos);
            }
        }
    }
}
