/*
 * Computes a sample standard deviation: invoke has a CalcState helper collect every argument into
 * a double array, and sampleStdev applies sqrt((n*Σx² - (Σx)²) / (n*(n - 1))). Any infinite or NaN
 * result becomes error code 5. sampleStdev wraps that FunctionException with sneakyThrow so it
 * needs no throws clause, and invoke's catch still maps it to its code.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDS extends BaseFunction {

    private static final int[] argTypes = { 6 };

    /**
     * Constructor.
     */
    public STDS() {
        // Only tableIndex is set here; paramKind and argIndex keep whatever values BaseFunction
        // gives them.
        tableIndex = 4;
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
            CalcState helper = getOtherHelper(doc);
            // Every argument is collected.
            helper.setArguments(row, paramList, 0, 0);

            double[] data = helper.getValues();

            result = new Double(STDS.sampleStdev(data));
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * sampleStdDev 를 구한다.
     * 
     * 
     * @return double
     */
    private static synchronized double sampleStdev(double[] data) {
        // 합과 제곱의 합
        try {
            double sum = SUM.sumValues(data);
            double sumSquare = SUMSQ.sumOfSquares(data);

            // Worked example: {1, 2, 3} gives n = 3, Σx = 6, Σx² = 14, so (42 - 36) / 6 = 1 and
            // the result is 1. With a single value both numerator and denominator are 0, giving
            // NaN and error code 5; an empty array also gives NaN.
            double result = Math.sqrt((sumSquare * (data.length) - (sum * sum))
                / ((double) data.length * (data.length - 1)));
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException((byte) 5);
            }
            return result;
        } catch (FunctionException fe) {
            throw STDS.<RuntimeException>sneakyThrow(fe);
        }
    }

    /**
     * 검사 예외를 선언 없이 다시 던진다.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T, bound to RuntimeException by the caller, lets the checked
        // FunctionException leave without being declared.
        throw (T) thrown;
    }
}
