/*
 * Downloads an APK in the background while showing its progress in a notification. onStartCommand
 * derives the save path from the URL's last segment under an inby folder on external storage. It
 * then posts the notification and starts a thread running a DownloadTask with an
 * UpdateMessageHandler. downloadFile streams a URL into a given file and updates notification id
 * 100 in 5 percent steps. It therefore needs showDownloadNotification to have set
 * notificationManager, notification and notificationView first.
 */
package com.talvator.sideproject.ui.followers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.ui.Login.LoginRegister;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service{
	
	private static final String TAG = "UpdateService";
	NotificationManager notificationManager;
	Notification notification;
	RemoteViews notificationView;
	PendingIntent pendingIntent;	
	/**
	 * Target file for the current download; each start command sets it again, so a later command
	 * replaces it.
	 */
	File apkFile = null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) { 
		// The system may pass a null intent when it restarts the service; that case goes straight
		// to the default handling.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String apkurl = intent.getStringExtra("updateurl");
		Logger.d(TAG, "url = " + apkurl);
		if(apkurl != null && !"".equals(apkurl)){
			String apkfolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/inby/";
			// The file name is the text after the last "/", so ".../files/app.apk" is saved as
			// app.apk in the inby folder; a URL with no "/" keeps the whole string, since
			// lastIndexOf returns -1.
			String apkpath = apkfolder + apkurl.substring(apkurl.lastIndexOf("/") + 1);
			Logger.d(TAG, "apkpath = " + apkpath);
			File file = new File(apkfolder);
			if(!file.exists()){
				file.mkdirs();
			}
			apkFile = new File(apkpath);	
			// The notification is posted before the download thread starts, because downloadFile
			// updates notificationView through notificationManager.
			showDownloadNotification();
			startDownload(apkurl);
		}else{
			Toast.makeText(UpdateService.this, "\u7F51\u7EDC\u9519\u8BEF...\u7A0D\u540E\u66F4\u65B0...", Toast.LENGTH_SHORT).show();
		}
		return super.onStartCommand(intent, flags, startId);  
    }  
	  
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	/**
	 * Returns the number of bytes written; any failure is rethrown unchecked through sneakyThrow
	 * after the streams and connection are closed.
	 */
	public long downloadFile(String downloadUrl, File fileSaveFile){ 
		// getContentLength also yields -1 when the server sends no length, and in that case no
		// percentage beyond the first step is shown.
		int fileSize = -1;  
        //downloaded file size  
        int downFileSize = 0;  
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {  
        	// Last percentage shown in the notification, raised in steps of 5.
        	int count=0;
        	//连接网络
        	conn = (HttpURLConnection) new URL(downloadUrl).openConnection();  
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			//获取下载文件的size
			fileSize = conn.getContentLength();
			// Only 404 is thrown here; getInputStream itself throws an IOException for other
			// statuses of 400 and above.
			if (conn.getResponseCode()==404) {
				throw new Exception("fail!");
			}
			//获取下载的文件
			is = conn.getInputStream();	
			// Opened without append, so an earlier file at this path is overwritten.
			fos = new FileOutputStream(fileSaveFile,false);
			byte[] buffer = new byte[1024];    
		    int len;                                  
		    while ((len = is.read(buffer)) != -1) {    
		        fos.write(buffer, 0, len);                      
		        downFileSize += len;
		        
		        // The first chunk always shows 5%. After that, a step is added only when the real
		        // percentage minus 5 reaches count: with fileSize 1000, reaching 100 bytes gives
		        // 10 - 5 >= 5, so count becomes 10. The display trails by about 5 points and rises
		        // at most one step per chunk. Using 100L keeps the product in long, so large files
		        // cannot overflow int.
		        if(count == 0 || (fileSize > 0 && (downFileSize * 100L / fileSize) - 5 >= count)){
		        		//5%-100%
		        	count += 5;
		        	//在notification中设置进度 
		        	notificationView.setTextViewText(
		        						R.id.download_progress, (count + "%"));
		        	notificationView.setProgressBar(
		        						R.id.downloadprogressbar, 100, count, false);
		        	// Uses the same id 100 as showDownloadNotification, so the existing
		        	// notification is updated in place.
		        	notificationManager.notify(100, notification);
		        }
		    }//end while  
		} catch (Throwable e) {
			// Every throwable, including the checked exception thrown for 404, leaves unchanged
			// without a throws clause; finally still closes both streams and disconnects.
			throw sneakyThrow(e);
		} finally {
			if (is != null) {
				try { is.close(); } catch (IOException ignored) { }
			}
			if (fos != null) {
				try { fos.close(); } catch (IOException ignored) { }
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return downFileSize;
	}
	
	public void showDownloadNotification(){
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();  
		    
        notification.icon = R.drawable.inby_logo;
        notification.tickerText = "\u5F00\u59CB\u4E0B\u8F7D";  
        // Auto-cancel removes the notification when it is tapped; insistent repeats its alert
        // until the user responds.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;  
        notification.flags |= Notification.FLAG_INSISTENT;   
        notification.iconLevel = R.drawable.inby_logo;  
        notificationView = new RemoteViews(getPackageName(), R.layout.downloadnotification);
        notificationView.setTextViewText(R.id.downloadname, "inby.apk \u6B63\u5728\u4E0B\u8F7D.....");
        notificationView.setTextViewText(R.id.download_progress, "0%");
        notificationView.setProgressBar(R.id.downloadprogressbar, 100, 0, false);
        notification.contentView = notificationView;  
        Intent intent = new Intent(this, LoginRegister.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification opens the login screen; SINGLE_TOP reuses that activity if it
        // is already on top.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        
        notification.contentIntent = pendingIntent;
        notificationManager.notify(100, notification);
	}
	
	public void startDownload(String downloadUrl){
		// The handler is created here, on the thread calling onStartCommand, so messages sent to
		// it run on that thread rather than on the download thread.
		UpdateMessageHandler handler = new UpdateMessageHandler(UpdateService.this);
		Message msg = new Message();
		new Thread(new DownloadTask(UpdateService.this, downloadUrl, msg, handler)).start();
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so no throws clause is required. At
		// run time the cast is erased and the original throwable propagates as is. The
		// RuntimeException return type lets callers write throw in front of the call.
		throw (T) thrown;
	}
}
