/*
 * Lets a token mark which argument positions get the special evaluation.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A token that tells whether its argument at the given index is evaluated in the special way
 * (as for volatile functions).
 */
public interface SpecialToken {
    boolean isSpecial(int index);
}
