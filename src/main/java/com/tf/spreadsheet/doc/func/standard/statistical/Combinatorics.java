/*
 * Computes n choose k as a double, reporting error code 5 when the result overflows or is NaN.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.func.FunctionException;

public final class Combinatorics {

    public static synchronized double combination(long k, long n) throws FunctionException {
        double value = 1.0D;
        // Symmetry keeps the loop short: k=3, n=5 becomes k=2, giving 5/1=5 then 5*4/2=10; k=0
        // returns 1.
        if(k > n / 2L)
            k = n - k;
        for(int i = 1; i <= k; i++)
            value = (value * (double)(n - (long)i + 1L)) / (double)i;

        if(Double.isInfinite(value) || Double.isNaN(value))
            throw new FunctionException((byte) 5);
        else
            return value;
    }
}
