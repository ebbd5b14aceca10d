/*
 * Handles the outcome of an advert request. A null result counts as failure; otherwise it is a
 * two-element array holding the advert list and a map of app settings. Settings are saved to
 * preferences together with an update timestamp. A non-empty advert list clears the cache
 * directory, is filtered into the layout, is persisted and then triggers the layout's flush
 * handler. An empty list is treated as a failure.
 */
package com.priravan.anzhipostersdk;

import android.content.Context;

import com.priravan.anzhipostersdk.cache.AdvertDao;
import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.cache.ConfigPrefs;
import com.priravan.anzhipostersdk.callback.AdCallback;
import com.priravan.anzhipostersdk.data.Advert;

import java.util.ArrayList;
import java.util.HashMap;

final class AdLoadCallback implements AdCallback {
	
	final AdViewLayout layout;

	AdLoadCallback(AdViewLayout layout) {
		this.layout = layout;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(Object result) {
		Object[] objs = (Object[]) result;
		// A null array is the failure signal, so the layout is told and no stored state is
		// touched.
		if (objs == null) {
			AdvertLog.logMessage("获取广告，失败！");
			AdViewLayout.handleLoadFailure(this.layout);
			return;
		}
		// Element 0 is the advert list and element 1 the settings map; both casts are unchecked,
		// hence the suppressed warning.
		ArrayList<Advert> adverts = (ArrayList<Advert>) objs[0];
		HashMap<String, Integer> appSetting = (HashMap<String, Integer>) objs[1];
		// An empty settings map leaves the stored values and their timestamp as they were.
		if (appSetting.size() > 0) {
			ConfigPrefs.saveInt(this.layout.getContext(), "flushrate",
					appSetting.get("flushrate"));
			ConfigPrefs.saveInt(this.layout.getContext(), "datatype",
					appSetting.get("datatype"));
			ConfigPrefs.saveInt(this.layout.getContext(), "reqneton",
					appSetting.get("reqneton"));
			ConfigPrefs.saveInt(this.layout.getContext(), "reqappon",
					appSetting.get("reqappon"));
			ConfigPrefs.saveInt(this.layout.getContext(), "reqrate",
					appSetting.get("reqrate"));
			long time = CommonUtil.getCurrentTime();
			// commit writes synchronously, so the timestamp is stored before the adverts are
			// handled.
			this.layout.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
					.putLong("appConfUpdatetime", time).commit();
		}
		
		if (adverts.size() > 0) {
			AdvertLog.logMessage("print all adverts:");
			for (Advert advert : adverts) {
				AdvertLog.logMessage(advert.toString());
			}
			// The cache is cleared only when new adverts arrived, so an empty response keeps the
			// old cached files.
			CommonUtil.clearCache(CommonUtil.getCacheDir(this.layout.getContext()));
			// The filtered list, not the raw response, becomes the layout's current set and is
			// what gets persisted.
			this.layout.ads = this.layout.filterAds(adverts);
			AdvertDao.saveAdverts(this.layout.getContext(), this.layout.ads);
			// An empty message to the flush handler signals that the new set is ready.
			this.layout.flushHandler.obtainMessage().sendToTarget();
		} else {
			AdvertLog.logMessage("获取广告，数据为空！");
			AdViewLayout.handleLoadFailure(this.layout);
		}
	}
}
