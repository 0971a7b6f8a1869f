/*
 * Replacement of the app's lost server (test scope; also started by the start command). It keeps
 * its state in memory, seeded from stubs/backend/seed.json, and answers every command the
 * operations in com.telbezo.operation send.
 *
 * Transport: http on 127.0.0.1:80 and https on 127.0.0.1:443 (key: the keystore named by
 * -Djavax.net.ssl.trustStore, password -Djavax.net.ssl.trustStorePassword), reached through
 * -Djdk.net.hosts.file=stubs/hosts. Every host serves the same paths:
 * - POST /call.do?cmd=<cmd>: body and "headKey" header are DES/CBC/PKCS5 Base64 text (the cipher of
 *   com.jni.Jni). The reply is plain JSON {"state", "result", "msg", ...}. User-specific commands
 *   take the user from headKey's uid and loginKey, never from the body, and answer result 401
 *   without a matching pair.
 * - Request keys the app's callers leave blank take these names: an address, show or wish id is
 *   "id"; a cart row is "lotteryId"; a new password is "pwd". lottery.checkList takes opt=add
 *   (lotteryId, addNum optional), update (lotteryId, addNum = change), delete (lotteryIds,
 *   comma-joined, or lotteryId) and list. show.info takes type 1 detail (id), 2 all, 3 a user's
 *   (tid, else uid), 4 a product's (lotteryCode), 5 my wins not yet shown; show.update type 1
 *   publish, 2 delete (id), 3 praise (id). user.update takes name and/or head (a picture URL);
 *   user.address takes type 1 add, 2 modify (id), 3 delete (id), 4 make default (id), 5 list, with
 *   the keys UserAddress reads (name, phone, qq, address, addressDetail, isDefault). wish.gets
 *   takes pageId 0 for the newest wishes, then the id of the last wish shown for the older ones.
 * - Upload (the Qiniu SDK stand-in): qiniu.getToken answers {"uptoken", "key", "fileName"}; then
 *   POST http://api.example/upload?token=<uptoken>&key=<key> with the file's bytes as the raw body
 *   (any Content-Type) answers {"key", "hash", "url"} (result 401 JSON for an unknown token); the
 *   file is then served by GET http://api.example/files/<key>, which is the URL in "fileName".
 * - GET https://api.weixin.qq.com/sns/oauth2/access_token?code=<code>: the WeChat sign-in
 *   stand-in's code gives {"access_token", "openid"}, openid "wx" + code; user.login with srcType 1
 *   must then carry that token.
 * - GET http://api.example/payResult?prepayId=<n>: a small page telling whether the order is paid.
 * - GET /files/page/<lotteryCode>.html: the lottery's 图文详情 from its state; the other pages the app opens
 *   (banners, help, agreement, the credits mall of the login reply's duibaUrl) are plain pages in seed.json "pages".
 * SMS codes are printed to stdout and readable through smsCode(phone). A lottery that sells out
 * draws at once by the rule LotteryCalculationsActivity shows: A = sum of the times (HHmmssSSS) of
 * the last 50 purchases on the site, B = a five-digit number of the lottery period standing in for
 * the outside lottery, lucky number = (A + B) % shares + 10000001; it is announced drawSeconds later.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {

	static final int PAGE = 10;
	static final String FILES = "http://api.example/files/";

	/** A refusal: the reply to send instead of a success. */
	static class Fail extends RuntimeException {
		final JSONObject reply;

		Fail(int result, String msg) {
			reply = new JSONObject();
			try {
				reply.put("state", false).put("result", result).put("msg", msg);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	// Shared by every class loader of this JVM (Robolectric may load this class more than once).
	private static Map<String, Object> global;
	private static Map<String, String> smsCodes;
	private static Map<String, List<String>> received;

	private static final Random random = new Random(7);
	private static JSONObject seed;
	private static final List<JSONObject> users = new ArrayList<>(), lotteries = new ArrayList<>(),
			records = new ArrayList<>(), orders = new ArrayList<>(), redPackages = new ArrayList<>(),
			trades = new ArrayList<>(), addresses = new ArrayList<>(), shows = new ArrayList<>(),
			wishes = new ArrayList<>(), messages = new ArrayList<>(), feedbacks = new ArrayList<>(),
			carts = new ArrayList<>();
	private static final Map<Integer, List<Integer>> pools = new HashMap<>();
	private static final Map<String, String> wxTokens = new HashMap<>();
	private static final Map<String, JSONObject> uploadTokens = new HashMap<>();
	private static final Map<String, byte[]> files = new HashMap<>();
	private static int nextId = 1000;
	private static long lastBuy;

	@SuppressWarnings("unchecked")
	public static synchronized void ensureStarted() {
		if (global != null)
			return;
		synchronized (System.class) {
			Map<String, Object> g = (Map<String, Object>) System.getProperties().get("stub.backend");
			if (g == null) {
				g = new HashMap<>();
				g.put("sms", Collections.synchronizedMap(new HashMap<String, String>()));
				g.put("received", Collections.synchronizedMap(new HashMap<String, List<String>>()));
				smsCodes = (Map<String, String>) g.get("sms");
				received = (Map<String, List<String>>) g.get("received");
				try {
					load();
					start();
				} catch (Exception e) {
					throw new IllegalStateException("backend did not start", e);
				}
				System.getProperties().put("stub.backend", g);
			}
			smsCodes = (Map<String, String>) g.get("sms");
			received = (Map<String, List<String>>) g.get("received");
			global = g;
		}
	}

	/** The last SMS code made for this phone, or null. */
	public static String smsCode(String phone) {
		ensureStarted();
		return smsCodes.get(phone);
	}

	/** The plain JSON bodies received so far for a command, oldest first (logs.pageAccess, qiniu.uplog ...). */
	public static List<String> received(String cmd) {
		ensureStarted();
		synchronized (received) {
			return new ArrayList<>(received.getOrDefault(cmd, new ArrayList<String>()));
		}
	}

	/** Runs the main looper until cond holds; fails after 20 s. */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within 20 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	// ---------------------------------------------------------------- server

	private static void start() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", Backend::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		String store = System.getProperty("javax.net.ssl.trustStore");
		if (store == null || !Files.exists(Paths.get(store))) {
			System.out.println("[backend] no keystore: https is off");
			return;
		}
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "telbezo-stub").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", Backend::serve);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
	}

	private static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] in = ex.getRequestBody().readAllBytes();
			byte[] out;
			String type = "application/json; charset=utf-8";
			int status = 200;
			if (path.equals("/call.do")) {
				out = call(q.getOrDefault("cmd", ""), new String(in, StandardCharsets.UTF_8),
						ex.getRequestHeaders().getFirst("headKey")).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/upload")) {
				out = upload(q, in).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/sns/oauth2/access_token")) {
				out = weChatToken(q.getOrDefault("code", "")).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/payResult")) {
				type = "text/html; charset=utf-8";
				out = payResult(q.getOrDefault("prepayId", "0")).getBytes(StandardCharsets.UTF_8);
			} else {
				String page = page(path);
				synchronized (Backend.class) {
					out = page != null ? page.getBytes(StandardCharsets.UTF_8) : path.startsWith("/files/") ? files.get(path.substring(7)) : null;
				}
				type = page != null ? "text/html; charset=utf-8" : "application/octet-stream";
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}

	static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Base64.getDecoder().decode("hqi/FjjcBxA="))),
				new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}

	private static synchronized String call(String cmd, String body, String headKey) {
		JSONObject req, head;
		try {
			req = body.trim().isEmpty() ? new JSONObject() : new JSONObject(decrypt(body));
			head = headKey == null || headKey.isEmpty() ? new JSONObject() : new JSONObject(decrypt(headKey));
		} catch (Exception e) {
			return new Fail(401, "").reply.toString();
		}
		synchronized (received) {
			received.computeIfAbsent(cmd, k -> new ArrayList<String>()).add(req.toString());
		}
		try {
			JSONObject me = user(head);
			JSONObject reply = dispatch(cmd, req, head, me);
			reply.put("state", true).put("msg", "");
			if (!reply.has("result"))
				reply.put("result", 0);
			return reply.toString();
		} catch (Fail f) {
			return f.reply.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return new Fail(500, "").reply.toString();
		}
	}

	private static JSONObject dispatch(String cmd, JSONObject req, JSONObject head, JSONObject me) throws Exception {
		switch (cmd) {
		case "user.login": return login(req);
		case "user.loginCheck": return userReply(need(me));
		case "user.loginOut": need(me).remove("loginKey"); return new JSONObject().put("result", "");
		case "user.phone": return phone(req, me);
		case "user.password": return password(req, me);
		case "user.info": return userInfo(req, me);
		case "user.update": return update(req, need(me));
		case "user.address": return address(req, need(me));
		case "lotteryCategory.getAll": return categories();
		case "lottery.getHotLabel": return new JSONObject().put("labels", join(seed.getJSONArray("hotWords"), ";"));
		case "lottery.searchRecord": return search(req);
		case "lottery.getTotalLottery": return totalLottery(req, me, req.optInt("type", 1), page(req));
		case "lottery.getRecommendList": return totalLottery(req, me, 1, 1);
		case "lottery.getLatestOpened": return latestOpened(req);
		case "lottery.getHistoryLotterys": return history(req);
		case "lottery.getLotteryDetail": return detail(req, me);
		case "lottery.getCalculations": return calculations(req);
		case "lottery.getMyLotteryRecord": return myRecords(req, target(req, me));
		case "lottery.getMyWinRecord": return myWins(req, target(req, me));
		case "lottery.getDeliveryInfo": return deliveryInfo(req, need(me));
		case "lottery.confirmDeliveryInfo": return confirmDelivery(req, need(me), 1);
		case "lottery.confirmDeliveryFinish": return confirmDelivery(req, need(me), 2);
		case "lottery.checkList": return cart(req, need(me));
		case "show.info": return showInfo(req, me);
		case "show.update": return showUpdate(req, need(me));
		case "charge.getCatalog": return new JSONObject().put("catalogs", seed.getJSONArray("catalogs")).put("jewel", need(me).getInt("jewel"));
		case "charge.payList": need(me); return new JSONObject().put("payList", seed.getJSONArray("payList"));
		case "charge.createPrepay": return createPrepay(req, need(me));
		case "charge.setRedPackage": return setRedPackage(req, need(me));
		case "charge.doCharge": return doCharge(req, need(me));
		case "redpackage.valid": return redPackages(req, need(me));
		case "trade.record": return page(new JSONObject(), "result", mine(trades, me), page(req), true);
		case "mobile.checkVersion": return checkVersion(req, head, me);
		case "mobile.getBanner": return new JSONObject().put("result", seed.getJSONArray("banners"));
		case "mobile.ignoreVersion": ignoring(head, me).put("ignoredVersion", seed.getJSONObject("version").getInt("versionCode")); return new JSONObject();
		case "message.get": return message(req, me);
		case "service.getFeedbackList": return page(new JSONObject(), "result", mine(feedbacks, me), req.optInt("pageIndex", 1), true);
		case "service.submitFeedback": return submitFeedback(req, need(me));
		case "service.submitReply": return submitReply(req, need(me));
		case "service.getReplyList": return replyList(req, need(me));
		case "service.submitSatisfy": reply(req.optInt("id"), need(me)).put("satisfy", req.optInt("satisfy")); return new JSONObject();
		case "wish.gets": return page(new JSONObject(), "results", filter(mine(wishes, me), w -> req.optLong("pageId") == 0 || w.getLong("id") < req.optLong("pageId")), 1, true);
		case "wish.add": return addWish(req, need(me));
		case "qiniu.getToken": return uploadToken(req, need(me));
		case "qiniu.uplog":
		case "logs.pageAccess": return new JSONObject();
		default: throw new Fail(404, "未知命令：" + cmd);
		}
	}

	// ---------------------------------------------------------------- seed and helpers

	private static void load() throws Exception {
		String dir = System.getProperty("stub.backend.dir", "stubs/backend");
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "seed.json")), StandardCharsets.UTF_8));
		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject u = a.getJSONObject(i);
			users.add(u.put("head", FILES + "head/" + u.getLong("uid") + ".png"));
		}
		a = seed.getJSONArray("redPackages");
		for (int i = 0; i < a.length(); i++)
			redPackages.add(a.getJSONObject(i).put("id", ++nextId).put("status", 0).put("imageUrl", ""));
		a = seed.getJSONArray("products");
		for (int i = 0; i < a.length(); i++)
			newLottery(a.getJSONObject(i).put("lotteryCoverPic", FILES + "cover/" + a.getJSONObject(i).getInt("lotteryCode") + ".png"));
		a = seed.getJSONArray("messages");
		for (int i = 0; i < a.length(); i++)
			messages.add(a.getJSONObject(i).put("id", ++nextId).put("uid", "0"));
		a = seed.getJSONArray("feedbacks");
		for (int i = 0; i < a.length(); i++) {
			JSONObject f = a.getJSONObject(i).put("id", ++nextId).put("imgurl", "").put("imgurl2", "");
			for (int r = 0; r < f.getJSONArray("replies").length(); r++)
				f.getJSONArray("replies").getJSONObject(r).put("id", ++nextId).put("feedbackId", f.getInt("id")).put("imgurl", "").put("imgurl2", "");
			feedbacks.add(f);
		}
		a = seed.getJSONArray("buys");
		for (int i = 0; i < a.length(); i++) {
			JSONObject b = a.getJSONObject(i);
			buy(userById(b.getLong("uid")), current(b.getInt("lotteryCode")), b.getInt("num"),
					System.currentTimeMillis() - b.getLong("minutesAgo") * 60000);
		}
		a = seed.getJSONArray("shows");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			JSONObject u = userById(s.getLong("uid"));
			for (JSONObject l : lotteries)
				if (l.getInt("lotteryCode") == s.getInt("lotteryCode") && l.optLong("winUid") == u.getLong("uid"))
					publish(s.put("lotteryId", l.getInt("id")), u);
		}
		// the update package of the version reply, served for the app's update download
		String apk = seed.getJSONObject("version").getString("downloadURL");
		files.put(apk.substring(FILES.length()), "placeholder update package".getBytes(StandardCharsets.UTF_8));
		// the seed names pictures but holds none: each gets a plain placeholder, one colour per picture
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(FILES + "([\\w/.-]+\\.(png|jpg))")
				.matcher((seed + lotteries.toString() + users + shows).replace("\\/", "/"));
		while (m.find())
			files.put(m.group(1), placeholder(m.group(1).hashCode()));
	}

	static byte[] placeholder(int colour) throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 160; x++)
			for (int y = 0; y < 160; y++)
				img.setRGB(x, y, colour & 0x7f7f7f | 0x404040);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	static JSONObject need(JSONObject me) {
		if (me == null)
			throw new Fail(401, "");
		return me;
	}

	/** The user whom headKey's uid and loginKey name, else null (user-specific commands then answer 401). */
	static JSONObject user(JSONObject head) throws Exception {
		for (JSONObject u : users)
			if (String.valueOf(u.optLong("uid")).equals(head.optString("uid", "")))
				return head.optString("loginKey", "").equals(u.optString("loginKey", "-")) ? u.put("onlineTime", now()) : null;
		return null;
	}

	static JSONObject userById(long uid) {
		for (JSONObject u : users)
			if (u.optLong("uid") == uid)
				return u;
		return null;
	}

	/** The user a query is about: tid, else uid, else the caller. */
	static JSONObject target(JSONObject req, JSONObject me) {
		long id = req.optLong("tid", req.optLong("uid", 0));
		JSONObject u = id != 0 ? userById(id) : me;
		if (u == null)
			throw new Fail(710, "用户不存在");
		return u;
	}

	static int page(JSONObject req) {
		return Math.max(1, req.optInt("page", req.optInt("pageId", req.optInt("pageIndex", 1))));
	}

	static JSONObject page(JSONObject reply, String key, List<JSONObject> all, int page, boolean newestFirst) throws Exception {
		List<JSONObject> list = new ArrayList<>(all);
		if (newestFirst)
			Collections.reverse(list);
		JSONArray arr = new JSONArray();
		for (int i = (Math.max(page, 1) - 1) * PAGE; i < list.size() && arr.length() < PAGE; i++)
			arr.put(list.get(i));
		return reply.put(key, arr).put("count", all.size());
	}

	interface Cond {
		boolean test(JSONObject o) throws Exception;
	}

	static List<JSONObject> filter(List<JSONObject> list, Cond test) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : list)
			if (test.test(o))
				out.add(o);
		return out;
	}

	/** The caller's own items of a list (401 without a signed-in caller). */
	static List<JSONObject> mine(List<JSONObject> list, JSONObject me) throws Exception {
		long uid = need(me).getLong("uid");
		return filter(list, o -> o.getLong("uid") == uid);
	}

	static JSONObject copy(JSONObject from, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys)
			if (from.has(k))
				o.put(k, from.get(k));
		return o;
	}

	static String join(JSONArray a, String sep) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.length(); i++)
			b.append(i == 0 ? "" : sep).append(a.getString(i));
		return b.toString();
	}

	static String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	// ---------------------------------------------------------------- accounts

	private static JSONObject userJson(JSONObject u) throws Exception {
		return copy(u, "uid", "name", "head", "onlineTime", "regTime").put("valid", 1);
	}

	private static JSONObject userReply(JSONObject u) throws Exception {
		long uid = u.getLong("uid");
		int packets = filter(redPackages, r -> r.getLong("uid") == uid && r.getInt("status") == 0).size();
		return new JSONObject().put("loginKey", u.optString("loginKey", "")).put("uid", uid).put("user", userJson(u))
				.put("number", u.has("phone") ? Long.parseLong(u.getString("phone")) : 0)
				.put("account", new JSONObject().put("uid", String.valueOf(uid)).put("jewel", u.getInt("jewel")))
				.put("count", cartRows(uid).size()).put("redPackage", packets).put("duibaUrl", FILES + "page/credit.html").put("signUrl", "");
	}

	private static JSONObject newUser(String name) throws Exception {
		long uid = 10001 + users.size();
		JSONObject u = new JSONObject().put("uid", uid).put("name", name + uid).put("head", FILES + "head/" + uid + ".png")
				.put("jewel", 0).put("regTime", now());
		users.add(u);
		return u;
	}

	private static JSONObject byPhone(String phone) {
		for (JSONObject u : users)
			if (phone.equals(u.optString("phone")))
				return u;
		return null;
	}

	private static JSONObject login(JSONObject req) throws Exception {
		int src = req.optInt("srcType", 0);
		JSONObject u = null;
		if (src == 0) {
			u = byPhone(req.optString("number"));
			if (u == null)
				throw new Fail(710, "");
			if (!u.getString("pwd").equals(req.optString("pwd")))
				throw new Fail(715, "");
		} else if (src == -1) {
			String imei = req.optString("imei", "");
			if (imei.isEmpty())
				throw new Fail(401, "");
			for (JSONObject o : users)
				if (imei.equals(o.optString("deviceOf")))
					u = o;
			if (u == null)
				u = newUser("游客").put("deviceOf", imei);
		} else {
			String id = req.optString("srcId", ""), tokenValue = req.optString("srcToken", "");
			if (id.isEmpty() || tokenValue.isEmpty() || src == 1 && !tokenValue.equals(wxTokens.get(id)))
				throw new Fail(401, "");
			String key = src + ":" + id;
			for (JSONObject o : users)
				if (key.equals(o.optString("src")))
					u = o;
			if (u == null)
				u = newUser(src == 1 ? "微信用户" : src == 2 ? "QQ用户" : "微博用户").put("src", key);
		}
		u.put("loginKey", token()).put("onlineTime", now());
		return userReply(u);
	}

	private static void checkCode(JSONObject req) {
		String code = smsCodes.get(req.optString("number"));
		if (code == null || req.optInt("checkCode", -1) != Integer.parseInt(code))
			throw new Fail(717, "");
	}

	private static JSONObject phone(JSONObject req, JSONObject me) throws Exception {
		String number = req.optString("number", "");
		if (!number.matches("1\\d{10}"))
			throw new Fail(710, "");
		int type = req.optInt("type");
		JSONObject owner = byPhone(number);
		switch (type) {
		case 1: // a code for registering or binding a new number
		case 7: // the same code sent again
			if (owner != null && (me == null || owner != me))
				throw new Fail(727, "");
			break;
		case 4: // a code for resetting the password
			if (owner == null)
				throw new Fail(710, "");
			break;
		case 2: // check the code; with a signed-in user, bind the number
			checkCode(req);
			if (req.has("uid")) {
				need(me);
				if (owner != null && owner != me)
					throw new Fail(727, "");
				me.put("phone", number);
			}
			return new JSONObject().put("result", "");
		case 3: // register
			checkCode(req);
			if (owner != null)
				throw new Fail(727, "");
			String pwd = req.optString("pwd");
			if (pwd.length() < 6 || pwd.length() > 20)
				throw new Fail(716, "密码须为6-20位");
			JSONObject u = newUser("夺宝用户").put("phone", number).put("pwd", pwd).put("loginKey", token());
			smsCodes.remove(number);
			return userReply(u);
		default:
			throw new Fail(401, "");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(number, code);
		System.out.println("[backend] SMS to " + number + ": " + code);
		return new JSONObject().put("result", "");
	}

	private static JSONObject password(JSONObject req, JSONObject me) throws Exception {
		String pwd = req.optString("pwd", req.optString("password", ""));
		if (pwd.length() < 6 || pwd.length() > 20)
			throw new Fail(716, "密码须为6-20位");
		JSONObject u;
		if (req.optInt("type") == 1) {
			checkCode(req);
			u = byPhone(req.optString("number"));
			if (u == null)
				throw new Fail(710, "");
			smsCodes.remove(req.optString("number"));
		} else {
			u = need(me);
			if (!u.optString("pwd").equals(req.optString("oldPwd")))
				throw new Fail(715, "");
		}
		u.put("pwd", pwd);
		return new JSONObject().put("result", "");
	}

	private static JSONObject userInfo(JSONObject req, JSONObject me) throws Exception {
		if (!req.has("tid"))
			return userReply(need(me));
		JSONObject u = target(req, me);
		String phone = u.optString("phone", "");
		return new JSONObject().put("user", userJson(u)).put("number", phone.isEmpty() ? "" : phone.substring(0, 3) + "****" + phone.substring(7));
	}

	private static JSONObject update(JSONObject req, JSONObject me) throws Exception {
		String name = req.optString("name", req.optString("nickname", "")).trim();
		if (!name.isEmpty()) {
			for (JSONObject u : users)
				if (u != me && name.equals(u.optString("name")))
					throw new Fail(727, "");
			me.put("name", name);
		}
		if (!req.optString("head").isEmpty())
			me.put("head", req.getString("head"));
		return new JSONObject().put("result", "");
	}

	private static JSONObject address(JSONObject req, JSONObject me) throws Exception {
		long uid = me.getLong("uid");
		List<JSONObject> mine = filter(addresses, a -> a.getLong("uid") == uid);
		int type = req.optInt("type");
		if (type == 5)
			return page(new JSONObject(), "result", mine, page(req), false);
		JSONObject a = null;
		int id = req.optInt("id", req.optInt("addressId"));
		for (JSONObject o : mine)
			if (o.getInt("id") == id)
				a = o;
		if (type == 1) {
			a = new JSONObject().put("id", ++nextId).put("uid", uid);
			addresses.add(a);
		} else if (a == null)
			throw new Fail(404, "地址不存在");
		if (type == 3) {
			addresses.remove(a);
			return new JSONObject().put("result", "");
		}
		if (type == 1 || type == 2) {
			for (String k : new String[] { "name", "phone", "qq", "address", "addressDetail" })
				if (req.has(k))
					a.put(k, req.getString(k));
			if (a.optString("name").isEmpty() || a.optString("phone").isEmpty() || a.optString("address").isEmpty())
				throw new Fail(404, "请填写收货人、电话和地址");
		}
		if (type == 4 || req.optInt("isDefault") == 1 || mine.isEmpty())
			for (JSONObject o : filter(addresses, x -> x.getLong("uid") == uid))
				o.put("isDefault", o == a ? 1 : 0);
		return new JSONObject().put("result", String.valueOf(a.getInt("id")));
	}

	/**
	 * Any non-empty code is accepted as often as it is sent, and appid, secret and grant_type are
	 * never read; WeChat's endpoint checks the app's appid and secret and takes each code only
	 * once. The openid here is built from the code, so each new code signs in a new user through
	 * login, whereas WeChat gives one user the same openid for an app at every sign-in.
	 */
	private static String weChatToken(String code) throws Exception {
		if (code.isEmpty())
			return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code").toString();
		synchronized (Backend.class) {
			String openid = "wx" + code, t = token();
			wxTokens.put(openid, t);
			return new JSONObject().put("access_token", t).put("expires_in", 7200).put("refresh_token", token())
					.put("openid", openid).put("scope", "snsapi_userinfo").toString();
		}
	}

	// ---------------------------------------------------------------- lotteries

	private static JSONObject newLottery(JSONObject product) throws Exception {
		JSONObject l = new JSONObject(product.toString()).put("id", ++nextId).put("sold", 0).put("created", now());
		int code = l.getInt("lotteryCode");
		l.put("lotteryDetailPics", FILES + "detail/" + code + "-1.jpg;" + FILES + "detail/" + code + "-2.jpg")
				.put("graphicDetailsUrl", FILES + "page/" + code + ".html");
		List<Integer> pool = new ArrayList<>();
		for (int i = 1; i <= l.getInt("userNum"); i++)
			pool.add(10000000 + i);
		Collections.shuffle(pool, random);
		pools.put(l.getInt("id"), pool);
		lotteries.add(l);
		return l;
	}

	static JSONObject lottery(int id) {
		for (JSONObject l : lotteries)
			if (l.optInt("id") == id)
				return l;
		throw new Fail(404, "商品不存在");
	}

	/** The lottery of this product now on sale (the newest period). */
	static JSONObject current(int code) {
		JSONObject found = null;
		for (JSONObject l : lotteries)
			if (l.optInt("lotteryCode") == code)
				found = l;
		if (found == null)
			throw new Fail(404, "商品不存在");
		return found;
	}

	/** 0 selling, 1 sold out and waiting for the announcement, 2 announced. */
	static int state(JSONObject l) {
		if (!l.has("openUpMillis"))
			return 0;
		return System.currentTimeMillis() < l.optLong("openUpMillis") ? 1 : 2;
	}

	static int remain(JSONObject l) {
		return l.optInt("userNum") - l.optInt("sold");
	}

	private static JSONObject lotteryJson(JSONObject l) throws Exception {
		return copy(l, "id", "lotteryCode", "lotteryName", "lotteryCoverPic", "userNum", "userNumMin", "lotteryDetailPics",
				"graphicDetailsUrl", "openUpTime").put("lotteryId", l.getInt("id")).put("userNumRemain", remain(l)).put("state", state(l));
	}

	/** The winner record (LotteryRecord) of an announced lottery, else null. */
	private static JSONObject winJson(JSONObject l) throws Exception {
		if (state(l) != 2)
			return null;
		JSONObject w = userById(l.getLong("winUid"));
		int joined = shares(l, w.getLong("uid"));
		return new JSONObject().put("id", l.getInt("id")).put("lotteryId", l.getInt("id"))
				.put("lotteryCode", String.valueOf(l.getInt("lotteryCode"))).put("lotteryName", l.getString("lotteryName"))
				.put("lotteryCoverPic", l.getString("lotteryCoverPic")).put("uid", String.valueOf(w.getLong("uid")))
				.put("name", w.getString("name")).put("head", w.getString("head")).put("recordNum", joined)
				.put("recordNo", l.getInt("winNo")).put("joinNum", joined).put("lotteryTime", l.getString("openUpTime"))
				.put("type", 1).put("state", l.getJSONArray("delivery").length() - 1).put("showState", l.optInt("showState"))
				.put("ipLocation", "本机").put("ip", "127.0.0.1");
	}

	static int shares(JSONObject l, long uid) throws Exception {
		int n = 0;
		for (JSONObject r : records)
			if (r.getInt("lotteryId") == l.getInt("id") && r.getLong("uid") == uid)
				n += r.getInt("num");
		return n;
	}

	private static JSONObject partJson(JSONObject r) throws Exception {
		JSONObject u = userById(r.getLong("uid"));
		JSONObject l = lottery(r.getInt("lotteryId"));
		boolean win = state(l) == 2 && r.getJSONArray("nos").toString().contains(String.valueOf(l.getInt("winNo")));
		return new JSONObject().put("id", r.getInt("id")).put("lotteryId", l.getInt("id")).put("uid", String.valueOf(u.getLong("uid")))
				.put("name", u.getString("name")).put("head", u.getString("head")).put("num", r.getInt("num"))
				.put("no", r.getJSONArray("nos").getInt(0)).put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(r.getLong("time"))))
				.put("lottery", l.getString("lotteryName")).put("win", win ? "1" : "0").put("ipLocation", "本机").put("ip", "127.0.0.1");
	}

	/** Books n shares of l for u at time t; the lottery draws when it sells out. */
	static void buy(JSONObject u, JSONObject l, int n, long t) throws Exception {
		if (state(l) != 0 || n > remain(l) || n <= 0)
			throw new Fail(725, l.getString("lotteryName") + " 剩余 " + remain(l) + " 人次");
		t = Math.max(t, lastBuy + 1);
		lastBuy = t;
		JSONArray nos = new JSONArray();
		List<Integer> pool = pools.get(l.getInt("id"));
		for (int i = 0; i < n; i++)
			nos.put(pool.remove(pool.size() - 1));
		records.add(new JSONObject().put("id", ++nextId).put("lotteryId", l.getInt("id")).put("uid", u.getLong("uid"))
				.put("num", n).put("nos", nos).put("time", t));
		l.put("sold", l.getInt("sold") + n);
		if (remain(l) == 0)
			draw(l, t);
	}

	static long clock(long t) {
		return Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(t)));
	}

	private static void draw(JSONObject l, long t) throws Exception {
		JSONArray calc = new JSONArray();
		long a = 0;
		for (int i = records.size() - 1; i >= 0 && calc.length() < 50; i--) {
			calc.put(records.get(i).getInt("id"));
			a += clock(records.get(i).getLong("time"));
		}
		long hhmm = clock(t) / 100000;
		long period = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date(t))) * 1000 + (hhmm / 100 * 60 + hhmm % 100) / 10 + 1;
		long b = new Random(period).nextInt(100000);
		int winNo = (int) ((a + b) % l.getInt("userNum") + 10000001);
		long winUid = 0;
		for (JSONObject r : records)
			if (r.getInt("lotteryId") == l.getInt("id") && r.getJSONArray("nos").toString().contains(String.valueOf(winNo)))
				winUid = r.getLong("uid");
		long open = t + seed.optLong("drawSeconds", 180) * 1000;
		l.put("calc", calc).put("recordNum", a).put("caipiaoNum", period).put("caipiaoNo", b).put("winNo", winNo)
				.put("winUid", winUid).put("openUpMillis", open).put("openUpTime", time(open))
				.put("delivery", new JSONArray().put(new JSONObject().put("time", time(open)).put("state", "0")));
		messages.add(new JSONObject().put("id", ++nextId).put("uid", String.valueOf(winUid)).put("msgType", 2).put("time", time(open))
				.put("body", new JSONObject().put("title", "恭喜您获得 " + l.getString("lotteryName"))
						.put("content", "幸运号码 " + winNo + "，请确认收货地址。").put("target", 1).put("button", "去领奖").toString()));
		for (JSONObject p : products())
			if (p.getInt("lotteryCode") == l.getInt("lotteryCode"))
				newLottery(p);
	}

	static List<JSONObject> products() throws Exception {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = seed.getJSONArray("products");
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	private static List<JSONObject> selling() throws Exception {
		return filter(lotteries, l -> state(l) == 0);
	}

	private static JSONObject categories() throws Exception {
		JSONArray out = new JSONArray(), cats = seed.getJSONArray("categories");
		for (int i = 0; i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			out.put(copy(c, "catId", "name", "icon").put("count", filter(selling(), l -> l.getInt("catId") == c.getInt("catId")).size()));
		}
		return new JSONObject().put("results", out);
	}

	private static JSONObject search(JSONObject req) throws Exception {
		String keyword = req.optString("keyword", "").trim();
		int catId = req.optInt("catId", 0);
		boolean byCategory = "category".equals(req.optString("type")) && req.has("catId");
		List<JSONObject> found = filter(selling(), l -> byCategory ? l.getInt("catId") == catId : l.getString("lotteryName").contains(keyword));
		JSONArray out = new JSONArray();
		for (JSONObject l : found)
			out.put(lotteryJson(l));
		return new JSONObject().put("results", out);
	}

	private static JSONObject totalLottery(JSONObject req, JSONObject me, int sort, int page) throws Exception {
		List<JSONObject> list = selling();
		Comparator<JSONObject> by;
		switch (sort) {
		case 2: by = Comparator.comparingInt(l -> -l.optInt("id")); break;
		case 3: by = Comparator.comparingDouble(l -> -l.optDouble("sold") / l.optInt("userNum")); break;
		case 4: by = Comparator.comparingInt(l -> l.optInt("userNum")); break;
		case 5: by = Comparator.comparingInt(l -> -l.optInt("userNum")); break;
		default: by = Comparator.comparingInt(l -> -l.optInt("hot") - l.optInt("sold"));
		}
		list.sort(by);
		JSONArray out = new JSONArray();
		for (JSONObject l : list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE)))
			out.put(lotteryJson(l));
		JSONArray wins = new JSONArray();
		for (JSONObject l : announced())
			if (wins.length() < 10)
				wins.put(copy(winJson(l), "name", "lotteryName", "lotteryTime", "uid"));
		JSONObject reply = new JSONObject().put("lotterys", out).put("wins", wins);
		if (me != null)
			for (JSONObject r : redPackages)
				if (r.getLong("uid") == me.getLong("uid") && !r.optBoolean("told")) {
					r.put("told", true);
					reply.put("toast", new JSONObject().put("rpId", r.getInt("id")).put("uid", String.valueOf(me.getLong("uid")))
							.put("imgUrl", r.getString("imageUrl")).put("title", r.getString("name")));
				}
		return reply;
	}

	/** Announced lotteries, newest first. */
	private static List<JSONObject> announced() throws Exception {
		List<JSONObject> list = filter(lotteries, l -> state(l) == 2);
		list.sort(Comparator.comparingLong(l -> -l.optLong("openUpMillis")));
		return list;
	}

	private static JSONObject latestOpened(JSONObject req) throws Exception {
		List<JSONObject> list = filter(lotteries, l -> state(l) > 0);
		list.sort(Comparator.comparingLong(l -> -l.optLong("openUpMillis")));
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject l : list) {
			JSONObject o = lotteryJson(l);
			if (state(l) == 2)
				o.put("lotteryWin", winJson(l));
			items.add(o);
		}
		return page(new JSONObject().put("timeNow", now()), "list", items, page(req), false);
	}

	private static JSONObject history(JSONObject req) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject l : announced())
			if (l.getInt("lotteryCode") == req.optInt("lotteryCode"))
				items.add(winJson(l).put("lotteryCode", l.getInt("lotteryCode")));
		return page(new JSONObject().put("timeNow", now()), "wins", items, page(req), false);
	}

	private static JSONObject detail(JSONObject req, JSONObject me) throws Exception {
		JSONObject l = req.has("lotteryId") ? lottery(req.optInt("lotteryId")) : current(req.optInt("lotteryCode"));
		List<JSONObject> recs = filter(records, r -> r.getInt("lotteryId") == l.getInt("id"));
		JSONArray parts = new JSONArray(), mine = new JSONArray(), honours = new JSONArray();
		List<JSONObject> pageRecs = new ArrayList<>(recs);
		Collections.reverse(pageRecs);
		int p = page(req);
		for (int i = (p - 1) * PAGE; i < pageRecs.size() && parts.length() < PAGE; i++)
			parts.put(partJson(pageRecs.get(i)));
		JSONObject top = null;
		for (JSONObject r : recs) {
			if (me != null && r.getLong("uid") == me.getLong("uid"))
				for (int i = 0; i < r.getJSONArray("nos").length(); i++)
					mine.put(r.getJSONArray("nos").getInt(i));
			if (top == null || shares(l, r.getLong("uid")) > shares(l, top.getLong("uid")))
				top = r;
		}
		if (top != null) {
			honours.put(honour(l, top, 1, shares(l, top.getLong("uid"))));
			honours.put(honour(l, recs.get(0), 2, recs.get(0).getInt("num")));
			if (state(l) > 0)
				honours.put(honour(l, recs.get(recs.size() - 1), 3, recs.get(recs.size() - 1).getInt("num")));
		}
		JSONObject reply = new JSONObject().put("timeNow", now()).put("lottery", lotteryJson(l)).put("honoursList", honours)
				.put("recordNos", mine).put("lotteryRecords", parts);
		if (state(l) == 2)
			reply.put("win", winJson(l));
		return reply;
	}

	private static JSONObject honour(JSONObject l, JSONObject r, int type, int value) throws Exception {
		JSONObject u = userById(r.getLong("uid"));
		return new JSONObject().put("lotteryId", l.getInt("id")).put("honoursType", type).put("uid", String.valueOf(u.getLong("uid")))
				.put("name", u.getString("name")).put("head", u.getString("head")).put("honoursValue", value);
	}

	private static JSONObject calculations(JSONObject req) throws Exception {
		JSONObject l = lottery(req.optInt("lotteryId"));
		JSONObject info = new JSONObject().put("state", state(l));
		JSONArray parts = new JSONArray();
		if (state(l) > 0) {
			info.put("recordNum", l.getLong("recordNum")).put("caipiaoNum", l.getLong("caipiaoNum"))
					.put("caipiaoNo", l.getLong("caipiaoNo")).put("winNo", l.getInt("winNo"));
			JSONArray calc = l.getJSONArray("calc");
			for (int i = 0; i < calc.length(); i++)
				for (JSONObject r : records)
					if (r.getInt("id") == calc.getInt(i))
						parts.put(partJson(r).put("no", clock(r.getLong("time"))).put("lottery", lottery(r.getInt("lotteryId")).getString("lotteryName")));
		}
		return new JSONObject().put("lottery", info).put("lotteryRecords", parts);
	}

	private static JSONObject myRecords(JSONObject req, JSONObject u) throws Exception {
		long uid = u.getLong("uid");
		int want = req.optInt("state", -1);
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject l : lotteries) {
			int n = shares(l, uid), s = state(l);
			if (n == 0 || want == 0 && s == 2 || want == 2 && s != 2)
				continue;
			JSONObject o = lotteryJson(l).put("participateNum", n);
			if (s == 2)
				o.put("lotteryWin", winJson(l));
			items.add(o);
		}
		return page(new JSONObject().put("timeNow", now()), "myLotterys", items, page(req), true);
	}

	private static JSONObject myWins(JSONObject req, JSONObject u) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject l : announced())
			if (l.getLong("winUid") == u.getLong("uid"))
				items.add(winJson(l));
		return page(new JSONObject(), "wins", items, page(req), false);
	}

	private static JSONObject myWin(JSONObject req, JSONObject me) throws Exception {
		JSONObject l = lottery(req.optInt("lotteryId"));
		if (state(l) != 2 || l.getLong("winUid") != me.getLong("uid"))
			throw new Fail(404, "没有这条中奖记录");
		return l;
	}

	private static JSONObject deliveryInfo(JSONObject req, JSONObject me) throws Exception {
		JSONObject l = myWin(req, me);
		JSONArray steps = l.getJSONArray("delivery"), out = new JSONArray();
		for (int i = 0; i < steps.length(); i++) {
			JSONObject s = steps.getJSONObject(i);
			JSONObject info = new JSONObject(s.optJSONObject("info") == null ? "{}" : s.getJSONObject("info").toString())
					.put("uid", String.valueOf(me.getLong("uid"))).put("state", s.getString("state")).put("type", "1")
					.put("virtualType", "0").put("showState", String.valueOf(l.optInt("showState")));
			out.put(new JSONObject().put("uid", String.valueOf(me.getLong("uid"))).put("state", s.getString("state"))
					.put("lotteryId", String.valueOf(l.getInt("id"))).put("time", s.getString("time")).put("info", info));
		}
		return new JSONObject().put("deliveryInfo", out);
	}

	private static JSONObject confirmDelivery(JSONObject req, JSONObject me, int step) throws Exception {
		JSONObject l = myWin(req, me);
		JSONArray steps = l.getJSONArray("delivery");
		if (steps.length() != step)
			throw new Fail(404, step == 1 ? "收货地址已确认" : "尚未确认收货地址");
		JSONObject info = step == 1 ? copy(req, "firstAddress", "detailAddress", "consignee", "telephone", "qqNumber")
				: new JSONObject(steps.getJSONObject(1).getJSONObject("info").toString());
		if (step == 1 && (info.optString("consignee").isEmpty() || info.optString("telephone").isEmpty()))
			throw new Fail(404, "请填写收货人和电话");
		steps.put(new JSONObject().put("time", now()).put("state", String.valueOf(step == 1 ? 0 : 3)).put("info", info));
		return new JSONObject();
	}

	// ---------------------------------------------------------------- cart, orders, coins

	private static List<JSONObject> cartRows(long uid) throws Exception {
		return filter(carts, c -> c.getLong("uid") == uid);
	}

	private static JSONObject cart(JSONObject req, JSONObject me) throws Exception {
		long uid = me.getLong("uid");
		String opt = req.optString("opt", "list");
		// rows follow their product to the period now on sale
		for (JSONObject c : cartRows(uid)) {
			JSONObject cur = current(lottery(c.getInt("lotteryId")).getInt("lotteryCode"));
			c.put("lotteryId", cur.getInt("id"));
		}
		if (opt.equals("add") || opt.equals("update")) {
			JSONObject l = lottery(req.optInt("lotteryId"));
			if (state(l) != 0)
				l = current(l.getInt("lotteryCode"));
			JSONObject row = null;
			for (JSONObject c : cartRows(uid))
				if (c.getInt("lotteryId") == l.getInt("id"))
					row = c;
			int change = req.optInt("addNum", opt.equals("add") ? l.getInt("userNumMin") : 0);
			if (row == null) {
				row = new JSONObject().put("uid", uid).put("lotteryId", l.getInt("id")).put("addNum", 0);
				carts.add(row);
			}
			int num = Math.max(l.getInt("userNumMin"), Math.min(remain(l), row.getInt("addNum") + change));
			row.put("addNum", num);
		} else if (opt.equals("delete")) {
			String ids = "," + req.optString("lotteryIds", req.optString("lotteryId", "")) + ",";
			carts.removeAll(filter(cartRows(uid), c -> ids.contains("," + c.getInt("lotteryId") + ",")));
		} else if (!opt.equals("list"))
			throw new Fail(404, "未知操作：" + opt);
		JSONArray list = new JSONArray();
		for (JSONObject c : cartRows(uid)) {
			JSONObject l = lottery(c.getInt("lotteryId"));
			list.put(lotteryJson(l).put("id", l.getInt("id")).put("uid", String.valueOf(uid)).put("addNum", c.getInt("addNum"))
					.put("des", "").put("userParticipation", shares(l, uid)));
		}
		return new JSONObject().put("count", list.length()).put("checkList", list);
	}

	private static JSONObject order(JSONObject req, JSONObject me) throws Exception {
		for (JSONObject o : orders)
			if (o.getInt("id") == req.optInt("prepayId") && o.getLong("uid") == me.getLong("uid"))
				return o;
		throw new Fail(404, "订单不存在");
	}

	private static JSONObject usablePacket(int rpId, JSONObject me, int cost) throws Exception {
		for (JSONObject r : redPackages)
			if (r.getInt("id") == rpId && r.getLong("uid") == me.getLong("uid") && r.getInt("status") == 0
					&& r.getString("endTime").compareTo(now()) > 0 && r.optInt("min") <= cost)
				return r;
		throw new Fail(404, "红包不可用");
	}

	/** What is left to pay for an order after its red packet. */
	private static int due(JSONObject o) throws Exception {
		int cost = o.getInt("cost");
		for (JSONObject r : redPackages)
			if (r.getInt("id") == o.optInt("rpId"))
				cost -= r.getInt("amount");
		return Math.max(0, cost);
	}

	private static JSONObject createPrepay(JSONObject req, JSONObject me) throws Exception {
		JSONArray items = new JSONArray();
		int cost = 0;
		for (String part : req.optString("proinfo", "").split(";")) {
			String[] f = part.split(",");
			if (f.length < 3)
				throw new Fail(404, "订单内容有误");
			JSONObject l = lottery(Integer.parseInt(f[2].trim()));
			int n = Integer.parseInt(f[1].trim());
			if (state(l) != 0 || n > remain(l) || n <= 0)
				throw new Fail(725, l.getString("lotteryName") + " 剩余 " + remain(l) + " 人次");
			items.put(new JSONObject().put("lotteryId", l.getInt("id")).put("num", n));
			cost += n;
		}
		JSONObject o = new JSONObject().put("id", ++nextId).put("uid", me.getLong("uid")).put("items", items).put("cost", cost).put("paid", false);
		if (req.optInt("rpId") != 0)
			o.put("rpId", usablePacket(req.optInt("rpId"), me, cost).getInt("id"));
		orders.add(o);
		int usable = 0;
		for (JSONObject r : redPackages)
			if (r.getLong("uid") == me.getLong("uid") && r.getInt("status") == 0 && r.optInt("min") <= cost)
				usable++;
		return new JSONObject().put("account", new JSONObject().put("uid", String.valueOf(me.getLong("uid"))).put("jewel", me.getInt("jewel")))
				.put("prepayId", o.getInt("id")).put("redPackageNum", usable);
	}

	private static JSONObject setRedPackage(JSONObject req, JSONObject me) throws Exception {
		JSONObject o = order(req, me);
		if (o.getBoolean("paid"))
			throw new Fail(404, "订单已支付");
		o.remove("rpId");
		if (req.optInt("rpId") != 0)
			o.put("rpId", usablePacket(req.optInt("rpId"), me, o.getInt("cost")).getInt("id"));
		return new JSONObject().put("cost", due(o));
	}

	private static JSONObject doCharge(JSONObject req, JSONObject me) throws Exception {
		String channel = req.optString("chargeTypeStr", "ACCOUNT");
		JSONObject o;
		if (req.optInt("prepayId") != 0) {
			o = order(req, me);
			if (o.getBoolean("paid"))
				throw new Fail(404, "订单已支付");
		} else {
			JSONObject product = null;
			JSONArray cat = seed.getJSONArray("catalogs");
			for (int i = 0; i < cat.length(); i++)
				if (cat.getJSONObject(i).getInt("code") == req.optInt("code"))
					product = cat.getJSONObject(i);
			if (req.optInt("code") == 0 && req.optInt("chargeCost") > 0)
				product = new JSONObject().put("code", 0).put("price", req.optInt("chargeCost"));
			if (product == null || channel.equals("ACCOUNT"))
				throw new Fail(404, "充值项目有误");
			o = new JSONObject().put("id", ++nextId).put("uid", me.getLong("uid")).put("code", product.getInt("code"))
					.put("cost", product.getInt("price")).put("paid", false);
			orders.add(o);
		}
		o.put("channel", channel);
		JSONObject reply = new JSONObject().put("queryUrl", "http://api.example/payResult?prepayId=" + o.getInt("id"));
		int due = due(o);
		if (channel.equals("ACCOUNT") || o.has("items") && due <= me.getInt("jewel") && req.optInt("chargeCost") == 0) {
			if (me.getInt("jewel") < due)
				throw new Fail(404, "夺宝币余额不足");
			JSONArray items = o.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject l = lottery(items.getJSONObject(i).getInt("lotteryId"));
				if (state(l) != 0 || items.getJSONObject(i).getInt("num") > remain(l))
					throw new Fail(725, l.getString("lotteryName") + " 剩余 " + remain(l) + " 人次");
			}
			me.put("jewel", me.getInt("jewel") - due);
			for (int i = 0; i < items.length(); i++) {
				JSONObject l = lottery(items.getJSONObject(i).getInt("lotteryId"));
				buy(me, l, items.getJSONObject(i).getInt("num"), System.currentTimeMillis());
				carts.removeAll(filter(cartRows(me.getLong("uid")), c -> c.getInt("lotteryId") == l.getInt("id")));
			}
			for (JSONObject r : redPackages)
				if (r.getInt("id") == o.optInt("rpId"))
					r.put("status", 1);
			o.put("paid", true);
			trades.add(new JSONObject().put("id", ++nextId).put("uid", me.getLong("uid")).put("tid", String.valueOf(o.getInt("id")))
					.put("type", 0).put("recordType", 1).put("code", 0).put("cost", due).put("costType", 1)
					.put("remark", "参与夺宝 " + items.length() + " 件商品").put("time", now()));
			return reply.put("jewel", me.getInt("jewel"));
		}
		// other channels: the order waits for a payment that the channel's stand-in never makes
		String n = String.valueOf(o.getInt("id")), nonce = token();
		switch (channel) {
		case "ALI":
			// sign is a random token, not the signature over the order string that Alipay checks
			// before it accepts a payment.
			reply.put("orderInfo", "out_trade_no=\"" + n + "\"&subject=\"夺宝\"&total_fee=\"" + req.optInt("chargeCost", due) + "\"&sign=\"" + nonce + "\"");
			break;
		case "WX":
			// appid is absent and prepayid, partnerid and sign are made up; WeChat Pay's app call
			// needs the appid, a prepay id from its own unified order API and a sign computed over
			// these fields with the merchant key.
			reply.put("orderInfo", new JSONObject().put("prepayid", "wx" + n).put("partnerid", "stub").put("package", "Sign=WXPay")
					.put("noncestr", nonce).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", nonce).toString());
			break;
		case "UNIONPAY":
			// tn is made from the order id, not a transaction number issued by UnionPay.
			reply.put("message", new JSONObject().put("tn", "tn" + n));
			break;
		case "SWIFTPASS":
			reply.put("message", new JSONObject().put("token_id", nonce).put("services", "pay.weixin.app").put("charset", "UTF-8")
					.put("sign_type", "MD5").put("version", "2.0").put("status", "0"));
			break;
		default:
			throw new Fail(404, "不支持的支付方式");
		}
		return reply;
	}

	private static String payResult(String prepayId) throws Exception {
		synchronized (Backend.class) {
			for (JSONObject o : orders)
				if (String.valueOf(o.getInt("id")).equals(prepayId))
					return "<html><body><h3>订单 " + prepayId + (o.getBoolean("paid") ? " 支付成功" : " 未支付") + "</h3></body></html>";
		}
		return "<html><body><h3>订单不存在</h3></body></html>";
	}

	/** A page the app opens in its web view: a lottery's 图文详情 from its state, else one of seed.json "pages"; else null. */
	private static synchronized String page(String path) throws Exception {
		JSONObject l = null;
		for (JSONObject o : lotteries)
			if (path.equals("/files/page/" + o.getInt("lotteryCode") + ".html"))
				l = o;
		if (l != null)
			return "<html><body><h3>" + l.getString("lotteryName") + "</h3><p>总需 " + l.getInt("userNum") + " 人次，剩余 " + remain(l)
					+ " 人次</p><img src=\"" + l.getString("lotteryDetailPics").replace(";", "\"><img src=\"") + "\"></body></html>";
		String title = seed.getJSONObject("pages").optString(path, null);
		return title == null ? null : "<html><body><h3>" + title + "</h3></body></html>";
	}

	private static JSONObject redPackages(JSONObject req, JSONObject me) throws Exception {
		boolean valid = !"invalid".equals(req.optString("status"));
		int cost = req.optInt("prepayId") != 0 ? order(req, me).getInt("cost") : Integer.MAX_VALUE;
		String today = now();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject r : redPackages) {
			if (r.getLong("uid") != me.getLong("uid"))
				continue;
			boolean usable = r.getInt("status") == 0 && r.getString("endTime").compareTo(today) > 0;
			if (usable == valid && (!valid || r.optInt("min") <= cost))
				list.add(copy(r, "id", "name", "amount", "imageUrl", "description", "startTime", "endTime").put("status", usable ? 0 : r.getInt("status") == 1 ? 1 : 2));
		}
		return page(new JSONObject(), "redPackage", list, page(req), true);
	}

	// ---------------------------------------------------------------- shows

	private static JSONObject publish(JSONObject req, JSONObject me) throws Exception {
		JSONObject l = myWin(req, me);
		if (l.optInt("showState") == 1)
			throw new Fail(404, "该奖品已晒单");
		if (req.optString("text").trim().isEmpty())
			throw new Fail(404, "请填写晒单内容");
		String photos = req.optString("photos", req.optString("photo", ""));
		JSONObject s = new JSONObject().put("id", ++nextId).put("lotteryId", l.getInt("id")).put("uid", me.getLong("uid"))
				.put("title", req.optString("title", "")).put("text", req.getString("text")).put("photos", photos)
				.put("time", now()).put("praisedBy", new JSONArray());
		shows.add(s);
		l.put("showState", 1);
		return new JSONObject();
	}

	private static JSONObject show(int id) {
		for (JSONObject s : shows)
			if (s.optInt("id") == id)
				return s;
		throw new Fail(404, "晒单不存在");
	}

	private static JSONObject postJson(JSONObject s, JSONObject me) throws Exception {
		JSONObject u = userById(s.getLong("uid")), l = lottery(s.getInt("lotteryId"));
		JSONArray praised = s.getJSONArray("praisedBy");
		return copy(s, "id", "lotteryId", "title", "text", "photos", "time").put("photosSmall", s.getString("photos"))
				.put("lotteryName", l.getString("lotteryName")).put("lotteryCode", l.getInt("lotteryCode"))
				.put("uid", String.valueOf(u.getLong("uid"))).put("name", u.getString("name")).put("head", u.getString("head"))
				.put("praise", me != null && praised.toString().contains("\"" + me.getLong("uid") + "\"") ? 1 : 0).put("praiseNum", praised.length());
	}

	private static JSONObject showInfo(JSONObject req, JSONObject me) throws Exception {
		int type = req.optInt("type", 2);
		if (type == 1) {
			JSONObject s = show(req.optInt("id")), l = lottery(s.getInt("lotteryId"));
			return new JSONObject().put("show", postJson(s, me)).put("lotteryTime", l.getString("openUpTime"))
					.put("winNum", shares(l, s.getLong("uid"))).put("winNo", l.getInt("winNo"));
		}
		JSONObject who = type == 3 ? target(req, me) : type == 5 ? need(me) : null;
		List<JSONObject> list = new ArrayList<>();
		if (type != 5)
			for (JSONObject s : shows)
				if ((who == null || s.getLong("uid") == who.getLong("uid"))
						&& (type != 4 || lottery(s.getInt("lotteryId")).getInt("lotteryCode") == req.optInt("lotteryCode")))
					list.add(postJson(s, me));
		JSONObject reply = page(new JSONObject(), "shows", list, page(req), true);
		JSONArray pending = new JSONArray();
		if (who != null && who == me)
			for (JSONObject l : announced())
				if (l.getLong("winUid") == me.getLong("uid") && l.optInt("showState") == 0)
					pending.put(winJson(l));
		return reply.put("lotteryShows", pending);
	}

	private static JSONObject showUpdate(JSONObject req, JSONObject me) throws Exception {
		switch (req.optInt("type")) {
		case 1:
			return publish(req, me);
		case 2:
			JSONObject s = show(req.optInt("id"));
			if (s.getLong("uid") != me.getLong("uid"))
				throw new Fail(401, "");
			shows.remove(s);
			lottery(s.getInt("lotteryId")).put("showState", 0);
			return new JSONObject();
		case 3:
			JSONArray praised = show(req.optInt("id")).getJSONArray("praisedBy");
			if (praised.toString().contains("\"" + me.getLong("uid") + "\""))
				throw new Fail(404, "已经赞过了");
			praised.put(String.valueOf(me.getLong("uid")));
			return new JSONObject();
		default:
			throw new Fail(404, "未知操作");
		}
	}

	// ---------------------------------------------------------------- version, messages, feedback, wishes, upload

	private static JSONObject ignoring(JSONObject head, JSONObject me) throws Exception {
		if (me != null)
			return me;
		String imei = head.optString("imei", "");
		for (JSONObject u : users)
			if (imei.length() > 0 && imei.equals(u.optString("deviceOf")))
				return u;
		throw new Fail(401, "");
	}

	private static JSONObject checkVersion(JSONObject req, JSONObject head, JSONObject me) throws Exception {
		JSONObject v = seed.getJSONObject("version");
		int ignored = 0;
		try {
			ignored = ignoring(head, me).optInt("ignoredVersion");
		} catch (Fail notKnown) {
		}
		boolean update = v.getInt("versionCode") > req.optInt("versionCode", head.optInt("version"))
				&& (v.optInt("required") == 1 || ignored < v.getInt("versionCode"));
		JSONObject reply = new JSONObject().put("needUpdate", update).put("hasBootimg", seed.has("bootimg"));
		if (update)
			reply.put("versionInfo", copy(v, "downloadURL", "updateTime", "versionName", "required", "updateInfo"));
		if (seed.has("bootimg"))
			reply.put("bootimgInfo", seed.getJSONObject("bootimg"));
		return reply;
	}

	private static JSONObject message(JSONObject req, JSONObject me) throws Exception {
		String uid = me == null ? "0" : String.valueOf(me.getLong("uid"));
		JSONObject[] latest = new JSONObject[4];
		for (JSONObject m : messages)
			if (m.getString("uid").equals("0") || m.getString("uid").equals(uid))
				latest[m.getInt("msgType")] = copy(m, "id", "uid", "msgType", "time", "body").put("state", 1);
		if (req.optInt("type") == 1) {
			boolean has = latest[1] != null && latest[1].getLong("id") > req.optLong("maxNoticeId")
					|| latest[3] != null && latest[3].getLong("id") > req.optLong("maxEventId");
			return new JSONObject().put("has", has);
		}
		return new JSONObject().put("notice", latest[1]).put("win", latest[2]).put("event", latest[3]);
	}

	private static JSONObject feedback(int id, JSONObject me) throws Exception {
		for (JSONObject f : feedbacks)
			if (f.getInt("id") == id && f.getLong("uid") == me.getLong("uid"))
				return f;
		throw new Fail(404, "反馈不存在");
	}

	private static JSONObject reply(int id, JSONObject me) throws Exception {
		for (JSONObject f : feedbacks)
			for (int i = 0; f.getLong("uid") == me.getLong("uid") && i < f.getJSONArray("replies").length(); i++)
				if (f.getJSONArray("replies").getJSONObject(i).getInt("id") == id)
					return f.getJSONArray("replies").getJSONObject(i);
		throw new Fail(404, "回复不存在");
	}

	private static JSONObject submitFeedback(JSONObject req, JSONObject me) throws Exception {
		if (req.optString("content").trim().isEmpty())
			throw new Fail(404, "请填写反馈内容");
		String img = req.optString("filename", "");
		feedbacks.add(new JSONObject().put("id", ++nextId).put("uid", me.getLong("uid")).put("content", req.getString("content"))
				.put("type", req.optInt("type", 1)).put("status", 0).put("feedbackTime", now()).put("imgurl", img).put("imgurl2", img)
				.put("replies", new JSONArray()));
		return new JSONObject();
	}

	private static JSONObject submitReply(JSONObject req, JSONObject me) throws Exception {
		JSONObject f = feedback(req.optInt("feedbackId"), me);
		if (req.optString("reply_content").trim().isEmpty())
			throw new Fail(404, "请填写回复内容");
		String img = req.optString("filename", "");
		f.getJSONArray("replies").put(new JSONObject().put("id", ++nextId).put("feedbackId", f.getInt("id"))
				.put("replyContent", req.getString("reply_content")).put("replyTime", now()).put("satisfy", 0).put("replyType", 0)
				.put("imgurl", img).put("imgurl2", img));
		return new JSONObject();
	}

	private static JSONObject replyList(JSONObject req, JSONObject me) throws Exception {
		JSONObject f = feedback(req.optInt("feedbackId"), me);
		List<JSONObject> replies = new ArrayList<>();
		for (int i = 0; i < f.getJSONArray("replies").length(); i++)
			replies.add(f.getJSONArray("replies").getJSONObject(i));
		JSONObject reply = page(new JSONObject(), "result", replies, req.optInt("pageIndex", 1), false);
		return reply.put("feedback", copy(f, "id", "uid", "content", "type", "status", "feedbackTime", "imgurl", "imgurl2", "satisfy"));
	}

	private static JSONObject addWish(JSONObject req, JSONObject me) throws Exception {
		if (req.optString("title").trim().isEmpty())
			throw new Fail(404, "请填写心愿商品");
		wishes.add(new JSONObject().put("id", ++nextId).put("uid", me.getLong("uid")).put("title", req.getString("title"))
				.put("reason", req.optString("reason")).put("linkUrl", req.optString("linkUrl")).put("createDate", now()));
		return new JSONObject();
	}

	private static JSONObject uploadToken(JSONObject req, JSONObject me) throws Exception {
		int type = req.optInt("type", 40);
		String dir = type == 41 ? "feedback" : type == 42 ? "show" : "head";
		// The uptoken is a random hex string, while a Qiniu upload token is the access key, a
		// signature and the Base64 upload policy joined by colons.
		String key = dir + "/" + me.getLong("uid") + "-" + (++nextId) + ".jpg", t = token();
		uploadTokens.put(t, new JSONObject().put("key", key).put("uid", me.getLong("uid")));
		return new JSONObject().put("uptoken", t).put("key", key).put("fileName", FILES + key);
	}

	private static synchronized String upload(Map<String, String> q, byte[] body) throws Exception {
		JSONObject t = uploadTokens.get(q.getOrDefault("token", ""));
		if (t == null || body.length == 0)
			return new Fail(401, "").reply.toString();
		String key = q.getOrDefault("key", t.getString("key"));
		files.put(key, body);
		StringBuilder hash = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(body))
			hash.append(String.format("%02x", b));
		// hash is the plain hex SHA-1 of the whole body. Qiniu's hash is its etag, a URL-safe
		// Base64 value built from SHA-1 over 4 MB blocks, and its default reply carries only hash
		// and key, with no url.
		return new JSONObject().put("key", key).put("hash", hash).put("url", FILES + key).toString();
	}
}
