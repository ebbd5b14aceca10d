/*
 * Checks that HttpUtil.executePost returns a reply only when the app holds its permissions, a
 * network is active and the server answers 200, and gives null in every other case.
 */
package com.priravan.anzhipostersdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.priravan.anzhipostersdk.StandIn;
import com.priravan.anzhipostersdk.data.DeviceInfo;
import com.priravan.anzhipostersdk.data.RequestVo;
import com.priravan.anzhipostersdk.data.StringParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	@Rule
	public StandIn standIn = new StandIn(StandIn.SAMPLE);
	final Application app = RuntimeEnvironment.getApplication();

	RequestVo request(String path) {
		RequestVo request = new RequestVo();
		request.context = app;
		request.requestUrl = standIn.server.url() + path;
		request.requestHeader = DeviceInfo.getInstance(app);
		request.requestContent = "{}";
		request.jsonParser = new StringParser();
		return request;
	}

	@Test
	public void executePostAnswersTheBodyOnlyWithPermissionNetworkAndStatus200() {
		assertEquals("ok", HttpUtil.executePost(request("/web/ad/upload/app1/x")));
		assertNull(HttpUtil.executePost(request("/web/ad/missing")));

		android.content.pm.PackageInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName());
		String[] granted = info.requestedPermissions;
		// Leaving only ACCESS_NETWORK_STATE makes the call refuse. The original list is put back
		// before the next case.
		info.requestedPermissions = new String[] { "android.permission.ACCESS_NETWORK_STATE" };
		assertNull(HttpUtil.executePost(request("/web/ad/upload/app1/x")));
		info.requestedPermissions = granted;

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNull(HttpUtil.executePost(request("/web/ad/upload/app1/x")));
		// Only the first call reached the upload path, so the permission and network checks
		// stopped the last two before any request was sent.
		assertEquals(1, standIn.server.uploads.size());
	}
}
