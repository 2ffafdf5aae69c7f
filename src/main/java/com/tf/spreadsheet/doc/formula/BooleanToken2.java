/*
 * Token created with code -1 that reports itself special, for any index, exactly when type2 equals
 * 2.
 */
package com.tf.spreadsheet.doc.formula;

public final class BooleanToken2 extends TokenNode implements SpecialToken
{
  public byte type2;

  public BooleanToken2()
  {
    super((byte) -1);
  }

  @Override
  public final boolean isSpecial(int index)
  {
    return this.type2 == 2;
  }

  @Override
  public final void accept(PtgVisitor visitor)
  {
    visitor.visit(this);
  }
}
