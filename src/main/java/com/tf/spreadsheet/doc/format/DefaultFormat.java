/*
 * Adds nothing to ObjectArrayList; it is declared final, so it cannot be extended.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.ObjectArrayList;

public final class DefaultFormat extends ObjectArrayList {
}
