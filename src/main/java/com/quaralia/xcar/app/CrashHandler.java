/*
 * Installed as the default uncaught exception handler, it logs the throwable, writes a crash
 * report file, then passes control to the handler it replaced, or kills the process when there was
 * none. init must run for any of this to happen. It keeps the earlier handler so that the system's
 * crash flow still runs afterwards.
 */
package com.quaralia.xcar.app;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.quaralia.xcar.middle.utils.AppUtils;
import com.quaralia.xcar.middle.utils.FileUtils;
import com.quaralia.xcar.middle.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入软件主目录下Log文件夹的日志文件，然后结束程序
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 设为程序的默认异常处理器
	 */
	public void init(Context context) {
		// Saved before replacing it, so uncaughtException can chain to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.e(ex);
		saveCrashLog(thread, ex);
		if (mDefaultHandler != null) {
			// The system's handler ends the process.
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 写入 <软件主目录>/Log/crash_yyyyMMddHHmmss.log ，存储卡不可用时不写
	 */
	private void saveCrashLog(Thread thread, Throwable ex) {
		String appPath = AppUtils.getAppPath();
		// With no app folder there is no report, but the crash still proceeds to the handler
		// below.
		if (appPath == null) {
			return;
		}
		File dir = new File(appPath + "Log/");
		dir.mkdirs();
		// The file name gets a time stamp, e.g. crash_20161217130245123.log.
		File file = new File(dir, "crash_" + FileUtils.createFileNameByTime(".log"));
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file));
			writer.println("Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			writer.println("Version: " + AppUtils.getVersionName() + " (" + AppUtils.getVersionCode() + ")");
			writer.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
			writer.println("Thread: " + thread.getName());
			writer.println();
			ex.printStackTrace(writer);
		} catch (Exception e) {
			LogUtils.e(e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
