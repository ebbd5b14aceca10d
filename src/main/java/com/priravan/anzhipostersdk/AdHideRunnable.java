/*
 * Hides the ad bar and cancels its rotation timer, on whichever thread calls run.
 */
package com.priravan.anzhipostersdk;

/**
 * 隐藏广告条并停止轮播
 */
final class AdHideRunnable implements Runnable {

	final AdViewLayout layout;

	AdHideRunnable(AdViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		this.layout.setVisibility(AdViewLayout.GONE);
		this.layout.stopRotation();
	}
}
