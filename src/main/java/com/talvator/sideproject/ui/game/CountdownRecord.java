/*
 * Holds the mutable state of one countdown, with its setup filled once by the constructor; ticks
 * and running are not set there, so they start at 0 and false.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;

import java.util.Timer;

/**
 * 一个倒计时的记录: TimerTaskManager keeps one per key, CountdownTask counts its ticks.
 */
public class CountdownRecord {
	/**
	 * The manager that owns this record, fixed when the record is made.
	 */
	final TimerTaskManager manager;
	public String key;
	public Timer timer;
	public int totalSeconds;
	public int intervalSeconds;
	public Handler handler;
	public int tickWhat;
	public int finishWhat;
	public int ticks;
	public boolean running;

	CountdownRecord(final TimerTaskManager manager, final String key, final Timer timer,
			final int totalSeconds, final int intervalSeconds, final Handler handler,
			final int tickWhat, final int finishWhat) {
		this.manager = manager;
		this.key = key;
		this.timer = timer;
		this.totalSeconds = totalSeconds;
		this.intervalSeconds = intervalSeconds;
		this.handler = handler;
		this.tickWhat = tickWhat;
		this.finishWhat = finishWhat;
	}
}
