/*
 * Keyword node with code 11 that dispatches to visitError and maps its name to a byte code through
 * getKeywordCode; ReferenceFormulaRewriter.visitError turns that code into an error value or, for
 * 23, into a cache-bound token.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.Arrays;

public final class KeywordToken extends NamePtg {

    public KeywordToken(int i) {
        super(11);
    }

    @Override
    public final Object accept(TreeVisitor visitor, Object ctx) {
        return visitor.visitError(this, ctx);
    }

    public final byte getKeywordCode() {
        // Stays -1 when the uppercased name equals none of the first seven table entries;
        // Arrays.equals needs the same length and characters, and entry 2, for example, yields 29.
        byte ekwResult = -1;
        char[] name = this.name.toUpperCase().toCharArray();
        if (Arrays.equals(name, FormulaErrors.DEFAULT_ERROR_CHARS[0])) {
            ekwResult = 7;
        } else if (Arrays.equals(name, FormulaErrors.DEFAULT_ERROR_CHARS[1])) {
            ekwResult = 42;
        } else if (Arrays.equals(name, FormulaErrors.DEFAULT_ERROR_CHARS[2])) {
            ekwResult = 29;
        } else if (Arrays.equals(name, FormulaErrors.DEFAULT_ERROR_CHARS[3])) {
            ekwResult = 0;
        } else if (Arrays.equals(name, FormulaErrors.DEFAULT_ERROR_CHARS[4])) {
            ekwResult = 36;
        } else if (Arrays.equals(name, FormulaErrors.DEFAULT_ERROR_CHARS[5])) {
            ekwResult = 23;
        } else if (Arrays.equals(name, FormulaErrors.DEFAULT_ERROR_CHARS[6])) {
            ekwResult = 15;
        }
        return ekwResult;
    }
}
