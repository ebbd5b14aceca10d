/*
 * Drives ProcessAlarmReceiver through broadcasts. The alarm broadcast uploads the cached logs,
 * encrypted with the configured secret, and clears them once the server answers. A package-added
 * broadcast for a package that matches a cached ad records an install.
 */
package com.priravan.anzhipostersdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.priravan.anzhipostersdk.StandIn;
import com.priravan.anzhipostersdk.cache.AdvertDao;
import com.priravan.anzhipostersdk.cache.ConfigPrefs;
import com.priravan.anzhipostersdk.data.LogRecord;
import com.priravan.anzhipostersdk.data.LogStore;
import com.priravan.anzhipostersdk.service.SystemService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
	@Rule
	public StandIn standIn = new StandIn(StandIn.SAMPLE);
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Mirrors the library's sealing with the JDK: Base64 decode, then DESede in its default mode
	 * using the key's bytes.
	 */
	static String decrypt(String base64, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DESede"));
		return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), "UTF-8");
	}

	@Test
	public void alarmUploadsTheCachedLogsAndClearsThemOnceTheServerAnswers() throws Exception {
		LogStore logs = LogStore.getInstance(app);
		logs.clearLogs();
		ConfigPrefs.saveInt(app, "datatype", 1);
		logs.insertLog(101, 21, 1700000000L);
		logs.insertLog(102, 22, 1700000001L);
		// Uses the same action and flag as the alarm that SystemService schedules.
		app.sendBroadcast(new Intent("android.xiao.alarm.receiver").putExtra("flag", "service"));
		// Emptying of the view logs marks the end of the upload round.
		StandIn.await(() -> logs.loadLogCounts().get("view").isEmpty());
		assertEquals(1, standIn.server.uploads.size());
		assertTrue(logs.loadLogCounts().get("click").isEmpty());

		JSONObject upload = new JSONObject(standIn.server.uploads.get(0));
		String sent = decrypt(upload.getString("data"), ConfigPrefs.getString(app, "secret"));
		JSONObject body = new JSONObject(sent).getJSONObject("request").getJSONObject("body");
		assertEquals(101, body.getJSONArray("view").getJSONObject(0).getInt("adid"));
		assertEquals(1700000001, body.getJSONArray("click").getJSONObject(0).getInt("time"));
		// Event types with no logs are left out of the body rather than sent as empty arrays.
		assertTrue(!body.has("down"));
	}

	@Test
	public void installOfACachedAdsPackageIsLogged() {
		LogStore.getInstance(app).clearLogs();
		// The ad is cached so that the package name p8 maps to ad 8.
		AdvertDao.saveAdverts(app, Arrays.asList(StandIn.advert(8, "Cached", 0, 2000000000)));
		// Creating SystemService registers the receiver for package-added broadcasts; without it,
		// nothing hears them.
		Robolectric.buildService(SystemService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:p8")));
		// A package that no cached ad names gets no log.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other")));
		// Idling delivers the queued broadcasts before the count.
		shadowOf(Looper.getMainLooper()).idle();
		List<LogRecord> installs = LogStore.getInstance(app).loadLogCounts().get("install");
		assertEquals(1, installs.size());
		assertEquals(8, installs.get(0).id.intValue());
	}
}
