/*
 * Static helpers that each run one AES/ECB/NoPadding operation with a fresh Cipher and the given
 * raw key. Any failure, such as data that is not a multiple of 16 bytes, comes back as a
 * RuntimeException.
 */
package com.melnero.gpad.trade.n;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES-128, ECB, 不填充: 数据长度须为16的倍数, key 为16字节. */
public class AES {

	public static byte[] encrypt(byte[] data, byte[] key) {
		return doFinal(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return doFinal(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] doFinal(int mode, byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
