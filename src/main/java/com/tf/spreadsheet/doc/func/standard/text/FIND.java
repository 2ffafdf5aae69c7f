package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Find text in text.
 * 
 * Returns the starting position of the first occurrence of a  string (find_text) within another
 * string (within_text). 
 * 
 * Note:  All arguments can be text or ranges including a single cell.
 */
public class FIND extends BaseFunction {

    private static final int[] a = new int[]{1, 1, 1};

    public FIND() {
        paramKind = 1;
        tableIndex = 19;
        argIndex = 15;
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

            String findText = converter.toText(args[0]);
            findText = ArrayArgumentBuilder.unescapeText(findText);

            String withinText = converter.toText(args[1]);
            withinText = ArrayArgumentBuilder.unescapeText(withinText);

            int startPos = 1;
            
            // The start position is read through the numeric converter and rounded to an int, so
            // 2.5 gives 3 and 2.4 gives 2.
            if(args.length == 3) {
                ArgumentConverter converter1 = getDefaultConverter(doc);
                converter1.setIndexes(col, row, sheet);
                
                startPos = roundToInt(Double.valueOf(converter1.toDouble(args[2])));                  
            } 
            
            result = new Double(findPosition(findText, withinText, startPos));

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
     * Finds the first occurance index of  a  string (findText) within another   string (withinText).
     * 
     * @param findText
     *            is a substring of within_text.
     * @param withinText
     *            is the source string in which to find find_text.
     * @param startPos
     *            is a number indicating the location within within_text at which to start the
     *            search
     * 
     * @return The 1-based position of the first occurrence of findText within withinText.
     * @throws FunctionException if startPos is not positive or findText does not appear in
     *         withinText.
     */

    private static synchronized int findPosition(String findText, String withinText, int startPos)
            throws FunctionException {
        int foundIndex;

        /*
         * The search starts at the given position.
         */
        try {
            // A start of 0 or less gives #VALUE!.
            if (startPos <= 0) {
                // All position arguments must be >= 1.
                throw new FunctionException(ErrorCode.VALUE);
            }
        
            // In Java index starts from 0 and in Excel, it starts from 1
            foundIndex = withinText.indexOf(findText, startPos - 1);
            
            // No match, or a start beyond the end of the text, gives #VALUE!.
            if (foundIndex == -1) {
                // If no match was found, we'll generate an error.
                throw new FunctionException(ErrorCode.VALUE);
            }
        } catch (FunctionException e) {
            // Rethrow the exception
            throw e;
        } catch (Exception e) {
            // Any other failure is reported as #NUM!.
            throw new FunctionException(ErrorCode.NUM);
        }

        // The 0-based index is converted back to a 1-based position; index 0 gives 1.
        return ++foundIndex;
    }
}
