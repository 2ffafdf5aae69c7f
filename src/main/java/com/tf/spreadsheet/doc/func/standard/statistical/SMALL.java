package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SMALL extends BaseFunction {

    private static final int[] argTypes = { 3, 1 };

    /**
     * Constructor.
     */
    public SMALL() {
        paramKind = 1;
        tableIndex = 42;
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
     * 배열을 처리하기 위한 파라메터 배열을 생성한다.
     */
    @Override
    public final Object[][] buildArgArray(Object[] args) {
        return FormulaValues.createArrayForArguments(this, args);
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
            helper.setArguments(row, new Object[] { paramList[0] }, 0, 0);
            double[] target = helper.getValues();

            ArgumentConverter conv = getDefaultConverter(doc);
            conv.setIndexes(row, col, tableIndex);
            conv.setStrict(true);
            // k is rounded to an int before the range check, so a fractional k such as 1.6 is
            // checked against the array size only after rounding.
            int k = this.roundToInt(Double.valueOf(conv.toDouble(paramList[1])));
            result = new Double(SMALL.findKthSmallest(target, k));
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * It seeks out the kth smallest in the target array.
     * 
     * @param target
     *            The target numbers.
     * @throws FunctionException
     */
    private static synchronized double findKthSmallest(double[] target, int k)
        throws FunctionException {
        // Rejects k below 1 and k larger than the number of collected values, so target[k - 1] is
        // always in range; an empty set fails here too.
        if ((k <= 0) || (target.length == 0) || (target.length < k)) {
            throw new FunctionException((byte) 5); // no size array
        }

        // Sorts ascending in place, so the element at index k - 1 is the kth smallest. For values
        // {5, 1, 3} and k = 2 the sorted order is {1, 3, 5} and 3 is returned.
        target = SMALL.quickSort(target, 0, target.length - 1);
        return target[k - 1];
    }

    /**
     * Recursive quick sort algorithm.
     */
    public static synchronized double[] quickSort(final double[] target, final int rLo, final int rHi) {
        // Ranges of zero or one element are already sorted and end the recursion.
        if (rLo < rHi) {
            final int p = partition(target, rLo, rHi);

            SMALL.quickSort(target, rLo, p - 1);
            SMALL.quickSort(target, p + 1, rHi);
        }
        return target;
    }

    /**
     * A function that partitions part of the array.
     * 
     * @return int the pivot index
     */
    private static synchronized int partition(final double[] target, final int rLo, final int rHi) {
        int i = rLo;
        // The unsigned shift takes the midpoint without int overflow when rLo + rHi exceeds
        // Integer.MAX_VALUE.
        final int m = (rLo + rHi) >>> 1;
        final double pivot = target[m];

        // swaps the low and median value
        target[m] = target[rLo];
        target[rLo] = pivot;

        double temp = 0.0;
        boolean flip = false;
        // Invariant: slots rLo + 1 to i hold values not above the pivot; values equal to it
        // alternate between the two sides so the split stays balanced.
        for (int j = rLo + 1; j <= rHi; j++) {
            if (target[j] < pivot || (target[j] == pivot && (flip = !flip))) {
                i++;
                temp = target[i];
                target[i] = target[j];
                target[j] = temp;
            }
        }

        // swap pivot to middle slot position i
        temp = target[rLo];
        target[rLo] = target[i];
        target[i] = temp;
        return i;
    }
}
