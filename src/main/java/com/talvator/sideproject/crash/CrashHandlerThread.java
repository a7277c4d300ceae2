package com.talvator.sideproject.crash;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user, on a thread of its own with a Looper, that the app hit an error and will close.
 */
class CrashHandlerThread extends Thread {
	final CrashHandler handler;

	CrashHandlerThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.appContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
