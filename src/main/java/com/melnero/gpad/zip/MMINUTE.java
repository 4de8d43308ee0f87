/*
 * Record of five int fields, all zeroed by the package-private constructor; nSize is 160.
 */
package com.melnero.gpad.zip;

class MMINUTE{
	public int m_time;
	public int m_dwPrice;
	public int m_dwVolume;
	public int  m_dwAmount;
	public int m_dwHave;

	
	static int nSize=160;
	

  MMINUTE( ){
	m_time=0;
	m_dwPrice=0;
	m_dwVolume=0;
	m_dwAmount=0;
	m_dwHave=0;
	}
	
}
