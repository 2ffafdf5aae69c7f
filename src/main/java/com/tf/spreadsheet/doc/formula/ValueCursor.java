package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Steps through values: advance moves to the next one and tells whether there is one; the getters
 * read the value it moved to. advance may throw SkipException or FunctionException instead of answering.
 */
public interface ValueCursor
{
    boolean advance() throws SkipException, FunctionException;
    
    double getNumber();
    
    Object getValue();
    
    boolean isEmpty();

    boolean getBoolean() throws SkipException, FunctionException;
}
