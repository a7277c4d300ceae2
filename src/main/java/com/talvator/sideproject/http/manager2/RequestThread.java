/*
 * Runs receiver.manager.reconnect() on its own thread once started, off the caller's thread.
 */
package com.talvator.sideproject.http.manager2;

class RequestThread extends Thread {
	final ReconnectReceiver receiver;

	RequestThread(ReconnectReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.manager.reconnect();
	}
}
