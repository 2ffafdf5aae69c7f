/*
 * Evaluates NOT on its first argument: the value is coerced to a boolean, inverted by negate and
 * boxed, while coercion failures become an ErrorCode.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Structure for logical_NOT function.
 */
public class NOT extends BaseFunction {

    // default constructor
    public NOT() {
        tableIndex = 16;
        argIndex = 24;
    }

    private static final int[] argTypes = new int[] {1};

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * Gets the minimum array number to be passed to the NOT function.
     *
     * @return the minimum array number.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(
        WorkbookDocument workbook, Object[] evaluatedArgs,
        int sheetNumber, int relRowIndex, int relColIndex,
        int extSheet, int extRef,
        byte typeOfExtRef, boolean isArrayFormula) {

        Object result;

        try {
            boolean arg0Value = false;

            // A null first argument, such as a blank cell, keeps arg0Value false, so NOT of it
            // returns TRUE.
            if (evaluatedArgs[0] != null) {
                arg0Value = OperandCoercion.toBoolean(false, evaluatedArgs[0]);
            }

            result = Boolean.valueOf(negate(arg0Value));
        } catch (FunctionException e) {
            // Coercion problems surface as the FunctionException's own error code; any other
            // Throwable is logged and mapped to error code 2.
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Static synchronized, so calls are serialized on the NOT class lock.
     */
    private final static synchronized boolean negate(boolean value)
    {
        return !value;
    }
}
