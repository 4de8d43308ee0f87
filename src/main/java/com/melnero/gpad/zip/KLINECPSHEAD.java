/*
 * Header pairing a byte type code with a short count; nSize is 3.
 */
package com.melnero.gpad.zip;

class KLINECPSHEAD{
	public byte	m_nKLType;
	public short m_nNum;
	public static int nSize=3;
}
