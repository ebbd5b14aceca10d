/*
 * Runnable that performs the request's HTTP POST on whatever thread runs it and passes the raw
 * result to the request's own callback.
 */
package com.priravan.anzhipostersdk;

import com.priravan.anzhipostersdk.data.RequestVo;
import com.priravan.anzhipostersdk.download.HttpUtil;

final class AdRequestTask implements Runnable {
	
	final AdViewLayout layout;
	private RequestVo request;

	public AdRequestTask(AdViewLayout layout, RequestVo request) {
		this.layout = layout;
		this.request = request;
	}

	@Override
	public final void run() {
		// Whatever executePost returns, including null, goes straight to the callback.
		this.request.responseCallback
				.onResult(HttpUtil.executePost(this.request));
	}
}
