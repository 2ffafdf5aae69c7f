package com.tf.spreadsheet.doc.formula;

/**
 * A reference operator token (intersection, union or range) that does not have any stream parameters.
 */
public final class SimpleOperandToken extends NonRefToken {

  public SimpleOperandToken(byte type) {
    super(type);
  }

  /**
   * Passes this token to the visitor.
   */
  @Override
  public final void accept(PtgVisitor visitor) {
	  // Dispatches to the visitor overload for SimpleOperandToken.
	  visitor.visit(this);
  }

}
