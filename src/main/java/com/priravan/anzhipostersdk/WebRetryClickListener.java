/*
 * Hides WebActivity's retry button, then reloads its page, so an error during the reload can show
 * the button again.
 */
package com.priravan.anzhipostersdk;

import android.view.View;

/**
 * 重新连接：隐藏按钮，重新载入网页
 */
final class WebRetryClickListener implements View.OnClickListener {

	final WebActivity activity;

	WebRetryClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.retryButton.setVisibility(View.GONE);
		this.activity.webView.reload();
	}
}
