/*
 * Declares one call that evaluates a function over double parameters and may throw
 * FunctionException.
 */
package com.tf.spreadsheet.dex;

import com.tf.spreadsheet.doc.func.FunctionException;

public interface FunctionEvaluator {

    public double evaluate(double[] params) throws FunctionException;
    
}
