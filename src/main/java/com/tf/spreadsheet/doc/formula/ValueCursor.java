package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Steps through values: advance moves to the next one and tells whether there is one; the getters
 * read the value it moved to, and may throw SkipException (a value to leave out) or FunctionException.
 */
public interface ValueCursor
{
    boolean advance();
    
    double getNumber() throws SkipException, FunctionException;
    
    Object getValue();
    
    boolean isEmpty();

    boolean getBoolean() throws SkipException, FunctionException;
}
