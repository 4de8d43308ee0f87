/*
 * Stand-in for the broker's quote server, which can't be had here: its market. It reads the data file
 * stubs/data/market.txt (the format is described at the top of that file) and derives from each instrument's
 * line, deterministically (a random generator seeded with the code), one day of minute bars with their ticks
 * and 240 days of daily bars. The quote answers of the stand-in are computed from these (see the payload
 * methods below and Lists); nothing is canned.
 */
package quote;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public final class Market {

	/** Minute times of the day as the client's chart has them: 9:30 .. 11:30, 13:01 .. 15:00 (241 points). */
	public static final int[] TIMES = new int[241];
	/** Days of daily history, the trading day included. */
	public static final int DAYS = 240;
	static {
		for (int i = 0; i < 241; i++) {
			int m = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + i - 120;
			TIMES[i] = m / 60 * 100 + m % 60;
		}
	}

	public final int day;
	public final int[] days = new int[DAYS];
	public String version = "1.41", bulletin = "", riskTitle = "";
	public final List<String> risk = new ArrayList<>(), news = new ArrayList<>();
	public final Map<String, String> accounts = new LinkedHashMap<>();
	/** Futures tree nodes: {group ("-" = top level), name, table, kind}. */
	public final List<String[]> tree = new ArrayList<>();
	public final Map<String, Instrument> instruments = new LinkedHashMap<>();

	public Market(Path file) throws IOException {
		int d = 0;
		List<String[]> lines = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(" ");
			String rest = line.substring(f[0].length()).trim();
			switch (f[0]) {
			case "day": d = Integer.parseInt(f[1]); break;
			case "version": version = f[1]; break;
			case "bulletin": bulletin = rest; break;
			case "risk":
				String[] p = rest.split("\\|");
				riskTitle = p[0];
				for (int i = 1; i < p.length; i++) {
					risk.add(p[i]);
				}
				break;
			case "news": news.add(rest); break;
			case "account": accounts.put(f[1], f[2]); break;
			case "tree": tree.add(new String[] {f[1], f[2], f[3], f[4]}); break;
			default: lines.add(f); break;
			}
		}
		day = d;
		LocalDate t = date(d);
		for (int i = DAYS - 1; i >= 0; t = t.minusDays(1)) {
			if (t.getDayOfWeek() != DayOfWeek.SATURDAY && t.getDayOfWeek() != DayOfWeek.SUNDAY) {
				days[i--] = Integer.parseInt(t.format(DateTimeFormatter.BASIC_ISO_DATE));
			}
		}
		for (String[] f : lines) {
			instruments.put(f[0], new Instrument(f, this));
		}
	}

	static LocalDate date(int yyyymmdd) {
		return LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100);
	}

	/** The instrument of a code; a code without its market (as the trade screens send it) finds the SH/SZ one. */
	public Instrument find(String code) {
		Instrument s = instruments.get(code);
		if (s == null && code.length() == 6) {
			s = instruments.get("SH" + code);
			if (s == null) {
				s = instruments.get("SZ" + code);
			}
		}
		return s;
	}

	/** The instruments of a list id, in file order. */
	public List<Instrument> list(int id) {
		List<Instrument> l = new ArrayList<>();
		for (Instrument s : instruments.values()) {
			if (s.lists.contains(id)) {
				l.add(s);
			}
		}
		return l;
	}

	/** Minute date as K-lines of minute periods carry it: bits 20.. year, 16.. month, 11.. day, 6.. hour, 0.. minute. */
	static int minuteDate(int yyyymmdd, int hhmm) {
		return yyyymmdd / 10000 << 20 | yyyymmdd / 100 % 100 << 16 | yyyymmdd % 100 << 11 | hhmm / 100 << 6 | hhmm % 100;
	}

	/** One instrument: the fields of its line, its day in minutes and ticks, its daily bars and what follows from them. */
	public static final class Instrument {
		public final String code, name, pinyin;
		public final int type, dec, prev, open, last, high, low, vol, amt;
		public final Set<Integer> lists = new TreeSet<>();
		public final Map<String, String> ext = new HashMap<>();
		/** Per minute (TIMES): price, cumulative volume (lots), average price, cumulative amount (10k yuan). */
		public final int[] price = new int[241], cumVol = new int[241], avg = new int[241];
		public final double[] cumAmt = new double[241];
		/** Ticks of the day: {time HHMMSS, price, volume, 1 = buy / 0 = sell, minute index}. */
		public final List<int[]> ticks = new ArrayList<>();
		/** Daily bars, oldest first, the last one the trading day: {date, open, high, low, close, volume, amount}. */
		public final int[][] daily = new int[DAYS][];
		/** Five levels: ask5..ask1 then bid1..bid5, {price, volume}. */
		public final int[][] levels = new int[10][2];
		public final int floatLots, lot, prevSettle, oi, poi;
		final Market market;

		Instrument(String[] f, Market m) {
			market = m;
			code = f[0];
			name = f[1];
			pinyin = f[2];
			type = Integer.parseInt(f[3]);
			dec = Integer.parseInt(f[4]);
			prev = px(f[5]);
			open = px(f[6]);
			last = px(f[7]);
			vol = Integer.parseInt(f[8]);
			amt = Integer.parseInt(f[9]);
			for (String l : f[10].split(",")) {
				lists.add(Integer.valueOf(l));
			}
			for (int i = 11; i < f.length; i++) {
				String[] kv = f[i].split("=", 2);
				ext.put(kv[0], kv[1]);
			}
			floatLots = (int) (Double.parseDouble(ext.getOrDefault("float", "0")) * 100);
			lot = isFuture() ? 1 : type == 3 ? 10 : 100;
			prevSettle = ext.containsKey("settle") ? px(ext.get("settle")) : 0;
			oi = Integer.parseInt(ext.getOrDefault("oi", "0"));
			poi = Integer.parseInt(ext.getOrDefault("poi", "0"));
			minutes(new Random(code.hashCode()));
			int h = open, l = open;
			for (int[] t : ticks) {
				h = Math.max(h, t[1]);
				l = Math.min(l, t[1]);
			}
			high = h;
			low = l;
			history(new Random(code.hashCode() ^ 0x5DEECE66DL));
			Random r = new Random(code.hashCode() * 31L + 7);
			for (int i = 0; i < 5 && type != 0; i++) {
				levels[4 - i] = new int[] {last + 1 + i, 1 + r.nextInt(vol / 400 + 20)};
				levels[5 + i] = new int[] {Math.max(1, last - i), 1 + r.nextInt(vol / 400 + 20)};
			}
		}

		int px(String s) {
			return (int) Math.round(Double.parseDouble(s) * Math.pow(10, dec));
		}

		public boolean isFuture() {
			return type == 7 || type == 8 || type == 17;
		}

		/** Daily volatility by kind of instrument. */
		double sigma() {
			if (code.startsWith("FE")) return 0.004;
			if (type == 3) return 0.002;
			if (lists.contains(2301)) return 0.002;
			if (type == 1) return 0.02;
			return 0.012;
		}

		/** Minute prices bridge OPEN to LAST; each minute has 1-4 ticks; the volume has the day's U shape. */
		private void minutes(Random r) {
			double sm = code.startsWith("OF") ? 0 : sigma() / Math.sqrt(240), w = 0;
			double[] walk = new double[241];
			for (int i = 1; i < 241; i++) {
				walk[i] = w += r.nextGaussian() * sm;
			}
			double[] weight = new double[241];
			double total = 0;
			for (int i = 0; i < 241; i++) {
				double x = open + (last - open) * i / 240.0 + open * (walk[i] - walk[240] * i / 240.0);
				price[i] = Math.max(1, (int) Math.round(x));
				double u = (i - 120) / 120.0;
				total += weight[i] = (1 + 1.5 * u * u) * (0.5 + r.nextDouble());
			}
			price[0] = open;
			price[240] = last;
			int[] v = new int[241];
			int left = vol;
			for (int i = 0; i < 241; i++) {
				left -= v[i] = (int) (vol * weight[i] / total);
			}
			for (int i = 0; left > 0; i = (i + 1) % 241, left--) {
				v[i]++;
			}
			double pv = 0, amtBase = 0;
			for (int i = 0; i < 241; i++) {
				amtBase += (double) v[i] * price[i];
			}
			long cv = 0;
			double ca = 0;
			for (int i = 0; i < 241; i++) {
				cv += v[i];
				pv += (double) v[i] * price[i];
				ca += amtBase == 0 ? 0 : (double) amt * v[i] * price[i] / amtBase;
				cumVol[i] = (int) cv;
				cumAmt[i] = ca;
				avg[i] = cv == 0 ? price[i] : (int) Math.round(pv / cv);
				int n = i == 0 ? 1 : 1 + r.nextInt(4), from = i == 0 ? open : price[i - 1], left2 = v[i];
				for (int k = 1; k <= n; k++) {
					int p = k == n ? price[i] : from + (price[i] - from) * k / n + r.nextInt(3) - 1;
					int tv = k == n ? left2 : left2 * r.nextInt(60) / 100;
					left2 -= tv;
					int prevP = ticks.isEmpty() ? prev : ticks.get(ticks.size() - 1)[1];
					int time = i == 0 ? 92500 : (TIMES[i] - (TIMES[i] % 100 == 0 ? 41 : 1)) * 100 + 60 * k / (n + 1);
					ticks.add(new int[] {time, Math.max(1, p), tv, p >= prevP ? 1 : 0, i});
				}
			}
		}

		/** Daily bars walk back from PREV; the last bar is the day of the minute bars. */
		private void history(Random r) {
			double sd = sigma();
			double[] c = new double[DAYS];
			c[DAYS - 2] = prev;
			for (int d = DAYS - 2; d >= 1; d--) {
				c[d - 1] = c[d] / (1 + r.nextGaussian() * sd);
			}
			double mid = (open + last) / 2.0;
			for (int d = 0; d < DAYS - 1; d++) {
				double o = (d == 0 ? c[0] : c[d - 1]) * (1 + r.nextGaussian() * sd * 0.3);
				double h = Math.max(o, c[d]) * (1 + Math.abs(r.nextGaussian()) * sd * 0.5);
				double l = Math.min(o, c[d]) * (1 - Math.abs(r.nextGaussian()) * sd * 0.5);
				double k = Math.exp(r.nextGaussian() * 0.3);
				daily[d] = new int[] {market.days[d], round(o), round(h), round(l), round(c[d]), (int) (vol * k),
						(int) (amt * k * (o + c[d]) / 2 / mid)};
			}
			daily[DAYS - 1] = new int[] {market.day, open, high, low, last, vol, amt};
		}

		private static int round(double x) {
			return Math.max(1, (int) Math.round(x));
		}

		/** K-line bars of a period (1-5: 1/5/15/30/60 minutes, 7 day, 8 week, 9 month), oldest first. */
		public List<int[]> kline(int period) {
			List<int[]> out = new ArrayList<>();
			if (period >= 1 && period <= 5) {
				int size = new int[] {1, 5, 15, 30, 60}[period - 1];
				int t = 0;
				for (int j = 0; j < 240 / size; j++) {
					int[] b = null;
					for (int i = j * size + 1; i <= (j + 1) * size; i++) {
						int o = i == 1 ? open : price[i - 1], h = o, l = o;
						for (; t < ticks.size() && ticks.get(t)[4] <= i; t++) {
							h = Math.max(h, ticks.get(t)[1]);
							l = Math.min(l, ticks.get(t)[1]);
						}
						int v = cumVol[i] - (i == 1 ? 0 : cumVol[i - 1]);
						int a = (int) Math.round(cumAmt[i] - (i == 1 ? 0 : cumAmt[i - 1]));
						if (b == null) {
							b = new int[] {0, o, h, l, 0, 0, 0, 0};
						}
						b[2] = Math.max(b[2], h);
						b[3] = Math.min(b[3], l);
						b[4] = price[i];
						b[5] += v;
						b[6] += a;
						b[7] = poi + (oi - poi) * i / 240;
						b[0] = minuteDate(market.day, TIMES[i]);
					}
					out.add(b);
				}
				return out;
			}
			int[] b = null;
			for (int d = 0; d < DAYS; d++) {
				int[] s = daily[d];
				LocalDate t = date(s[0]);
				int key = period == 8 ? (int) t.with(DayOfWeek.MONDAY).toEpochDay() : period == 9 ? s[0] / 100 : s[0];
				if (b == null || b[8] != key) {
					b = new int[] {s[0], s[1], s[2], s[3], s[4], 0, 0, d == DAYS - 1 ? oi : poi, key};
					out.add(b);
				}
				b[0] = s[0];
				b[2] = Math.max(b[2], s[2]);
				b[3] = Math.min(b[3], s[3]);
				b[4] = s[4];
				b[5] += s[5];
				b[6] += s[6];
				b[7] = d == DAYS - 1 ? oi : poi;
			}
			return out;
		}

		/** Change of the close over the last n days, 1/10000. */
		public int change(int n) {
			int c0 = daily[DAYS - 1 - n][4];
			return (int) ((long) (last - c0) * 10000 / c0);
		}

		/** Turnover of the last n days, 1/10000 of the float. */
		public int turnover(int n) {
			long v = 0;
			for (int d = DAYS - n; d < DAYS; d++) {
				v += daily[d][5];
			}
			return floatLots == 0 ? 0 : (int) (v * 10000 / floatLots);
		}

		/** Volume ratio x100: the day's volume over the mean of the five days before. */
		public int volumeRatio() {
			long v = 0;
			for (int d = DAYS - 6; d < DAYS - 1; d++) {
				v += daily[d][5];
			}
			return v == 0 ? 0 : (int) Math.min(65535, vol * 500L / v);
		}

		/** Rise over the last five minutes, 1/10000. */
		public int speed() {
			return (int) ((long) (price[240] - price[235]) * 10000 / price[235]);
		}

		/** Order imbalance of the five levels, percent x100. */
		public int entrustRatio() {
			long b = 0, a = 0;
			for (int i = 0; i < 5; i++) {
				a += levels[i][1];
				b += levels[5 + i][1];
			}
			return a + b == 0 ? 0 : (int) ((b - a) * 10000 / (a + b));
		}

		/** Price over earnings (key eps) or over book value (key bps), x100. */
		public int ratio(String key) {
			double v = Double.parseDouble(ext.getOrDefault(key, "0"));
			return v == 0 ? 0 : (int) Math.round(last / Math.pow(10, dec) / v * 100);
		}

		/** Money-flow indicator of day d (DDX-like, x1000): the day's direction times its turnover in percent. */
		public int ddx(int d) {
			int[] s = daily[d];
			if (floatLots == 0 || s[2] == s[3]) {
				return 0;
			}
			return (int) ((long) (s[4] - s[1]) * s[5] * 100000L / ((long) (s[2] - s[3]) * floatLots));
		}

		/** {ddx, ddy, ddz, ddx 60 days, ddy 60 days, red days of 10, red days in a row}. */
		public int[] flow() {
			int[] f = new int[7];
			f[0] = ddx(DAYS - 1);
			f[1] = f[0] / 2;
			f[2] = f[0] * 3;
			for (int d = DAYS - 60; d < DAYS; d++) {
				f[3] += ddx(d);
				f[4] += ddx(d) / 2;
			}
			for (int d = DAYS - 10; d < DAYS; d++) {
				f[5] += ddx(d) > 0 ? 1 : 0;
			}
			for (int d = DAYS - 1; d >= 0 && ddx(d) > 0; d--) {
				f[6]++;
			}
			return f;
		}

		/** Volume of the buy (side 1) or sell (side 0) ticks. */
		public int sideVolume(int side) {
			int v = 0;
			for (int[] t : ticks) {
				v += t[3] == side ? t[2] : 0;
			}
			return v;
		}

		/**
		 * The price limits {down, up}: ±10 % of the previous close (ST ±5 %, futures ±5 % of the settlement), each
		 * rounded half up to the price's last decimal; {0, 0} where there are none (indexes, other markets).
		 */
		public int[] limits() {
			int base = isFuture() ? prevSettle : prev;
			int n = isFuture() ? 20 : type != 0 && code.matches("S[HZ].*") ? name.contains("ST") ? 20 : 10 : 0;
			return n == 0 ? new int[2] : new int[] {(base * (n - 1) + n / 2) / n, (base * (n + 1) + n / 2) / n};
		}

		// ---- payloads of the per-instrument quote types, plain layouts as the client parsers read them ----

		/** 2939 static data: lot size, previous close, price limits (down, up), float (futures: yesterday's open interest), previous settlement. */
		byte[] staticData() {
			int[] limit = limits();
			return new QuoteServer.Out().str(code).str(name).u8(type).u8(dec).u16(type == 0 ? 0 : lot).i32(prev)
					.i32(limit[0]).i32(limit[1]).i32(isFuture() ? poi : floatLots)
					.i32(prevSettle).bytes();
		}

		/** 2940 dynamic data. */
		byte[] dynamicData() {
			QuoteServer.Out o = new QuoteServer.Out().u8(isFuture() ? 1 : 0).i32(last).i32(open).i32(high).i32(low)
					.i32(QuoteServer.pack(vol)).i32(QuoteServer.pack(amt)).i32(sideVolume(0))
					.i32(ticks.get(ticks.size() - 1)[2]).i32(avg[240]);
			if (isFuture()) {
				o.i32(avg[240]).i32(oi).i32(oi - poi);
			}
			o.u16(volumeRatio()).u16(10);
			for (int[] l : levels) {
				o.i32(l[0]).i32(l[1]);
			}
			return o.bytes();
		}

		/**
		 * 2958 ex-rights, from the key xr (DATE:BONUS:CASH,... oldest first; bonus shares and cash per share): u16 n,
		 * n×(i32 date, i32 multiplier, i32 addend), which the client applies as (price × multiplier + addend × 100) / 10000;
		 * type 0 (forward) to the prices before each date, type 1 (backward) to the prices from it on.
		 */
		byte[] exRights(int type) {
			String[] e = ext.containsKey("xr") ? ext.get("xr").split(",") : new String[0];
			QuoteServer.Out o = new QuoteServer.Out().u16(e.length);
			for (int j = 0; j < e.length; j++) {
				double m = 1, a = 0;
				for (int k = j; k >= 0 && k < e.length; k += type == 0 ? 1 : -1) {
					String[] f = e[k].split(":");
					double b = 1 + Double.parseDouble(f[1]), c = Double.parseDouble(f[2]) * Math.pow(10, dec);
					m = type == 0 ? m / b : m * b;
					a = type == 0 ? (a - c) / b : a * b + c;
				}
				o.i32(Integer.parseInt(e[j].split(":")[0])).i32((int) Math.round(m * 10000)).i32((int) Math.round(a * 100));
			}
			return o.bytes();
		}

		/** 2204 five levels. */
		byte[] fiveLevels() {
			QuoteServer.Out o = new QuoteServer.Out().i32(prev).u16(10);
			for (int[] l : levels) {
				o.i32(l[0]).i32(l[1]);
			}
			return o.bytes();
		}

		/** 2206 breadth: the up/down/flat counts of the index's members (its sector, or the stocks of its market). */
		byte[] breadth() {
			int[] n = new int[3];
			for (Instrument s : market.instruments.values()) {
				boolean member = lists.contains(105) ? s.lists.contains(Integer.parseInt(code.substring(2)))
						: s.type == 1 && s.code.startsWith(code.substring(0, 2));
				if (member && s != this) {
					n[s.last > s.prev ? 0 : s.last < s.prev ? 1 : 2]++;
				}
			}
			long sum = 0;
			for (int p : price) {
				sum += p;
			}
			return new QuoteServer.Out().u16(n[0]).u16(n[1]).u16(n[2]).i32((int) (sum / 241)).i32(avg[240])
					.i32(sideVolume(1)).i32(sideVolume(0)).bytes();
		}

		/** 2941 ticks: position 0 the last count ticks, else count ticks from that position. */
		byte[] ticks(int position, int count) {
			int from = position == 0 ? Math.max(0, ticks.size() - count) : Math.min(position, ticks.size());
			int to = Math.min(ticks.size(), from + count);
			QuoteServer.Out o = new QuoteServer.Out().u8(isFuture() ? 1 : 0).i32(position).u16(to - from);
			for (int i = from; i < to; i++) {
				int[] t = ticks.get(i);
				o.i32(isFuture() ? t[0] : t[0] / 100).i32(t[1] | t[3] << 31).i32(t[2]);
				if (isFuture()) {
					o.i32(poi + (oi - poi) * t[4] / 240);
				}
			}
			return o.bytes();
		}

		/**
		 * 2942 intraday series from minute index position on; the position field tells the client where to ask
		 * from next (the last minute, which it then replaces). With sessions, the trading-time block of the
		 * bit-stream layout follows the count (what BitStreamPacker.packMinData takes).
		 */
		byte[] minData(int position, boolean sessions) {
			int from = Math.min(position, 240);
			QuoteServer.Out o = new QuoteServer.Out().u8(isFuture() ? 1 : 0).u8(0).u8(0).u16(240).u16(241 - from);
			if (sessions) {
				o.u8(1).u16(2).u16(930).u16(1130).u16(1300).u16(1500);
			}
			for (int i = from; i < 241; i++) {
				o.i32(TIMES[i]).i32(price[i]).i32(cumVol[i]).i32(avg[i]);
				if (isFuture()) {
					o.i32(poi + (oi - poi) * i / 240);
				}
			}
			return o.bytes();
		}

		/**
		 * 2944 K-line: position 0 the latest max bars, else the max bars dated before position; no bar = empty
		 * payload ("no more data"). Plain layout, also what BitStreamPacker.packKLineData takes.
		 */
		byte[] klineData(int period, int position, int max) {
			List<int[]> all = kline(period);
			int to = all.size();
			while (position != 0 && to > 0 && all.get(to - 1)[0] >= position) {
				to--;
			}
			int from = Math.max(0, to - max);
			if (to == from) {
				return new byte[0];
			}
			QuoteServer.Out o = new QuoteServer.Out().u8(isFuture() ? 1 : 0).u16(to - from);
			for (int[] b : all.subList(from, to)) {
				o.i32(b[0]).i32(b[1]).i32(b[2]).i32(b[3]).i32(b[4]).i32(QuoteServer.pack(b[5])).i32(QuoteServer.pack(b[6]));
				if (isFuture()) {
					o.i32(b[7]);
				}
			}
			return o.bytes();
		}
	}
}
