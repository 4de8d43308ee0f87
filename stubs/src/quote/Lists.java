/*
 * Stand-in for the broker's quote server, which can't be had here: its list answers. Each list is the
 * instruments of the data file that carry the list id, sorted by the requested field and direction and paged;
 * also the code table, the futures tree and the fund and flash-bar lists. Layouts as the client parsers read them.
 */
package quote;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import quote.Market.Instrument;

final class Lists {

	private final Market m;

	Lists(Market m) {
		this.m = m;
	}

	/** Rise over the previous close (futures: over the previous settlement), 1/1000000. */
	static long rate(Instrument s) {
		int base = s.prevSettle != 0 ? s.prevSettle : s.prev;
		return base == 0 ? 0 : (long) (s.last - base) * 1000000 / base;
	}

	/** A price in units of 1/10000, whatever its decimals: prices of different decimals compare as values. */
	static long price(Instrument s, int v) {
		return Math.round(v * Math.pow(10, 4 - s.dec));
	}

	/** The value a list is sorted by, for the sort fields of HangqingFieldSequence. */
	static long key(Instrument s, int field) {
		switch (field) {
		case 1: return rate(s);
		case 2: return s.vol;
		case 3: return s.amt;
		case 4: return price(s, s.last);
		case 5: return s.change(7);
		case 6: return s.turnover(7);
		case 7: return s.change(30);
		case 8: return s.turnover(30);
		case 10: case 11: case 12: case 13: case 14: case 15: case 16: return s.flow()[field - 10];
		case 17: return s.volumeRatio();
		case 18: return s.turnover(1);
		case 19: return s.prev == 0 ? 0 : (long) (s.high - s.low) * 1000000 / s.prev;
		case 20: return s.ratio("eps");
		case 21: return s.ratio("bps");
		case 22: return s.speed();
		case 23: return s.entrustRatio();
		case 25: return price(s, s.last - s.prev);
		case 26: return price(s, s.prev);
		case 27: return price(s, s.high);
		case 28: return price(s, s.low);
		default: return 0;
		}
	}

	/** Sorted by field (0 or unknown: file order), descending for dir 0, ascending for dir 1. */
	static List<Instrument> sort(List<Instrument> l, int field, int dir) {
		if (field == 0 || field > 28) {
			return l;
		}
		Comparator<Instrument> c = field == 9 ? Comparator.comparing(s -> s.code)
				: field == 24 ? Comparator.comparing(s -> s.pinyin) : Comparator.comparingLong(s -> key(s, field));
		l.sort(dir == 1 ? c : c.reversed());
		return l;
	}

	/** Rows begin .. begin + count of the list (count 0: all of them). */
	static List<Instrument> page(List<Instrument> l, int begin, int count) {
		int from = Math.min(begin, l.size());
		return l.subList(from, count == 0 ? l.size() : Math.min(l.size(), from + count));
	}

	/**
	 * 2955: u16 list, u16 field mask, then either the codes (lists 106 and 107: recently viewed and my stocks;
	 * answered in request order, unknown codes left out) or u8 sort field, u8 direction, u16 begin, u16 count.
	 */
	byte[] quotations(QuoteServer.In in) {
		int id = in.u16(), mask = in.u16(), total;
		List<Instrument> rows = new ArrayList<>();
		if (id == 106 || id == 107) {
			for (String c : in.strs()) {
				if (m.instruments.containsKey(c)) {
					rows.add(m.instruments.get(c));
				}
			}
			total = rows.size();
		} else {
			int field = in.u8(), dir = in.u8(), begin = in.u16(), count = in.u16();
			List<Instrument> all = sort(m.list(id), field, dir);
			total = all.size();
			rows = page(all, begin, count);
		}
		QuoteServer.Out o = new QuoteServer.Out().u16(id).u16(mask).u16(total).u16(rows.size());
		for (Instrument s : rows) {
			row(o, s, id, mask);
		}
		return o.bytes();
	}

	/** One 2955 row: the base fields, the sector id in list 105, then the blocks of the mask's bits. */
	static void row(QuoteServer.Out o, Instrument s, int id, int mask) {
		o.str(s.code).str(s.name).u8(s.dec).u8(0).i32(s.prev).i32(s.open).i32(s.last).i32(s.high).i32(s.low)
				.i32(QuoteServer.pack(s.amt));
		if (id == 105) {
			o.u16(Integer.parseInt(s.code.substring(2)));
		}
		if ((mask & 1) != 0) {
			o.u16(0).i32(QuoteServer.pack(s.vol));
		}
		if ((mask & 0x8) != 0) {
			o.u16(s.volumeRatio());
		}
		if ((mask & 0x10) != 0) {
			o.u16(Math.min(65535, s.turnover(1)));
		}
		if ((mask & 0x20) != 0) {
			o.u16(s.speed());
		}
		if ((mask & 0x40) != 0) {
			o.u16(s.entrustRatio());
		}
		if ((mask & 0x80) != 0) {
			o.u8(0);
		}
		if ((mask & 0x100) != 0) {
			o.i32(s.ratio("eps")).i32(s.ratio("bps"));
		}
		if ((mask & 0x400) != 0) {
			o.i32(s.change(7)).i32(s.turnover(7)).i32(s.change(30)).i32(s.turnover(30));
		}
		if ((mask & 0x800) != 0) {
			int[] f = s.flow();
			o.u16(f[0]).u16(f[1]).i32(f[2]).i32(f[3]).i32(f[4]).u8(f[5]).u8(f[6]);
		}
	}

	/** 2937: the futures tree of the data file, one class of groups (type 1, their children follow) and leaves (type 0, the 2938 table). */
	byte[] futuresTree() {
		Map<String, List<String[]>> top = new LinkedHashMap<>();
		for (String[] n : m.tree) {
			top.computeIfAbsent(n[0].equals("-") ? "-" + n[1] : n[0], k -> new ArrayList<>()).add(n);
		}
		QuoteServer.Out o = new QuoteServer.Out().u16(1).str("商品市场").u8(0).u8(1).u8(1).u16(top.size());
		for (Map.Entry<String, List<String[]>> e : top.entrySet()) {
			if (e.getKey().startsWith("-")) {
				leaf(o, e.getValue().get(0));
			} else {
				o.str(e.getKey()).u8(0).u8(0).u8(1).u16(e.getValue().size());
				for (String[] n : e.getValue()) {
					leaf(o, n);
				}
			}
		}
		return o.bytes();
	}

	private static void leaf(QuoteServer.Out o, String[] n) {
		o.str(n[1]).u8(1).u8(Integer.parseInt(n[3])).u8(0).u16(Integer.parseInt(n[2]));
	}

	/** 2938: u16 table, u8 direction, u8 sort (1 rise, 2 last, 3 volume, 4 open interest, 5 its change). */
	byte[] futures(QuoteServer.In in) {
		int table = in.u16(), dir = in.u8(), seq = in.u8(), begin = in.u16(), count = in.u16();
		List<Instrument> all = m.list(table);
		if (seq >= 1 && seq <= 5) {
			Comparator<Instrument> c = Comparator.comparingLong(s -> seq == 1 ? rate(s) : seq == 2 ? price(s, s.last)
					: seq == 3 ? s.vol : seq == 4 ? s.oi : s.oi - s.poi);
			all.sort(dir == 1 ? c : c.reversed());
		}
		List<Instrument> rows = page(all, begin, count);
		QuoteServer.Out o = new QuoteServer.Out().u16(all.size()).u16(rows.size());
		for (Instrument s : rows) {
			o.str(s.code).str(s.name).u8(s.dec).u16(0).i32(s.last).i32(s.prev).i32(QuoteServer.pack(s.vol / 10000))
					.i32(s.high).i32(s.low).i32(s.open).i32(QuoteServer.pack(s.amt)).i32(s.avg[240])
					.i32(s.prevSettle).i32(s.oi).i32(s.poi);
		}
		return o.bytes();
	}

	/**
	 * 2300 open-end funds (u8 0) sorted by the rise of the net value, 2301 money funds (u8 1) by the 7-day yield:
	 * u8 kind, u8 direction, u16 begin, u16 count; rows, then u16 total.
	 */
	byte[] funds(QuoteServer.In in, int type) {
		in.u8();
		int dir = in.u8(), begin = in.u16(), count = in.u16();
		List<Instrument> all = m.list(type);
		Comparator<Instrument> c = Comparator.comparingLong(s -> type == 2300 ? rate(s) : s.px(s.ext.get("y7")));
		all.sort(dir == 1 ? c : c.reversed());
		List<Instrument> rows = page(all, begin, count);
		QuoteServer.Out o = new QuoteServer.Out().u16(rows.size());
		for (Instrument s : rows) {
			o.str(s.code).str(s.name).u8(s.dec).i32(s.last);
			if (type == 2300) {
				o.i32(s.prev).i32(s.px(s.ext.get("acc")));
			} else {
				o.i32(s.px(s.ext.get("y7"))).i32(s.prev).i32(s.px(s.ext.get("py7")));
			}
			o.i32(m.day);
		}
		return o.u16(all.size()).bytes();
	}

	/** 2207 flash bar: u16 n, n x (short name, u8 decimals, i32 last, i32 previous close, i32 amount in 10k yuan). */
	byte[] flash() {
		List<Instrument> l = m.list(2207);
		QuoteServer.Out o = new QuoteServer.Out().u16(l.size());
		for (Instrument s : l) {
			o.str(s.ext.getOrDefault("short", s.name)).u8(s.dec).i32(s.last).i32(s.prev).i32(s.amt);
		}
		return o.bytes();
	}

	/** 2929 leading sectors of an index's minute screen (u8 u8 market, u8, u16 begin, u16 count): u16 n, n x (code, name, i32 last, i16 rise 1/10000). */
	byte[] leadingSectors(QuoteServer.In in) {
		in.u16();
		in.u8();
		int begin = in.u16(), count = in.u16();
		List<Instrument> l = page(sort(m.list(105), 1, 0), begin, count);
		QuoteServer.Out o = new QuoteServer.Out().u16(l.size());
		for (Instrument s : l) {
			o.str(s.code).str(s.name).i32(s.last).u16((int) (rate(s) / 100));
		}
		return o.bytes();
	}

	/**
	 * 2932 big trades of an index's market (market letters, u16 begin, u16 count): the largest ticks of its
	 * stocks, oldest first; u16 0, u16 n, n x (code, name, u8 1 buy / 0 sell, u16 time HHMM, i32 volume).
	 */
	byte[] bigTrades(QuoteServer.In in) {
		String market = in.str();
		in.u16();
		int count = in.u16();
		List<Object[]> big = new ArrayList<>();
		for (Instrument s : m.instruments.values()) {
			if (s.type == 1 && s.code.startsWith(market)) {
				for (int[] t : s.ticks) {
					big.add(new Object[] {s, t});
				}
			}
		}
		big.sort(Comparator.comparingInt((Object[] e) -> -((int[]) e[1])[2]));
		big = new ArrayList<>(big.subList(0, Math.min(count, big.size())));
		big.sort(Comparator.comparingInt((Object[] e) -> ((int[]) e[1])[0]));
		QuoteServer.Out o = new QuoteServer.Out().u16(0).u16(big.size());
		for (Object[] e : big) {
			Instrument s = (Instrument) e[0];
			int[] t = (int[]) e[1];
			o.str(s.code).str(s.name).u8(t[3]).u16(t[0] / 100).i32(t[2]);
		}
		return o.bytes();
	}

	/**
	 * 2956 code table of one market (u16 market id = its two letters, i32 the client's crc): i32 that crc,
	 * i32 the table's crc, u16 number, then zlib of number x (code without market, name, pinyin); number 0 when
	 * the client's crc is current.
	 */
	byte[] codeTable(QuoteServer.In in) {
		int id = in.u16(), crc = in.i32();
		String market = "" + (char) (id & 0xFF) + (char) (id >> 8);
		QuoteServer.Out t = new QuoteServer.Out();
		int n = 0;
		for (Instrument s : m.instruments.values()) {
			if (s.code.startsWith(market)) {
				t.str(s.code.substring(2)).str(s.name).str(s.pinyin);
				n++;
			}
		}
		byte[] table = t.bytes();
		CRC32 c = new CRC32();
		c.update(table);
		int now = (int) c.getValue();
		QuoteServer.Out o = new QuoteServer.Out().i32(crc).i32(now);
		if (n == 0 || crc == now) {
			return o.u16(0).bytes();
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(table);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return o.u16(n).raw(z.toByteArray()).bytes();
	}
}
