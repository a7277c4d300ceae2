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

/**
 * Process-wide handler installed by init; any handled crash ends with the process being killed.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";

	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Map deviceInfo = new HashMap();

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	Context appContext;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Returns false only for a null throwable, the one case passed on to the previous handler.
	 */
	private boolean handleException(Throwable paramThrowable) {
		if (paramThrowable == null)
			return false;

		new CrashHandlerThread(this).start();
		collectDeviceInfo(appContext);
		saveCrashLog(paramThrowable);
		return true;
	}

	/**
	 * Builds key=value lines from deviceInfo plus the stack traces, writes them to a file named like
	 * "crash-yyyy-MM-dd-HH-mm-ss-<millis>.log" in <external storage>/inby/crash/, and returns that
	 * name, or null if an exception occurs.
	 */
	private String saveCrashLog(Throwable paramThrowable) {
		StringBuffer localStringBuffer = new StringBuffer();
		Iterator localIterator = this.deviceInfo.entrySet().iterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			String str1 = (String) localEntry.getKey();
			String str2 = (String) localEntry.getValue();
			localStringBuffer.append(str1 + "=" + str2 + "\n");
		}
		Writer localWriter = new StringWriter();
		PrintWriter localPrintWriter = new PrintWriter(localWriter);
		paramThrowable.printStackTrace(localPrintWriter);
		Throwable localThrowable = paramThrowable.getCause();
		while (localThrowable != null) {
			localThrowable.printStackTrace(localPrintWriter);
			localThrowable = localThrowable.getCause();
		}
		localPrintWriter.close();
		String str3 = localWriter.toString();
		Logger.log("CrashHandler", str3);
		localStringBuffer.append(str3);
		String str4 = null;
		try {
			long l = System.currentTimeMillis();
			str4 = "crash-" + this.dateFormat.format(new Date()) + "-" + l
					+ ".log";
			File localFile = null;
			// The crash directory is created only when external storage reports "mounted".
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String str5 = Environment.getExternalStorageDirectory()
						+ "/inby/crash/";
				localFile = new File(str5);
				if (!localFile.exists()) {
					localFile.mkdirs();
				}
				FileOutputStream localFileOutputStream = new FileOutputStream(str5 + str4);
				localFileOutputStream.write(localStringBuffer.toString().getBytes());
				localFileOutputStream.close();
			}
		} catch (Exception localException) {
			Log.e("CrashHandler",
					"an error occured while writing file...", localException);
			str4 = null;
		}
		return str4;

	}

	public void init(Context paramContext) {
		this.appContext = paramContext;
		// The previous default is read before this one is installed; in the reverse order the
		// fallback would point back to this handler.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context paramContext) {
		try {
			PackageInfo localPackageInfo = paramContext.getPackageManager()
					.getPackageInfo(paramContext.getPackageName(), 1);
			if (localPackageInfo != null) {
				// A null versionName is stored as the text "null".
				String str1 = localPackageInfo.versionName == null ? "null"
						: localPackageInfo.versionName;
				String str2 = localPackageInfo.versionCode + "";
				this.deviceInfo.put("versionName", str1);
				this.deviceInfo.put("versionCode", str2);
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			Log.e("CrashHandler",
					"an error occured when collect package info",
					localNameNotFoundException);
		}
		// Every declared Build field is recorded; each has its own try, so one failing or null
		// field does not stop the rest.
		Field[] arrayOfField = Build.class.getDeclaredFields();
		for (int i = 0; i < arrayOfField.length; ++i) {
			try {
				Field localField = arrayOfField[i];
				localField.setAccessible(true);
				this.deviceInfo.put(localField.getName(), localField.get(null)
						.toString());
				Log.d("CrashHandler",
						localField.getName() + " : " + localField.get(null));
			} catch (Exception localException) {
				Log.e("CrashHandler",
						"an error occured when collect crash info",
						localException);
			}
		}
	}

	@Override
	public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
		// With no previous handler, even a null throwable reaches the else branch and the process
		// is killed.
		if ((!handleException(paramThrowable)) && (this.defaultHandler != null)) {
			this.defaultHandler.uncaughtException(paramThread, paramThrowable);
		} else {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException localInterruptedException) {
				Log.e("CrashHandler", "error : ", localInterruptedException);
			}
			// Runs even if the sleep was interrupted.
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}
}
