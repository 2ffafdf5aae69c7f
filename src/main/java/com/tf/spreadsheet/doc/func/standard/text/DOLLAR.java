package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.ROUND;

/**
 * This class implements the excel function call DOLLAR(). More details can be found in excel help
 * for this fucntion's details
 */
public class DOLLAR extends BaseFunction {

    private static final int[] a = new int[]{1, 1};

    public DOLLAR() {
        tableIndex = 6;
        argIndex = 1;
    }

    @Override
    public final int[] getArgTypes() {
        return a;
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
    protected final Object invoke(final WorkbookDocument doc, final Object[] args,
            final int col, int row, final int sheet, final int markerCol,
            final int markerRow, final byte markerSheet, final boolean isArray) {
        Object result = null;

        try {
            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(col, row, sheet);

            double inVal = converter.toDouble(args[0]);
            // The default is always 2 decimals; the locale is fetched but never used.
            int inDecimals = 2;
            LocaleUtil.getLocale();

            if (args.length == 2) {
                inDecimals = roundToInt(Double.valueOf(converter.toDouble(args[1])));
            }

            result = formatDollar(inVal, inDecimals);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            /* There is an Exception. */
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode(ErrorCode.VALUE);
        }

        return result;
    }

    /**
     * Round a number to specified decimals and format it to and then convert it to a text using the
     * currency format. If s is this string, r the decimal sign, s - the currency symbol, and s - the
     * value in the cell then i) If n.nnnnn > 0 or n.nnnnn = 0 , then the syntax will be s = s +
     * n.nnnnn r nn ii) If n.nnnnn < 0 , then the syntax will be s = "( " + s + " " + n.nnnnn + ")
     * " Examples y round(x,0) = n x round (x,2) = n.xx iii) The result will be returned as a text
     * value or enclosed within quotation marks.
     * 
     * @param value
     *            The number whose decimals Need to be rounded..
     * @param decimals
     *            The number of decimal values to be shown after rounding .
     * @return The value of rounded value also as a string value.
     */
    private static String formatDollar(final double value, final int decimals)
      throws FunctionException {
        double value2 = value;

        // More than 127 decimals gives #VALUE!; negative decimals round to tens, hundreds and so
        // on.
        if (decimals > 127) {
            throw new FunctionException(ErrorCode.VALUE);
        }

        // Rounding is skipped for whole numbers with positive decimals. A failed round becomes 0
        // and not an error.
        if (decimals <= 0 || value2 % 1 != 0) {
            try {
                value2 = ROUND.roundToDigits(value2, decimals);
            } catch (FunctionException e) {
                value2 = 0;
            }
        }

        // After rounding, value2 will contain the result in numeric format

        int outDec;
        
        // Negative decimals format with no fraction; -1234.5 with decimals -2 gives ($1,200).
        if (decimals >= 0) {
            outDec = decimals;
        } else {
            outDec = 0;
        }

        StringBuffer outValSB = new StringBuffer();
        char[] outChars =
                new DecimalFormatter(value2, false, 0, outDec).toChars();
        char[] inputValue;
        
        // The formatter's leading minus sign is dropped, and parentheses show the sign in its
        // place.
        if(value2 < 0){
            inputValue = new char[outChars.length - 1];
            System.arraycopy(outChars, 1, inputValue, 0, inputValue.length);
        } else{
            inputValue = outChars;
        }
        
        FIXED.appendGrouped(inputValue, outValSB);
        FIXED.appendDecimals(outValSB, decimals);
        String retDolVal = "$" + outValSB.toString();

        if (value2 < 0) {
            retDolVal = "(" + retDolVal + ")";
        }

        return retDolVal;
    }

}
