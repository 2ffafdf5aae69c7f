/*
 * Computes the square of the correlation between two ranges. invoke builds ArgumentLists for the y
 * and x arguments in array mode. computeRSquared walks both cursors in step and accumulates n, Σx,
 * Σy, Σx², Σy² and Σxy over positions where both entries are numeric. It returns (nΣxy-ΣxΣy)² /
 * ((nΣx²-(Σx)²)(nΣy²-(Σy)²)). Empty lists and a zero denominator give error code 1; lists of
 * different sizes give code 6.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

public class RSQ extends BaseFunction {

    public RSQ() {
        paramKind = 1;
        emptyValue = ERROR_CODE_2;
        tableIndex = 9;
        argIndex = 17;
    }

    private static final int[] sm_argumentTypes = new int[] {
            2, 2 };

    @Override
    public final int[] getArgTypes() {
        return sm_argumentTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    @Override
    public final boolean acceptsArrays() {
        return false;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] args,
            int sheetIndex, int rowIndex, int colIndex, int argCount, 
            int argIndex, byte calcMode, boolean bSuper) {

        Object ret = null;
        
        try {
            CalcState helper = getOtherHelper(workbook);
            helper.setReference(sheetIndex, 1073742852, 16777473);
            helper.setArrayMode(true);

            ArgumentList aList_1 = ArrayArgumentBuilder.buildOperandsWithAlt(workbook, sheetIndex,
                    new Object[] { args[0] }, helper, null);

            ArgumentList aList_2 = ArrayArgumentBuilder.buildOperandsWithAlt(workbook, sheetIndex,
                    new Object[] { args[1] }, helper, null);

            double result = computeRSquared(aList_1, aList_2);

            ret = new Double(result);
        } catch (FunctionException fe) {
            ret = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte) 2);
        }
        return ret;
    }

    private static double computeRSquared(final ArgumentList y, final ArgumentList x)
            throws FunctionException {
        double result;

        double sxy = 0d;
        double syy = 0d;
        double sxx = 0d;
        double ty = 0d;
        double tx = 0d;
        int count = 0;

        // Sizes are compared before any value is read. Lists of different sizes therefore fail
        // even when their numeric counts would match.
        if ((y.size() == 0) || (x.size() == 0)) {
            throw new FunctionException((byte) 1);
        }

        if (y.size() != x.size()) {
            throw new FunctionException((byte) 6);
        }

        ValueCursor iy = y.peekOperand();
        ValueCursor ix = x.peekOperand();
        // Each y advance is followed by an x advance, so the cursors stay paired by position. A
        // pair is dropped when either entry throws SkipException. When y throws, the x entry at
        // that position is still read and discarded.
        while (iy.advance()) {
            try {
                ix.advance();
                double dy = iy.getNumber();
                try {
                    double dx = ix.getNumber();
                    sxy += dy * dx;
                    syy += dy * dy;
                    sxx += dx * dx;
                    ty += dy;
                    tx += dx;
                    count++;
                } catch (SkipException se2) {
                    ;
                }
            } catch (SkipException se) {
                try {
                    ix.getNumber();
                } catch (SkipException se2) {
                    ;
                }
            }
        }

        // For y={1,2,3} and x={2,4,7}: n=3, Σxy=31, Σx=13, Σy=6, Σx²=69 and Σy²=14. The numerator
        // is 93-78=15 and the denominator is (207-169)*(42-36)=228, so r² = 225/228 ≈ 0.987.
        double numBig = (sxy * count) - (ty * tx);
        double denomBig = ((sxx * count) - (tx * tx)) * ((syy * count) - (ty * ty));
        // The denominator is zero when every counted x or every counted y is the same, or when no
        // pair was counted.
        if (denomBig == 0) {
            throw new FunctionException((byte) 1);
        }
        double numFinal = numBig / Math.sqrt(denomBig);
        result = numFinal * numFinal;

        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }

}
