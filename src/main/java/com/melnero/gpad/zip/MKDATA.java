/*
 * Record of eight int fields, all zero after construction; size 32 matches eight 4-byte ints.
 */
package com.melnero.gpad.zip;

class MKDATA{
	public int m_dwDate;
	public int m_dwOpen;
	public int m_dwHigh;
	public int m_dwLow;
	public int m_dwClose;
	public int m_dwVolume;
	public int m_dwAmount;
	public int m_dwHave;

	public static int size=32;
	public MKDATA(){
		m_dwDate = m_dwOpen = m_dwHigh = m_dwLow = m_dwClose = m_dwVolume = m_dwAmount = 0;
		m_dwHave = 0;
	}
};
