/*
 * Header record of three byte fields and two shorts; size is 7.
 */
package com.melnero.gpad.zip;

class JAVA_ZSHEADDATA{
	public byte m_nTag;
	public byte m_nLevel;
	public byte m_nInfo;
	public short m_nNum;
	public short m_nPos;
	public static int size=7;
}
