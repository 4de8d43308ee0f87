/*
 * One static call returns the raw 16-byte MD5 digest of the whole array and turns the checked
 * missing-algorithm exception into a RuntimeException.
 */
package com.melnero.gpad.trade.n;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 摘要 (16字节原始值). */
public class MD5 {

	public static byte[] getMD5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
