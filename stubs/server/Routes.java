/*
 * Part of the replacement server (stubs/server, not the project's code): what each path does with the data
 * in Store. The paths, parameter names and answer shapes are those api/ posts and decodes.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroupManager;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static server.Store.a;
import static server.Store.l;
import static server.Store.o;
import static server.Store.put;

final class Routes {
	interface H {
		Object h(Call c);
	}

	private static final Map<String, H> map = new HashMap<String, H>();
	private static final Random random = new Random();

	static Object handle(Call c) {
		String path = c.path.contains("/services/") ? c.path.substring(c.path.indexOf("/services/")) : c.path;
		H h = map.get(path);
		if (h == null && path.startsWith("/services/upload/")) h = map.get("/services/upload/");
		if (h == null) {
			System.err.println("local server: no handler for " + c.path);
			throw new LocalServer.Fail("RESULT_INTERFACE_UNIMPLEMENTED");
		}
		return h.h(c);
	}

	interface V {
		void v(Call c);
	}

	/** A handler whose answer carries no value. */
	private static void onv(V v, String... paths) {
		on(c -> {
			v.v(c);
			return null;
		}, paths);
	}

	private static void on(H h, String... paths) {
		for (String p : paths) map.put(p.startsWith("/") ? p : "/services/" + p, h);
	}

	static LocalServer.Fail fail(String code) {
		return new LocalServer.Fail(code);
	}

	// ---- shapes ----

	/** A record as the beans read it: internal keys (leading '_') left out, its author joined in. */
	static JSONObject out(Call c, String kind, JSONObject rec) {
		if (rec == null) return null;
		long me = c.meId();
		JSONObject v = new JSONObject();
		for (Map.Entry<String, Object> e : rec.entrySet()) if (!e.getKey().startsWith("_")) v.put(e.getKey(),
				e.getValue());
		long uid = l(rec, "userId");
		JSONObject author = c.s.user(uid, me);
		if (author != null) {
			v.put("user", author);
			v.put("creator", "activity".equals(kind) ? author.get("alias") : author);
			v.put("userAlias", author.get("alias"));
			v.put("userLogo", author.get("logo"));
			v.put("userSign", author.get("sign"));
			v.put("userName", author.get("alias"));
			v.put("userGender", author.get("gender"));
		}
		JSONArray members = a(rec, "_members");
		if (members != null) {
			v.put("joined", members.contains(me));
			v.put("owner", uid == me);
			v.put("memberNum", members.size());
			v.put("memberCount", members.size());
		}
		JSONArray applied = a(rec, "_applied");
		if (applied != null) {
			v.put("applied", "activity".equals(kind) ? (applied.contains(me) ? 1 : 0) : (Object) applied.contains(me));
			v.put("apply", applied.contains(me));
			v.put("applyNum", applied.size());
		}
		if ("activity".equals(kind)) {
			v.put("userFollowed", c.s.follows(me, uid) ? 1 : 0);
			v.put("subscribed", a(rec, "_subscribed").contains(me) ? 1 : 0);
			v.put("isSubscribed", v.get("subscribed"));
			v.put("purchased", a(rec, "_bought").contains(me) ? 1 : 0);
			v.put("guestCount", applied.size());
		}
		if ("tribe".equals(kind)) {
			JSONObject sign = rec.getJSONObject("_signs").getJSONObject(String.valueOf(me));
			v.put("sign", sign != null && sameDay(l(sign, "signTime")));
			v.put("signDuration", sign == null ? 0 : sign.getIntValue("signDuration"));
			v.put("shareUrl", c.s.base + "/share/tribe/" + rec.get("id"));
		}
		if ("group".equals(kind)) v.put("applied",
				c.s.count("groupApply", a -> l(a, "groupId") == l(rec, "id") && l(a, "userId") == me
				&& a.getIntValue("state") == 0) > 0);
		// a group's userLogo is its members' avatars (the app's Group holds them as a list)
		if ("group".equals(kind) && members != null) {
			JSONArray logos = new JSONArray();
			for (Object m : members) logos.add(o("user_id", m, "logo", c.s.users.get(((Number) m).longValue()).get("logo")));
			v.put("userLogo", logos);
		}
		// a time-line entry shows its movie
		if ("axis".equals(kind)) v.put("movie", out(c, "movie", c.s.find("movie", l(rec, "movieId"))));
		return v;
	}

	static List<JSONObject> outs(Call c, String kind, List<JSONObject> recs) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : recs) l.add(out(c, kind, r));
		return l;
	}

	static JSONObject page(Call c, String kind, Predicate<JSONObject> test) {
		return Store.page(outs(c, kind, c.s.all(kind, test)), c);
	}

	static Predicate<JSONObject> eq(String field, long value) {
		return r -> l(r, field) == value;
	}

	static boolean sameDay(long t) {
		return t / 86400000L == System.currentTimeMillis() / 86400000L;
	}

	/** Copies the named parameters that were sent; "x:n" as a number, "x:j" as JSON (array or object). */
	static JSONObject copy(Call c, JSONObject rec, String... keys) {
		for (String k : keys) {
			String name = k.contains(":") ? k.substring(0, k.indexOf(':')) : k;
			if (!c.p.containsKey(name)) continue;
			if (k.endsWith(":n")) rec.put(name, c.num(name));
			else if (k.endsWith(":j")) rec.put(name, c.p.get(name) instanceof String ? c.list(name) : c.p.get(name));
			else rec.put(name, c.str(name));
		}
		return rec;
	}

	static JSONObject owned(Call c, String kind, long id) {
		JSONObject r = c.s.get(kind, id);
		if (l(r, "userId") != c.my()) throw fail("RESULT_NO_PERM");
		return r;
	}

	static JSONArray ids(JSONArray a) {
		JSONArray out = new JSONArray();
		for (Object o : a) if (o != null
				&& !out.contains(Long.parseLong(o.toString()))) out.add(Long.parseLong(o.toString()));
		return out;
	}

	static JSONObject login(Call c, JSONObject u) {
		String token = c.s.newToken();
		long id = l(u, "id");
		c.s.sessions.put(token, (int) id);
		u.put("lastLogin", System.currentTimeMillis());
		return o("user", c.s.user(id, id), "session_token", token, "keepalive_interval", 60, "tip", "");
	}

	static JSONObject findUser(Store s, String field, Object value) {
		for (JSONObject u : s.users.values()) if (value != null
				&& value.toString().equals(u.getString(field))) return u;
		return null;
	}

	static void checkCaptcha(Call c, String tel) {
		String code = LocalServer.lastCaptcha(tel);
		if (code == null || !code.equals(c.str("captcha"))) throw fail("RESULT_VALIDATE_FAIL");
	}

	static JSONObject newUser(Call c, String alias) {
		if (alias != null && findUser(c.s, "alias", alias) != null) throw fail("RESULT_ALIAS_EXIST");
		JSONObject u = c.s.add("user", new JSONObject());
		long id = l(u, "id");
		put(u, "alias", alias == null ? "user" + id : alias, "cydarexNo", String.valueOf(100000 + id), "state", 0,
				"wealth", 0, "gender", "m", "sign", "", "tagList", new JSONArray(), "photoList", new JSONArray(),
				"movieList", new JSONArray(), "_gifts", new JSONObject());
		return u;
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
			for (byte x : digest) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sign in (or up) with an outside account: one user per account id of that kind. */
	static H social(String kind, String idKey, String nameKey, String logoKey) {
		return c -> {
			JSONObject u = findUser(c.s, "_" + kind, c.str(idKey));
			if (u == null) {
				String name = c.str(nameKey);
				u = newUser(c, name != null && findUser(c.s, "alias", name) == null ? name : null);
				u.put("_" + kind, c.str(idKey));
				u.put("logo", c.str(logoKey));
				u.put(kind + "Bind", 1);
			}
			return login(c, u);
		};
	}

	static H bind(String kind, String idKey) {
		return c -> {
			JSONObject other = findUser(c.s, "_" + kind, c.str(idKey));
			JSONObject me = c.me();
			if (other != null && other != me) throw fail("RESULT_SOCIAL_BIND_EXIST");
			me.put("_" + kind, c.str(idKey));
			me.put(kind + "Bind", 1);
			if ("weixin".equals(kind)) me.put("weixinName", c.str("nickname"));
			return login(c, me);
		};
	}

	static H modify(String field, String param) {
		return c -> {
			JSONObject me = c.me();
			if ("alias".equals(field)) {
				JSONObject other = findUser(c.s, "alias", c.str(param));
				if (other != null && other != me) throw fail("RESULT_ALIAS_EXIST");
			}
			me.put(field, "tagList".equals(field) ? c.list(param) : c.str(param));
			return null;
		};
	}

	static double distance(JSONObject a, JSONObject b) {
		double dx = a.getDoubleValue("lng") - b.getDoubleValue("lng"),
				dy = a.getDoubleValue("lat") - b.getDoubleValue("lat");
		return Math.sqrt(dx * dx + dy * dy) * 111000;
	}

	static List<JSONObject> near(Call c) {
		JSONObject here = o("lng", c.dbl("lng"), "lat", c.dbl("lat"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject u : c.s.users.values()) {
			if (l(u, "id") == c.meId() || u.getJSONObject("location") == null) continue;
			JSONObject v = c.s.user(l(u, "id"), c.meId());
			v.put("distance", distance(here, u.getJSONObject("location")));
			l.add(v);
		}
		l.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
		return l;
	}

	static List<JSONObject> followList(Call c, long uid, boolean fans) {
		List<Long> ids = new ArrayList<Long>();
		for (String l : c.s.links) {
			if (!l.contains(">")) continue;
			long a = Long.parseLong(l.substring(0, l.indexOf('>'))),
					b = Long.parseLong(l.substring(l.indexOf('>') + 1));
			if (fans ? b == uid : a == uid) ids.add(fans ? a : b);
		}
		Collections.sort(ids);
		return c.s.users(ids, c.meId());
	}

	static long uidOr(Call c, String key) {
		return c.num(key) > 0 ? c.num(key) : c.my();
	}

	static boolean matches(JSONObject r, String word, String... fields) {
		if (word == null || word.isEmpty()) return true;
		for (String f : fields) if (r.getString(f) != null
				&& r.getString(f).toLowerCase().contains(word.toLowerCase())) return true;
		return false;
	}

	/** A record in the search answers' doc shape (string id, title, name, logo, poster, times). */
	static JSONObject doc(Call c, String kind, JSONObject r) {
		JSONObject d = out(c, kind, r);
		d.put("id", String.valueOf(r.get("id")));
		d.put("title", r.containsKey("title") ? r.get("title") : r.get("name"));
		if (!r.containsKey("name")) d.put("name", r.get("title"));
		Object tags = r.get("tags") instanceof String ? r.get("tags") : r.get("tagList");
		d.put("tags", tags == null ? "" : String.valueOf(tags));
		if (r.get("poster") instanceof JSONObject) d.put("poster", r.getJSONObject("poster").getString("index"));
		d.remove("user");
		d.remove("creator");
		return d;
	}

	static List<JSONObject> docs(Call c, String kind, String word, String... fields) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : c.s.all(kind, x -> matches(x, word, fields))) l.add(doc(c, kind, r));
		return l;
	}

	/** The tribes (bars false) or the movie bars (bars true) that hold the word, as docs: bars are stored as tribes. */
	static List<JSONObject> tribeDocs(Call c, boolean bars, String word, String... fields) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : c.s.all("tribe", x -> x.getBooleanValue("_bar") == bars && matches(x, word, fields))) {
			l.add(doc(c, "tribe", r));
		}
		return l;
	}

	static JSONObject newLive(Call c) {
		JSONObject r = new JSONObject();
		r.put("userId", c.my());
		r.put("_watchers", new JSONArray());
		r.put("_visitors", new JSONArray());
		r.put("_left", new JSONArray());
		r.put("_banned", new JSONArray());
		r.put("counter", Store.counter());
		return r;
	}

	static JSONObject liveOut(Call c, JSONObject r) {
		JSONObject v = out(c, "live", r);
		v.put("user_id", r.get("userId"));
		v.put("liveUserId", r.get("userId"));
		v.put("liveTime", r.get("createTime"));
		v.put("liveState", r.get("state"));
		JSONObject g = r.containsKey("groupId") ? c.s.find("group", l(r, "groupId")) : null;
		if (g != null) v.put("group", out(c, "group", g));
		return v;
	}

	static List<JSONObject> lives(Call c, Predicate<JSONObject> test) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : c.s.all("live", test)) l.add(liveOut(c, r));
		return l;
	}

	static JSONObject activityView(Call c, JSONObject r) {
		JSONObject v = out(c, "activity", r);
		v.put("video_counter", v.remove("counter"));
		v.put("playState", playState(r));
		// applying is open when the maker allowed it (the app sends "applied" 1 on create)
		v.put("canApply", r.getIntValue("applied"));
		return v;
	}

	/** -1 before the activity's start, 1 after its end, 0 between. */
	static int playState(JSONObject a) {
		long now = System.currentTimeMillis();
		return a.get("startTime") != null && l(a, "startTime") > now ? -1
				: a.get("endTime") != null && l(a, "endTime") < now ? 1 : 0;
	}

	static JSONObject thread(Call c, String forumType, int threadType) {
		JSONObject me = c.me();
		JSONObject t = copy(c, new JSONObject(), "forumId:n", "title", "description", "liveId:n", "imgList:j",
				"locationInfo:j", "score:n");
		if (threadType < 0) threadType = c.i("threadType");
		put(t, "userId", l(me, "id"), "threadType", threadType, "forumType", forumType, "counter", Store.counter(),
				"postNum", 0, "giftNum", 0, "isDigest", 0, "top", false, "_voted", new JSONArray());
		JSONObject tribe = "tribe".equals(forumType) ? c.s.find("tribe", c.num("forumId")) : null;
		if (tribe != null) t.put("forumName", tribe.get("name"));
		c.s.add("thread", t);
		JSONArray opts = new JSONArray();
		for (Object o : c.list("optList")) {
			String text = o instanceof JSONObject ? ((JSONObject) o).getString("description") : String.valueOf(o);
			opts.add(o("id", opts.size() + 1, "relateId", t.get("id"), "description", text, "num", 0));
		}
		t.put("optList", opts);
		t.put("isVote", opts.isEmpty() ? 0 : 1);
		t.put("shareUrl", c.s.base + "/share/thread/" + t.get("id"));
		return threadOut(c, t);
	}

	static JSONObject threadOut(Call c, JSONObject t) {
		JSONObject v = out(c, "thread", t);
		if (l(t, "liveId") > 0 && c.s.find("live", l(t, "liveId")) != null) v.put("liveInfo",
				liveOut(c, c.s.find("live", l(t, "liveId"))));
		JSONObject tribe = "tribe".equals(t.getString("forumType")) ? c.s.find("tribe", l(t, "forumId")) : null;
		if (tribe != null) v.put("tribe", out(c, "tribe", tribe));
		JSONArray opts = new JSONArray();
		for (Object o : a(t, "optList")) {
			JSONObject opt = ((JSONObject) o).clone();
			opt.put("voted", a(t, "_voted").contains(c.meId() + ":" + opt.get("id")) ? 1 : 0);
			opts.add(opt);
		}
		v.put("optList", opts);
		return v;
	}

	static List<JSONObject> threads(Call c, Predicate<JSONObject> test) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : c.s.all("thread", test)) l.add(threadOut(c, t));
		l.sort((a, b) -> Boolean.compare(b.getBooleanValue("top"), a.getBooleanValue("top")));
		return l;
	}

	static JSONArray tribeMembers(Call c, long tribeId) {
		return c.s.get("tribe", tribeId).getJSONArray("_members");
	}

	static JSONObject giftView(Call c, JSONObject g) {
		JSONObject v = out(c, "gift", g);
		JSONObject me = c.viewer();
		v.put("num", me == null ? 0 : me.getJSONObject("_gifts").getIntValue(String.valueOf(g.get("id"))));
		return v;
	}

	static void addGifts(JSONObject user, long giftId, int num) {
		JSONObject g = user.getJSONObject("_gifts");
		int have = g.getIntValue(String.valueOf(giftId)) + num;
		if (have < 0) throw fail("RESULT_GIFT_EXHAUST");
		g.put(String.valueOf(giftId), have);
	}

	static JSONObject order(Call c, String what, double fee) {
		JSONObject o = c.s.add("payOrder", o("userId", c.my(), "what", what, "fee", fee, "paid", false,
				"productId", c.num("productId")));
		return o("request", "out_trade_no=" + o.get("id") + "&subject=" + what + "&total_fee=" + fee,
				"return_url", c.s.base + "/web/alipay/returnFromApp4Ticket");
	}

	static {
		// ---- update server ----
		on(c -> {
			JSONObject r = c.s.release;
			if (r != null && !r.getString("version_string").equals(c.str("version"))) {
				return o("version_string", r.get("version_string"), "download_url", c.s.base + "/files/app.apk",
						"server_url", c.s.base, "remark", r.get("remark"), "is_current", 0, "update_force", r.get("update_force"));
			}
			return o("version_string", c.has("version") ? c.str("version") : "1.0",
				"download_url", c.s.base + "/files/app.apk", "server_url", c.s.base, "remark", "", "is_current", 1,
				"update_force", 0);
		}, "version/get_latest");
		on(c -> {
			JSONObject urls = new JSONObject();
			for (String k : new String[] {"wealthExchangeRule", "wealthExchange", "help", "protocol"}) {
				urls.put(k, c.s.base + "/web/" + k);
			}
			return o("versionCode", "1", "cydarex_logo", c.s.base + "/files/logo.png",
					"help_url", c.s.base + "/web/help", "user_protocol_url", c.s.base + "/web/protocol",
					"html_url_prefix", c.s.base + "/web/", "download_url", c.s.base + "/files/app.apk", "tags",
					JSONArray.parseArray("[\"movie\",\"music\",\"travel\",\"sport\",\"food\"]"), "categories",
					JSONArray.parseArray("[\"live\",\"activity\",\"movie\"]"), "reportReasonList",
					JSONArray.parseArray("[\"spam\",\"abuse\",\"other\"]"), "tempBlocks", c.s.all("block", null), "urlMap",
					urls, "dmReceiverUrl", c.s.base + "/services/dm/receive");
		}, "global");
		on(c -> o("current", c.s.all("bootPage", null).isEmpty() ? null : c.s.all("bootPage", null).get(0)), "5/bootPage");
		on(c -> c.s.saveFile(c.files.isEmpty() ? new byte[0] : c.files.values().iterator().next()), "upload/");
		onv(c -> {
			for (Object o : c.list("dmList")) if (o instanceof JSONObject) c.s.add("operate",
					(JSONObject) o).put("userId", c.meId());
		}, "dm/receive");
		onv(c -> {
			c.s.add("report", copy(c, o("userId", c.me().get("id"), "relation_id", c.num("id")), "type", "from", "comment",
					"reason"));
		}, "report/add");

		// ---- user ----
		onv(c -> {
			String tel = c.str("telephone"), type = c.str("type");
			boolean known = findUser(c.s, "telephone", tel) != null;
			if (tel == null || tel.isEmpty()) throw fail("RESULT_PARAM_ERR");
			if (("register".equals(type) || "modifyTelephone".equals(type))
					&& known) throw fail("RESULT_TELEPHONE_EXIST");
			if ("resetPassword".equals(type) && !known) throw fail("RESULT_TELEPHONE_NOT_EXIST");
			LocalServer.putCaptcha(tel, String.format("%06d", random.nextInt(1000000)));
		}, "user/send_captcha");
		onv(c -> checkCaptcha(c, c.str("telephone")), "user/validate_captcha");
		onv(c -> {
			if (findUser(c.s, "alias", c.str("alias")) != null) throw fail("RESULT_ALIAS_EXIST");
		}, "user/check_alias");
		on(c -> {
			String tel = c.str("telephone");
			if (tel == null || c.str("password") == null) throw fail("RESULT_PARAM_ERR");
			if (findUser(c.s, "telephone", tel) != null) throw fail("RESULT_TELEPHONE_EXIST");
			if (c.has("captcha")) checkCaptcha(c, tel);
			JSONObject u = newUser(c, c.has("alias") ? c.str("alias") : null);
			copy(c, u, "telephone", "password", "gender", "logo", "inviteCode");
			if (c.p.containsKey("tags")) u.put("tagList", c.list("tags"));
			u.put("encodePassword", md5(c.str("password")));
			return login(c, u);
		}, "5/user/register", "user/register");
		on(c -> {
			String in = c.str("login_input");
			JSONObject u = findUser(c.s, "telephone", in);
			if (u == null) u = findUser(c.s, "cydarexNo", in);
			if (u == null || !String.valueOf(u.get("password")).equals(c.str("password"))) throw fail("RESULT_LOGIN_ERROR");
			return login(c, u);
		}, "5/user/login", "user/login");
		on(social("weixin", "unionid", "nickname", "headimgurl"), "5/user/weixinLogin");
		on(social("qq", "openid", "nickname", "figureurl"), "5/user/qqLogin");
		on(social("sina", "id", "name", "profile_image_url"), "5/user/sinaLogin");
		on(bind("weixin", "unionid"), "user/weixin_bind");
		on(bind("qq", "openid"), "user/qq_bind");
		on(bind("sina", "id"), "user/sina_bind");
		on(c -> {
			long me = c.my(), plaza = 0;
			for (JSONObject r : c.s.table("live").values()) plaza = Math.max(plaza, l(r, "createTime"));
			List<JSONObject> talks = talks(c);
			// recommend notices: the activities and lives others shared with this user
			return o("notice", c.s.count("notice", r -> unread(r, me)),
					"sys_notice", c.s.count("notice", r -> unread(r, me) && r.getIntValue("trigger_type") == 1),
					"recommend_notice", c.s.count("notice", r -> unread(r, me) && (r.getIntValue("trigger_type") == 2
					|| r.getIntValue("trigger_type") == 9)), "system_time", System.currentTimeMillis(),
					"gift_version_no", c.s.count("giftOrder", r -> l(r, "toId") == me), "plaza_version_no",
					c.s.table("live").size(), "plaza_new_data_time", plaza, "movie_talk_new_data_time",
					talks.isEmpty() ? 0 : talks.get(0).getLongValue("talkTime"));
		}, "user/keepalive");
		onv(c -> {
			JSONObject u = findUser(c.s, "telephone", c.str("telephone"));
			if (u == null) throw fail("RESULT_TELEPHONE_NOT_EXIST");
			checkCaptcha(c, c.str("telephone"));
			u.put("password", c.str("password"));
			u.put("encodePassword", md5(c.str("password")));
		}, "user/reset_password");
		on(modify("alias", "new_alias"), "user/modify_alias");
		onv(c -> {
			put(c.me(), "password", c.str("new_password"), "encodePassword", md5(c.str("new_password")));
		}, "user/modify_password");
		H changeTel = c -> {
			String tel = c.has("new_telephone") ? c.str("new_telephone") : c.str("telephone");
			JSONObject me = c.me();
			if (findUser(c.s, "telephone", tel) != null) throw fail("RESULT_TELEPHONE_EXIST");
			checkCaptcha(c, tel);
			me.put("telephone", tel);
			return null;
		};
		on(changeTel, "user/modify_telephone");
		// merging accounts: the phone of another account moves to this one
		onv(c -> {
			String tel = c.str("telephone");
			checkCaptcha(c, tel);
			JSONObject other = findUser(c.s, "telephone", tel);
			if (other != null) other.remove("telephone");
			c.me().put("telephone", tel);
		}, "5/user/changeTelephone");
		on(modify("gender", "gender"), "user/modify_gender");
		on(modify("sign", "sign"), "user/modify_sign");
		on(modify("tagList", "tags"), "user/modify_tags", "5/user/updateTags");
		on(modify("city", "city"), "user/modify_city");
		// a user with a bound phone submits with it and no code; one without gives a phone and its code
		onv(c -> {
			String tel = c.me().getString("telephone");
			if (tel == null) checkCaptcha(c, tel = c.str("telephone"));
			c.s.add("identity", copy(c, o("userId", c.me().get("id"), "telephone", tel), "realName", "cardId", "cardImg1",
					"cardImg2"));
		}, "user/identitySubmit");
		onv(c -> {
			c.me();
			c.s.sessions.remove(c.str("session_token"));
		}, "user/logout");
		onv(c -> {
			JSONObject me = c.me();
			copy(c, me, "gender");
			if (c.has("new_logo")) me.put("logo", c.str("new_logo"));
			if (c.p.containsKey("tags")) me.put("tagList", c.list("tags"));
		}, "user/complete");
		onv(c -> {
			JSONObject me = c.me();
			if (c.has("alias")) {
				JSONObject other = findUser(c.s, "alias", c.str("alias"));
				if (other != null && other != me) throw fail("RESULT_ALIAS_EXIST");
			}
			copy(c, me, "logo", "alias", "gender", "sign", "city", "inviteCode", "photoList:j", "movieList:j",
					"birthday:n");
			if (c.p.containsKey("tags")) me.put("tagList", c.list("tags"));
		}, "5/user/update");
		on(c -> {
			c.me().put("location",
					o("lng", c.dbl("lng"), "lat", c.dbl("lat"), "addr", c.str("addr"), "label", c.str("addr")));
			return c.str("addr");
		}, "5/user/location/save");
		on(c -> near(c), "5/user/location/near");
		on(c -> Store.simplePage(near(c), c), "5/user/location/nearby");
		on(c -> {
			long me = c.meId();
			List<Long> ids = new ArrayList<Long>();
			for (Long id : c.s.users.keySet()) if (id != me && !c.s.follows(me, id)) ids.add(id);
			return Store.page(c.s.users(ids, me), c);
		}, "5/user/recommend");
		on(c -> o("mapUserList", near(c), "pageInfo", map.get("/services/5/user/recommend").h(c)), "5/user/location/recommend");
		on(c -> {
			JSONObject m = new JSONObject();
			for (Object tel : c.list("telephoneList")) {
				JSONObject u = findUser(c.s, "telephone", tel);
				if (u != null) m.put(tel.toString(), c.s.user(l(u, "id"), c.meId()));
			}
			return m;
		}, "5/user/telephoneList");
		H follow = c -> {
			long me = c.my(), other = c.num("follow_user_id");
			if (c.s.users.get(other) == null) throw fail("RESULT_OBJECT_NOT_EXIST");
			if (c.s.links.contains(other + "#" + me)) throw fail("RESULT_IN_BLACK_LIST");
			if (c.path.endsWith("cancelFollow")) c.s.links.remove(me + ">" + other);
			else if (other != me && c.s.links.add(me + ">" + other)) notice(c, other, 5, me);
			return null;
		};
		on(follow, "user/follow", "user/cancelFollow");
		onv(c -> c.s.links.add(c.my() + "#" + c.num("userId")), "5/user/addBlack");
		onv(c -> c.s.links.remove(c.my() + "#" + c.num("userId")), "5/user/cancelBlack");
		on(c -> {
			long me = c.my();
			JSONArray asked = ids(c.list("userIdList"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject u : c.s.users.values()) {
				long id = l(u, "id");
				if (c.s.links.contains(me + "#" + id) && (asked.isEmpty() || asked.contains(id))) {
					l.add(o("id", id, "alias", u.get("alias"), "logo", u.get("logo"), "cydarexNo", u.get("cydarexNo"),
							"createTime", u.get("createTime")));
				}
			}
			return l;
		}, "user/getByBlack");
		on(c -> {
			JSONObject a = c.s.add("permApply",
					copy(c, o("userId", c.me().get("id"), "state", 0), "telephone", "request"));
			return String.valueOf(a.get("id"));
		}, "5/user/perm/apply");
		on(c -> {
			List<JSONObject> l = c.s.all("permApply", eq("userId", c.my()));
			return l.isEmpty() ? null : out(c, "permApply", l.get(0));
		}, "5/user/perm/get");

		// ---- mine ----
		onv(c -> c.s.add("feedback", o("userId", c.me().get("id"), "content", c.str("feed_content"))), "my/feedBack");
		on(c -> Store.page(followList(c, uidOr(c, "user_id"), true), c), "my/fans");
		on(c -> Store.page(followList(c, uidOr(c, "user_id"), false), c), "my/follows");
		on(c -> {
			long me = c.my();
			return page(c, "group", g -> a(g, "_members").contains(me));
		}, "my/contactGroup");
		on(c -> {
			JSONObject u = c.s.user(uidOr(c, "userId"), c.meId());
			if (u == null) throw fail("RESULT_OBJECT_NOT_EXIST");
			u.put("movieAxisList", outs(c, "axis", c.s.all("axis", eq("userId", l(u, "id")))));
			return u;
		}, "5/my/info", "5/my/info/v2");
		// the older user info (business/UserBusiness.getUserInfo): the user and the counts of its tabs
		on(c -> {
			JSONObject u = c.s.user(uidOr(c, "user_id"), c.meId());
			if (u == null) throw fail("RESULT_OBJECT_NOT_EXIST");
			long id = l(u, "id");
			return o("user", u, "activityCount", c.s.count("activity", eq("userId", id)), "videoCount",
					c.s.count("live", eq("userId", id)), "groupCount", c.s.count("group", g -> a(g, "_members").contains(id)),
					"followCount", followList(c, id, false).size(), "fansCount", followList(c, id, true).size());
		}, "my/info");
		// each list holds what the list it opens holds (5/tribe/myTribe, 5/movieBar/myBar, 5/my/weSeeAMovie)
		on(c -> {
			long uid = uidOr(c, "userId");
			JSONObject w = new JSONObject();
			String[][] parts = {{"live", "liveList", "liveCount"}, {"dating", "datingList", "datingCount"},
					{"activity", "activityInfoList", "activityInfoCount"}, {"tribe", "tribeList", "tribeCount"},
					{"tribe", "movieBarList", "movieBarCount"}};
			for (String[] k : parts) {
				JSONArray l = new JSONArray();
				for (JSONObject r : c.s.all(k[0], "activity".equals(k[0]) ? seenBy(uid) : "tribe".equals(k[0])
						? tribesOf(uid, k[1].startsWith("movieBar")) : eq("userId", uid))) {
					l.add(o("id", r.get("id"), "capture", r.get("capture"), "logo", r.get("logo"),
							"name", r.containsKey("name") ? r.get("name") : r.get("detail"), "startTime",
							r.containsKey("startTime") ? r.get("startTime") : r.get("createTime")));
				}
				w.put(k[1], l);
				w.put(k[2], l.size());
			}
			return w;
		}, "5/my/info/v2Detail");
		on(c -> {
			long uid = uidOr(c, "userId");
			List<JSONObject> l = lives(c, eq("userId", uid));
			// the user's activities that have a live
			for (JSONObject a : c.s.all("activity", a -> l(a, "userId") == uid && a.getIntValue("disableLive") != 1)) {
				l.add(o("id", a.get("id"), "userId", uid, "liveUserId", uid, "name", a.get("name"), "liveType", "activity",
						"liveTime", a.get("startTime"), "liveState", playState(a), "capture", a.get("capture"),
						"shareUrl", a.get("shareUrl"), "counter", a.get("counter"), "disableLive", a.getIntValue("disableLive"),
						"createTime", a.get("createTime"), "streamPushUrl", c.s.base + "/live/activity/" + a.get("id") + "/push"));
			}
			l.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
			return Store.page(l, c);
		}, "5/my/live");
		on(c -> c.me().getIntValue("wealth"), "5/my/wealth");
		on(c -> outs(c, "group", c.s.all("group", eq("userId", c.my()))), "5/my/createdGroup");
		on(c -> page(c, "topic", eq("userId", uidOr(c, "userId"))), "5/my/getMyTopic");
		on(c -> c.s.follows(c.my(), c.num("userId")) ? 1 : 0, "5/my/isFollow");
		on(c -> page(c, "dating", eq("userId", uidOr(c, "userId"))), "5/my/getMyDating");
		on(c -> {
			long me = c.my();
			return page(c, "dating", d -> a(d, "_applied").contains(me));
		}, "5/my/getMyApplyDating");
		// the user's product purchases as the order list's Product reads them (0 unpaid, 1 paid)
		on(c -> {
			long me = c.my();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject o : c.s.all("payOrder", r -> l(r, "userId") == me && l(r, "productId") > 0)) {
				JSONObject pr = c.s.get("product", l(o, "productId"));
				l.add(o("id", o.get("id"), "name", pr.get("name"), "picture", pr.get("picture"), "price", o.get("fee"),
						"orderState", o.getBooleanValue("paid") ? 1 : 0, "createTime", o.get("createTime")));
			}
			return Store.page(l, c);
		}, "5/my/productOrder");
		on(c -> {
			long uid = uidOr(c, "userId");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : c.s.all("activity", seenBy(uid))) {
				l.add(o("id", a.get("id"), "name", a.get("name"), "capture", a.get("capture"),
						"start_time", a.get("startTime")));
			}
			return Store.page(l, c);
		}, "5/my/weSeeAMovie");
		// the older profile's event tab: the events a user created and those he applied for
		on(c -> {
			long uid = uidOr(c, "user_id");
			List<JSONObject> made = new ArrayList<JSONObject>(), joined = new ArrayList<JSONObject>();
			for (JSONObject a : c.s.all("activity", eq("userId", uid))) made.add(activityView(c, a));
			for (JSONObject a : c.s.all("activity", a -> a(a, "_applied").contains(uid))) joined.add(activityView(c, a));
			return o("createPage", Store.page(made, c), "participatePage", Store.page(joined, c));
		}, "my/activity");
		on(c -> {
			long uid = uidOr(c, "user_id");
			boolean made = c.path.endsWith("createActivity");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : c.s.all("activity", a -> made ? l(a, "userId") == uid : a(a, "_applied").contains(uid)))
				l.add(activityView(c, a));
			return Store.page(l, c);
		}, "my/createActivity", "my/participateActivity");
		// the older profile's impromptu-live tab: the user's lives, as the older player reads them
		on(c -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject r : c.s.all("live", eq("userId", uidOr(c, "user_id")))) {
				JSONObject v = out(c, "live", r);
				v.put("video_counter", v.remove("counter"));
				l.add(v.fluentPut("creator", null).fluentPut("video_type", "jixing"));
			}
			return Store.page(l, c);
		}, "my/shareInfo");

		// ---- activities ----
		on(c -> {
			JSONObject me = c.me();
			boolean create = c.path.endsWith("create");
			JSONObject a = create ? new JSONObject() : owned(c, "activity", c.num("id"));
			for (Map.Entry<String, Object> e : c.p.entrySet()) {
				if (!e.getKey().matches("session_token|v|id|start_time|end_time|userId|_.*")) a.put(e.getKey(),
						e.getValue());
			}
			if (c.has("start_time")) a.put("startTime", c.time("start_time"));
			if (c.has("end_time")) a.put("endTime", c.time("end_time"));
			if (!create) return null;
			put(a, "userId", me.get("id"), "state", 0, "counter", Store.counter(), "_applied", new JSONArray(),
					"_subscribed", new JSONArray(), "_bought", new JSONArray());
			c.s.add("activity", a);
			a.put("shareUrl", c.s.base + "/share/activity/" + a.get("id"));
			return o("id", a.get("id"), "shareUrl", a.get("shareUrl"),
					"activityCount", c.s.count("activity", eq("userId", l(me, "id"))));
		}, "activity/create", "activity/update");
		// the activity index: the activities grouped by their type, newest first; no banners
		on(c -> {
			Map<String, JSONArray> groups = new java.util.LinkedHashMap<String, JSONArray>();
			for (JSONObject a : c.s.all("activity", null)) {
				JSONObject v = out(c, "activity", a);
				v.put("videoCounter", v.remove("counter"));
				String type = a.getString("type") == null ? "" : a.getString("type");
				groups.computeIfAbsent(type, k -> new JSONArray()).add(v);
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, JSONArray> e : groups.entrySet()) list.add(o("category", e.getKey(), "activityList",
					e.getValue()));
			return o("bannerList", new JSONArray(), "activityGroupList", list);
		}, "video/index");
		onv(c -> {
			long me = c.my();
			JSONObject a = c.s.get("activity", c.num("activity_id"));
			if (c.path.endsWith("buy")) {
				// no payment has been made through this call: a priced ticket is refused
				double price = a.getDoubleValue(c.i("category") == 2 ? "price2" : "price");
				if (price > 0) throw fail("RESULT_REQ_FAILURE");
				a(a, "_bought").add(me);
			} else {
				JSONArray l = a(a, c.path.endsWith("subscribe") ? "_subscribed" : "_applied");
				if (!l.contains(me)) l.add(me);
			}
		}, "activity/apply", "activity/buy", "activity/subscribe");
		on(c -> {
			JSONObject a = c.s.get("activity", c.num("activity_id"));
			Store.incr(a, "access_count", 1);
			return activityView(c, a);
		}, "activity/getOne");
		onv(c -> c.s.table("activity").remove(owned(c, "activity", c.num("activity_id")).getLongValue("id")),
				"activity/delete");
		on(c -> {
			List<JSONObject> l = c.s.all("vote", eq("activity_id", c.num("activityId")));
			return l.isEmpty() ? null : l.get(0);
		}, "5/baseVote/getActivityVote");
		onv(c -> {
			JSONObject vote = c.s.get("vote", c.num("voteId"));
			for (Object o : a(vote, "optList")) {
				JSONObject opt = (JSONObject) o;
				if (l(opt, "id") == c.num("optId")) opt.put("num", opt.getIntValue("num") + 1);
			}
		}, "5/baseVote/doActivityVote");
		onv(c -> {
			long me = c.my();
			JSONObject a = c.s.get("activity", c.num("activity_id"));
			if (!a(a, "_applied").contains(me)) a(a, "_applied").add(me);
			c.s.add("applicant", copy(c, o("userId", me, "activityId", a.get("id")), "name", "telephone"));
		}, "activity/detailApply");
		on(c -> Store.page(c.s.users(c.s.get("activity", c.num("activityId")).getJSONArray("_applied"), c.meId()), c),
				"activity/applicantPage");
		on(c -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : c.s.all("activity", null)) l.add(activityView(c, a));
			return "/services/video/hot".equals(c.path) ? l : Store.page(l, c);
		}, "video/hot", "5/star/first/look");
		// the minutes left until the activity's end
		on(c -> {
			JSONObject a = c.s.get("activity", c.num("id"));
			return a.get("endTime") == null ? Integer.MAX_VALUE
					: (int) Math.max(0, (l(a, "endTime") - System.currentTimeMillis()) / 60000);
		}, "video/overRemain");
		on(c -> {
			long me = c.my(), now = System.currentTimeMillis();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : c.s.all("activity", eq("userId", me))) {
				if (a.get("endTime") != null && l(a, "endTime") < now) continue;
				l.add(activityView(c, a).fluentPut("rtmp_url", c.s.base + "/live/activity/" + a.get("id") + "/push"));
			}
			return l;
		}, "my/unfinishedActivity");
		on(c -> {
			return o("state", playState(c.s.get("activity", c.num("activityId"))), "now", System.currentTimeMillis());
		}, "activity/getLiveState");
		on(c -> {
			boolean live = "live".equals(c.str("type"));
			JSONObject r = c.s.find(live ? "live" : "activity", c.num("id"));
			return r == null ? 0 : live ? r.getIntValue("state") : playState(r);
		}, "video/playState");
		onv(c -> {
			JSONObject r = c.s.find("live".equals(c.str("video_type")) ? "live" : "activity", c.num("video_id"));
			if (r != null) Store.incr(r, "share_count", 1);
		}, "video/forward_incr");
		onv(c -> {
			JSONObject r = c.s.find("live".equals(c.str("video_type")) ? "live" : "activity", c.num("video_id"));
			if (r == null) return;
			boolean praise = c.path.endsWith("praise_incr");
			Store.incr(r, praise ? "praise_count" : "access_count", 1);
			if (r.getJSONArray("_visitors") == null) r.put("_visitors", new JSONArray());
			if (!praise && c.meId() > 0 && !a(r, "_visitors").contains(c.meId())) a(r, "_visitors").add(c.meId());
		}, "video/praise_incr", "video/access_incr");
		on(c -> {
			JSONArray v = c.s.get("activity", c.num("activity_id")).getJSONArray("_visitors");
			return Store.page(c.s.users(v == null ? new JSONArray() : v, c.meId()), c);
		}, "activity/getQuVisitorList");
		on(c -> {
			JSONObject a = c.s.find("activity", c.num("id"));
			if (a == null) {
				// an impromptu (jixing) live, as the older player reads it
				JSONObject v = out(c, "live", c.s.get("live", c.num("id")));
				v.put("video_counter", v.remove("counter"));
				return v.fluentPut("creator", null).fluentPut("video_type", "jixing");
			}
			return activityView(c, a).fluentPut("creator", null);
		}, "share/getOne", "share/getIpcOne", "share/getOneForFirstTab");
		on(c -> {
			JSONObject me = c.me();
			JSONObject r = o("user_id", me.get("id"), "cydarex_no", me.get("cydarexNo"), "sign", c.str("sign"), "logo",
					me.get("logo"));
			c.s.add("share", r);
			return put(r, "shareUrl", c.s.base + "/share/jixing/" + r.get("id"), "rtmp_url",
					c.s.base + "/live/share/" + r.get("id") + "/push");
		}, "share/add");
		onv(c -> {
			long me = c.my();
			for (Object u : c.list("userIdList")) notice(c, Long.parseLong(u.toString()), 2, c.num("instantId"));
			if (c.i("allFans") == 1) for (JSONObject f : followList(c, me, true)) notice(c, l(f, "id"), 2,
					c.num("instantId"));
		}, "share/instant");
		onv(c -> {
			JSONObject r = c.s.get("share", c.num("shareId"));
			if (l(r, "user_id") != c.my()) throw fail("RESULT_NO_PERM");
			r.put("tags", c.list("tags"));
			r.put("sign", c.str("sign"));
		}, "share/update");
		onv(c -> {
			JSONObject r = c.s.get("share", c.num("instantId"));
			if (l(r, "user_id") != c.my()) throw fail("RESULT_NO_PERM");
			r.put("square", 1);
			r.put("city", c.str("city"));
		}, "share/liveSquare");

		// ---- comments ----
		on(c -> {
			long me = c.my();
			String type = c.str("type");
			// the app's comments on a live go under the type "share"
			JSONObject live = "share".equals(type) ? c.s.find("live", c.num("id")) : null;
			if (live != null && a(live, "_banned").contains(me)) throw fail("RESULT_COMMENT_BAN");
			JSONObject u = c.s.users.get(me);
			JSONObject cm = c.s.add("comment",
					o("type", type, "target_id", c.num("id"), "sender_uid", me, "sender_name", u.get("alias"),
					"sender_avatar", u.get("logo"), "msg", c.str("msg"), "msgType", c.i("msgType")));
			// only a pinned comment carries a display order (the app's bean reads displayOrder as display_order)
			cm.remove("displayOrder");
			JSONObject r = "activity".equals(type) ? c.s.find("activity", c.num("id")) : live;
			if (r != null) Store.incr(r, "comment_count", 1);
			return String.valueOf(cm.get("id"));
		}, "comment/add");
		on(c -> {
			boolean latest = c.path.endsWith("latest");
			long start = c.num("start_id");
			int count = c.i("count") > 0 ? c.i("count") : 20;
			List<JSONObject> l = c.s.all("comment", r -> String.valueOf(r.get("type")).equals(c.str("type"))
					&& l(r, "target_id") == c.num("id")
					&& (latest ? l(r, "id") > start : start <= 0 || l(r, "id") < start));
			if (latest) Collections.reverse(l);
			l = l.subList(0, Math.min(count, l.size()));
			if (latest) Collections.reverse(l);
			return l;
		}, "comment/get_latest", "comment/get_history");

		// ---- datings ----
		onv(c -> {
			JSONObject d = copy(c, new JSONObject(), "activityId:n", "type:n", "gender:n", "detail", "city",
					"locationInfo:j", "flower:n");
			put(d, "userId", c.me().get("id"), "startTime", c.time("startTime"), "expireState", 0, "glanceNum", 0,
					"_applied", new JSONArray());
			// 0 when the dating has no live: the app reads it unboxed
			d.put("relateLive", Math.max(0, c.num("liveId")));
			JSONObject loc = c.obj("locationInfo");
			if (loc != null) d.put("location", loc.getString("addr"));
			c.s.add("dating", d);
			d.put("shareUrl", c.s.base + "/share/dating/" + d.get("id"));
		}, "5/dating/add");
		onv(c -> {
			long me = c.my();
			JSONObject d = c.s.get("dating", c.num("datingId"));
			JSONArray l = a(d, "_applied");
			if (c.path.endsWith("deleteApply")) l.remove(me);
			else if (!l.contains(me)) {
				// the flowers the dating asks of the applicant go to its maker
				JSONObject flower = c.s.all("gift", g -> "flower".equals(g.getString("name"))).get(0);
				addGifts(c.me(), l(flower, "id"), -d.getIntValue("flower"));
				addGifts(c.s.users.get(l(d, "userId")), l(flower, "id"), d.getIntValue("flower"));
				l.add(me);
				notice(c, l(d, "userId"), 15, l(d, "id"));
			}
		}, "5/dating/apply", "5/dating/deleteApply");
		onv(c -> c.s.table("dating").remove(owned(c, "dating", c.num("datingId")).getLongValue("id")),
				"5/dating/delete");
		// the app shows a dating it ended with expireState -1
		onv(c -> owned(c, "dating", c.num("datingId")).put("expireState", -1), "5/dating/expire");
		on(c -> page(c, "dating", d -> !c.has("city") || c.str("city").equals(d.getString("city"))),
				"5/dating/simpleList/v3", "5/dating/hot");
		// the datings under a movie, by type, or by the list's filters
		on(c -> page(c, "dating", d -> l(d, "activityId") == c.num("activityId")
				&& (!c.has("type") || l(d, "type") == c.num("type"))
				&& (!c.has("gender") || l(d, "gender") == c.num("gender"))
				&& (!c.has("city") || c.str("city").equals(d.getString("city")))),
				"5/dating/getPageDating", "5/dating/getPageDatingByType", "5/dating/getPageDatingFilter");
		on(c -> {
			long me = c.my();
			return c.s.count("dating", d -> l(d, "userId") == me && l(d, "activityId") == c.num("activityId")
					&& d.getIntValue("expireState") == 0);
		}, "5/dating/checkHasDating");
		on(c -> {
			JSONObject d = c.s.get("dating", c.num("id"));
			d.put("glanceNum", d.getIntValue("glanceNum") + 1);
			JSONObject v = out(c, "dating", d);
			if (l(d, "relateLive") > 0 && c.s.find("live", l(d, "relateLive")) != null) v.put("retalteLiveInfo",
					liveOut(c, c.s.find("live", l(d, "relateLive"))));
			return v;
		}, "5/dating/detail/v2");

		// ---- gifts ----
		on(c -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject g : c.s.all("gift", null)) l.add(giftView(c, g));
			Collections.reverse(l);
			return l;
		}, "5/gift/newAll");
		onv(c -> {
			JSONObject me = c.me();
			JSONObject gift = c.s.get("gift", c.num("giftId"));
			JSONObject to = c.s.users.get(c.num("toUserId"));
			int num = Math.max(1, c.i("num"));
			// a gift to a tribe (type "TRIBE", no user) raises its charm by 5 each, as its screen shows
			JSONObject tribe = "TRIBE".equals(c.str("relateType")) ? c.s.find("tribe", c.num("relateId")) : null;
			if (tribe != null) {
				addGifts(me, l(gift, "id"), -num);
				tribe.put("score", tribe.getIntValue("score") + 5 * num);
				return;
			}
			if (to == null) throw fail("RESULT_OBJECT_NOT_EXIST");
			addGifts(me, l(gift, "id"), -num);
			addGifts(to, l(gift, "id"), num);
			// the app gives a gift on a live under the type "IMPROMPTU"
			JSONObject rel = "IMPROMPTU".equals(c.str("relateType")) ? c.s.find("live", c.num("relateId")) : null;
			if (rel != null) Store.incr(rel, "gift_count", num);
			c.s.add("giftOrder", o("formId", me.get("id"), "toId", to.get("id"), "giftId", gift.get("id"),
					"liveId", c.num("relateId"), "num", num, "gift", gift, "fromUserAlias", me.get("alias"),
					"fromUserLogo", me.get("logo"), "capture", rel == null ? null : rel.get("capture"), "read", false));
		}, "5/gift/give");
		onv(c -> {
			JSONObject me = c.me();
			JSONObject gift = c.s.get("gift", c.num("giftId"));
			int num = Math.max(1, c.i("num")), cost = gift.getIntValue("cost") * num;
			boolean toGift = c.path.endsWith("wealth2gift");
			if (toGift && me.getIntValue("wealth") < cost) throw fail("RESULT_GIFT_EXHAUST");
			addGifts(me, l(gift, "id"), toGift ? num : -num);
			me.put("wealth", me.getIntValue("wealth") + (toGift ? -cost : cost));
		}, "5/gift/wealth2gift", "5/gift/gift2wealth");
		on(c -> c.s.count("giftOrder", r -> l(r, "toId") == c.my() && !r.getBooleanValue("read")),
				"5/gift/giftMessgaeNum");
		on(c -> {
			List<JSONObject> l = c.s.all("giftOrder", eq("toId", c.my()));
			for (JSONObject o : l) o.put("read", true);
			return Store.page(outs(c, "giftOrder", l), c);
		}, "5/gift/log/list");

		// ---- groups ----
		on(c -> {
			long me = c.my();
			JSONArray members = ids(c.list("memberList"));
			members.remove(me);
			members.add(0, me);
			JSONObject g = copy(c, o("userId", me, "_members", members, "_lives", new JSONArray(),
					"photoList", new JSONArray(), "description", "", "notApply", false), "name", "tribeId:n");
			c.s.add("group", g);
			put(g, "groupId", g.get("id"), "groupNo", String.valueOf(200000 + l(g, "id"))).put("imId",
					"group" + g.get("id"));
			chatMembers(g);
			return groupOut(c, g, false);
		}, "5/group/create");
		on(c -> groupOut(c, c.s.get("group", c.num("groupId")), c.path.endsWith("getWithMembers")), "5/group/get",
				"5/group/getWithMembers");
		onv(c -> {
			JSONObject g = owned(c, "group", c.num("id"));
			copy(c, g, "name", "description", "logo", "photoList:j");
		}, "5/group/update");
		onv(c -> {
			JSONObject g = c.s.get("group", c.num("id"));
			if (!a(g, "_members").contains(c.my())) throw fail("RESULT_NO_PERM");
			for (Object id : ids(c.list("memberList"))) if (!a(g, "_members").contains(id)) a(g, "_members").add(id);
			chatMembers(g);
		}, "5/group/addMember");
		onv(c -> {
			long me = c.my();
			JSONObject g = c.s.get("group", c.num("groupId"));
			long who = c.num("userId") > 0 ? c.num("userId") : me;
			if (who != me && l(g, "userId") != me) throw fail("RESULT_NO_PERM");
			a(g, "_members").remove(who);
			chatMembers(g);
		}, "5/group/leave");
		onv(c -> {
			JSONObject g = owned(c, "group", c.num("group_id"));
			c.s.table("group").remove(l(g, "id"));
			a(g, "_members").clear();
			chatMembers(g);
		}, "group/dismiss");
		on(c -> Store.page(c.s.users(c.s.get("group", c.num("groupId")).getJSONArray("_members"), c.meId()), c),
				"5/group/members");
		on(c -> {
			JSONObject me = c.me();
			JSONObject g = c.s.get("group", c.num("group_id"));
			if (a(g, "_members").contains(l(me, "id"))) throw fail("RESULT_OBJECT_EXIST");
			return join(c, g) ? 1 : 0;
		}, "5/group/groupApply");
		on(c -> Store.page(c.s.all("groupApply", eq("groupOwner", c.my())), c), "5/group/getApproverList");
		onv(c -> {
			JSONObject a = c.s.get("groupApply", c.num("id"));
			JSONObject g = owned(c, "group", l(a, "groupId"));
			if (!a(g, "_members").contains(l(a, "userId"))) a(g, "_members").add(l(a, "userId"));
			chatMembers(g);
			a.put("state", 1);
		}, "5/group/dealGroupApply");
		onv(c -> {
			long me = c.my();
			c.s.table("groupApply").values().removeIf(a -> l(a, "groupOwner") == me);
		}, "5/group/approverList/delAll");
		on(c -> {
			long me = c.meId();
			return outs(c, "group", c.s.all("group", g -> !a(g, "_members").contains(me)));
		}, "5/group/recommend");
		on(c -> {
			List<JSONObject> l = outs(c, "group", c.s.all("group", null));
			l.sort((a, b) -> b.getIntValue("memberCount") - a.getIntValue("memberCount"));
			return Store.page(l, c);
		}, "5/group/getHotPage");
		onv(c -> {
			JSONObject g = c.s.get("group", c.num("groupId"));
			c.s.get("live", c.num("liveId")).put("groupId", g.get("id"));
			if (!a(g, "_lives").contains(c.num("liveId"))) a(g, "_lives").add(c.num("liveId"));
		}, "5/group/createGroupLive");
		on(c -> {
			JSONArray ids = c.s.get("group", c.num("groupId")).getJSONArray("_lives");
			return Store.page(lives(c, l -> ids.contains(l(l, "id"))), c);
		}, "5/group/groupLivelist");
		onv(c -> owned(c, "group", c.num("groupId")).put("notApply", c.i("state") != 0), "5/group/applySetting");
		on(c -> {
			long uid = uidOr(c, "userId");
			return outs(c, "group", c.s.all("group", g -> a(g, "_members").contains(uid)));
		}, "5/my/group");
		// the older profile's group tab: the groups a user created and those he joined
		on(c -> {
			long uid = uidOr(c, "user_id");
			return o("createPage", page(c, "group", eq("userId", uid)), "participatePage",
					page(c, "group", g -> l(g, "userId") != uid && a(g, "_members").contains(uid)));
		}, "my/group");
		on(c -> page(c, "group", eq("userId", uidOr(c, "user_id"))), "my/createGroup");
		on(c -> {
			long uid = uidOr(c, "user_id");
			return page(c, "group", g -> l(g, "userId") != uid && a(g, "_members").contains(uid));
		}, "my/participateGroup");
		// the older client knows no application: its join makes the user a member
		onv(c -> {
			JSONObject g = c.s.get("group", c.num("group_id"));
			if (!a(g, "_members").contains(c.my())) a(g, "_members").add(c.my());
			chatMembers(g);
		}, "group/join");
		onv(c -> {
			JSONObject g = c.s.get("group", c.num("group_id"));
			a(g, "_members").remove(c.my());
			chatMembers(g);
		}, "group/leave");
		on(c -> Store.page(outs(c, "group", c.s.all("group", g -> matches(g, c.str("keyWord"), "name", "groupNo"))),
				c), "search/group");
		on(c -> page(c, "group", eq("tribeId", c.num("id"))), "5/tribe/group");

		// ---- lives ----
		on(c -> {
			JSONObject r = newLive(c);
			copy(c, r, "name", "capture", "client_info:j", "relateList:j");
			String st = c.str("shareType");
			r.put("share_type", st != null && st.matches("\\d+") ? Integer.parseInt(st) : 0);
			JSONObject loc = c.obj("location");
			if (loc != null) r.put("locationInfo", loc);
			put(r, "isLive", false, "state", 0, "liveStart", 0, "hot", false);
			c.s.add("live", r);
			String url = c.s.base + "/live/" + r.get("id");
			put(r, "shareUrl", c.s.base + "/share/live/" + r.get("id"), "liveUrl", url, "hdlUrl", url + ".flv",
					"rtmpUrl", url, "recordUrl", url + ".m3u8", "streamPushUrl", url + "/push");
			return liveOut(c, r);
		}, "5/live/create");
		on(c -> liveOut(c, c.s.get("live", c.num("liveId"))), "5/live/info", "5/live/info/afterLive");
		onv(c -> c.s.add("advance", copy(c, o("userId", c.my()), "name", "capture", "startTime")), "5/live/advance/add");
		on(c -> outs(c, "advance", c.s.all("advance", null)), "5/live/advance/list");
		onv(c -> Store.incr(c.s.get("advance", c.num("id")), "shareCount", 1), "5/live/advance/share");
		onv(c -> {
			JSONObject r = owned(c, "live", c.num("liveId"));
			if (c.path.endsWith("liveStart")) put(r, "isLive", true, "state", 1).put("liveStart",
					System.currentTimeMillis());
			else {
				if (r.getBooleanValue("isLive")) r.put("liveDuring", System.currentTimeMillis() - l(r, "liveStart"));
				put(r, "isLive", false).put("state", c.path.endsWith("interrupt") ? 3 : 2);
			}
		}, "5/live/liveStart", "5/live/stop", "5/live/interrupt");
		onv(c -> {
			JSONObject r = owned(c, "live", c.num("liveId"));
			if (r.getBooleanValue("isLive")) throw fail("RESULT_DEL_LIVING_FAIL");
			c.s.table("live").remove(l(r, "id"));
		}, "5/live/delete");
		onv(c -> {
			JSONObject r = c.s.get("live", c.num("liveId"));
			Store.incr(r, "share_count", 1);
			if (!c.path.endsWith("incrShare")) {
				for (Object u : c.list("userIdList")) notice(c, Long.parseLong(u.toString()), 9, l(r, "id"));
				if (c.i("all") == 1) for (JSONObject f : followList(c, c.my(), true)) notice(c, l(f, "id"), 9,
						l(r, "id"));
			}
		}, "5/live/share", "5/live/reshare", "5/live/incrShare");
		onv(c -> {
			c.me();
			Store.incr(c.s.get("live", c.num("liveId")), "praise_count", c.num("num"));
		}, "5/live/praise");
		on(c -> c.s.get("live", c.num("liveId")).getBooleanValue("isLive") ? 0 : 1, "5/live/isStopped");
		on(c -> c.s.get("live", c.num("liveId")).getIntValue("state"), "5/live/state");
		onv(c -> {
			long me = c.my();
			JSONObject r = c.s.get("live", c.num("liveId"));
			JSONArray in = a(r, "_watchers"), seen = a(r, "_visitors");
			if (c.path.endsWith("userWatch")) {
				if (!in.contains(me)) in.add(me);
				if (r.getJSONArray("_in") == null) r.put("_in", new JSONArray());
				a(r, "_in").add(o("id", me, "t", System.currentTimeMillis()));
				seen.remove(me);
				seen.add(me);
				Store.incr(r, "watch_count", 1);
				Store.incr(r, "access_count", 1);
			} else {
				in.remove(me);
				a(r, "_left").add(o("id", me, "t", System.currentTimeMillis()));
			}
		}, "5/live/userWatch", "5/live/userLeave");
		on(c -> {
			JSONArray seen = c.s.get("live", c.num("liveId")).getJSONArray("_visitors");
			List<Object> l = new ArrayList<Object>(seen);
			Collections.reverse(l);
			return c.s.users(l, c.meId());
		}, "5/live/visitor/history");
		on(c -> {
			JSONObject r = c.s.get("live", c.num("liveId"));
			long since = c.num("timeStamp");
			JSONArray out = new JSONArray();
			for (Object o : a(r, "_left")) {
				JSONObject x = (JSONObject) o;
				if (l(x, "t") > since) out.add(x.get("id"));
			}
			// the full list, or (new) those who came since the time stamp and are still there
			JSONArray in = c.path.endsWith("list") ? a(r, "_watchers") : new JSONArray();
			for (Object o : c.path.endsWith("list") || r.getJSONArray("_in") == null ? new JSONArray() : a(r, "_in")) {
				JSONObject x = (JSONObject) o;
				if (l(x, "t") >= since && a(r, "_watchers").contains(x.get("id")) && !in.contains(x.get("id"))) in.add(x.get("id"));
			}
			// a viewer's index is the time he came in: the app pages and skips seen viewers by it
			List<JSONObject> users = c.s.users(in, c.meId());
			for (JSONObject u : users) for (Object o : r.getJSONArray("_in") == null ? new JSONArray() : a(r, "_in"))
				if (l((JSONObject) o, "id") == l(u, "id")) u.put("index", l((JSONObject) o, "t"));
			return o("liveUserCount", a(r, "_watchers").size(), "timeStamp", System.currentTimeMillis(),
					"userInList", users, "userOutList", c.s.users(out, c.meId()));
		}, "5/live/liveUser/list", "5/live/liveUser/new");
		on(c -> {
			JSONObject r = c.s.get("live", c.num("liveId"));
			List<JSONObject> comments = c.s.all("comment", x -> "share".equals(x.getString("type"))
					&& l(x, "target_id") == l(r, "id") && l(x, "id") > c.num("commentIndex"));
			Collections.reverse(comments);
			return o("praiseCount", r.getJSONObject("counter").getLongValue("praise_count"),
					"visitorList", c.s.users(a(r, "_visitors"), c.meId()), "commentList", comments);
		}, "5/live/dataGroup");
		onv(c -> {
			JSONObject r = owned(c, "live", c.num("liveId"));
			if (!a(r, "_banned").contains(c.num("userId"))) a(r, "_banned").add(c.num("userId"));
		}, "5/live/commentBan");
		on(c -> {
			List<JSONObject> l = lives(c, r -> related(r, null, c.num("activityId")));
			for (JSONObject v : l) {
				JSONObject k = v.getJSONObject("counter");
				put(v, "location", v.get("locationInfo"), "praise_count", k.get("praise_count"),
						"quk_count", k.get("quk_count"), "access_count", k.get("access_count"));
			}
			return Store.page(l, c);
		}, "5/live/getActivityContrasts");
		on(c -> {
			List<JSONObject> l = lives(c, null);
			l.sort((a, b) -> Boolean.compare(b.getBooleanValue("isLive"), a.getBooleanValue("isLive")));
			return Store.page(l, c);
		}, "5/plaza");
		on(c -> {
			List<JSONObject> l = lives(c, null);
			for (JSONObject v : l) put(v, "videoType", "live", "startTime", v.get("liveStart")).put("user",
					v.get("creator"));
			return Store.page(l, c);
		}, "5/plaza/starLive");
		on(c -> null, "liveLogo", "5/ad/afterRecommend");

		// ---- topics ----
		onv(c -> {
			c.s.add("topic", copy(c, o("userId", c.me().get("id"), "type", 0, "topicAccess", 0, "topicVideoNum", 0),
					"title", "subtitle", "content", "poster"));
		}, "5/topic/createTopic");
		on(c -> outs(c, "topic", c.s.all("topic", null)), "5/topic/getTopicList");
		on(c -> page(c, "topic", null), "5/topic/getDiscoveryTopicList", "5/topic/hot");
		on(c -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : c.s.all("topic", null)) {
				l.add(o("id", t.get("id"), "activityId", c.num("activityId"), "topicId", t.get("id"),
						"createTime", t.get("createTime"), "topicTitle", t.get("title")));
			}
			return l;
		}, "5/topic/getActivityTopicList");

		// ---- tribes and threads ----
		on(c -> {
			long me = c.meId();
			List<JSONObject> tribes = outs(c, "tribe", c.s.all("tribe", t -> !t.getBooleanValue("_bar")));
			tribes.sort((a, b) -> Boolean.compare(b.getBooleanValue("joined"), a.getBooleanValue("joined")));
			return o("tribeList", tribes, "advice", threads(c, t -> t.getBooleanValue("top")), "userId", me);
		}, "5/tribe/info");
		on(c -> Store.page(threads(c, t -> t.getIntValue("isDigest") == 1), c), "5/tribe/feed");
		on(c -> {
			JSONObject t = c.s.get("tribe", c.num("id"));
			List<JSONObject> admins = c.s.users(a(t, "_admins"), c.meId());
			return o("tribe", out(c, "tribe", t), "tribeList", outs(c, "tribe", c.s.all("tribe", x -> !x.getBooleanValue("_bar"))),
					"advice", new JSONArray(), "protectUser", admins, "position", 0, "showShop",
					c.s.count("product", eq("tribeId", l(t, "id"))) > 0);
		}, "5/tribe/detail");
		onv(c -> {
			long me = c.my();
			JSONObject t = c.s.get("tribe", c.num("id"));
			if (!a(t, "_members").contains(me)) throw fail("RESULT_NO_PERM");
			JSONObject signs = t.getJSONObject("_signs");
			JSONObject s = signs.getJSONObject(String.valueOf(me));
			if (s == null) signs.put(String.valueOf(me), s = new JSONObject());
			if (sameDay(l(s, "signTime"))) throw fail("RESULT_TRIBE_CHECK_IN");
			put(s, "signTime", System.currentTimeMillis()).put("signDuration", s.getIntValue("signDuration") + 1);
			t.put("score", t.getIntValue("score") + 1);
		}, "5/tribe/checkIn");
		onv(c -> {
			long me = c.my();
			JSONArray ids = c.p.containsKey("tribeList") ? c.list("tribeList") : new JSONArray().fluentAdd(c.num("tribeId"));
			for (Object id : ids(ids)) {
				JSONArray m = tribeMembers(c, (Long) id);
				if (c.path.endsWith("leave")) m.remove(me);
				else if (!m.contains(me)) m.add(me);
			}
		}, "5/tribe/join", "5/tribe/leave");
		on(c -> Store.page(threads(c, t -> l(t, "forumId") == c.num("forumId")
				&& "tribe".equals(t.getString("forumType")) && t.getIntValue("threadType") != 2), c),
				"5/thread/tribe/common/threadPage");
		on(c -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : threads(c, t -> l(t, "forumId") == c.num("forumId")
					&& "tribe".equals(t.getString("forumType")) && t.getIntValue("threadType") == 2)) {
				l.add(o("id", t.get("id"), "type", "THREAD", "name", t.get("title"),
						"capture", a(t, "imgList") == null
						|| a(t, "imgList").isEmpty() ? null : a(t, "imgList").get(0), "publishTime",
						t.get("createTime"), "user", t.get("user"), "counter", t.get("counter")));
			}
			return Store.page(l, c);
		}, "5/thread/tribe/news/page");
		on(c -> page(c, "product", p -> !c.has("id") || l(p, "tribeId") == c.num("id")), "5/shop/productList",
				"5/shop/mall");
		on(c -> page(c, "movie", eq("tribeId", c.num("id"))), "5/tribe/works");
		on(c -> {
			List<JSONObject> l = outs(c, "tribe", c.s.all("tribe", t -> !t.getBooleanValue("_bar")));
			// by charm, what the ranking shows
			l.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
			return Store.page(l, c);
		}, "5/tribe/top");
		on(c -> {
			JSONObject t = c.s.get("tribe", c.num("id"));
			List<JSONObject> members = new ArrayList<JSONObject>();
			for (Object id : a(t, "_members")) {
				JSONObject s = t.getJSONObject("_signs").getJSONObject(id.toString());
				members.add(o("id", id, "tribeId", t.get("id"), "userId", id,
						"leval", s == null ? 0 : s.getIntValue("signDuration"), "signTime",
						s == null ? null : s.get("signTime"), "user",
						c.s.user(Long.parseLong(id.toString()), c.meId())));
			}
			members.sort((a, b) -> b.getIntValue("leval") - a.getIntValue("leval"));
			JSONObject mine = null;
			int sort = 0;
			for (int k = 0; k < members.size(); k++) {
				if (members.get(k).getLongValue("userId") == c.meId()) {
					mine = o("userId", c.meId(), "tribeId", t.get("id"), "level", members.get(k).get("leval"),
							"signDuration", members.get(k).get("leval"));
					sort = k + 1;
				}
			}
			return o("tribe", out(c, "tribe", t), "tribeSort", sort, "userTribeInfo", mine,
					"pageInfo", Store.page(members, c));
		}, "5/tribe/fansTop");
		on(c -> {
			JSONObject t = c.s.get("tribe", c.num("id"));
			return o("adminList", c.s.users(a(t, "_admins"), c.meId()),
					"memberList", Store.page(c.s.users(a(t, "_members"), c.meId()), c));
		}, "5/tribe/tribeUsers");
		onv(c -> {
			c.me();
			JSONArray admins = c.s.get("tribe", c.num("tribeId")).getJSONArray("_admins");
			admins.remove(c.num("userId"));
			if (c.path.endsWith("add")) admins.add(c.num("userId"));
		}, "5/tribe/tribeAdmin/add", "5/tribe/tribeAdmin/cancel");
		on(c -> {
			JSONObject t = c.s.get("tribe", c.num("id"));
			JSONArray images = new JSONArray();
			for (JSONObject th : c.s.all("thread", eq("forumId", l(t, "id")))) {
				if (a(th, "imgList") != null) images.addAll(a(th, "imgList"));
			}
			return o("tribe", out(c, "tribe", t), "imageList", images,
					"userList", c.s.users(a(t, "_members"), c.meId()), "userCount", a(t, "_members").size(),
					"position", 0);
		}, "5/tribe/material");
		on(c -> page(c, "tribe", tribesOf(uidOr(c, "userId"), false)), "5/tribe/myTribe");
		on(c -> Store.page(tribeDocs(c, false, c.str("keyword"), "name", "description", "tags"), c), "5/search/tribe");
		onv(c -> {
			JSONObject t = c.s.find("tribe", c.num("starId"));
			if (t != null) t.put("score", t.getIntValue("score") + 1);
		}, "5/tribe/incrStar");
		on(c -> thread(c, "forum", -1), "5/thread/addThread");
		on(c -> thread(c, "tribe", 1), "5/thread/tribe/addThread");
		on(c -> thread(c, "forum", 1), "5/thread/forum/addThread");
		on(c -> thread(c, "tribe", 2), "5/thread/tribe/addNews");
		onv(c -> c.s.table("thread").remove(owned(c, "thread", c.num("threadId")).getLongValue("id")),
				"5/thread/deleteThread");
		onv(c -> {
			c.me();
			JSONObject t = c.s.get("thread", c.num("threadId"));
			if (c.path.endsWith("putTop")) t.put("top", true);
			else t.put("isDigest", c.path.endsWith("putDigest") ? 1 : 0);
		}, "5/thread/putTop", "5/thread/putDigest", "5/thread/cancelDigest");
		on(c -> {
			JSONObject t = c.s.get("thread", c.num("threadId"));
			Store.incr(t, "access_count", 1);
			List<JSONObject> posts = outs(c, "post", c.s.all("post", eq("threadId", l(t, "id"))));
			Collections.reverse(posts);
			return o("thread", threadOut(c, t), "postPage", Store.page(posts, c));
		}, "5/thread/postPage");
		on(c -> {
			JSONObject t = c.s.get("thread", c.num("threadId"));
			JSONObject post = c.s.add("post",
					copy(c, o("userId", c.me().get("id"), "threadId", t.get("id")), "title", "description"));
			t.put("postNum", t.getIntValue("postNum") + 1);
			Store.incr(t, "comment_count", 1);
			return out(c, "post", post);
		}, "5/thread/addPost");
		onv(c -> {
			JSONObject post = owned(c, "post", c.num("postId"));
			c.s.table("post").remove(l(post, "id"));
			JSONObject t = c.s.find("thread", l(post, "threadId"));
			if (t != null) t.put("postNum", t.getIntValue("postNum") - 1);
		}, "5/thread/deletePost");
		on(c -> {
			long me = c.my();
			JSONObject t = c.s.get("thread", c.num("voteId"));
			for (Object o : a(t, "_voted")) if (o.toString().startsWith(me + ":")) throw fail("RESULT_VOTE_EXCEED_LIMIT");
			for (Object o : a(t, "optList")) {
				JSONObject opt = (JSONObject) o;
				if (l(opt, "id") == c.num("optId")) {
					opt.put("num", opt.getIntValue("num") + 1);
					a(t, "_voted").add(me + ":" + opt.get("id"));
					return null;
				}
			}
			throw fail("RESULT_OBJECT_NOT_EXIST");
		}, "5/baseVote/doVote");

		// ---- time line ----
		onv(c -> {
			long me = c.my();
			boolean add = c.path.endsWith("add");
			List<JSONObject> mine = c.s.all("axis", a -> l(a, "userId") == me && l(a, "movieId") == c.num("movieId"));
			if (add && !mine.isEmpty()) throw fail("RESULT_OBJECT_EXIST");
			if (!add && mine.isEmpty()) throw fail("RESULT_OBJECT_NOT_EXIST");
			JSONObject a = add ? o("userId", me, "movieId", c.num("movieId")) : mine.get(0);
			copy(c, a, "watchTime:n", "description", "imgList:j");
			if (add) c.s.add("axis", a);
		}, "5/movie/axis/add", "5/movie/axis/update");
		onv(c -> {
			long me = c.my();
			if (!c.s.table("axis").values().removeIf(a -> l(a, "userId") == me
					&& l(a, "movieId") == c.num("movieId"))) throw fail("RESULT_OBJECT_NOT_EXIST");
		}, "5/movie/axis/delete");
		on(c -> {
			long me = c.my();
			List<JSONObject> l = c.s.all("axis", a -> l(a, "userId") == me && l(a, "movieId") == c.num("movieId"));
			if (l.isEmpty()) throw fail("RESULT_OBJECT_NOT_EXIST");
			return out(c, "axis", l.get(0));
		}, "5/movie/axis/getOne");
		on(c -> page(c, "axis", eq("userId", uidOr(c, "userId"))), "5/movie/axis/getPage");

		// ---- search ----
		on(c -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject u : c.s.users.values()) {
				if (matches(u, c.str("keyWord"), "alias", "cydarexNo")) l.add(c.s.user(l(u, "id"), c.meId()));
			}
			return Store.page(l, c);
		}, "search/user");
		on(c -> {
			String w = c.str("keyword");
			return o("activityList", docs(c, "activity", w, "name", "description"),
					"impromptuList", docs(c, "live", w, "name"), "movieList", docs(c, "movie", w, "name", "summary"),
					"topicList", docs(c, "topic", w, "title", "content"), "tribeList",
					tribeDocs(c, false, w, "name", "description"), "movieBarList",
					tribeDocs(c, true, w, "name", "description"));
		}, "5/search/all");
		on(c -> Store.page(docs(c, "activity", c.str("keyword"), "name", "description"), c), "5/search/all/activity");
		on(c -> Store.page(docs(c, "live", c.str("keyword"), "name"), c), "5/search/all/impromptu");
		on(c -> Store.page(docs(c, "topic", c.str("keyword"), "title", "content"), c), "5/search/all/topic");
		on(c -> Store.page(docs(c, "movie", c.str("keyword"), "name", "summary"), c), "5/search/all/movie");
		on(c -> Store.page(tribeDocs(c, true, c.str("keyword"), "name", "description"), c), "5/search/all/movieBar");
		on(c -> page(c, "live", null), "search/jixing7x24", "search/activities");
		on(c -> page(c, "activity", null), "search/activityNear");
		// 人气擂台: the activities, most viewed first, one page of them as a plain list
		on(c -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : c.s.all("activity", null)) {
				JSONObject v = out(c, "activity", a);
				v.put("videoCounter", v.remove("counter"));
				l.add(v);
			}
			l.sort((x, y) -> Long.compare(l(y.getJSONObject("videoCounter"), "access_count"),
					l(x.getJSONObject("videoCounter"), "access_count")));
			return Store.page(l, c).get("data");
		}, "search/renqileitai");
		on(c -> {
			java.util.Set<String> cities = new java.util.LinkedHashSet<String>();
			for (JSONObject u : c.s.users.values()) if (u.getString("city") != null) cities.add(u.getString("city"));
			return new ArrayList<String>(cities);
		}, "hotCity");

		// ---- notices and ads ----
		on(c -> {
			long me = c.my();
			int[] n = new int[4];
			for (JSONObject x : c.s.all("notice", r -> unread(r, me))) n[x.getIntValue("trigger_type") == 1 ? 1 : 0]++;
			// dynamic: the lives of the users he follows since he last read that list
			return o("activityCount", n[0], "systemCount", n[1],
					"groupCount", c.s.count("groupApply", a -> l(a, "groupOwner") == me
					&& a.getIntValue("state") == 0), "dynamicCount", c.s.count("live", x -> c.s.follows(me, l(x, "userId"))
					&& l(x, "createTime") > l(c.me(), "_dynamicRead")));
		}, "notice");
		on(c -> {
			long me = c.my();
			boolean system = c.path.endsWith("system");
			return Store.page(notices(c, n -> (l(n, "toId") == me || l(n, "toId") == 0)
					&& (n.getIntValue("trigger_type") == 1) == system), c);
		}, "notice/system", "notice/activity");
		on(c -> {
			long me = c.my();
			c.me().put("_dynamicRead", System.currentTimeMillis());
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject live : c.s.all("live", x -> c.s.follows(me, l(x, "userId")))) {
				JSONObject u = c.s.user(l(live, "userId"), me);
				l.add(o("id", live.get("id"), "title", live.get("name"), "msg", live.get("name"), "trigger_type", 4,
						"relation_id", live.get("id"), "from_user_id", u.get("id"), "from_user_alias", u.get("alias"),
						"create_time", live.get("createTime"), "fromUser", u));
			}
			return Store.page(l, c);
		}, "notice/dynamic");
		onv(c -> c.me().put("impromptuSwitch", c.i("state")), "notice/impromptuSwitch");
		on(c -> c.s.all("ad", null).isEmpty() ? null : c.s.all("ad", null).get(0), "5/ad/latest");
		on(c -> null, "5/ad/get");

		// ---- movies and movie bars ----
		on(c -> {
			List<JSONObject> movies = movies(c, c.str("type"));
			return o("adList", new JSONArray(), "hotGroupList", outs(c, "group", c.s.all("group", null)),
					"moviePage", Store.page(movies, c));
		}, "5/movie/list");
		on(c -> {
			JSONObject m = c.s.get("movie", c.num("id"));
			m.put("accessCount", l(m, "accessCount") + 1);
			JSONObject v = out(c, "movie", m);
			v.put("groupList", outs(c, "group", c.s.all("group", eq("movieId", l(m, "id")))));
			JSONArray topics = new JSONArray();
			for (JSONObject t : c.s.all("topic", null)) topics.add(o("id", t.get("id"), "title", t.get("title")));
			return put(v, "topicList", topics);
		}, "5/movie/detail");
		on(c -> Store.page(threads(c, movieThread(c.num("movieId"), c.str("type"))), c), "5/thread/forum/threadPage");
		on(c -> {
			return Store.page(talks(c), c);
		}, "5/movie/talk/list");
		on(c -> Store.page(new ArrayList<Object>(), c), "5/microMovie/list");
		on(c -> {
			throw fail("RESULT_OBJECT_NOT_EXIST");
		}, "5/microMovie/detail");
		on(c -> {
			JSONObject t = c.s.get("topic", c.num("topicId"));
			return o("topic", out(c, "topic", t),
					"pageInfo", Store.page(lives(c, l -> related(l, "topic", l(t, "id"))), c));
		}, "5/topic/livePage");
		on(c -> {
			long me = c.meId();
			// movie bars are stored as tribes (5/movieBar/create)
			List<JSONObject> all = outs(c, "tribe", c.s.all("tribe", t -> t.getBooleanValue("_bar"))),
					hot = new ArrayList<JSONObject>(all), mine = new ArrayList<JSONObject>();
			for (JSONObject t : all) if (t.getBooleanValue("joined")) mine.add(t);
			hot.sort((a, b) -> b.getIntValue("memberCount") - a.getIntValue("memberCount"));
			return o("myTribeList", mine, "hotTribeList", hot, "latestTribeList", all,
					"adviceThread", threads(c, t -> t.getBooleanValue("top")), "userId", me);
		}, "5/movieBar/info");
		on(c -> {
			List<JSONObject> l = c.s.all("tribe", eq("userId", c.my()));
			return l.isEmpty() ? null : out(c, "tribe", l.get(0));
		}, "5/movieBar/examine");
		onv(c -> {
			long me = c.my();
			if (c.s.count("tribe", t -> t.getString("name").equals(c.str("name"))) > 0) throw fail("RESULT_NAME_EXIST");
			c.s.add("tribe", copy(c, o("logo", c.str("badge"), "userId", me, "state", 1, "score", 0, "tags", "", "_bar", true,
					"_members", new JSONArray().fluentAdd(me), "_admins", new JSONArray(), "_signs", new JSONObject()),
					"name", "description", "badge"));
		}, "5/movieBar/create");
		// the bars a user created or follows
		on(c -> page(c, "tribe", tribesOf(uidOr(c, "userId"), true)), "5/movieBar/myBar");

		// ---- shop and pay (no payment is ever confirmed here: the payment service is a stand-in) ----
		on(c -> {
			JSONObject me = c.me();
			List<JSONObject> l = c.s.all("address", eq("userId", l(me, "id")));
			return o("product", c.s.get("product", c.num("id")), "address", l.isEmpty() ? null : l.get(0));
		}, "5/shop/productForm");
		on(c -> {
			JSONObject a = c.s.add("address",
					copy(c, o("userId", c.me().get("id")), "name", "telephone", "address", "zipCode"));
			a.put("md5", md5(a.getString("name") + a.getString("telephone") + a.getString("address") + a.getString("zipCode")));
			return a;
		}, "5/shop/saveAddress");
		on(c -> order(c, "ticket " + c.num("activity_id"),
				c.s.get("activity", c.num("activity_id")).getDoubleValue(c.i("category") == 2 ? "price2" : "price")),
				"pay/aliPay4Ticket");
		on(c -> order(c, "recharge", c.dbl("fee")), "pay/aliPay4Recharge");
		// the web channel: the address of the order's pay page (LocalServer serves it; it never confirms)
		on(c -> {
			order(c, "recharge", c.dbl("fee"));
			return c.s.base + "/web/alipay/pay?out_trade_no=" + c.s.lastIds.get("payOrder");
		}, "pay/aliPay4RechargeByMobile");
		on(c -> order(c, "product " + c.num("productId"),
				c.s.get("product", c.num("productId")).getDoubleValue("price")), "pay/aliPay4Product");
		on(c -> {
			throw fail("RESULT_REQ_FAILURE");
		}, "/web/alipay/returnFromApp4Ticket");
	}

	/** A notice for a user (what keepalive counts). */
	static void notice(Call c, long toId, int trigger, long relateId) {
		JSONObject me = c.viewer();
		String[] what = {"", "", "shared an activity", "", "", "follows you", "", "", "", "shared a live", "", "", "",
				"", "", "applied to your dating"};
		c.s.add("notice", o("toId", toId, "from_user_id", c.meId(), "trigger_type", trigger, "operate_type", 0,
				"relation_id", relateId, "read", false, "from_user_alias", me == null ? null : me.get("alias"),
				"title", what[trigger], "msg", (me == null ? "" : me.getString("alias") + " ") + what[trigger]));
	}

	static boolean unread(JSONObject n, long me) {
		return l(n, "toId") == 0 ? !a(n, "_readBy").contains(me) : l(n, "toId") == me && !n.getBooleanValue("read");
	}

	/** Notices as the Notice bean reads them (fromUser joined in); reading them marks them read. */
	static List<JSONObject> notices(Call c, Predicate<JSONObject> test) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : c.s.all("notice", test)) {
			// a notice to everyone (toId 0) is read by each user on his own
			if (l(n, "toId") == 0) {
				if (!a(n, "_readBy").contains((long) c.meId())) a(n, "_readBy").add((long) c.meId());
			} else n.put("read", true);
			l.add(out(c, "notice", n).fluentPut("fromUser", c.s.user(l(n, "from_user_id"), c.meId())));
		}
		return l;
	}

	/** The movie talks, newest first: the activities and the movies' threads, each typed by what it holds. */
	static List<JSONObject> talks(Call c) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : c.s.all("activity", null)) {
			l.add(o("id", a.get("id"), "talkType", "ACTIVITY", "talkTime", a.get("createTime"), "name", a.get("name"),
					"activityState", playState(a), "capture", a.get("capture"), "user", c.s.user(l(a, "userId"), c.meId()),
					"counter", a.get("counter")));
		}
		for (JSONObject t : c.s.all("thread", t -> "forum".equals(t.getString("forumType")))) {
			l.add(o("id", t.get("id"), "talkType", "THREAD", "talkTime", t.get("createTime"), "name", t.get("title"),
					"activityState", 1, "capture", a(t, "imgList") == null || a(t, "imgList").isEmpty() ? null
					: a(t, "imgList").get(0), "user", c.s.user(l(t, "userId"), c.meId()), "counter", t.get("counter")));
		}
		l.sort((a, b) -> Long.compare(b.getLongValue("talkTime"), a.getLongValue("talkTime")));
		return l;
	}

	static boolean related(JSONObject live, String type, long id) {
		for (Object o : a(live, "relateList") == null ? new JSONArray() : a(live, "relateList")) {
			if (o instanceof JSONObject && ((JSONObject) o).getLongValue("relateId") == id
					&& (type == null || type.equals(((JSONObject) o).getString("relateType")))) return true;
		}
		return false;
	}

	static List<JSONObject> movies(Call c, String type) {
		long now = System.currentTimeMillis();
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject m : c.s.all("movie", m -> "future".equals(type) ? l(m, "pubdate") > now
				: "sort".equals(type) || l(m, "pubdate") <= now)) {
			JSONObject v = out(c, "movie", m);
			v.put("proCount", c.s.count("thread", movieThread(l(m, "id"), "pro")));
			v.put("conCount", c.s.count("thread", movieThread(l(m, "id"), "con")));
			v.put("commentCount",
					c.s.count("comment", x -> "movie".equals(x.getString("type")) && l(x, "target_id") == l(m, "id")));
			v.put("liveCount", c.s.count("live", x -> related(x, "movie", l(m, "id"))));
			l.add(v);
		}
		if ("sort".equals(type)) l.sort((a, b) -> Float.compare(b.getFloatValue("rating"), a.getFloatValue("rating")));
		return l;
	}

	/** A movie's review threads: all, "pro" (threadType 1) or "con" (threadType 2). */
	static Predicate<JSONObject> movieThread(long movieId, String type) {
		return t -> "forum".equals(t.getString("forumType")) && l(t, "forumId") == movieId
				&& ("pro".equals(type) ? t.getIntValue("threadType") == 1 : !"con".equals(type)
				|| t.getIntValue("threadType") == 2);
	}

	/** The tribes (bars false) or the movie bars (bars true) a user created or follows: bars are stored as tribes. */
	static Predicate<JSONObject> tribesOf(long uid, boolean bars) {
		return t -> t.getBooleanValue("_bar") == bars && a(t, "_members").contains(uid);
	}

	/** The activities a user applied for or bought a ticket to. */
	static Predicate<JSONObject> seenBy(long uid) {
		return a -> a(a, "_applied").contains(uid) || a(a, "_bought").contains(uid);
	}

	/** Hands the group's members to the chat service, which delivers the group's messages to them. */
	static void chatMembers(JSONObject g) {
		EMGroupManager.getInstance().updateMembers(g.getString("imId"), a(g, "_members"));
	}

	/** Joins the group if it takes members without approval (true), or asks its owner for approval. */
	static boolean join(Call c, JSONObject g) {
		JSONObject me = c.me();
		if (g.getBooleanValue("notApply")) {
			a(g, "_members").add(l(me, "id"));
			chatMembers(g);
			return true;
		}
		c.s.add("groupApply",
				o("userId", me.get("id"), "userAlias", me.get("alias"), "userLogo", me.get("logo"),
				"groupId", g.get("id"), "groupName", g.get("name"), "groupOwner", g.get("userId"), "state", 0,
				"imId", g.get("imId")));
		return false;
	}

	static JSONObject groupOut(Call c, JSONObject g, boolean withMembers) {
		JSONObject v = out(c, "group", g);
		if (withMembers) {
			// the members but the creator: the group screens put the creator first themselves
			List<Object> others = new ArrayList<Object>(a(g, "_members"));
			others.remove(g.get("userId"));
			v.put("memberList", c.s.users(others, c.meId()));
		}
		List<JSONObject> lives = lives(c, l -> a(g, "_lives").contains(l(l, "id")));
		v.put("liveInfoList", lives);
		v.put("liveInfoListAmount", lives.size());
		return v;
	}
}
