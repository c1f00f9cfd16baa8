/*
 * Part of the replacement server (stubs/server, not the project's code): one request as the handlers see it,
 * its parameters read whichever way they came, and the session's user.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

final class Call {
	final Store s;
	final String path;
	final JSONObject p = new JSONObject();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Call(Store s, String path) {
		this.s = s;
		this.path = path;
	}

	/** The signed-in user, or RESULT_NO_LOGIN. */
	JSONObject me() {
		JSONObject u = viewer();
		if (u == null) throw new LocalServer.Fail("RESULT_NO_LOGIN");
		return u;
	}

	long my() {
		return me().getLongValue("id");
	}

	/** The signed-in user or null. */
	JSONObject viewer() {
		Integer id = s.sessions.get(str("session_token"));
		return id == null ? null : s.users.get((long) id);
	}

	int meId() {
		JSONObject u = viewer();
		return u == null ? 0 : u.getIntValue("id");
	}

	boolean has(String k) {
		Object v = p.get(k);
		return v != null && !"".equals(v) && !"null".equals(v);
	}

	String str(String k) {
		Object v = p.get(k);
		return v == null || "null".equals(v) ? null : v instanceof JSONArray ? ((JSONArray) v).getString(0) : v.toString();
	}

	long num(String k) {
		String v = str(k);
		if (v == null) return 0;
		try {
			return (long) Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	double dbl(String k) {
		try {
			return Double.parseDouble(str(k));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	int i(String k) {
		return (int) num(k);
	}

	/** A list sent as an array, as JSON text or as comma-separated text. */
	JSONArray list(String k) {
		Object v = p.get(k);
		if (v instanceof JSONArray) return (JSONArray) v;
		JSONArray a = new JSONArray();
		if (v != null && !v.toString().trim().isEmpty()) {
			for (String x : v.toString().split(",")) a.add(x.trim());
		}
		return a;
	}

	/** An object sent as JSON (or JSON text); null otherwise. */
	JSONObject obj(String k) {
		Object v = p.get(k);
		if (v instanceof JSONObject) return (JSONObject) v;
		if (v instanceof Map) return new JSONObject((Map<String, Object>) v);
		if (v instanceof String && ((String) v).trim().startsWith("{")) return JSON.parseObject((String) v);
		return null;
	}

	/** A time given as milliseconds or as "yyyy-MM-dd HH:mm[:ss]". */
	long time(String k) {
		String v = str(k);
		if (v == null || v.isEmpty()) return 0;
		if (v.matches("\\d+")) return Long.parseLong(v);
		for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(f).parse(v).getTime();
			} catch (Exception ignored) {
				// next format
			}
		}
		return 0;
	}

	int pageIndex() {
		int n = has("page") ? i("page") : has("pageIndex") ? i("pageIndex") : i("start");
		return Math.max(n, 1);
	}

	int pageSize() {
		int n = has("pageSize") ? i("pageSize") : i("perPage");
		return n > 0 ? n : 10;
	}
}
