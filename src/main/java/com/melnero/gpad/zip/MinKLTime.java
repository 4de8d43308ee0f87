/*
 * Packs a minute, hour, day, month and year into one int, each getter shifting and masking its
 * field out.
 */
package com.melnero.gpad.zip;

// Packed date: bits 0-5 minute, 6-10 hour, 11-15 day, 16-19 month, 20-31 year
class MinKLTime
{
	public int m_nDate;

	public int getMin()
	{
		return (m_nDate & 63 );
	}
	public void setMin(int nMin)
	{
		// The mask keeps every bit but the low six; nMin is ORed in unshifted.
		m_nDate = (m_nDate & 0xFFFFFFC0)| nMin;
	}
	public int getHour()
	{
		return ((m_nDate>>6) & 31);
	}
	public void setHour(int nHour)
	{
		// setHour(13) ORs in 13<<6 = 832 after clearing bits 6-10.
		m_nDate = (m_nDate & 0xFFFFF83F) | (nHour<<6);
	}
	public int getDay()
	{
		return ((m_nDate>>11) & 31);
	}
	public void setDay(int nDay)
	{
		m_nDate = (m_nDate & 0xFFFF07FF) | (nDay<<11);
	}
	public int getMonth()
	{
		return ((m_nDate>>16) &15);
	}
	public void setMonth(int nMonth)
	{
		m_nDate = (m_nDate & 0xFFF0FFFF) | (nMonth<<16);
	}
	public int getYear()
	{
		return ((m_nDate>>20) & 0xFFF);
	}
	public void setYear(int nYear)
	{
		// Only the low 20 bits are kept before the year is shifted in.
		m_nDate = (m_nDate & 0x000FFFFF) | (nYear<<20);
	}
}
