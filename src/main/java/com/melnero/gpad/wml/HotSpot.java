/*
 * Data for one link area: element id, type, target address.
 */
package com.melnero.gpad.wml;

public class HotSpot {

	int elementId;
    byte type;
    String url;
}
