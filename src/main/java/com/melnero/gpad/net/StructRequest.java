/*
 * Accumulates the payload of one protocol pack in an in-memory buffer under a protocol id, which
 * Request frames by reading getType and getBytes. Shorts, ints and longs are written by hand as
 * little-endian bytes, while booleans, bytes and chars go through DataOutputStream. Array writers
 * prefix a 2-byte count, 2-D writers also write the first row's length, and string writers use
 * UTF-8 with a 2-byte byte-length prefix. close releases both streams, so getBytes has to be
 * called before it.
 */
package com.melnero.gpad.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StructRequest {
	
	private ByteArrayOutputStream bout;
	private DataOutputStream out;
	private int commID; // 协议号
	private boolean bTradeCipher;

	public int getCommID() {
		return commID;
	}
	
	public StructRequest(int value) {
		
		this.bout = new ByteArrayOutputStream();
		this.out = new DataOutputStream(bout);
		this.commID = value;
		bTradeCipher = false;
	}
	
	public StructRequest(int value, boolean bTrade) {
		
		this.bout = new ByteArrayOutputStream();
		this.out = new DataOutputStream(bout);
		this.commID = value;
		bTradeCipher = bTrade;
	}

	/**
	 * Leaves the protocol id at 0.
	 */
	public StructRequest() {
        this.bout = new ByteArrayOutputStream();
        this.out = new DataOutputStream(bout);
        bTradeCipher = false;
	}
	
	public void writeLength(int value) {
		
		writeShort(value);
	}

	public void writeBoolean(boolean value) {
		
		try {
			out.writeBoolean(value);
		} catch(Exception ex) {
			
			throw new RuntimeException();
		}
	}

	public void writeBooleans(boolean[] value) {
		
		int i;
		writeLength(value.length);
		for (i = 0; i < value.length; i ++) {
			
			writeBoolean(value[i]);
		}
	}

	/**
	 * Writes the row count, then the first row's length, then the elements row by row. Every row
	 * is read up to value[0].length, so each row needs at least that many entries, and longer rows
	 * are cut off. An empty outer array writes only the 0 count.
	 */
	public void writeBooleans2(boolean[][] value) {
		int i, j;
		writeLength(value.length);
		if (value.length > 0) {
			
			writeLength(value[0].length);
		} else {
			
			return;
		}
		for (i = 0; i < value.length; i++) {
			
			for (j = 0; j < value[0].length; j++) {
				
				writeBoolean(value[i][j]);
			}
		}
	}	
	
	public void writeChar(int value) {
		
		try {
			// DataOutputStream writes a char high byte first, unlike writeShort.
			out.writeChar(value);
		} catch (IOException ex) {
			
			throw new RuntimeException();
		}
	}

	public void writeByte(int value) {
		
		try {
			
			out.writeByte(value);
		}
		catch(Exception ex) {
			
			throw new RuntimeException();
		}
	}

	public void writeBytes(int[] value) {
		
		int i;
		writeLength(value.length);
		for (i = 0; i < value.length; i ++) {
			
			writeByte(value[i]);
		}
	}

	public void writeBytes2(int[][] value) {
		
		int i, j;
		writeLength(value.length);
		if (value.length > 0) {
			
			writeLength(value[0].length);
		} else {
			
			return;
		}
		for (i = 0; i < value.length; i++) {
			
			for (j = 0; j < value[0].length; j++) {
				
				writeByte(value[i][j]);
			}
		}
	}

	/**
	 * Low byte first: 0x1234 is written as 0x34 0x12, and bits above 16 are dropped.
	 */
	public void writeShort(int value) {
		
		try {
			out.write((value & 0x00FF) >>> 0);
			out.write((value & 0xFF00) >>> 8);
		} catch (Exception ex) {
			
			throw new RuntimeException();
		}
	}

	public void writeShorts(int[] value) {
		
		int i;
		writeLength(value.length);
		for (i=0;i<value.length;i++) {
			
			writeShort(value[i]);
		}
	}

	public void writeShorts2(int[][] value) {
		
		int i, j;
		writeLength(value.length);
		if (value.length > 0) {
			
			writeLength(value[0].length);
		} else {
			
			return;
		}
		for (i=0;i<value.length;i++) {
			
			for (j = 0; j < value[0].length; j ++) {
				
				writeShort(value[i][j]);
			}
		}
	}

	/**
	 * Low byte first: 0x01020304 is written as 04 03 02 01.
	 */
	public void writeInt(int value) {
		
		try {
			out.write((value & 0x000000FF) >>> 0);
			out.write((value & 0x0000FF00) >>> 8);
			out.write((value & 0x00FF0000) >>> 16);
			out.write((value & 0xFF000000) >>> 24);
		} catch (Exception ex) {
			
			throw new RuntimeException();
		}
	}

	public void writeInts(int[] value) {
		
		int i;
		writeLength(value.length);

		for (i = 0; i < value.length; i ++) {
			
			writeInt(value[i]);
		}
	}

	public void writeInts2(int[][] value) {
		
		int i, j;
		writeLength(value.length);
		if (value.length > 0) {
			
			writeLength(value[0].length);
		} else {
			
			return;
		}
		for (i=0; i < value.length; i ++) {
			
			for (j = 0; j < value[0].length; j ++) {
				
				writeInt(value[i][j]);
			}
		}
	}

	/**
	 * Smallest signed width that holds the value: 100 gives 1, 300 gives 2, 70000 gives 4.
	 */
	private int getSize(int value) {
		
		if ((value >= -128) && (value <= 127)) {
			
			return 1;
		}//if
		else if ((value >= -32768) && (value <= 32767)) {
			
			return 2;
		}//else if
		return 4;
	}

	/**
	 * Writes the width byte from getSize(temp), then the array at that width, so temp should be
	 * the entry with the largest magnitude; entries wider than the chosen size keep only their low
	 * bytes.
	 */
	public void writeNumbers(int[] value, int temp) {
		
		int size = getSize(temp);		
		writeByte(size);
		if (size == 1) {

			writeBytes(value);
		} else if (size == 2) {
			
			writeShorts(value);
		}//else if
		else {

			writeInts(value);
		}//else
	}

	public void writeNumbers2(int[][] value, int temp) {
		
		int size = getSize(temp);		
		writeByte(size);
		if (size == 1) {
			
			writeBytes2(value);
		}//if
		else if (size == 2) {
			
			writeShorts2(value);
		}//else if
		else {
			
			writeInts2(value);
		}//else
	}

	public void writeLong(long value) {
		
		try {
			out.write((byte)((value & 0x00000000000000FFL) >>> 0));
			out.write((byte)((value & 0x000000000000FF00L) >>> 8));
			out.write((byte)((value & 0x0000000000FF0000L) >>> 16));
			out.write((byte)((value & 0x00000000FF000000L) >>> 24));
			out.write((byte)((value & 0x000000FF00000000L) >>> 32));
			out.write((byte)((value & 0x0000FF0000000000L) >>> 40));
			out.write((byte)((value & 0x00FF000000000000L) >>> 48));
			out.write((byte)((value & 0xFF00000000000000L) >>> 56));
		} catch (Exception ex) {
			
			throw new RuntimeException();
		}
	}

	/**
	 * Writes raw UTF-8 bytes with no length prefix, and write errors are ignored.
	 */
	public void writeStringTrade(String temp)
	{
		try {
				byte[] value =temp.getBytes("UTF-8");
				out.write(value);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * The prefix counts UTF-8 bytes, not characters: "é" gives length 2. A null string throws
	 * inside the try and is swallowed, so nothing is written.
	 */
	public void writeString(String temp) {
		
		try {
			
			byte[] value =temp.getBytes("UTF-8");

			writeLength(value.length);
			out.write(value);
		} catch (Exception ex) {
		}
	}

	public void writeStrings(String[] value) {
		
		int i;
		writeLength(value.length);
		for (i=0; i < value.length;i ++) {
			
			writeString(value[i]);
		}//for
	}

	/**
	 * Unlike the other 2-D writers, each row carries its own count, so rows may differ in length.
	 */
	public void writeStrings2(String[][] value) {
		
		int i;
		writeLength(value.length);
		for (i=0; i < value.length; i ++) {
			
			writeStrings(value[i]);
		}//for
	}
	
	/**
	 * temp0 of 0 selects a 2-byte length prefix, and any other value selects a 4-byte one.
	 */
	public void writeByteArray(byte[] data, int temp0) {

		int i = 0;
		if (temp0 == 0) {
			
			writeShort(data.length);
	    }
	    else { 
	    	
			writeInt(data.length);
		}//else
		
		for (i = 0; i < data.length; i ++) {
			
			writeByte(data[i]);
		}
	}

	public int getType() {
		
		return commID;
	}
	
	/**
	 * Returns a new copy on each call, and throws once close has nulled the buffer.
	 */
	public byte[] getBytes() {
		
		return bout.toByteArray();
	}
	
	/**
	 * Every element must be a String, or the cast throws.
	 */
	public void writeVector(Vector value) {
		
		int num = value.size();

		writeLength(num);
		for (int i = 0; i < num; i ++)
		{
			writeString((String)value.elementAt(i));
		}
	}
	
	/**
	 * Same as writeVector, but emits the elements from last to first.
	 */
	public void writeVectorReverse(Vector value) {
		
		int num = value.size();

		writeLength(num);
		for (int i = num - 1; i >= 0; i --)
		{
			writeString((String)value.elementAt(i));
		}
	}

	/**
	 * Clamps length to the elements left after start: size 5, start 3 and length 4 write 2
	 * strings.
	 */
	public void writeVector(Vector value, int start, int length) {
		
		int num = value.size();
		// 检验越界问题
		if ((start + length) > num)
		{
			length = num - start;
		}
		writeLength(length);
		for (int i = start; i < (start + length); i ++)
		{
			writeString((String)value.elementAt(i));
		}
	}

	public void close() {
		
		try {
			
			if (out!=null) {
				
				out.close();
			}//if
			
			if(bout!=null) {
				
				bout.close();
			}//if
			
			out=null;
			bout=null;
		} catch (IOException ex) {
			
		}
	}
}
