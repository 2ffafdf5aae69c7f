/*
 * Computes population standard deviations from a sum and a sum of squares as sqrt((n*Σx² - (Σx)²)
 * / n²). invoke gathers operands into an ArgumentList through a blank-skipping helper and calls
 * populationStdevOfRange; populationStdev does the same for a plain double array, and
 * populationStdevPair handles two lists at once with one shared count. Each path throws error code
 * 1 for zero values or a non-finite result. populationStdevOfRange declares no checked exception
 * but rethrows through sneakyThrow, so invoke's catch still turns it into an ErrorCode.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDEVP extends BaseFunction {

    private static final int[] argTypes = { 6 };

    /**
     * Constructor.
     */
    public STDEVP() {
        paramKind = 1;
        tableIndex = 98;
        argIndex = 1;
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
            helper.setReference(row, 0, 0);
            helper.setSkipBlanks(true);

            ArgumentList calcList = ArrayArgumentBuilder.buildOperands(doc, row, paramList,
                                                               helper);

            result = new Double(STDEVP.populationStdevOfRange(calcList));
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * 모표준편차를 구한다.
     * 
     * @param data
     *              double[]
     * @return double
     */
    public static synchronized double populationStdev(final double[] data)
        throws FunctionException {
        // 합과 제곱의 합
        final double sum = SUM.sumValues(data);
        final double sumSquare = SUMSQ.sumOfSquares(data);

        if (data.length == 0) { // zero size array
            throw new FunctionException((byte) 1);
        }

        // Worked example: {2, 4, 4, 4, 5, 5, 7, 9} gives n = 8, Σx = 40, Σx² = 232, so (232*8 -
        // 1600) / 64 = 4 and the result is 2.
        double result = Math.sqrt((sumSquare * (data.length) - (sum * sum))
            / ((double) data.length * data.length));
        // If the numerator comes out negative the root is NaN, which is reported as error code 1
        // rather than returned.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 1);
        }

        return result;
    }

    /**
     * 모표준편차를 구한다.
     * 
     * 
     * @return double
     */
    public static synchronized double populationStdevOfRange(final ArgumentList calcList) {
        try {
            // 합과 제곱의 합
            final double sum = SUM.sumRange(calcList);
            final double sumSquare = SUMSQ.sumOfSquaresOf(calcList);

            // The value count comes from calcList.getIndex(); zero means nothing was collected and
            // gives error code 1.
            final int number = calcList.getIndex();
            if (number == 0) { // zero size array
                throw new FunctionException((byte) 1);
            }

            // number * number is computed in double arithmetic, so it does not overflow before
            // the division.
            double result = Math.sqrt((sumSquare * number - (sum * sum))
                / ((double) number * number));
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException((byte) 1);
            }

            return result;
        } catch (FunctionException fe) {
            // The same FunctionException leaves unchecked, so callers such as invoke here and in
            // STDEVPA still catch it and keep its error code.
            throw STDEVP.<RuntimeException>sneakyThrow(fe);
        }
    }

    /**
     * pairs의 0,1 번째 index에 각각 두 인자의 모표준편차를 전달한다.
     * 
     * @return 계산에 쓰인 값의 개수
     * @throws FunctionException
     */
    public static synchronized int populationStdevPair(final ArgumentList arg1, final ArgumentList arg2,
        final double[] pairs) throws FunctionException {
        // 합과 제곱의 합
        double[] sums = new double[2];
        // sumPairs returns how many values it used and fills one total per list into sums; that
        // single count serves as n for both deviations and is the return value.
        final int number = SUM.sumPairs(arg1, arg2, sums);

        if (number == 0) {
            throw new FunctionException((byte) 1);
        }

        double[] sumSquare = new double[2];
        SUMSQ.sumOfSquaresPairs(arg1, arg2, sumSquare);

        // Each slot applies the populationStdev formula to its own list's totals with the shared
        // n; pairs must hold at least two elements.
        pairs[0] = ((sumSquare[0] * number) - (sums[0] * sums[0])) / ((double) number * number);
        pairs[0] = Math.sqrt(pairs[0]);

        if (Double.isInfinite(pairs[0]) || Double.isNaN(pairs[0])) {
            throw new FunctionException((byte) 1);
        }

        pairs[1] = ((sumSquare[1] * number) - (sums[1] * sums[1])) / ((double) number * number);
        pairs[1] = Math.sqrt(pairs[1]);
        // The slots are checked one after the other, so pairs[0] may already be filled when this
        // check throws.
        if (Double.isInfinite(pairs[1]) || Double.isNaN(pairs[1])) {
            throw new FunctionException((byte) 1);
        }

        return number;
    }

    /**
     * 검사 예외를 선언 없이 다시 던진다.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T, bound to RuntimeException at the call sites, lets a checked exception
        // pass without a throws clause; the return type only lets callers write throw before the
        // call.
        throw (T) thrown;
    }
}
