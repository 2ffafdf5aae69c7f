package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

/**
 * Base for views that read cells from a worksheet; flag picks getCellValueAlt over getCellValue.
 */
abstract class AbstractRangeView
  implements Toggleable
{
  boolean flag;
  final ArrayOperand owner;
  Worksheet sheet;
  
  AbstractRangeView(ArrayOperand paramArrayOperand, Worksheet paramWorksheet)
  {
    this.owner = paramArrayOperand;
    this.sheet = paramWorksheet;
  }
  
  @Override
  public final void setFlag(boolean paramBoolean)
  {
    this.flag = paramBoolean;
  }
  
  /**
   * Sheet views always report matrix shape to the number converter.
   */
  public final boolean isMatrix()
  {
    return true;
  }
}
