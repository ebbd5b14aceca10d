/*
 * Timer task that cycles through the layout's adverts, posting each index in turn to the display
 * handler.
 */
package com.priravan.anzhipostersdk;

import java.util.TimerTask;

final class AdRotateTask extends TimerTask {

	final AdViewLayout layout;

	AdRotateTask(AdViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		if ((this.layout.ads == null) || (this.layout.ads.size() <= 0))
			return;
		// The post-increment sends the current index as arg1 and then advances, so with three
		// adverts the indexes run 0, 1, 2, 0.
		this.layout.displayHandler.obtainMessage(0, this.layout.flushCount++, 0)
				.sendToTarget();

		if (this.layout.flushCount == this.layout.ads.size())
			this.layout.flushCount = 0;
	}
}
