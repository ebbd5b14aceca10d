package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.priravan.anzhipostersdk.data.Advert;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubs.AdServer;

/** Runs the stand-in ad server on a free loopback port and points the library at it. */
public class StandIn extends ExternalResource {
	/**
	 * The path is relative, so it resolves against the working directory the tests run in.
	 */
	public static final File SAMPLE = new File("stubs/sample");
	public AdServer server;
	private final File folder;

	public StandIn(File folder) {
		this.folder = folder;
	}

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the system choose a free port, so url() is only meaningful after the server
		// is built, as the next lines use it.
		server = new AdServer(0, folder).start();
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the values are in place before the test body runs. The
		// 24-character secret is the DESede key the tests later use to decrypt uploads.
		app.getSharedPreferences("config", 0).edit().putString("server", server.url())
				.putString("appid", "app1").putString("secret", "0123456789abcdefghijklmn").commit();
	}

	@Override
	protected void after() {
		// ExternalResource calls this even when the test fails, so no server outlives its test.
		server.stop();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		await(condition, 10);
	}

	/** Runs the main looper until the condition holds, for the given seconds at most. */
	public static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
		// There are 20 passes of 50 ms per second, so the default of 10 seconds allows at most 200
		// passes.
		for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One last idle and check after the loop counts work posted during the final sleep. A
		// timeout ends in an assertion failure rather than a silent return.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * A server on a loopback port that answers one request with the raw reply, keeps the line
	 * open for the given time, then closes.
	 */
	public static ServerSocket answerOnce(String reply, long holdMillis) throws IOException {
		// A backlog of 1 on the loopback address, since one client is expected.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			try (ServerSocket s = server; Socket client = s.accept()) {
				// A single read of up to 8192 bytes takes the request, which is never parsed.
				client.getInputStream().read(new byte[8192]);
				// ISO-8859-1 maps each character to one byte, so the reply goes out exactly as
				// written.
				client.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
				client.getOutputStream().flush();
				// The line stays open for the hold. try-with-resources then closes both the client
				// socket and the server, and the server's closing is what isClosed() on the
				// returned socket waits for.
				Thread.sleep(holdMillis);
			} catch (Exception e) {
				// the client's side is what the tests look at
			}
		});
		// The thread is a daemon, so a long hold never keeps the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	/** An ad as the server sends it, with the given time window. */
	public static Advert advert(int id, String title, int start, int end) {
		// The title is the fifth argument, start and end are the twelfth and thirteenth, the
		// package "p"+id is the nineteenth, and softUrl is the last, as CacheTest reads them back.
		return new Advert(id, "A" + id, 1, 1, title, "c", "http://127.0.0.1:9/l.png", "", "", "", "", start, end,
				"", "", "", 1, "", "p" + id, "", "http://127.0.0.1:9/p.html");
	}
}
