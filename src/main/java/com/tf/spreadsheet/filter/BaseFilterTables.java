/*
 * Static lookup tables that subclasses share for formula conversion: flag masks with one bit set,
 * indexed by a small code, token-type tables, and two 58-entry function maps in which
 * biffFuncMapAlt is the inverse permutation of biffFuncMap.
 */
package com.tf.spreadsheet.filter;

/**
 * Holds static tables used for formula conversion.
 */
public class BaseFilterTables {
    /** Column flag bits by index. */ 
    static final protected int[] colFlagBits = new int[] { 
        0, 0x800000, 0x1000000, 0x2000000, 0x4000000, 0x8000000, 0x10000000, 0x20000000 };

    /** Row flag bits by index. */
    static final protected int[] rowFlagBits = new int[] { 0, 0x80000, 0x100000, 0x200000, 0x400000 };
    
    /**
     * Three entries: zero, bit 17 and the sign bit.
     */
    static final protected int[] flagBitsExtra = new int[]{0, 0x20000, Integer.MIN_VALUE};

    /**
     * Fourteen entries, so valid indexes run from 0 to 13.
     */
    static final protected int[] tokenTypes = { 
        0, 1, 2, 33, 25, 3, 10, 17, 42, 49, 50, 57, 58, 66
    };

    /**
     * Nineteen entries, so valid indexes run from 0 to 18.
     */
    static final protected int[] tokenTypesAlt = { 
        0, 1, 3, 19, 26, 45, 37, 20, 28, 25, 40, 13, 5, 4, 12, 9, 34, 18, 10
    };

    static final protected byte[] codeMapA = new byte[] {  0,     32,      16,   48,       56,    5,       88,   80,       72};
    static final protected byte[] codeMapB = new byte[] {  1,     1,      2,   3};

    /**
     * Maps BIFF codes to internal codes.
     */
    static public final int[] biffFuncMap = new int[] {
        0, 39, 16, 27, 13, 26, 24, 28, 8, 11, 5, 10, 22, 12, 31, 15,
        40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55,
        29, 36, 35, 34, 37, 32, 38, 33, 21, 20, 18, 25, 17, 9, 14, 23,
        4, 19, 3, 2, 1, 30, 6, 7, 56, 57
    };

    /**
     * For every i from 0 to 57, biffFuncMapAlt[biffFuncMap[i]] == i; for example, biffFuncMap[1]
     * is 39 and biffFuncMapAlt[39] is 1.
     */
    static public final int[] biffFuncMapAlt = new int[] {
        0, 52, 51, 50, 48, 10, 54, 55, 8, 45, 11, 9, 13, 4, 46, 15,
        2, 44, 42, 49, 41, 40, 12, 47, 6, 43, 5, 3, 7, 32, 53, 14,
        37, 39, 35, 34, 33, 36, 38, 1, 16, 17, 18, 19, 20, 21, 22, 23,
        24, 25, 26, 27, 28, 29, 30, 31, 56, 57
    };   
}
