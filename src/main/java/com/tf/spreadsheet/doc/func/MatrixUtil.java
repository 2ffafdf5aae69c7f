/*
 * Numeric helpers for matrix functions. toArray reads a RangeValue into a double grid through
 * evaluateNumber. determinant reduces a copy of that grid to upper-triangular form and multiplies
 * the diagonal. isNearZero, with its 1e-9 tolerance, decides when a pivot counts as zero.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.formula.RangeValue;

public final class MatrixUtil
{

    public static boolean isNearZero( double value )
    {
        // Open interval: exactly 1e-9 or -1e-9 does not count as near zero.
        return -1E-009D < value && value < 1E-009D;
    }

    public static double[][] toArray( RangeValue rangevalue )
        throws FunctionException
    {
        int row = rangevalue.getRowCount();
        int col = rangevalue.getColumnCount();
        double realVal[][] = new double[row][col];
        for( int i = 0; i < row; i++ )
        {
            for( int j = 0; j < col; j++ )
            {
                realVal[i][j] = rangevalue.evaluateNumber( i, j );
            }
        }

        return realVal;
    }

    // Gaussian elimination; a near-zero pivot is repaired by adding a lower row before eliminating
    public static double determinant( RangeValue rangevalue )
        throws FunctionException
    {
        int row = rangevalue.getRowCount();
        int col = rangevalue.getColumnCount();
        // A non-square range raises code 2 before any cell is evaluated.
        if( row != col ) throw new FunctionException( (byte)2 );
        double value[][] = MatrixUtil.toArray( rangevalue );
        int count = value.length;
        for( int i = 0; i < count; i++ )
        {
            // Adds the first lower row with a non-zero entry in this column; if the pivot is still
            // near zero the loop stops and the product below includes that pivot.
            if( isNearZero( value[i][i] ) )
            {
                for( int j = i + 1; j < count; j++ )
                {
                    if( !isNearZero( value[j][i] ) )
                    {
                        for( int k = 0; k < count; k++ )
                        {
                            // Adding one row to another leaves the determinant unchanged. Example:
                            // [[0,1],[2,3]] turns row 0 into [2,4], then elimination makes row 1
                            // [0,-1], giving 2 × -1 = -2, the same as 0·3 − 1·2.
                            value[i][k] += value[j][k];
                        }
                        break;
                    }
                }

                if( isNearZero( value[i][i] ) )
                {
                    break;
                }
            }
            double df = value[i][i];
            for( int j = i + 1; j < count; j++ )
            {
                // Rows that already hold zero in this column need no elimination.
                if( value[j][i] == 0.0D )
                {
                    continue;
                }
                double jd = value[j][i];
                for( int k = 0; k < count; k++ )
                {
                    value[j][k] -= (value[i][k] / df) * jd;
                }

            }

        }

        count = value.length;
        // A 0×0 grid gives the empty product 1.0.
        double df = 1.0D;
        for( int i = 0; i < count; i++ )
            df *= value[i][i];

        // An overflowing or NaN product raises code 5 instead of being returned.
        if( Double.isInfinite( df ) || Double.isNaN( df ) ) throw new FunctionException( (byte)5 );
        else return df;
    }
}
