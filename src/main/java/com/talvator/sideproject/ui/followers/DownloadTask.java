/*
 * Downloads url into the service's apkFile on whatever thread runs this task, then reports the
 * outcome to the handler by setting the message code: 601 on a positive size, 609 on any
 * exception.
 */
package com.talvator.sideproject.ui.followers;

import android.os.Handler;
import android.os.Message;

class DownloadTask implements Runnable {
	private final String url;

	final UpdateService service;

	private final Message message;

	private final Handler handler;

	DownloadTask(UpdateService service, final String url,
			final Message message, Handler handler) {
		this.service = service;
		this.url = url;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			long downLoadFileSize = service.downloadFile(url, service.apkFile);
			// A size of zero or less is not treated as failure either: no message is sent at all.
			if (downLoadFileSize > 0) {
				message.what = 601;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 609;
			handler.sendMessage(message);
		}
	}
}
