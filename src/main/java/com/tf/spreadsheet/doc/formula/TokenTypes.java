package com.tf.spreadsheet.doc.formula;

/**
 * Static predicate helpers that classify formula token types.
 */
public final class TokenTypes {

    /**
     * Is token type one of the unary operators: unary plus (0x12), unary
     * minus (0x13) or percent (0x14)?
     *
     * @param type
     *            type char value
     * @return true if the token is a unary, else false
     */
    public static boolean isUnaryOperator(byte type) {
        // Covers type values 18 to 20 inclusive.
        return type >= 18 && type <= 20;
    }
    
    /**
     * Is token type one of the binary operators: add (0x03) sub(0x04), mul (0x05), div (0x06) 
     * power (0x07), concatenate (0x08), less than (0x09), less than equal (0x0A), 
     * equal to (0x0B), greater than equal (0x0C), greater than (0x0D), not equal (0x0E), 
     * intersect (0x0F), union (0x10), range (0x11)?
     * 
     * @param type
     *            type char value
     * @return true if the token is a binary operation, else false
     */
    public static boolean isBinaryOperator(byte type) {
        // This range includes the reference operators 15 to 17, which isGroupToken picks out.
        return type >= 3 && type <= 17;
    }

    /**
     * Is token type one of the reference operators: intersect (0x0F),
     * union (0x10) or range (0x11)?
     * 
     * @param type
     *            type char value
     * @return true if the operator is one of the reference operators
     */
    public static boolean isGroupToken(byte type) {
        // These are a subset of isBinaryOperator, so callers wanting arithmetic or comparison
        // operators only must exclude them.
        return type == 15 || type == 16 || type == 17;
    }
    
    /**
     * Is token type one of the constant operands (0x16 to 0x1F, except 0x19)?
     * 
     * @param type
     *            type char value
     * @return true if the token is one of the constant operands
     */
    public static boolean isFlaggedOperand(byte type) {
        // Type 25 is excluded from the 22 to 31 range.
        return type >= 22 && type <= 31 && type != 25;
    }

    /**
     * Is token type a function.  
     * 
     * @param type
     *            type char value
     * @return true if the token is a function
     */
    public static boolean isFuncToken(byte type) {
        // Each token kind below is matched by three type values, one per value class; the three
        // are 32 apart in each triple.
        return type == 33 || type == 65 || type == 97;
    }

    /**
     * Is token type a function variable.  
     * 
     * @param type
     *            type char value
     * @return true if the token is a function variable
     */
    public static boolean isFuncVarToken(byte type) {
        return type == 34 || type == 66 || type == 98;
    }

    /**
     * Is token type reference.
     * 
     * @param type
     *            type char value
     * @return true if the token is reference.
     */
    public static boolean isRefToken(byte type) {
        // Reference, value and array variants of the reference type.
        return type == 36 || type == 100 || type == 68;
    }
    
    /**
     * Is token type relative reference.
     * 
     * @param type
     *            type char value
     * @return true if the token is relative reference
     * @see TokenTypes#isRefToken(byte)
     */
    public static boolean isRefNToken(byte type) {
      return type == 44 || type == 108 || type == 76;
    }
    
    /**
     * Is token type area reference.
     * 
     * @param type
     *            type char value
     * @return true if the token is an area reference
     * @see TokenTypes#isRefToken(byte)
     */
    public static boolean isAreaToken(byte type) {
      return type == 37 || type == 101 || type == 69;
    }
    
    /**
     * Is token type relative area reference.
     * 
     * @param type
     *            type char value
     * @return true if the token is relative area reference
     * @see TokenTypes#isRefToken(byte)
     */
    public static boolean isAreaNToken(byte type) {
      return type == 45 || type == 109 || type == 77;
    }

    /**
     * Checks 3D reference.
     * 
     * @param type
     *            type char value
     * @return true if token is 3D reference
     */
    public static boolean isRef3dToken(byte type) {
        return type == 58 || type == 122 || type == 90;
    }

    /**
     * Checks 3D area.
     * 
     * @param type
     *            type char value
     * @return true if token is 3D area
     */
    public static boolean isArea3dToken(byte type) {
        return type == 59 || type == 123 || type == 91;
    }

    /**
     * Checks Arrays.
     *
     * @param type
     *            type char value
     * @return true if the token is array
     */
    public static boolean isArrayToken(byte type) {
        return type == 32 || type == 96 || type == 64;
    }

    
    /**
     * Checks Name tokens.
     *
     * @param type
     *            type char value
     * @return true if a token is Name token
     */
    public static boolean isNameToken(byte type) {
        return type == 35 || type == 99 || type == 67;
    }

    /**
     * Checks NameX tokens.
     * 
     * @param type
     *            type char value
     * @return true if a token is NameX token
     */
    public static boolean isNameXToken(byte type) {
        return type == 57 || type == 121 || type == 89;
    }

    /**
     * Checks MemArea tokens.
     * 
     * @param type
     *            type char value
     * @return true if a token is MemArea token
     */
    public static boolean isMemAreaToken(byte type) {
        return type == 38 || type == 102 || type == 70;
    }

    /**
     * Checks MemErr tokens.
     * 
     * @param type
     *            type char value
     * @return true if a token is MemErr token
     */
    public static boolean isMemErrToken(byte type) {
        return type == 39 || type == 103 || type == 71;
    }

    /**
     * Checks RefErr tokens.
     * 
     * @param type
     *            type char value
     * @return true if a token is RefErr token
     */
    public static boolean isRefErrToken(byte type) {
        return type == 42 || type == 106 || type == 74;
    }

    /**
     * Checks AreaErr tokens.
     * 
     * @param type
     *            type char value
     * @return true if a token is AreaErr token
     */
    public static boolean isAreaErrToken(byte type) {
        // The bitwise OR of the two tests is the same as a logical OR of all three type values.
        return type == 43 || ((type == 75 ? 1 : 0) | (type == 107 ? 1 : 0)) != 0;
    }

    /**
     * Checks the token type is one of the NameX variants
     *
     * @param type
     *            type char value
     * @return true if one of the NameX variants, false if not
     */
    public static boolean isNameXVariant(byte type) {
        // Matches the same values as isNameXToken.
        return (type == 57 || type == 121 || type == 89);
    }

    /**
     * Checks for Ref error 3D tokens
     * @param type the token type
     * @return <code>true</code> if this is a REFERR3D; <code>false</code> otherwise
     */
    public static boolean isRefErr3dToken(byte type) {
        return (type == 60 || type == 124 || type == 92);
    }
    /**
     * Checks for Area error 3D tokens
     * @param type the token type
     * @return <code>true</code> if this is an AREAERR3D; <code>false</code> otherwise
     */
    public static boolean isAreaErr3dToken(byte type) {
        return (type == 61 || type == 125 || type == 93);
    }

    /**
     * Checks Mem Function tokens.
     * @param type the token type
     * @return true if a token is a mem function token
     */
    public static boolean isMemFuncToken(byte type) {
        return (type == 41 || type == 105 || type == 73);
    }

}
