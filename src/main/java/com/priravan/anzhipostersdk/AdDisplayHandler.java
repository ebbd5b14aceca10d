/*
 * Runs on the main looper and shows one ad from the layout's list. The message's arg1 is an index
 * into layout.ads. That ad becomes shownAd, its title and content are set and the bar is made
 * visible. Its logo is then fetched asynchronously and a display is logged.
 */
package com.priravan.anzhipostersdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.cache.ImageLoader;
import com.priravan.anzhipostersdk.data.Advert;
import com.priravan.anzhipostersdk.data.LogStore;

import java.net.MalformedURLException;

/**
 * 显示arg1位置的广告，并记录一次展示（21）
 */
final class AdDisplayHandler extends Handler {

	final AdViewLayout layout;

	AdDisplayHandler(AdViewLayout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	@Override
	public final void handleMessage(Message msg) {
		// arg1 must lie in 0..ads.size()-1, or get throws.
		Advert advert = this.layout.ads.get(msg.arg1);
		// shownAd is set before the logo load starts, so LogoLoadCallback can tell when a late
		// logo belongs to an ad that was since replaced.
		this.layout.shownAd = advert;
		this.layout.titleView.setText(advert.adTitle);
		this.layout.contentView.setText(advert.adContent);
		// Clearing the old logo keeps the previous ad's image from sitting beside the new text
		// while the new logo loads.
		this.layout.logoView.setImageDrawable(null);
		this.layout.setVisibility(AdViewLayout.VISIBLE);
		try {
			ImageLoader.loadImage(advert.logoUrl, new LogoLoadCallback(this.layout, advert),
					this.layout.getContext());
		} catch (MalformedURLException e) {
			// A bad logo URL only skips the image; the display is still logged.
			AdvertLog.logException(e);
		}
		LogStore.getInstance(this.layout.getContext()).insertLog(advert.id, 21,
				CommonUtil.getCurrentTime());
	}
}
