/*
 * Computes the standard error of a linear-regression estimate for two equal-sized ranges. invoke
 * builds one ArgumentList per argument with the same CalcState helper, returns error code 6 when
 * their sizes differ, and otherwise calls standardErrorOfEstimate. That method takes the pair
 * count, per-list sums and sums of squares from SUM and SUMSQ, walks both lists in step for the
 * sum of products, and combines them as sqrt((nΣy² - (Σy)² - (nΣxy - ΣxΣy)² / (nΣx² - (Σx)²)) /
 * (n(n - 2))). Too few points or a flat x side give error code 1; a non-finite result gives error
 * code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STEYX extends BaseFunction {

    private static final int[] argTypes = { 2, 2 };

    /**
     * Constructor.
     */
    public STEYX() {
        paramKind = 1;
        emptyValue = ERROR_CODE_2;
        tableIndex = 9;
        argIndex = 17;
    }

    /**
     * 파라메터 정보를 반환한다.
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * 최소 파라메터 수를 반환한다.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * 배열을 처리함.
     * 
     * @return boolean
     */
    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    /**
     * 함수에 배열을 인자로 받아들이는지 되돌린다.
     * 
     * @return boolean
     */
    @Override
    public final boolean acceptsArrays() {
        return false;
    }

    /**
     * 함수의 실제 계산 수행한다.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] paramList, int row, int col,
        int tableIndex, int sheetType, int library, byte refStyle, boolean isAddress) {
        Object result;
        try {
            CalcState refHelper = getOtherHelper(doc);
            refHelper.setReference(row, 1073742852, 16777473);

            ArgumentList rangeX = ArrayArgumentBuilder.buildOperands(doc, row, new Object[] { paramList[0] },
                                                             refHelper);
            ArgumentList rangeY = ArrayArgumentBuilder.buildOperands(doc, row, new Object[] { paramList[1] },
                                                             refHelper);
            // Sizes are compared before any arithmetic, so ranges of different size stop here with
            // error code 6.
            if (rangeX.size() != rangeY.size()) {
                result = new ErrorCode((byte) 6);
            } else {
                result = new Double(STEYX.standardErrorOfEstimate(rangeX,
                                                                  rangeY));
            }
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * 추정값의 표준오차를 구한다.
     * 
     * 
     * @return double
     */
    private static synchronized double standardErrorOfEstimate(final ArgumentList arg1, final ArgumentList arg2)
        throws FunctionException {
        // 합과 제곱의 합
        double[] sums = new double[2];
        // arg2 goes first here, in the squares call and in the cursors below, and the formula
        // treats index 0 as x: its spread n*squaredSums[0] - xxCross is the divisor of the slope
        // term.
        final int number = SUM.sumPairs(arg2, arg1, sums);

        // At least three pairs are required, because the result divides by n - 2.
        if (number == 0 || number <= 2) {
            throw new FunctionException((byte) 1);
        }

        double[] squaredSums = new double[2];
        SUMSQ.sumOfSquaresPairs(arg2, arg1, squaredSums);

        double sumProduct = 0.0;

        ValueCursor valueCursor1 = arg2.peekOperand();
        ValueCursor valueCursor2 = arg1.peekOperand();
        // The second cursor advances on every pass so the two stay aligned; a pair adds to
        // sumProduct only when both sides yield a number, and when the first side is skipped the
        // second value is still read and dropped.
        while (valueCursor1.advance()) {
            valueCursor2.advance();
            try {
                final double x = valueCursor1.getNumber();
                try {
                    final double y = valueCursor2.getNumber();
                    sumProduct += x * y;
                } catch (SkipException e4) {
                    // skipped values are left out of the product sum
                }
            } catch (SkipException e) {
                try {
                    valueCursor2.getNumber();
                } catch (SkipException e4) {
                    // skipped values are left out of the product sum
                }
            }
        }

        double yyCross = sums[1] * sums[1];
        double xxCross = sums[0] * sums[0];
        double sumYY = (number * squaredSums[1] - yyCross);
        // An index-0 spread below 0.000001 would make the slope term divide by almost nothing, so
        // it yields error code 1 instead.
        if ((Math.abs(number * squaredSums[0] - xxCross)) < 0.000001) {

            throw new FunctionException((byte) 1);
        }

        // Worked example with x = {1, 2, 3} and y = {2, 4, 7}: n = 3, x spread 6, y spread 38,
        // nΣxy - ΣxΣy = 15, so (38 - 225 / 6) / (3 * 1) = 0.1667 and the root is about 0.408.
        double result = Math.sqrt((sumYY - Math.pow((sumProduct * number - sums[0] * sums[1]), 2)
            / (number * squaredSums[0] - xxCross))
            * (1.0 / ((number - 2) * number)));

        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }
}
