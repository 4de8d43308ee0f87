/*
 * Short constants numbered 0 through 12 used as type codes, with an empty constructor and no
 * instance state.
 */
package com.melnero.gpad.zip;

class STK_KTypes
{
	STK_KTypes()
	{
		
	}
	
	public static final short ktypeNone = 0;
	public static final short ktypeMin1 = 1;
	public static final short ktypeMin5 = 2;
	public static final short ktypeMin15 = 3;
	public static final short ktypeMin30 = 4;
	public static final short ktypeMin60 = 5;
	public static final short ktypeMin240 = 6;
	public static final short ktypeDay = 7;
	public static final short ktypeWeek = 8;
	public static final short ktypeMonth = 9;
	public static final short ktypeSeason = 10;
	public static final short ktypeHalfYear = 11;
	public static final short ktypeYear = 12;
	
	/**
	 * ktypeMin and ktypeMax bound the range 1 to 9, so code 0 and codes 10 to 12 fall outside it.
	 */
	public static final short ktypeMin = ktypeMin1;
	public static final short ktypeMax = ktypeMonth;
}
