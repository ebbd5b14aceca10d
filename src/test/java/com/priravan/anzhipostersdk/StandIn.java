package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.priravan.anzhipostersdk.data.Advert;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;

/** Runs the stand-in ad server on a free loopback port and points the library at it. */
public class StandIn extends ExternalResource {
	public static final File SAMPLE = new File("stubs/sample");
	public AdServer server;
	private final File folder;

	public StandIn(File folder) {
		this.folder = folder;
	}

	@Override
	protected void before() throws Throwable {
		server = new AdServer(0, folder).start();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("config", 0).edit().putString("server", server.url())
				.putString("appid", "app1").putString("secret", "0123456789abcdefghijklmn").commit();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** An ad as the server sends it, with the given time window. */
	public static Advert advert(int id, String title, int start, int end) {
		return new Advert(id, "A" + id, 1, 1, title, "c", "http://127.0.0.1:9/l.png", "", "", "", "", start, end,
				"", "", "", 1, "", "p" + id, "", "http://127.0.0.1:9/p.html");
	}
}
