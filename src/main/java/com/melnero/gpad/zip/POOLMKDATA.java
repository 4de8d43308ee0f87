/*
 * Record of five int fields zeroed by the constructor; size 20 matches five 4-byte ints.
 */
package com.melnero.gpad.zip;

class POOLMKDATA{
	public int m_dwDate;
	public int m_dwOpen;
	public int m_dwHigh;
	public int m_dwLow;
	public int m_dwClose;
	
	public POOLMKDATA(){
		m_dwDate=m_dwOpen=m_dwHigh=m_dwLow=m_dwClose=0;
	}
	public static int size=20;
}
