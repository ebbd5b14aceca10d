package com.priravan.anzhipostersdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.priravan.anzhipostersdk.StandIn;
import com.priravan.anzhipostersdk.data.Advert;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
	@Rule
	public StandIn standIn = new StandIn(StandIn.SAMPLE);
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void advertDaoSavesReadsBackAndFindsAdsByPackage() {
		AdvertDao.saveAdverts(app, Arrays.asList(StandIn.advert(1, "Old", 0, 10)));
		// The second save replaces the first list rather than adding to it. Afterwards there are
		// two ads and the first ad's package is gone, so its lookup gives -1.
		AdvertDao.saveAdverts(app, Arrays.asList(StandIn.advert(5, "Five", 100, 200), StandIn.advert(6, "Six", 300, 400)));
		List all = AdvertDao.getAllAdverts(app);
		assertEquals(2, all.size());
		// Order is kept, so index 1 is the second ad of the last save.
		Advert six = (Advert) all.get(1);
		assertEquals("Six", six.adTitle);
		assertEquals(300, six.startTime);
		assertEquals(400, six.endTime);
		assertEquals("p6", six.pkgName);
		assertEquals("http://127.0.0.1:9/p.html", six.softUrl);
		assertEquals(5, AdvertDao.getAdvertId(app, "p5"));
		assertEquals(-1, AdvertDao.getAdvertId(app, "p1"));
	}

	@Test
	public void desAndMd5EncodeAsTheServerReadsThem() throws Exception {
		String key = "0123456789abcdefghijklmn";
		// Over 200 characters, so the Base64 output runs well past one line; an encoder that wraps
		// lines would leave a break that the next assertion catches.
		String text = "{'request':{'header':{'appkey':'app1'},'body':" + "x".repeat(200) + "}}";
		String sealed = DesCipher.encryptDes(text, key);
		assertFalse(sealed.contains("\n"));
		// "DESede" with no mode names the JDK default transformation, so encryptDes must use the
		// same mode and padding for this decrypt to match.
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DESede"));
		assertEquals(text, new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sealed)), "UTF-8"));
		// trim() lets a trailing line break from the Base64 encoder through, while md5Hex must
		// give exactly 32 lowercase hex digits.
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", DesCipher.md5("abc").trim());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DesCipher.md5Hex("abc"));
	}

	@Test
	public void imageLoaderDownloadsOnceThenServesTheCachedFile() throws Exception {
		String url = standIn.server.url() + "/logo1.png";
		List<String> loaded = new ArrayList<String>();
		ImageLoader.loadImage(url, loaded::add, app);
		// The first load is asynchronous, so the test waits for its callback.
		StandIn.await(() -> loaded.size() == 1);
		File saved = new File(loaded.get(0));
		assertTrue(saved.getParentFile().equals(CommonUtil.getCacheDir(app)));
		assertEquals(new File(StandIn.SAMPLE, "logo1.png").length(), saved.length());

		// With the server stopped, the next load can only succeed from the cache. Because it is
		// checked without waiting, the cached path must come back synchronously.
		standIn.server.stop();
		ImageLoader.loadImage(url, loaded::add, app);
		assertEquals(Arrays.asList(saved.getPath(), saved.getPath()), loaded);
		CommonUtil.clearCache(CommonUtil.getCacheDir(app));
		assertFalse(saved.exists());

		// an address with no dot in its path is taken too
		ImageLoader.loadImage(standIn.server.url() + "/logo", loaded::add, app);
		// a download that breaks off leaves no file to be served from the cache later
		ServerSocket broken = StandIn.answerOnce("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n", 500);
		// The reply above announces a 10-byte chunk (hex a) but never sends the closing chunk. The
		// socket is then held for 500 ms and closed, so the download ends with a read error.
		String brokenUrl = "http://127.0.0.1:" + broken.getLocalPort() + "/logo1.png";
		ImageLoader.loadImage(brokenUrl, loaded::add, app);
		StandIn.await(broken::isClosed);
		// The expected cache name is the hex digest of the full address plus the path's extension.
		File partial = CommonUtil.getCacheFile(app, DesCipher.md5Hex(brokenUrl) + ".png");
		StandIn.await(() -> !partial.exists());
		ImageLoader.loadImage(brokenUrl, loaded::add, app);
		// Checked at once, a size of 2 shows that none of the three later loads answered from a
		// cached file synchronously.
		assertEquals(2, loaded.size());
	}
}
