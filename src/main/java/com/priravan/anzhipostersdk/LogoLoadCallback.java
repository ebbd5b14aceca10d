/*
 * Receives the saved logo file for one ad and shows it only if that ad is still the one displayed.
 */
package com.priravan.anzhipostersdk;

import android.graphics.drawable.Drawable;

import com.priravan.anzhipostersdk.cache.ImageLoadCallback;
import com.priravan.anzhipostersdk.data.Advert;

/**
 * 图标载入后显示，广告已换掉时不显示
 */
final class LogoLoadCallback implements ImageLoadCallback {

	final AdViewLayout layout;
	private final Advert advert;

	LogoLoadCallback(AdViewLayout layout, Advert advert) {
		this.layout = layout;
		this.advert = advert;
	}

	@Override
	public final void onLoaded(String savePath) {
		// This is a reference comparison. If rotation has moved on, a late logo is dropped rather
		// than shown beside another ad's text.
		if (this.layout.shownAd == this.advert) {
			// The drawable is decoded from the saved file path.
			this.layout.logoView.setImageDrawable(Drawable.createFromPath(savePath));
		}
	}
}
