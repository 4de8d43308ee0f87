/*
 * Writes one value of every StructRequest kind and reads them back in the same order with
 * StructResponse, so both sides must agree on each layout.
 */
package com.melnero.gpad.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class StructResponseTest {

	@Test
	public void readsEveryKindStructRequestWrites() {
		StructRequest w = new StructRequest();
		w.writeByte(0xF0);
		w.writeShort(0xFFFE);
		w.writeShort(-2);
		w.writeInt(-123456789);
		w.writeInt(0x80000005);
		w.writeLong(-5000000000L);
		w.writeString("浦发银行");
		w.writeStrings(new String[] { "SH600000", "" });
		w.writeInts(new int[] { 7, -1 });
		Vector<String> v = new Vector<String>();
		v.add("a");
		w.writeVector(v);
		w.writeByteArray(new byte[] { 1, 2 }, 0);
		w.writeByteArray(new byte[] { 3 }, 1);
		w.writeByte(0x7D);
		w.writeByte(9);

		StructResponse r = new StructResponse(w.getBytes());
		assertEquals(0xF0, r.readByte());
		// readShort is unsigned, while readShortWithSign gives -2 for the same bits.
		assertEquals(0xFFFE, r.readShort());
		assertEquals(-2, r.readShortWithSign());
		assertEquals(-123456789, r.readIntWithSign());
		// readSpecialSignInt turns 0x80000005 into -5, treating the top bit as a sign on the
		// remaining magnitude.
		assertEquals(-5, r.readSpecialSignInt());
		assertEquals(-5000000000L, r.readLong());
		assertEquals("浦发银行", r.readString());
		assertArrayEquals(new String[] { "SH600000", "" }, r.readStrings());
		assertArrayEquals(new int[] { 7, -1 }, r.readInts());
		assertEquals(v, r.readVector());
		assertArrayEquals(new byte[] { 1, 2 }, r.readByteArray(0));
		assertArrayEquals(new byte[] { 3 }, r.readByteArray(1));
		assertEquals(0x7D, r.readByte());
		// getOthers takes the remaining byte; after that, readByte returns -1.
		assertArrayEquals(new byte[] { 9 }, r.getOthers());
		assertEquals(-1, r.readByte());
	}
}
