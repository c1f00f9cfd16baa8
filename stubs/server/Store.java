/*
 * Part of the replacement server (stubs/server, not the project's code): the data it keeps in memory, one
 * table per kind of thing (users, lives, groups, ...), and the shapes (user views, Page, SimplePage) in which
 * the handlers hand it out.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {
	final String base;
	final Map<String, TreeMap<Long, JSONObject>> kinds = new HashMap<String, TreeMap<Long, JSONObject>>();
	final Map<String, Long> lastIds = new HashMap<String, Long>();
	final TreeMap<Long, JSONObject> users = table("user");
	final Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** "a>b": user a follows user b; "a#b": user a put user b on the blacklist. */
	final Set<String> links = new HashSet<String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The app's latest release (version_string, update_force, remark); null: the version asked for is the latest. */
	JSONObject release;

	Store(String base) throws IOException {
		this.base = base;
		// Seeds: nothing in api/ creates gifts, tribes, movies or shop products, so the
		// screens that list them get these.
		for (String[] g : new String[][] {{"flower", "1", "cc3344"}, {"kiss", "5", "ee88bb"}, {"cake", "10", "eecc55"},
				{"car", "100", "3366cc"}}) {
			// each gift has its picture (the gift panels draw it): a placeholder of its own colour
			add("gift", o("name", g[0], "cost", Integer.parseInt(g[1]), "state", 1, "units", "", "description", g[0],
					"effectType", 1, "picture", saveFile(LocalServer.poster(Integer.parseInt(g[2], 16)))));
		}
		// The seeded tribes' creator (the tribe screens show it), off the ids that sign-up hands out.
		long founder = 1000000L;
		users.put(founder, o("id", founder, "alias", "founder", "cydarexNo", String.valueOf(100000 + founder), "state", 0,
				"gender", "m", "sign", "", "tagList", new JSONArray(), "photoList", new JSONArray(), "movieList",
				new JSONArray(), "_gifts", new JSONObject()));
		for (String t : new String[] {"movie", "music", "travel"}) {
			add("tribe", o("name", t, "description", t + " tribe", "tags", t, "state", 1, "score", 0, "userId", founder,
					"_members", new JSONArray(), "_admins", new JSONArray(), "_signs", new JSONObject()));
		}
		long day = 86400000L, now = System.currentTimeMillis();
		String[][] movies = {{"First Light", "-30", "8.1"}, {"Harbour Days", "-10", "7.4"}, {"Next Winter", "40", "0"}};
		for (String[] m : movies) {
			// each movie has its poster (the app draws it in every movie list)
			add("movie", o("name", m[0], "pubdate", now + Long.parseLong(m[1]) * day, "rating", Float.parseFloat(m[2]),
					"summary", m[0], "accessCount", 0, "poster", o("index", base + "/upload/poster.jpg"), "tribeId", 1L));
		}
		// operator content no app call makes: a discover block, a boot page, an ad and a system notice to everyone
		String poster = base + "/upload/poster.jpg";
		add("block", o("name", "movie week", "iconUrl", poster, "linkUrl", base + "/web/help", "type", 2, "status", 1));
		add("bootPage", o("startTime", now - day, "endTime", now + 30 * day, "img720x1280", poster, "img1080x1920", poster));
		add("ad", o("msg", "movie week", "img", poster, "link", base + "/web/help"));
		add("notice", o("toId", 0L, "from_user_id", 0L, "trigger_type", 1, "operate_type", 0, "relation_id", 0L,
				"read", false, "from_user_alias", "system", "title", "welcome", "msg", "movie week starts today", "_readBy", new JSONArray()));
		// and the operator's vote on the first activity a user makes (api/ only reads a vote and casts one)
		JSONArray options = new JSONArray();
		for (String opt : new String[] {"Rain", "Sun"}) {
			options.add(o("id", options.size() + 1, "vote_id", 1L, "name", opt, "num", 0));
		}
		add("vote", o("activity_id", 1L, "title", "Best song", "optList", options));
		for (String[] pr : new String[][] {{"poster", "10"}, {"ticket", "30"}, {"cup", "20"}}) {
			add("product", o("name", pr[0], "price", Float.parseFloat(pr[1]), "stock", 10, "tribeId", 1));
		}
	}

	static JSONObject o(Object... kv) {
		return put(new JSONObject(), kv);
	}

	static JSONObject put(JSONObject r, Object... kv) {
		for (int k = 0; k < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
		return r;
	}

	static long l(JSONObject r, String key) {
		return r.getLongValue(key);
	}

	static JSONArray a(JSONObject r, String key) {
		return r.getJSONArray(key);
	}

	TreeMap<Long, JSONObject> table(String kind) {
		TreeMap<Long, JSONObject> t = kinds.get(kind);
		if (t == null) kinds.put(kind, t = new TreeMap<Long, JSONObject>());
		return t;
	}

	/** Stores rec under a new id of its kind, with its creation time. */
	JSONObject add(String kind, JSONObject rec) {
		long id = lastIds.containsKey(kind) ? lastIds.get(kind) + 1 : 1;
		lastIds.put(kind, id);
		long now = System.currentTimeMillis();
		rec.put("id", id);
		rec.put("createTime", now);
		rec.put("create_time", now);
		rec.put("displayOrder", id);
		table(kind).put(id, rec);
		return rec;
	}

	JSONObject find(String kind, long id) {
		return table(kind).get(id);
	}

	/** The record or RESULT_OBJECT_NOT_EXIST. */
	JSONObject get(String kind, long id) {
		JSONObject r = find(kind, id);
		if (r == null) throw new LocalServer.Fail("RESULT_OBJECT_NOT_EXIST");
		return r;
	}

	/** Newest first. */
	List<JSONObject> all(String kind, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : table(kind).descendingMap().values()) if (test == null || test.test(r)) out.add(r);
		return out;
	}

	String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	String saveFile(byte[] data) {
		String name = (files.size() + 1) + ".jpg";
		files.put(name, data);
		return base + "/files/" + name;
	}

	byte[] file(String name) {
		synchronized (this) {
			return files.get(name);
		}
	}

	boolean follows(long a, long b) {
		return links.contains(a + ">" + b);
	}

	int count(String kind, Predicate<JSONObject> test) {
		return all(kind, test).size();
	}

	/** A user as the app's User, SimpleUser, DetailUser and MapUser beans read it, seen by the viewer. */
	JSONObject user(long id, long viewer) {
		JSONObject u = users.get(id);
		if (u == null) return null;
		JSONObject v = new JSONObject();
		for (String k : new String[] {"id", "alias", "logo", "gender", "sign", "city", "tagList", "photoList",
				"movieList", "cydarexNo", "state", "location", "birthday", "qqBind", "sinaBind", "weixinName",
				"lastLogin", "badgeList"}) {
			if (u.containsKey(k)) v.put(k, u.get(k));
		}
		if (id == viewer) {
			v.put("telephone", u.get("telephone"));
			v.put("wealth", u.get("wealth"));
			v.put("encodePassword", u.get("encodePassword"));
		}
		v.put("index", id);
		// once the user's real-name submission or permission request is stored
		v.put("canCreateActivity", count("identity", r -> l(r, "userId") == id) + count("permApply",
				r -> l(r, "userId") == id) > 0);
		v.put("follow", follows(viewer, id) ? 1 : 0);
		int fans = 0, followers = 0;
		for (String l : links) {
			if (l.endsWith(">" + id)) fans++;
			if (l.startsWith(id + ">")) followers++;
		}
		v.put("fans", fans);
		v.put("followers", followers);
		List<JSONObject> lives = all("live", r -> l(r, "userId") == id);
		v.put("liveCount", lives.size());
		v.put("liveNum", lives.size());
		if (!lives.isEmpty()) {
			JSONObject last = lives.get(0);
			v.put("latestLiveName", last.get("name"));
			v.put("liveId", last.get("id"));
			v.put("isOnLive", last.getBooleanValue("isLive") ? 1 : 0);
		}
		v.put("groupCount", count("group", g -> a(g, "_members").contains(id)));
		v.put("topicCount", count("topic", r -> l(r, "userId") == id));
		v.put("datingCount", count("dating", r -> l(r, "userId") == id));
		int gifts = 0, praise = 0;
		for (JSONObject o : all("giftOrder", r -> l(r, "toId") == id)) gifts += o.getIntValue("num");
		for (JSONObject l : lives) praise += l.getJSONObject("counter").getIntValue("praise_count");
		v.put("giftCount", gifts);
		v.put("praiseCount", praise);
		return v;
	}

	List<JSONObject> users(Collection<?> ids, long viewer) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object id : ids) {
			JSONObject u = user(Long.parseLong(id.toString()), viewer);
			if (u != null) out.add(u);
		}
		return out;
	}

	static JSONObject counter() {
		return o("access_count", 0, "praise_count", 0, "comment_count", 0, "share_count", 0, "quk_count", 0,
				"gift_count", 0, "watch_count", 0);
	}

	static void incr(JSONObject rec, String field, long by) {
		JSONObject c = rec.getJSONObject("counter");
		if (c != null) c.put(field, l(c, field) + by);
	}

	/** One page of rows in the app's Page shape (pages count from 1; next_page_index 0 means the last). */
	static JSONObject page(List<?> rows, Call c) {
		int index = c.pageIndex(), size = c.pageSize();
		int total = Math.max(1, (rows.size() + size - 1) / size);
		JSONArray data = new JSONArray();
		for (int k = (index - 1) * size; k < rows.size() && k < index * size; k++) data.add(rows.get(k));
		return o("page_index", index, "page_size", size, "page_total", total, "amount", rows.size(),
				"next_page_index", index < total ? index + 1 : 0, "next_page_state",
				c.has("pageState") ? c.str("pageState") : "", "data", data);
	}

	/** The same rows in the SimplePage shape. */
	static JSONObject simplePage(List<?> rows, Call c) {
		JSONObject p = page(rows, c);
		boolean next = p.getIntValue("next_page_index") > 0;
		return o("page_index", p.get("page_index"), "data", p.get("data"), "has_next", next,
				"next_index", next ? p.get("next_page_index") : p.get("page_index"));
	}
}
