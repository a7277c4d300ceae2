package com.talvator.sideproject.http.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.config.AppConfig;

public class BaseManager {


	public BaseManager(Context ctx, Handler handler) {
		this.context = ctx;
		this.handler = handler;
		this.cancelled = false;
	}

	public void sendAction() {
		Intent intent = new Intent(AppConfig.userReLogin);

		context.sendBroadcast(intent);
	}

	public void sendResult(int what, int resultCode) {
		if (cancelled || handler == null) {
			return;
		}

		Message msg = handler.obtainMessage(what);
		msg.arg1 = resultCode;
		handler.sendMessage(msg);
	}

	/** Takes the reply body (null when none came); subclasses override it. */
	public void handleResponse(String response) {
	}

	/** Takes the reply body (null when none came); subclasses override it. */
	public void parseResponse(String response) {
	}

	public Context context;
	public Handler handler;
	public boolean cancelled;
	public int resultCode = 0;

}
