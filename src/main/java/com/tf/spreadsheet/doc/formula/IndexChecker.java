/*
 * Lets a formula token say which argument positions take a reference.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A token that tells whether it takes a reference at the given argument index.
 */
public interface IndexChecker {
    boolean acceptsIndex(int index);
}
