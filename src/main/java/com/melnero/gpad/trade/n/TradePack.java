package com.melnero.gpad.trade.n;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Vector;

/**
 * 交易数据包 (SocketClientTrade 读取的格式). 每包, 整数均为小端:
 *
 * <pre>
 * off len
 *  0   4  crc32  = CRC32 (trade.n.CRC32) of bytes [4 .. 22+len)
 *  4   1  zlib   0 明文; 非0 = 包体经 zlib 压缩, 解压到 rawLen 字节 (ZLIB.inflate)
 *  5   1  type   12 业务数据 (D 握手后加密), 13 D 握手 (明文), 15 明文 DataHolder
 *  6   4  cookie 会话号 seqId (D 握手应答给出, setKey 设定; 之前为 0)
 * 10   4  synId  0
 * 14   4  rawLen 压缩前包体长度 (zlib 为 0 时 = len)
 * 18   4  len    包体长度
 * 22 len  body
 * </pre>
 *
 * type 12 的包体在有会话密钥时 (setKey 之后) 加密:
 * body = AES-128-ECB(key, [i32 seqId | i32 n | i32 crc32(data) | data (n 字节) | 补 0 到 16 的倍数]).
 * 没有密钥时 (握手前) 包体即 data. type 13 / 15 总是明文.
 * encode 产生完整的包 (多个包依次相连); decode 解析完整的包, CRC、会话号或内层校验不符时返回 null.
 * 服务端用 encode/decode 的 (key, seqId) 重载, 会话由包头 cookie 找到.
 */
public class TradePack {

	public static final int HEADER_SIZE = 22;

	private static byte[] sKey;
	private static int sSeqId;
	private static final SecureRandom RANDOM = new SecureRandom();

	private int type = 12;
	private byte[] data;

	public TradePack(byte[] data) {
		this.data = data;
	}

	public TradePack(int type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	public TradePack(short type, byte[] data) {
		this((int) type, data);
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	/** D 握手成功后的会话密钥和会话号 */
	public static void setKey(byte[] key, int seqId) {
		sKey = key;
		sSeqId = seqId;
	}

	public static void clear() {
		sKey = null;
		sSeqId = 0;
	}

	public static byte[] encode(TradePack[] packs) {
		return encode(packs, sKey, sSeqId);
	}

	public static TradePack[] decode(byte[] buff) {
		return decode(buff, sKey, sSeqId);
	}

	public static byte[] encode(TradePack[] packs, byte[] key, int seqId) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < packs.length; i++) {
			byte[] body = packs[i].data;
			if (packs[i].type == 12 && key != null) {
				byte[] inner = new byte[(12 + body.length + 15) / 16 * 16];
				putInt(inner, 0, seqId);
				putInt(inner, 4, body.length);
				putInt(inner, 8, CRC32.getCRC32(body));
				System.arraycopy(body, 0, inner, 12, body.length);
				body = AES.encrypt(inner, key);
			}
			byte[] p = new byte[HEADER_SIZE + body.length];
			p[5] = (byte) packs[i].type;
			putInt(p, 6, seqId);
			putInt(p, 14, body.length);
			putInt(p, 18, body.length);
			System.arraycopy(body, 0, p, HEADER_SIZE, body.length);
			putInt(p, 0, crc(p, 0, p.length));
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	public static TradePack[] decode(byte[] buff, byte[] key, int seqId) {
		Vector<TradePack> v = new Vector<TradePack>();
		int off = 0;
		while (buff != null && off + HEADER_SIZE <= buff.length) {
			int len = getInt(buff, off + 18);
			if (len < 0 || len > buff.length - off - HEADER_SIZE
					|| getInt(buff, off) != crc(buff, off, HEADER_SIZE + len)) {
				return null;
			}
			int type = buff[off + 5];
			byte[] body = new byte[len];
			System.arraycopy(buff, off + HEADER_SIZE, body, 0, len);
			if (buff[off + 4] != 0) {
				body = ZLIB.inflate(body, getInt(buff, off + 14));
				if (body == null) {
					return null;
				}
			}
			if (type == 12 && key != null) {
				if (body.length < 16 || body.length % 16 != 0) {
					return null;
				}
				byte[] inner = AES.decrypt(body, key);
				int n = getInt(inner, 4);
				if (getInt(inner, 0) != seqId || n < 0 || n > inner.length - 12) {
					return null;
				}
				body = new byte[n];
				System.arraycopy(inner, 12, body, 0, n);
				if (getInt(inner, 8) != CRC32.getCRC32(body)) {
					return null;
				}
			}
			v.addElement(new TradePack(type, body));
			off += HEADER_SIZE + len;
		}
		if (v.isEmpty() || off != buff.length) {
			return null;
		}
		return v.toArray(new TradePack[v.size()]);
	}

	/** CRC32 of the packet bytes after its crc field */
	private static int crc(byte[] b, int off, int len) {
		byte[] rest = new byte[len - 4];
		System.arraycopy(b, off + 4, rest, 0, rest.length);
		return CRC32.getCRC32(rest);
	}

	private static void putInt(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (v >>> (8 * i));
		}
	}

	private static int getInt(byte[] b, int off) {
		return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8) | ((b[off + 2] & 0xFF) << 16) | ((b[off + 3] & 0xFF) << 24);
	}

	public static boolean match(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	public static byte[] randomBytes(int len) {
		byte[] b = new byte[len];
		RANDOM.nextBytes(b);
		return b;
	}

	public static int randomInt() {
		return RANDOM.nextInt();
	}

	/** 定长字节: 按交易编码 (GBK), 不足补 0, 超长截断 */
	public static byte[] toBytes(String s, int len) {
		byte[] b = new byte[len];
		byte[] src = DataBuffer.encodeString(s);
		System.arraycopy(src, 0, b, 0, Math.min(len, src.length));
		return b;
	}
}
