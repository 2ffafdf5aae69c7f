/*
 * Lets ArrayOperand.setRecalcFlag reach the sheet-backed sources without knowing their class.
 */
package com.tf.spreadsheet.doc.formula;

abstract interface Toggleable
{
  public abstract void setFlag(boolean flag);
}
