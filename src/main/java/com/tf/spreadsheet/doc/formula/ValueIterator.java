package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

import java.nio.channels.IllegalSelectorException;

/**
 * Forward-only cursor over an ArrayOperand; advance moves to the next value, which the getters
 * read.
 */
public final class ValueIterator
  implements ValueCursor
{
  private int index;
  final ArrayOperand owner;
  
  public ValueIterator(ArrayOperand owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean getBoolean()
    throws SkipException, FunctionException
  {
    Object value = this.owner.source.getValue(this.index - 1);
    if (this.owner.filter == null) {
      throw new IllegalSelectorException();
    }
    return this.owner.filter.matches(value);
  }
  
  @Override
  public final double getNumber()
  {
    return this.owner.getNumber(this.index - 1);
  }
  
  @Override
  public final Object getValue()
  {
    return this.owner.get(this.index - 1);
  }
  
  @Override
  public final boolean advance()
  {
    // Bounded by size, not getIndex, so a setIndex override does not change how far iteration
    // goes.
    if (this.index < this.owner.size()) {
      this.index++;
      return true;
    }
    return false;
  }

  @Override
  public final boolean isEmpty()
  {
    return this.owner.size() == 0;
  }
}
