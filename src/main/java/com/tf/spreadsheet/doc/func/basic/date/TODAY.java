/*
 * Implements a volatile function with no argument types that returns the current date as a serial.
 * getToday reads the clock once, takes its year, month and day in the default time zone, and
 * passes only those to dateToSerial, so no time of day reaches the converter. Errors inside
 * getToday become code 5; other failures in invoke are logged and become ErrorCode 2.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Date;

public class TODAY extends FFunction {
 
    private static final int[] argTypes = {  };

    public TODAY() {
        tableIndex = 3;
        argCount = 14;
        returnType = 0;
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
    public final boolean isVolatile() {
        return true;
    }
    
    @Override
    public final boolean isArrayArgs() {
        return false;
    }
    
    @Override
    public final boolean isSpecial() {
        return true;
    }

    @Override
    protected final Object invoke(WorkbookDocument document, Object args[], int rowIndex, int columnIndex, int arrayRow, int arrayCol, int arrayRows, byte arrayArgs, boolean isArrayFormula) {
        Object result;
        try {
            boolean is1904 = document.getFunctionTable().isDate1904();
            result = new Double(getToday(is1904));
        } catch (FunctionException ex) {
            result = new ErrorCode(ex.m_error);
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    /**
     * Being static synchronized, concurrent calls serialise on the TODAY class object.
     */
    private synchronized static double getToday(boolean is1904) throws FunctionException {
        try { 
            // Date.getYear counts from 1900 and getMonth from zero, hence the +1900 and +1;
            // getDate is already the 1-based day of the month.
            Date d = new Date(System.currentTimeMillis());
            return SpreadsheetDateConverter.dateToSerial(is1904, d.getYear() + 1900,
                    d.getMonth() + 1, d.getDate());
        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
}
