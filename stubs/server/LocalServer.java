/*
 * Replacement for the app's servers (not the project's code): a small working server on 127.0.0.1, built on
 * the JDK's HttpServer. It answers the update server's calls (version check, init data, boot page) and the
 * /services/... paths that api/ posts, in the envelope {"result":"RESULT_OK"|"RESULT_*","value":...}, from
 * data kept in memory (Store, Routes). No SMS leaves this machine: the captcha is printed to stdout.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalServer {
	private static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();

	private final HttpServer http;
	private final ExecutorService pool;
	private final String baseUrl;
	final Store store;

	private LocalServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		store = new Store(baseUrl);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "local-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
	}

	/** Starts a server with empty data on a free port of 127.0.0.1. */
	public static LocalServer start() {
		try {
			LocalServer s = new LocalServer();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("local server did not start", e);
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Publishes a new release of the app: the version check offers it to an older app (forced when updateForce is 1), its package under download_url. */
	public void publishVersion(String version, int updateForce, String remark, byte[] apk) {
		synchronized (store) {
			store.files.put("app.apk", apk);
			store.release = Store.o("version_string", version, "update_force", updateForce, "remark", remark);
		}
	}

	/** The last SMS code the server made for this telephone (null if none). */
	public static String lastCaptcha(String telephone) {
		return telephone == null ? null : captchas.get(telephone);
	}

	static void putCaptcha(String telephone, String code) {
		captchas.put(telephone, code);
		System.out.println("captcha for " + telephone + ": " + code);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				byte[] file = store.file(path.substring(7));
				send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
				return;
			}
			// the web pay page of an order: it shows the order and never confirms it (no payment service here)
			if (path.equals("/web/alipay/pay")) {
				JSONObject q = new JSONObject();
				parseQuery(q, ex.getRequestURI().getRawQuery());
				JSONObject order;
				synchronized (store) {
					order = store.find("payOrder", q.getLongValue("out_trade_no"));
				}
				String text = order == null ? "no such order" : "order " + order.get("id") + ": " + order.get("what") + ", "
						+ order.get("fee") + " - unpaid";
				send(ex, order == null ? 404 : 200, ("<html><body><p>" + text + "</p></body></html>")
						.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
				return;
			}
			if (path.equals("/upload/poster.jpg")) {
				send(ex, 200, poster(0x667788), "image/jpeg");
				return;
			}
			Call c = new Call(store, path);
			parseQuery(c.p, ex.getRequestURI().getRawQuery());
			parseBody(c, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
			JSONObject env = new JSONObject(true);
			synchronized (store) {
				try {
					Object v = Routes.handle(c);
					env.put("result", "RESULT_OK");
					env.put("value", v);
				} catch (Fail f) {
					env.put("result", f.code);
				}
			}
			String text = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
			send(ex, 200, text.getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	/** The seeded movies' poster and the seeded gifts' pictures: a plain placeholder of one solid colour. */
	static byte[] poster(int colour) throws IOException {
		int w = 90, h = 120;
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[w * h];
		java.util.Arrays.fill(pixels, colour);
		image.setRGB(0, 0, w, h, pixels, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void parseQuery(JSONObject p, String raw) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			if (!k.isEmpty()) put(p, k, decode(eq < 0 ? "" : pair.substring(eq + 1)));
		}
	}

	/** The body may come as JSON, as a form or as multipart: each is read into the one parameter map. */
	private static void parseBody(Call c, String type, byte[] body) {
		if (body.length == 0) return;
		String lower = type == null ? "" : type.toLowerCase();
		if (lower.startsWith("multipart/")) {
			parseMultipart(c, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), body);
			return;
		}
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			try {
				JSONObject o = JSON.parseObject(text);
				for (Map.Entry<String, Object> e : o.entrySet()) put(c.p, e.getKey(), e.getValue());
				return;
			} catch (RuntimeException ignored) {
				// not JSON after all: read it as a form
			}
		}
		parseQuery(c.p, text);
	}

	private static void parseMultipart(Call c, String boundary, byte[] body) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String data = part.substring(split + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = attr(head, "name");
			if (name == null) continue;
			String fileName = attr(head, "filename");
			if (fileName != null) {
				c.files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				put(c.p, name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** A repeated key becomes an array; text that holds a JSON array or object is read as one. */
	private static void put(JSONObject p, String key, Object value) {
		if (value instanceof String) {
			String t = ((String) value).trim();
			if (t.startsWith("[") || t.startsWith("{")) {
				try {
					value = JSON.parse(t);
				} catch (RuntimeException ignored) {
					// plain text
				}
			}
		}
		if (key.endsWith("[]")) key = key.substring(0, key.length() - 2);
		Object old = p.get(key);
		if (old == null) {
			p.put(key, value);
		} else {
			JSONArray a = old instanceof JSONArray ? (JSONArray) old : new JSONArray();
			if (a != old) a.add(old);
			a.add(value);
			p.put(key, a);
		}
	}

	/** A refused call: the RESULT_* code the envelope carries. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code) {
			super(code, null, false, false);
			this.code = code;
		}
	}
}
