package com.tf.spreadsheet.filter;

/**
 * A helper class for converting formulas from one storage system to another.
 */
public final class FormulaMapper extends BaseFilterTables {
    public boolean sharedFormula = false;
    
    public FormulaMapper(boolean sharedFormula) {
        this.sharedFormula = sharedFormula;
    }
    
    /**
     * Checks the given BIFF token id and returns the corresponding value, or 0 if it is not 
     * supported.
     */
    public static byte toByteCode(int biffCode) {
          // Only the upper bound is checked, so a negative id throws
          // ArrayIndexOutOfBoundsException.
          return (byte)((biffCode >= tokenTypes.length) ? 0 : tokenTypes[biffCode]);
    }
    public static byte toByteCodeAlt(int biffCode) {
          return (byte)((biffCode >= tokenTypesAlt.length) ? 0 : tokenTypesAlt[biffCode]);
    }

    public static short adjustRowOffset(short row) {
        // Rows below 20 clamp to 0; for example 25 becomes 5.
        if (row < 20) {
            return 0;
        } else {
            return (short)(row - 20);
        }        
    }
    
    public static int shiftIndex(int index) {
        // Indexes above 4 move down by one, so 5 becomes 4 and index 4 is shared by inputs 4 and
        // 5.
        return (index > 4) ? index - 1 : index;
    }
    
    public final byte mapToken(int code) {
        // In a shared formula, code 47 is handled as code 22 before mapping.
        return mapBiffToken(sharedFormula && (code == 47) ? 22 : code);
    }
    
    public static byte mapBiffToken(int code) {
        // Codes of 8 or more are shifted down by 8 first, so 0x48 and 0x3b are only kept as-is
        // when the input is 0x50 or 0x43.
        if (code >= 8)
            code -= 8;
        
        byte result;
        
        if (code == 0x48 || code == 0x3b)
          result = (byte) code;
        else {
            if (code == 0x46) {
                code = 0x39;
            }
            // Codes past the table map through index 0x38, which holds 56.
            if (code >= biffFuncMap.length) {
                code = 0x38;
            }

            result = (byte)biffFuncMap[code];
        }

        return result;
    }
    
    /**
     * Maps BIFF column flag to column flag.
     * @param code the BIFF flag.
     * @return if the BIFF flag is 4 returns 1 << 27, otherwise the table entry for the flag.
     */
    static public int getColumnFlag(int code) {
        // Codes outside 0..7 other than 4 throw, because the table is indexed directly.
        return code == 4 ? 1 << 27 : colFlagBits[code];
    }

    /**
     * Maps BIFF row flag to row flag.
     * @param code the BIFF flag.
     * @return if the BIFF flag is 7 returns 1 << 22, otherwise the table entry before the flag.
     */

    static public int getRowFlag(int code) {
        // Table index is code - 1, so code 0 throws and codes 1 to 5 are the valid range besides
        // 7.
        return code == 7 ? 1 << 22 : rowFlagBits[code - 1];
    }

    static public int getFlagShift(int code) {
        // The bound check uses ">" rather than ">=", so code == colFlagBits.length still indexes
        // past the end and throws.
        return code > colFlagBits.length ? 0: colFlagBits[code];
    }

    static public int getRowShift(int code) {
        // Same ">" bound as getFlagShift: code == rowFlagBits.length throws instead of returning 1
        // << 20.
        return code > rowFlagBits.length ? 1<<20 : rowFlagBits[code];
    }

    static public boolean isFlagOne(int code) {
        return code == 1 ? true : false;
    }
    
    static public int getFunctionId(int code) {
        return code > flagBitsExtra.length ? 0: flagBitsExtra[code];
    }
    
}
