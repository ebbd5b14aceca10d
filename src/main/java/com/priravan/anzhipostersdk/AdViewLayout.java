/*
 * An ad bar that builds its own views, fetches an ad list for an app key, rotates through the ads
 * and hides itself when none are available. init stores the credentials, starts SystemService and
 * submits a request answered through AdLoadCallback. When the request fails, handleLoadFailure
 * falls back to cached ads that are inside their time window. Rotation is driven by flushHandler
 * (restarts the Timer), displayHandler (shows an ad by index) and hideRunnable. They share ads,
 * shownAd, flushCount and rotateTimer as package-private fields. The bar stays GONE until an ad is
 * shown.
 */
package com.priravan.anzhipostersdk;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priravan.anzhipostersdk.cache.AdvertDao;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.cache.ConfigPrefs;
import com.priravan.anzhipostersdk.data.Advert;
import com.priravan.anzhipostersdk.data.DeviceInfo;
import com.priravan.anzhipostersdk.data.JsonResponseParser;
import com.priravan.anzhipostersdk.data.RequestVo;
import com.priravan.anzhipostersdk.download.TaskDispatcher;
import com.priravan.anzhipostersdk.service.SystemService;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 广告条：请求广告，轮播显示，记录展示与点击
 */
public class AdViewLayout extends RelativeLayout {

	/** 没有"flushrate"设置时的轮播间隔，单位秒 */
	static final int DEFAULT_FLUSH_RATE = 30;

	/**
	 * The ads eligible for rotation; it is replaced as a whole, and displayHandler reads it by
	 * index.
	 */
	ArrayList<Advert> ads;
	/**
	 * Reset to zero whenever rotation restarts.
	 */
	int flushCount;
	/** 当前显示的广告 */
	Advert shownAd;
	/**
	 * Null while no rotation runs; stopRotation keeps that true after cancelling.
	 */
	Timer rotateTimer;
	ImageView logoView;
	TextView titleView;
	TextView contentView;
	Button closeButton;
	/**
	 * These are field initialisers, so they run before the constructor body and exist before any
	 * listener can fire.
	 */
	final AdFlushHandler flushHandler = new AdFlushHandler(this);
	final AdDisplayHandler displayHandler = new AdDisplayHandler(this);
	final Runnable hideRunnable = new AdHideRunnable(this);

	public AdViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.logoView = new ImageView(context);
		// The fixed id lets the text block be placed RIGHT_OF the logo.
		this.logoView.setId(10201);
		// Both values are pixels, not dp.
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(48, 48);
		logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(this.logoView, logoParams);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		this.titleView = new TextView(context);
		this.contentView = new TextView(context);
		textLayout.addView(this.titleView);
		textLayout.addView(this.contentView);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.RIGHT_OF, this.logoView.getId());
		addView(textLayout, textParams);

		this.closeButton = new Button(context);
		this.closeButton.setText("X");
		this.closeButton.setOnClickListener(new CloseClickListener(this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(this.closeButton, closeParams);

		setOnClickListener(new AdClickListener(this));
		// 有广告显示之前隐藏
		setVisibility(GONE);
	}

	/**
	 * 保存应用key与密钥，启动系统服务并请求广告
	 */
	public void init(String appKey, String secret) {
		Context context = getContext();
		ConfigPrefs.putString(context, "appid", appKey);
		ConfigPrefs.putString(context, "secret", secret);
		context.startService(new Intent(context, SystemService.class));
		RequestVo request = new RequestVo();
		request.context = context;
		// The request path ends in the app key, appended to the server base read from ConfigPrefs.
		request.requestUrl = ConfigPrefs.getServer(context) + "/web/ad/adlist/" + appKey;
		request.requestHeader = DeviceInfo.getInstance(context);
		request.requestContent = "{}";
		request.jsonParser = new JsonResponseParser();
		request.responseCallback = new AdLoadCallback(this);
		// The request runs through TaskDispatcher, and its results come back through
		// AdLoadCallback.
		TaskDispatcher.getInstance().submit(new AdRequestTask(this, request));
	}

	/**
	 * 只保留当前时间在投放时间段内的广告
	 */
	ArrayList<Advert> filterAds(ArrayList<Advert> adverts) {
		long now = CommonUtil.getCurrentTime();
		ArrayList<Advert> result = new ArrayList<Advert>();
		for (Advert advert : adverts) {
			// Both bounds are inclusive. For a window of 100..200, the ad is kept at now=100 and
			// at now=200 and dropped at 201.
			if (advert.startTime <= now && now <= advert.endTime) {
				result.add(advert);
			}
		}
		return result;
	}

	/**
	 * 请求失败：改用缓存的广告，没有则隐藏广告条
	 */
	@SuppressWarnings("unchecked")
	static void handleLoadFailure(AdViewLayout layout) {
		// An empty cache yields an empty list, which leads to the hide branch.
		layout.ads = layout.filterAds(new ArrayList<Advert>(AdvertDao
				.getAllAdverts(layout.getContext())));
		if (layout.ads.size() > 0) {
			// An empty message to flushHandler restarts rotation over the cached ads.
			layout.flushHandler.obtainMessage().sendToTarget();
		} else {
			// Hiding is posted rather than called, so it runs on flushHandler's main looper.
			layout.flushHandler.post(layout.hideRunnable);
		}
	}

	/**
	 * 停止轮播
	 */
	public void stopRotation() {
		if (this.rotateTimer != null) {
			// cancel stops future runs but does not interrupt a task already running.
			this.rotateTimer.cancel();
			this.rotateTimer = null;
		}
	}
}
