package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Steps through values. advance may throw SkipException or FunctionException instead of answering.
 */
public interface ValueCursor
{
    boolean advance() throws SkipException, FunctionException;
    
    double getNumber();
    
    Object getValue();
    
    boolean isEmpty();
}
