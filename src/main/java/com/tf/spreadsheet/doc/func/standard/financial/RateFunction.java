/*
 * Declares a single-method callback that maps an interest rate to a value.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

public interface RateFunction {
    public double evaluate( double rate);
}
