/*
 * Checks the data package without the server. JsonResponseParser must turn the ad list body into a
 * list of adverts plus a settings map. LogStore must file log rows under one key per event type,
 * keep one download row per ad, and clear.
 */
package com.priravan.anzhipostersdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void jsonResponseParserTurnsAnAnswerIntoAdvertsAndSettings() throws Exception {
		// The file is parsed as it stands, without the status/body wrapper that AdServer puts
		// around it. {server} is filled in the same way AdServer fills it.
		String answer = new String(Files.readAllBytes(Paths.get("stubs/sample/adlist.json")), "UTF-8")
				.replace("{server}", "http://127.0.0.1:9");
		// parse gives an Object[] with the adverts first and the settings map second.
		Object[] parsed = (Object[]) new JsonResponseParser().parse(answer);
		List<Advert> ads = (List<Advert>) parsed[0];
		assertEquals(2, ads.size());
		assertEquals(102, ads.get(1).id);
		assertEquals(2, ads.get(1).adType);
		assertEquals("http://127.0.0.1:9/racer.apk", ads.get(1).softUrl);
		assertEquals("com.example.garden", ads.get(0).pkgName);
		Map<String, Integer> settings = (Map<String, Integer>) parsed[1];
		assertEquals(2, settings.get("flushrate").intValue());
		assertEquals(60, settings.get("reqrate").intValue());

		// A null appConf and an empty adlist give empty collections, not nulls.
		Object[] bare = (Object[]) new JsonResponseParser().parse("{\"appConf\":null,\"adlist\":[]}");
		assertTrue(((List) bare[0]).isEmpty());
		assertTrue(((Map) bare[1]).isEmpty());
	}

	@Test
	public void logStoreKeepsLogsByEventLogsADownloadOncePerAdAndClears() {
		LogStore logs = LogStore.getInstance(app);
		// Cleared first so rows from earlier use of the instance don't skew the counts.
		logs.clearLogs();
		// Event types 21, 22, 23 and 24 land under "view", "click", "down" and "install", in
		// insertion order.
		logs.insertLog(1, 21, 100L);
		logs.insertLog(2, 21, 101L);
		logs.insertLog(1, 22, 102L);
		logs.insertLog(3, 23, 103L);
		// A second download row for ad 3 is dropped. "down" therefore holds ads 3 and 4 and keeps
		// the first time, 103.
		logs.insertLog(3, 23, 104L);
		logs.insertLog(4, 23, 105L);
		logs.insertLog(3, 24, 106L);
		Map<String, List<LogRecord>> counts = logs.loadLogCounts();
		assertEquals(2, counts.get("view").size());
		assertEquals(101, counts.get("view").get(1).time.intValue());
		assertEquals(22, counts.get("click").get(0).eventType.intValue());
		assertEquals(2, counts.get("down").size());
		assertEquals(103, counts.get("down").get(0).time.intValue());
		assertEquals(3, counts.get("install").get(0).id.intValue());
		logs.clearLogs();
		// The keys stay present after clearing, each with an empty list.
		assertTrue(logs.loadLogCounts().get("view").isEmpty());
		// The download of ad 3 is still refused after clearLogs, so the once-per-ad record
		// outlives clearing.
		logs.insertLog(3, 23, 107L);
		assertTrue(logs.loadLogCounts().get("down").isEmpty());
	}
}
