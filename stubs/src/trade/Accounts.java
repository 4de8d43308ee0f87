// Part of the trade server stand-in (a stand-in for the broker's trade server, which can't be had here): the
// accounts read from stubs/data/trade.txt, and all that the sessions change in them: cash, positions, orders and
// their fills against the last price of the quote stand-in's own market (quote.Market), deals, cash flow, bank
// transfers, money between the account's own capital accounts, self stocks and passwords.
// Every record is a map; keys made only of digits are wire fields (DataHolder tags) and go into reply rows as they are.
package trade;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import quote.Market;
import quote.Market.Instrument;

public class Accounts {

	/** A request the broker turns down: the message is the reply's error text, fields go into its head. */
	public static class Refusal extends RuntimeException {
		final String[] fields;

		public Refusal(String message, String... fields) {
			super(message);
			this.fields = fields;
		}
	}

	private final Map<String, List<Map<String, String>>> recs = new LinkedHashMap<>();
	private int serial = 1000;
	/** the market that prices orders and positions: the quote stand-in's own */
	public final Market market;

	public Accounts(Market market) {
		this.market = market;
	}

	public static Accounts load(Path file, Market market) throws IOException {
		Accounts a = new Accounts(market);
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] t = line.trim().split("\\s+");
			if (t[0].isEmpty() || t[0].startsWith("#")) {
				continue;
			}
			Map<String, String> r = a.add(t[0]);
			for (int i = 1; i < t.length; i++) {
				int p = t[i].indexOf('=');
				r.put(t[i].substring(0, p), t[i].substring(p + 1));
			}
		}
		return a;
	}

	public List<Map<String, String>> all(String kind) {
		return recs.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	public List<Map<String, String>> select(String kind, String key, String value) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> r : all(kind)) {
			if (r.get(key) != null && r.get(key).equals(value)) {
				l.add(r);
			}
		}
		return l;
	}

	public Map<String, String> find(String kind, String key, String value) {
		List<Map<String, String>> l = select(kind, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public Map<String, String> add(String kind, String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		all(kind).add(r);
		return r;
	}

	/** the account with this fund account number or holder account number, or null */
	public Map<String, String> account(String no) {
		Map<String, String> h = find("holder", "no", no);
		return find("account", "no", h != null ? h.get("account") : no);
	}

	public static void refuse(String message, String... fields) {
		throw new Refusal(message, fields);
	}

	// ---- market ----

	/**
	 * The stock of a code as the trade screens send it (6 digits, no market): the SH one, else the SZ one, indices
	 * left out (Market.find("000001") is the SH index; the trade side means the SZ stock); null if there is none.
	 */
	public Instrument stock(String code) {
		for (String m : new String[] {"SH", "SZ"}) {
			Instrument s = code == null ? null : market.instruments.get(m + code);
			if (s != null && s.type != 0) {
				return s;
			}
		}
		return null;
	}

	/** a price of the market's (in units of its decimals) as a number */
	public static double px(Instrument s, int v) {
		return v / Math.pow(10, s.dec);
	}

	/** on the code's exchange: the market's word, else by the code's first digit */
	public boolean sh(String code) {
		Instrument s = stock(code);
		return s != null ? s.code.startsWith("SH") : code.startsWith("6") || code.startsWith("5") || code.startsWith("9");
	}

	public String price(String code, double p) {
		Instrument s = stock(code);
		return String.format(Locale.ROOT, "%." + (s != null ? s.dec : 2) + "f", p);
	}

	public static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	public static double num(Map<String, String> r, String key) {
		return parse(r.get(key));
	}

	/** a number, 0 if there is none */
	public static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public String name(String code) {
		Instrument s = stock(code);
		return s != null ? s.name : code;
	}

	static String today() {
		return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	static String now() {
		return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
	}

	String next() {
		return String.valueOf(++serial);
	}

	// ---- cash and positions ----

	public Map<String, String> cash(Map<String, String> acct, String currency) {
		for (Map<String, String> c : select("cash", "account", acct.get("no"))) {
			if (currency.equals(c.get("currency"))) {
				return c;
			}
		}
		return add("cash", "account", acct.get("no"), "currency", currency, "balance", "0.00");
	}

	public static double available(Map<String, String> cash) {
		return num(cash, "balance") - num(cash, "frozen");
	}

	public Map<String, String> position(Map<String, String> acct, String code) {
		for (Map<String, String> p : select("position", "account", acct.get("no"))) {
			if (code.equals(p.get("code"))) {
				return p;
			}
		}
		return null;
	}

	/** the account's holder account for the code's exchange: the given one, or the main one if none is given */
	public Map<String, String> holder(Map<String, String> acct, String code, String no) {
		Map<String, String> main = null;
		for (Map<String, String> h : select("holder", "account", acct.get("no"))) {
			if (h.get("type").equals(sh(code) ? "3" : "2")) {
				if (h.get("no").equals(no)) {
					return h;
				}
				if (main == null || "1".equals(h.get("main"))) {
					main = h;
				}
			}
		}
		if (main == null || (no != null && !no.isEmpty())) {
			refuse("股东代码与证券市场不符");
		}
		return main;
	}

	/** a cash flow record after the balance moved by amount */
	Map<String, String> flow(Map<String, String> acct, String currency, String biz, double amount, String... more) {
		Map<String, String> f = add("flow", "account", acct.get("no"), "1045", today(), "1046", now(), "1083", biz,
				"1028", currency, "1080", money(amount), "1081", cash(acct, currency).get("balance"));
		for (int i = 0; i < more.length; i += 2) {
			f.put(more[i], more[i + 1]);
		}
		return f;
	}

	// ---- orders ----

	/** a new order (side "0" buy, "1" sell): money or shares are held for it, and it fills if it crosses */
	public Map<String, String> order(Map<String, String> acct, String side, String holderNo, String code, String price,
			String qty) {
		Instrument q = stock(code);
		if (q == null) {
			refuse("证券代码不存在");
		}
		Map<String, String> h = holder(acct, code, holderNo);
		double p;
		long n;
		try {
			p = Double.parseDouble(price);
			n = Long.parseLong(qty);
		} catch (RuntimeException e) {
			throw new Refusal("委托价格或数量无效");
		}
		boolean buy = "0".equals(side);
		if (p <= 0 || n <= 0 || !(buy || "1".equals(side))) {
			refuse("委托价格或数量无效");
		}
		if (buy) {
			Map<String, String> cash = cash(acct, "0");
			if (n % 100 != 0) {
				refuse("买入数量必须是100股的整数倍");
			}
			if (p * n > available(cash) + 0.001) {
				refuse("可用资金不足");
			}
			cash.put("frozen", money(num(cash, "frozen") + p * n));
		} else {
			Map<String, String> pos = position(acct, code);
			long avail = pos == null ? 0 : (long) num(pos, "avail");
			if (n > avail) {
				refuse("可卖数量不足，可卖 " + avail + " 股");
			}
			pos.put("avail", String.valueOf(avail - n));
		}
		Map<String, String> o = add("order", "account", acct.get("no"), "1042", next(), "1038", today(), "1039", now(),
				"1036", code, "1037", q.name, "1026", side, "1027", buy ? "买入" : "卖出", "1021", h.get("type"),
				"1019", h.get("no"), "1003", sh(code) ? "1" : "0", "1040", String.valueOf(n), "1041", price(code, p),
				"1044", money(p * n), "1043", "已报", "1047", "0", "1048", "0.00", "1049", "0.00", "1054", "0",
				"1214", "1", "1028", "0");
		match(acct);
		return o;
	}

	/** fills each open order of the account whose price crosses the last price, at the last price */
	public void match(Map<String, String> acct) {
		for (Map<String, String> o : select("order", "account", acct.get("no"))) {
			String code = o.get("1036");
			Instrument q = "1".equals(o.get("1214")) ? stock(code) : null;
			boolean buy = "0".equals(o.get("1026"));
			double p = num(o, "1041"), last = q == null ? 0 : px(q, q.last);
			if (q != null && last > 0 && (buy ? p >= last : p <= last)) {
				fill(acct, o, last);
			}
		}
	}

	/** fills an open order at a price (the exchange's part): moves cash and shares, records the deal and the flow */
	public void fill(Map<String, String> acct, Map<String, String> o, double last) {
		String code = o.get("1036");
		boolean buy = "0".equals(o.get("1026"));
		double p = num(o, "1041");
		long n = (long) num(o, "1040");
		double amount = last * n;
		Map<String, String> cash = cash(acct, "0");
		Map<String, String> pos = position(acct, code);
		if (buy) {
			cash.put("frozen", money(num(cash, "frozen") - p * n));
			cash.put("balance", money(num(cash, "balance") - amount));
			if (pos == null) {
				pos = add("position", "account", acct.get("no"), "code", code, "qty", "0", "avail", "0", "cost", "0");
			}
			average(pos, n, amount);
			pos.put("qty", String.valueOf((long) num(pos, "qty") + n)); // bought today: sellable from tomorrow (T+1)
		} else {
			cash.put("balance", money(num(cash, "balance") + amount));
			pos.put("qty", String.valueOf((long) num(pos, "qty") - n));
		}
		String dealNo = next(), lastPrice = price(code, last);
		o.put("1043", "已成");
		o.put("1047", String.valueOf(n));
		o.put("1048", lastPrice);
		o.put("1049", money(amount));
		o.put("1214", "0");
		add("deal", "account", acct.get("no"), "1050", dealNo, "1042", o.get("1042"), "1045", today(), "1046", now(),
				"1036", code, "1037", o.get("1037"), "1026", o.get("1026"), "1027", o.get("1027"),
				"1047", String.valueOf(n), "1048", lastPrice, "1049", money(amount), "1019", o.get("1019"),
				"1021", o.get("1021"));
		flow(acct, "0", buy ? "证券买入" : "证券卖出", buy ? -amount : amount, "3126", today(), "1036", code,
				"1037", o.get("1037"), "1047", String.valueOf(n), "1048", lastPrice, "1049", money(amount),
				"1050", dealNo, "1042", o.get("1042"), "1019", o.get("1019"), "1137", "0.00", "1344", "0.00",
				"1345", "0.00", "1273", "");
	}

	/** n shares bought for amount: the position's cost averaged with what it holds (before its qty counts them) */
	void average(Map<String, String> pos, long n, double amount) {
		double held = num(pos, "qty");
		pos.put("cost", price(pos.get("code"), (num(pos, "cost") * held + amount) / (held + n)));
	}

	/** withdraws an open order, releasing what was held for it */
	public Map<String, String> cancel(Map<String, String> acct, String no) {
		Map<String, String> o = null;
		for (Map<String, String> r : select("order", "account", acct.get("no"))) {
			if (r.get("1042").equals(no)) {
				o = r;
			}
		}
		if (o == null) {
			refuse("没有这笔委托");
		} else if ("已成".equals(o.get("1043"))) {
			refuse("该委托已成交，不能撤单");
		} else if (!"1".equals(o.get("1214"))) {
			refuse("该委托已撤单");
		}
		long n = (long) num(o, "1040");
		if ("0".equals(o.get("1026"))) {
			Map<String, String> cash = cash(acct, "0");
			cash.put("frozen", money(num(cash, "frozen") - num(o, "1041") * n));
		} else {
			Map<String, String> pos = position(acct, o.get("1036"));
			pos.put("avail", String.valueOf((long) num(pos, "avail") + n));
		}
		o.put("1043", "已撤");
		o.put("1054", String.valueOf(n));
		o.put("1214", "0");
		return o;
	}

	// ---- banks ----

	public Map<String, String> bank(Map<String, String> acct, String code) {
		for (Map<String, String> b : select("bank", "account", acct.get("no"))) {
			if (b.get("code").equals(code)) {
				return b;
			}
		}
		throw new Refusal("没有这家银行");
	}

	/** the passwords the bank's level digit for the job (0 in, 1 out, 2 balance) asks for, as TransferBankRecord reads 1188 */
	public static void checkBankPasswords(Map<String, String> acct, Map<String, String> bank, int job, String bankPwd,
			String capitalPwd) {
		String levels = bank.get("levels");
		char l = job < levels.length() ? levels.charAt(job) : '0';
		if ((l == '1' || l == '3') && !bank.get("pwd").equals(bankPwd)) {
			refuse("银行密码错误");
		}
		if ((l == '2' || l == '3') && !acct.get("capital").equals(capitalPwd)) {
			refuse("资金密码错误");
		}
	}

	/** moves money between the bank and the account: dir 0 bank to broker, 1 broker to bank */
	public Map<String, String> transfer(Map<String, String> acct, String bankCode, int dir, String bankPwd,
			String capitalPwd, String amount) {
		Map<String, String> bank = bank(acct, bankCode);
		checkBankPasswords(acct, bank, dir, bankPwd, capitalPwd);
		double a = parse(amount);
		if (a <= 0 || (dir != 0 && dir != 1)) {
			refuse("转账金额无效");
		}
		String currency = bank.get("currency");
		Map<String, String> cash = cash(acct, currency);
		if (dir == 0 && a > num(bank, "balance") + 0.001) {
			refuse("银行可用余额不足");
		}
		if (dir == 1 && a > available(cash) + 0.001) {
			refuse("可取资金不足");
		}
		int sign = dir == 0 ? 1 : -1;
		bank.put("balance", money(num(bank, "balance") - sign * a));
		cash.put("balance", money(num(cash, "balance") + sign * a));
		String biz = dir == 0 ? "银行转证券" : "证券转银行", no = next();
		flow(acct, currency, biz, sign * a, "1186", bankCode, "1187", bank.get("name"));
		return add("transfer", "account", acct.get("no"), "1045", today(), "1186", bankCode, "1028", currency,
				"1191", today() + " " + now(), "1187", bank.get("name"), "1083", biz, "1192", money(a), "1195", "成功",
				"1196", "流水号" + no);
	}

	// ---- the account's capital accounts (资金账号): its own cash per currency (the main ones), and others (capacct) ----

	/** the capital accounts of the account, main ones first: its cash records, then its capacct records */
	public List<Map<String, String>> capitals(Map<String, String> acct) {
		List<Map<String, String>> l = select("cash", "account", acct.get("no"));
		l.addAll(select("capacct", "account", acct.get("no")));
		return l;
	}

	/** a capital account's number: its own, or for a main one the account's */
	public static String capitalNo(Map<String, String> acct, Map<String, String> capital) {
		return capital.getOrDefault("no", acct.get("no"));
	}

	/** the bank a capital account deposits with: its bank code's, for a main one the account's bank of the currency */
	public Map<String, String> depositBank(Map<String, String> acct, Map<String, String> capital) {
		for (Map<String, String> b : select("bank", "account", acct.get("no"))) {
			if (capital.get("bank") != null ? b.get("code").equals(capital.get("bank"))
					: b.get("currency").equals(capital.get("currency"))) {
				return b;
			}
		}
		return null;
	}

	/** the capital password, where the account's login reply asks for one (1563 = 1) */
	public static void checkCapitalPassword(Map<String, String> acct, String capitalPwd) {
		if ("1".equals(acct.get("1563")) && !acct.get("capital").equals(capitalPwd)) {
			refuse("资金密码错误");
		}
	}

	/** moves money from one capital account of the account to another of the same currency (资金调拨, 归集) */
	public Map<String, String> allot(Map<String, String> acct, String out, String in, String currency, double amount) {
		Map<String, String> from = null, to = null;
		for (Map<String, String> c : capitals(acct)) {
			if (c.get("currency").equals(currency)) {
				from = capitalNo(acct, c).equals(out) ? c : from;
				to = capitalNo(acct, c).equals(in) ? c : to;
			}
		}
		if (from == null || to == null || from == to) {
			refuse("资金账号无效");
		}
		if (amount <= 0) {
			refuse("调拨金额无效");
		}
		if (amount > available(from) + 0.001) {
			refuse("转出账号可用资金不足");
		}
		from.put("balance", money(num(from, "balance") - amount));
		to.put("balance", money(num(to, "balance") + amount));
		for (Map<String, String> c : List.of(from, to)) {
			if (!c.containsKey("no")) {
				flow(acct, currency, c == from ? "资金调出" : "资金调入", c == from ? -amount : amount);
			}
		}
		Map<String, String> fb = depositBank(acct, from), tb = depositBank(acct, to);
		return add("allot", "account", acct.get("no"), "1045", today(), "1046", now(), "1028", currency,
				"1221", next(), "1080", money(amount), "1405", out, "1406", in,
				"1409", fb == null ? "" : fb.get("name"), "1410", tb == null ? "" : tb.get("name"));
	}
}
