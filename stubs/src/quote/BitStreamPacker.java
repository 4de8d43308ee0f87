// Part of the quote server stand-in: packs 2942 (minute) and 2944 (K-line) reply payloads into the bit-stream
// form the app's zip/CSimpleBitStream expands (sent with attrs 2). It carries its own copy of the same code tables;
// see CSimpleBitStream for the format. Input and output are payloads only (no frame header).
package quote;

import java.io.ByteArrayOutputStream;

public class BitStreamPacker {

	// {code bits, code length, data length, kind, code data, data bias}, as in CSimpleBitStream
	static final int[][] TIME = {{0x0, 1, 0, 'C', 1, 0}, {0x2, 2, 4, 'B', 0, 2}, {0x6, 3, 11, 'B', 0, 0}, {0x7, 3, 32, 'D', 0, 0}};
	static final int[][] DATE = {{0x0, 1, 0, 'C', 1, 0}, {0x2, 2, 4, 'B', 0, 2}, {0x6, 3, 8, 'B', 0, 0}, {0x7, 3, 32, 'D', 0, 0}};
	static final int[][] PRICE = {{0x0, 1, 0, 'C', 0, 0}, {0x2, 2, 4, 'B', 0, -8}, {0x6, 3, 8, 'B', 0, -128},
			{0xE, 4, 16, 'B', 0, -32768}, {0xF, 4, 32, 'D', 0, 0}};
	static final int[][] VOLUME = {{0x0, 1, 0, 'C', 0, 0}, {0x2, 2, 8, 'B', 0, 0}, {0x6, 3, 16, 'B', 0, 0},
			{0xE, 4, 24, 'B', 0, 0}, {0xF, 4, 32, 'D', 0, 0}};
	static final int[][] WIDE = {{0x0, 1, 0, 'C', 0, 0}, {0x2, 2, 12, 'B', 0, -2048}, {0x6, 3, 20, 'B', 0, -524288},
			{0x7, 3, 32, 'D', 0, 0}};

	/** plain 2942 payload (u8 tag,u8,u8,u16 pos,u16 n, u8 interval,u16 k,k*(u16,u16), n*(i32 time,price,vol,avg[,x])) */
	public static byte[] packMinData(byte[] plain) {
		In in = new In(plain);
		Bits bits = new Bits();
		int tag = in.u8();
		int level = in.u8();
		int info = in.u8();
		int pos = in.u16();
		int num = in.u16();
		int interval = in.u8();
		int[] times = new int[in.u16() * 2];
		for (int i = 0; i < times.length; i++) {
			times[i] = in.u16();
		}
		int min = 0, price = 0, vol = 0, have = 0;
		for (int i = 0; i < num; i++) {
			int t = in.i32();
			int m = t / 100 * 60 + t % 100;
			if (m / 60 * 100 + m % 60 != t || !bits.put(TIME, m, min, "CB")) {
				bits.put(TIME, t, 0, "D");
			}
			min = m;
			int p = in.i32();
			bits.put(PRICE, p, price, "CBD");
			price = p;
			int v = in.i32();
			bits.put(VOLUME, v, vol, "CBD");
			vol = v;
			bits.put(PRICE, in.i32(), p, "CBD");
			if (tag == 1) {
				int x = in.i32();
				bits.put(WIDE, x, have, "CBD");
				have = x;
			}
		}
		byte[] stream = bits.toBytes();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		out.write(level);
		out.write(info);
		u16(out, pos);
		u16(out, num);
		out.write(interval);          // MINCPSHEAD
		out.write(times.length / 2);
		u16(out, stream.length);
		u16(out, num);
		for (int t : times) {
			u16(out, t);
		}
		out.write(stream, 0, stream.length);
		return out.toByteArray();
	}

	/** plain 2944 payload (u8 ccTag, u16 n, n*(i32 date,open,high,low,close,volume,amount[,interest])) */
	public static byte[] packKLineData(byte[] plain) {
		In in = new In(plain);
		Bits bits = new Bits();
		int ccTag = in.u8();
		int num = in.u16();
		int date = 0, close = 0, vol = 0, amount = 0, have = 0;
		for (int i = 0; i < num; i++) {
			int d = in.i32(), o = in.i32(), h = in.i32(), l = in.i32(), c = in.i32(), v = in.i32(), a = in.i32();
			bits.put(DATE, d, date, "CBD");
			bits.put(PRICE, o, close, "CBD");
			bits.put(PRICE, c, o, "CBD");
			bits.put(PRICE, h, Math.max(o, c), "CBD");
			bits.put(PRICE, l, Math.min(o, c), "CBD");
			bits.put(WIDE, v, vol, "CBD");
			bits.put(WIDE, a, amount, "CBD");
			date = d;
			close = c;
			vol = v;
			amount = a;
			if (ccTag == 1) {
				int x = in.i32();
				bits.put(WIDE, x, have, "CBD");
				have = x;
			}
		}
		byte[] stream = bits.toBytes();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ccTag);
		out.write(0);                 // KLINECPSHEAD: K-line type (not known here, the expander ignores it)
		u16(out, num);
		out.write(stream, 0, stream.length);
		return out.toByteArray();
	}

	static void u16(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >> 8);
	}

	static class In {
		final byte[] b;
		int p;

		In(byte[] b) {
			this.b = b;
		}

		int u8() {
			return b[p++] & 0xFF;
		}

		int u16() {
			return u8() | u8() << 8;
		}

		int i32() {
			return u16() | u16() << 16;
		}
	}

	// bits written high bit first
	static class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int cur, n;

		void write(long v, int len) {
			for (int i = len - 1; i >= 0; i--) {
				cur = cur << 1 | (int) (v >> i & 1);
				if (++n == 8) {
					out.write(cur);
					cur = n = 0;
				}
			}
		}

		/** writes value v (relative to base) with the first entry of one of the given kinds that holds it */
		boolean put(int[][] table, int v, int base, String kinds) {
			for (int[] e : table) {
				int len = e[2];
				long d;
				if (kinds.indexOf(e[3]) < 0) {
					continue;
				} else if (e[3] == 'D') {
					d = len == 32 ? v & 0xFFFFFFFFL : (long) v - e[5];
				} else if (e[3] == 'C') {
					d = (long) v - base == e[4] ? 0 : -1;
				} else {
					d = (long) v - base - e[5];
				}
				if (d >= 0 && d < 1L << len) {
					write(e[0], e[1]);
					write(d, len);
					return true;
				}
			}
			return false;
		}

		byte[] toBytes() {
			if (n > 0) {
				write(0, 8 - n);
			}
			return out.toByteArray();
		}
	}
}
