/*
 * Restarts rotation on the main thread. It cancels any running timer, resets flushCount and
 * schedules a fresh AdRotateTask at the configured interval.
 */
package com.priravan.anzhipostersdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priravan.anzhipostersdk.cache.ConfigPrefs;

import java.util.Timer;

/**
 * (重新)开始轮播：每"flushrate"秒执行一次AdRotateTask
 */
final class AdFlushHandler extends Handler {

	final AdViewLayout layout;

	AdFlushHandler(AdViewLayout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Cancelling first keeps two timers from running at once when this handler fires again.
		this.layout.stopRotation();
		this.layout.flushCount = 0;
		// flushrate is in seconds; the default 30 gives a 30000 ms period.
		long period = 1000L * ConfigPrefs.getInt(this.layout.getContext(),
				"flushrate", AdViewLayout.DEFAULT_FLUSH_RATE);
		// A daemon timer does not keep the process alive. The delay of 0 runs the first rotation
		// at once.
		this.layout.rotateTimer = new Timer(true);
		this.layout.rotateTimer.schedule(new AdRotateTask(this.layout), 0, period);
	}
}
