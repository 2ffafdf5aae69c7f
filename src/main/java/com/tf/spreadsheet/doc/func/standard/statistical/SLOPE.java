/*
 * Computes the least-squares slope of y on x. invoke builds ArgumentLists for the y and x
 * arguments in array mode. computeSlope walks both cursors in step and accumulates n, Σx, Σy, Σx²
 * and Σxy over positions where both entries are numeric. The slope is (nΣxy-ΣxΣy)/(nΣx²-(Σx)²).
 * Empty lists give error code 1, lists of different sizes give code 6, and a zero denominator
 * gives code 5.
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

public class SLOPE extends BaseFunction {

    public SLOPE() {
        paramKind = 1;
        emptyValue = ERROR_CODE_2;
        tableIndex = 9;
        argIndex = 17;
    }

    private static final int[] sm_argumentTypes = new int[] {
            2, 2 };

    /**
     * Callers get the shared static array itself on every call.
     */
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

            ArgumentList aList_ys = ArrayArgumentBuilder.buildOperandsWithAlt(workbook, sheetIndex,
                    new Object[] { args[0] }, helper, null);

            ArgumentList aList_xs = ArrayArgumentBuilder.buildOperandsWithAlt(workbook, sheetIndex,
                    new Object[] { args[1] }, helper, null);

            double result = computeSlope(aList_ys, aList_xs);

            ret = new Double(result);
        } catch (FunctionException fe) {
            ret = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte) 2);
        }
        return ret;
    }

    private synchronized static double computeSlope(final ArgumentList y,
            final ArgumentList x) throws FunctionException {
        double b;

        double sxy = 0d;
        double sxx = 0d;
        double ty = 0d;
        double tx = 0d;
        int count = 0;

        if ((y.size() == 0) || (x.size() == 0)) {
            throw new FunctionException((byte) 1);
        }

        // Sizes are compared before any value is read. Lists of different sizes therefore fail
        // even when their numeric counts would match.
        if (y.size() != x.size()) {
            throw new FunctionException((byte) 6);
        }

        ValueCursor iy = y.peekOperand();
        ValueCursor ix = x.peekOperand();
        // The cursors advance together. A pair is dropped when either entry throws SkipException,
        // and when y throws the x entry at that position is still read and discarded.
        while (iy.advance()) {
            try {
                ix.advance();
                double dy = iy.getNumber();
                try {
                    double dx = ix.getNumber();
                        sxx += dx * dx;
                        sxy += dy * dx;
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

        // For y={1,2,3} and x={2,4,7}: ccx=3*69-169=38 and ccxy=3*31-13*6=15, so the slope is
        // 15/38 ≈ 0.395.
        double ccx = (sxx * count) - (tx * tx);
        // ccx is zero when every counted x is the same or no pair was counted. This gives error
        // code 5, whereas RSQ gives code 1 for its zero denominator.
        if (ccx == 0) {
            throw new FunctionException((byte) 5);
        }
        double ccxy = (sxy * count) - (ty * tx);

        b = ccxy / ccx;

        if (Double.isInfinite(b) || Double.isNaN(b)) {
            throw new FunctionException((byte) 5);
        }

        return b;
    }

}
