// The trade server stand-in: a stand-in for the broker's trade server, which can't be had here. It listens on
// 127.0.0.1:12347 (the trade address the quote stand-in's 1000 reply names) and answers the app's trade packets in
// the TradePack framing (22-byte header with CRC; the D handshake, then AES-encrypted DataHolder messages; type 15
// plain for phone activation), exactly one reply per request packet, heartbeats included, never compressed. A packet
// may also come as an HTTP POST. Every answer is computed from stubs/data/trade.txt (Accounts), the quote stand-in's
// market (quote.Market of stubs/data/market.txt) and what the sessions did.
// Alone: mvn -B -q test-compile exec:java -Dexec.mainClass=trade.TradeServer -Dexec.classpathScope=test
package trade;

import static trade.Accounts.money;
import static trade.Accounts.num;
import static trade.Accounts.refuse;

import com.melnero.gpad.trade.n.AES;
import com.melnero.gpad.trade.n.DataBuffer;
import com.melnero.gpad.trade.n.DataHolder;
import com.melnero.gpad.trade.n.MD5;
import com.melnero.gpad.trade.n.TradePack;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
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
import java.security.SecureRandom;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import quote.Market;
import quote.Market.Instrument;

public class TradeServer implements Closeable {

	public static final int PORT = 12347;
	public static final Path DATA = Paths.get("stubs/data/trade.txt");

	/** the accounts and what the sessions did to them; a new set (from the data file) starts the stand-in afresh */
	public volatile Accounts accounts;
	/** D-handshake sessions by the packet header's cookie: their AES key and phone */
	private final Map<Integer, byte[]> keys = new HashMap<>();
	private final Map<Integer, String> phones = new HashMap<>();
	/** logins by their 21010 token */
	private final Map<String, Map<String, String>> logins = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private ServerSocket server;

	public TradeServer(Accounts accounts) {
		this.accounts = accounts;
	}

	/** args: [port [data file]] */
	public static void main(String[] args) throws Exception {
		Path data = args.length > 1 ? Paths.get(args[1]) : DATA;
		TradeServer s = new TradeServer(Accounts.load(data, new Market(data.resolveSibling("market.txt"))));
		System.out.println("trade stand-in on 127.0.0.1:" + s.start(args.length > 0 ? Integer.parseInt(args[0]) : PORT));
		Thread.currentThread().join();
	}

	/** listens on 127.0.0.1:port (0: any free port); returns the port */
	public int start(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket c = server.accept();
					new Thread(() -> serve(c), "trade-conn").start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "trade-accept");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
	}

	private void serve(Socket c) {
		try (Socket s = c) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				byte[] head = new byte[TradePack.HEADER_SIZE];
				in.readFully(head, 0, 4);
				if (new String(head, 0, 4, StandardCharsets.ISO_8859_1).equals("POST")) {
					http(in, out);
					return;
				}
				in.readFully(head, 4, head.length - 4);
				byte[] p = Arrays.copyOf(head, head.length + getInt(head, 18));
				in.readFully(p, head.length, p.length - head.length);
				out.write(handle(p));
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** one packet as an HTTP POST body, the reply as the response body */
	private void http(InputStream in, OutputStream out) throws IOException {
		int len = 0;
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			if (line.toLowerCase().startsWith("content-length:")) {
				len = Integer.parseInt(line.substring(15).trim());
			}
		}
		byte[] p = new byte[len];
		new DataInputStream(in).readFully(p);
		byte[] r = handle(p);
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + r.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(r);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("eof");
			}
			b.write(c);
		}
		return b.toString("ISO-8859-1").trim();
	}

	private static int getInt(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	/** the reply packet to one request packet */
	synchronized byte[] handle(byte[] p) {
		int cookie = getInt(p, 6), type = p[5];
		byte[] key = keys.get(cookie);
		TradePack[] in = TradePack.decode(p, key, cookie);
		byte[] body;
		if (in == null) {
			System.out.println("trade: a packet that does not decode");
			body = new DataHolder("0").setString(DataHolder.ERROR, "数据包校验失败").getData();
			type = type == 13 || type == 15 ? type : 12;
		} else if (type == 13) {
			body = handshake(in[0].getData());
			cookie = getInt(body, 33);
		} else if (in[0].getData().length == 0) {
			body = new byte[0]; // heartbeat
		} else {
			body = answer(DataHolder.getFrom(in[0].getData()), phones.get(cookie)).getData();
		}
		return TradePack.encode(new TradePack[] {new TradePack(type, body)}, key, cookie);
	}

	/**
	 * D handshake (TradeManager.responseDProtoPacket checks it): request = 20 B trader name, i32 version, 20 B phone,
	 * 16 B client random, i32 session id; reply = ok, server random Rs, E = AES(K, Rs), session id, where
	 * K = MD5(Rs ‖ the phone's comm password ‖ client random) keys the session from then on.
	 */
	private byte[] handshake(byte[] b) {
		String trader = DataBuffer.decodeString(Arrays.copyOfRange(b, 0, 20)).trim();
		String phone = DataBuffer.decodeString(Arrays.copyOfRange(b, 24, 44)).trim();
		byte[] rc = Arrays.copyOfRange(b, 44, 60), rs = TradePack.randomBytes(16);
		int session = getInt(b, 60);
		Map<String, String> ph = accounts.find("phone", "no", phone);
		boolean ok = ph != null && accounts.find("trader", "name", trader) != null;
		byte[] e = TradePack.randomBytes(16);
		if (ok) {
			ByteArrayOutputStream k = new ByteArrayOutputStream();
			k.write(rs, 0, 16);
			k.writeBytes(ph.get("comm").getBytes());
			k.write(rc, 0, 16);
			byte[] key = MD5.getMD5(k.toByteArray());
			e = AES.encrypt(rs, key);
			keys.put(session, key);
			phones.put(session, phone);
		}
		System.out.println("trade D " + trader + " " + phone + (ok ? " session " + session : " refused"));
		DataBuffer db = new DataBuffer();
		db.putByte(ok ? 1 : 0);
		db.put(rs);
		db.put(e);
		db.putInt(session);
		return db.getData();
	}

	/** the reply message to one request message: func + 1, or on refusal the request's func with the error */
	private DataHolder answer(DataHolder q, String phone) {
		String func = String.valueOf(q.getFunc());
		DataHolder r;
		try {
			if (!func.matches("\\d{1,6}")) {
				refuse("无效的功能号");
			}
			r = reply(func, q, new DataHolder(String.valueOf(Integer.parseInt(func) + 1)), phone);
		} catch (RuntimeException e) {
			boolean refused = e instanceof Accounts.Refusal;
			if (!refused) {
				e.printStackTrace(); // a slip of the stand-in: still one reply, so the client's FIFO holds
			}
			String text = refused ? e.getMessage() : "系统错误: " + e;
			String[] fields = refused ? ((Accounts.Refusal) e).fields : new String[0];
			r = new DataHolder(func).setString(DataHolder.ERROR, text).setString("1208", text);
			for (int i = 0; i < fields.length; i += 2) {
				r.setString(fields[i], fields[i + 1]);
			}
		}
		System.out.println("trade " + func + (r.isOK() ? " ok" : " refused: " + r.getMessage()));
		return r;
	}

	private DataHolder reply(String func, DataHolder q, DataHolder r, String phone) {
		switch (func) {
		// ---- phone activation and sign-in (type 15 plain, and 13008 after the handshake) ----
		case "13028": { // the comm password by SMS
			Map<String, String> ph = phone(q.getString("2002"));
			sms(ph, "您的手机通信密码为 " + ph.get("comm"));
			return r.setString("1208", "手机通信密码已通过短信发送到 " + ph.get("no") + "，请查收。");
		}
		case "13054": // the comm password, sent back masked with the phone number (TradeHelper.transPassword undoes it)
		case "13064": { // the same for the phone the carrier reports (the stand-in: the first phone of the file)
			Map<String, String> ph = func.equals("13054") ? phone(q.getString("2002")) : accounts.all("phone").get(0);
			sms(ph, "您的手机通信密码为 " + ph.get("comm"));
			return r.setString("2002", ph.get("no")).setString("2007", xorHex(ph.get("no"), ph.get("comm")));
		}
		case "13056": { // where to send the sign-up SMS: 2007 "number,name,...", 1208 the text
			Map<String, String> t = accounts.all("trader").get(0);
			return r.setString("2007", t.get("sms")).setString("1208", t.get("smstext"));
		}
		case "13084": { // phone and masked comm password
			Map<String, String> ph = phone(q.getString("2002"));
			if (!xorHex(ph.get("no"), ph.get("comm")).equals(q.getString("2007"))) {
				refuse("手机通信密码错误");
			}
			return r.setString("1208", "手机验证通过");
		}
		case "13008": { // client accounts of the phone: 32003 "1" = no branch to pick
			Map<String, String> ph = phone(q.getString("2002"));
			if (!ph.get("comm").equals(q.getString("2007"))) {
				refuse("手机号或通信密码错误");
			}
			return r.setString("32003", ph.get("biz")).setString("32002", ph.get("dept"));
		}
		case "12010": {
			List<Map<String, String>> l = new ArrayList<>();
			for (String t : accounts.all("trader").get(0).get("types").split(",")) {
				l.add(Map.of("1021", t));
			}
			return rows(r, q, l);
		}
		case "12058":
			return rows(r, q, tags(accounts.all("region"), "name", "1296", "code", "1295"));
		case "12056":
			return rows(r, q, tags(accounts.select("branch", "region", q.getString("1295")), "name", "1006", "code", "1005"));
		case "11100":
			return login(q, r, phone);
		case "12064": // the dynamic column dictionary
			return rows(r, q, dict());
		case "13006": { // trade login with phone, comm password and account
			Map<String, String> ph = phone(q.getString("2002"));
			if (!ph.get("comm").equals(q.getString("2007")) || accounts.account(q.getString("1016")) == null) {
				refuse("账号或通信密码错误");
			}
			return r.setString("1208", "登录成功");
		}
		case "12120": { // open phone trading for this phone on the account
			Map<String, String> a = checkAccount(q);
			if (!phones(a).contains(q.getString("1203"))) {
				a.put("phones", a.get("phones") + "," + q.getString("1203"));
			}
			return r.setString(0, "1208", "手机委托开通成功，请重新登录。");
		}
		case "13074": // self stocks down, by the 1016 the login reply gave in 1017, else by phone
			return rows(r, q, accounts.select("self", "key", selfKey(q))).setString("1208", "自选股下载成功");
		case "13080": {
			String key = selfKey(q);
			accounts.all("self").removeAll(accounts.select("self", "key", key));
			for (int i = 0; i < q.getRowCount(); i++) {
				accounts.add("self", "key", key, "1003", q.getString(i, "1003"), "1036", q.getString(i, "1036"));
			}
			return r.setString("1208", "自选股上传成功，共 " + q.getRowCount() + " 只");
		}
		}
		// ---- everything else needs a login (21010) ----
		Map<String, String> a = logins.get(q.getString("21010"));
		if (a == null) {
			refuse("请重新登录");
		}
		String no = a.get("no");
		accounts.match(a);
		// ---- funds, the money fund, new stocks (Funds); share transfer, warrants and the boards (Products);
		// margin trading (Margin) ----
		DataHolder other = Funds.reply(accounts, func, q, r, a);
		other = other != null ? other : Products.reply(func, q, r, a, accounts);
		other = other != null ? other : Margin.reply(func, q, r, a, accounts, this);
		if (other != null) {
			return other;
		}
		switch (func) {
		case "11154":
			return rows(r, q, tags(accounts.select("holder", "account", no), "type", "1021", "no", "1019", "main", "1394"));
		case "11104": { // capital per currency
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> c : accounts.select("cash", "account", no)) {
				String cur = c.get("currency"), want = q.getString("1028");
				if (want != null && !want.isEmpty() && !want.equals(cur)) {
					continue;
				}
				double value = 0, profit = 0;
				for (Map<String, String> p : positions(a, "", "")) {
					value += cur.equals("0") ? num(p, "1065") : 0;
					profit += cur.equals("0") ? num(p, "1064") : 0;
				}
				double avail = Accounts.available(c);
				l.add(Map.of("1028", cur, "1077", money(num(c, "balance")), "1078", money(avail), "1079", money(avail),
						"1065", money(value), "1087", money(num(c, "balance") + value), "1064", money(profit), "1017", no,
						"1415", "1"));
			}
			return rows(r, q, l);
		}
		case "11146": // positions; with a code, the max sellable
			return rows(r, q, positions(a, q.getString("1036"), q.getString("1019")));
		case "11102": { // the trade-side quote
			String code = q.getString("1036");
			Instrument k = accounts.stock(code);
			if (k == null) {
				refuse("证券代码不存在");
			}
			boolean sh = accounts.sh(code);
			int[] limits = k.limits(); // the 2939 limits
			r.setString(0, "1021", sh ? "3" : "2").setString(0, "1036", code).setString(0, "1037", k.name)
					.setString(0, "1003", sh ? "1" : "0").setString(0, "3801", String.valueOf(k.dec))
					.setString(0, "1181", price(k, k.last)).setString(0, "1178", price(k, k.prev))
					.setString(0, "1172", price(k, limits[1])).setString(0, "1173", price(k, limits[0]));
			String[] bidPrice = {"1156", "1157", "1158", "1160", "1161"}, bidVol = {"1151", "1152", "1153", "1154", "1155"};
			for (int i = 0; i < 5; i++) { // levels: ask5..ask1, bid1..bid5
				r.setString(0, String.valueOf(1167 + i), price(k, k.levels[4 - i][0]))
						.setString(0, String.valueOf(1162 + i), String.valueOf(k.levels[4 - i][1]))
						.setString(0, bidPrice[i], price(k, k.levels[5 + i][0]))
						.setString(0, bidVol[i], String.valueOf(k.levels[5 + i][1]));
			}
			return r;
		}
		case "11110": { // max buyable at the price (or the last price)
			String code = q.getString("1036");
			Instrument k = accounts.stock(code);
			if (k == null) {
				refuse("证券代码不存在");
			}
			double p = Accounts.parse(q.getString("1041"));
			p = p > 0 ? p : Accounts.px(k, k.last);
			long max = (long) (Accounts.available(accounts.cash(a, "0")) / p / 100) * 100;
			return r.setString(0, "1061", String.valueOf(max)).setString(0, "1019", accounts.holder(a, code, "").get("no"))
					.setString(0, "1037", k.name);
		}
		case "11116": {
			Map<String, String> o = accounts.order(a, q.getString("1026"), q.getString("1019"), q.getString("1036"),
					q.getString("1041"), q.getString("1040"));
			return r.setString(0, "1042", o.get("1042"));
		}
		case "11114":
			return r.setString(0, "1208", "撤单成功，合同号 " + accounts.cancel(a, q.getString("1042")).get("1042"));
		case "11132": // orders that can be cancelled
			return rows(r, q, mine("order", no, "1214", "1", "1038", null, null));
		case "11134": { // today's orders (1026 "23": new stock subscriptions only)
			List<Map<String, String>> l = mine("order", no, "1026", q.getString("1026"), "1038", Accounts.today(),
					Accounts.today());
			l.removeIf(o -> !empty(q.getString("1036")) && !q.getString("1036").equals(o.get("1036")));
			return rows(r, q, l);
		}
		case "11136":
			return rows(r, q, mine("order", no, null, null, "1038", q.getString("1022"), q.getString("1023")));
		case "11140":
			return rows(r, q, mine("deal", no, null, null, "1045", Accounts.today(), Accounts.today()));
		case "11142":
			return rows(r, q, mine("deal", no, null, null, "1045", q.getString("1022"), q.getString("1023")));
		case "11150": // cash flow and 11164 statements
		case "11164":
			return rows(r, q, mine("flow", no, "1028", q.getString("1028"), "1045", q.getString("1022"), q.getString("1023")));
		case "11152": { // delivery slips: the flows of deals
			List<Map<String, String>> l = mine("flow", no, null, null, "1045", q.getString("1022"), q.getString("1023"));
			l.removeIf(f -> f.get("1050") == null);
			return rows(r, q, l);
		}
		case "11106": // trade password: the current one comes in 1030
			if (!a.get("trade").equals(q.getString("1030"))) {
				refuse("原交易密码错误");
			}
			a.put("trade", q.getString("1032"));
			return r.setString(0, "1208", "交易密码修改成功");
		case "11108":
			if (!a.get("capital").equals(q.getString("1031"))) {
				refuse("原资金密码错误");
			}
			a.put("capital", q.getString("1033"));
			return r.setString(0, "1208", "资金密码修改成功");
		case "13068": // auth passphrase
			a.put("auth", q.getString("1324"));
			return r.setString("1208", "认证口令注册成功");
		case "13070":
			if (!a.get("auth").equals(q.getString("1324"))) {
				refuse("原认证口令错误");
			}
			a.put("auth", q.getString("1028"));
			return r.setString("1208", "认证口令修改成功");
		case "11130":
			return rows(r, q, tags(accounts.select("bank", "account", no), "code", "1186", "name", "1187",
					"currency", "1028", "levels", "1188"));
		case "11122": {
			Map<String, String> t = accounts.transfer(a, q.getString("1186"), q.getInt("1193"), q.getString("1189"),
					q.getString("1031"), q.getString("1192"));
			return r.setString(0, "1208", "转账成功，" + t.get("1196"));
		}
		case "11126": {
			Map<String, String> b = accounts.bank(a, q.getString("1186"));
			Accounts.checkBankPasswords(a, b, 2, q.getString("1189"), q.getString("1031"));
			return r.setString(0, "1194", b.get("balance"));
		}
		case "11124": {
			List<Map<String, String>> l = mine("transfer", no, "1186", q.getString("1186"), "1045", q.getString("1022"),
					q.getString("1023"));
			return rows(r, q, l);
		}
		// ---- money between the account's own capital accounts (CapitalTransferLayout and its history panes) ----
		case "12092": { // the capital accounts: 1017 number, 1415 main (1) or not, balances, the bank it deposits with
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> c : accounts.capitals(a)) {
				Map<String, String> b = accounts.depositBank(a, c), row = new LinkedHashMap<>();
				row.put("1186", b == null ? "" : b.get("code"));
				row.put("1187", b == null ? "" : b.get("name"));
				row.put("1028", c.get("currency"));
				row.put("1017", Accounts.capitalNo(a, c));
				row.put("1077", money(num(c, "balance")));
				row.put("1078", money(Accounts.available(c)));
				row.put("1079", money(Accounts.available(c)));
				row.put("1415", c.containsKey("no") ? "0" : "1");
				l.add(row);
			}
			return rows(r, q, l);
		}
		case "12094": // allocate: 1405 out, 1406 in, 1028 currency, 1192 amount
			Accounts.checkCapitalPassword(a, q.getString("1031"));
			accounts.allot(a, q.getString("1405"), q.getString("1406"), q.getString("1028"),
					Accounts.parse(q.getString("1192")));
			return r.setString(0, "1208", "资金调拨成功");
		case "12100": { // merge: all available money of the other capital accounts in the currency into 1406
			Accounts.checkCapitalPassword(a, q.getString("1031"));
			double sum = 0;
			for (Map<String, String> c : accounts.capitals(a)) {
				String from = Accounts.capitalNo(a, c);
				if (c.get("currency").equals(q.getString("1028")) && !from.equals(q.getString("1406"))
						&& Accounts.available(c) > 0) {
					sum += Accounts.available(c);
					accounts.allot(a, from, q.getString("1406"), c.get("currency"), Accounts.available(c));
				}
			}
			if (sum == 0) {
				refuse("没有可归集的资金");
			}
			return r.setString(0, "1208", "资金归集成功，共归集 " + money(sum));
		}
		case "12098": // today's and (12096) history allotments; currency 9 or none: all
		case "12096": {
			String cur = "9".equals(q.getString("1028")) ? "" : q.getString("1028");
			boolean today = func.equals("12098");
			return rows(r, q, mine("allot", no, "1028", cur, "1045", today ? Accounts.today() : q.getString("1022"),
					today ? Accounts.today() : q.getString("1023")));
		}
		}
		refuse("暂不支持该业务 (" + func + ")");
		return null;
	}

	/** 11100: account, trade password, branch, auth passphrase (verify mode 5) and a phone opened for it */
	private DataHolder login(DataHolder q, DataHolder r, String phone) {
		Map<String, String> a = checkAccount(q);
		if ("5".equals(q.getString("1332")) && !empty(a.get("auth")) && !a.get("auth").equals(q.getString("1324"))) {
			refuse("认证口令错误");
		}
		if ("1".equals(q.getString("1552")) && accounts.find("credit", "no", a.get("no")) == null) {
			refuse("该账号没有信用账户");
		}
		if (!phones(a).contains(phone != null ? phone : q.getString("1203"))) {
			refuse("该账号尚未开通本手机的手机委托，是否现在开通？", "1459", "1");
		}
		String token = Long.toHexString(random.nextLong());
		logins.put(token, a);
		r.setString(0, "21010", token).setString(0, "1207", "0").setString(0, "1005", a.get("branch"))
				.setString(0, "1016", a.get("no")).setString(0, "1017", a.get("no")).setString(0, "1215", Accounts.today())
				.setString(0, "1216", LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss")))
				.setString(0, "1460", empty(a.get("auth")) ? "1" : "0"); // 1: no auth passphrase yet, register one
		for (Map.Entry<String, String> e : a.entrySet()) {
			if (isTag(e.getKey())) {
				r.setString(0, e.getKey(), e.getValue());
			}
		}
		// the holder accounts as a second table, then the column dictionary as a third (1331 2nd char "1")
		List<Map<String, String>> holders = accounts.select("holder", "account", a.get("no")), dict = dict();
		for (int i = 0; i < holders.size(); i++) {
			r.setString(1 + i, "1021", holders.get(i).get("type")).setString(1 + i, "1019", holders.get(i).get("no"))
					.setString(1 + i, "1394", holders.get(i).get("main"));
		}
		for (int i = 0; i < dict.size(); i++) {
			r.setString(1 + holders.size() + i, "1326", dict.get(i).get("1326"));
		}
		r.setString(0, "1331", dict.isEmpty() ? "00" : "01").setTableStart(1).setTableStart(1 + holders.size());
		return r;
	}

	/** account 1016 (fund or holder number), trade password 1030 and, if given, branch 1005 */
	private Map<String, String> checkAccount(DataHolder q) {
		Map<String, String> a = accounts.account(q.getString("1016"));
		if (a == null) {
			refuse("账号不存在");
		}
		if (!a.get("trade").equals(q.getString("1030"))) {
			refuse("交易密码错误");
		}
		if (!empty(q.getString("1005")) && !q.getString("1005").equals(a.get("branch"))) {
			refuse("该账号不属于所选营业部");
		}
		return a;
	}

	private Map<String, String> phone(String no) {
		Map<String, String> ph = no == null ? null : accounts.find("phone", "no", no);
		if (ph == null) {
			refuse("该手机号码未登记");
		}
		return ph;
	}

	private static void sms(Map<String, String> ph, String text) {
		System.out.println("trade SMS to " + ph.get("no") + ": " + text);
	}

	private static List<String> phones(Map<String, String> a) {
		return Arrays.asList(a.get("phones").split(","));
	}

	private static String selfKey(DataHolder q) {
		return empty(q.getString("1016")) ? q.getString("2002") : q.getString("1016");
	}

	/** the password masked as PadMobileLogin.getPassword masks it: per digit "0" + hex(phone digit ^ password digit) */
	static String xorHex(String phone, String pwd) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < pwd.length(); i++) {
			b.append('0').append(Integer.toHexString((phone.charAt(i % phone.length()) - '0') ^ (pwd.charAt(i) - '0')));
		}
		return b.toString();
	}

	/** the dictionary records as rows of 1326 "func,count,field=header:,..." */
	private List<Map<String, String>> dict() {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> d : accounts.all("dict")) {
			StringBuilder b = new StringBuilder(d.get("func")).append(',').append(d.size() - 1).append(',');
			d.forEach((k, v) -> b.append(k.equals("func") ? "" : k + "=" + v + ":,"));
			l.add(Map.of("1326", b.toString()));
		}
		return l;
	}

	/** positions as 11147 rows, those with shares only, filtered by code and holder account when given */
	List<Map<String, String>> positions(Map<String, String> a, String code, String holder) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> p : accounts.select("position", "account", a.get("no"))) {
			String c = p.get("code");
			Map<String, String> h = accounts.holder(a, c, "");
			if (num(p, "qty") <= 0 || !empty(code) && !code.equals(c) || !empty(holder) && !holder.equals(h.get("no"))) {
				continue;
			}
			Instrument k = accounts.stock(c);
			double last = k != null ? Accounts.px(k, k.last) : num(p, "cost"), qty = num(p, "qty");
			Map<String, String> row = new LinkedHashMap<>();
			row.put("1036", c);
			row.put("1037", accounts.name(c));
			row.put("1060", p.get("qty"));
			row.put("1061", p.get("avail"));
			row.put("1062", accounts.price(c, num(p, "cost")));
			row.put("1181", accounts.price(c, last));
			row.put("1065", money(last * qty));
			row.put("1064", money((last - num(p, "cost")) * qty));
			row.put("1019", h.get("no"));
			row.put("1021", h.get("type"));
			row.put("1003", accounts.sh(c) ? "1" : "0");
			row.put("1028", "0");
			l.add(row);
		}
		return l;
	}

	/** the account's records of a kind, where key equals value (if given) and dateKey lies in [from, to] (if given) */
	List<Map<String, String>> mine(String kind, String no, String key, String value, String dateKey,
			String from, String to) {
		List<Map<String, String>> l = accounts.select(kind, "account", no);
		l.removeIf(x -> !empty(value) && !value.equals(x.get(key))
				|| !empty(from) && x.getOrDefault(dateKey, "").compareTo(from) < 0
				|| !empty(to) && x.getOrDefault(dateKey, "").compareTo(to) > 0);
		return l;
	}

	/** records renamed to wire fields: tags(list, "name", "1296", ...) */
	static List<Map<String, String>> tags(List<Map<String, String>> recs, String... names) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> x : recs) {
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < names.length; i += 2) {
				row.put(names[i + 1], x.get(names[i]));
			}
			l.add(row);
		}
		return l;
	}

	/** a page of records as rows (start 1206, count 1277; all when 0), their total in the head's 1289 */
	static DataHolder rows(DataHolder r, DataHolder q, List<Map<String, String>> l) {
		int start = Math.max(0, q.getInt("1206")), n = q.getInt("1277") > 0 ? q.getInt("1277") : l.size();
		r.setInt("1289", l.size());
		for (int i = start; i < l.size() && i < start + n; i++) {
			for (Map.Entry<String, String> e : l.get(i).entrySet()) {
				if (isTag(e.getKey())) {
					r.setString(i - start, e.getKey(), e.getValue());
				}
			}
		}
		return r;
	}

	private static String price(Instrument k, int v) {
		return String.format(Locale.ROOT, "%." + k.dec + "f", Accounts.px(k, v));
	}

	private static boolean isTag(String key) {
		return key.chars().allMatch(Character::isDigit);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
