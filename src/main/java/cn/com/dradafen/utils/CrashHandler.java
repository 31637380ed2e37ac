/*
 * Installs itself as the process-wide uncaught exception handler, records each crash into
 * preferences, and can later show the record in a dialog. init keeps the previous default handler
 * and registers this one. On a crash, handleException calls collectCrashInfo to build a
 * CrashEntity with a shortened stack trace, saves it under "uncaughtException", and reports it
 * when not in debug mode. In debug builds, showCrashLog reads that saved entry and shows it in
 * colour with copy and copy-and-clear buttons.
 */
package cn.com.dradafen.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.widget.Toast;
import android.text.style.ForegroundColorSpan;

import cn.com.dradafen.MyApplication;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.utils.log_statistics.CrashReporter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler();
    /**
     * Set by init and used for the version name, reporting, preferences, toasts and the clipboard;
     * init must run before any crash is handled.
     */
    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;	//系统默认异常处理

    
    private Map<String, String> infos = new HashMap<String, String>();	

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }
    
    /**
     * The previous default handler is saved before this one replaces it, so crashes can still be
     * passed on to it.
     */
    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();	
        Thread.setDefaultUncaughtExceptionHandler(this);	
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	// 收集异常信息，并提交到后台服务器
        if(!handleException(ex) && defaultHandler != null){
        	//没有自定义错误处理方案,交给系统处理
        	defaultHandler.uncaughtException(thread, ex);
        }else{
            // handleException always returns false, so this branch runs only when no previous
            // handler was saved; the process then kills itself and exits with status 1.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        // A thread without a looper needs Looper.prepare before a Toast can be shown, and
        // Looper.loop keeps that thread alive so the Toast is displayed.
        new Thread(){
        	@Override
        	public void run() {
        		Looper.prepare();
        		Toast.makeText(context, "很抱歉,程序出现异常", Toast.LENGTH_LONG).show();
        		Looper.loop();
        	}
        }.start();	
    }
    //收集并上报异常，始终返回false
    private boolean handleException(Throwable ex) {
        // A null throwable records nothing.
        if (ex == null) {
            return false;
        }
        collectCrashInfo(ex);//异常信息的收集
        // Crashes are sent to CrashReporter only when AppConfig.isDebug is false.
        if(!AppConfig.isDebug){
        	CrashReporter.reportCrash(context, ex);
        }
        return false;
    }
    
    public static class CrashEntity implements Serializable{
        /** 时间。 */
        public String time;
        /** 崩溃的类型 */
        public String crashType;
        /** 崩溃日志 */
        public String crashLog;
        /** 手机的类型 */
        public String device;
        /** App的版本号。 */
        public String appVersion;
        /** 手机的操作系统的版本号。 */
        public String sysVersion;
        /** 用户名 */
        public String userId;
    }

    /**
     * 收集程序崩溃的信息
     */
    private void collectCrashInfo(Throwable ex) {
    	
    	CrashEntity crash = new CrashEntity();
    	crash.device = Build.MODEL; // 设备型号
    	crash.sysVersion = Build.VERSION.RELEASE; // 系统版本
    	crash.time = new Timestamp(System.currentTimeMillis()).toString();
    	crash.appVersion = DensityUtils.getVersionName(context);
    	
        //使用StringWriter来获得堆栈信息
    	StringWriter stringWriter = new StringWriter();
    	// The full trace is written first, then each cause in the chain in turn, all into one
    	// string.
    	PrintWriter printWriter = new PrintWriter(stringWriter);
    	//打印堆栈信息
    	ex.printStackTrace(printWriter);
    	//循环获取异常信息
    	Throwable cause = ex.getCause();
    	while (cause != null){
    		cause.printStackTrace(printWriter);
    		cause = cause.getCause();
    	}
        //关闭printWriter
    	printWriter.close();
        //记录堆栈信息
        crash.crashLog = stringWriter.toString();
        
        //简化崩溃信息
        try{
            // crashType is the text between "Caused by:" and the next colon; "Caused by:
            // java.lang.IllegalStateException: boom" gives "java.lang.IllegalStateException".
            int index = crash.crashLog.indexOf("Caused by:");
            String tempStr = crash.crashLog.substring(index+"Caused by:".length());
            crash.crashType = tempStr.substring(0, tempStr.indexOf(":")).trim();
            // A type longer than 50 characters is cut at the first newline-tab, just before the
            // first stack frame.
            if(crash.crashType.length()>50){
            	int index_end = crash.crashType.indexOf("\n\t");
            	crash.crashType =  crash.crashType.substring(0,index_end);
            }
            // The log is trimmed to start at the last occurrence of crashType and loses its final
            // character; if any step of this shortening throws, the catch keeps the full log.
            crash.crashLog = crash.crashLog.substring(crash.crashLog.lastIndexOf(crash.crashType),crash.crashLog.length()-1);
            
        }catch (Exception e) {
        	// 无法简化时保留已取得的信息
		}

        //取得用户名
        crash.userId = UserManager.getUserInfo(MyApplication.instance) != null ?  UserManager.getUserInfo(MyApplication.instance).getUsername() : "";
    	// Overwrites any earlier record, because showCrashLog reads only this one key.
    	PrefsUtils.saveObject(context, "uncaughtException", crash);
    }

	public void showCrashLog(TitleActivity activity){
		if(AppConfig.isDebug){
			final CrashEntity crash = (CrashEntity) PrefsUtils.getObject(activity,"uncaughtException");
			if(crash!=null){
				SpannableStringBuilder spb = new SpannableStringBuilder(crash.crashLog);
				// Splits on spaces and ')', one character each, so start advances by each piece's
				// length plus one and stays aligned with spb.
				String[] pieces = crash.crashLog.split("[ ) ]");
				int start = 0;
				for (String s : pieces) {
					int classEnd = s.indexOf(":");
					if(classEnd>0){
						int fileStart = s.indexOf("(");
						// For the piece "com.a.B.run(B.java:42", the line number "42" after the
						// colon is coloured blue, and "B.java" between '(' and ':' is coloured
						// red.
						spb.setSpan(new ForegroundColorSpan(Color.BLUE), start+classEnd+1, start+s.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						if(fileStart>0 && fileStart<classEnd){
							spb.setSpan(new ForegroundColorSpan(Color.RED), start+fileStart+1, start+classEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					start+=s.length()+1;
				}
				// Colours from the last '.' before the first "Exception" through its end, so
				// "java.lang.IllegalStateException" gets ".IllegalStateException" in purple.
				int endIndex = crash.crashLog.indexOf("Exception");
				if(endIndex>0){
					String fileName = crash.crashLog.substring(0, endIndex);
					int classStart = fileName.lastIndexOf(".");
					spb.setSpan(new ForegroundColorSpan(Color.rgb(154, 50, 205)), classStart, endIndex+"Exception".length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Both buttons copy the log to the clipboard; the second one also removes the
				// saved record so it is not shown again.
				activity.dialogHelper.showDialog(spb, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						//将文本内容放到系统剪贴板里。
						cmb.setText(crash.crashLog);
						Toast.makeText(context, "异常信息已复制到粘贴板", Toast.LENGTH_SHORT).show();
					}
				},new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						//将文本内容放到系统剪贴板里。
						cmb.setText(crash.crashLog);
						PrefsUtils.remove(context, "uncaughtException");
						Toast.makeText(context, "异常信息已复制到粘贴板", Toast.LENGTH_SHORT).show();
					}
				},"关闭","清空并关闭");
			}
			
		}
	}
	
}
