/*
 * Holds a Long and an Integer, both starting at zero.
 */
package com.melnero.gpad.zip;

class MyValue{
	public Long lvalue;
	public Integer value;
	
	MyValue(){
		lvalue=new Long(0);
		value=new Integer(0);
	}
}
