/*
 * Inflates a zlib-wrapped buffer in 4 KB steps and returns null when the data is malformed.
 */
package com.melnero.gpad.zip;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class Zip {

	// zlib 解压（2956 码表数据）
	public static byte[] unZip(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// If the inflater stalls wanting more input or a dictionary, the loop ends and
				// returns what was inflated so far instead of spinning.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
