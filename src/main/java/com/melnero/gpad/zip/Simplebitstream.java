/*
 * Six public fields set once by the constructor, with two predicates that test the character code
 * held in m_cCode.
 */
package com.melnero.gpad.zip;

class Simplebitstream
{
	public byte m_wCodeBits;
	public byte m_nCodeLen;
	public byte m_nDataLen;
	public byte m_cCode;
	public int m_dwCodeData;
	public int m_dwDataBias;

	public Simplebitstream(byte wCodeBits, byte nCodeLen, byte nDataLen, byte cCode,int dwCodeData, int dwDataBias)
	{
		m_wCodeBits=wCodeBits;
		m_nCodeLen=nCodeLen;
		m_nDataLen=nDataLen;
		m_cCode=cCode;
		m_dwCodeData=dwCodeData;
		m_dwDataBias=dwDataBias;
	}

	/**
	 * 'D' or 'M' counts as original data and 'P' as a bit position; any other code makes both
	 * tests false.
	 */
	public boolean IsOriginalData( ){ return m_cCode == 'D' || m_cCode == 'M'; }
	public boolean IsBitPos( ){ return m_cCode == 'P'; }
};
