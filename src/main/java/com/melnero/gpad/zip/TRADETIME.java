/*
 * Pair of short values, m_wOpen and m_wEnd, set by the constructor.
 */
package com.melnero.gpad.zip;

class TRADETIME{
	public short m_wOpen;
	public short m_wEnd;
	
	public TRADETIME(short _a,short _b)
	{
		m_wOpen = _a;
		m_wEnd = _b;
	}
	
};
