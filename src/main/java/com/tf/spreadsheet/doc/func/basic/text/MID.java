/*
 * Extracts part of a text: invoke coerces the text, a 1-based start position and a character
 * count, rounds both numbers to ints, and extractSubstring cuts the text with them. A
 * FunctionException becomes an ErrorCode with its code; any other throwable is logged and becomes
 * error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MID extends BaseFunction {
    private static final int[] argumentTypes = {1, 1, 1};

    public MID() {
        paramKind = 1;
        tableIndex = 22;
        argIndex = 13;
    }

    @Override
    public final int[] getArgTypes() {
        return argumentTypes;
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
    protected final Object invoke(WorkbookDocument doc,
        Object[] args, int row, int col, int sheet,
        int ext1, int ext2, byte baseType, boolean getArray 
    ) {
        Object result;
        try {
            String s = ArrayArgumentBuilder.unescapeText(
                    OperandCoercion.toText(args[0]));
            boolean extendedLimits = doc.getFunctionTable().isDate1904();
            double begin = OperandCoercion.toNumber(
                    doc, extendedLimits, false, args[1]);
            // A start above Integer.MAX_VALUE is rejected with error code 2 before it is rounded
            // to an int.
            if (begin > Integer.MAX_VALUE) {
                throw new FunctionException((byte) 2);
            }
            int begI = roundToInt(begin);
            
            double occ2;
            // An omitted count arrives as a FormulaConstants value and is taken as 0, which yields
            // an empty string.
            if (args[2] instanceof FormulaConstants) {
            	occ2 = 0.0;
            } else {
            	occ2 = OperandCoercion.toNumber(
            			doc, extendedLimits, false, args[2]);
            }
            
            // The count gets the same Integer.MAX_VALUE limit as the start.
            if (occ2 > Integer.MAX_VALUE) {
                throw new FunctionException((byte) 2);
            }
            int occI = roundToInt(occ2);
            result = extractSubstring(s, begI, occI);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    private static synchronized String extractSubstring(
        String s, int start, int count 
    ) throws FunctionException {
        // Turns the 1-based start into a 0-based index; MID("hello",2,3) gives s0=1 and s1=4, so
        // the result is "ell".
        int s0 = start - 1;
        int s1;
        try {
            // A start below 1 or a negative count gives error code 2; a count of 0 falls through
            // to substring(s0, s0) and returns "".
            if (s0 < 0 || count < 0) {
                // If negative start character or count return an
                // error code.
                throw new FunctionException((byte) 2);
            }
            if (s0 >= s.length()) {
                // Return empty string in the case that the start is beyond
                // the end of string.
                return("");
            }
            s1 = s0 + count;
            // A count that reaches past the end is clipped: MID("hello",4,10) gives s0=3 and
            // s1=13, which is at least 5, so the result is "lo".
            if (s1 >= s.length()) {
                return(s.substring(s0));
            } else {
                return(s.substring(s0, s1));
            }
        } catch (Exception e) {
            // Any exception thrown by substring is reported as error code 2.
            throw new FunctionException((byte) 2);
        }
    }

}
