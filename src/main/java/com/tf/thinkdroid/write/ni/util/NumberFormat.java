/*
 * Abstract number formatter whose string entry point parses a format pattern to bytes and then
 * formats a double with it; subclasses supply both steps.
 */
package com.tf.thinkdroid.write.ni.util;

public abstract class NumberFormat {
    public static synchronized NumberFormat getInstance() {
        if (instance == null) {
            instance = null;
        }
        return instance;
    }
    
    /**
     * Parses on every call, so callers that reuse one pattern can parse once and call the
     * byte-array overload.
     */
    public char[] format(String formatString, double value) {
        return format(parse(formatString), value);
    }
    
    public abstract byte[] parse(String formatString);
    
    public abstract char[] format(byte[] parsedFormat, double value);

    
    public boolean is1904 = false;
    public boolean displayZero;
    
    private static NumberFormat instance;
}
