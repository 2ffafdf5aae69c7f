package com.tf.spreadsheet.doc.formula;

/**
 * Flat, zero-based indexed access to operand values.
 */
abstract interface ValueSource
{
  public abstract Object getValue(int paramInt);
  
  public abstract int size();
  
  public abstract boolean isMatrix();
}
