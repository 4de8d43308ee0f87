/*
 * Record of two int fields; size 8 matches two 4-byte ints.
 */
package com.melnero.gpad.zip;

class POOLMINUTE{
	public int m_time;
	public int m_dwPrice;
	public static int size=8;
}
