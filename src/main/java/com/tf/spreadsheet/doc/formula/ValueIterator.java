package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

import java.nio.channels.IllegalSelectorException;

/**
 * Forward-only cursor over an ArrayOperand; every next call advances the index, even when it then
 * throws.
 */
public final class ValueIterator
  implements ValueCursor
{
  private int index;
  final ArrayOperand owner;
  
  public ValueIterator(ArrayOperand paramArrayOperand)
  {
    this.owner = paramArrayOperand;
  }
  
  @Override
  public final boolean nextBoolean()
    throws SkipException, FunctionException
  {
    // The index moves on before the filter check, so a missing filter still consumes one position.
    Object localObject = this.owner.source.getValue(this.index++);
    if (this.owner.filter == null) {
      throw new IllegalSelectorException();
    }
    return this.owner.filter.matches(localObject);
  }
  
  @Override
  public final double nextDouble()
  {
    return this.owner.getDouble(this.index++);
  }
  
  @Override
  public final Object nextValue()
  {
    return this.owner.getValue(this.index++);
  }
  
  @Override
  public final boolean hasNext()
  {
    // Bounded by size, not getLength, so a setLength override does not change how far iteration
    // goes.
    return this.index < this.owner.size();
  }
}
