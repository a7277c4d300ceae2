package com.talvator.sideproject.http.manager2;

class RequestThread extends Thread {
	final ReconnectReceiver task;

	RequestThread(ReconnectReceiver task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.manager.reconnect();
	}
}
