// Part of the trade server stand-in: the other products of the trade workspace. Share transfer quotes (三板 股份报价转让,
// 12072 / 12074): the quotes of stubs/data/trade.txt's otc records and those the sessions post, and deals confirmed
// against them; warrant exercise (12020): the account's warrants for the underlying at the strike price; opening the
// delisting or risk-warning board for holder accounts (12332 / 12334, the board records' risk texts).
package trade;

import static trade.Accounts.money;
import static trade.Accounts.num;
import static trade.Accounts.refuse;

import com.melnero.gpad.trade.n.DataHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Products {

	/** the reply to a request of these products, or null when it is none of theirs */
	static DataHolder reply(String func, DataHolder q, DataHolder r, Map<String, String> a, Accounts acc) {
		switch (func) {
		case "12074": { // share transfer quotes of a kind (1026; all when empty)
			List<Map<String, String>> l = new ArrayList<>(acc.all("otc"));
			String kind = q.getString("1026");
			l.removeIf(o -> kind != null && !kind.isEmpty() && !kind.equals(o.get("1026")));
			return TradeServer.rows(r, q, l);
		}
		case "12072":
			return r.setString(0, "1042", otc(q, a, acc));
		case "12020":
			return r.setString(0, "1042", exercise(q, a, acc));
		case "12332": { // the board's risk text, and the holder account types to choose from (1819 "1")
			Map<String, String> b = board(q, acc);
			if (acc.select("holder", "account", a.get("no")).stream().noneMatch(h -> h.get("type").equals(q.getString("1021")))) {
				refuse("没有该市场的股东账号");
			}
			return r.setString(0, "1819", "1").setString(0, "1021", q.getString("1021")).setString(0, "1208", b.get("text"));
		}
		case "12334": { // opens the board for the chosen holder accounts (1019, comma separated)
			Map<String, String> b = board(q, acc);
			List<String> opened = new ArrayList<>();
			for (String no : q.getString("1019").split(",")) {
				Map<String, String> h = acc.find("holder", "no", no);
				if (h == null || !h.get("account").equals(a.get("no"))) {
					refuse("股东账号 " + no + " 不属于本账户");
				}
				if (h.put("board" + b.get("1820"), "1") == null) {
					opened.add(no);
				}
			}
			if (opened.isEmpty()) {
				refuse("所选股东账号已开通" + b.get("name") + "权限");
			}
			return r.setString(0, "1208", b.get("name") + "权限开通成功：" + String.join(",", opened));
		}
		}
		return null;
	}

	private static Map<String, String> board(DataHolder q, Accounts acc) {
		Map<String, String> b = acc.find("board", "1820", q.getString("1820"));
		if (b == null) {
			refuse("无效的板块");
		}
		return b;
	}

	/**
	 * 1026: 64 / 65 intention to buy / sell, 66 / 67 fixed-price buy / sell (a quote of this account, by its branch's
	 * seat), 68 / 69 a deal confirmed against another seat's fixed-price sell / buy (1059 seat, 1347 its number) at
	 * its price: cash and shares move at once. Returns the entrust number.
	 */
	private static String otc(DataHolder q, Map<String, String> a, Accounts acc) {
		String code = q.getString("1036"), kind = q.getString("1026"), no = acc.next();
		double p = Accounts.parse(q.getString("1041"));
		long n = (long) Accounts.parse(q.getString("1040"));
		if (acc.stock(code) == null) {
			refuse("证券代码不存在");
		}
		Map<String, String> h = acc.holder(a, code, q.getString("1019"));
		boolean buy = "64".equals(kind) || "66".equals(kind) || "68".equals(kind);
		if (p <= 0 || n <= 0 || !kind.matches("6[4-9]")) {
			refuse("委托价格或数量无效");
		}
		Map<String, String> cash = acc.cash(a, "0"), pos = acc.position(a, code);
		if (buy && !"64".equals(kind) && p * n > Accounts.available(cash) + 0.001) {
			refuse("可用资金不足");
		}
		if (!buy && !"65".equals(kind) && (pos == null || num(pos, "avail") < n)) {
			refuse("可卖数量不足，可卖 " + (pos == null ? 0 : (long) num(pos, "avail")) + " 股");
		}
		if (kind.compareTo("68") < 0) {
			acc.add("otc", "1346", no, "1036", code, "1037", acc.name(code), "1040", String.valueOf(n), "1041",
					acc.price(code, p), "1026", kind, "1059", a.get("branch"), "1018", a.get("name"), "1248",
					Accounts.now(), "1347", no, "1348", Accounts.now(), "1019", h.get("no"));
			return no;
		}
		Map<String, String> quote = null;
		for (Map<String, String> o : acc.select("otc", "1059", q.getString("1059"))) {
			quote = o.get("1347").equals(q.getString("1347")) && o.get("1036").equals(code) ? o : quote;
		}
		if (quote == null || !quote.get("1026").equals(buy ? "67" : "66")) {
			refuse("对方席位没有该约定序号的定价" + (buy ? "卖出" : "买入") + "委托");
		} else if (Math.abs(num(quote, "1041") - p) > 0.0001 || n > num(quote, "1040")) {
			refuse("成交确认须按定价委托的价格，数量不超过 " + quote.get("1040") + " 股");
		}
		if (pos == null) {
			pos = acc.add("position", "account", a.get("no"), "code", code, "qty", "0", "avail", "0", "cost", "0");
		}
		double held = num(pos, "qty");
		pos.put("cost", buy ? acc.price(code, (num(pos, "cost") * held + p * n) / (held + n)) : pos.get("cost"));
		pos.put("qty", String.valueOf((long) (held + (buy ? n : -n))));
		pos.put("avail", String.valueOf((long) num(pos, "avail") - (buy ? 0 : n)));
		cash.put("balance", money(num(cash, "balance") + (buy ? -p * n : p * n)));
		quote.put("1040", String.valueOf((long) num(quote, "1040") - n));
		if (num(quote, "1040") == 0) {
			acc.all("otc").remove(quote);
		}
		acc.flow(a, "0", buy ? "成交确认买入" : "成交确认卖出", buy ? -p * n : p * n, "1036", code, "1037", acc.name(code),
				"1047", String.valueOf(n), "1048", acc.price(code, p), "1042", no);
		return no;
	}

	/** exercises n warrants of the account (1036, 1040) at the strike (1041): pays it, gets the underlying */
	private static String exercise(DataHolder q, Map<String, String> a, Accounts acc) {
		Map<String, String> w = acc.find("warrant", "code", q.getString("1036")), pos = acc.position(a, q.getString("1036"));
		if (w == null) {
			refuse("该证券不是可行权的权证");
		}
		long n = (long) Accounts.parse(q.getString("1040"));
		double cost = num(w, "strike") * num(w, "ratio") * n;
		if (Math.abs(Accounts.parse(q.getString("1041")) - num(w, "strike")) > 0.0001) {
			refuse("行权价格应为 " + w.get("strike"));
		} else if (n <= 0 || pos == null || n > num(pos, "avail")) {
			refuse("可行权数量不足，可用 " + (pos == null ? 0 : (long) num(pos, "avail")) + " 份");
		} else if (cost > Accounts.available(acc.cash(a, "0")) + 0.001) {
			refuse("可用资金不足");
		}
		pos.put("qty", String.valueOf((long) num(pos, "qty") - n));
		pos.put("avail", String.valueOf((long) num(pos, "avail") - n));
		String code = w.get("underlying");
		Map<String, String> u = acc.position(a, code), cash = acc.cash(a, "0");
		if (u == null) {
			u = acc.add("position", "account", a.get("no"), "code", code, "qty", "0", "avail", "0", "cost", "0");
		}
		long got = (long) (n * num(w, "ratio"));
		acc.average(u, got, cost);
		u.put("qty", String.valueOf((long) num(u, "qty") + got));
		cash.put("balance", money(num(cash, "balance") - cost));
		String no = acc.next();
		acc.flow(a, "0", "权证行权", -cost, "1036", code, "1037", acc.name(code), "1047", String.valueOf(got), "1042", no);
		return no;
	}
}
