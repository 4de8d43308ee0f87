/*
 * Header of two shorts, size 4, plus a vector of entries in detime.
 */
package com.melnero.gpad.zip;

import java.util.Vector;

class MARKETTIME{
	public short m_wMarket;
	public short m_nNum;
	public static int size=4;
	
	public Vector detime = new Vector();
	public MARKETTIME()
	{
		
	}
};
