/*
 * Implements a one-argument function that returns the year of a date serial. invoke coerces the
 * argument to a number with OperandCoercion, honouring the workbook's 1904 date setting. getYear
 * then asks SpreadsheetDateConverter for the year. A FunctionException keeps its code as an
 * ErrorCode, and any other failure is logged and yields ErrorCode 2.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class YEAR extends FFunction {

    private static final int[] argTypes = { 1 };

    public YEAR() {
        tableIndex = 0;
        returnType = 1;
    }

    @Override
    public final int[] getArgTypes()  {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument document, Object args[], int rowIndex, int columnIndex, int arrayRow, int arrayCol, int arrayRows, byte arrayArgs, boolean isArrayFormula) {
        Object result;
        try {
            boolean is1904 = document.getFunctionTable().isDate1904();
            double serial = OperandCoercion.toNumber(document, is1904, false, args[0]);
            result = new Double(getYear(is1904, serial));
        } catch (FunctionException ex) {
            result = new ErrorCode(ex.m_error);
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    /**
     * Being static synchronized, calls serialise on the YEAR class object; any exception from the
     * converter becomes error code 5 rather than the generic code 2 used in invoke.
     */
    private synchronized static int getYear(boolean is1904, double serial) throws FunctionException {
        try {
            return SpreadsheetDateConverter.year(is1904, serial);
        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
}
