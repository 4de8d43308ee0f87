/*
 * Compresses byte arrays into the zlib format and expands them back through JZlib streams, with
 * both methods returning null instead of throwing when any step fails.
 */
package com.melnero.gpad.trade.n;

import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class ZLIB {

	//使用 zlib 压缩数据
	public static byte[] deflate(byte[] zlib) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			// Level 9 is the strongest zlib compression, trading speed for size.
			ZOutputStream zOut = new ZOutputStream(out, 9);
			zOut.write(zlib);
			zOut.close();
			byte[] dest = out.toByteArray();
			out.close();
			return dest;
		} catch (Exception e) {
			return null;
		}
	}
	
	//使用 zlib 解压数据
	public static byte[] inflate(byte[] zip, int srcLen) {
		try {
			int len = 0;
			// The start size is a guess of twice srcLen; when full it grows to double plus 1024,
			// so srcLen 100 gives 200, then 1424, and srcLen 0 starts empty and grows to 1024 on
			// the first pass.
			byte[] buff = new byte[srcLen * 2];
			ByteArrayInputStream in = new ByteArrayInputStream(zip);
			ZInputStream zIn = new ZInputStream(in);
			do {
				if (len == buff.length) {
					buff = Arrays.copyOf(buff, buff.length * 2 + 1024);
				}
				int ret = zIn.read(buff, len, buff.length - len);
				if (ret == -1) {
					break;
				}
				len += ret;
			} while (true);
			// Trims the working buffer to the bytes actually read.
			byte[] dest = new byte[len];
			System.arraycopy(buff, 0, dest, 0, len);
			zIn.close();
			in.close();
			return dest;
		} catch (Exception e) {
			return null;
		}
	}
}
