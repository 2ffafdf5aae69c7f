package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Returns TRUE if text1 and  text2 are exactly the same. Otherwise, this function returns FALSE.
 * This function is case-sensitive. 
 */
public class EXACT extends BaseFunction {

    private static final int[] a = new int[]{1, 1};

    public EXACT() {
        paramKind = 1;
        tableIndex = 18;
        argIndex = 12;
        // Empty arguments count as the empty string, so comparing against an empty cell matches
        // "".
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
            /* Get a string argument using a text converter */
            final SingleValueFunction converter = getTextConverterAlt(doc);
            converter.setFlags(col, row, sheet);

            // Each text is normalized before the comparison.
            String inString1 = converter.toText(args[0]);
            inString1 = ArrayArgumentBuilder.unescapeText(inString1);

            String inString2 = converter.toText(args[1]);
            inString2 = ArrayArgumentBuilder.unescapeText(inString2);

            /* Calculate and return the result using the excel algorithm. */
            result = inString1.equals(inString2);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            /* There is an Exception. */
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            // Any unexpected failure, including a missing second argument, gives #VALUE!.
            result = new ErrorCode(ErrorCode.VALUE);
        }

        return result;
    }
}
