/*
 * Implements a function that returns the weekday number of a date serial under one of three
 * numbering schemes. invoke converts the serial and the optional scheme number and checks both. It
 * then asks SpreadsheetDateConverter for the day-of-week index and looks up the answer in
 * weekdayTable. A FunctionException keeps its code; any other failure is logged and becomes
 * ErrorCode 2.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class WEEKDAY extends FFunction {

    private static final int[] argTypes = { 1, 1 };

    public WEEKDAY() {
        argIndex = 1;
        tableIndex = 6;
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
    
    /**
     * Each row is one scheme, indexed by type - 1, and each column is one value of dayOfWeek,
     * labelled Sunday first. Type 2 maps Monday's column to 1 and Sunday's to 7; type 3 maps
     * Monday to 0.
     */
    private static final int[][] weekdayTable = {    //    Sun Mon Tus Wed Thr Fri Sat
        /*result type 1*/ { 1,  2,  3,  4,  5,  6,  7 },
        /*result type 2*/ { 7,  1,  2,  3,  4,  5,  6 },
        /*result type 3*/ { 6,  0,  1,  2,  3,  4,  5 }
    };
    
    @Override
    protected final Object invoke(WorkbookDocument document, Object args[], int rowIndex, int columnIndex, int sheetIndex, int operandIndex, int arrayCols, byte arrayType, boolean isArrayType) {
        Object result;
        try {
            ArgumentConverter converter = getNumericConverter(document);
            converter.setIndexes(rowIndex, columnIndex, sheetIndex);
            
            double serial = converter.toDouble(args[0]);
            
            // Without a second argument scheme 1 is used; a given value goes through roundToInt
            // first.
            int type = args.length > 1 ? roundToInt(new Double(converter.toDouble(args[1]))) : 1;
            
            boolean is1904 = document.getFunctionTable().isDate1904();
            // The serial is checked before the scheme, so an invalid date and a bad scheme both
            // give code 5.
            if (!SpreadsheetDateConverter.isValidSerial(is1904, serial)) {
                throw new FunctionException((byte) 5);
            }
            
            // Only schemes 1 to 3 exist; any other value would index outside weekdayTable.
            if(type > 3 || type <= 0)
                throw new FunctionException((byte) 5);
            
            int day = SpreadsheetDateConverter.dayOfWeek(is1904, serial);
            result = new Double(weekdayTable[type-1][day]);
        } catch (FunctionException ex) {
            result = new ErrorCode(ex.m_error);            
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
