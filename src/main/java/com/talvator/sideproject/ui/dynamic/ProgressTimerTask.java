/*
 * Times a voice recording: every 200 ms it adds 0.2 s while voiceRecording is set, then sends
 * message 1 to the activity's handler with the recorder's latest max amplitude. It resets
 * voiceSeconds first, and a maxVoiceSeconds of 0 means no limit.
 */
package com.talvator.sideproject.ui.dynamic;

 class ProgressTimerTask implements Runnable {
	 final FeedCommentListActivity activity;
	 ProgressTimerTask(FeedCommentListActivity activity) {
		this.activity = activity;
	}
	 @Override
	 public void run() {
		 try {
			 activity.voiceSeconds = 0f;
			 // The loop ends when voiceState leaves stateRecording, or once it has sent 0 at the
			 // limit.
			 while(activity.voiceState == activity.stateRecording) {
				 if((activity.voiceSeconds >= activity.maxVoiceSeconds) && (activity.maxVoiceSeconds!=0)) {
					 activity.handler.sendEmptyMessage(0);
					 break;
				 } else {
					 try {
						 Thread.sleep(200);
						 if(activity.voiceRecording)
							 activity.voiceSeconds += 0.2;
						 if(activity.voiceState == activity.stateRecording) {
							 activity.voiceAmplitude = activity.voiceRecorder.getMaxAmplitude();
							 activity.handler.sendEmptyMessage(1);
						 }
					 } catch (InterruptedException e) {
						 // An interrupt is logged and the loop carries on; other exceptions end
						 // the task through the outer catch.
						 e.printStackTrace();
					 }
				 }
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
}
