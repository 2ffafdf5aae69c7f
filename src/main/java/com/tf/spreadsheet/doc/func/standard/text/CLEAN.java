/*
 * The CLEAN spreadsheet function converts its one argument to text, unescapes it, and returns the
 * text with every char whose code is 31 or less removed. Any failure is returned as an ErrorCode
 * value instead of text.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * This function removes all control characters (codes 0 to 31) from text.
 */
public class CLEAN extends BaseFunction {

    /**
     * Argument-type table handed out by getArgTypes, with one entry for the single argument.
     */
    private static final int[] a = new int[]{
        1
    };

    public CLEAN() {
        tableIndex = 11;
        argIndex = 12;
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
            final int col, final int row, final int sheet, final int markerCol,
            final int markerRow, final byte markerSheet, final boolean isArray) {
        Object result = null;
        try {
            /* Get a string argument using a text converter */
            final SingleValueFunction converter = getTextConverterAlt(doc);
            converter.setFlags(col, row, sheet);

            String inString = converter.toText(args[0]);

            // Unescaping happens before clean, so the filter judges the unescaped characters.
            inString = ArrayArgumentBuilder.unescapeText(inString);

            result = clean(inString);
        } catch (FunctionException e) {
            // A FunctionException's own error code becomes the result.
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            // Any other failure is logged and reported as a VALUE error.
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode(ErrorCode.VALUE);
        }
        return result;
    }

    /**
     * Emulates the CLEAN function in Microsoft Excel.
     * 
     * @param value
     *            is a result of text converter.
     * 
     * @return CLEAN function in Microsoft Excel result
     */
    private static synchronized String clean(String value) throws FunctionException {
        // A null value makes toCharArray throw, and that surfaces as a VALUE error.
        try {
            char[] charArray = value.toCharArray();
            StringBuffer buffer = new StringBuffer();

            int length = value.length();
            for (int i = 0; i < length; i++) {
                // Chars are compared by code, so a tab (9) or newline (10) is dropped, while a
                // space (32) or any char above 127 is kept.
                if (charArray[i] > 31) {
                    buffer.append(charArray[i]);
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            throw new FunctionException(ErrorCode.VALUE);
        }
    }
}
