/*
 * Header of two byte fields and two shorts; nSize is 6.
 */
package com.melnero.gpad.zip;

class MINCPSHEAD{
	public byte m_nMinInterval;
	public byte m_nExchangeNum;
	public short m_nCompressNum;
	public short m_nUnCompressNum;
	public static int nSize=6;
}
