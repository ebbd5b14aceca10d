/*
 * Robolectric tests of the SDK's two activities. WebActivity has its web client, retry button and
 * JavaScript dialogs driven by hand, and AdviceListActivity must list the cached adverts by title.
 */
package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.priravan.anzhipostersdk.cache.AdvertDao;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	static void clickButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void webActivityLoadsItsUrlRetriesAfterAnErrorAndAnswersThePage() {
		String url = "http://127.0.0.1:9/page.html";
		WebActivity activity = Robolectric.buildActivity(WebActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		ShadowWebView web = shadowOf(activity.webView);
		assertEquals(url, web.getLastLoadedUrl());
		WebViewClient client = web.getWebViewClient();

		// An rtsp link brings up a dialog, while an http link loads in the same web view.
		client.shouldOverrideUrlLoading(activity.webView, "rtsp://127.0.0.1:9/clip");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clickButton(AlertDialog.BUTTON_POSITIVE);
		client.shouldOverrideUrlLoading(activity.webView, "http://127.0.0.1:9/next.html");
		assertEquals("http://127.0.0.1:9/next.html", web.getLastLoadedUrl());

		// The retry button starts hidden and appears on a load error; one click then reloads
		// exactly once and hides it again.
		assertEquals(View.GONE, activity.retryButton.getVisibility());
		client.onReceivedError(activity.webView, -2, "unreachable", url);
		assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
		activity.retryButton.performClick();
		assertEquals(1, web.getReloadInvocations());
		assertEquals(View.GONE, activity.retryButton.getVisibility());

		WebChromeClient chrome = web.getWebChromeClient();
		// A lambda can only write to effectively final variables, so the results are collected in
		// array slots.
		boolean[] confirmed = new boolean[2];
		chrome.onJsAlert(activity.webView, url, "hello", new JsResult(result -> confirmed[0] = result.getResult()));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(confirmed[0]);
		chrome.onJsConfirm(activity.webView, url, "sure?", new JsResult(result -> confirmed[1] = result.getResult()));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(confirmed[1]);
		// A confirm dialog answered with the neutral button must cancel its JsResult, not confirm
		// it.
		JsResult declined = new JsResult(result -> { });
		chrome.onJsConfirm(activity.webView, url, "sure?", declined);
		clickButton(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(shadowOf(declined).wasCancelled());
	}

	@Test
	public void adviceListShowsTheCachedAdsTitles() {
		// Both adverts run from second 0 to 2000000000, a window that contains the current time,
		// so neither is filtered out, and the list's second row must show the second title.
		AdvertDao.saveAdverts(RuntimeEnvironment.getApplication(), Arrays.asList(
				StandIn.advert(1, "First ad", 0, 2000000000), StandIn.advert(2, "Second ad", 0, 2000000000)));
		AdviceListActivity activity = Robolectric.buildActivity(AdviceListActivity.class).setup().get();
		// The list is read as the first child of the activity's content view.
		ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Second ad", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
	}
}
