package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.CharsetInfo;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * This function returns the code of first letter in the text.
 */
public class CODE extends BaseFunction {

    private static final int[] a = new int[]{1};

    public CODE() {
        paramKind = 1;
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

            // An empty or null text gives #VALUE! before any character is read.
            if (inString == null || inString.length() == 0) {
                result = new ErrorCode(ErrorCode.VALUE);
            } else {
                inString = ArrayArgumentBuilder.unescapeText(inString);

                // The empty check happens before normalize, so text that normalize leaves empty
                // would make substring throw, which ends as #VALUE!.
                result = new Double(firstCharCode(inString));
            }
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
     * Returns the character code of the first letter of the given text.
     * 
     * @param firstLetter
     *            text whose first letter is encoded
     * 
     * @return first letter code, or 0 if it cannot be encoded.
     */
    private static synchronized int firstCharCode(String firstLetter) {

        // Only the first UTF-16 char is encoded, so a surrogate pair is cut in half.
        int code = CharsetInfo.encodeToCode(firstLetter.substring(0, 1));
        if(code != -1){
            return code;
        }else{
            // A character that cannot be encoded gives 0 and not an error.
            return 0;
        }
        
    }
}
