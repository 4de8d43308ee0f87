/*
 * Stand-in for the broker's dispatcher and quote server, which can't be had here (a separate program, JDK only;
 * the tests start it in-process, `main` runs it alone). One loopback port, 12346 by default (the address of
 * assets/trader_attributes_local.xml), takes raw quote frames ('{' ... '}'), the same frames as HTTP POST bodies,
 * and plain HTTP GETs of a home page, a news page and the update file. Every request frame gets exactly one reply
 * frame, in order, on persistent sockets; nothing is ever pushed. The dispatcher's answer (1000) names this
 * server as the quote server. Market answers are computed from stubs/data/market.txt (Market, Lists); the
 * quote-account login and registration are a plain sign-in stand-in: an ordinary account without permission
 * bits, unless a test calls grant(); the update flag of 1000 is 0 unless a test calls setUpdate(1). The Guotai
 * phone activation (1904) answers from the trade stand-in's phones (stubs/data/trade.txt). Any other
 * request type gets an empty sub-reply (type 0).
 */
package quote;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import quote.Market.Instrument;

public final class QuoteServer implements Closeable {

	public static final int PORT = 12346;

	private final int port;
	private final Market market;
	private final Lists lists;
	/** the trade stand-in's data file (trade.txt beside market.txt): the phones that 1904 activates */
	private final Path tradeData;
	private ServerSocket server;
	private Thread acceptor;
	private volatile Clock clock = Clock.systemDefaultZone();
	private volatile long permissions;
	private volatile int update;
	private volatile String tradeAddress = "127.0.0.1:12347";
	private final List<String> phones = new ArrayList<>();
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();

	public QuoteServer(int port) throws IOException {
		this(port, Paths.get("stubs/data/market.txt"));
	}

	public QuoteServer(int port, Path data) throws IOException {
		this.port = port;
		this.tradeData = data.resolveSibling("trade.txt");
		this.market = new Market(data);
		this.lists = new Lists(market);
	}

	public static void main(String[] args) throws Exception {
		QuoteServer s = new QuoteServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT).start();
		System.out.println("quote stand-in on 127.0.0.1:" + s.port() + ", market of " + s.market.day);
		s.acceptor.join();
	}

	/** Binds the loopback port (0: any free one) and serves each connection on its own daemon thread. */
	public QuoteServer start() throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		acceptor = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					open.add(s);
					Thread t = new Thread(() -> serve(s), "quote-conn");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "quote-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	public int port() {
		return server.getLocalPort();
	}

	public Market market() {
		return market;
	}

	/** The only way to give the sign-in's accounts permission bits (Globe.limits): for a test's own use. */
	public void grant(long bits) {
		permissions = bits;
	}

	/** The clock the date and time (2963) come from. */
	public void setClock(Clock c) {
		clock = c;
	}

	/** The dispatcher's update flag (1000): 1 asks the client to announce the new version; 0 by default. For tests. */
	public void setUpdate(int flag) {
		update = flag;
	}

	/** The trade server the dispatcher names ("ip:port"). */
	public void setTradeAddress(String address) {
		tradeAddress = address;
	}

	/** Stops listening and drops the open connections. */
	@Override
	public void close() throws IOException {
		server.close();
		for (Socket s : open) {
			s.close();
		}
	}

	private void serve(Socket s) {
		try (Socket sock = s) {
			InputStream in = new BufferedInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			for (int b; (b = in.read()) >= 0;) {
				if (b == '{') {
					out.write(answer(frame(in), "socket"));
					out.flush();
				} else if (!http(b, in, out)) {
					return;
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			open.remove(s);
		}
	}

	/** Reads the subs of a request frame after its '{': u16 type, u8 attr, u8 param, u16 length, data; ':' or '}' after each. */
	private static List<Object[]> frame(InputStream in) throws IOException {
		List<Object[]> l = new ArrayList<>();
		for (int sep = ':'; sep == ':'; sep = in.read()) {
			byte[] h = in.readNBytes(6);
			if (h.length < 6) {
				throw new IOException("short frame");
			}
			byte[] d = in.readNBytes((h[4] & 0xFF) | (h[5] & 0xFF) << 8);
			l.add(new Object[] {(h[0] & 0xFF) | (h[1] & 0xFF) << 8, h[2] & 0xFF, d});
		}
		return l;
	}

	/** One HTTP request (its first byte already read): POST carries a frame, GET a page. False: close. */
	private boolean http(int first, InputStream in, OutputStream out) throws IOException {
		String request = (char) first + line(in);
		int length = 0;
		boolean close = false;
		for (String h; !(h = line(in)).isEmpty();) {
			String k = h.toLowerCase();
			if (k.startsWith("content-length:")) {
				length = Integer.parseInt(h.substring(15).trim());
			} else if (k.startsWith("connection:") && k.contains("close")) {
				close = true;
			}
		}
		byte[] body = in.readNBytes(length);
		String[] r = request.split(" ");
		byte[] reply;
		String type = "application/octet-stream", status = "200 OK";
		if (r[0].equals("POST") && body.length > 0 && body[0] == '{') {
			InputStream b = new java.io.ByteArrayInputStream(body, 1, body.length - 1);
			reply = answer(frame(b), "http");
		} else {
			String path = r.length > 1 ? r[1].split("\\?")[0] : "/";
			System.out.println("quote <- GET " + path);
			reply = page(path);
			close = true;
			if (reply == null) {
				status = "404 Not Found";
				reply = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith(".html")) {
				type = "text/html; charset=utf-8";
			}
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length
				+ "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(reply);
		out.flush();
		return !close;
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0 && c != '\n';) {
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	/** The reply frame: one sub per request sub, in order; '{' sub (':' sub)* '}'. */
	private byte[] answer(List<Object[]> request, String via) {
		Out reply = new Out().u8('{');
		StringBuilder log = new StringBuilder("quote <- ");
		for (int i = 0; i < request.size(); i++) {
			int type = (Integer) request.get(i)[0], attr = (Integer) request.get(i)[1];
			In in = new In((byte[]) request.get(i)[2]);
			log.append(i == 0 ? "" : ", ").append(type);
			if (i > 0) {
				reply.u8(':');
			}
			byte[] p;
			String code = type == 2939 ? new In((byte[]) request.get(i)[2]).str() : "";
			byte[] matches = matches(code);
			if (matches != null) {
				log.append(' ').append(code).append(" ambiguous");
				sub(reply, 2943, 0, matches);
				continue;
			}
			try {
				p = handle(type, attr, in, log);
			} catch (RuntimeException e) {
				e.printStackTrace();
				p = null;
			}
			if (p == null) {
				sub(reply, 0, 0, new byte[0]);
			} else {
				sub(reply, type, packed(type, attr) ? 2 : 0, p);
			}
		}
		System.out.println(log.append(" (").append(via).append(')'));
		return reply.u8('}').bytes();
	}

	/** A reply sub: u16 type, u16 attrs, then a u32 length (2956, or when the attrs have bit 3) or a u16 one, data. */
	static void sub(Out o, int type, int attrs, byte[] p) {
		boolean wide = type == 2956 || p.length > 0xFFFF;
		o.u16(type).u16(p.length > 0xFFFF ? attrs | 8 : attrs);
		if (wide) {
			o.i32(p.length);
		} else {
			o.u16(p.length);
		}
		o.raw(p);
	}

	/** The payload of one request sub, or null for an empty sub-reply of type 0. */
	private byte[] handle(int type, int attr, In in, StringBuilder log) {
		switch (type) {
		case 1000: return dispatch();
		case 2937: return lists.futuresTree();
		case 2938: return lists.futures(in);
		case 2954: return riskNotice();
		case 2955: return lists.quotations(in);
		case 2956: return lists.codeTable(in);
		case 2963: return now();
		case 2207: return lists.flash();
		case 2300: case 2301: return lists.funds(in, type);
		case 2929: return lists.leadingSectors(in);
		case 2932: return lists.bigTrades(in);
		case 2936: return login(in);
		case 2903: return new Out().u8(0).bytes();
		case 2904: return register(in);
		case 2910: return new Out().i32(0).i32(1).bytes();
		case 1904: return activation(in);
		case 2939: case 2940: case 2204: case 2206: case 2941: case 2942: case 2944: case 2957: case 2958:
		case 2310: case 2311: case 2312: case 2315:
			String code = in.str();
			log.append(' ').append(code);
			Instrument s = market.find(code);
			if (s == null) {
				return type == 2939 ? new byte[0] : null;
			}
			return quote(type, attr, s, in);
		default: return null;
		}
	}

	/** Whether a reply of this type is bit-stream packed: 2942 and 2944 asked with attr 2. */
	private static boolean packed(int type, int attr) {
		return attr == 2 && (type == 2942 || type == 2944);
	}

	/** The quote types of one instrument (the request's code already read). */
	private byte[] quote(int type, int attr, Instrument s, In in) {
		switch (type) {
		case 2939: return s.staticData();
		case 2940: return s.dynamicData();
		case 2204: return s.fiveLevels();
		case 2206: return s.breadth();
		case 2941: return s.ticks(in.i32(), in.u16());
		// 2942/2944 come with attr 2 when the client takes bit-stream data: packed with CSimpleBitStream's tables
		case 2942: return packed(type, attr) ? BitStreamPacker.packMinData(s.minData(in.u16(), true)) : s.minData(in.u16(), false);
		case 2944:
			byte[] k = s.klineData(in.u8(), in.i32(), in.u16());
			return packed(type, attr) ? BitStreamPacker.packKLineData(k) : k;
		case 2957: return s.ext.containsKey("news") ? new Out().i32(Integer.parseInt(s.ext.get("news"))).bytes() : null;
		case 2958: return s.exRights(in.u8());
		case 2310: return new Out().str(s.code).str(s.name).u8(s.type).u8(s.dec).bytes();
		case 2311:
			Out nav = new Out().u16(Market.DAYS);
			int acc = s.ext.containsKey("acc") ? s.px(s.ext.get("acc")) - s.last : 0;
			for (int[] d : s.daily) {
				nav.i32(d[0]).i32(d[4]).i32(d[4] + acc);
			}
			return nav.bytes();
		case 2312:
			String[] hold = s.ext.getOrDefault("hold", "").split(",");
			Out h = new Out().u16(hold[0].isEmpty() ? 0 : hold.length);
			double value = 0;
			for (String e : hold) {
				Instrument t = e.isEmpty() ? null : market.find(e.split(":")[0]);
				value += t == null ? 0 : Double.parseDouble(e.split(":")[2]) * t.last;
			}
			for (String e : hold) {
				String[] f = e.split(":");
				Instrument t = e.isEmpty() ? null : market.find(f[0]);
				if (t != null) {
					int prev = Integer.parseInt(f[1]), now = Integer.parseInt(f[2]);
					h.str(t.code).str(t.name).i32(prev).i32(now).i32((int) ((double) now * t.last / value * 10000))
							.i32(t.floatLots == 0 ? 0 : (int) (now * 100L * 10000 / t.floatLots));
				}
			}
			return h.bytes();
		default:
			return new Out().str(fundText(s)).bytes();
		}
	}

	/**
	 * 2943 in place of 2939 when a code asked without its market (as codes synced from the broker are kept)
	 * is both an SH and an SZ one: u16 n, n×(code, name, u8 type). Null when it names one or none.
	 */
	private byte[] matches(String code) {
		List<Instrument> l = new ArrayList<>();
		for (String m : new String[] {"SH", "SZ"}) {
			if (code.length() == 6 && market.instruments.containsKey(m + code)) {
				l.add(market.instruments.get(m + code));
			}
		}
		if (l.size() < 2) {
			return null;
		}
		Out o = new Out().u16(l.size());
		for (Instrument s : l) {
			o.str(s.code).str(s.name).u8(s.type);
		}
		return o.bytes();
	}

	/** 2315: the fund's facts, from its line. */
	private String fundText(Instrument s) {
		String f = "%." + s.dec + "f";
		double k = Math.pow(10, s.dec);
		StringBuilder b = new StringBuilder("基金名称：").append(s.name).append("\n基金代码：").append(s.code.substring(2));
		if (s.lists.contains(2301)) {
			b.append("\n基金类型：货币型\n万份收益：").append(String.format(f, s.last / k))
					.append("\n7日年化收益率：").append(s.ext.get("y7")).append('%');
		} else {
			b.append("\n基金类型：开放式\n单位净值：").append(String.format(f, s.last / k))
					.append("\n累计净值：").append(s.ext.getOrDefault("acc", "-"));
		}
		return b.append("\n净值日期：").append(market.day).toString();
	}

	/** 1000: quote servers (this one), trade servers, bulletin, new version, update URL, update flag, 0, show-register 0. */
	private byte[] dispatch() {
		return new Out().strs("127.0.0.1:" + port()).strs(tradeAddress).str(market.bulletin).str(market.version)
				.str(updateUrl()).u8(update).u8(0).u8(0).bytes();
	}

	private String updateUrl() {
		return "http://127.0.0.1:" + port() + "/gpad-" + market.version + ".apk";
	}

	/** 2954: u16, the risk notice as the small WML page wml.Browser renders (title of the card, text, br). */
	private byte[] riskNotice() {
		return new Out().u16(0).str("<wml><card id=\"risk\" title=\"" + market.riskTitle + "\"><p>"
				+ String.join("<br/>", market.risk) + "</p></card></wml>").bytes();
	}

	/** 2963: u16 year, u8 month, u8 day, u8 hour, u8 minute, u8 second, from the clock. */
	private byte[] now() {
		LocalDateTime t = LocalDateTime.now(clock);
		return new Out().u16(t.getYear()).u8(t.getMonthValue()).u8(t.getDayOfMonth()).u8(t.getHour())
				.u8(t.getMinute()).u8(t.getSecond()).bytes();
	}

	/**
	 * 2936 login (i32 user id, phone, account, password): an account of the data file with its password is an
	 * ordinary one (sign 10: logged in, not VIP, no key) with the granted bits; anything else the
	 * wrong-password sign 6 (key 0). Then i64 permission bits, i32[] their end dates (none), u16 notes (none).
	 */
	private byte[] login(In in) {
		in.i32();
		in.str();
		String account = in.str(), password = in.str();
		boolean ok = password.equals(market.accounts.get(account));
		Out o = new Out().u8(ok ? 10 : 6);
		if (!ok) {
			o.i64(0);
		}
		return o.i64(ok ? permissions : 0).u16(0).u16(0).bytes();
	}

	/**
	 * 1904, the Guotai activation (a QuotePack over HTTP; TradeManager.responseMobileActiveCodeGuotaiMode reads it):
	 * str phone → u8 ok, str the phone's comm password, or why not. The phones are the trade stand-in's, read from
	 * its data file through trade.Accounts; the broker's SMS goes to the log.
	 */
	private byte[] activation(In in) {
		String phone = in.str();
		java.util.Map<String, String> ph;
		try {
			ph = trade.Accounts.load(tradeData, market).find("phone", "no", phone);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		if (ph == null) {
			return new Out().u8(0).str("该手机号码未登记").bytes();
		}
		System.out.println("quote SMS to " + phone + ": 您的手机通信密码为 " + ph.get("comm"));
		return new Out().u8(1).str(ph.get("comm")).bytes();
	}

	/** 2904 registration check (i32 code, phone): sign 0, the phone's user id, the granted bits, no end dates. */
	private byte[] register(In in) {
		in.i32();
		String phone = in.str();
		int id;
		synchronized (phones) {
			if (!phones.contains(phone)) {
				phones.add(phone);
			}
			id = 100001 + phones.indexOf(phone);
		}
		return new Out().u8(0).i32(id).i64(permissions).u16(0).bytes();
	}

	/** The GET side: the home page (the main indices), the news page and the update file. */
	private byte[] page(String path) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
		if (path.equals("/home.html")) {
			b.append("首页</title></head><body><h3>大盘指数</h3><table>");
			for (Instrument s : market.list(101)) {
				String f = "%." + s.dec + "f";
				double k = Math.pow(10, s.dec);
				b.append("<tr><td>").append(s.name).append("</td><td>").append(String.format(f, s.last / k))
						.append("</td><td>").append(String.format("%+.2f%%", Lists.rate(s) / 10000.0)).append("</td></tr>");
			}
			b.append("</table><p><a href=\"/news.html\">要闻</a></p>");
		} else if (path.equals("/news.html")) {
			b.append("要闻</title></head><body><h3>要闻</h3><ul>");
			for (String n : market.news) {
				b.append("<li>").append(n).append("</li>");
			}
			b.append("</ul>");
		} else if (path.equals(updateUrl().substring(updateUrl().lastIndexOf('/')))) {
			return ("gpad " + market.version + " update package (quote stand-in)\n").getBytes(StandardCharsets.UTF_8);
		} else {
			return null;
		}
		return b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Volumes and amounts the client reads with Drawer.parseLong: top 2 bits a shift of 4 bits each. */
	static int pack(long v) {
		int e = 0;
		for (; v >= 1 << 30 && e < 3; e++) {
			v >>= 4;
		}
		return (int) ((long) e << 30 | v);
	}

	/** Little-endian writer, strings as u16 length + UTF-8 (net.StructRequest's layout). */
	static final class Out {
		private final ByteArrayOutputStream b = new ByteArrayOutputStream();

		Out u8(int v) {
			b.write(v);
			return this;
		}

		Out u16(int v) {
			return u8(v).u8(v >> 8);
		}

		Out i32(int v) {
			return u16(v).u16(v >> 16);
		}

		Out i64(long v) {
			return i32((int) v).i32((int) (v >>> 32));
		}

		Out str(String s) {
			byte[] d = s.getBytes(StandardCharsets.UTF_8);
			return u16(d.length).raw(d);
		}

		Out strs(String... s) {
			u16(s.length);
			for (String e : s) {
				str(e);
			}
			return this;
		}

		Out raw(byte[] d) {
			b.write(d, 0, d.length);
			return this;
		}

		byte[] bytes() {
			return b.toByteArray();
		}
	}

	/** Little-endian reader of a request sub; past its end it reads zeros. */
	static final class In {
		private final byte[] d;
		private int p;

		In(byte[] d) {
			this.d = d;
		}

		int u8() {
			return p < d.length ? d[p++] & 0xFF : 0;
		}

		int u16() {
			return u8() | u8() << 8;
		}

		int i32() {
			return u16() | u16() << 16;
		}

		String str() {
			int n = Math.min(u16(), d.length - p);
			String s = new String(d, p, n, StandardCharsets.UTF_8);
			p += n;
			return s;
		}

		String[] strs() {
			String[] s = new String[u16()];
			for (int i = 0; i < s.length; i++) {
				s[i] = str();
			}
			return s;
		}
	}
}
