package com.talvator.sideproject.ui.game;

import android.os.Message;

import java.util.TimerTask;

/**
 * 倒计时及结束的调用
 * 
 */
class CountdownTask extends TimerTask {
	/**
	 * 页面中定义的唯一key值
	 */
	private String key;

	public void setKey(final String key) {
		this.key = key;
	}

	final TimerTaskManager manager;

	CountdownTask(final TimerTaskManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * 按间隔调用,所有的定时任务活动都可以在这儿管理
	 */
	@Override
	public void run() {
		// Each run counts one tick. With totalSeconds 3, ticks 1 to 3 send tickWhat and tick 4
		// sends finishWhat.
		final Message msg = new Message();

		// Get the actual countdown record
		final CountdownRecord cr = manager.findTimer(key);

		msg.what = cr.tickWhat;

		// Let's increment the tick count
		cr.ticks++;

		// Now, test if the task has been finished...
		if (cr.ticks == cr.totalSeconds + 1) {
			// Removing the record also cancels its timer, so no tick follows the finish message.
			msg.what = cr.finishWhat;

			// Remove it from active timers. It's necessary!!!!
			manager.removeTimer(cr.key);
		}

		// Finall, warp the task up to the handler
		cr.handler.sendMessage(msg);
	}
}
