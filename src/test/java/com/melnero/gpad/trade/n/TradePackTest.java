/*
 * Tests the packet layer end to end. In the handshake, client and server each derive a session key
 * as MD5 over the server random, the password and the client random. The test then sends encrypted
 * business packets both ways, checks that a packet under another key or with one flipped byte
 * decodes to null, and round-trips a body through zlib. TradePack keeps its key and sequence id as
 * static state set by setKey. The handshake test clears that state before encoding its plain
 * request, and tearDown clears it again so later tests start without a key.
 */
package com.melnero.gpad.trade.n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class TradePackTest {

	/**
	 * Derives a session key the same way on both sides. For a 16-byte random, the 6-byte password
	 * "123456" and a 16-byte random, MD5 runs over 38 concatenated bytes.
	 */
	private static byte[] key(byte[] sRandom, String pwd, byte[] cRandom) {
		// getBytes uses the platform default charset; the ASCII passwords here give one byte per
		// digit.
		byte[] bp = pwd.getBytes();
		byte[] bs = new byte[sRandom.length + bp.length + cRandom.length];
		System.arraycopy(sRandom, 0, bs, 0, sRandom.length);
		System.arraycopy(bp, 0, bs, sRandom.length, bp.length);
		System.arraycopy(cRandom, 0, bs, sRandom.length + bp.length, cRandom.length);
		return MD5.getMD5(bs);
	}

	@After
	public void tearDown() {
		TradePack.clear();
	}

	@Test
	public void handshakeKeyCarriesEncryptedPacketsAndRejectsBadOnes() {
		// client: D request (plain), as requestDProtoPacket builds it
		TradePack.clear();
		// The client random, 16 bytes, later read back by the server at offset 44.
		byte[] cRandom = TradePack.randomBytes(16);
		DataBuffer req = new DataBuffer();
		// Body layout: a 20-byte name, an int, a 20-byte phone field, the 16-byte random and an
		// int, 20 + 4 + 20 + 16 + 4 = 64 bytes.
		req.put(TradePack.toBytes("测试证券", 20));
		req.putInt(0);
		req.put(TradePack.toBytes("13800000000", 20));
		req.put(cRandom);
		req.putInt(0x01020304);
		byte[] wire = TradePack.encode(new TradePack[] { new TradePack(13, req.getData()) });
		// The wire is the header plus the unchanged 64 bytes, because no key is set yet.
		assertEquals(TradePack.HEADER_SIZE + 64, wire.length);

		// server: reads it, answers ok | Rs | E | seqId
		TradePack in = TradePack.decode(wire, null, 0)[0];
		assertEquals(13, in.getType());
		byte[] got = new DataBuffer(in.getData()).get(64);
		byte[] rc = new byte[16];
		// Offset 44 skips the 20-byte name, the 4-byte int and the 20-byte phone field.
		System.arraycopy(got, 44, rc, 0, 16);
		byte[] sRandom = TradePack.randomBytes(16);
		byte[] k = key(sRandom, "123456", rc);
		// The reply: an ok flag, the server random, that random encrypted under the derived key,
		// and the sequence id 77.
		DataBuffer rep = new DataBuffer();
		rep.putByte(1);
		rep.put(sRandom);
		rep.put(AES.encrypt(sRandom, k));
		rep.putInt(77);
		byte[] dReply = TradePack.encode(new TradePack[] { new TradePack(13, rep.getData()) }, null, 0);

		// client: checks it as responseDProtoPacket does
		DataBuffer db = new DataBuffer(TradePack.decode(dReply)[0].getData());
		assertTrue(db.getBoolean());
		byte[] rs = db.get(16);
		byte[] enc = db.get(16);
		int seqId = db.getInt();
		// A key built from the wrong password decrypts to bytes that do not match the random,
		// which is how the client rejects the reply.
		assertFalse(TradePack.match(rs, AES.decrypt(enc, key(rs, "654321", cRandom))));
		byte[] ck = key(rs, "123456", cRandom);
		assertTrue(TradePack.match(rs, AES.decrypt(enc, ck)));
		// From here on, encode and decode without key arguments use this key and sequence id.
		TradePack.setKey(ck, seqId);

		// encrypted business packet both ways
		byte[] body = new DataHolder("11104").setString("1028", "人民币").getData();
		byte[] c = TradePack.encode(new TradePack[] { new TradePack(body) });
		// The function code must not be readable in the encrypted bytes.
		assertFalse(DataBuffer.decodeString(c).contains("11104"));
		// The server's k equals the client's ck because both hash the same three inputs.
		TradePack[] srv = TradePack.decode(c, k, 77);
		assertEquals("人民币", DataHolder.getFrom(srv[0].getData()).getString("1028"));
		byte[] reply = TradePack.encode(new TradePack[] { new TradePack(new DataHolder("11105").getData()) }, k, 77);
		assertEquals("11105", DataHolder.getFrom(TradePack.decode(reply)[0].getData()).getFunc());
		// An empty body survives encryption and decoding as an empty array.
		assertArrayEquals(new byte[0], TradePack.decode(TradePack.encode(new TradePack[] { new TradePack(new byte[0]) }))[0].getData());

		// a packet under another key, or with a flipped byte, is dropped
		assertNull(TradePack.decode(TradePack.encode(new TradePack[] { new TradePack(body) }, key(rs, "654321", cRandom), 77)));
		// Flipping the low bit of one body byte must make the stored-key decode fail.
		reply[TradePack.HEADER_SIZE + 3] ^= 1;
		assertNull(TradePack.decode(reply));
	}

	@Test
	public void zlibBodyInflatesToItsRawBytes() {
		byte[] raw = new DataHolder("11105").setString("1028", "人民币").setString("1077", "100000.00").getData();
		// Inflate is given the raw length, so the round trip must restore exactly those bytes.
		assertArrayEquals(raw, ZLIB.inflate(ZLIB.deflate(raw), raw.length));
	}
}
