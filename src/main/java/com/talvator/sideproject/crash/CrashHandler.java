/*
 * Replaces the process-wide uncaught exception handler with one shared instance. On a crash it
 * gathers the app version and the Build fields into a map, writes them with the stack traces to a
 * log file on external storage, and then kills the process. init must run first: it stores the
 * context that device collection uses and saves the previous default handler.
 */
package com.talvator.sideproject.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.talvator.sideproject.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";

	/**
	 * Eagerly created singleton; the private constructor leaves getInstance as the only way to
	 * obtain it.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Entries accumulate across calls, and a later value for the same key replaces the earlier
	 * one.
	 */
	private Map deviceInfo = new HashMap();

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	Context appContext;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private boolean handleException(Throwable throwable) {
		if (throwable == null)
			return false;

		// The CrashHandlerThread is started before device info is collected and the log is
		// written, so it runs alongside that work; collection relies on appContext having been set
		// by init.
		new CrashHandlerThread(this).start();
		collectDeviceInfo(appContext);
		saveCrashLog(throwable);
		return true;
	}

	/**
	 * Builds key=value lines from deviceInfo plus the stack traces, writes them to a file named like
	 * "crash-yyyy-MM-dd-HH-mm-ss-<millis>.log" in <external storage>/inby/crash/, and returns that
	 * name, or null if an exception occurs.
	 */
	private String saveCrashLog(Throwable throwable) {
		StringBuffer report = new StringBuffer();
		Iterator iterator = this.deviceInfo.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			report.append(key + "=" + value + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String stackTrace = writer.toString();
		Logger.log("CrashHandler", stackTrace);
		report.append(stackTrace);
		String fileName = null;
		try {
			long timestamp = System.currentTimeMillis();
			fileName = "crash-" + this.dateFormat.format(new Date()) + "-" + timestamp
					+ ".log";
			File dir = null;
			// When external storage is not mounted nothing is written, but the generated name is
			// still returned; null comes back only if an exception was thrown.
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String dirPath = Environment.getExternalStorageDirectory()
						+ "/inby/crash/";
				dir = new File(dirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream out = new FileOutputStream(dirPath + fileName);
				out.write(report.toString().getBytes());
				out.close();
			}
		} catch (Exception e) {
			Log.e("CrashHandler",
					"an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;

	}

	public void init(Context context) {
		this.appContext = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 1);
			if (packageInfo != null) {
				String versionName = packageInfo.versionName == null ? "null"
						: packageInfo.versionName;
				String versionCode = packageInfo.versionCode + "";
				this.deviceInfo.put("versionName", versionName);
				this.deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler",
					"an error occured when collect package info",
					e);
		}
		// Reads every declared static field of Build by reflection. A field whose value is null
		// throws on toString, and the per-field catch logs that, so the loop continues.
		Field[] fields = Build.class.getDeclaredFields();
		for (int i = 0; i < fields.length; ++i) {
			try {
				Field field = fields[i];
				field.setAccessible(true);
				this.deviceInfo.put(field.getName(), field.get(null)
						.toString());
				Log.d("CrashHandler",
						field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler",
						"an error occured when collect crash info",
						e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// handleException returns false only for a null throwable, so a real crash always takes
		// the else branch. A null throwable with no saved default handler takes it too.
		if ((!handleException(throwable)) && (this.defaultHandler != null)) {
			this.defaultHandler.uncaughtException(thread, throwable);
		} else {
			try {
				// Gives the thread started in handleException up to a second before the process is
				// killed.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}
}
