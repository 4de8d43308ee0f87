// Part of the trade server stand-in: margin trading (融资融券). A credit account is an account of stubs/data/trade.txt
// like any other (its own holder accounts, cash and collateral positions, signed in with 1552=1) that has a credit
// record: its ordinary account, the financing and lending limits (fin, slo) and the lowest maintenance ratio (ratio).
// The collateral records say what counts as collateral and at what rate (1567), what may be bought on margin or sold
// short and at what margin ratio (1477, 1487), and the broker's pool of shares to lend (1464).
// The margin left for new debts (保证金可用余额), simplified: available cash + Σ collateral value × rate
// − Σ financing debt × 1477 − Σ short sale proceeds − Σ short value × 1487, at the quote stand-in's last prices.
// Margin orders are the account's orders (Accounts.order) with their credit kind (1 margin buy, 2 short sell, 3 sell
// to repay, 4 buy to return); what their fills and withdrawals do is settled before each answer: financing debts
// (findebt, the loan of a margin buy), lending debts (slodebt, the shares of a short sale), reduced by repayments,
// closed when repaid, and their changes (debtflow). Collateral transfers (cxfer) between the ordinary and the credit
// account hold the shares until the day's settlement (after any session) and may be withdrawn until then.
package trade;

import static trade.Accounts.money;
import static trade.Accounts.num;
import static trade.Accounts.refuse;

import com.melnero.gpad.trade.n.DataHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quote.Market.Instrument;

class Margin {

	private static final String[] KINDS = {"", "融资买入", "融券卖出", "卖券还款", "买券还券", "现金还款", "现券还券"};

	/** the reply to a margin request, or null when it is none */
	static DataHolder reply(String func, DataHolder q, DataHolder r, Map<String, String> a, Accounts acc, TradeServer s) {
		if (!func.matches("120(26|28|50)|121(2[2-6]|[3-5][02468])|1218[02]|12234|1232[0246]")) {
			return null;
		}
		Map<String, String> c = acc.find("credit", "no", a.get("no"));
		if (c == null) {
			refuse("请以信用账户登录融资融券");
		}
		String no = a.get("no"), from = q.getString("1022"), to = q.getString("1023"), today = Accounts.today();
		settle(a, acc);
		switch (func) {
		case "12234": { // the ordinary account's second login (collateral transfer): its holder accounts
			Map<String, String> o = acc.account(q.getString("1016"));
			if (o == null || !o.get("no").equals(c.get("account")) || !o.get("trade").equals(q.getString("1030"))) {
				refuse("普通账户或密码错误");
			}
			r.setString(0, "1016", o.get("no"));
			return TradeServer.rows(r, q, TradeServer.tags(acc.select("holder", "account", o.get("no")), "type", "1021",
					"no", "1019", "main", "1394"));
		}
		case "12132": { // capital
			Map<String, String> cash = acc.cash(a, "0");
			double profit = 0;
			for (Map<String, String> p : s.positions(a, "", "")) {
				profit += num(p, "1064");
			}
			return r.setString(0, "1028", "0").setString(0, "1017", no).setString(0, "1077", cash.get("balance"))
					.setString(0, "1078", money(Accounts.available(cash))).setString(0, "1471", money(shortAmount(a, acc)))
					.setString(0, "1490", money(shortAmount(a, acc))).setString(0, "1064", money(profit));
		}
		case "12130": { // positions; with a code, its sellable
			List<Map<String, String>> l = s.positions(a, q.getString("1036"), q.getString("1019"));
			for (Map<String, String> p : l) {
				p.put("1132", p.get("1060"));
				p.put("1004", acc.sh(p.get("1036")) ? "上海A股" : "深圳A股");
			}
			return TradeServer.rows(r, q, l);
		}
		case "12122": // assets and debts
		case "12326": // debt info: the same figures, grouped by the 12327 dictionary
			return TradeServer.rows(r, q, List.of(balance(a, c, acc)));
		case "12124": { // the most a kind (1026) may move: 1462, with the debts and cash beside
			String code = q.getString("1036");
			int kind = q.getInt("1026");
			return r.setString(0, "1462", kind == 5 ? money(Accounts.available(acc.cash(a, "0")))
					: String.valueOf(max(kind, code, Accounts.parse(q.getString("1041")), a, c, acc)))
					.setString(0, "1463", String.valueOf(shortQty(a, acc, code))).setString(0, "1460", pool(acc, code))
					.setString(0, "1568", money(finDebt(a, acc))).setString(0, "1078", money(Accounts.available(acc.cash(a, "0"))));
		}
		case "12134": { // collateral buy (0) and sell (1)
			Map<String, String> o = acc.order(a, q.getString("1026"), q.getString("1019"), q.getString("1036"),
					q.getString("1041"), q.getString("1040"));
			o.put("1027", "0".equals(o.get("1026")) ? "担保品买入" : "担保品卖出");
			return r.setString(0, "1042", o.get("1042"));
		}
		case "12026":
			return q.getInt("1026") == 5 ? r.setString(0, "1208", repayCash(a, acc, Accounts.parse(q.getString("1041"))))
					: q.getInt("1026") == 6 ? r.setString(0, "1208", returnShares(a, c, acc, q))
					: r.setString(0, "1042", order(q, a, c, acc));
		case "12140": // orders that can be withdrawn
			return TradeServer.rows(r, q, s.mine("order", no, "1214", "1", "1038", null, null));
		case "12136": {
			String done = acc.cancel(a, q.getString("1042")).get("1042");
			settle(a, acc);
			return r.setString(0, "1208", "撤单成功，合同号 " + done);
		}
		case "12138":
			return TradeServer.rows(r, q, s.mine("order", no, null, null, "1038", today, today));
		case "12142":
			return TradeServer.rows(r, q, s.mine("deal", no, null, null, "1045", today, today));
		case "12144":
			return TradeServer.rows(r, q, s.mine("order", no, null, null, "1038", from, to));
		case "12146":
			return TradeServer.rows(r, q, s.mine("deal", no, null, null, "1045", from, to));
		case "12148":
			return TradeServer.rows(r, q, s.mine("flow", no, null, null, "1045", from, to));
		case "12126": // open financing debts
			return TradeServer.rows(r, q, debts("findebt", a, acc, true));
		case "12028": // open lending debts
			return TradeServer.rows(r, q, debts("slodebt", a, acc, true));
		case "12322": // closed financing debts (1219 the day repaid)
		case "12324": { // closed lending debts
			List<Map<String, String>> l = debts(func.equals("12322") ? "findebt" : "slodebt", a, acc, false);
			l.removeIf(d -> !empty(from) && d.get("1219").compareTo(from) < 0 || !empty(to) && d.get("1219").compareTo(to) > 0);
			return TradeServer.rows(r, q, l);
		}
		case "12320":
			return TradeServer.rows(r, q, s.mine("debtflow", no, null, null, "1045", from, to));
		case "12050": // what may be bought on margin (1026 1) or sold short (2), or both (0)
		case "12152": // what counts as collateral
		case "12154": { // the pool to lend
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> k : acc.all("collateral")) {
				int kind = func.equals("12050") ? q.getInt("1026") : 0;
				if ((empty(q.getString("1036")) || q.getString("1036").equals(k.get("1036")))
						&& (kind != 1 || num(k, "1477") > 0) && (kind != 2 || num(k, "1487") > 0)
						&& (!func.equals("12154") || num(k, "1464") > 0)) {
					k.put("1494", num(k, "1477") > 0 ? "是" : "否");
					k.put("1495", num(k, "1487") > 0 ? "是" : "否");
					l.add(k);
				}
			}
			return TradeServer.rows(r, q, l);
		}
		case "12150":
			return r.setString(0, "1042", transfer(q, a, c, acc));
		case "12180": // collateral transfers (1214 "1": those that can be withdrawn)
			return TradeServer.rows(r, q, s.mine("cxfer", no, "1214", q.getString("1214"), "1045", null, null));
		case "12182": {
			Map<String, String> t = acc.find("cxfer", "1042", q.getString("1042"));
			if (t == null || !no.equals(t.get("account")) || !"1".equals(t.get("1214"))) {
				refuse("该划转委托不能撤单");
			}
			Map<String, String> p = acc.position(acc.account(t.get("from")), t.get("1036"));
			p.put("avail", String.valueOf((long) (num(p, "avail") + num(t, "1040"))));
			t.put("1043", "已撤");
			t.put("1214", "0");
			return r.setString(0, "1208", "撤单成功，合同号 " + t.get("1042"));
		}
		}
		refuse("暂不支持该业务 (" + func + ")");
		return null;
	}

	/** 12123 / 12327: assets, debts, the maintenance ratio and the credit left */
	private static Map<String, String> balance(Map<String, String> a, Map<String, String> c, Accounts acc) {
		Map<String, String> cash = acc.cash(a, "0");
		double value = 0, fin = finDebt(a, acc), sloValue = 0, profit = 0;
		for (Map<String, String> p : acc.select("position", "account", a.get("no"))) {
			value += num(p, "qty") * last(acc, p.get("code"));
			profit += num(p, "qty") * (last(acc, p.get("code")) - num(p, "cost"));
		}
		for (Map<String, String> d : debts("slodebt", a, acc, true)) {
			sloValue += num(d, "1468") * last(acc, d.get("1036"));
		}
		double assets = num(cash, "balance") + value, debt = fin + sloValue, finLeft = num(c, "fin") - fin;
		double sloLeft = num(c, "slo") - shortAmount(a, acc);
		return Map.ofEntries(Map.entry("1028", "0"), Map.entry("1017", a.get("no")),
				Map.entry("1496", debt > 0 ? money(assets / debt * 100) : "--"), Map.entry("1087", money(assets)),
				Map.entry("1497", money(debt)), Map.entry("1077", cash.get("balance")),
				Map.entry("1078", money(Accounts.available(cash))), Map.entry("1492", money(shortAmount(a, acc))),
				Map.entry("1480", money(value)), Map.entry("1498", money(fin)), Map.entry("1499", "0.00"),
				Map.entry("1500", money(fin)), Map.entry("1501", money(sloValue)), Map.entry("1502", "0.00"),
				Map.entry("1503", money(sloValue)), Map.entry("1079", money(Accounts.available(cash))),
				Map.entry("1504", money(Math.max(0, debt * num(c, "ratio") - assets))),
				Map.entry("1505", money(num(c, "fin") + num(c, "slo"))), Map.entry("1506", money(finLeft + sloLeft)),
				Map.entry("1475", money(num(c, "fin"))), Map.entry("1476", money(finLeft)),
				Map.entry("1485", money(num(c, "slo"))), Map.entry("1486", money(sloLeft)), Map.entry("1467", money(profit)));
	}

	/** the margin left for new debts (see the file comment) */
	static double margin(Map<String, String> a, Accounts acc) {
		double m = Accounts.available(acc.cash(a, "0"));
		for (Map<String, String> p : acc.select("position", "account", a.get("no"))) {
			m += num(p, "qty") * last(acc, p.get("code")) * rate(acc, p.get("code"), "1567");
		}
		for (Map<String, String> d : debts("findebt", a, acc, true)) {
			m -= num(d, "1511") * rate(acc, d.get("1036"), "1477");
		}
		for (Map<String, String> d : debts("slodebt", a, acc, true)) {
			m -= num(d, "1471") + num(d, "1468") * last(acc, d.get("1036")) * rate(acc, d.get("1036"), "1487");
		}
		return Math.max(0, m);
	}

	/**
	 * the most shares a kind may move at a price (the last price when none): 1 margin buy, 2 short sell (within the
	 * limit, the margin and the pool), 3 sell to repay (sellable), 4 buy to return (the lending debt, the cash),
	 * 6 return shares, 7 collateral into the credit account (the ordinary account's sellable), 8 out of it
	 */
	static long max(int kind, String code, double price, Map<String, String> a, Map<String, String> c, Accounts acc) {
		Instrument k = acc.stock(code);
		double p = price > 0 ? price : k == null ? 0 : Accounts.px(k, k.last);
		Map<String, String> pos = acc.position(kind == 7 ? acc.account(c.get("account")) : a, code);
		long avail = pos == null ? 0 : (long) num(pos, "avail");
		if (k == null) {
			refuse("证券代码不存在");
		}
		switch (kind) {
		case 1:
		case 2: {
			String ratio = kind == 1 ? "1477" : "1487";
			if (rate(acc, code, ratio) <= 0) {
				refuse("该证券不是" + (kind == 1 ? "融资" : "融券") + "标的");
			}
			double room = kind == 1 ? num(c, "fin") - finDebt(a, acc) : num(c, "slo") - shortAmount(a, acc);
			long n = (long) (Math.min(room, margin(a, acc) / rate(acc, code, ratio)) / p / 100) * 100;
			return kind == 1 ? n : Math.min(n, (long) Accounts.parse(pool(acc, code)));
		}
		case 4:
			return Math.min(shortQty(a, acc, code), (long) (Accounts.available(acc.cash(a, "0")) / p));
		case 6:
			return Math.min(avail, shortQty(a, acc, code));
		default:
			return avail;
		}
	}

	/** a margin order (1026 1-4) within what max allows; returns its entrust number */
	private static String order(DataHolder q, Map<String, String> a, Map<String, String> c, Accounts acc) {
		int kind = q.getInt("1026");
		String code = q.getString("1036");
		double p = Accounts.parse(q.getString("1041"));
		long n = (long) Accounts.parse(q.getString("1040"));
		if (kind < 1 || kind > 4 || p <= 0 || n <= 0) {
			refuse("委托价格或数量无效");
		}
		acc.holder(a, code, q.getString("1019"));
		long max = max(kind, code, p, a, c, acc);
		if (n > max) {
			refuse(new String[] {"", "超出融资买入上限，最多可融资买入 ", "超出融券卖出上限，最多可融券卖出 ", "可卖数量不足，可卖 ",
					"超出应还数量，最多可买券还券 "}[kind] + max + " 股");
		}
		if (kind == 1) { // the credit line, not the cash, stands for it
			Map<String, String> cash = acc.cash(a, "0");
			cash.put("frozen", money(num(cash, "frozen") - p * n));
		} else if (kind == 2) { // the shares lent from the pool
			Map<String, String> pos = acc.position(a, code);
			if (pos == null) {
				pos = acc.add("position", "account", a.get("no"), "code", code, "qty", "0", "avail", "0", "cost", "0");
			}
			pos.put("qty", String.valueOf((long) num(pos, "qty") + n));
			pos.put("avail", String.valueOf((long) num(pos, "avail") + n));
			Map<String, String> k = acc.find("collateral", "1036", code);
			k.put("1464", String.valueOf((long) num(k, "1464") - n));
		}
		Map<String, String> o = acc.order(a, kind == 1 || kind == 4 ? "0" : "1", q.getString("1019"), code,
				q.getString("1041"), q.getString("1040"));
		o.put("credit", String.valueOf(kind));
		o.put("1027", KINDS[kind]);
		settle(a, acc);
		return o.get("1042");
	}

	/** what filled or withdrawn margin orders leave: debts made or repaid, loans and lent shares given back */
	static void settle(Map<String, String> a, Accounts acc) {
		for (Map<String, String> o : acc.select("order", "account", a.get("no"))) {
			String kind = o.get("credit"), state = o.get("1043");
			if (kind == null || o.get("settled") != null || !"已成".equals(state) && !"已撤".equals(state)) {
				continue;
			}
			o.put("settled", "1");
			String code = o.get("1036");
			double p = num(o, "1041"), amount = num(o, "1049");
			long n = (long) num(o, "1040");
			Map<String, String> cash = acc.cash(a, "0"), pos = acc.position(a, code);
			boolean filled = "已成".equals(state);
			switch (kind) {
			case "1": // the loan pays what the fill cost; that is the debt
				cash.put("frozen", money(num(cash, "frozen") + p * n));
				if (filled) {
					cash.put("balance", money(num(cash, "balance") + amount));
					acc.flow(a, "0", "融资借款", amount, "1036", code, "1037", o.get("1037"), "1042", o.get("1042"));
					acc.add("findebt", "account", a.get("no"), "1042", o.get("1042"), "1036", code, "1037", o.get("1037"),
							"1218", Accounts.today(), "1509", String.valueOf(n), "1047", String.valueOf(n), "1049", money(amount),
							"1511", money(amount), "1062", o.get("1048"));
					flow(a, acc, KINDS[1], code, amount);
				}
				break;
			case "2":
				if (filled) {
					acc.add("slodebt", "account", a.get("no"), "1042", o.get("1042"), "1036", code, "1037", o.get("1037"),
							"1218", Accounts.today(), "1468", String.valueOf(n), "1047", String.valueOf(n), "1049", money(amount),
							"1471", money(amount), "1466", o.get("1048"));
					flow(a, acc, KINDS[2], code, amount);
				} else { // the lent shares go back to the pool
					pos.put("qty", String.valueOf((long) num(pos, "qty") - n));
					pos.put("avail", String.valueOf((long) num(pos, "avail") - n));
					Map<String, String> k = acc.find("collateral", "1036", code);
					k.put("1464", String.valueOf((long) num(k, "1464") + n));
				}
				break;
			case "3":
				if (filled) {
					double x = repay(a, acc, Math.min(amount, finDebt(a, acc)));
					cash.put("balance", money(num(cash, "balance") - x));
					acc.flow(a, "0", KINDS[3], -x, "1036", code, "1037", o.get("1037"), "1042", o.get("1042"));
					flow(a, acc, KINDS[3], code, -x);
				}
				break;
			default: // "4": the bought shares go back to the lender
				if (filled) {
					pos.put("qty", String.valueOf((long) num(pos, "qty") - n));
					flow(a, acc, KINDS[4], code, -giveBack(a, acc, code, n));
				}
			}
		}
	}

	/** 现金还款: pays financing debts, oldest first */
	private static String repayCash(Map<String, String> a, Accounts acc, double amount) {
		Map<String, String> cash = acc.cash(a, "0");
		double debt = finDebt(a, acc);
		if (amount <= 0) {
			refuse("还款金额无效");
		} else if (debt <= 0) {
			refuse("没有需要归还的融资负债");
		} else if (amount > Accounts.available(cash) + 0.001) {
			refuse("可用资金不足，可用 " + money(Accounts.available(cash)));
		}
		double x = repay(a, acc, Math.min(amount, debt));
		cash.put("balance", money(num(cash, "balance") - x));
		acc.flow(a, "0", KINDS[5], -x);
		flow(a, acc, KINDS[5], "", -x);
		return "还款成功，归还融资负债 " + money(x) + " 元，尚欠 " + money(finDebt(a, acc)) + " 元";
	}

	/** 现券还券: gives shares of the account back to the lender */
	private static String returnShares(Map<String, String> a, Map<String, String> c, Accounts acc, DataHolder q) {
		String code = q.getString("1036");
		long n = (long) Accounts.parse(q.getString("1040")), max = max(6, code, 0, a, c, acc);
		if (n <= 0 || n > max) {
			refuse("超出可还券数量，最多可还 " + max + " 股");
		}
		Map<String, String> pos = acc.position(a, code);
		pos.put("qty", String.valueOf((long) num(pos, "qty") - n));
		pos.put("avail", String.valueOf((long) num(pos, "avail") - n));
		flow(a, acc, KINDS[6], code, -giveBack(a, acc, code, n));
		return "还券成功，归还 " + acc.name(code) + " " + n + " 股，尚欠 " + shortQty(a, acc, code) + " 股";
	}

	/** 12150: 1026 1 into the credit account from the ordinary one, 2 out of it; the shares are held until settled */
	private static String transfer(DataHolder q, Map<String, String> a, Map<String, String> c, Accounts acc) {
		boolean in = q.getInt("1026") == 1;
		String code = q.getString("1036");
		Map<String, String> src = in ? acc.account(c.get("account")) : a;
		long n = (long) Accounts.parse(q.getString("1040")), max = max(in ? 7 : 8, code, 0, a, c, acc);
		if (in && acc.find("collateral", "1036", code) == null) {
			refuse("该证券不是可充抵保证金证券");
		} else if (n <= 0 || n > max) {
			refuse("可划转数量不足，可用 " + max + " 股");
		}
		Map<String, String> p = acc.position(src, code);
		p.put("avail", String.valueOf((long) num(p, "avail") - n));
		String no = acc.next();
		acc.add("cxfer", "account", a.get("no"), "from", src.get("no"), "1042", no, "1045", Accounts.today(),
				"1046", Accounts.now(), "1083", in ? "担保品转入" : "担保品转出", "1036", code, "1037", acc.name(code),
				"1040", String.valueOf(n), "1021", q.getString("1021"), "1019", q.getString("1019"), "1661",
				q.getString("1661"), "1043", "已报", "1214", "1");
		return no;
	}

	/** repays financing debts, oldest first, closing those paid off; returns what was repaid */
	private static double repay(Map<String, String> a, Accounts acc, double amount) {
		double left = amount;
		for (Map<String, String> d : debts("findebt", a, acc, true)) {
			double x = Math.min(left, num(d, "1511"));
			d.put("1511", money(num(d, "1511") - x));
			close(d, "1511");
			left -= x;
		}
		return amount - left;
	}

	/** returns n lent shares of a code, oldest debt first; returns the proceeds that part of the debts stood for */
	private static double giveBack(Map<String, String> a, Accounts acc, String code, long n) {
		double value = 0;
		for (Map<String, String> d : debts("slodebt", a, acc, true)) {
			long x = code.equals(d.get("1036")) ? Math.min(n, (long) num(d, "1468")) : 0;
			double part = num(d, "1471") * x / num(d, "1468");
			d.put("1471", money(num(d, "1471") - part));
			d.put("1468", String.valueOf((long) num(d, "1468") - x));
			close(d, "1468");
			value += part;
			n -= x;
		}
		return value;
	}

	private static void close(Map<String, String> d, String key) {
		if (num(d, key) <= 0) {
			d.put("1219", Accounts.today());
		}
	}

	/** the account's debts of a kind, open or closed, with the fields of their tables */
	private static List<Map<String, String>> debts(String kind, Map<String, String> a, Accounts acc, boolean open) {
		List<Map<String, String>> l = acc.select(kind, "account", a.get("no"));
		l.removeIf(d -> open == d.containsKey("1219"));
		for (Map<String, String> d : l) {
			double last = last(acc, d.get("1036"));
			d.put("1017", a.get("no"));
			d.put("1028", "0");
			d.put("1004", acc.sh(d.get("1036")) ? "上海A股" : "深圳A股");
			d.put("1181", acc.price(d.get("1036"), last));
			if (kind.equals("findebt")) {
				d.put("1512", d.get("1511"));
				d.put("1064", money((last - num(d, "1062")) * num(d, "1509")));
			} else {
				d.put("1469", d.get("1468"));
				d.put("1065", money(last * num(d, "1468")));
				d.put("1064", money((num(d, "1466") - last) * num(d, "1468")));
			}
		}
		return l;
	}

	private static void flow(Map<String, String> a, Accounts acc, String biz, String code, double amount) {
		acc.add("debtflow", "account", a.get("no"), "1045", Accounts.today(), "1046", Accounts.now(), "1083", biz,
				"1036", code, "1037", code.isEmpty() ? "" : acc.name(code), "1080", money(amount),
				"1081", money(finDebt(a, acc) + shortAmount(a, acc)));
	}

	private static double finDebt(Map<String, String> a, Accounts acc) {
		return debts("findebt", a, acc, true).stream().mapToDouble(d -> num(d, "1511")).sum();
	}

	private static double shortAmount(Map<String, String> a, Accounts acc) {
		return debts("slodebt", a, acc, true).stream().mapToDouble(d -> num(d, "1471")).sum();
	}

	private static long shortQty(Map<String, String> a, Accounts acc, String code) {
		return debts("slodebt", a, acc, true).stream().filter(d -> d.get("1036").equals(code))
				.mapToLong(d -> (long) num(d, "1468")).sum();
	}

	private static String pool(Accounts acc, String code) {
		Map<String, String> k = acc.find("collateral", "1036", code);
		return k == null ? "0" : k.get("1464");
	}

	/** a rate of the code's collateral record (1567, 1477, 1487); 0 when it is not collateral */
	private static double rate(Accounts acc, String code, String key) {
		Map<String, String> k = acc.find("collateral", "1036", code);
		return k == null ? 0 : num(k, key);
	}

	private static double last(Accounts acc, String code) {
		Instrument k = acc.stock(code);
		return k == null ? 0 : Accounts.px(k, k.last);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
