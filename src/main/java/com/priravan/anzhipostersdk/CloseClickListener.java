package com.priravan.anzhipostersdk;

import android.view.View;

/**
 * Close button handler: it posts hideRunnable on flushHandler, so hiding and stopping rotation run
 * on the main thread.
 */
final class CloseClickListener implements View.OnClickListener {

	final AdViewLayout layout;

	CloseClickListener(AdViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		// Removing the runnable before posting it leaves at most one hideRunnable queued.
		this.layout.flushHandler.removeCallbacks(this.layout.hideRunnable);
		this.layout.flushHandler.post(this.layout.hideRunnable);
	}
}
