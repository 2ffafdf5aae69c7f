/*
 * Wraps a plain array as a source whose size is the array's length. getValue indexes the array
 * directly, and isMatrix is true.
 */
package com.tf.spreadsheet.doc.formula;

final class ObjectArraySource
  implements ValueSource
{
  final ArrayOperand owner;
  private Object[] values;
  
  public ObjectArraySource(ArrayOperand owner, Object[] values)
  {
    this.owner = owner;
    this.values = values;
  }
  
  @Override
  public final Object getValue(int index)
  {
    return this.values[index];
  }
  
  @Override
  public final int size()
  {
    return this.values.length;
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
