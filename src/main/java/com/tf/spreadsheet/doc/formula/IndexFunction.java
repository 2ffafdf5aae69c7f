/*
 * Decides whether one element matches, possibly throwing SkipException or FunctionException.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

public interface IndexFunction
{
    boolean matches(Object element) throws SkipException, FunctionException;
}
