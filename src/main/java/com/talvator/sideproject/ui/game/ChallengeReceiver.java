/*
 * Handles a challenge broadcast in one of two ways. When isAppInBackground finds another package's
 * task on top, it shows a long toast. Otherwise it retargets the received intent, extras included,
 * to GameChallengeConfirmDialog and starts it as a new task.
 */
package com.talvator.sideproject.ui.game;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvator.sideproject.util.log.Logger;

import java.util.List;

public class ChallengeReceiver extends BroadcastReceiver {

    private Context context; 
	private String title;
	private String message;
	
  private Context getCurrentContext() {
	  return null;
  }
	 
	/**
     * 判断程序是否处于后台
     */
    public static boolean isAppInBackground(Context context) {
        // Only the single most recent task is checked, and its top package is matched by substring
        // containment. A null manager, an empty task list or a null package name all count as
        // foreground.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        
        if (am == null) {
            return false;
        }
        
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.size() == 0)
            return false;
        String topActivity = tasks.get(0).topActivity.getPackageName();
       
        if (topActivity == null)
            return false;

        if (!topActivity.contains(context.getPackageName()))
            return true;
        
        return false;
        
    }

	private void clearState() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		 
		Logger.debug(Logger.TAG, "Start the flow activity context = " + context);
		
	    if (ChallengeReceiver.isAppInBackground(context)) {  //在后台时只显示toast
	    	  Toast.makeText(context, "有人向你挑战", Toast.LENGTH_LONG).show();   
	      }else{
	    	  // setFlags replaces any flags the broadcast carried. NEW_TASK is required because a
	    	  // receiver's context is not an activity.
	    	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
	    	  
	    	  intent.setClass(context, GameChallengeConfirmDialog.class);  
	    	  context.startActivity(intent); 
	      }


    }

	
}
