package com.priravan.anzhipostersdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.priravan.anzhipostersdk.StandIn;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.data.LogStore;
import com.priravan.anzhipostersdk.receiver.ProcessAlarmReceiver;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.TimerTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	@Rule
	public StandIn standIn = new StandIn(StandIn.SAMPLE);
	final Application app = RuntimeEnvironment.getApplication();

	static byte[] sample() throws Exception {
		return Files.readAllBytes(new File(StandIn.SAMPLE, "racer.apk").toPath());
	}

	/**
	 * Counts the download rows in the log store; one per ad is the most it can reach.
	 */
	int downloads() {
		return LogStore.getInstance(app).loadLogCounts().get("down").size();
	}

	/**
	 * Supplies every extra DownloadService reads. post chooses between GET and POST, and the ad id
	 * is 102 in every call, so only the first success logs.
	 */
	Intent download(boolean post) {
		return new Intent(app, DownloadService.class).putExtra("adview_url", standIn.server.url() + "/racer.apk")
				.putExtra("title", "Line Racer").putExtra("content", "Download now").putExtra("adid", 102)
				.putExtra("isPost", post).putExtra("requestContent", "{}");
	}

	@Test
	public void downloadServiceFetchesByGetAndPostOffersInstallAndLogsOnce() throws Exception {
		LogStore.getInstance(app).clearLogs();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		DownloadService service = Robolectric.buildService(DownloadService.class, download(false)).create()
				.startCommand(0, 1).get();
		// The notification is posted before the download finishes, so it is counted without
		// waiting.
		assertEquals(1, shadowOf(notifications).size());
		// The file is named after the start id: start id 1 gives 1.apk, and start id 2 below gives
		// 2.apk.
		File saved = CommonUtil.getCacheFile(app, "1.apk");
		// The download runs off the main thread, and the started install activity marks its end.
		StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// getNext removes the intent from the queue, so the later peek waits for a new one.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved.getAbsolutePath(), install.getData().getPath());
		assertEquals(new String(sample()), new String(Files.readAllBytes(saved.toPath())));
		// The notification is removed once the install is offered.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(1, downloads());

		service.onStart(download(true), 2);
		StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(new String(sample()), new String(Files.readAllBytes(CommonUtil.getCacheFile(app, "2.apk").toPath())));
		// Still 1, because the POST download for the same ad 102 adds no row.
		assertEquals(1, downloads());

		// from a server that never answers, the download gives up
		ServerSocket stalled = StandIn.answerOnce("", 60000);
		// The stalled server accepts, sends nothing and holds the line for 60 seconds. The failure
		// toast can therefore only arrive if the service times out by itself within the 30-second
		// wait.
		service.onStart(download(false).putExtra("adview_url", "http://127.0.0.1:" + stalled.getLocalPort() + "/racer.apk"), 3);
		StandIn.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 30);
	}

	@Test
	public void downloadService2PostsThroughDownloadTaskWithNotificationToastAndLog() throws Exception {
		LogStore.getInstance(app).clearLogs();
		Intent intent = new Intent(app, DownloadService2.class).putExtra("adtitle", "racer")
				.putExtra("adcontent", "Download now").putExtra("requestUrl", standIn.server.url() + "/racer.apk")
				.putExtra("requestContent", "{}");
		// Unlike DownloadService, this service reads adtitle, adcontent and requestUrl.
		DownloadService2 service = Robolectric.buildService(DownloadService2.class, intent).create().startCommand(0, 1).get();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast is the title followed by a fixed suffix.
		assertEquals("racer下载完毕！", ShadowToast.getTextOfLatestToast());
		// Here the notification stays after completion.
		assertEquals(1, shadowOf(notifications).size());
		assertEquals(1, downloads());
		// The file is written to the download folder of external storage, under a name that starts
		// with the title.
		File[] files = new File(Environment.getExternalStorageDirectory(), "download").listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().startsWith("racer"));
		assertEquals(new String(sample()), new String(Files.readAllBytes(files[0].toPath())));
		// restarted by the system with no intent, it has nothing to download
		service.onStartCommand(null, 0, 2);
	}

	@Test
	public void floatViewServiceShowsADraggableIconThatOpensTheDownloadDialog() throws Exception {
		FloatViewService service = Robolectric.buildService(FloatViewService.class).create().get();
		WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The window manager's shadow lists the views added to it, which shows the icon was
		// attached.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
		assertTrue(views.contains(service.floatView));
		assertNotNull(service.floatView.getDrawable());
		shadowOf(Looper.getMainLooper()).idle();

		long now = SystemClock.uptimeMillis();
		// Down at (10,10), then a move to (40,25). The params shift by the pointer's travel,
		// 40−10=30 and 25−10=15, from a start at 0,0.
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 25, 0));
		assertEquals(30, service.layoutParams.x);
		assertEquals(15, service.layoutParams.y);
		// The release starts a TimerTask, kept in moveTask, that slides the icon toward an edge.
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 25, 0));
		// a second release takes over from the first one's slide
		TimerTask first = service.moveTask;
		service.floatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 25, 0));
		// cancel() returning false shows the first task was already cancelled, or had ended, when
		// the second release replaced it.
		assertFalse(first.cancel());
		// released in the left half, it slides to the left edge
		StandIn.await(() -> service.layoutParams.x <= 0);

		// A click opens a dialog whose list has 20 rows; choosing the first row asks for
		// confirmation in an alert.
		service.floatView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// findList searches the decor view depth first for the first ListView.
		ListView rows = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(20, rows.getAdapter().getCount());
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertEquals("确认下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// onDestroy takes the icon off the window manager.
		service.onDestroy();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(service.floatView));
	}

	/**
	 * Searches depth first and returns null when no ListView lies under the view.
	 */
	static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void systemServiceRegistersItsReceiverAndSchedulesTheAlarm() {
		// Creating the service is enough; no start command is needed for the registration or the
		// alarm.
		Robolectric.buildService(SystemService.class).create();
		int filters = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			// Counts ProcessAlarmReceiver registrations whose filter takes either package-added
			// with the package scheme or connectivity changes; both must be present, giving 2.
			if (wrapper.getBroadcastReceiver() instanceof ProcessAlarmReceiver
					&& (wrapper.getIntentFilter().hasDataScheme("package") && wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)
							|| wrapper.getIntentFilter().hasAction("android.net.conn.CONNECTIVITY_CHANGE")))
				filters++;
		}
		assertEquals(2, filters);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// The alarm repeats every 60000 ms, one minute.
		assertEquals(60000L, alarm.interval);
		// The alarm's pending broadcast carries the same action and flag that ReceiverTest sends
		// by hand to trigger uploads.
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("android.xiao.alarm.receiver", broadcast.getAction());
		assertEquals("service", broadcast.getStringExtra("flag"));
	}
}
