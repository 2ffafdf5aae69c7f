/*
 * Is the contract for a per-cell callback over a range: getKind picks which cell types are
 * visited, and accumulate receives each one and may fail the function.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellAttributeAccessor;

/**
 * Takes the cells of a range one by one (RangeAccumulator); getKind gives the cursor type that
 * selects the cells it takes (CellIterator's flags: 4 numbers, 8 text, 0x10 booleans, 0x20
 * errors).
 */
public interface Accumulator
{
    void accumulate(boolean flag, CellAttributeAccessor cell) throws FunctionException;

    byte getKind();
}
