package com.talvator.sideproject.ui.dynamic;

 /**
  * Every 200 ms it adds 0.2 s while voiceRecording is set, so five ticks make one second. Each
  * tick also posts the amplitude as message 1.
  */
 class ProgressTimerTask implements Runnable {
	 final FeedCommentListActivity s;
	 ProgressTimerTask(FeedCommentListActivity s) {
		this.s = s;
	}
	 @Override
	 public void run() {
		 try {
			 s.voiceSeconds = 0f;
			 // The loop ends when voiceState leaves stateRecording, or once it has sent 0 at the
			 // limit.
			 while(s.voiceState == s.stateRecording) {
				 // A maxVoiceSeconds of 0 means no limit.
				 if((s.voiceSeconds >= s.maxVoiceSeconds) && (s.maxVoiceSeconds!=0)) {
					 s.handler.sendEmptyMessage(0);
					 break;
				 } else {
					 try {
						 Thread.sleep(200);
						 if(s.voiceRecording)
							 s.voiceSeconds += 0.2;
						 if(s.voiceState == s.stateRecording) {
							 s.voiceAmplitude = s.voiceRecorder.getMaxAmplitude();
							 s.handler.sendEmptyMessage(1);
						 }
					 } catch (InterruptedException e) {
						 e.printStackTrace();
					 }
				 }
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
}
