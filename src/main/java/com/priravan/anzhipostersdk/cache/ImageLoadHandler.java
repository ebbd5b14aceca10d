/*
 * Delivers a finished download to its ImageLoadCallback on the Handler's thread, ignoring the
 * message content and passing the stored save path.
 */
package com.priravan.anzhipostersdk.cache;

import android.os.Handler;
import android.os.Message;

final class ImageLoadHandler extends Handler {

	private final ImageLoadCallback callback;
	private final String path;

	ImageLoadHandler(ImageLoadCallback cb,String path) {
		this.callback = cb;
		this.path = path;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			callback.onLoaded(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
