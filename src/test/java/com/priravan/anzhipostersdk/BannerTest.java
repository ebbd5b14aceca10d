/*
 * Robolectric tests of the ad banner inside Game, run against a local ad server supplied by the
 * StandIn rule. One test follows the banner from the first response through rotation, view and
 * click logging, both click actions and closing. The other swaps in a server that has nothing to
 * serve, so the request fails, and checks that the banner falls back to cached adverts whose time
 * window includes now.
 */
package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvirel.doodleteris.Game;
import com.dorvirel.doodleteris.R;
import com.priravan.anzhipostersdk.cache.AdvertDao;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.cache.ConfigPrefs;
import com.priravan.anzhipostersdk.data.Advert;
import com.priravan.anzhipostersdk.data.LogRecord;
import com.priravan.anzhipostersdk.data.LogStore;
import com.priravan.anzhipostersdk.service.DownloadService;
import com.priravan.anzhipostersdk.service.SystemService;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	/**
	 * Its server, loaded with StandIn.SAMPLE, supplies the titles, ids, paths and rates asserted
	 * below.
	 */
	@Rule
	public StandIn standIn = new StandIn(StandIn.SAMPLE);
	/**
	 * An empty folder, served by the second test's replacement server so that its ad request
	 * fails.
	 */
	@Rule
	public TemporaryFolder empty = new TemporaryFolder();

	static AdViewLayout banner(Game game) {
		return (AdViewLayout) game.findViewById(R.id.adviewlayout2);
	}

	@Test
	public void gameBannerShowsRotatesLogsOpensAndCloses() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Log counts are cleared first so the view and click counts below start from zero.
		LogStore.getInstance(app).clearLogs();
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		// Building Game also starts SystemService.
		assertEquals(SystemService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
		AdViewLayout banner = banner(game);
		StandIn.await(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("Block Garden", banner.titleView.getText().toString());
		assertEquals(2, ConfigPrefs.getInt(app, "flushrate", 0));
		assertEquals(60, ConfigPrefs.getInt(app, "reqrate", 0));
		// Waits for the logo to load before reading the view log, whose first entry must be advert
		// 101.
		StandIn.await(() -> banner.logoView.getDrawable() != null);
		List<LogRecord> views = LogStore.getInstance(app).loadLogCounts().get("view");
		assertEquals(101, views.get(0).id.intValue());

		// Waits for the rotation to reach the second advert, then stops it and drains the looper
		// so no pending swap changes the advert before the click. That click must start
		// DownloadService with the apk URL, title, id 102 and isPost false.
		StandIn.await(() -> "Line Racer".equals(banner.titleView.getText().toString()));
		banner.stopRotation();
		shadowOf(Looper.getMainLooper()).idle();
		banner.performClick();
		Intent download = shadowOf(game).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(standIn.server.url() + "/racer.apk", download.getStringExtra("adview_url"));
		assertEquals("Line Racer", download.getStringExtra("title"));
		assertEquals(102, download.getIntExtra("adid", 0));
		assertFalse(download.getBooleanExtra("isPost", true));

		// Posts a message with what and arg1 both 0 to the display handler. The assertions show
		// that the banner then opens page.html in WebActivity on click, and that the click log
		// holds both clicks.
		banner.displayHandler.obtainMessage(0, 0, 0).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		banner.performClick();
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(standIn.server.url() + "/page.html", page.getStringExtra("url"));
		assertEquals(2, LogStore.getInstance(app).loadLogCounts().get("click").size());

		// Closing must hide the banner and drop its rotation timer.
		banner.closeButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
		assertNull(banner.rotateTimer);
	}

	/**
	 * Three cached adverts around now: Expired ended 10 s ago, Cached runs from 100 s ago to 1000
	 * s ahead, and Later starts in 100 s. The live server is replaced by one on a free port
	 * serving the empty folder, and the config is pointed at it, so the request fails and only
	 * Cached is shown.
	 */
	@Test
	public void failedRequestFallsBackToCachedAdsInTheirTimeWindow() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int now = (int) CommonUtil.getCurrentTime();
		AdvertDao.saveAdverts(app, Arrays.asList(StandIn.advert(7, "Expired", now - 100, now - 10),
				StandIn.advert(8, "Cached", now - 100, now + 1000), StandIn.advert(9, "Later", now + 100, now + 1000)));
		standIn.server.stop();
		standIn.server = new stubs.AdServer(0, empty.getRoot()).start();
		app.getSharedPreferences("config", 0).edit().putString("server", standIn.server.url()).commit();

		Game game = Robolectric.buildActivity(Game.class).setup().get();
		AdViewLayout banner = banner(game);
		StandIn.await(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("Cached", banner.titleView.getText().toString());
		assertEquals(1, banner.ads.size());
		game.finish();
	}
}
