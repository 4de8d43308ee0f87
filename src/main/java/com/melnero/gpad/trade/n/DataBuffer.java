/*
 * A buffer in one of two modes set by its constructor. With no argument it appends to an internal
 * stream; with a byte array it reads that array from a moving position. Only write methods may be
 * used in the first mode and only read methods in the second. setHL sets the byte order of both,
 * and the two ends must agree; length and count prefixes are two bytes.
 */
package com.melnero.gpad.trade.n;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 读写字节缓冲. 默认小端字节序 (与行情协议相同), setHL(true) 改为高位在前.
 * 字符串 = 2字节长度 + UTF-8 (与 StructRequest 相同); 数组 = 2字节个数 + 元素.
 * encodeString/decodeString 是交易报文文本 (DataHolder) 的编码: GBK.
 */
public class DataBuffer {

	public static final String TRADE_CHARSET = "GBK";

	private ByteArrayOutputStream out;
	private byte[] data;
	private int pos;
	private boolean hl;

	public DataBuffer() {
		out = new ByteArrayOutputStream();
	}

	public DataBuffer(byte[] data) {
		this.data = data;
	}

	public void setHL(boolean hl) {
		this.hl = hl;
	}

	public byte[] getData() {
		// A writing buffer returns a new snapshot on each call; a reading buffer returns the array
		// it was given.
		return out != null ? out.toByteArray() : data;
	}

	public static byte[] encodeString(String s) {
		try {
			return s.getBytes(TRADE_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String decodeString(byte[] b) {
		try {
			return new String(b, TRADE_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- 写 ----

	public void put(byte[] b) {
		out.write(b, 0, b.length);
	}

	public void putByte(int v) {
		out.write(v);
	}

	public void putShort(int v) {
		putNumber(v, 2);
	}

	public void putInt(int v) {
		putNumber(v, 4);
	}

	private void putNumber(int v, int size) {
		for (int i = 0; i < size; i++) {
			int shift = hl ? (size - 1 - i) * 8 : i * 8;
			// write keeps only the low 8 bits of each shifted value. putShort(0x1234) writes 0x34
			// then 0x12, or 0x12 then 0x34 with hl set; higher bits are lost, so 0x12345 is stored
			// as 0x2345.
			out.write(v >>> shift);
		}
	}

	public void putShorts(int[] v) {
		putShort(v.length);
		for (int i = 0; i < v.length; i++) {
			putShort(v[i]);
		}
	}

	public void putString(String s) {
		try {
			byte[] b = s.getBytes("UTF-8");
			// The prefix counts UTF-8 bytes, not characters, and only its low 16 bits are written.
			putShort(b.length);
			put(b);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public void putStrings(String[] v) {
		putShort(v.length);
		for (int i = 0; i < v.length; i++) {
			putString(v[i]);
		}
	}

	public void putStrings2(String[][] v) {
		putShort(v.length);
		for (int i = 0; i < v.length; i++) {
			putStrings(v[i]);
		}
	}

	// ---- 读 ----

	public byte[] get(int len) {
		byte[] b = new byte[len];
		// A read past the end throws IndexOutOfBoundsException from arraycopy before pos moves.
		System.arraycopy(data, pos, b, 0, len);
		pos += len;
		return b;
	}

	public int getByte() {
		return data[pos++] & 0xFF;
	}

	public boolean getBoolean() {
		return getByte() != 0;
	}

	public int getShort() {
		return getNumber(2);
	}

	public int getInt() {
		return getNumber(4);
	}

	private int getNumber(int size) {
		int v = 0;
		for (int i = 0; i < size; i++) {
			int shift = hl ? (size - 1 - i) * 8 : i * 8;
			// getShort returns 0 to 65535 with no sign extension, while getInt fills all 32 bits
			// and can be negative.
			v |= (data[pos++] & 0xFF) << shift;
		}
		return v;
	}

	public int[] getShorts() {
		// Counts are read as unsigned shorts, matching the prefixes written by putShorts and
		// putStrings.
		int[] v = new int[getShort()];
		for (int i = 0; i < v.length; i++) {
			v[i] = getShort();
		}
		return v;
	}

	public String getString() {
		try {
			return new String(get(getShort()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public String[] getStrings() {
		String[] v = new String[getShort()];
		for (int i = 0; i < v.length; i++) {
			v[i] = getString();
		}
		return v;
	}

	public String[][] getStrings2() {
		String[][] v = new String[getShort()][];
		for (int i = 0; i < v.length; i++) {
			v[i] = getStrings();
		}
		return v;
	}
}
