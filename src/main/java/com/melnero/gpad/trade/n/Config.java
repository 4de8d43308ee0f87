/*
 * Reads a UTF-8 key=value text resource named c from the classpath root once, when the class is
 * initialised, and serves typed lookups over it. getFrom takes the raw bytes from getBytes, splits
 * the text on newlines and passes each line to checkValue, which stores the trimmed key and value.
 * The getters read that shared static table and return an empty string, zero or false for missing
 * keys.
 */
package com.melnero.gpad.trade.n;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class Config
{
    /**
     * Filled by the static initialiser before any getter can run, and empty rather than null when
     * the resource cannot be read.
     */
    private static Hashtable values;
    
    public static String getString(final String key) {
        String value = (String) Config.values.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }
    
    public static int getInt(final String key) {
        int result = 0;
        final String value = (String) Config.values.get(key);
        if (value == null) {
            result = 0;
        }
        else {
            // A value that is present but not numeric, such as "abc", makes parseInt throw
            // NumberFormatException to the caller.
            result = Integer.parseInt(value);
        }
        return result;
    }
    
    public static boolean getBoolean(final String key) {
        final String value = (String) Config.values.get(key);
        // Accepts "true" in any case, and "t" or "T"; values such as "yes" or "1" give false.
        return value != null && (value.toLowerCase().equals("true") || value.toUpperCase().equals("T"));
    }
    
    public static Hashtable getFrom(final String path) {
        final Hashtable v = new Hashtable();
        try {
            final String info = new String(getBytes(path), "UTF-8");
            int index = 0;
            while (true) {
                // A trailing \r from CRLF text stays in the line, but trim in checkValue removes
                // it.
                final int points = info.indexOf("\n", index);
                if (points == -1) {
                    break;
                }
                checkValue(v, info.substring(index, points));
                index = points + 1;
            }
            // The text after the last newline is the final line, and when there is no newline it
            // is the whole text.
            checkValue(v, info.substring(index, info.length()));
        }
        catch (Throwable t) {}
        return v;
    }
    
    private static void checkValue(final Hashtable v, final String str) {
        if (!str.startsWith("#")) {
            final int position = str.indexOf("=");
            // Splits at the first '=', so "a = b=c" stores key "a" with value "b=c". Lines without
            // '=' are skipped, and a later duplicate key overwrites the earlier one.
            if (position != -1) {
                v.put(str.substring(0, position).trim(), str.substring(position + 1).trim());
            }
        }
    }
    
    public static byte[] getBytes(final String resPath) {
        byte[] resBytes = null;
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The leading slash makes the path absolute from the classpath root rather than
            // relative to this class's package.
            final InputStream instream = new Config().getClass().getResourceAsStream("/" + resPath);
            final byte[] buff = new byte[1024];
            int read = 0;
            while ((read = instream.read(buff)) != -1) {
                bos.write(buff, 0, read);
            }
            instream.close();
            resBytes = bos.toByteArray();
        }
        catch (Exception ex) {}
        // Returns null when the resource is missing or reading fails, because the exception is
        // swallowed.
        return resBytes;
    }
    
    static {
        Config.values = getFrom("c");
    }
}
