package com.tf.spreadsheet.doc.formula;

public final class ErrorCode implements ErrorValue {

    public static final byte NULL = 0;
    public static final byte DIV_BY_ZERO = 1;
    public static final byte VALUE = 2;
    public static final byte REF = 3;
    public static final byte NAME = 4;
    public static final byte NUM = 5;
    public static final byte NA = 6;

    protected byte code;

    /**
     * All instances compare as equal, whatever their codes.
     */
    @Override
    public final int compareTo(Object o) {
        return 0;
    }

    /**
     * Creates an error token for the given code.
     *
     * @param code The byte code number for a unique error.
     */
    public ErrorCode(byte code) {
        this.code = code;
    }

    /**
     * @see ErrorValue#getCode()
     */
    @Override
    public final byte getCode() {
        return code;
    }

    /**
     * @see ErrorValue#getErrorCode()
     */
    @Override
    public final byte getErrorCode() {
        // Both code and the table value are used as array indexes, so a code outside the table
        // bounds throws.
        return errorCodes[errorIndexes[code]];
    }

    public static byte getFallbackCode(int index) {
        return errorCodes[errorIndexes[2]];
    }

    /**
     * @see ErrorValue#getText()
     */
    @Override
    public final String getText() {
        byte index = errorIndexes[code];
        char[] msg = FormulaErrors.errorChars[index];
        return new String(msg);
    }

    /**
     * Static factory method to construct discrete instances of this class.
     *
     * @param code The error code to look up.
     * @return A new instance of ErrorCode class based on the correct code.
     */
    public static ErrorCode fromCode(byte code) {
        // An unknown code maps to index 0, so it yields biffCodes[0] rather than failing.
        byte index = indexOf(code);
        byte result = biffCodes[index];
        return new ErrorCode(result);
    }

    /**
     * Return a char[] representation of this error code.
     *
     * @param code
     * @return char array of the error text.
     */
    public static char[] getChars(byte code) {
        char[] result;
        try {
            final byte index = indexOf(code);
            result = FormulaErrors.errorChars[index];
        }
        catch (Exception e) {
            // Any lookup failure falls back to the text at index 1.
            result = FormulaErrors.errorChars[1];
        }
        return result;
    }

    /**
     * return the matching numerical index value from the error code bytes.
     * If there is no match, 0 is returned.
     *
     * @param code
     * @return the index of the code.
     */
    private static byte indexOf(byte code) {
        // Linear search returning the first matching index; 0 means no match or a match at index
        // 0.
        byte result = 0;
        int len = errorCodes.length;
        for (int i = 0; i < len; i++) {
            if (code == errorCodes[i]) {
                result = (byte) i;
                break;
            }
        }

        return result;
    }

    /**
     * return the matching bit code value from the input byte codes.
     *
     * @param code
     * @return
     */
    public static byte lookupCode(byte code) {
        byte result = 0;
        try {
            byte index = indexOf(code);
            result = biffCodes[index];
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Given an array of chars from a text buffer, find the error text that
     * matches at the given offset.
     *
     * @param chars a buffer of chars to be searched
     * @param index a position to start the search, e.g. at the arr[index] element
     * @return the index of the matching error text, or -1
     */
    public static int matchChars(char[] chars, int index) {
        int result = -1; //assume match failed;
        try {
            int j = 0, i = 0;

            // A table entry is matched by running past its end; the bounds exception then ends the
            // search with a match only when every char of that entry was consumed.
            while (i < FormulaErrors.errorChars.length) { //each error in table
                try {
                    // Input is upper-cased, so table entries must be stored in upper case.
                    while (FormulaErrors.errorChars[i][j] == Character.toUpperCase(chars[index + j])) { //each char
                        j++;
                    }
                    i++;
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    if (j == FormulaErrors.errorChars[i].length) { //we have a match, set result
                        result = i;
                    }
                    return result;
                }

            }
            return result;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            //cool, this is not a match.
        }
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof ErrorValue) {
            return code == ((ErrorValue) o).getCode();
        }
        return false;
    }

    /**
     * @param string
     * @return byte code for the error
     */
    public static byte parseCode(String string) {
        // Unknown text, and "#CIRC!", give -1 cast to a byte.
        int result = -1; //fallback.
        if (string.equalsIgnoreCase(FormulaErrors.NULL_TEXT)) {
            result = 0;
        }

        else if (string.equalsIgnoreCase(FormulaErrors.DIV0_TEXT)) {
            result = 7;
        }
        else if (string.equalsIgnoreCase(FormulaErrors.VALUE_TEXT)) {
            result = 15;
        }
        else if (string.equalsIgnoreCase(FormulaErrors.REF_TEXT)) {
            result = 23;
        }
        else if (string.equalsIgnoreCase(FormulaErrors.NAME_TEXT)) {
            result = 29;
        }
        else if (string.equalsIgnoreCase(FormulaErrors.NUM_TEXT)) {
            result = 36;
        }
        else if (string.equalsIgnoreCase(FormulaErrors.NA_TEXT)) {
            result = 42;
        }
        else if (string.equalsIgnoreCase("#CIRC!")) {

        }
        return (byte) result;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        return getText();
    }

}
