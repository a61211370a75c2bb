// The web-service replacement. The app posts forms to http://<host>/service/<Name>.ashx on three
// hosts; this small server on the JDK's com.sun.net.httpserver answers every such endpoint, routed by
// path whatever the host, from its own state (users, income, new-user tasks, friends, exchanges,
// messages, suggestions), seeded from seed.txt beside it, and serves the files of www/ at their paths.
// The app reaches it unchanged through the JVM's proxy settings (startProxied). Money is kept in
// hundredths of a yuan and answered with two decimals.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebService {
	public static class User {
		public String id, name, photo, inviter;
		public final List<String> messages = new ArrayList<String>();
	}

	/** an income record, or with account set, an exchange */
	public static class Record {
		public String userid, type, account;
		public long cents;
		public LocalDateTime time;
	}

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String SITE = "http://www.app.example";
	static final String READ = "了解赚多宝", SHAREWX = "分享到朋友圈", SHAREQQ = "分享到QQ空间",
			NEW_USER = "新手奖励", DOWNLOAD = "下载任务", SPREAD = "邀请奖励", GIFT = "好友打赏";
	static final String[] KINDS = { "QQ币", "支付宝", "话费" };

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final List<Record> income = new ArrayList<Record>();
	public final List<Record> exchanges = new ArrayList<Record>();
	/** tag, title, score */
	public final List<String[]> channels = new ArrayList<String[]>();
	/** type, title, needscore */
	public final List<String[]> items = new ArrayList<String[]>();
	/** userid, text */
	public final List<String[]> suggestions = new ArrayList<String[]>();
	/** "userid>touserid" of the reminders sent */
	public final Set<String> reminded = new HashSet<String>();
	/** title, content, picture */
	public String[] notice;
	/** title, then the four invitation texts */
	public String[] share;
	private final File dir;
	private HttpServer server;

	public WebService(File dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(new File(dir, "seed.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			if (line.startsWith("#") || f.length < 2) {
				continue;
			}
			switch (f[0]) {
			case "user":
				User user = new User();
				user.id = f[1];
				user.name = f[2];
				user.photo = f[3];
				user.inviter = f[4];
				users.put(user.id, user);
				break;
			case "income":
				record(income, f[1], f[2], cents(f[3]), null).time = LocalDateTime.now().minusDays(Long.parseLong(f[4]));
				break;
			case "message":
				users.get(f[1]).messages.add(f[2]);
				break;
			case "channel":
				channels.add(new String[] { f[1], f[2], f[3] });
				break;
			case "item":
				items.add(new String[] { f[1], f[2], f[3] });
				break;
			case "notice":
				notice = new String[] { f[1], f[2], f[3] };
				break;
			case "share":
				share = new String[] { f[1], f[2], f[3], f[4], f[5] };
				break;
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new WebService(new File("stubs/webservice")).start(port);
		System.out.println("web service on port " + port);
	}

	/** Starts on a free port of this machine and points the JVM's HTTP proxy at it. */
	public static WebService startProxied() throws IOException {
		WebService service = new WebService(new File("stubs/webservice"));
		int port = service.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return service;
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type;
		if (path.startsWith("/service/") && path.endsWith(".ashx")) {
			Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String raw = exchange.getRequestURI().getRawQuery();
			if (raw != null) {
				params.putAll(form(raw));
			}
			Object answer;
			synchronized (this) {
				answer = answer(path.substring(9, path.length() - 5), params);
			}
			if (answer == null) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			body = json(answer).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else {
			File file = new File(new File(dir, "www"), path);
			if (path.contains("..") || !file.isFile()) {
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
			body = Files.readAllBytes(file.toPath());
			type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
					: "application/vnd.android.package-archive";
		}
		send(exchange, 200, type, body);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to a request of the endpoint name with form parameters p, or null for no such endpoint. */
	public Object answer(String name, Map<String, String> p) {
		String userid = p.get("userid");
		User user = userid == null ? null : users.get(userid);
		switch (name) {
		case "Notice":
			return notice == null ? result("fail", "暂无公告")
					: obj("result", "success", "title", notice[0], "content", notice[1], "picture", notice[2]);
		case "Channels":
			List<Object> channelList = new ArrayList<Object>();
			for (String[] c : channels) {
				channelList.add(obj("tag", c[0], "title", c[1], "score", c[2]));
			}
			return channelList;
		case "ExchangeItems":
			List<Object> itemList = new ArrayList<Object>();
			for (String[] item : items) {
				itemList.add(obj("type", Integer.parseInt(item[0]), "title", item[1], "needscore", item[2]));
			}
			return itemList;
		}
		if (user == null) {
			return name.endsWith("List") ? new ArrayList<Object>() : result("fail", "用户不存在");
		}
		switch (name) {
		case "UserBaseInfo":
			long total = 0, today = 0;
			for (Record r : income) {
				if (r.userid.equals(userid)) {
					total += r.cents;
					today += r.time.toLocalDate().equals(LocalDate.now()) ? r.cents : 0;
				}
			}
			return obj("result", "success", "totalscore", money(total), "todayscore", money(today),
					"nowscore", money(balance(userid)), "photo", user.photo, "name", user.name, "userid", userid);
		case "UserScoreList":
			return list(income, userid);
		case "UserExchangeList":
			return list(exchanges, userid);
		case "UserNewTask":
			return obj("result", "success", "read_link", SITE + "/read.html", "share_link", shareLink(userid),
					"share_content", share[1], "share_title", share[0], "isread", flag(userid, READ),
					"issharewx", flag(userid, SHAREWX), "isdownload", Math.min(3, count(userid, DOWNLOAD)),
					"isshareqq", flag(userid, SHAREQQ), "isexchange", flag(userid, NEW_USER));
		case "FinishNewTask":
			return finishNewTask(userid, p.get("action"));
		case "UserMessage":
			return user.messages.isEmpty() ? result("none", "")
					: obj("result", "success", "message", user.messages.remove(0));
		case "UserSpreadInfo":
			int finished = 0, count = 0;
			for (User friend : friends(userid)) {
				count++;
				finished += flag(friend.id, NEW_USER);
			}
			long spread = 0;
			for (Record r : income) {
				spread += r.userid.equals(userid) && r.type.equals(SPREAD) ? r.cents : 0;
			}
			return obj("result", "success", "spreadscore", money(spread), "spreadcount", count,
					"finishcount", finished, "nofinishcount", count - finished, "share_content1", share[1],
					"share_content2", share[2], "share_content3", share[3], "share_content4", share[4],
					"share_title", share[0], "share_link", shareLink(userid));
		case "UserSpreadList":
			List<Object> rows = new ArrayList<Object>();
			for (User friend : friends(userid)) {
				if ((flag(friend.id, NEW_USER) == 1) == "0".equals(p.get("type"))) {
					rows.add(obj("touserid", friend.id, "name", friend.name, "photo", friend.photo,
							"isgive", flag(friend.id, GIFT), "issend", reminded.contains(userid + ">" + friend.id) ? 1 : 0));
				}
			}
			return rows;
		case "UserGiveScore":
		case "UserSendMessage":
			return friendAction(name, user, users.get(p.get("touserid")));
		case "UserExchange":
			long cost = cents(p.get("exchangescore"));
			if (cost <= 0 || cost > balance(userid)) {
				return result("fail", "余额不足");
			}
			int kind = Integer.parseInt(p.get("exchangetype"));
			record(exchanges, userid, KINDS[kind], cost, p.get("account"));
			return result("success", "兑换申请已提交，" + KINDS[kind] + money(cost) + "元");
		case "Suggestion":
			String text = p.get("suggestion");
			if (text == null || text.trim().isEmpty()) {
				return result("fail", "提交的内容不能为空");
			}
			suggestions.add(new String[] { userid, text });
			return result("success", "提交成功，感谢您的反馈");
		}
		return null;
	}

	private Object finishNewTask(String userid, String action) {
		String[] types = { READ, SHAREWX, SHAREQQ, NEW_USER };
		long[] pay = { 15, 25, 20, 100 };
		int i = List.of("read", "sharewx", "shareqq", "exchange").indexOf(action);
		if (i < 0) {
			return result("fail", "未知的任务");
		}
		if (flag(userid, types[i]) == 1) {
			return result("fail", "该任务已完成，不能重复领取");
		}
		if (i == 3 && (flag(userid, READ) + flag(userid, SHAREWX) + flag(userid, SHAREQQ) < 3
				|| count(userid, DOWNLOAD) < 3)) {
			return result("fail", "请先完成其它新手任务");
		}
		record(income, userid, types[i], pay[i], null);
		return result("success", "任务完成，获得" + money(pay[i]) + "元");
	}

	private Object friendAction(String name, User user, User friend) {
		if (friend == null || !user.id.equals(friend.inviter)) {
			return result("fail", "该用户不是你的好友");
		}
		boolean done = flag(friend.id, NEW_USER) == 1;
		if (name.equals("UserGiveScore")) {
			if (!done) {
				return result("fail", "好友还未完成新手任务");
			}
			if (flag(friend.id, GIFT) == 1) {
				return result("fail", "已经打赏过了");
			}
			record(income, friend.id, GIFT, 10, null);
			return result("success", "打赏成功");
		}
		if (done) {
			return result("fail", "好友已完成新手任务");
		}
		if (!reminded.add(user.id + ">" + friend.id)) {
			return result("fail", "已经提醒过了");
		}
		friend.messages.add("你的好友" + user.name + "提醒你：完成新手任务即可领取1.0元奖励");
		return result("success", "提醒成功");
	}

	private List<User> friends(String userid) {
		List<User> friends = new ArrayList<User>();
		for (User u : users.values()) {
			if (userid.equals(u.inviter)) {
				friends.add(u);
			}
		}
		return friends;
	}

	private static Record record(List<Record> to, String userid, String type, long cents, String account) {
		Record r = new Record();
		r.userid = userid;
		r.type = type;
		r.cents = cents;
		r.account = account;
		r.time = LocalDateTime.now();
		to.add(r);
		return r;
	}

	/** the user's records, newest first */
	private static List<Object> list(List<Record> records, String userid) {
		List<Object> rows = new ArrayList<Object>();
		for (Record r : records) {
			if (r.userid.equals(userid)) {
				rows.add(0, r.account == null ? obj("type", r.type, "createtime", TIME.format(r.time), "score", money(r.cents))
						: obj("title", r.type, "account", r.account, "createtime", TIME.format(r.time), "exchangescore", money(r.cents)));
			}
		}
		return rows;
	}

	private long balance(String userid) {
		long cents = 0;
		for (Record r : income) {
			cents += r.userid.equals(userid) ? r.cents : 0;
		}
		for (Record r : exchanges) {
			cents -= r.userid.equals(userid) ? r.cents : 0;
		}
		return cents;
	}

	private int count(String userid, String type) {
		int n = 0;
		for (Record r : income) {
			n += r.userid.equals(userid) && r.type.equals(type) ? 1 : 0;
		}
		return n;
	}

	private int flag(String userid, String type) {
		return count(userid, type) > 0 ? 1 : 0;
	}

	private static String shareLink(String userid) {
		return SITE + "/share.html?u=" + userid;
	}

	static long cents(String money) {
		try {
			return Math.round(Double.parseDouble(money) * 100);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	private static Map<String, Object> result(String result, String msg) {
		return obj("result", result, "msg", msg);
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static String json(Object value) {
		StringBuilder sb = new StringBuilder();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		}
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				sb.append(sb.length() == 0 ? "[" : ",").append(json(o));
			}
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		if (value instanceof Number) {
			return value.toString();
		}
		sb.append('"');
		for (char c : String.valueOf(value).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
