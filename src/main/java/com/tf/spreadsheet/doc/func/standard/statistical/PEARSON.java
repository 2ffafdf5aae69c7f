/*
 * Computes Pearson's correlation coefficient between two argument lists of equal size. invoke
 * configures one CalcState helper and builds both lists with
 * ArrayArgumentBuilder.buildOperandsWithAlt. pearsonCorrelation walks the two lists with paired
 * cursors and accumulates the sums for (nΣxy − ΣxΣy)/√((nΣx²−(Σx)²)(nΣy²−(Σy)²)). A pair where
 * either side is skipped is left out of every sum.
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

public class PEARSON extends BaseFunction {
    
    private static final int[] argTypes = new int[]{
        2, 
        2};

    public PEARSON() {
        this.paramKind = 1;
        this.emptyValue = NULL_VALUE;
        this.tableIndex = 9;
        this.argIndex = 17;
    }

    @Override
    public final int[] getArgTypes() {
        return argTypes;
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
    protected final Object invoke(WorkbookDocument workbookDoc, Object[] array, int param, int row, int col, int value, int mode, byte paramKind, boolean functionType) {
        Object result;
        try {
            CalcState helper = getOtherHelper(workbookDoc);

            // Both lists are built with this same helper configuration, so they are read under
            // identical settings.
            helper.setReference(param, 1073742852, 16777473);
            helper.setOption(true);

            ArgumentList listX = ArrayArgumentBuilder.buildOperandsWithAlt(workbookDoc, param, new Object[]{array[0]}, helper, null);
            ArgumentList listY = ArrayArgumentBuilder.buildOperandsWithAlt(workbookDoc, param, new Object[]{array[1]}, helper, null);
            double d = pearsonCorrelation(listX, listY);
            Double resDoub = new Double(d);
            result = resDoub;

        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    private static synchronized double pearsonCorrelation(ArgumentList listX, 
            ArgumentList listY) throws FunctionException {
        // Counts the pairs of data points used for the calculation.
        int n = 0; 
        double sumXY = 0.;
        double sumX2 = 0.;
        double sumY2 = 0.;
        double sumX = 0.;
        double sumY = 0.;

        // Both lists must have the same size.
        if (listX.size() != listY.size()) {
            throw new FunctionException((byte) 6);
        }

        ValueCursor curX = listX.peekOperand();
        ValueCursor curY = listY.peekOperand();
        // The cursors move in lockstep; the size check above ensures curY has an element whenever
        // curX does.
        while (curX.advance()) {
            curY.advance();
            try {
                double x = curX.getNumber();
                try {
                    // A pair counts only when both values are numbers, so n is the number of
                    // complete pairs, not the list size.
                    double y = curY.getNumber();
                    sumXY += x * y;
                    sumX2 += x * x;
                    sumY2 += y * y;
                    sumX += x; 
                    sumY += y;                      
                    ++n;
                } catch (SkipException e) {
                }                 
            } catch (SkipException e) {
                // When x is skipped, the y element is still read through getValue and any skip is
                // ignored; the pair contributes nothing.
                try {
                    curY.getValue(); 
                } catch (SkipException f) {
                }
            }
        }
        // For example, x={1,2,3} and y={2,4,6} give n=3, Σxy=28, Σx=6, Σy=12, Σx²=14 and Σy²=56.
        // So temp1=12, temp2=6·24=144, and the result is 12/12=1.
        double temp1 = sumXY * n - sumX * sumY;
        double temp2 = (n * sumX2 - sumX * sumX) * (n * sumY2 - sumY * sumY);        
        // Zero variance on either side, or no complete pairs (n=0), makes the denominator 0 and
        // gives error code 1.
        if (temp2 == 0.0) {
            throw new FunctionException((byte) 1);
        }
        return temp1 / Math.sqrt(temp2);
    }
}
