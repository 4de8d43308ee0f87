/*
 * Header record of a byte tag and short length; size is 3.
 */
package com.melnero.gpad.zip;

class CPSSTKPOOLHEAD {
   public byte m_tag;
   public short m_len;
   
   public static int size=3;
}
