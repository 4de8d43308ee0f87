package com.melnero.gpad.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.melnero.gpad.net.StructRequest;

import java.util.zip.Deflater;

import org.junit.Test;

import quote.BitStreamPacker;

public class ZipTest {

	private static byte[] ints(StructRequest out, int... v) {
		for (int x : v) {
			out.writeInt(x);
		}
		// The bytes include whatever the caller wrote before the ints, so the header and the rows
		// come back as one payload.
		return out.getBytes();
	}

	@Test
	public void minuteSeriesExpandsToPlainLayout() {
		StructRequest p = new StructRequest();
		p.writeByte(0);
		p.writeByte(0);
		p.writeByte(0);
		p.writeShort(4); // position
		p.writeShort(5); // count
		p.writeByte(1); // minute interval and trading times
		// Two pairs of trading times follow as four u16 values, read by packMinData as
		// k*(u16,u16).
		p.writeShort(2);
		p.writeShort(930);
		p.writeShort(1130);
		p.writeShort(1300);
		p.writeShort(1500);
		// Each row holds time, price, volume and average. The first tag byte is 0, so no fifth
		// column follows. The row at 130015 is a valid hhmm-style value, but its step from the
		// minute before fits neither short TIME entry, so it goes out as a raw 32-bit time.
		// Integer.MAX_VALUE exceeds the 24-bit volume step and takes the 32-bit entry.
		byte[] plain = ints(p, 930, 1000, 500, 1000, 931, 1003, 800, 1001, 1130, 995, 70800, 999,
				1300, 1200, 70800, 1002, 130015, -5, Integer.MAX_VALUE, 0);
		byte[] packed = BitStreamPacker.packMinData(plain);
		assertTrue(packed.length < plain.length);
		assertArrayEquals(plain, CSimpleBitStream.ExpandMinData(packed));
	}

	@Test
	public void klineSeriesExpandsToPlainLayout() {
		StructRequest p = new StructRequest();
		p.writeByte(1); // with open interest
		p.writeShort(3);
		// Each row holds eight ints: date, open, high, low, close, volume, amount and interest.
		// 0x40001000 and -1 step too far from the previous volume and amount for the 12- and
		// 20-bit WIDE entries.
		byte[] plain = ints(p, 20240130, 1000, 1010, 990, 1005, 120000, 1200000, 50,
				20240131, 1005, 1100, 1004, 1090, 300000, 3300000, 50,
				20240201, 1090, 1090, 900, 900, 0x40001000, -1, 40);
		byte[] packed = BitStreamPacker.packKLineData(plain);
		assertTrue(packed.length < plain.length);
		assertArrayEquals(plain, CSimpleBitStream.ExpandKLineData(packed));
	}

	@Test
	public void bsDataExpandsToPlainLayout() {
		// 1 record: tag bit 1, udd +5, upp 0, ls -1, hs 0, d3 -3
		byte[] packed = {1, 0, (byte) 0x9A, 0x01, 0x53, (byte) 0xFF, (byte) 0xAF, (byte) 0xD0};
		// The expected expansion is a short count, a byte, four ints and a short.
		StructRequest p = new StructRequest();
		p.writeShort(1);
		p.writeByte(2);
		ints(p, 5, 0, -1, 0);
		p.writeShort(-3);
		assertArrayEquals(p.getBytes(), CSimpleBitStream.ExpandBSData(packed));
	}

	@Test
	public void unZipInflatesCodeTableBlob() {
		StructRequest p = new StructRequest();
		for (int i = 0; i < 50; i++) {
			// For i of 10 or more, the code becomes seven characters, such as "6000010".
			p.writeString("60000" + i);
			p.writeString("浦发银行");
			// Fifty near-identical records make the blob compressible.
			p.writeString("PFYH");
		}
		byte[] plain = p.getBytes();
		Deflater d = new Deflater();
		d.setInput(plain);
		d.finish();
		// The buffer has 64 bytes of slack over the input, and one deflate call fills it. copyOf
		// then trims the buffer to the byte count deflate returns.
		byte[] blob = new byte[plain.length + 64];
		blob = java.util.Arrays.copyOf(blob, d.deflate(blob));
		assertArrayEquals(plain, Zip.unZip(blob));
	}
}
