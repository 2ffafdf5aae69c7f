/*
 * Indexed value list behind ArrayOperand; valid indexes run from 0 to size() - 1.
 */
package com.tf.spreadsheet.doc.formula;

abstract interface ValueSource
{
  public abstract Object getValue(int index);
  
  public abstract int size();
  
  /**
   * ArrayOperand.getNumber passes this result to the NumberConverter.
   */
  public abstract boolean isMatrix();
}
