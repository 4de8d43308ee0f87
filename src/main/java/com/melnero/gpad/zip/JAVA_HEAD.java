/*
 * Header record of an int, two shorts and a char; size is 9.
 */
package com.melnero.gpad.zip;

class JAVA_HEAD{
	public int length;
	public short type;
	public short attrs;

	public char cSparate;
	
	public static int size=9;
};
