// Part of the trade server stand-in (a stand-in for the broker's trade server, which can't be had here): open-end
// funds (orders, shares, dividend option, conversion, fund accounts, the risk test), exchange-listed funds and their
// split/merge, the money-market fund and new stocks (the subscribable list, subscription, quota, allotment numbers,
// winning lots). It reads the fundco, fund, fundacct, fundshare, client, quiz, risklevel, splitfund, moneyfund,
// newstock and quota records of stubs/data/trade.txt, prices exchange funds from the quote stand-in's market, and
// keeps what the sessions do as records of its own (fundorder, moneyorder, allot; cash, positions and flows as
// Accounts keeps them).
package trade;

import static trade.Accounts.money;
import static trade.Accounts.num;
import static trade.Accounts.parse;
import static trade.Accounts.refuse;

import com.melnero.gpad.trade.n.DataHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import quote.Market.Instrument;

final class Funds {

	private Funds() {
	}

	/** the reply to a fund or new-stock request, or null when the request is not one of them */
	static DataHolder reply(Accounts acc, String func, DataHolder q, DataHolder r, Map<String, String> a) {
		String no = a.get("no"), code = q.getString("1036");
		switch (func) {
		// ---- open-end funds ----
		case "11916": // fund info: all, or the one of 1090
			return TradeServer.rows(r, q, empty(q.getString("1090")) ? acc.all("fund")
					: acc.select("fund", "1090", q.getString("1090")));
		case "11900":
			return q.getInt("1088") == 2 ? redeem(acc, q, r, a) : buy(acc, q, r, a);
		case "11904":
			return convert(acc, q, r, a);
		case "11902": {
			Map<String, String> o = mine(acc, "fundorder", no, "1042", q.getString("1042"));
			undo(acc, a, o);
			return r.setString(0, "1208", "撤单成功，合同号 " + o.get("1042"));
		}
		case "11906": { // shares held, with their value at the last NAV
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> s : acc.select("fundshare", "account", no)) {
				if (num(s, "1092") > 0 && (empty(q.getString("1090")) || q.getString("1090").equals(s.get("1090")))) {
					Map<String, String> row = new LinkedHashMap<>(s);
					row.put("1065", money(num(s, "1092") * num(fund(acc, s.get("1090")), "1094")));
					l.add(row);
				}
			}
			return TradeServer.rows(r, q, l);
		}
		case "11914": { // dividend option: 1 cash, 4 reinvested
			share(acc, no, fund(acc, q.getString("1090")), false).put("1096", q.getString("1096"));
			return r.setString(0, "1208", "分红方式已改为" + ("4".equals(q.getString("1096")) ? "红利再投" : "现金分红"));
		}
		case "11908": // orders (1214 "1": those that can be cancelled) and 11912 deals
		case "11912": {
			List<Map<String, String>> l = dated(acc.select("fundorder", "account", no), "1038", q);
			l.removeIf(o -> "1".equals(q.getString("1214")) && !"1".equals(o.get("1214"))
					|| func.equals("11912") && "已撤".equals(o.get("1043")));
			return TradeServer.rows(r, q, l);
		}
		case "11924":
			return TradeServer.rows(r, q, acc.all("fundco"));
		case "11926":
			return TradeServer.rows(r, q, acc.select("fundacct", "account", no));
		case "12052": // what the fund company is told about the client
			return TradeServer.rows(r, q, acc.select("client", "account", no));
		case "11918":
			return open(acc, q, r, a);
		case "12184": // the risk test's questions, and 12078 its levels
			return TradeServer.rows(r, q, acc.all("quiz"));
		case "12078":
			return TradeServer.rows(r, q, acc.all("risklevel"));
		case "12186":
			return grade(acc, q, r, a);
		// ---- exchange-listed funds: subscribe 2, purchase 0, redeem 1 at the NAV (the market's last price) ----
		case "12018":
			return listed(acc, q, r, a);
		case "11110": // with 1026 70 split, 71 merge: the most that can be split or merged, and doing it
		case "11116":
			return "70".equals(q.getString("1026")) || "71".equals(q.getString("1026")) ? split(acc, func, q, r, a) : null;
		// ---- the money-market fund, bought and redeemed at once at its NAV ----
		case "11102": // the trade-side quote of a new stock's subscription code
			return acc.stock(code) == null ? quote(acc, code, r) : null;
		case "12342":
			return moneyOrder(acc, q, r, a);
		case "12344": // today's orders (1214 "1": those that can be cancelled), 12346 history
		case "12346": {
			List<Map<String, String>> l = dated(acc.select("moneyorder", "account", no), "1038", q);
			l.removeIf(o -> func.equals("12344") && !Accounts.today().equals(o.get("1038"))
					|| "1".equals(q.getString("1214")) && !"1".equals(o.get("1214")));
			return TradeServer.rows(r, q, l);
		}
		case "12348": {
			Map<String, String> o = mine(acc, "moneyorder", no, "1042", q.getString("1042"));
			undo(acc, a, o);
			return r.setString(0, "1208", "撤单成功，合同号 " + o.get("1042"));
		}
		// ---- new stocks (the second id of each pair is the margin account's) ----
		case "13082":
			return TradeServer.rows(r, q, acc.all("newstock"));
		case "12124": // with 1026 43 (配售): how many of a new stock can be subscribed
			return "43".equals(q.getString("1026")) && acc.find("newstock", "9017", code) != null
					? r.setString(0, "1462", String.valueOf(maxSubscribe(acc, a, newStock(acc, code))))
							.setString(0, "1568", newStock(acc, code).get("9015"))
							.setString(0, "1078", money(Accounts.available(acc.cash(a, "0"))))
					: null;
		case "12508":
		case "12512":
			return subscribe(acc, q, r, a);
		case "12556":
		case "12558":
			return TradeServer.rows(r, q, acc.select("quota", "account", no));
		case "11148": // allotment numbers
		case "12510":
			return TradeServer.rows(r, q, dated(acc.select("allot", "account", no), "1045", q));
		case "12024": // winning lots: the allotment numbers ending in the stock's lucky digits
		case "12522": {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> n : dated(acc.select("allot", "account", no), "1045", q)) {
				Map<String, String> s = newStock(acc, n.get("1036"));
				long first = (long) num(n, "1281"), won = 0;
				for (long i = first; i < first + (long) num(n, "1282"); i++) {
					won += String.valueOf(i).endsWith(s.get("lucky")) ? 1 : 0;
				}
				if (won > 0) {
					l.add(Map.of("1279", n.get("1045"), "1036", n.get("1036"), "1037", n.get("1037"),
							"1047", String.valueOf(won * lot(s)), "1048", s.get("1116")));
				}
			}
			return TradeServer.rows(r, q, l);
		}
		}
		return null;
	}

	// ---- open-end funds ----

	static Map<String, String> fund(Accounts acc, String code) {
		Map<String, String> f = code == null ? null : acc.find("fund", "1090", code);
		if (f == null) {
			refuse("基金代码不存在");
		}
		return f;
	}

	/** the account's shares of a fund (made when asked to), else a refusal */
	static Map<String, String> share(Accounts acc, String no, Map<String, String> f, boolean make) {
		for (Map<String, String> s : acc.select("fundshare", "account", no)) {
			if (s.get("1090").equals(f.get("1090")) && (make || num(s, "1092") > 0)) {
				return s;
			}
		}
		if (!make) {
			refuse("您没有持有该基金");
		}
		return acc.add("fundshare", "account", no, "1090", f.get("1090"), "1091", f.get("1091"), "1092", "0.00",
				"1098", "0.00", "1123", f.get("1123"));
	}

	/** subscribe (1088 0, in the offering: status 1123 "1", at par) or purchase (1, when open: "0", at the NAV) */
	private static DataHolder buy(Accounts acc, DataHolder q, DataHolder r, Map<String, String> a) {
		Map<String, String> f = fund(acc, q.getString("1090"));
		boolean offer = q.getInt("1088") == 0;
		if (mine(acc, "fundacct", a.get("no"), "company", f.get("company"), false) == null) {
			refuse("您尚未在" + f.get("1089") + "开立基金账户，请先开户");
		}
		if (offer != "1".equals(f.get("1123"))) {
			refuse(offer ? "该基金不在认购期" : "该基金当前不能申购");
		}
		double amount = parse(q.getString("1093"));
		if (amount <= 0) {
			refuse("委托金额无效");
		}
		if (amount > Accounts.available(acc.cash(a, "0")) + 0.001) {
			refuse("可用资金不足");
		}
		if (num(f, "1323") > num(a, "1393") && !"1".equals(q.getString("1515"))) {
			return r.setString(0, "1396", "1").setString(0, "1208", "该基金风险等级(" + f.get("1323")
					+ ")高于您的风险承受能力(" + a.get("1393") + ")，确认继续购买吗？");
		}
		double shares = amount / (offer ? 1 : num(f, "1094"));
		return order(acc, a, offer ? "认购" : "申购", -amount, null, 0, f, shares, r);
	}

	private static DataHolder redeem(Accounts acc, DataHolder q, DataHolder r, Map<String, String> a) {
		Map<String, String> f = fund(acc, q.getString("1090"));
		double n = parse(q.getString("1092"));
		if (n <= 0 || n > num(share(acc, a.get("no"), f, false), "1098") + 0.001) {
			refuse("可赎回份额不足");
		}
		return order(acc, a, "赎回", n * num(f, "1094"), f, n, null, 0, r);
	}

	/** between funds of one company: 1090 out, 1095 in, 1092 shares; a riskier fund asks first (1396 "1") */
	private static DataHolder convert(Accounts acc, DataHolder q, DataHolder r, Map<String, String> a) {
		Map<String, String> out = fund(acc, q.getString("1090")), in = fund(acc, q.getString("1095"));
		double n = parse(q.getString("1092"));
		if (!out.get("company").equals(in.get("company")) || out == in) {
			refuse("只能转换为同一基金公司的其他基金");
		}
		if (n <= 0 || n > num(share(acc, a.get("no"), out, false), "1098") + 0.001) {
			refuse("可转换份额不足");
		}
		if (num(in, "1323") > num(a, "1393") && !"1".equals(q.getString("1515"))) {
			return r.setString(0, "1396", "1").setString(0, "1208", "转入基金风险等级(" + in.get("1323")
					+ ")高于您的风险承受能力(" + a.get("1393") + ")，确认继续转换吗？");
		}
		order(acc, a, "转换", 0, out, n, in, n * num(out, "1094") / num(in, "1094"), r);
		return r.setString(0, "1208", "基金转换委托提交成功。合同号为：" + r.getString(0, "1042"));
	}

	/** a fund order that moves cash, takes shares of one fund and gives shares of another; it can be undone today */
	private static DataHolder order(Accounts acc, Map<String, String> a, String biz, double cash, Map<String, String> out,
			double outShares, Map<String, String> in, double inShares, DataHolder r) {
		Map<String, String> f = out != null ? out : in;
		Map<String, String> o = acc.add("fundorder", "account", a.get("no"), "1042", acc.next(), "1038", Accounts.today(),
				"1039", Accounts.now(), "1045", Accounts.today(), "1287", Accounts.today(), "1090", f.get("1090"),
				"1091", f.get("1091"), "1043", "已报", "1111", money(out != null ? outShares : inShares),
				"1112", money(out != null ? outShares : inShares), "1093", money(Math.abs(cash)), "1283", biz,
				"1027", biz, "1214", "1", "cash", money(cash), "out", out == null ? "" : out.get("1090"),
				"outShares", money(outShares), "in", in == null ? "" : in.get("1090"), "inShares", money(inShares));
		move(acc, a, o, 1);
		return r.setString(0, "1042", o.get("1042"));
	}

	/** applies a fund or money-fund order's moves (sign 1), or takes them back (-1) */
	private static void move(Accounts acc, Map<String, String> a, Map<String, String> o, int sign) {
		double cash = sign * num(o, "cash");
		if (cash != 0) {
			Map<String, String> c = acc.cash(a, "0");
			c.put("balance", money(num(c, "balance") + cash));
			acc.flow(a, "0", (sign < 0 ? "撤单" : "") + o.get("1027"), cash, "1036", o.getOrDefault("1090", o.get("1036")),
					"1037", o.getOrDefault("1091", o.get("1037")));
		}
		if (o.containsKey("code")) { // the money fund: a position
			position(acc, a, o.get("code"), sign * (long) num(o, "shares"), -sign * num(o, "cash"));
		}
		for (String side : o.containsKey("code") ? new String[0] : new String[] {"out", "in"}) {
			if (!o.get(side).isEmpty()) {
				Map<String, String> s = share(acc, a.get("no"), fund(acc, o.get(side)), true);
				double n = (side.equals("out") ? -sign : sign) * num(o, side + "Shares");
				s.put("1092", money(num(s, "1092") + n));
				s.put("1098", money(num(s, "1098") + n));
			}
		}
	}

	/** cancels an order of today that is still open, unless the shares it gave are gone */
	private static void undo(Accounts acc, Map<String, String> a, Map<String, String> o) {
		if (!"1".equals(o.get("1214"))) {
			refuse("该委托不能撤单");
		}
		if (o.containsKey("code") ? num(position(acc, a, o.get("code"), 0, 0), "avail") < num(o, "shares")
				: !o.get("in").isEmpty() && num(share(acc, a.get("no"), fund(acc, o.get("in")), true), "1098")
						< num(o, "inShares") - 0.001) {
			refuse("该委托所得份额已用去，不能撤单");
		}
		move(acc, a, o, -1);
		o.put("1043", "已撤");
		o.put("1214", "0");
	}

	/** opens a fund account at a company (1293 0: a new one; 1: an existing account 1114 added) */
	private static DataHolder open(Accounts acc, DataHolder q, DataHolder r, Map<String, String> a) {
		Map<String, String> co = acc.find("fundco", "1115", q.getString("1115"));
		if (co == null) {
			refuse("基金公司不存在");
		}
		if (mine(acc, "fundacct", a.get("no"), "company", co.get("1115"), false) != null) {
			refuse("您已在" + co.get("1089") + "开立基金账户");
		}
		String acct = "1".equals(q.getString("1293")) ? q.getString("1114") : "F" + a.get("no").substring(0, 4) + acc.next();
		if (empty(acct)) {
			refuse("请输入基金账号");
		}
		acc.add("fundacct", "account", a.get("no"), "1089", co.get("1089"), "1114", acct, "1020", a.get("name"),
				"1288", Accounts.today(), "company", co.get("1115"));
		return r.setString(0, "1042", acc.next());
	}

	/** the risk test's answers (1333 "option,;option,;"), scored by the quiz: the level they reach becomes the client's */
	private static DataHolder grade(Accounts acc, DataHolder q, DataHolder r, Map<String, String> a) {
		String[] answers = q.getString("1333") == null ? new String[0] : q.getString("1333").split(",;");
		List<Map<String, String>> quiz = acc.all("quiz");
		if (answers.length != quiz.size()) {
			refuse("请回答全部题目");
		}
		double score = 0;
		for (int i = 0; i < answers.length; i++) {
			score += num(quiz.get(i), String.valueOf(1370 + (int) parse(answers[i])));
		}
		for (Map<String, String> l : acc.all("risklevel")) {
			if (num(l, "1354") <= score && score <= num(l, "1355")) {
				a.put("1393", l.get("1322"));
				return r.setString(0, "1322", l.get("1322")).setString(0, "1336", l.get("1336"));
			}
		}
		refuse("测评结果无效");
		return null;
	}

	// ---- exchange-listed funds ----

	private static DataHolder listed(Accounts acc, DataHolder q, DataHolder r, Map<String, String> a) {
		String code = q.getString("1036");
		Instrument k = acc.stock(code);
		if (k == null || k.type != 6) {
			refuse("该代码不是场内基金");
		}
		acc.holder(a, code, q.getString("1019"));
		double n = parse(q.getString("1040")), nav = Accounts.px(k, k.last);
		boolean redeem = q.getInt("1026") == 1;
		if (n <= 0) {
			refuse("委托数量无效");
		}
		Map<String, String> cash = acc.cash(a, "0");
		long shares = redeem ? (long) n : (long) (n / nav);
		double amount = redeem ? n * nav : shares * nav;
		if (redeem ? shares > num(position(acc, a, code, 0, 0), "avail") : amount > Accounts.available(cash) + 0.001) {
			refuse(redeem ? "可赎回份额不足" : "可用资金不足");
		}
		cash.put("balance", money(num(cash, "balance") + (redeem ? amount : -amount)));
		position(acc, a, code, redeem ? -shares : shares, amount);
		String biz = redeem ? "场内赎回" : q.getInt("1026") == 2 ? "场内认购" : "场内申购";
		acc.flow(a, "0", biz, redeem ? amount : -amount, "1036", code, "1037", k.name, "1047", String.valueOf(shares));
		return r.setString(0, "1042", acc.next());
	}

	/** the account's position in a code, moved by n shares (held and sellable at once; more bought for paid, averaged
	 * into its cost as Accounts.fill does); made when missing */
	private static Map<String, String> position(Accounts acc, Map<String, String> a, String code, long n, double paid) {
		Map<String, String> p = acc.position(a, code);
		if (p == null) {
			p = acc.add("position", "account", a.get("no"), "code", code, "qty", "0", "avail", "0", "cost", "0");
		}
		if (n > 0) {
			acc.average(p, n, paid);
		}
		p.put("qty", String.valueOf((long) num(p, "qty") + n));
		p.put("avail", String.valueOf((long) num(p, "avail") + n));
		return p;
	}

	/** split (70): parent shares into its A and B shares, half each; merge (71): A and B back into the parent */
	private static DataHolder split(Accounts acc, String func, DataHolder q, DataHolder r, Map<String, String> a) {
		Map<String, String> s = acc.find("splitfund", "code", q.getString("1036"));
		if (s == null) {
			refuse("该基金不能拆分合并");
		}
		Map<String, String> h = acc.holder(a, s.get("code"), q.getString("1019"));
		boolean merge = "71".equals(q.getString("1026"));
		Map<String, String> p = position(acc, a, s.get("code"), 0, 0), pa = position(acc, a, s.get("a"), 0, 0),
				pb = position(acc, a, s.get("b"), 0, 0);
		long max = merge ? 2 * Math.min((long) num(pa, "avail"), (long) num(pb, "avail")) : (long) num(p, "avail");
		if (func.equals("11110")) {
			return r.setString(0, "1061", String.valueOf(max)).setString(0, "1019", h.get("no"))
					.setString(0, "1037", acc.name(s.get("code")));
		}
		long n = (long) parse(q.getString("1040"));
		if (n <= 0 || n % 2 != 0) {
			refuse("份额须为正偶数");
		}
		if (n > max) {
			refuse(merge ? "可合并份额不足" : "可拆分份额不足");
		}
		int sign = merge ? 1 : -1;
		// what the shares cost: merged, what the halves did; split, what the parent's did, shared as A's and B's prices are
		Instrument ka = acc.stock(s.get("a")), kb = acc.stock(s.get("b"));
		double paid = merge ? n / 2 * (num(pa, "cost") + num(pb, "cost")) : n * num(p, "cost");
		double wa = Accounts.px(ka, ka.last) / (Accounts.px(ka, ka.last) + Accounts.px(kb, kb.last));
		position(acc, a, s.get("code"), sign * n, paid);
		position(acc, a, s.get("a"), -sign * n / 2, paid * wa);
		position(acc, a, s.get("b"), -sign * n / 2, paid * (1 - wa));
		return r.setString(0, "1042", acc.next());
	}

	// ---- the money-market fund and new stocks ----

	/** 11103 for a code the market does not list: a new stock (at its issue price) */
	private static DataHolder quote(Accounts acc, String code, DataHolder r) {
		Map<String, String> s = acc.find("newstock", "9017", code);
		if (s == null) {
			return null;
		}
		boolean sh = "1".equals(s.get("1003"));
		String price = s.get("1116");
		return r.setString(0, "1021", sh ? "3" : "2").setString(0, "1036", code)
				.setString(0, "1037", s.get("1037")).setString(0, "1003", sh ? "1" : "0")
				.setString(0, "3801", String.valueOf(price.length() - price.indexOf('.') - 1))
				.setString(0, "1181", price).setString(0, "1178", price);
	}

	/** 1026 "0" purchase, "1" redeem of 1040 shares */
	private static DataHolder moneyOrder(Accounts acc, DataHolder q, DataHolder r, Map<String, String> a) {
		Map<String, String> m = acc.find("moneyfund", "code", q.getString("1036"));
		if (m == null) {
			refuse("该代码不是货币基金");
		}
		Map<String, String> h = acc.holder(a, m.get("code"), q.getString("1019"));
		long n = (long) parse(q.getString("1040"));
		boolean redeem = "1".equals(q.getString("1026"));
		double amount = n * num(m, "nav");
		if (n <= 0) {
			refuse("委托份额无效");
		}
		if (redeem ? n > num(position(acc, a, m.get("code"), 0, 0), "avail") : amount > Accounts.available(acc.cash(a, "0")) + 0.001) {
			refuse(redeem ? "可赎回份额不足" : "可用资金不足");
		}
		Map<String, String> o = acc.add("moneyorder", "account", a.get("no"), "1042", acc.next(), "1038", Accounts.today(),
				"1039", Accounts.now(), "1036", m.get("code"), "1037", m.get("name"), "1019", h.get("no"),
				"1021", h.get("type"), "1800", "", "1026", redeem ? "1" : "0", "1027", redeem ? "货币基金赎回" : "货币基金申购",
				"1040", String.valueOf(n), "1044", money(amount), "1043", "已报", "1214", "1",
				"cash", money(redeem ? amount : -amount), "code", m.get("code"), "shares", String.valueOf(redeem ? -n : n));
		move(acc, a, o, 1);
		return r.setString(0, "1042", o.get("1042"));
	}

	static Map<String, String> newStock(Accounts acc, String code) {
		Map<String, String> s = acc.find("newstock", "9017", code);
		if (s == null) {
			refuse("申购代码不存在");
		}
		return s;
	}

	/** shares a lot (an allotment number) of a new stock: 1000 in Shanghai, 500 in Shenzhen */
	private static long lot(Map<String, String> s) {
		return "1".equals(s.get("1003")) ? 1000 : 500;
	}

	/** the most of a new stock the account may subscribe: its quota on that exchange, the stock's limit, in lots */
	private static long maxSubscribe(Accounts acc, Map<String, String> a, Map<String, String> s) {
		if (mine(acc, "allot", a.get("no"), "1036", s.get("9017"), false) != null) {
			return 0;
		}
		Map<String, String> quota = mine(acc, "quota", a.get("no"), "1003", s.get("1003"), false);
		long max = Math.min(quota == null ? 0 : (long) num(quota, "1057"), (long) num(s, "9015"));
		return max / lot(s) * lot(s);
	}

	/** a subscription at the issue price: an order of kind 23 and its allotment numbers, one per lot */
	private static DataHolder subscribe(Accounts acc, DataHolder q, DataHolder r, Map<String, String> a) {
		Map<String, String> s = newStock(acc, q.getString("1036"));
		Map<String, String> h = mine(acc, "holder", a.get("no"), "no", q.getString("1019"), false);
		long n = (long) parse(q.getString("1040")), max = maxSubscribe(acc, a, s);
		if (h == null || !h.get("type").equals("1".equals(s.get("1003")) ? "3" : "2")) {
			refuse("股东代码与证券市场不符");
		}
		if (Math.abs(parse(q.getString("1041")) - num(s, "1116")) > 0.001) {
			refuse("申购价格须为发行价 " + s.get("1116"));
		}
		if (n <= 0 || n % lot(s) != 0) {
			refuse("申购数量须为" + lot(s) + "股的整数倍");
		}
		if (n > max) {
			refuse("申购数量超过可申购数量 " + max);
		}
		long first = 10000001;
		for (Map<String, String> o : acc.select("allot", "1036", s.get("9017"))) {
			first += (long) num(o, "1282");
		}
		Map<String, String> o = acc.add("order", "account", a.get("no"), "1042", acc.next(), "1038", Accounts.today(),
				"1039", Accounts.now(), "1036", s.get("9017"), "1037", s.get("1037"), "1026", "23", "1027", "新股申购",
				"1021", h.get("type"), "1019", h.get("no"), "1003", s.get("1003"), "1040", String.valueOf(n),
				"1041", s.get("1116"), "1044", money(n * num(s, "1116")), "1043", "已报", "1047", "0", "1048", "0.00",
				"1049", "0.00", "1054", "0", "1214", "0", "1028", "0");
		acc.add("allot", "account", a.get("no"), "1045", Accounts.today(), "1036", s.get("9017"), "1037", s.get("1037"),
				"1040", String.valueOf(n), "1281", String.valueOf(first), "1282", String.valueOf(n / lot(s)));
		return r.setString(0, "1042", o.get("1042"));
	}

	// ---- records ----

	/** the account's record of a kind whose key is value: refused when there is none, unless told not to */
	private static Map<String, String> mine(Accounts acc, String kind, String no, String key, String value, boolean need) {
		for (Map<String, String> m : acc.select(kind, "account", no)) {
			if (m.get(key) != null && m.get(key).equals(value)) {
				return m;
			}
		}
		if (need) {
			refuse("没有这笔委托");
		}
		return null;
	}

	private static Map<String, String> mine(Accounts acc, String kind, String no, String key, String value) {
		return mine(acc, kind, no, key, value, true);
	}

	/** the records whose date key lies in the request's 1022..1023 (when given) */
	private static List<Map<String, String>> dated(List<Map<String, String>> l, String key, DataHolder q) {
		String from = q.getString("1022"), to = q.getString("1023");
		l.removeIf(m -> !empty(from) && m.get(key).compareTo(from) < 0 || !empty(to) && m.get(key).compareTo(to) > 0);
		return l;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
