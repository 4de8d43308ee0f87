/*
 * Provides compile-time debug switches, a console dump of byte arrays and an append-only text
 * buffer.
 */
package com.melnero.gpad.trade.n;

public class Debug
{
    /**
     * These are constants, so other classes compile the values in and must be recompiled after a
     * change.
     */
    public static final boolean isEmulator = true;
    public static final boolean DUMMY = false;
    public static final boolean DEBUG = true;
    public static final boolean printpack = false;
    public static final boolean CACHE = false;
    public static final StringBuffer INFO;
    
    public static void print(final String s, final byte[] data) {
        System.out.println(" --- " + s + " --- ");
        for (int i = 0; i < 10; ++i) {
            System.out.print("--" + i + "--\t");
        }
        System.out.println();
        for (int i = 0; i < data.length; ++i) {
            // Masks each byte to its unsigned value and left-pads it to three characters, so -1
            // prints as 255 and 7 as "  7". Each row of ten ends with the running count.
            String v = String.valueOf(0xFF & data[i]);
            if (v.length() < 3) {
                v = "   ".substring(v.length()) + v;
            }
            System.out.print(String.valueOf(v) + "\t");
            if ((i + 1) % 10 == 0) {
                System.out.println("| " + (i + 1));
            }
        }
        System.out.println();
    }
    
    public static void cache(final String s) {
        Debug.INFO.append(s).append("\r\n");
    }
    
    static {
        INFO = null;
    }
}
