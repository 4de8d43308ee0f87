/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits, or "" if
 * hashing fails.
 */
package com.melnero.gpad.util;

import java.security.MessageDigest;

/**
 * MD5摘要，返回小写十六进制字符串
 */
public class My_MD5 {

	public static String md5s(String plainText) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
			StringBuilder buf = new StringBuilder();
			for (byte b : digest) {
				// OR-ing in 0x100 forces three hex digits, and substring(1) keeps the last two, so
				// byte 0x0A gives "0a".
				buf.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
