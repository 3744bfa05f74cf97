/*
 * Stands in for the app's content and config server: a small HTTP server (the JDK's com.sun.net.httpserver) that
 * answers the config and update files, the feeds, the trusted-app sign-in, SMIL/HLS playback, the concurrency lock,
 * the settings pages and images. Each answer is computed from the request and the data
 * files under stubs/contentserver/data (see Feeds and Playback).
 *
 * Start on its own (port from the first argument, else -Dcontentserver.port, else 18089):
 *   java -cp target/classes:<android-all jar> contentserver.ContentServer [port]
 * Data directory: -Dcontentserver.data=<dir>, else <basedir>/stubs/contentserver/data, where basedir is
 * -Dbasedir (set by Maven) or the first of the working directory and its parents that holds stubs/contentserver/data.
 *
 * Tests: ContentServer.start(port) (one server per port; a second call returns the running one), stop(), and the
 * setters below.
 *
 * Paths (the config file names all the others, so the app needs only the first two):
 *   /config/config-<version>.json (.plist or ?format=plist: as a property list), /config/update-<version>.json
 *   /feeds/regions, rotator, categories, featured, releases[?range=a-b], live, providers, restrictions,
 *   /feeds/schedule?date=MM/dd/yyyy&days=n&channelID=id, /feeds/platform/?byCategories=SeriesMetadata|Series
 *   POST /trusted/auth/login, POST /trusted/auth/checkauthorization
 *   /smil/<release id or live guid>?...&auth=<token>, /hls/<id>/master.m3u8|index.m3u8|seg<n>.ts|captions.vtt
 *   /concurrency/update, /concurrency/unlock, /pages/<name> (POST /pages/feedback)
 *   /img/<any path>, any *.png|jpg|gif, /resize?src=, /errors/report
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class ContentServer {

	public static final int DEFAULT_PORT = 18089;

	private static final Map<Integer, ContentServer> RUNNING = new HashMap<Integer, ContentServer>();

	private final int port;
	private final HttpServer server;
	private final ExecutorService executor;
	private final Feeds feeds;
	private final Playback playback;

	private volatile boolean configEnabled = true;
	private volatile boolean forceUpdate = false;
	private volatile boolean suggestUpdate = false;
	private final Map<String, String> configValues = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private ContentServer(int port, File dataDir) throws IOException {
		this.feeds = new Feeds(dataDir);
		this.playback = new Playback(feeds);
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.port = server.getAddress().getPort();
		this.executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "contentserver-" + this.port);
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	/** Starts the server on the port from -Dcontentserver.port, else 18089. */
	public static ContentServer start() throws IOException {
		return start(Integer.getInteger("contentserver.port", DEFAULT_PORT));
	}

	/** Starts a server on 127.0.0.1:port, or returns the one already running there (port 0 = any free port). */
	public static synchronized ContentServer start(int port) throws IOException {
		ContentServer running = RUNNING.get(port);
		if (running == null) {
			running = new ContentServer(port, findDataDir());
			RUNNING.put(port, running);
			RUNNING.put(running.port, running);
		}
		return running;
	}

	public void stop() {
		synchronized (ContentServer.class) {
			RUNNING.values().removeIf(s -> s == this);
		}
		server.stop(0);
		executor.shutdownNow();
	}

	/** "http://127.0.0.1:<port>/" */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + port + "/";
	}

	/** Off: every config request gets 404, as if the server gave no config. */
	public void setConfigEnabled(boolean enabled) {
		configEnabled = enabled;
	}

	/** Replaces one key of the config answer; null leaves the key out. "${base}" in the value becomes the base URL. */
	public void setConfigValue(String key, String value) {
		configValues.put(key, value);
	}

	/** The update file says ForceUpdate yes/no. */
	public void setForceUpdate(boolean force) {
		forceUpdate = force;
	}

	/** The update file says SuggestUpdate yes/no. */
	public void setSuggestUpdate(boolean suggest) {
		suggestUpdate = suggest;
	}

	/** Back to the defaults: config on and unchanged, no update, no locks, empty request log. */
	public void reset() {
		configEnabled = true;
		forceUpdate = false;
		suggestUpdate = false;
		configValues.clear();
		requests.clear();
		playback.clearLocks();
	}

	/** Every request served, oldest first, as "METHOD /path?query" plus " <body>" for bodies. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** Requests whose path starts with the prefix, e.g. "/concurrency/update". */
	public List<String> getRequests(String pathPrefix) {
		List<String> found = new ArrayList<String>();
		for (String request : getRequests()) {
			if (request.substring(request.indexOf(' ') + 1).startsWith(pathPrefix)) {
				found.add(request);
			}
		}
		return found;
	}

	public void clearRequests() {
		requests.clear();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("contentserver.port", DEFAULT_PORT);
		ContentServer contentServer = start(port);
		System.out.println("Content server on " + contentServer.getBaseUrl() + " with data from " + contentServer.feeds.getDataDir());
		System.out.println("Config: " + contentServer.getBaseUrl() + "config/config-1.0.json");
		try {
			new CountDownLatch(1).await();
		} catch (InterruptedException e) {
			contentServer.stop();
		}
	}

	static File findDataDir() {
		String configured = System.getProperty("contentserver.data");
		if (configured != null && !configured.isEmpty()) {
			return new File(configured);
		}
		String basedir = System.getProperty("basedir");
		if (basedir != null && new File(basedir, "stubs/contentserver/data").isDirectory()) {
			return new File(basedir, "stubs/contentserver/data");
		}
		for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File data = new File(dir, "stubs/contentserver/data");
			if (data.isDirectory()) {
				return data;
			}
		}
		return new File("stubs/contentserver/data");
	}

	// ---------------------------------------------------------------------------------------------------------------

	/** One request, parsed. */
	static final class Request {
		final String method;
		final String path;
		final Map<String, String> query;
		final String body;
		final String base;

		Request(String method, String path, String rawQuery, String body, String base) {
			this.method = method;
			this.path = path;
			this.query = parseQuery(rawQuery, true);
			this.body = body;
			this.base = base;
		}

		String param(String name) {
			return query.get(name);
		}

		String param(String name, String fallback) {
			String value = query.get(name);
			return value == null ? fallback : value;
		}
	}

	/** One answer. */
	static final class Response {
		final int status;
		final String contentType;
		final byte[] body;

		Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		static Response json(Object json) {
			return text(200, "application/json; charset=utf-8", json.toString());
		}

		static Response text(int status, String contentType, String text) {
			return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		static Response notFound(String what) {
			return text(404, "text/plain; charset=utf-8", "Not found: " + what);
		}
	}

	/**
	 * Splits "a=1&b=2". Decoded: URL-decoding (query strings and the app's form-encoded sign-in bodies), falling
	 * back to the raw text when it is not valid. Not decoded: as sent.
	 */
	static Map<String, String> parseQuery(String query, boolean decode) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return params;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			params.put(decode ? decode(name) : name, decode ? decode(value) : value);
		}
		return params;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return text;
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Response response;
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
			String rawQuery = exchange.getRequestURI().getRawQuery();
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			String host = exchange.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host) + "/";
			requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + (body.isEmpty() ? "" : " " + body));
			response = route(new Request(method, path, rawQuery, body, base));
		} catch (Exception e) {
			response = Response.text(500, "text/plain; charset=utf-8", "Server error: " + e);
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		exchange.getResponseHeaders().set("Cache-Control", "no-cache");
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(response.status, head || response.body.length == 0 ? -1 : response.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (!head) {
				out.write(response.body);
			}
		}
		exchange.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private Response route(Request request) throws Exception {
		String path = request.path;
		boolean post = "POST".equals(request.method);

		if (path.startsWith("/config/")) {
			String file = path.substring("/config/".length());
			if (file.startsWith("update")) {
				return Response.json(feeds.update(request.base, forceUpdate, suggestUpdate));
			}
			if (!configEnabled) {
				return Response.notFound(path);
			}
			JSONObject config = feeds.config(request.base, snapshot(configValues));
			if (file.endsWith(".plist") || "plist".equals(request.param("format"))) {
				return Response.text(200, "application/xml; charset=utf-8", Feeds.plist(config));
			}
			return Response.json(config);
		}
		switch (path) {
			case "/feeds/regions":
				return Response.json(feeds.regions(request.base));
			case "/feeds/rotator":
				return Response.json(feeds.rotator(request.base));
			case "/feeds/categories":
				return Response.json(feeds.categories(request.base));
			case "/feeds/featured":
				return Response.json(feeds.highProfileReleases(request.base));
			case "/feeds/releases":
				return Response.json(feeds.allReleases(request.base, request.param("range")));
			case "/feeds/live":
				return Response.json(feeds.liveChannels(request.base));
			case "/feeds/providers":
				return Response.json(feeds.providers(request.base));
			case "/feeds/restrictions":
				return Response.json(feeds.restrictions(request.base));
			case "/feeds/schedule":
				return Response.json(feeds.schedule(request.base, request.param("date"), request.param("days"), request.param("channelID")));
			case "/feeds/platform/":
			case "/feeds/platform":
				return Response.json(feeds.platformFeed(request.base, request.param("byCategories", "")));
			case "/trusted/auth/login":
				return post ? Response.json(feeds.login(request.base, parseQuery(request.body, true)))
						: Response.text(405, "text/plain; charset=utf-8", "POST only");
			case "/trusted/auth/checkauthorization":
				return post ? Response.json(feeds.checkAuthorization(request.base, parseQuery(request.body, true)))
						: Response.text(405, "text/plain; charset=utf-8", "POST only");
			case "/concurrency/update":
				return Response.json(playback.heartbeat(request.param("_id"), request.param("_sequenceToken"), request.param("_encryptedLock")));
			case "/concurrency/unlock":
				return Response.json(playback.unlock(request.param("_id"), request.param("_sequenceToken"), request.param("_encryptedLock")));
			case "/errors/report":
				return Response.text(200, "text/plain; charset=utf-8", "OK");
			case "/resize":
				return new Response(200, "image/png", Playback.png(request.param("src", path)));
			default:
				break;
		}
		if (path.startsWith("/smil/")) {
			return Response.text(200, "application/smil+xml; charset=utf-8",
					playback.smil(request.base, path.substring("/smil/".length()), request.param("auth", ""), request.param("clientid", "")));
		}
		if (path.startsWith("/hls/")) {
			String[] parts = path.substring("/hls/".length()).split("/");
			if (parts.length == 2) {
				Response hls = playback.hls(request.base, parts[0], parts[1]);
				if (hls != null) {
					return hls;
				}
			}
			return Response.notFound(path);
		}
		if (path.startsWith("/img/") || path.toLowerCase().matches(".*\\.(png|jpe?g|gif)")) {
			return new Response(200, "image/png", Playback.png(path));
		}
		if (path.startsWith("/pages/")) {
			String name = path.substring("/pages/".length());
			if (post && name.equals("feedback")) {
				return page(request, "feedback-sent");
			}
			return page(request, name);
		}
		return Response.notFound(path);
	}

	private Response page(Request request, String name) throws IOException {
		String html = feeds.page(request.base, name, request.query);
		return html == null ? Response.notFound(request.path) : Response.text(200, "text/html; charset=utf-8", html);
	}

	private static Map<String, String> snapshot(Map<String, String> map) {
		synchronized (map) {
			return new LinkedHashMap<String, String>(map);
		}
	}
}
