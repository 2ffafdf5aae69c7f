/*
 * A sized token of type 40 that adds nothing to PtgSized.
 */
package com.tf.spreadsheet.doc.formula;

public final class PtgExtraArg extends PtgSized implements TypedValue2 {
  public PtgExtraArg() {
    super((byte) 40);
  }
}
