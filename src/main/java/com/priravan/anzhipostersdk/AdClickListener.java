/*
 * Handles a tap on the ad bar. It takes the ad the layout currently shows and logs a click for it.
 * Download ads (adType 2) are then handed to DownloadService; every other type opens its softUrl
 * in WebActivity.
 */
package com.priravan.anzhipostersdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.data.Advert;
import com.priravan.anzhipostersdk.data.LogStore;
import com.priravan.anzhipostersdk.service.DownloadService;

/**
 * 点击广告：记录点击（22），下载类广告（adtype 2）下载，其他打开网页
 */
final class AdClickListener implements View.OnClickListener {

	final AdViewLayout layout;

	AdClickListener(AdViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		Advert advert = this.layout.shownAd;
		// Before any ad has been displayed, shownAd is null, so the tap does nothing and no click
		// is logged.
		if (advert == null) {
			return;
		}
		Context context = this.layout.getContext();
		// The click is logged first, whichever branch follows.
		LogStore.getInstance(context).insertLog(advert.id, 22, CommonUtil.getCurrentTime());
		Intent intent;
		if (advert.adType == 2) {
			intent = new Intent(context, DownloadService.class);
			// softUrl is the download address here and the page URL in the else branch.
			intent.putExtra("adview_url", advert.softUrl);
			intent.putExtra("title", advert.adTitle);
			intent.putExtra("content", advert.adContent);
			intent.putExtra("adid", advert.id);
			intent.putExtra("isPost", false);
			context.startService(intent);
		} else {
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", advert.softUrl);
			context.startActivity(intent);
		}
	}
}
