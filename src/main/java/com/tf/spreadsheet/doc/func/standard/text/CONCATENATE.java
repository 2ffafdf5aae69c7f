package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringArgsFunction;

/**
 * CONCATENATE(text1,text2, ...) : Joins several text strings into one text string.
 * 
 * Text1,text2,...    are 1 to 30 text strings to be joined into a single text string. The
 * arguments can be text strings, or numbers or single-value references.
 * 
 * For example, the formula =CONCATENATE("Total ","value") returns "Total value".
 */
public class CONCATENATE extends BaseFunction {

    private static final int[] a = new int[]{4};

    public CONCATENATE() {
        paramKind = 1;
        tableIndex = 17;
        argIndex = 12;
        // Empty arguments count as the empty string.
        emptyValue = "";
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
            /* Get string arguments using a string function. */
            final StringArgsFunction converter =
                doc.getFormulaEngine().getHelpers().relativeArea;
            // Only the column is passed on; row and sheet are fixed at 0 for the string converter.
            converter.setReference(col, 0, 0);
            // The shared converter from the function context is changed here, and that is why
            // concatenate is synchronized.
            converter.arguments = args;

            String[] inString = converter.collectStrings();

            for (int i = 0; i < inString.length; i++) {
                inString[i] = ArrayArgumentBuilder.unescapeText(inString[i]);
            }

            result = concatenate(inString);
        }

        catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            /* There is an Exception. */
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode(ErrorCode.VALUE);
        }

        return result;
    }

    /**
     * Concatenates the given vector of string argumetns.
     * 
     * @param inStringArray
     *            Text1, text2,..are 1 to 30 text strings to be joined into a single text string. The
     *            arguments can be text strings, or numbers or single-value references.
     * 
     * @return The concatenated String.
     */
    private static synchronized String concatenate(String[] inStringArray)
            throws FunctionException {
        // More than 30 strings, after any ranges are expanded, gives #VALUE!.
        if (inStringArray.length > 30) {
            // Functions can have maximum 30 arguments.
            throw new FunctionException(ErrorCode.VALUE);
        }

        // This text-concatenation operation will be done using
        // StringBuffer.
        StringBuffer finalString = new StringBuffer();

        try {
            // Get the next String argument
            for (int i = 0; i < inStringArray.length; i++) {
                // Append the string to the StringBuffer
                finalString = finalString.append(inStringArray[i]);
            }
        } catch (Exception e) {
            // Any failure while appending is reported as #NUM!.
            throw new FunctionException(ErrorCode.NUM);
        }

        // Return the result of the concatenation.
        return finalString.toString();
    }
}
