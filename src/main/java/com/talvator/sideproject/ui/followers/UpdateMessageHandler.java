/*
 * Finishes the APK update flow when DownloadTask posts a result code. On 601 it builds a view
 * intent for apkFile with the package-archive MIME type, stores it as the service's pendingIntent,
 * shows notification 100 and launches the installer. On 609 it shows a failure notice under the
 * same id. Every branch, including unknown codes, ends with stopSelf.
 */
package com.talvator.sideproject.ui.followers;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class UpdateMessageHandler extends Handler {

	final UpdateService service;

	UpdateMessageHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 601: // download finished
			Uri uri = Uri.fromFile(service.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setDataAndType(uri, "application/vnd.android.package-archive");

			// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.pendingIntent = PendingIntent.getActivity(service, 0,
					intent, 0);
			service.notification.setLatestEventInfo(service, "身旁", "下载成功",
					service.pendingIntent);

			service.notificationManager.notify(100, service.notification);

			service.startActivity(intent);
			// The notice is cancelled right after the installer starts, so the success
			// notification is not left behind once the service stops.
			service.notificationManager.cancel(100);
			service.stopSelf();

			break;
		case 609: // download failed
			service.notification.setLatestEventInfo(service, "身旁", "下载失败",
					service.pendingIntent);
			service.notificationManager.notify(100, service.notification);
			service.stopSelf();
			break;
		default:
			service.stopSelf();
		}
	}
}
