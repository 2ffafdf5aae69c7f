/*
 * Shared boxed constants and preallocated FunctionException instances for codes 6, 2, 5 and 3 that
 * callers throw directly.
 */
package com.tf.spreadsheet.doc.func;

public interface FunctionConstants
{

    public static final Double ZERO = new Double( 0.0D );
    public static final Double ONE = new Double( 1.0D );
    public static final Object NULL_VALUE = null;
    public static final Boolean FALSE_VALUE = Boolean.FALSE;
    public static final Boolean TRUE_VALUE = Boolean.TRUE;
    /**
     * One instance per code is reused; ValueConverter throws ERROR_CODE_2 when a value can't be
     * converted.
     */
    public static final FunctionException ERROR_CODE_6 = new FunctionException((byte)6);
    public static final FunctionException ERROR_CODE_2 = new FunctionException((byte)2);
    public static final FunctionException ERROR_CODE_5 = new FunctionException((byte)5);
    public static final FunctionException ERROR_CODE_3 = new FunctionException((byte)3);

}
