package com.talvator.sideproject.ui.game;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/**
 * 倒计时任务管理器
 * 
 */
public class TimerTaskManager {
	/**
	 * 所有的计时器
	 */
	private ArrayList timers;

	/**
	 * 默认构造方法
	 */
	TimerTaskManager() {
		// Holds CountdownRecord entries. Lookups match on key and take the first match.
		timers = new ArrayList();
	}

	/**
	 * 寻找剩余的秒数
	 * 
	 * @param key
	 * @return
	 */
	public int getRemainingSeconds(final String key) {
		int i;
		for (i = 0; i < timers.size(); i++) {
			final CountdownRecord cr = (CountdownRecord) timers.get(i);
			if (cr.key.equals(key)) {
				// This counts runs, not wall time. For example, total 10 after 3 ticks gives 7. It
				// returns -1 for an unknown key.
				return cr.totalSeconds - cr.ticks;
			}
		}
		return -1;
	}

	/**
	 * 新增计时器
	 * 
	 * @param cr
	 */
	public void addTimer(final CountdownRecord cr) {
		timers.add(cr);
	}

	/**
	 * 开始计时
	 * 
	 * @param key
	 * @param tickWhat
	 * @param finishWhat
	 * @param handler
	 * @param totalSeconds
	 * @param intervalSeconds
	 */
	public void startCountdown(final String key, final int tickWhat,
			final int finishWhat, final Handler handler,
			final int totalSeconds, final int intervalSeconds) {
		// The old record with the same key is removed first. Otherwise findTimer would return the
		// old one and scheduleTask would restart it.
		final CountdownRecord cr = new CountdownRecord(this, key, new Timer(),
				totalSeconds, intervalSeconds, handler, tickWhat, finishWhat);

		// Always remove timer first
		this.removeTimer(key);
		this.addTimer(cr);

		// The timer has been created. Let's start it...
		scheduleTask(key);
	}

	/**
	 * 删除计时器
	 * 
	 * @param key
	 */
	public void removeTimer(final String key) {
		int i;
		for (i = 0; i < timers.size(); i++) {
			CountdownRecord cr;
			cr = (CountdownRecord) timers.get(i);
			// Cancels the timer only if it was started, then stops at the first match.
			if (cr.key.equals(key)) {
				// Remove it from the list
				timers.remove(i);

				// Stop timer
				if (cr.running == true) {
					cr.timer.cancel();
					cr.running = false;
				}
				break;
			}
		}

	}

	/**
	 * 查找计数器对象
	 * 
	 * @param key
	 * @return
	 */
	public CountdownRecord findTimer(final String key) {
		if (timers != null && timers.size() > 0) {
			for (final Iterator iterator = timers.iterator(); iterator
					.hasNext();) {
				final CountdownRecord cr = (CountdownRecord) iterator.next();
				if (cr.key.equals(key)) {
					return cr;
				}
			}
		}
		return null;
	}

	/**
	 * 停止计时
	 * 
	 * @param key
	 * @return
	 */
	public boolean stopTimer(final String key) {
		if (timers != null && timers.size() > 0) {
			for (final Iterator iterator = timers.iterator(); iterator
					.hasNext();) {
				final CountdownRecord cr = (CountdownRecord) iterator.next();
				if (cr.key.equals(key)) {
					// The record stays in the list and running stays true, so findTimer still
					// finds it afterwards.
					if (cr.running == true) {
						cr.timer.cancel();
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 开始sechedule（定时器）任务
	 * 
	 * @param key
	 */
	public void scheduleTask(final String key) {
		// The key must already be added, or cr is null.
		final CountdownRecord cr = findTimer(key);
		final int interval = cr.intervalSeconds;
		final CountdownTask task = new CountdownTask(this);
		task.setKey(cr.key);
		cr.running = true;
		// The first run is after 1 second, then every interval seconds. An interval of 0 or less
		// makes Timer throw IllegalArgumentException.
		cr.timer.schedule(task, 1000, interval * 1000);
	}
}
