// Stand-in for the app's servers (api, client and pay.hotelapp.example), for tests and local runs only.
// It also holds a stand-in for Tenpay's billing, which never marks anything paid, and a stand-in for the
// geocoder, which answers from the seed. Seed data: stubs/seed.json; pictures: stubs/pics/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	private static final String SEED = "stubs/seed.json";
	private static final String PICS = "stubs/pics";
	private static final String[] HOTEL_KEYS = { "hotelId", "sale_hotelId", "hotelName", "picture", "piclist",
			"realStar", "lowestRate", "netPrice", "sdName", "address", "phone", "description", "latitude",
			"longitude", "transportation" };
	private static final String[] ROOM_KEYS = { "roomTypeId", "roomName", "price", "net_price", "breakfast",
			"broadband", "roomCount" };
	private static final String[] SUBMIT_KEYS = { "id", "trade_no", "online_id", "hotelid", "source", "amount",
			"roomid", "dayprice", "defaultprice", "totalprice", "roomname", "startdate", "enddate", "guestname",
			"linkman", "mobile", "status", "createtime", "ctime", "expiretime", "checkin_expiretime" };
	private static final List<String> XML_UTF8 = Arrays.asList("/index.php/Seven/mypublic/login",
			"/index.php/Seven/mypublic/reg");
	private static final List<String> XML_PLAIN = Arrays.asList("/index.php/feedback/index",
			"/cgi-bin/wappayv2.0/wappay_init.cgi");

	private static volatile long saleStart = now();

	private final HttpServer server;
	private final ExecutorService pool;
	private final List<JSONObject> cities = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> hotels = new HashMap<String, JSONObject>();
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	// orders and tickets by user id, oldest first
	private final Map<String, List<JSONObject>> orders = new HashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> tickets = new HashMap<String, List<JSONObject>>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final Random random = new Random();
	private int orderSeq = 0;

	/** A wrong input: answered with {"code":"1","message":...}. */
	private static class Bad extends Exception {
		Bad(String message) {
			super(message);
		}
	}

	private StubServer(String seedText) throws Exception {
		JSONObject seed = new JSONObject(seedText);
		for (JSONObject city : list(seed.getJSONArray("cities"))) {
			cities.add(city);
			for (JSONObject hotel : list(city.getJSONArray("hotels")))
				hotels.put(hotel.getString("hotelId"), hotel);
		}
		users.addAll(list(seed.getJSONArray("users")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this);
	}

	/** Loads stubs/seed.json fresh, opens the sale and serves on 127.0.0.1:80. */
	public static StubServer start() throws IOException {
		saleStart = now();
		String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
		StubServer s;
		try {
			s = new StubServer(text);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad seed " + SEED, e);
		}
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The sale opens that many seconds from now. */
	public static void setSaleOpensIn(long seconds) {
		saleStart = now() + seconds;
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			int stid = path.indexOf("/STID/");
			if (stid >= 0)
				path = path.substring(0, stid);
			if (path.startsWith("/pic/")) {
				picture(ex, path.substring(5));
				return;
			}
			Map<String, List<String>> p = params(ex);
			String body;
			synchronized (this) {
				body = route(path, p);
			}
			if (body == null)
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, XML_UTF8.contains(path) ? "text/xml; charset=utf-8"
						: XML_PLAIN.contains(path) ? "text/xml" : "text/plain", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private String route(String path, Map<String, List<String>> p) throws Exception {
		try {
			switch (path) {
			case "/cityList.php": return cityList();
			case "/hotelList.php": return hotelList(p);
			case "/roomList.php": return roomList(p);
			case "/hotel.php": return hotelInfo(p);
			case "/getTime.php": return obj("serverTime", "" + now(), "startTime", "" + saleStart).toString();
			case "/index.php/Seven/mypublic/login": return login(p);
			case "/index.php/Seven/mypublic/reg": return register(p);
			case "/index.php/feedback/index": return feedback(p);
			case "/orderAdd.php": return orderAdd(p);
			case "/orderList.php": return orderList(p);
			case "/cancelOrder.php": return cancelOrder(p);
			case "/payment/userbalance.php": return obj("balance", auth(p, "username").getString("balance")).toString();
			case "/room/payment/pay_from_epurse.php": return pay(p);
			case "/ticketList.php": return ticketList(p);
			case "/profile.php": return profile(p);
			case "/cgi-bin/wappayv2.0/wappay_init.cgi": return tenpay(p);
			case "/maps/geo": return geocode(p);
			default: return null;
			}
		} catch (Bad b) {
			return obj("code", "1", "message", b.getMessage()).toString();
		}
	}

	// ---- hotels

	private String cityList() throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject c : cities)
			data.put(obj("cityId", c.getString("cityId"), "cityName", c.getString("cityName"), "pinyin",
					c.getString("pinyin").toUpperCase(Locale.ROOT), "hotelNum", "" + c.getJSONArray("hotels").length()));
		return obj("data", data).toString();
	}

	private String hotelList(Map<String, List<String>> p) throws Exception {
		JSONObject city = null;
		for (JSONObject c : cities)
			if (c.getString("cityId").equals(get(p, "cityId")))
				city = c;
		if (city == null)
			throw new Bad("城市不存在");
		int orderBy = num(get(p, "orderBy")), pageSize = num(get(p, "pageSize")), offset = num(get(p, "offset"));
		if (orderBy > 4 || pageSize < 1)
			throw new Bad("参数错误");
		List<JSONObject> list = list(city.getJSONArray("hotels"));
		if (orderBy == 1)
			list.sort(Comparator.comparingDouble(h -> dbl(h, "lowestRate")));
		else if (orderBy == 2)
			list.sort(Comparator.comparingDouble(h -> dbl(h, "score")));
		else if (orderBy == 3)
			list.sort(Comparator.comparingDouble(h -> -dbl(h, "score")));
		else if (orderBy == 4) {
			String[] ll = get(p, "latlng").split(",");
			final double lat, lng;
			try {
				lat = Double.parseDouble(ll[0].trim());
				lng = Double.parseDouble(ll[1].trim());
			} catch (RuntimeException e) {
				throw new Bad("参数错误");
			}
			final double k = Math.cos(Math.toRadians(lat));
			list.sort(Comparator.comparingDouble(h -> Math.pow(dbl(h, "latitude") - lat, 2)
					+ Math.pow((dbl(h, "longitude") - lng) * k, 2)));
		}
		JSONArray data = new JSONArray();
		for (int i = offset; i < list.size() && i < offset + pageSize; i++)
			data.put(pick(list.get(i), HOTEL_KEYS));
		return obj("count", "" + list.size(), "offset", get(p, "offset"), "serverTime", "" + now(), "startTime",
				"" + saleStart, "data", data).toString();
	}

	private String roomList(Map<String, List<String>> p) throws Exception {
		JSONObject h = hotels.get(get(p, "hotelId"));
		String sale = get(p, "sale_hotelId");
		if (h == null || !(sale.isEmpty() || sale.equals(h.getString("sale_hotelId"))))
			throw new Bad("酒店不存在");
		JSONArray data = new JSONArray();
		for (JSONObject r : list(h.getJSONArray("rooms"))) {
			JSONObject room = pick(r, ROOM_KEYS);
			room.put("statusCode", Integer.parseInt(r.getString("roomCount")) > 0 ? "sale_true" : "sale_false");
			room.put("startDate", date("yyyy-MM-dd", now(), 0));
			room.put("endDate", date("yyyy-MM-dd", now(), 1));
			room.put("online_id", r.getString("online_id"));
			room.put("hotelId", h.getString("hotelId"));
			data.put(room);
		}
		return obj("data", data).toString();
	}

	private String hotelInfo(Map<String, List<String>> p) throws Exception {
		JSONObject h = hotels.get(get(p, "hotelId"));
		if (h == null)
			throw new Bad("酒店不存在");
		return obj("address", h.getString("address"), "tel", h.getString("phone"), "lat", h.getString("latitude"),
				"lng", h.getString("longitude")).toString();
	}

	// ---- accounts

	private String login(Map<String, List<String>> p) throws Exception {
		JSONObject u = user(get(p, "username"), get(p, "password"));
		if (u == null)
			return xml("<code>1</code><message>用户名或密码错误</message>");
		return xml("<id>" + u.getString("id") + "</id><userId>" + esc(u.getString("userName")) + "</userId>");
	}

	private String register(Map<String, List<String>> p) throws Exception {
		String email = get(p, "email").trim(), name = get(p, "username").trim(), password = get(p, "password");
		if (email.isEmpty() || name.isEmpty() || password.isEmpty())
			return xml("<code>1</code><message>注册信息不能为空</message>");
		if (!email.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+"))
			return xml("<code>1</code><message>邮箱格式不正确</message>");
		int id = 0;
		for (JSONObject u : users) {
			if (u.getString("userName").equals(name))
				return xml("<code>1</code><message>用户名已存在</message>");
			id = Math.max(id, Integer.parseInt(u.getString("id")));
		}
		users.add(obj("id", "" + (id + 1), "userName", name, "password", password, "email", email, "balance", "0.00"));
		return xml("<id>" + (id + 1) + "</id>");
	}

	private String feedback(Map<String, List<String>> p) throws Exception {
		if (get(p, "feedback").trim().isEmpty())
			return xml("<code>1</code><message>反馈内容不能为空</message>");
		feedback.add(obj("version", get(p, "version"), "feedback", get(p, "feedback"), "contact", get(p, "contact"),
				"source", get(p, "source"), "time", "" + now()));
		return xml("<code>0</code><message>操作成功</message>");
	}

	private String profile(Map<String, List<String>> p) throws Exception {
		JSONObject u = auth(p, "userName");
		if (get(p, "act").equals("list"))
			return obj("money", u.getString("balance"), "contactManName", u.opt("contactManName") == null
					? JSONObject.NULL : u.get("contactManName"), "phone", u.opt("phone") == null ? JSONObject.NULL
					: u.get("phone")).toString();
		if (!get(p, "act").equals("add"))
			throw new Bad("参数错误");
		String name = get(p, "contactManName").trim(), phone = get(p, "phone").trim();
		if (name.isEmpty() || phone.isEmpty())
			throw new Bad("联系人姓名和电话不能为空");
		u.put("contactManName", name);
		u.put("phone", phone);
		return obj("code", "0", "message", name + "#" + phone).toString();
	}

	// ---- orders, payment and tickets

	private String orderAdd(Map<String, List<String>> p) throws Exception {
		JSONObject u = auth(p, "userName");
		if (now() < saleStart)
			throw new Bad("抢购尚未开始");
		JSONObject h = hotels.get(get(p, "hotelId"));
		JSONObject r = h == null ? null : room(h, get(p, "online_id"));
		if (r == null)
			throw new Bad("房间不存在");
		String count = get(p, "roomCount");
		if (!count.matches("[0-9]{1,6}") || Integer.parseInt(count) < 1)
			throw new Bad("房间数量错误");
		int amount = Integer.parseInt(count), left = Integer.parseInt(r.getString("roomCount"));
		if (left == 0)
			throw new Bad("房间已售完");
		if (left < amount)
			throw new Bad("剩余房间不足");
		r.put("roomCount", "" + (left - amount));
		List<String> guests = p.get("guestName[]");
		long ctime = now();
		orderSeq++;
		String enddate = date("yyyy-MM-dd", ctime, 1) + " 12:00:00";
		JSONObject o = obj("id", "" + orderSeq, "trade_no", date("yyyyMMdd", ctime, 0) + String.format("%04d", orderSeq),
				"buyer_id", u.getString("id"), "online_id", r.getString("online_id"), "hotelid", h.getString("hotelId"),
				"roomid", r.getString("roomTypeId"), "roomname", r.getString("roomName"), "amount", "" + amount,
				"totalprice", money(cents(r.getString("price")) * amount), "charge_pay", "0.00", "epurse_payed", "0.00",
				"dayprice", r.getString("price"), "defaultprice", r.getString("defaultprice"), "payed", "0",
				"startdate", date("yyyy-MM-dd", ctime, 0) + " 18:00:00", "enddate", enddate,
				"guestname", guests == null ? "" : String.join("/", guests), "linkman", get(p, "name"),
				"mobile", get(p, "phone"), "status", "0", "type", "1", "createtime", date("yyyy-MM-dd HH:mm:ss", ctime, 0),
				"ctime", "" + ctime, "paytime", "", "expiretime", "" + (ctime + 1800), "checkin_expiretime", enddate,
				"source", get(p, "source"), "hotelName", h.getString("hotelName"));
		mine(orders, u).add(o);
		return obj("code", "0", "orderId", o.getString("id"), "balance", u.getString("balance"), "data",
				pick(o, SUBMIT_KEYS)).toString();
	}

	private String orderList(Map<String, List<String>> p) throws Exception {
		JSONObject u = auth(p, "userName");
		return page(p, mine(orders, u)).put("nowTime", "" + now()).toString();
	}

	private String ticketList(Map<String, List<String>> p) throws Exception {
		return page(p, mine(tickets, auth(p, "userName"))).toString();
	}

	private String cancelOrder(Map<String, List<String>> p) throws Exception {
		JSONObject u = auth(p, "userName");
		JSONObject o = order(u, get(p, "orderId"));
		if (!o.getString("status").equals("0"))
			throw new Bad("该订单不能取消");
		o.put("status", "-1");
		JSONObject r = room(hotels.get(o.getString("hotelid")), o.getString("online_id"));
		r.put("roomCount", "" + (Integer.parseInt(r.getString("roomCount")) + Integer.parseInt(o.getString("amount"))));
		// money already taken from the balance for this order goes back to it
		long paid = cents(o.getString("epurse_payed"));
		u.put("balance", money(cents(u.getString("balance")) + paid));
		o.put("epurse_payed", "0.00");
		return obj("code", "0", "message", "订单已取消").toString();
	}

	private String pay(Map<String, List<String>> p) throws Exception {
		JSONObject u = auth(p, "username");
		JSONObject o = order(u, get(p, "orderid"));
		if (!o.getString("status").equals("0"))
			throw new Bad("该订单不能支付");
		long ctime = Long.parseLong(o.getString("ctime"));
		if (now() > ctime + 1800)
			throw new Bad("订单已过期");
		long balance = cents(u.getString("balance"));
		if (balance <= 0)
			throw new Bad("余额不足");
		long due = cents(o.getString("totalprice")) - cents(o.getString("charge_pay")) - cents(o.getString("epurse_payed"));
		long take = Math.min(balance, due);
		u.put("balance", money(balance - take));
		o.put("epurse_payed", money(cents(o.getString("epurse_payed")) + take));
		if (due == take) {
			o.put("status", "2");
			o.put("payed", "1");
			o.put("paytime", "" + now());
			int amount = Integer.parseInt(o.getString("amount"));
			for (int i = 1; i <= amount; i++)
				mine(tickets, u).add(obj("hotelId", o.getString("hotelid"), "roomId", o.getString("roomid"),
						"roomName", o.getString("roomname"), "discountPrice", o.getString("dayprice"),
						"totalPrice", o.getString("totalprice"), "alreadyPay",
						money(cents(o.getString("epurse_payed")) + cents(o.getString("charge_pay"))),
						"roomCount", o.getString("amount"), "guestName", o.getString("guestname"),
						"name", o.getString("linkman"), "phone", o.getString("mobile"), "orderStatus", "2",
						"startDate", date("yyyy-MM-dd", ctime, 0) + " 18:00:00",
						"endDate", date("yyyy-MM-dd", ctime, 1) + " 06:00:00", "useDate", "",
						"ticketNumber", o.getString("trade_no") + String.format("%02d", i),
						"ticketPassword", String.format("%06d", random.nextInt(1000000)), "ticketStatus", "0",
						"hotelName", o.getString("hotelName")));
		}
		return obj("orderid", o.getString("trade_no"), "lack_money", money(due - take), "source", o.getString("source"),
				"status", o.getString("status")).toString();
	}

	// ---- Tenpay stand-in: hands out a token, never marks anything paid

	private String tenpay(Map<String, List<String>> p) throws Exception {
		String bargainor = get(p, "bargainor_id"), bill = get(p, "sp_billno"), fee = get(p, "total_fee"),
				sign = get(p, "sign");
		// Tenpay checks sign against the merchant's key. Here sign only has to be non-empty, and
		// token_id is the MD5 of bargainor_id, sp_billno, total_fee and sign joined in that order.
		if (bargainor.isEmpty() || bill.isEmpty() || sign.isEmpty() || !fee.matches("[0-9]{1,15}")
				|| Long.parseLong(fee) < 1)
			return xml("<err_info>invalid parameters</err_info>");
		return xml("<token_id>" + md5(bargainor + bill + fee + sign) + "</token_id>");
	}

	// ---- geocoder stand-in: answers city names from the seed

	private String geocode(Map<String, List<String>> p) throws Exception {
		for (JSONObject c : cities)
			if (c.getString("cityName").equals(get(p, "q").trim())) {
				JSONArray point = new JSONArray().put(dbl(c, "lng")).put(dbl(c, "lat")).put(0);
				return obj("Placemark", new JSONArray().put(obj("Point", obj("coordinates", point)))).toString();
			}
		return obj("Status", obj("code", 602)).toString();
	}

	private void picture(HttpExchange ex, String name) throws IOException {
		Path file = Paths.get(PICS, name);
		if (!name.matches("[A-Za-z0-9_-]+\\.png") || !Files.isRegularFile(file))
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, "image/png", Files.readAllBytes(file));
	}

	// ---- helpers

	private JSONObject user(String name, String password) throws Exception {
		for (JSONObject u : users)
			if (u.getString("userName").equals(name) && u.getString("password").equals(password))
				return u;
		return null;
	}

	private JSONObject auth(Map<String, List<String>> p, String nameKey) throws Exception {
		JSONObject u = user(get(p, nameKey), get(p, "password"));
		if (u == null)
			throw new Bad("用户名或密码错误");
		return u;
	}

	private JSONObject order(JSONObject u, String tradeNo) throws Exception {
		for (JSONObject o : mine(orders, u))
			if (o.getString("trade_no").equals(tradeNo))
				return o;
		throw new Bad("订单不存在");
	}

	private static JSONObject room(JSONObject hotel, String onlineId) throws Exception {
		for (JSONObject r : list(hotel.getJSONArray("rooms")))
			if (r.getString("online_id").equals(onlineId))
				return r;
		return null;
	}

	private static List<JSONObject> mine(Map<String, List<JSONObject>> byUser, JSONObject u) throws Exception {
		List<JSONObject> l = byUser.get(u.getString("id"));
		if (l == null)
			byUser.put(u.getString("id"), l = new ArrayList<JSONObject>());
		return l;
	}

	/** {"count","offset","pageSize","data"} of the page asked for, newest first. */
	private static JSONObject page(Map<String, List<String>> p, List<JSONObject> all) throws Exception {
		int pageSize = num(get(p, "pageSize")), offset = num(get(p, "offset"));
		if (pageSize < 1)
			throw new Bad("参数错误");
		List<JSONObject> newest = new ArrayList<JSONObject>(all);
		Collections.reverse(newest);
		JSONArray data = new JSONArray();
		for (int i = offset; i < newest.size() && i < offset + pageSize; i++)
			data.put(newest.get(i));
		return obj("count", "" + all.size(), "offset", get(p, "offset"), "pageSize", get(p, "pageSize"), "data", data);
	}

	private static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject pick(JSONObject from, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys)
			o.put(k, from.getString(k));
		return o;
	}

	private static double dbl(JSONObject o, String key) {
		return Double.parseDouble(o.optString(key));
	}

	private static int num(String s) throws Bad {
		if (!s.matches("[0-9]{1,9}"))
			throw new Bad("参数错误");
		return Integer.parseInt(s);
	}

	private static long cents(String money) {
		return Math.round(Double.parseDouble(money) * 100);
	}

	private static String money(long cents) {
		return String.format(Locale.ROOT, "%.2f", cents / 100.0);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String date(String pattern, long seconds, int addDays) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		c.add(Calendar.DAY_OF_MONTH, addDays);
		return new SimpleDateFormat(pattern, Locale.ROOT).format(c.getTime());
	}

	private static String xml(String inner) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + inner + "</root>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	private static String get(Map<String, List<String>> p, String key) {
		List<String> v = p.get(key);
		return v == null || v.isEmpty() ? "" : v.get(0);
	}

	/** Query string and form body, both URL-encoded UTF-8. */
	private static Map<String, List<String>> params(HttpExchange ex) throws IOException {
		Map<String, List<String>> p = new HashMap<String, List<String>>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			if (s == null)
				continue;
			for (String pair : s.split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String key = decode(eq < 0 ? pair : pair.substring(0, eq));
				p.computeIfAbsent(key, k -> new ArrayList<String>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return p;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
