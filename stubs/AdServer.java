/*
 * A plain stand-in for the ad server, which is outside this project. It is not the real server:
 * it answers the ad list from FOLDER/adlist.json, accepts log uploads and serves the files in
 * FOLDER (logos, downloads), all on this machine.
 *
 *   java stubs/AdServer.java PORT FOLDER
 *
 * Then point the app at it with the "config" preference "server" = http://127.0.0.1:PORT.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {
	private final HttpServer server;
	private final File folder;
	/** The bodies of the log uploads received, oldest first. */
	public final List<String> uploads = new CopyOnWriteArrayList<String>();

	public AdServer(int port, File folder) throws IOException {
		this.folder = folder;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.server.createContext("/", this::handle);
	}

	public AdServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String request = read(exchange.getRequestBody());
		if (path.startsWith("/web/ad/adlist/")) {
			File list = new File(folder, "adlist.json");
			if (!list.isFile()) {
				send(exchange, 404, "no ad list".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String body = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).replace("{server}", url());
			send(exchange, 200, ("{\"status\":\"200\",\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/web/ad/upload/")) {
			System.out.println("upload " + path + " " + request);
			uploads.add(request);
			send(exchange, 200, "{\"status\":\"200\",\"desc\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
		} else {
			File file = new File(folder, path.substring(1));
			if (path.contains("..") || !file.isFile()) {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer(Integer.parseInt(args[0]), new File(args[1])).start();
		System.out.println("ad server stand-in at " + server.url() + " serving " + args[1]);
	}
}
