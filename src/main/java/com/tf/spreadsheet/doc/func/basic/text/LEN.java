/*
 * Computes the length of a text argument: invoke coerces args[0] to text, unescapes it through
 * ArrayArgumentBuilder and returns the count from textLength as a Double. A FunctionException
 * raised along the way becomes an ErrorCode carrying its own code, while any other throwable is
 * logged and turned into error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LEN extends BaseFunction {
    private static final int[] argumentTypes = {1};

    public LEN() {
        tableIndex = 11;
        argIndex = 12;
    }

    @Override
    public final int[] getArgTypes() {
        return argumentTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }


    @Override
    protected final Object invoke(WorkbookDocument doc,
        Object[] args, int row, int col, int sheet,
        int ext1, int ext2, byte baseType, boolean getArray 
    ) {
        Object result;
        try {
            String text = ArrayArgumentBuilder.unescapeText(
                    OperandCoercion.toText(args[0]));
            // String.length counts UTF-16 char units, so a character outside the Basic
            // Multilingual Plane adds 2 to the result.
            result = new Double(textLength(text));
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    private static synchronized int textLength(String s) {
        return(s.length());
    }

}
