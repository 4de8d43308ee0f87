/*
 * Expands three bit-packed market data payloads back into a flat StructRequest layout. Each Expand
 * method reads a little-endian byte header, calls BeginBits, then decodes each value with FindCode
 * and GetValue. FindCode matches a code prefix in one of the static tables, and GetValue applies
 * that entry's data bits to a base. Bases come from the previous record or from an earlier field
 * of the same record, so fields must be decoded in the order shown.
 */
package com.melnero.gpad.zip;

import com.melnero.gpad.net.StructRequest;

/**
 * 码表位流解压：属性为 2 的 2942 分时、2944 K线、2933 买卖数据，展开成界面解析的普通格式。
 *
 * 压缩数据 = 小端字节头 + 位流（每字节从高位读起）。位流中每个值先是一个码（m_nCodeLen 位，
 * 等于 m_wCodeBits），选中码表的一项，后跟该项的 m_nDataLen 位数据：
 *   'C' 值 = 基准 + m_dwCodeData（无数据位）
 *   'B' 值 = 基准 + 数据 + m_dwDataBias
 *   'P' 值 = 基准 + (1 << (数据 + m_dwDataBias))，数据是一个位的位置
 *   'D' 原始数据：值 = 数据 + m_dwDataBias
 *   'M' 原始数据（有符号）：值 = 带符号数据 + m_dwDataBias
 * 基准是上一笔（或本笔另一字段）的值，各字段见下；没有基准的字段基准为 0。
 *
 * 2942: 头 u8 tag,u8,u8,u16 pos,u16 num（JAVA_ZSHEADDATA，照抄到输出）；MINCPSHEAD（u8 分钟间隔，u8 交易时段数，
 *       u16 位流字节数，u16 记录数）；时段数 × TRADETIME（u16 开始 HHMM，u16 结束 HHMM）；位流，每笔 MMINUTE：
 *       时间（TIME_CODE，当日分钟数，基准上一笔；'D' 为原始时间），价格（PRICE_CODE，基准上一笔价格），
 *       累计成交量（VOLUME_CODE，基准上一笔），均价（PRICE_CODE，基准本笔价格），[tag==1: 第5项（WIDE_CODE，基准上一笔）]
 * 2944: u8 ccTag；KLINECPSHEAD（u8 K线类型，u16 根数）；位流，每根 MKDATA：日期（DATE_CODE，基准上一根），
 *       开盘（PRICE_CODE，基准上一根收盘），收盘（基准开盘），最高（基准开收较大者），最低（基准开收较小者），
 *       成交量、成交额（WIDE_CODE，基准上一根），[ccTag==1: 持仓（WIDE_CODE，基准上一根）]
 * 2933: u16 条数；位流，每条 BSDATA：标志（TAG_CODE），udd、upp、ls、hs（WIDE_CODE，基准上一条），d3（SHORT_CODE）
 */
public class CSimpleBitStream {

	// 时间（分钟数）：+1 分钟；+2~+17；0~2047；原始时间
	static final Simplebitstream[] TIME_CODE = {
		code(0x0, 1, 0, 'C', 1, 0),
		code(0x2, 2, 4, 'B', 0, 2),
		code(0x6, 3, 11, 'B', 0, 0),
		code(0x7, 3, 32, 'D', 0, 0),
	};
	// 日期：+1；+2~+17；+0~+255；原始日期
	static final Simplebitstream[] DATE_CODE = {
		code(0x0, 1, 0, 'C', 1, 0),
		code(0x2, 2, 4, 'B', 0, 2),
		code(0x6, 3, 8, 'B', 0, 0),
		code(0x7, 3, 32, 'D', 0, 0),
	};
	// 价格：不变；-8~+7；-128~+127；-32768~+32767；原始价格
	static final Simplebitstream[] PRICE_CODE = {
		code(0x0, 1, 0, 'C', 0, 0),
		code(0x2, 2, 4, 'B', 0, -8),
		code(0x6, 3, 8, 'B', 0, -128),
		code(0xE, 4, 16, 'B', 0, -32768),
		code(0xF, 4, 32, 'D', 0, 0),
	};
	// 累计成交量：不变；+0~+255；+0~+65535；+0~+16777215；原始数据
	static final Simplebitstream[] VOLUME_CODE = {
		code(0x0, 1, 0, 'C', 0, 0),
		code(0x2, 2, 8, 'B', 0, 0),
		code(0x6, 3, 16, 'B', 0, 0),
		code(0xE, 4, 24, 'B', 0, 0),
		code(0xF, 4, 32, 'D', 0, 0),
	};
	// 成交量、成交额等：不变；-2048~+2047；-524288~+524287；原始数据
	static final Simplebitstream[] WIDE_CODE = {
		code(0x0, 1, 0, 'C', 0, 0),
		code(0x2, 2, 12, 'B', 0, -2048),
		code(0x6, 3, 20, 'B', 0, -524288),
		code(0x7, 3, 32, 'D', 0, 0),
	};
	// 买卖标志：无；只有一个位（位的位置）；原始字节
	static final Simplebitstream[] TAG_CODE = {
		code(0x0, 1, 0, 'C', 0, 0),
		code(0x2, 2, 2, 'P', 0, 0),
		code(0x3, 2, 8, 'D', 0, 0),
	};
	// 有符号短整数：0；8 位；16 位
	static final Simplebitstream[] SHORT_CODE = {
		code(0x0, 1, 0, 'C', 0, 0),
		code(0x2, 2, 8, 'M', 0, 0),
		code(0x3, 2, 16, 'M', 0, 0),
	};

	private static Simplebitstream code(int codeBits, int codeLen, int dataLen, char c, int codeData, int bias) {
		return new Simplebitstream((byte) codeBits, (byte) codeLen, (byte) dataLen, (byte) c, codeData, bias);
	}

	private byte[] m_pData;
	private int m_nPos;		// 字节头读位置
	private int m_nBitPos;	// 位流读位置（位）

	private CSimpleBitStream(byte[] data) {
		m_pData = data;
	}

	/**
	 * Masks signed bytes to 0..255; unlike GetBits, reading past the end throws.
	 */
	private int ReadByte() {
		return m_pData[m_nPos++] & 0xFF;
	}

	/**
	 * Low byte first: 0x34 then 0x12 gives 0x1234.
	 */
	private int ReadShort() {
		int v = ReadByte();
		return v | (ReadByte() << 8);
	}

	// 头读完，位流从下一个字节开始
	private void BeginBits() {
		// Every header field must be read before this, since later byte reads leave the bit cursor
		// where it is.
		m_nBitPos = m_nPos * 8;
	}

	/**
	 * Reads the most significant bit first across byte boundaries: three bits from the start of
	 * byte 0xA0 give 101 = 5. Bits past the array end read as 0 instead of throwing.
	 */
	private long GetBits(int nBits) {
		long v = 0;
		for (int i = 0; i < nBits; i++, m_nBitPos++) {
			int n = m_nBitPos >> 3;
			int bit = n < m_pData.length ? (m_pData[n] >> (7 - (m_nBitPos & 7))) & 1 : 0;
			v = (v << 1) | bit;
		}
		return v;
	}

	/**
	 * Tries entries in order and rewinds on each mismatch, so the first match wins: in PRICE_CODE
	 * the bits 110 fail 0 and 10, then match 0x6. On success the cursor sits on the entry's data
	 * bits.
	 */
	private Simplebitstream FindCode(Simplebitstream[] table) {
		for (Simplebitstream s : table) {
			int pos = m_nBitPos;
			if (GetBits(s.m_nCodeLen) == (s.m_wCodeBits & 0xFF)) {
				return s;
			}
			m_nBitPos = pos;
		}
		throw new IllegalArgumentException("bad code at bit " + m_nBitPos);
	}

	private int GetValue(Simplebitstream s, int nBase) {
		long d = GetBits(s.m_nDataLen);
		if (s.IsOriginalData()) {
			if (s.m_cCode == 'M') {
				// Sign-extends through the top of the long: 8 bits 0xFF become -1, while 0x7F
				// stays 127.
				d = d << (64 - s.m_nDataLen) >> (64 - s.m_nDataLen);
			}
			return (int) (d + s.m_dwDataBias);
		}
		if (s.IsBitPos()) {
			// 'P' adds one power of two: data 3 adds 8.
			return (int) (nBase + (1L << (d + s.m_dwDataBias)));
		}
		if (s.m_cCode == 'C') {
			return nBase + s.m_dwCodeData;
		}
		// The bias lets unsigned bits carry negatives: PRICE_CODE 10 then 0101 gives base + 5 - 8
		// = base - 3.
		return (int) (nBase + d + s.m_dwDataBias);
	}

	private int Decode(Simplebitstream[] table, int nBase) {
		return GetValue(FindCode(table), nBase);
	}

	public static byte[] ExpandMinData(byte[] data) {
		CSimpleBitStream bs = new CSimpleBitStream(data);
		JAVA_ZSHEADDATA head = new JAVA_ZSHEADDATA();
		head.m_nTag = (byte) bs.ReadByte();
		head.m_nLevel = (byte) bs.ReadByte();
		head.m_nInfo = (byte) bs.ReadByte();
		head.m_nPos = (short) bs.ReadShort();
		head.m_nNum = (short) bs.ReadShort();
		MINCPSHEAD cps = new MINCPSHEAD();
		cps.m_nMinInterval = (byte) bs.ReadByte();
		cps.m_nExchangeNum = (byte) bs.ReadByte();
		cps.m_nCompressNum = (short) bs.ReadShort();
		cps.m_nUnCompressNum = (short) bs.ReadShort();
		TRADETIME[] times = new TRADETIME[cps.m_nExchangeNum & 0xFF];
		for (int i = 0; i < times.length; i++) {
			times[i] = new TRADETIME((short) bs.ReadShort(), (short) bs.ReadShort());
		}
		bs.BeginBits();

		StructRequest out = new StructRequest();
		out.writeByte(head.m_nTag);
		out.writeByte(head.m_nLevel);
		out.writeByte(head.m_nInfo);
		out.writeShort(head.m_nPos);
		out.writeShort(head.m_nNum);
		out.writeByte(cps.m_nMinInterval);
		out.writeShort(times.length);
		for (TRADETIME t : times) {
			out.writeShort(t.m_wOpen);
			out.writeShort(t.m_wEnd);
		}
		// An all-zero record is the first base, so the first values are deltas from 0.
		MMINUTE last = new MMINUTE();
		int nMin = 0;
		for (int i = 0; i < (cps.m_nUnCompressNum & 0xFFFF); i++) {
			MMINUTE m = new MMINUTE();
			Simplebitstream s = bs.FindCode(TIME_CODE);
			int t = bs.GetValue(s, nMin);
			// Relative codes yield minutes since midnight, which are written as HHMM: 570 becomes
			// 9*100+30 = 930. A 'D' entry is kept as read.
			m.m_time = s.IsOriginalData() ? t : t / 60 * 100 + t % 60;
			// Converts back to minutes for the next base: 930 gives 570, and a following 1-bit 0
			// code then yields 571.
			nMin = m.m_time / 100 * 60 + m.m_time % 100;
			m.m_dwPrice = bs.Decode(PRICE_CODE, last.m_dwPrice);
			m.m_dwVolume = bs.Decode(VOLUME_CODE, last.m_dwVolume);
			// Its base is this record's price, so it must be decoded after the price.
			m.m_dwAmount = bs.Decode(PRICE_CODE, m.m_dwPrice); // 均价
			out.writeInt(m.m_time);
			out.writeInt(m.m_dwPrice);
			out.writeInt(m.m_dwVolume);
			out.writeInt(m.m_dwAmount);
			// This field is present in both the stream and the output only when the copied tag is
			// 1.
			if (head.m_nTag == 1) {
				m.m_dwHave = bs.Decode(WIDE_CODE, last.m_dwHave);
				out.writeInt(m.m_dwHave);
			}
			last = m;
		}
		return out.getBytes();
	}

	/**
	 * Writes ccTag, the count, then date, open, high, low, close, volume and amount for each
	 * candle, plus the position field when ccTag is 1.
	 */
	public static byte[] ExpandKLineData(byte[] data) {
		CSimpleBitStream bs = new CSimpleBitStream(data);
		int ccTag = bs.ReadByte();
		KLINECPSHEAD head = new KLINECPSHEAD();
		head.m_nKLType = (byte) bs.ReadByte();
		head.m_nNum = (short) bs.ReadShort();
		bs.BeginBits();

		StructRequest out = new StructRequest();
		out.writeByte(ccTag);
		out.writeShort(head.m_nNum);
		MKDATA last = new MKDATA();
		for (int i = 0; i < (head.m_nNum & 0xFFFF); i++) {
			MKDATA k = new MKDATA();
			k.m_dwDate = bs.Decode(DATE_CODE, last.m_dwDate);
			k.m_dwOpen = bs.Decode(PRICE_CODE, last.m_dwClose);
			k.m_dwClose = bs.Decode(PRICE_CODE, k.m_dwOpen);
			// The bases are the larger and smaller of open and close: open 1000 and close 1010
			// give the high a base of 1010 and the low a base of 1000.
			k.m_dwHigh = bs.Decode(PRICE_CODE, Math.max(k.m_dwOpen, k.m_dwClose));
			k.m_dwLow = bs.Decode(PRICE_CODE, Math.min(k.m_dwOpen, k.m_dwClose));
			k.m_dwVolume = bs.Decode(WIDE_CODE, last.m_dwVolume);
			k.m_dwAmount = bs.Decode(WIDE_CODE, last.m_dwAmount);
			out.writeInt(k.m_dwDate);
			out.writeInt(k.m_dwOpen);
			out.writeInt(k.m_dwHigh);
			out.writeInt(k.m_dwLow);
			out.writeInt(k.m_dwClose);
			out.writeInt(k.m_dwVolume);
			out.writeInt(k.m_dwAmount);
			if (ccTag == 1) {
				k.m_dwHave = bs.Decode(WIDE_CODE, last.m_dwHave);
				out.writeInt(k.m_dwHave);
			}
			last = k;
		}
		return out.getBytes();
	}

	public static byte[] ExpandBSData(byte[] data) {
		CSimpleBitStream bs = new CSimpleBitStream(data);
		int count = bs.ReadShort();
		bs.BeginBits();

		StructRequest out = new StructRequest();
		out.writeShort(count);
		BSDATA last = new BSDATA();
		for (int i = 0; i < count; i++) {
			BSDATA b = new BSDATA();
			// Tag and d3 use base 0, so they never carry over from the previous entry.
			b.m_cTag = bs.Decode(TAG_CODE, 0);
			b.udd = bs.Decode(WIDE_CODE, last.udd);
			b.upp = bs.Decode(WIDE_CODE, last.upp);
			b.ls = bs.Decode(WIDE_CODE, last.ls);
			b.hs = bs.Decode(WIDE_CODE, last.hs);
			b.d3 = bs.Decode(SHORT_CODE, 0);
			out.writeByte(b.m_cTag);
			out.writeInt(b.udd);
			out.writeInt(b.upp);
			out.writeInt(b.ls);
			out.writeInt(b.hs);
			out.writeShort(b.d3);
			last = b;
		}
		return out.getBytes();
	}
}
