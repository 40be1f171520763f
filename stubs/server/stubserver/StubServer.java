/*
 * Stand-in for the app's backend, which cannot be had: a small working replacement of the JSON API
 * at AddressData.URLhead and of the mobile web pages at AddressData.URLheadInfo. JDK HttpServer on
 * loopback; routes on the query parameters c and a at both <base> and <base>index.php; reads JSON
 * (or form) request bodies; does the real work on the Store, seeded from seed.json beside this file.
 * Runs alone (main), inside a test, or under the start command.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** The port of the app's default setting (res/values/settings.xml, url_head). */
	public static final int DEFAULT_PORT = 8765;

	/** Answers one request: a JsonObject is sent as JSON, a String as HTML, a byte[] as an image. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One request: query parameters, then the JSON body, then form fields. */
	public static class Req {
		public final Map<String, String> query = new HashMap<>();
		public JsonObject body = new JsonObject();
		public final Map<String, String> form = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public String path;
		/** The Host header ("127.0.0.1:port"): the base of the absolute image URLs (Api.url). */
		public String host;

		/** The parameter k from the query, the JSON body or the form; null when absent. */
		public String p(String k) {
			if (query.containsKey(k)) return query.get(k);
			if (body.has(k) && !body.get(k).isJsonNull()) {
				JsonElement e = body.get(k);
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			return form.get(k);
		}

		public String p(String k, String def) {
			String v = p(k);
			return v == null ? def : v;
		}
	}

	private static final Map<String, Handler> ROUTES = new HashMap<>();

	/** Registers the handler of c=c&a=a. */
	public static void route(String c, String a, Handler h) {
		ROUTES.put(c + "/" + a, h);
	}

	static {
		// each area registers its routes here
		IndexApi.register();
		CategoryApi.register();
		StoreApi.register();
		UserApi.register();
		LoginApi.register();
		WebPagesApi.register();
		FlowApi.register();
		TaskApi.register();
		MerchantApi.register();
		OrdersApi.register();
		HomeApi.register();
	}

	private static Store current;
	public Store store;
	private HttpServer http;

	public StubServer() {
		reset();
	}

	/** Seeds the store anew: every earlier change is gone. */
	public void reset() {
		store = Store.seeded();
		current = store;
	}

	/** The store of the server that runs now (the handlers are static). */
	public static Store store() {
		return current;
	}

	/** Starts on 127.0.0.1:port (0 = any free port). */
	public StubServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The API base that AddressData.URLhead points at. */
	public String base() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** The web site base that AddressData.URLheadInfo points at. */
	public String baseInfo() {
		return base() + "mobile/";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.path = ex.getRequestURI().getPath();
		r.host = ex.getRequestHeaders().getFirst("Host");
		if (r.host == null) r.host = "127.0.0.1:" + port();
		parseQuery(ex.getRequestURI().getRawQuery(), r.query);
		byte[] in = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Object out;
		try {
			if (type != null && type.startsWith("multipart/form-data")) {
				Multipart.parse(in, type, r);
			} else if (in.length > 0) {
				String text = new String(in, StandardCharsets.UTF_8).trim();
				if (text.startsWith("{")) {
					r.body = JsonParser.parseString(text).getAsJsonObject();
				} else {
					parseQuery(text, r.form);
				}
			}
			out = dispatch(r);
		} catch (Exception e) {
			e.printStackTrace();
			out = null;
		}
		if (out == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else if (out instanceof byte[]) {
			send(ex, 200, r.path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) out);
		} else if (out instanceof String) {
			send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json; charset=utf-8",
					new Gson().toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object dispatch(Req r) throws Exception {
		String path = r.path;
		if (path.startsWith("/mobile/")) path = path.substring("/mobile".length());
		if (path.equals("/up.php")) return Multipart.keep(store, r);
		if (path.startsWith("/images/")) return store.image(path.substring("/images/".length()));
		if (!path.equals("/") && !path.equals("/index.php")) return null;
		Handler h = ROUTES.get(r.p("c", "") + "/" + r.p("a", ""));
		return h == null ? null : h.handle(r);
	}

	static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null) return;
		for (String kv : raw.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
	}

	/** Runs alone: port from -Dstub.port (default the app's setting). */
	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer().start(Integer.getInteger("stub.port", DEFAULT_PORT));
		System.out.println("stub server at " + s.base() + " (web pages at " + s.baseInfo() + ")");
	}
}
