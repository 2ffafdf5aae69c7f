/*
 * Implements a volatile function with no argument types that returns the current date and time as
 * a serial. invoke reads the workbook's 1904 date setting. getNow builds a Calendar for the
 * current instant in the JVM's default time zone and the locale from LocaleUtil, then converts it
 * with calendarToSerial. Unlike TODAY, the whole Calendar is handed to the converter, and failures
 * inside getNow map to error code 2 rather than 5.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Calendar;
import java.util.TimeZone;

public class NOW extends FFunction {

    private static final int[] argTypes = {  };

    public NOW() {
        tableIndex = 3;
        argCount = 22;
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
    
    /**
     * Returns true because the result depends on the clock, not on any argument.
     */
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
        Object result = null;
        try {
            boolean is1904 = document.getFunctionTable().isDate1904();
            result = new Double(getNow(is1904));
        } catch (FunctionException ex) {
            result = new ErrorCode(ex.m_error);            
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    private static double getNow(boolean is1904) throws FunctionException {
        try { 
            // A new Calendar is created on each call, so each result reflects the instant of that
            // evaluation.
            Calendar today = Calendar.getInstance(TimeZone.getDefault(), LocaleUtil.getLocale());
            return SpreadsheetDateConverter.calendarToSerial(is1904, today);
        } catch (Exception e) {
            throw new FunctionException((byte) 2);
        }
    }
}
