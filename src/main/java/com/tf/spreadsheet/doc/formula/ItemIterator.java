/*
 * Walks the branches of a BranchList in order and presents them as one ValueCursor. The getters
 * forward to the cursor of the current branch. advance() moves on to the next branch's cursor once
 * the current one is exhausted.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

final class ItemIterator implements ValueCursor {
  private final BranchList items;
  private int index;
  private ValueCursor current;

  public ItemIterator(BranchList items) {
    this.index = 0;
    this.items = items;
    // With no branches, current stays null, so advance() returns false and the getters must not be
    // called.
    if (this.items.operands.size() > 0)
      this.current = ((ArgumentList) this.items.operands.get(this.index)).peekOperand();
  }

  @Override
  public final boolean getBoolean() throws SkipException, FunctionException {
    return this.current.getBoolean();
  }

  @Override
  public final double getNumber() throws SkipException, FunctionException {
    return this.current.getNumber();
  }

  @Override
  public final Object getValue() {
    return this.current.getValue();
  }

  @Override
  public final boolean advance() {
    // When the current branch has no more values, the next branch's cursor is taken and tried in
    // the same loop. For example, with branches yielding 2 and 0 values, the third call moves past
    // both and returns false.
    while (this.current != null) {
      if (this.current.advance()) {
        return true;
      }
      this.index += 1;
      if (this.index >= this.items.operands.size()) {
        return false;
      }
      this.current = ((ArgumentList) this.items.operands.get(this.index)).peekOperand();
    }

    return false;
  }

  @Override
  public final boolean isEmpty() {
    // True when no first cursor was obtained, for example when the list had no branches.
    return this.current == null;
  }
}
