/*
 * Base for the worksheet-backed views: it holds the sheet and the flag that
 * ArrayOperand.setRecalcFlag sets through Toggleable.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

abstract class AbstractRangeView
  implements Toggleable
{
  boolean flag;
  final ArrayOperand owner;
  Worksheet sheet;
  
  AbstractRangeView(ArrayOperand owner, Worksheet sheet)
  {
    this.owner = owner;
    this.sheet = sheet;
  }
  
  @Override
  public final void setFlag(boolean flag)
  {
    this.flag = flag;
  }
  
  /**
   * This is final, so every sheet view subclass reports true to the converter.
   */
  public final boolean isMatrix()
  {
    return true;
  }
}
