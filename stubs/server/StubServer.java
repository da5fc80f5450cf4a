// A small working stand-in for the app's server, which can't be had: the JDK's HTTP server on
// 127.0.0.1, the endpoints the app calls (form POSTs, JSON answers in the app's own model classes),
// its data in memory, seeded from stubs/server/seed.json at each start.
package server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.hk.zalromex.model.Address;
import com.hk.zalromex.model.Comment;
import com.hk.zalromex.model.CookFragmentBean;
import com.hk.zalromex.model.CookVegetableMap;
import com.hk.zalromex.model.CookWeek;
import com.hk.zalromex.model.Coupons;
import com.hk.zalromex.model.HomeFood;
import com.hk.zalromex.model.Order;
import com.hk.zalromex.model.OrderObj;
import com.hk.zalromex.model.PageBean;
import com.hk.zalromex.model.User;
import com.hk.zalromex.model.UserInfo;
import com.hk.zalromex.model.UserPhoto;
import com.hk.zalromex.model.Vegetable;
import com.hk.zalromex.model.Verification;
import com.hk.zalromex.model.Version;
import com.hk.zalromex.model.VersionObj;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StubServer {

	/** Rows per page of every list; page numbers start at 0, as the app sends them. */
	public static final int PAGE_SIZE = 5;

	/** Pictures live only in the app: fields of android types are never sent. */
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		public boolean shouldSkipField(FieldAttributes f) {
			return f.getDeclaredClass().getName().startsWith("android.");
		}

		public boolean shouldSkipClass(Class<?> c) {
			return false;
		}
	}).create();

	/** One cook as mcook/list sends it: its row and the four lists' entries at the same index. */
	public static class Cook {
		public CookVegetableMap map;
		public User cook;
		public UserInfo cookInfo;
		public UserPhoto cookPhoto;
		public Vegetable vegetable;
	}

	// the data, public so that tests can look at it or change it
	public List<User> users = new ArrayList<User>();
	public List<HomeFood> meals = new ArrayList<HomeFood>();
	public List<Cook> cooks = new ArrayList<Cook>();
	public List<CookWeek> schedules = new ArrayList<CookWeek>();
	public List<Comment> comments = new ArrayList<Comment>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Address> addresses = new ArrayList<Address>();
	public List<Coupons> coupons = new ArrayList<Coupons>();
	public List<Verification> codes = new ArrayList<Verification>();
	public Version version;
	/** How long a code from muser/code stays good, in ms; a test may make it negative to get a late code. */
	public long codeValidity = 5 * 60 * 1000;

	private transient HttpServer http;
	private transient long nextId = 1000;

	private StubServer() {
	}

	/** Binds 127.0.0.1 on a free port with a fresh copy of the seed data (system property zalromex.seed, else stubs/server/seed.json). */
	public static StubServer start() {
		try {
			StubServer s;
			try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("zalromex.seed", "stubs/server/seed.json")),
					StandardCharsets.UTF_8)) {
				s = GSON.fromJson(r, StubServer.class);
			}
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.http.createContext("/", s::handle);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/HouseKeeper", "").replaceFirst("^/", "");
			Map<String, String> f = form(ex.getRequestURI().getRawQuery());
			f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.startsWith("img/")) {
				String name = path.substring(4);
				boolean picture = name.matches("(?i).*\\.(png|jpe?g|gif|bmp)");
				send(ex, picture ? "image/png" : "application/octet-stream",
						picture ? png(160, 120, 0x404040 + (name.hashCode() & 0x7f7f7f))
								: ("placeholder for " + name).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object answer = answer(path, f);
			if (answer == NOT_FOUND) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			String body = answer == null ? "{\"page\":null}" : answer instanceof String ? (String) answer : GSON.toJson(answer);
			send(ex, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
		}
	}

	private static final Object NOT_FOUND = new Object();

	/** The answer to one request: a String is sent as it is, null (no rows) as {"page":null}, anything else as JSON. */
	private Object answer(String path, Map<String, String> f) {
		switch (path) {
		case "muser/login":
			for (User u : users) {
				if (u.getUserName().equals(f.get("username")) && u.getPassword().equals(f.get("pwd"))) {
					return one("user", u);
				}
			}
			return "{\"user\":false}";
		case "muser/code": {
			if (blank(f.get("userName"))) {
				return "fail";
			}
			Verification v = new Verification();
			v.setUserName(f.get("userName"));
			v.setRandomKey(f.get("userName"));
			v.setRandomNumber((double) (100000 + new Random().nextInt(900000)));
			v.setRandomDate(new Date(System.currentTimeMillis() + codeValidity));
			codes.add(v);
			// in place of the text message a phone would get
			System.out.println("(code for " + v.getUserName() + ": " + v.getRandomNumber().intValue() + ")");
			return v;
		}
		case "muser/register":
			if (blank(f.get("userName")) || blank(f.get("password"))
					|| users.stream().anyMatch(u -> u.getUserName().equals(f.get("userName")))) {
				return "fail";
			}
			User u = new User();
			u.setUserName(f.get("userName"));
			u.setPassword(f.get("password"));
			users.add(u);
			return "sucess";
		case "mhomefood/get":
			// a flag sent as 1 asks for the meals marked so; 0 asks for all
			return page(filter(meals, m -> (!"1".equals(f.get("isHome")) || Integer.valueOf(1).equals(m.getIsHome()))
					&& (!"1".equals(f.get("isBanner")) || Integer.valueOf(1).equals(m.getIsBanner()))), f, path);
		case "mcook/list": {
			PageBean<Cook> p = page(cooks, f, path);
			if (p == null) {
				return null;
			}
			CookFragmentBean<CookVegetableMap> b = new CookFragmentBean<CookVegetableMap>();
			b.setPage(p.getPage().stream().map(c -> c.map).collect(Collectors.toList()));
			b.setCook(p.getPage().stream().map(c -> c.cook).collect(Collectors.toList()));
			b.setCookInfo(p.getPage().stream().map(c -> c.cookInfo).collect(Collectors.toList()));
			b.setCookPhoto(p.getPage().stream().map(c -> c.cookPhoto).collect(Collectors.toList()));
			b.setVegetable(p.getPage().stream().map(c -> c.vegetable).collect(Collectors.toList()));
			b.setPageCurrent(p.getPageCurrent());
			b.setPageUrl(p.getPageUrl());
			b.setTotalPages(p.getTotalPages());
			return b;
		}
		case "mschedule/get":
			return page(filter(schedules, w -> is(w.getUserName(), f.get("userName"))), f, path);
		case "mcomment/get":
			return page(filter(comments, c -> is(c.getSellerName(), f.get("sellerName"))), f, path);
		case "morder/add": {
			Order o = fromForm(f, Order.class);
			o.setId(nextId++);
			if (blank(o.getOrderNum()) || "null".equals(o.getOrderNum())) {
				o.setOrderNum("" + System.currentTimeMillis());
			}
			if (o.getStatus() == null) {
				o.setStatus(0);
			}
			o.setBeginDate(new Date());
			orders.add(o);
			return "sucess";
		}
		case "morder/get":
			return page(filter(orders, o -> is(o.getConsumerName(), f.get("consumerName"))
					&& (blank(f.get("status")) || ("" + o.getStatus()).equals(f.get("status")))), f, path);
		case "morder/getOrder":
			return one("order", find(orders, o -> o.getOrderNum() != null && o.getOrderNum().equals(f.get("orderNum"))));
		case "morder/updateorder": {
			Order o = find(orders, x -> ("" + x.getId()).equals(f.get("id")));
			if (o == null) {
				return "fail";
			}
			o.setStatus(Integer.valueOf(f.get("status")));
			return "sucess";
		}
		case "maddress/add": {
			Address a = fromForm(f, Address.class);
			a.setId(nextId++);
			addresses.add(a);
			return "sucess";
		}
		case "maddress/get":
			return page(filter(addresses, a -> is(a.getUserName(), f.get("consumerName"))), f, path);
		case "mcoupons/get": {
			// isUser asks for the currently valid ("YES") or the no longer valid ("NO": used, as
			// OrderDetailActivity marks them, or expired) coupons, as CouponsActivity's two labels
			// do; any other value asks for that stored flag
			String want = f.get("isUser");
			Date now = new Date();
			return page(filter(coupons, c -> {
				boolean invalid = "YES".equals(c.getIsUser()) || "OUT".equals(c.getIsUser())
						|| (c.getFinshDate() != null && c.getFinshDate().before(now));
				return is(c.getUserName(), f.get("userName")) && ("YES".equals(want) ? !invalid
						: "NO".equals(want) ? invalid : blank(want) || want.equals(c.getIsUser()));
			}), f, path);
		}
		case "mcoupons/find": {
			return one("coupons", find(coupons, c -> c.getName().equals(f.get("name"))));
		}
		case "mcoupons/update": {
			Coupons c = find(coupons, x -> ("" + x.getId()).equals(f.get("id")));
			if (c == null) {
				return "fail";
			}
			c.setIsUser(f.get("isUser"));
			c.setUserName(f.get("userName"));
			return "sucess";
		}
		case "mversion/get": {
			VersionObj o = new VersionObj();
			o.setVersion(version);
			return o;
		}
		default:
			return NOT_FOUND;
		}
	}

	/** {"NAME":VALUE}, with null kept: {"order":null}. */
	private static String one(String name, Object value) {
		return "{\"" + name + "\":" + GSON.toJson(value) + "}";
	}

	/** Rows of one page (number f.page, from 0); null when there are none, which is sent as {"page":null}. */
	private static <T> PageBean<T> page(List<T> all, Map<String, String> f, String path) {
		int n = blank(f.get("page")) ? 0 : Integer.parseInt(f.get("page"));
		if (n < 0 || n * PAGE_SIZE >= all.size()) {
			return null;
		}
		PageBean<T> p = new PageBean<T>();
		p.setPage(new ArrayList<T>(all.subList(n * PAGE_SIZE, Math.min(all.size(), (n + 1) * PAGE_SIZE))));
		p.setPageCurrent(n);
		p.setPageUrl(path);
		p.setTotalPages((all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return p;
	}

	private static <T> List<T> filter(List<T> all, Predicate<T> p) {
		return all.stream().filter(p).collect(Collectors.toList());
	}

	private static <T> T find(List<T> all, Predicate<T> p) {
		return all.stream().filter(p).findFirst().orElse(null);
	}

	/** A row's field as asked for; an empty one (the app sends null as "", e.g. nobody logged in) matches none. */
	private static boolean is(String value, String wanted) {
		return !blank(wanted) && wanted.equals(value);
	}

	private static boolean blank(String s) {
		return s == null || s.isEmpty();
	}

	/** The form's fields that the class has, converted by Gson; "null" and "" are left out of all but text fields. */
	private static <T> T fromForm(Map<String, String> f, Class<T> c) {
		JsonObject o = new JsonObject();
		for (Field field : c.getDeclaredFields()) {
			String v = f.get(field.getName());
			if (v != null && (field.getType() == String.class || !(v.isEmpty() || "null".equals(v)))) {
				o.addProperty(field.getName(), v);
			}
		}
		return GSON.fromJson(o, c);
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** A plain picture: a w x h PNG of one colour. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
