/*
 * Reads little-endian values in sequence from a byte array or stream through one DataInputStream,
 * so each call consumes bytes and fields must be read in the order they were written. Fixed-size
 * reads throw a RuntimeException wrapping the IOException when data runs out, while readByte
 * returns -1. Strings, string arrays, int arrays and vectors each start with an unsigned two-byte
 * count.
 */
package com.melnero.gpad.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * 行情应答的读取类, StructRequest 的反向: 小端字节序, 字符串 = 2字节长度 + UTF-8.
 */
public class StructResponse {

	private DataInputStream in;

	public StructResponse(byte[] value) {

		this(new ByteArrayInputStream(value));
	}

	public StructResponse(InputStream value) {

		this.in = new DataInputStream(value);
	}

	private byte[] read(int len) {

		// readFully either fills all len bytes or throws; len 0 gives an empty array.
		byte[] value = new byte[len];
		try {
			in.readFully(value);
		} catch (IOException ex) {

			throw new RuntimeException(ex);
		}
		return value;
	}

	/** 无符号字节, 数据结束时返回 -1 */
	public int readByte() {

		try {
			return in.read();
		} catch (IOException ex) {

			return -1;
		}
	}

	/** 无符号短整数 */
	public int readShort() {

		byte[] b = read(2);
		// Low byte first: bytes 0x34 0x12 give 0x1234, and the result always lies between 0 and
		// 65535.
		return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
	}

	public int readShortWithSign() {

		// The cast back to short restores the sign: 0xFFFF becomes -1.
		return (short) readShort();
	}

	public int readInt() {

		byte[] b = read(4);
		return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
	}

	public int readIntWithSign() {

		return readInt();
	}

	/** 最高位为符号位, 低31位为绝对值 */
	public int readSpecialSignInt() {

		int value = readInt();
		if ((value & 0x80000000) != 0) {

			// Sign-magnitude, not two's complement: 0x80000005 gives -5, and 0x80000000 gives 0.
			return -(value & 0x7FFFFFFF);
		}
		return value;
	}

	public long readLong() {

		// Masking keeps the low word unsigned, so its top bit cannot spread into the high 32 bits.
		long low = readInt() & 0xFFFFFFFFL;
		long high = readInt();
		return (high << 32) | low;
	}

	public String readString() {

		try {
			return new String(read(readShort()), "UTF-8");
		} catch (IOException ex) {

			throw new RuntimeException(ex);
		}
	}

	public String[] readStrings() {

		String[] value = new String[readShort()];
		for (int i = 0; i < value.length; i ++) {

			value[i] = readString();
		}
		return value;
	}

	public int[] readInts() {

		int[] value = new int[readShort()];
		for (int i = 0; i < value.length; i ++) {

			value[i] = readInt();
		}
		return value;
	}

	public Vector<String> readVector() {

		int num = readShort();
		Vector<String> value = new Vector<String>(num);
		for (int i = 0; i < num; i ++) {

			value.addElement(readString());
		}
		return value;
	}

	/** lenType 0: 2字节长度, 1: 4字节长度 */
	public byte[] readByteArray(int lenType) {

		int len = (lenType == 0) ? readShort() : readInt();
		return read(len);
	}

	/** 剩余未读的数据 */
	public byte[] getOthers() {

		try {
			// For a ByteArrayInputStream, available() is the unread byte count; for other streams
			// it may be only what can be read without blocking.
			return read(in.available());
		} catch (IOException ex) {

			return new byte[0];
		}
	}
}
