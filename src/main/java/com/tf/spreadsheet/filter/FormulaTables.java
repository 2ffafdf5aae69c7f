/*
 * Public static formula-conversion tables. The flag, token-type, codeMapA and function-map arrays
 * repeat the values that BaseFilterTables keeps protected.
 */
package com.tf.spreadsheet.filter;

/**
 * Holds static tables used for formula conversion.
 */
public final class FormulaTables {
    /** Column flag bits by index. */ 
    public static final int[] colFlagBits
        = new int[] { 0, 0x800000, 0x1000000, 0x2000000, 0x4000000, 0x8000000, 0x10000000, 0x20000000 };

    /** Row flag bits by index. */
    public static final int[] rowFlagBits
        = new int[] { 0, 0x80000, 0x100000, 0x200000, 0x400000 };

    /**
     * Fourteen entries, so valid indexes run from 0 to 13.
     */
    public static final int[] tokenTypes = { 
        0, 1, 2, 33, 25, 3, 10, 17, 42, 49, 50, 57, 58, 66
    };

    /**
     * Nineteen entries, so valid indexes run from 0 to 18.
     */
    public static final int[] tokenTypesAlt = { 
        0, 1, 3, 19, 26, 45, 37, 20, 28, 25, 40, 13, 5, 4, 12, 9, 34, 18, 10
    };
    
    public static final byte[] codeMapA = new byte[] {  0,     32,      16,   48,       56,    5,       88,   80,       72};
    /**
     * Nine entries; differs from codeMapA only at indexes 1 and 2.
     */
    public static final byte[] codeMapB = new byte[] {  0,     40,      32,   48,       56,    5,       88,   80,       72};

    /**
     * Holds the same four values as BaseFilterTables.codeMapB.
     */
    public static final byte[] versionBytes = new byte[]{1,1,2,3};

    /**
     * Maps BIFF codes to internal codes.
     */
    public static final int[] biffFuncMap = new int[] {
        0, 39, 16, 27, 13, 26, 24, 28, 8, 11, 5, 10, 22, 12, 31, 15,
        40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55,
        29, 36, 35, 34, 37, 32, 38, 33, 21, 20, 18, 25, 17, 9, 14, 23,
        4, 19, 3, 2, 1, 30, 6, 7, 56, 57
    };

    /**
     * Inverse permutation of biffFuncMap over 0 to 57: biffFuncMapAlt[biffFuncMap[i]] == i. For
     * example, biffFuncMap[2] is 16 and biffFuncMapAlt[16] is 2.
     */
    public static final int[] biffFuncMapAlt = new int[] {
        0, 52, 51, 50, 48, 10, 54, 55, 8, 45, 11, 9, 13, 4, 46, 15,
        2, 44, 42, 49, 41, 40, 12, 47, 6, 43, 5, 3, 7, 32, 53, 14,
        37, 39, 35, 34, 33, 36, 38, 1, 16, 17, 18, 19, 20, 21, 22, 23,
        24, 25, 26, 27, 28, 29, 30, 31, 56, 57
    };   

}
